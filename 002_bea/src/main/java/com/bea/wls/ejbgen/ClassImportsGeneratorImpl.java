/*
 * Builds the import lines for generated source from a bean class: each class returned by
 * Utils.findParents contributes its single-class imports and its star-package imports, filtered
 * against the target package. The collected lines then go through postProcess, which drops
 * duplicates and any single-class import already covered by a star import of the same package. The
 * remaining lines are sorted alphabetically and wrapped between a BEGIN and an END marker comment
 * line, so the caller gets a ready-to-emit block.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.util.Assertion;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClassImportsGeneratorImpl implements ClassImportsGenerator
{
  public ClassImportsGeneratorImpl()
  {
  }


  /**
   * packageName is the package of the generated file, and imports from that package are left out;
   * theJClass must be non-null.
   */
  public String [] generate( JClass theJClass, String packageName )
  {
    Assertion.notNull( theJClass, "JClass cannot be null." ); 

    List generatedHeader = new ArrayList();

    JClass [] classAndParents = Utils.findParents( theJClass, true );
    for( int i = 0; i < classAndParents.length; i++ )
      doHandleSingleClass( generatedHeader, classAndParents[i], packageName );

    generatedHeader = postProcess( generatedHeader );
    
    // The markers are added after sorting so they stay first and last instead of being sorted in
    // among the imports.
    Collections.sort( generatedHeader );
    generatedHeader.add( 0, "// BEGIN imports from bean class" );
    generatedHeader.add( "// END imports from bean class" );
    return (String[])generatedHeader.toArray(new String[]{});
  }


  private void doHandleSingleClass( List generatedHeader, JClass theJClass, String packageName )
  {
    // handle import classes
    JClass [] iclasses = theJClass.getImportedClasses();
    // A null array is treated as having no imports.
    for( int i = 0; iclasses != null && i < iclasses.length; i++ )
    {
      // the qualified name of a nested class contains '$', which is not
      // valid in an import statement, so it is replaced here.

      String cname = iclasses[i].getQualifiedName();
      // Imports of classes directly in packageName are skipped, as are null names; a class name
      // without a dot is always imported.
      if( !classNameInPackage(cname, packageName) )
      {
        if( iclasses[i].getContainingClass() != null )
          cname = cname.replace( '$', '.' ); // nested class is found, fix it
        generatedHeader.add( "import " + cname + ";" );
      }
    }

    // handle packages 
    JPackage [] ipackages = theJClass.getImportedStarPackages();
    for( int i=0; ipackages != null && i < ipackages.length; i++ )
    {
      String pn = ipackages[i].getQualifiedName();
      if( pn == null || pn.equals(packageName) || pn.equals( "java.lang" ) ) // java.lang is always there
        continue;
      generatedHeader.add( "import " + pn + ".*;" );
    }
    return;
  }




  // get the package name the class and compare it to given package name.
  private boolean classNameInPackage( String classFullName, String packageName )
  {
    // A null name counts as being in the package, so the caller adds no import for it.
    if( classFullName == null )
      return true;
    int dotpos = classFullName.lastIndexOf( '.' );
    if( dotpos == -1 )
      return false;
    String pn = classFullName.substring( 0, dotpos );
    return pn.equals( packageName );
  }




  private List postProcess( List input )
  {
    Set inputSet = new LinkedHashSet(input); // set eliminates duplicated imports as well as keep the order of the data
  
    Set starSet = new HashSet();
    for( Iterator it = inputSet.iterator(); it.hasNext(); )
    {
      String item = (String)it.next();
      if( item.endsWith("*;") )
        starSet.add( item );
    }

    List output = new ArrayList(); // order doesn't matter now.
    for( Iterator it = inputSet.iterator(); it.hasNext(); )
    {
      String item = (String)it.next();
      if( starSet.contains(item) )
      {
        output.add( item );
        continue;
      }

      // For "import a.b.C;" trim gives "import a.b", so the line is dropped when "import a.b.*;"
      // is also present.
      String rawPackageName = trim(item);
      if( !starSet.contains( rawPackageName + ".*;" ) )
      {
        output.add( item );
      }
    }
    return output;
  }



  private String trim(String fullyQualifiedClassName)
  {
    int pos = fullyQualifiedClassName.lastIndexOf(".");
    if( pos < 0 )
      return fullyQualifiedClassName;
    return fullyQualifiedClassName.substring(0,pos);
  }
}
