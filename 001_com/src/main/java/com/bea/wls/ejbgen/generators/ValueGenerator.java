/*
 * Generates one Serializable value class source file for each entity bean that needs one, by
 * filling a Context with generated code fragments and merging it into the value.tmpl Velocity
 * template. For each bean, generateCode calls initFields first, which rebuilds the shared
 * m_allFields list; generateConstructor, generateGettersAndSetters, generateToString and the
 * equals and hashCode helpers all read that list afterwards. Field types can be rewritten to
 * value-class types through rewriteTypeToValue. getGeneratedFileName supplies the output path both
 * for writing and for the up-to-date check in mustRegenerate.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMField;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.CMRField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.ITemplate;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ValueGenerator extends MultipleBeanGeneratorImpl {

  private static final I18N m_res = I18N.getInstance("generators.ejbgen");

  /**
   * Fields of the bean being generated, minus those excluded from the value object. initFields
   * replaces this list for each bean, so it only holds data for the current loop iteration.
   */
  List m_allFields = new ArrayList();

  /**
   * Forced generation always wins; otherwise Utils decides by comparing the bean with the
   * value-class file at its generated path.
   */
  public boolean mustRegenerate(Bean bean) {
    boolean result = Options.getForceGeneration();
    if (!result) {
      result = Utils.mustRegenerate(bean, getGeneratedFileName(bean));
    }
    return result;
  }

  public void generateCode(Bean[] beans) throws IOException {
    for (int i = 0; i < beans.length; i++) {
      Bean bean = beans[i];
      Debug.assertion(null != bean);
      Context templateContext = new Context();
      bean.initializeTemplateVariables(templateContext);
      // A bean that needs regeneration is still skipped when Utils says it gets no value class. A
      // bean that is up to date only logs the not-regenerating message.
      if ((Options.getForceGeneration() || mustRegenerate(bean))) {
        if (!Utils.mustGenerateValueClass(bean)) {
          continue;
        }
      }
      else {
        Utils.info(bean.getEJBName(),
            m_res.format("not-regenerating", getName()) + "\n");
        continue;
      }

      if (!(bean instanceof EntityBean)) {
        continue;
      }

      String infoName = bean.getValueName();
      templateContext.setProperty("beanClassName", infoName);

      String valuePackage = Utils.getValuePackage(bean);

      // save package and type name in info map for
      // use other generators (e.g. EJB home)
      EJBGenContext c = getContext();
      c.addType(bean.getPackage(), infoName);

      if (null != valuePackage) {
        templateContext.setProperty("package",
            "package " + valuePackage + ";");
      }
      String extend = Utils.getExtends(bean.getEJBName(),
          "value.baseClass", Options.getValueBaseClass(), "");
      String implement = Utils.getVariable(bean.getEJBName(),
          "value.interfaces");
      if (null != implement) {
        implement = ", " + implement;
      }
      else {
        implement = "";
      }
      // For example, with value.interfaces set to "A, B", implement becomes ", A, B" and impl ends
      // in " implements Serializable , A, B". Without the variable it ends in " implements
      // Serializable ".
      String impl = extend + " implements Serializable " + implement;

      templateContext.setProperty("implements", impl);

      EntityBean entityBean = (EntityBean) bean;

      // Must run before any of the generate* calls below, because they all read m_allFields.
      initFields(entityBean);

      // For the constructor, the ValueGenerator includes the fields
      // to be declared value object only.
      String ctor = generateConstructor(entityBean, infoName, beans).toString();
      templateContext.setProperty("constructors", ctor);

      // No Value Object methods generated for BMP beans
      if (!entityBean.isBMP()) {
        String toPrimaryKey = generateToPK(entityBean).toString();
        templateContext.setProperty("toPk", toPrimaryKey);

        String accessors = generateGettersAndSetters(beans, entityBean)
            .toString();
        templateContext.setProperty("accessors", accessors);

        String eq = BeanGeneratorImpl
            .generateEquals(infoName, m_allFields, "m_", true).toString();
        templateContext.setProperty("equals", eq);

        String h = BeanGeneratorImpl.generateHashCode(entityBean, "m_", true)
            .toString();
        templateContext.setProperty("hashCode", h);

        templateContext.put("fields", m_allFields);

        String ts = generateToString(infoName).toString();
        templateContext.setProperty("toString", ts);

        // Only non-BMP beans reach this point, so a BMP entity bean gets no value file written at
        // all.
        String fileName = getGeneratedFileName(bean);
        PrintWriter pw = getContext().getPrintWriter(fileName,
              m_res.format("value-description", bean.getEJBName()));
        ITemplate template = new VelocityTemplate(
              "value.tmpl");
        template.merge(Template.createVelocityContext(templateContext), pw);
        pw.close();
      }
    }
  }

  /**
   * Builds the source of a toString method that prints "[" plus the class name, one " name:" plus
   * value pair per displayed field, and "]". When the toString-for-primitives option is set, only
   * primitive or java.lang typed fields are shown.
   */
  private StringBuffer generateToString(String infoName) {
    StringBuffer result = new StringBuffer();
    result.append("  public String toString() {\n");
    result.append("    StringBuffer result = new StringBuffer(\"[" + infoName
        + " \");\n");
    result.append("    result.append(");
    Iterator it = m_allFields.iterator();
    boolean first = true;
    while (it.hasNext()) {
      CMField cf = (CMField) it.next();

      boolean displayThisField = (Options.isToStringForPrimitivesOnly() && Utils.isPrimitiveOrLang(cf.getType())) ||
          (!Options.isToStringForPrimitivesOnly());

      if (displayThisField) {
        if (!first) {
          result.append(" + ");
        }
        first = false;
        // With fields a and b this emits result.append(  " a:" + m_a +  " b:" + m_b).
        result.append("  \" " + cf.getName() + ":\" + m_" + cf.getName());
      }
    }
    // If no field was shown, first is still true, so the generated line becomes result.append("");
    // and stays valid Java.
    result.append((first ? "\"\"" : "") + ");\n");
    result.append("    result.append(\"]\");\n");
    result.append("    return result.toString();\n");
    result.append("  }");
    return result;
  }

  public String getName() {
    return "Value class";
  }

  /**
   * Returns the declared field type unless the bean asks for "value" object references
   * (case-insensitive) and the type is a user type. In that case the type is mapped to the value
   * class of the bean with that type, or to a derived name.
   */
  private String rewriteTypeToValue(EntityBean entityBean, CMField cf,
      Bean[] allBeans) {
    String result = cf.getType();

    if ("value".equalsIgnoreCase(entityBean.getValueObjectReference())
        && Utils.isUserType(result)) {
      Bean ejb = Utils.findEJBByType(allBeans, cf.getType());
      // ejb stays null when no bean in allBeans has this type. result can also be null when a bean
      // is found but has no value class name, which also triggers the fallback below.
      if (null != ejb) {
        result = ejb.getFileGenerationOptions().getValueClassName();
      }

      // If no value class name is known for the type, the following
      // algorithm
      // is used to determine the Value Object type:
      //
      // 1. Strip the package name.
      // 2. Remove the local prefix and local suffix, if any.
      // 3. Prefix the remainder with valuePrefix.
      // 4. Suffix the remainder with valueSuffix.
      // 5. Add a package, if the field uses @value-object-package tag.

      if (null == result) {
        String shortType = cf.getType();
        int index = shortType.lastIndexOf(".");
        // lastIndexOf returns -1 for an unqualified type, so substring(0) keeps the whole name.
        // For "a.b.Order" this gives "Order".
        shortType = shortType.substring(index + 1);

        result = Utils.removePrefixAndSuffix(shortType, 
          Options.getLocalPrefix(), Options.getLocalSuffix());
        result = Options.getValueObjectPrefix() + result
            + Options.getValueObjectSuffix();
      }
      
      // The field's own value package takes priority over the matched bean's package.
      String pkg = null;
      if(cf.getValuePackage()!=null){
    	  pkg = cf.getValuePackage();
      }else if (null != ejb) {
    	pkg = ejb.getPackage();
      }
      
      if (null != pkg) {
        // A name that already contains a dot counts as qualified and is left as it is.
        if (result.indexOf(".") == -1) {
          result = pkg + "." + result;
        }
      }
    }
    return result;
  }

  /**
   * Collects CMP fields and then CMR fields, skipping those excluded from the value object. It
   * then sorts them with CMField.Compare, so the order of constructor parameters, accessors and
   * toString output comes from that comparator and not from the field maps.
   */
  private void initFields(EntityBean entityBean) {
    m_allFields = new ArrayList();

    Iterator it = entityBean.getCMPFields().values().iterator();
    while (it.hasNext()) {
      CMField f = (CMField) it.next();
      if (f.getExcludeFromValueObject()) {
        continue;
      }
      m_allFields.add(f);
    }

    it = entityBean.getCMRFields().values().iterator();
    while (it.hasNext()) {
      CMField f = (CMField) it.next();
      if (f.getExcludeFromValueObject()) {
        continue;
      }
      m_allFields.add(f);
    }
    Collections.sort(m_allFields, CMField.Compare);
  }

  // The value constructor takes and assigns every field that is not
  // excluded from the value object.
  private StringBuffer generateConstructor(EntityBean entityBean,
      String className, Bean[] allBeans) {
    StringBuffer result = new StringBuffer();
    result.append("  public " + className + "() {}\n\n");
    result.append("  public " + className + "(");
    int i = 0;
    for (Iterator it = m_allFields.iterator(); it.hasNext();) {
      if (i++ > 0) {
        result.append(", ");
      }
      CMField f = (CMField) it.next();
      String type = f.getType();
      if (f instanceof CMRField) {
        type = rewriteTypeToValue(entityBean, f, allBeans);
      }
      result.append(type + " " + f.getName());
    }
    result.append(") {\n");

    for (Iterator it = m_allFields.iterator(); it.hasNext();) {
      CMField f = (CMField) it.next();
      result.append("    m_" + f.getName() + " = " + f.getName() + ";\n");
    }
    result.append("  }");
    return result;
  }

  /**
   * Path is the value package turned into a directory path, plus the bean's value name and
   * ".java".
   */
  public String getGeneratedFileName(Bean bean) {
    String valuePackage = Utils.getValuePackage(bean);
    String infoName = bean.getValueName();
    return getContext().createFilePath(Utils.classToPath(valuePackage),
        infoName + ".java", false);
  }

  // This method checks to see if there's a value-object-package tag for
  // the type of the field, and generate the type properly.
  private StringBuffer generateGettersAndSetters(Bean[] beans,
      EntityBean entityBean) {
    StringBuffer result = new StringBuffer();
    for (Iterator it = m_allFields.iterator(); it.hasNext();) {
      CMField cf = (CMField) it.next();
      String type = cf.getType();
      if (!Utils.isPrimitiveOrLang(type)) {
        type = rewriteTypeToValue(entityBean, cf, beans);
      }
      generateAccessors(result, type, cf.getName(), cf.isReadOnlyInValueObject());
    }

    return result;
  }

  /**
   * Returns an empty buffer when the bean has no PK field collection. For a user PK class it
   * assigns each non-excluded PK field directly on a new instance. For any other PK type it
   * asserts there is exactly one PK field and returns its m_ copy.
   */
  private StringBuffer generateToPK(EntityBean entityBean) {
    StringBuffer result = new StringBuffer();
    Collection pkFields = entityBean.getPKFields();

    if (null != pkFields) {
      String pkClass = entityBean.getFullPKClass();
      result.append("  public " + pkClass + " toPK() {\n");
      Iterator it = pkFields.iterator();
      if (entityBean.isPKUserClass()) {
        result.append("    " + entityBean.getPKClass() + " result = new "
            + entityBean.getPKClass() + "();\n");
        while (it.hasNext()) {
          CMPField field = (CMPField) it.next();
          String pkField = field.getName();
          if (!field.getExcludeFromValueObject()) {
            pkField = field.getName();
            result.append("    result." + pkField + " = m_" + pkField + ";\n");
          }
        }
        result.append("    return result;\n");
      }
      else {
        Debug.assertion(pkFields.size() == 1,
            "The EJB should only declare one PK field");
        CMPField field = (CMPField) it.next();
        String pkField = field.getName();
        result.append("    return m_" + pkField + ";\n");
      }

      result.append("  }");
    }
    return result;
  }

  /**
   * Appends a private m_ field and its getter, and a setter only when the field is not read-only
   * in the value object. The setter's closing brace has no trailing newline.
   */
  private static StringBuffer generateAccessors(StringBuffer result, String type,
      String name, boolean readOnly) {
    result.append("  private " + type + " m_" + name + ";\n");
    result.append("  public " + type + " " + Utils.prefixField("get", name)
        + "(){\n");
    result.append("    return m_" + name + ";\n");
    result.append("  }\n");
    result.append("\n");
    if (!readOnly) {
      result.append("  public void " + Utils.prefixField("set", name) + "(" + type
          + " n)" + "{\n");
      result.append("    m_" + name + " = n;\n");
      result.append("  }");
    }
    return result;
  }

  private static void ppp(String s) {
    // Messages carry a "[ValueGenerator]" tag in the debug log.
    MessageSvc.get().debugLog("[ValueGenerator] " + s);
  }

  public void afterGenerateCode() {}
  public void beforeGenerateCode() {}
}
