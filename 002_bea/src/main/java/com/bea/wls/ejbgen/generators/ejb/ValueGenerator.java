/*
 * Writes a value object class for each entity bean that needs one, from the value.tmpl Velocity
 * template. generateCode looks up the beans for the given classes and, for each qualifying bean,
 * sets properties on the bean's template context. It collects that bean's fields into the shared
 * m_allFields list with initFields. It then builds the constructor, toPK, accessor and toString
 * source as strings for the template to insert. Because m_allFields is instance state rebuilt for
 * each bean, every builder must run after initFields for the same bean. User-typed fields can be
 * rewritten to the referenced bean's value class when the bean asks for value references.
 */
package com.bea.wls.ejbgen.generators.ejb;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMField;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.CMRField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.generators.MultipleBeanGeneratorImpl;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Generates the value object class
 *
 */

public class ValueGenerator extends MultipleBeanGeneratorImpl {

    /**
     * Returning true means value classes are regenerated on every run, whatever state the class is
     * in.
     */
    public boolean mustRegenerate(JClass clazz) {
        return true;
    }

    public void generateCode(JClass[] classes) throws IOException {
        // Classes with no known bean are dropped, so every element of allBeans is non-null; the
        // full array is also used to resolve cross-bean types.
        Bean[] allBeans = getBeansByJClassesFromContext(classes);
        for (int i = 0; i < allBeans.length; i++) {
            Bean bean = allBeans[i];
            Context context = bean.getTemplateContext();
            // needGenerate rejects anything that is not an EntityBean, so the cast below holds.
            if (needGenerate(bean)) {
                String valueName = bean.getValueName();
                context.setProperty("beanClassName", valueName);
                String valuePackage = Utils.getValuePackage(bean);
                // The value class name is registered in the bean's own package, even when the
                // value class goes to a different package.
                EJBGenContext.addType(bean.getPackage(), valueName);

                if (null != valuePackage) {
                    context.setProperty("package", "package " + valuePackage + ";");
                }
                context.setProperty("implements", Utils.getImplementValue(bean, "value.baseClass", "value.interfaces", getEJBGenOptions().getValueBaseClass()));

                EntityBean eb = (EntityBean) bean;

                // m_allFields must be rebuilt before the constructor, accessor and toString
                // builders read it.
                initFields(eb);

                context.setProperty("className", valueName);
                context.put("fields", m_allFields);

                StringBuffer constructors = generateConstructor(eb, valueName, allBeans);
                context.setProperty("constructors", constructors.toString());

                // For BMP beans the context is filled but no file is written, because the toPK,
                // accessor and toString steps and the write happen only in this branch.
                if (!eb.isBMP()) {
                    StringBuffer toPK = generateToPK(eb);
                    context.setProperty("toPk", toPK.toString());

                    StringBuffer accessors = generateGettersAndSetters(allBeans, eb);
                    context.setProperty("accessors", accessors.toString());

                    StringBuffer toString = generateToString(valueName);
                    context.setProperty("toString", toString.toString());

                    String fileName = getGeneratedFileName(bean);
                    Writer w = getEJBGenContext().getPrintWriter(fileName, m_res.format("value-description", bean.getEJBName()), 10, bean.getJAMClassDoc());
                    // The template is merged with a Velocity context built from the bean's
                    // template context, so every property set above is visible to value.tmpl.
                    new VelocityTemplate("value.tmpl").merge(Template.createVelocityContext(context), w);
                    w.close();
                }
            }
        }
    }

    public String getName() {
        return NAME;
    }

    /**
     * Builds a no-argument constructor and an all-fields constructor with parameters in
     * m_allFields order. Only CMR field types go through rewriteTypeToValue here. For example,
     * fields age:int and owner of type p.OwnerLocal give "(int age, <owner type> owner)".
     */
    private StringBuffer generateConstructor(EntityBean eb, String valueName, Bean[] allBeans) {

        StringBuffer buf = new StringBuffer();

        buf.append("  public ").append(valueName).append("() {}\n\n");
        buf.append("  public ").append(valueName).append("(");
        int i = 0;
        for (Iterator it = m_allFields.iterator(); it.hasNext();) {
            if (i++ > 0) {
                buf.append(", ");
            }

            CMField f = (CMField) it.next();
            String fieldType = f.getType();
            if (f instanceof CMRField) {
                fieldType = rewriteTypeToValue(eb, f, allBeans);
            }
            buf.append(fieldType).append(" ").append(f.getName());
        }
        buf.append(") {\n");

        // Each parameter is assigned to the m_-prefixed field that generateAccessors declares
        // under the same name.
        for (Iterator it = m_allFields.iterator(); it.hasNext();) {
            CMField f = (CMField) it.next();
            buf.append("    m_").append(f.getName()).append(" = ").append(f.getName()).append(";\n");
        }

        buf.append("  }");


        return buf;
    }

