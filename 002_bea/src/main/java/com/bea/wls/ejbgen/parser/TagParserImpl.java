/*
 * Reads EJBGen class-level annotations for one bean and turns them into flat attribute maps and
 * settings objects: JNDI names, jar settings and file-generation options. The constructor builds
 * an annotation parser whose string values pass through a post-processor built from the bean's
 * template and EJB name. Every finder goes through findTags, which asks the helper for matching
 * annotations, parses each one and merges their single-valued attributes into one map. The result
 * is then copied into a JndiName, JarSettings or FileGenerationOptions, with JNDI names further
 * decorated from the global Options and jar settings merged with template properties.
 */
package com.bea.wls.ejbgen.parser;

import com.bea.sgen.util.Assertion;
import com.bea.sgen.util.Utils;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.EJBGenTag;
import com.bea.wls.ejbgen.FileGenerationOptions;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.IBean;
import com.bea.wls.ejbgen.JarSettings;
import com.bea.wls.ejbgen.JndiName;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.PropertiesJavaBean;
import com.bea.wls.ejbgen.Tags;
import com.bea.wls.ejbgen.parser.internal.AnnotationValueExtractorFactoryImpl;
import com.bea.wls.ejbgen.parser.internal.EnumAnnotationValuePostProcessorImpl;
import com.bea.wls.ejbgen.parser.internal.StringAnnotationValuePostProcessorImpl;
import com.bea.wls.ejbgen.support.MessageTemplatePropertiesImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

/** @exclude */
public class TagParserImpl implements TagParser
{
  /**
   * Shared message source used to format the text of MandatoryTagNotFoundException.
   */
  protected static final I18N res = I18N.getInstance();
  
  private final IBean bean;
  private final TagParserHelper helper;
  /**
   * Built once per instance by doInitializeAnnotationParser, so all tags of this bean share the
   * same bean-specific string post-processing.
   */
  private final JAnnotationParser annotationParser;

  public TagParserImpl( IBean bean, TagParserHelper helper )
  {
    Assertion.notNull( bean, "Bean cannot be null." );
    Assertion.notNull( helper, "TagParserHelper cannot be null." );

    this.bean = bean;
    this.helper = helper;
    // Runs after bean and helper are assigned, because the parser setup reads the bean's template
    // and EJB name.
    annotationParser = doInitializeAnnotationParser( bean );
  }

  public IBean getBean()
  {
    return bean;
  }

  public Map<String, String> findTags( JClass type, EJBGenTag tag, boolean mandatory ) throws TagParserException
  {
    // All annotations of the given tag on the type, in the order the helper returns them.
    JAnnotation[] annotations = helper.findAllClassAnnotations( type, tag );
    // An empty result is only an error when the caller asked for a mandatory tag; otherwise an
    // empty map is returned.
    if( mandatory && annotations.length == 0 )
    {
      throw new MandatoryTagNotFoundException( res.format( "mandatory-tag-not-found", tag.toString() ) );
    }

    //NOTE: to support overiding tag, we need reverse position of annotations
    Map<String, String> attributeNameValueMap = new HashMap<String, String>();
    List<JAnnotation> annotationList = new ArrayList<JAnnotation>( Arrays.asList( annotations ) );
    // Walking from last to first means an earlier annotation's putAll overwrites a later one's
    // value; with annotations [A, B] where A sets name="x" and B sets name="y", B is merged first
    // and A last, so the map ends with name="x".
    for( ListIterator<JAnnotation> iterator = annotationList.listIterator( annotationList.size() ); iterator.hasPrevious(); )
    {
      JAnnotation annotation = iterator.previous();
      AnnotationAttributes attributes = annotationParser.parse( annotation );
      // Array-valued and other non-single attributes are dropped here, so they never appear in the
      // returned map.
      attributeNameValueMap.putAll( convertAnnotationSingleAttributesToMap( attributes ) );
    }

    return attributeNameValueMap;
  } 

  public Map<String, String> findMandatoryTags( JClass type, EJBGenTag tag ) throws TagParserException
  {
    return findTags( type, tag, true );
  }

  public Map<String, String> findOptionalTags( JClass type, EJBGenTag tag )
  {
    return findTags( type, tag, false );
  }

