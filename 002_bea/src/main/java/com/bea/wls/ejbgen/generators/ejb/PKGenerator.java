/*
 * Writes a primary key class for entity beans whose PK is a user class, by filling the pk.tmpl
 * template. doGenerateCode registers the PK class as a type of the bean's package and fills the
 * bean's template context with the class name, PK fields, implements clause, package line and
 * imports. It then builds the constructor source with generateConstructors and merges the template
 * into a writer for the PK package's file. The writer is closed in a finally block, so a failing
 * merge still releases the file.
 */
package com.bea.wls.ejbgen.generators.ejb;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMField;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.generators.JavaTemplateGenerator;
import com.bea.wls.ejbgen.template.Context;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Generates the primary key class.
 *
 */
public class PKGenerator extends JavaTemplateGenerator {

    public PKGenerator() {
        // Template name and property are null because doGenerateCode names pk.tmpl itself and
        // writes through its own writer.
        super(NAME, null, null);
    }

    protected String doGetGeneratedFileBaseName(Bean bean) {
        return ((EntityBean) bean).getShortPKClass();
    }

    protected boolean doMustGenerate(Bean bean) {
        boolean result = false;
        if (bean instanceof EntityBean) {
            EntityBean ebean = (EntityBean) bean;
            // All three must hold: the generate flag is set, the PK is a user class, and the PK
            // class is not marked as not to be generated.
            result = ebean.mustGeneratePKClass() && ebean.isPKUserClass() && !ebean.dontGeneratePKClass();
        }
        return result;
    }

    public void doGenerateCode(JClass clazz) throws IOException {
        EntityBean bean = (EntityBean) getBean(clazz);
        String shortPKClassName = bean.getShortPKClass();

        //Register the pk class as a type of the bean's package
        EJBGenContext.addType(bean.getPackage(), shortPKClassName);

        Context pkContext = bean.getTemplateContext();
        pkContext.setProperty("className", bean.getPKClass());
        pkContext.put("pkFields", bean.getPKFields());
        pkContext.setProperty("type", bean.getShortPKClass());

        pkContext.put("fields", bean.getPKFields());
        pkContext.setProperty("implements", Utils.getImplementValue(bean, "primaryKey.baseClass", "primaryKey.interfaces", getEJBGenOptions().getPrimaryKeyBaseClass()));

        // When the PK package is null, this method sets no package property and the class goes to
        // the default package.
        if (null != bean.getPKPackage()) {
            pkContext.setProperty("package", "package " + bean.getPKPackage() + ";");
        }
        pkContext.setProperty("pkImports", bean.getPKImports());
        pkContext.setProperty("pkClass", shortPKClassName);

        StringBuffer buf = new StringBuffer();
        generateConstructors(buf, bean);
        pkContext.setProperty("pkConstructors", buf.toString());

        Writer writer = getEJBGenContext().getPrintWriter(Utils.classToPath(bean.getPKPackage()), shortPKClassName + ".java", m_res.format("pk-description", bean.getName()), null, 5, clazz);

        try {
            generateTemplate("pk.tmpl", pkContext, writer);
        } finally {
            writer.close();
        }
    }

    private void generateConstructors(StringBuffer buf, EntityBean bean) {
        // A public no-argument constructor always comes first.
        buf.append("  public ").append(bean.getShortPKClass()).append("() {}" + "\n");

        List fields = bean.getPKFields();
        // CMField.Compare fixes the parameter order of the second constructor; the list from
        // getPKFields is sorted in place.
        Collections.sort(fields, CMField.Compare);
        Collection cmpFields = new LinkedList();
        for (Iterator it = fields.iterator(); it.hasNext();) {
            // A PK field that is not a CMPField ends the loop with a ClassCastException.
            CMPField cmp = (CMPField) it.next();
            Debug.assertion(null != cmp);
            cmpFields.add(cmp);
        }

        StringBuffer prms = new StringBuffer(256);
        StringBuffer body = new StringBuffer(1024);

        int cnt = 0;
        for (Iterator it = cmpFields.iterator(); it.hasNext();) {
            CMPField cmp = (CMPField) it.next();

            // For sorted fields id:int and name:String this gives "public Pk(int id, String name)
            // {" followed by "this.id = id;", "this.name = name;", a blank line, and the closing
            // brace.
            if (cnt++ > 0) {
                prms.append(", ");
            }
            prms.append(cmp.getType()).append(" ").append(cmp.getName());

            body.append("    this.").append(cmp.getName()).append(" = ").append(cmp.getName()).append(";\n");
        }

        buf.append("  public ").append(bean.getShortPKClass()).append("(").append(prms.toString()).append(") {\n");
        buf.append(body.toString());
        buf.append("\n  }\n");
    }

    private static final String NAME = "Primary key class";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");
}