    public String getGeneratedFileName(Bean bean) {
        String valuePackage = Utils.getValuePackage(bean);
        String valueName = bean.getValueName();
        return getEJBGenContext().createFilePath(Utils.classToPath(valuePackage), valueName + ".java", false);
    }

    /**
     * Any type that is not primitive or java.lang is passed to rewriteTypeToValue. That method
     * returns the type unchanged unless the bean uses value references and the type is a user
     * type.
     */
    private StringBuffer generateGettersAndSetters(Bean[] allBeans, EntityBean eb) {
        StringBuffer buf = new StringBuffer();
        String rewrittenType;

        for (Iterator it = m_allFields.iterator(); it.hasNext();) {
            CMField field = (CMField) it.next();
            rewrittenType = field.getType();
            if (!Utils.isPrimitiveOrLang(rewrittenType)) {
                rewrittenType = rewriteTypeToValue(eb, field, allBeans);
            }

            generateAccessors(
                    buf,
                    rewrittenType,
                    field.getName(),
                    field.isReadOnlyInValueObject());
        }
        return buf;
    }

    public void afterGenerateCode() {
    }

    public void beforeGenerateCode() {
    }

    /**
     * Classes whose getBean returns null are skipped instead of leaving null holes in the array.
     */
    private Bean[] getBeansByJClassesFromContext(JClass[] classes) {
        List beans = new ArrayList();
        for (JClass c: classes) {
            Bean bean = getBean(c);
            if (bean != null) {
                beans.add(bean);
            }
        }
        return (Bean[]) beans.toArray(new Bean[0]);
    }

    private boolean needGenerate(Bean bean) {
        // Only entity beans can have value classes; session and message-driven beans are always
        // skipped.
        if (!(bean instanceof EntityBean)) {
            return false;
        }

        return Utils.mustGenerateValueClass(bean);
    }

    /**
     * Gathers CMP fields, then CMR fields, then value-object-only fields, and skips any field
     * marked as excluded from value objects. The final sort with CMField.Compare makes the output
     * order independent of the order they were gathered in.
     */
    private void initFields(EntityBean eb) {
        m_allFields = new ArrayList();

        Collection[] fieldLists = new Collection[] {
                eb.getCMPFields().values(),
                eb.getCMRFields().values(),
                eb.getValueObjectFields().values(),
        };

        Iterator[] iterators = new Iterator[] {
                fieldLists[0].iterator(),
                fieldLists[1].iterator(),
                fieldLists[2].iterator()
        };


        for (Iterator iter: iterators) {
            while (iter.hasNext()) {
                CMField field = (CMField) iter.next();
                if (!field.getExcludeFromValueObject()) {
                    m_allFields.add(field);
                }
            }
        }

        Collections.sort(m_allFields, CMField.Compare);

    }

    /**
     * Writes a private m_<field> member and a getter, plus a setter taking one parameter named n
     * unless readOnly is set. The accessor names come from Utils.prefixField.
     */
    private StringBuffer generateAccessors(StringBuffer buf,
            String type, String field, boolean readOnly) {
        buf.append("  private ").append(type).append(" m_").append(field).append(";\n");
        buf.append("  public ").append(type).append(" ").append(Utils.prefixField("get", field)).append("(){\n");
        buf.append("    return m_").append(field).append(";\n");
        buf.append("  }\n");
        buf.append("\n");
        if (!readOnly) {
            buf.append("  public void ").append(Utils.prefixField("set", field)).append("(").append(type).append(" n)").append("{\n");
            buf.append("    m_").append(field).append(" = n;\n");
            buf.append("  }\n\n");
        }
        return buf;
    }