  public JndiName findJndiName( JClass type )
  {
    // A missing tag yields an empty map, so local and remote stay null rather than failing.
    Map<String, String> attributeNameValueMap = findOptionalTags( type, Tags.JNDI_NAME );

    JndiName name = new JndiName();
    name.setLocal( attributeNameValueMap.get( "local" ) );
    name.setRemote( attributeNameValueMap.get( "remote" ) );

    return decorateJndiName( name );
  }

  public JarSettings findJarSettings( JClass type )
  {
    final EJBGenTag jarSettingsTag = Tags.JAR_SETTINGS;
    Map<String, String> attributeNameValueMap = findOptionalTags( type, jarSettingsTag );

    // Only when no annotation attributes were found does the deprecated create-tables lookup run;
    // in this class it returns null, so nothing is added unless a subclass supplies a value.
    if( attributeNameValueMap.isEmpty() )
    {      
      String createTablesValue = doParseDeprecatedStyleCreateTablesForEntityBean( type );
      if( createTablesValue != null )
      {
        attributeNameValueMap.put( jarSettingsTag.formalizeAttributeName( "create-tables"), createTablesValue );
      }
    }

    String jarSettingsName = Tags.JAR_SETTINGS.getName();
    // For a tag named "jar-settings" the template keys read are those starting with
    // "ejbgen.jar-settings.".
    String beanTemplateSection = "ejbgen." + jarSettingsName + ".";
    Properties jarSettingsProps = Utils.filterPropertiesBySpecifiedPrefix( bean.getBeanTemplate(), beanTemplateSection );

    // When the tag name differs, the shared "ejbgen.jar-settings." section is merged in as well;
    // for the usual name the two prefixes are identical, so the merge is skipped.
    if( !"jar-settings".equals( jarSettingsName ) )
    {
      String commonSection = "ejbgen.jar-settings" + ".";
      Properties commonProps = Utils.filterPropertiesBySpecifiedPrefix( bean.getBeanTemplate(), commonSection );
      jarSettingsProps = Utils.mergeProperties( commonProps, jarSettingsProps );
    }

    Properties annotationProperties = Utils.convertStringMapToProperties( attributeNameValueMap );

    // Each of the four attributes known to JarSettings is passed with the template properties and
    // the annotation properties; attribute names are formalized the same way as the keys findTags
    // produced.
    com.bea.wls.ejbgen.Utils.possiblySetProperty( jarSettingsProps, jarSettingsTag.formalizeAttributeName( "create-tables"), annotationProperties );
    com.bea.wls.ejbgen.Utils.possiblySetProperty( jarSettingsProps, jarSettingsTag.formalizeAttributeName( "ejb-client-jar"), annotationProperties );
    com.bea.wls.ejbgen.Utils.possiblySetProperty( jarSettingsProps, jarSettingsTag.formalizeAttributeName( "enable-bean-class-redeploy"), annotationProperties );
    com.bea.wls.ejbgen.Utils.possiblySetProperty( jarSettingsProps, jarSettingsTag.formalizeAttributeName( "disable-warning"), annotationProperties );

    JarSettings jarSettings = new JarSettings();
    // The two arrays are paired by index: the create-tables attribute goes with CreateTables,
    // ejb-client-jar with EJBClientJar, and so on, so adding an attribute means adding to both
    // arrays at the same position.
    PropertiesJavaBean.init( jarSettings, annotationProperties, new String[] {
        jarSettingsTag.formalizeAttributeName( "create-tables" ),
        jarSettingsTag.formalizeAttributeName( "ejb-client-jar" ),
        jarSettingsTag.formalizeAttributeName( "enable-bean-class-redeploy" ),
        jarSettingsTag.formalizeAttributeName( "disable-warning" )
    },
    new String[] {
        "CreateTables",
        "EJBClientJar",
        "EnableBeanClassRedeploy",
        "DisabledWarnings"
    });

    return jarSettings;
  }

