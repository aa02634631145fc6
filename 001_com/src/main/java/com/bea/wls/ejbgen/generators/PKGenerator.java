/*
 * Generates the primary key class source for entity beans whose key is a user class that the bean
 * does not opt out of generating. generateCode fills a template Context with the package line,
 * imports, class name and the text of the fields, constructors, hashCode, equals and toString. It
 * then merges that Context into pk.tmpl and writes the result to the PK package's directory. The
 * field, constructor and toString text is built here from the bean's PK fields, while hashCode and
 * equals come from BeanGeneratorImpl helpers.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMField;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class generates a PK Class for the EJB.
 */
public class PKGenerator extends JavaGenerator {

  private static final I18N m_res =
          I18N.getInstance("generators.ejbgen");

  public PKGenerator() {
    super("Primary key class");
  }

  public String getGeneratedFileName(Bean b)
  {
    String result = "";
    // Only entity beans have a key class; for any other bean the name stays the empty string.
    if (b instanceof EntityBean) {
      EntityBean bean = (EntityBean)b;
      result = getContext().
              createFilePath(Utils.classToPath(bean.getPKPackage()),
                             bean.getShortPKClass(), false) + ".java";
    }
    return result;
  }

  public void generateCode(Bean ejb)
          throws IOException
  {
    if (ejb instanceof EntityBean) {
      EntityBean bean = (EntityBean)ejb;
      if (Utils.mustGeneratePKClass(bean) && bean.isPKUserClass() &&
          !bean.dontGeneratePKClass())
			{

        String pkClass = bean.getShortPKClass();
        // Registers the key class as a known type before its text is built.
        getContext().addType(bean.getPackage(), pkClass);

        Context templateContext = new Context();
        // Starts from the bean's own template variables, and the properties set below are added on
        // top of them.
        bean.initializeTemplateVariables(templateContext);

        // generate package info, if needed
        if (null != bean.getPackage()) {
          // Set only when the bean has a package; otherwise no package property is given to the
          // template.
          templateContext.setProperty("package", "package " +
                                      bean.getPKPackage() + ";");
        }

        // generate the PK imports
        templateContext.setProperty("pkImports", bean.getPKImports());

        // generate the PK class identification
        templateContext.setProperty("pkClass", pkClass);

        // generate PK fields
        {
          StringBuffer sb = new StringBuffer();
          generateFields(sb, bean);
          templateContext.setProperty("pkFields", sb.toString());
        }

        // generate PK constructors
        {
          StringBuffer sb = new StringBuffer();
          generateConstructors(sb, bean);
          templateContext.setProperty("pkConstructors", sb.toString());
        }

        {
          // generate a hashCode() method
          final StringBuffer sb =
                  BeanGeneratorImpl.generateHashCode(bean, "", false);
          templateContext.setProperty("pkHashCode", sb.toString());
        }

        {
          // generate an equals() method
          final StringBuffer sb =
                  BeanGeneratorImpl.generateEquals(bean.getPKClass(),
                                                   bean.getPKFields(), "",
                                                   false);
          templateContext.setProperty("pkEquals", sb.toString());
        }

        {
          // generate a toString method
          final StringBuffer sb = new StringBuffer();
          generateToString(sb, bean);
          templateContext.setProperty("pkToString", sb.toString());
        }

        // The file goes under the PK package's directory, named after the short key class, with a
        // localized description naming the bean.
        PrintWriter pw = getContext().
                getPrintWriter(
                        Utils.classToPath(bean.getPKPackage()),
                        pkClass + ".java",
                        m_res.format("pk-description", ejb.getName()), null);

        generateTemplate("pk.tmpl", templateContext, pw);
        pw.close();
      }
    }
  }

  private void generateConstructors(StringBuffer sb, EntityBean bean)
  {
    // Emits a public no-argument constructor ahead of the full one.
    sb.append("  public " + bean.getShortPKClass() + "() {}\n");

    List cFields = bean.getPKFields();
    // Sorted with CMField.Compare, so the full constructor's parameter order is fixed by that
    // comparator rather than by the order in which getPKFields returns the fields.
    Collections.sort(cFields, CMField.Compare);
    Collection params = new LinkedList();

    Iterator it = cFields.iterator();
    while (it.hasNext()) {
      CMPField f = (CMPField)it.next();
      Debug.assertion(null != f);
      params.add(f);
    }

    final StringBuffer sig = new StringBuffer(256);
    final StringBuffer assignments = new StringBuffer(1024);

    it = params.iterator();
    int i = 0;
    while (it.hasNext()) {
      final CMPField f = (CMPField)it.next();
      // The counter puts ", " before every parameter except the first.
      if (i++ > 0) {
        sig.append(", ");
      }
      sig.append(f.getType() + " " + f.getName());
      assignments.append("    this." + f.getName() + " = " +
                         f.getName() + ";\n");
    }
    // For example, fields int id and String name, in that sorted order, give public FooPK(int id,
    // String name) { this.id = id; this.name = name; }. The this prefix keeps each field apart
    // from the parameter of the same name.
    sb.append("  public " + bean.getShortPKClass() + "(" + sig.toString() +
      ") {\n");
    sb.append(assignments.toString());
    sb.append("\n  }\n");
  }

  private void generateFields(StringBuffer sb, EntityBean bean)
  {
    Collection cFields = bean.getPKFields();
    Iterator it = cFields.iterator();
    while (it.hasNext()) {

      final CMPField f = (CMPField)it.next();
      Debug.assertion(null != f);
      // Each key field becomes a public field with the type and name recorded on its CMPField.
      sb.append("  public " + f.getType() + " " +
                f.getName() + ";\n");
    }
  }

  private void generateToString(StringBuffer sb, EntityBean bean)
  {
    sb.append("  public String toString() { \n");
    sb.append("    StringBuffer result = new StringBuffer(\"[" +
      bean.getShortPKClass() + " \");\n");

    Collection cFields = bean.getPKFields();
    Iterator it = cFields.iterator();
    while (it.hasNext()) {

      final CMPField f = (CMPField)it.next();
      // Primitive values are concatenated directly, while object fields are guarded so that a null
      // prints as "null" instead of failing on toString().
      if (Utils.isPrimitive(f.getType())) {
        sb.append("    result.append(\"" + f.getName() + ":\" + " +
                  f.getName() + ").append(\" \");\n");
      }
      else {
        sb.append("    result.append(\"" + f.getName() + ":\" + ");
        sb.append("(null == " + f.getName() + " ? \"null\" : " +
                  f.getName() + ".toString())).append(\" \");\n");
      }
    }
    // For a key with id 3 and a null name, the generated method returns "[FooPK id:3 name:null ]",
    // with a space after each field.
    sb.append("    result.append(\"]\");\n");
    sb.append("    return result.toString();\n");
    sb.append("  }\n\n");
  }
}