    // Generates a method to get the PK
    private StringBuffer generateToPK(EntityBean eb) {
        StringBuffer buf = new StringBuffer();
        Collection pkFields = eb.getPKFields();
        // With null PK fields the buffer stays empty, so the toPk property becomes an empty string
        // and no toPK method is generated.
        if (null != pkFields) {
            String pkClass = eb.getFullPKClass();

            buf.append("  public ").append(pkClass).append(" toPK() {\n");

            Iterator it = pkFields.iterator();
            // When the PK is not a user class, exactly one PK field is expected and the value's
            // own field is returned as the key. If that field is excluded, no m_ member exists, so
            // the generated method throws instead.
            if (!eb.isPKUserClass()) {
                Debug.assertion(pkFields.size() == 1, "The EJB should only declare one PK field");

                CMPField pkField = (CMPField) it.next();
                if (pkField.getExcludeFromValueObject()) {
                    buf.append("    throw new RuntimeException(\"PK field is excluded from value objects, can't invoke toPK()\");\n");
                } else {
                    String pkName = pkField.getName();
                    buf.append("    return m_").append(pkName).append(";\n");
                }
            } else {
                // When the PK is a user class, a new key is built and each non-excluded PK field
                // is copied into its public field of the same name; excluded fields keep whatever
                // the key's no-argument constructor gives them.
                buf.append("    ").append(eb.getPKClass()).append(" result = new ").append(eb.getPKClass()).append("();\n");
                while (it.hasNext()) {
                    CMPField pkField = (CMPField) it.next();
                    if (!pkField.getExcludeFromValueObject()) {
                        String pkName = pkField.getName();
                        buf.append("    result.").append(pkName).append(" = m_").append(pkName).append(";\n");
                    }
                }
                buf.append("    return result;\n");
            }
            buf.append("  }");
        }
        return buf;
    }

    /**
     * For class FooValue with fields age and name, the generated method appends "[FooValue ", then
     * " age:" + m_age + " name:" + m_name, then "]", which gives "[FooValue  age:3 name:x]".
     */
    private StringBuffer generateToString(String valueClass) {
        StringBuffer buf = new StringBuffer();

        buf.append("  public String toString() {\n");
        buf.append("    StringBuffer result = new StringBuffer(\"[").append(valueClass).append(" \");\n");
        buf.append("    result.append(");

        boolean first = true;
        for (Iterator it = m_allFields.iterator(); it.hasNext();) {
            CMField field = (CMField) it.next();
            // Every field is included unless the primitives-only option is on; with the option on,
            // only primitive or java.lang types are included.
            boolean include = (getEJBGenOptions().isToStringForPrimitivesOnly() && Utils.isPrimitiveOrLang(field.getType())) ||
                    (!getEJBGenOptions().isToStringForPrimitivesOnly());

            if (include) {
                if (!first) {
                    buf.append(" + ");
                }
                first = false;
                buf.append("  \" ").append(field.getName()).append(":\" + m_").append(field.getName());
            }

        }
        // When no field qualifies, an empty string literal is emitted so that the generated append
        // call still has an argument.
        buf.append(first ? "\"\"" : "").append(");\n");
        buf.append("    result.append(\"]\");\n");
        buf.append("    return result.toString();\n");
        buf.append("  }");

        return buf;
    }

    /**
     * Rewrites only when the bean's value object reference is "value" (any case) and the type is a
     * user type. If a bean matches the type, its configured value class name is used. Otherwise
     * the simple name is taken, the local prefix and suffix are removed, and the value object
     * prefix and suffix are added. For example, p.OwnerLocal with local suffix Local and value
     * suffix Value becomes OwnerValue, and then the package is prepended.
     */
    private String rewriteTypeToValue(EntityBean eb, CMField field, Bean[] allBeans) {
        String rewritten = field.getType();


        if ("value".equalsIgnoreCase(eb.getValueObjectReference())
                && Utils.isUserType(rewritten)) {

            Bean bean = Utils.findEJBByType(allBeans, field.getType());

            String valuePackage = null;
            if (null != bean) {
                rewritten = bean.getFileGenerationOptions().getValueClassName();
                valuePackage = bean.getPackage();
                if (null == rewritten) {
                    String localClassName = field.getType();
                    String clazz = localClassName.substring(localClassName.lastIndexOf(".") + 1);
                    clazz = Utils.removePrefixAndSuffix(clazz, getEJBGenOptions().getLocalPrefix(), getEJBGenOptions().getLocalSuffix());
                    rewritten = getEJBGenOptions().getValueObjectPrefix() + clazz + getEJBGenOptions().getValueObjectSuffix();
                }
            }

            // The field's own value package, if set, overrides the referenced bean's package.
            String valuePkg = field.getValuePackage();
            String pkg = (valuePkg != null) ? valuePkg : valuePackage;

            // A name that already contains a dot counts as qualified and is left alone; with no
            // bean match, this keeps the field's original qualified type.
            if (null != pkg && rewritten.indexOf(".") == -1) {
                rewritten = pkg + "." + rewritten;
            }
        }

        return rewritten;
    }


    /**
     * Package-private and shared across beans; initFields replaces it for each bean, so it
     * reflects only the bean currently being generated.
     */
    List m_allFields = new ArrayList();
    private static final String NAME = "Value class";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");
}