  public FileGenerationOptions findFileGenerationOptions( JClass type )
  {
    final EJBGenTag fileGenOptionTag = Tags.FILE_GENERATION;
    Map<String, String> attributeNameValueMap = findOptionalTags( type, fileGenOptionTag );

    FileGenerationOptions fileGenOptions = new FileGenerationOptions();

    // Each boolean flag is set only when its attribute is present, so an absent attribute leaves
    // the FileGenerationOptions default untouched; Boolean.valueOf yields true only for "true" in
    // any case, and any other text gives false.
    String attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-class" ) );
    if( attrValue != null )
      fileGenOptions.setGenerateRemoteClass( Boolean.valueOf( attrValue ) );

    attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-home" ) );
    if( attrValue != null )
      fileGenOptions.setGenerateRemoteHomeClass( Boolean.valueOf( attrValue ) );

    attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-class" ) );
    if( attrValue != null )
      fileGenOptions.setGenerateLocalClass( Boolean.valueOf( attrValue ) );

    attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-home" ) );
    if( attrValue != null )
      fileGenOptions.setGenerateLocalHomeClass( Boolean.valueOf( attrValue ) );

    attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "value-class" ) );
    if( attrValue != null )
      fileGenOptions.setGenerateValueClass( Boolean.valueOf( attrValue ) );

    attrValue = attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "pk-class" ) );
    if( attrValue != null )
      fileGenOptions.setGeneratePKClass( Boolean.valueOf( attrValue ) );

    // Class names and packages are copied without a presence check, so a missing attribute sets
    // null.
    fileGenOptions.setRemoteClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-class-name" ) ) );
    fileGenOptions.setRemoteHomeClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-home-name" ) ) );
    fileGenOptions.setLocalClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-class-name" ) ) );
    fileGenOptions.setLocalHomeClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-home-name" ) ) );
    fileGenOptions.setValueClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "value-class-name" ) ) );
    fileGenOptions.setPkClassName( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "pk-class-name" ) ) );

    fileGenOptions.setRemotePackage( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-package" ) ) );
    fileGenOptions.setLocalPackage( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-package" ) ) );
    fileGenOptions.setRemoteHomePackage( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "remote-home-package" ) ) );
    fileGenOptions.setLocalHomePackage( attributeNameValueMap.get( fileGenOptionTag.formalizeAttributeName( "local-home-package" ) ) );

    return fileGenOptions;
  }

  /**
   * Package-private and overridable; it is called from the constructor, so an override sees only
   * the bean argument and fields assigned before it.
   */
  JAnnotationParser doInitializeAnnotationParser( IBean bean )
  {
    // The enum post-processor applies to enum members and the string post-processor, fed with the
    // bean template and EJB name, applies to String members.
    AnnotationValueExtractorFactoryImpl annotationValueExtractorFactory = new AnnotationValueExtractorFactoryImpl(
        new EnumAnnotationValuePostProcessorImpl(),
        new StringAnnotationValuePostProcessorImpl( new MessageTemplatePropertiesImpl( bean.getBeanTemplate(), bean.getEJBName() ) )
      );

    JAnnotationParserImpl annotationParserImpl = new JAnnotationParserImpl();
    annotationParserImpl.setAnnotationValueExtractorFactory( annotationValueExtractorFactory );
    return annotationParserImpl;
  }

  private Map<String, String> convertAnnotationSingleAttributesToMap( AnnotationAttributes attributes )
  {
    Map<String, String> attributeNameValueMap = new HashMap<String, String>();
    for( String attributeName : attributes.getAttributeNames() )
    {
      // Only attributes that the parsed result marks as single-valued are converted to strings.
      if( attributes.isSingleAttribute( attributeName ) )
      {
        attributeNameValueMap.put( attributeName, attributes.getAttributeValueAsString( attributeName ) );
      }
    }
    return attributeNameValueMap;
  }

  private JndiName decorateJndiName( JndiName name )
  {
    // Without a global Options instance the names are returned undecorated.
    if( Options.getInstance() == null )
      return name;

    // Null names stay null; a set name is wrapped as prefix + name + suffix, e.g. prefix "ejb/",
    // local "Account" and suffix "Home" give "ejb/AccountHome".
    if( name.getLocal() != null )
      name.setLocal( Options.getInstance().getJNDIPrefix()
          + name.getLocal() + Options.getInstance().getJNDISuffix() );
    if( name.getRemote() != null )
      name.setRemote( Options.getInstance().getJNDIPrefix()
          + name.getRemote() + Options.getInstance().getJNDISuffix() );
    return name;
  }

  /**
   * Hook for the jar-settings fallback; returning null means no create-tables value is added.
   */
  protected String doParseDeprecatedStyleCreateTablesForEntityBean( JClass type )
  {
    return null;
  }
}
