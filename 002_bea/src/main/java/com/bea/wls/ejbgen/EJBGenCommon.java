/*
 * Provides static services shared by the EJBGen tool. At class load it reflects over the public
 * fields of Tags to build a registry of known tags, keyed by "@" plus the tag name, which the
 * documentation printers, checkTags and getKnownTags all read. completeBeanInformation fills unset
 * fields of every bean's remote references, then local references, from the bean each one links
 * to, and then lets entity beans complete their value package information. The display methods
 * render the name-sorted registry as plain text, HTML tables, Workshop HTML or doclipse XML on
 * standard output. checkTags warns about unknown ejbgen annotations, and printDiagnostic dumps the
 * tag values found on a class.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JMethod;
import com.bea.wls.ejbgen.generators.descriptor.BaseEJBRef;
import com.bea.wls.ejbgen.generators.descriptor.EJBLocalRef;
import com.bea.wls.ejbgen.generators.descriptor.EJBRef;
import com.sun.javadoc.RootDoc;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class is provides generic services to the ejbgen tool
 */

public class EJBGenCommon extends EJBGenSGen {
	/**
	 * Formats the localized messages used for warnings and errors, such as "non-existing-ejb",
	 * "missing-link" and "unknown-class-tag".
	 */
	private static final I18N m_res = I18N.getInstance();
	/**
	 * Registry of tags keyed by "@" + tag name, filled once by the static initializer and shared
	 * by every static method here; getKnownTags hands out this same map.
	 */
	private static Map m_knownTags = new HashMap();

	static {
		// Runs before any static method can read the registry, so the display and check methods
		// always see the filled map.
		initKnownTags();
	}

	/**
	 * Complete bean refs, pk classes, etc.
	 */
	public static void completeBeanInformation(Bean[] allBeans) {
		/* append to the references from bean A in the abstract schema-name of bean B,
		       for example: LocalHome  = pet.DogHome if not LocalHome.is setted in bean A
       	*/
		completeEJBRemoteRefs(allBeans);
		// Remote references are completed before local ones, and value package information is
		// completed only after both reference passes have run.
		completeEJBLocalRefs(allBeans);
		completeValuePackageInformation(allBeans);
	} //completeBeanInformation

	private static void completeEJBRemoteRefs(Bean[] allBeans) {
		completeEJBRefs(allBeans, true);
	} //completeEJBRemoteRefs
	private static void completeEJBLocalRefs(Bean[] allBeans) {
		completeEJBRefs(allBeans, false);
	} //completeEJBLocalRefs
	/**
	 * Only EntityBean instances take part; each one receives the whole array so it can consult the
	 * other beans.
	 */
	private static void completeValuePackageInformation(Bean[] allBeans) {         
		for (int i = 0; i < allBeans.length; i++) {            
			if (allBeans[i] instanceof EntityBean) {                
				((EntityBean)allBeans[i]).completeValuePackageInformation(allBeans);
			} //if
		} //for
	} //completeValuePackageInformation
	
	/**
	 * Fills only the fields that are still null, so values the user set explicitly are kept. The
	 * ref type becomes "Entity" for an EntityBean and "Session" for any other bean. The remote
	 * flag decides whether the reference is treated as an EJBRef or an EJBLocalRef. For example, a
	 * remote reference linked to a bean whose remote JNDI name is "DogHome" gets the ref name
	 * "ejb/DogHome" and the JNDI name "DogHome".
	 */
	private static void completeEJBRef(BaseEJBRef ejbRef, Bean bean, boolean remote) {
		// complete EJBRefType
		if (null == ejbRef.getEJBRefType()) {
			ejbRef.setEJBRefType(((bean instanceof EntityBean) ? "Entity" : "Session"));
		} //if

		if (remote) {
			EJBRef tempRef = (EJBRef)ejbRef;

			// set name fairly randomly
			if (null == ejbRef.getEJBRefName())
				tempRef.setEJBRefName("ejb/" + bean.getRemoteJNDIName());
			if (null == tempRef.getEJBRefRemote())
				tempRef.setEJBRefRemote(bean.getFullRemoteName());
			if (null == tempRef.getEJBRefHome())
				tempRef.setEJBRefHome(bean.getFullHomeName());
			// set name fairly randomly
			if (null == tempRef.getEJBRefJNDIName())
				ejbRef.setEJBRefJNDIName(bean.getRemoteJNDIName());
		} else {
			EJBLocalRef tempRef = (EJBLocalRef)ejbRef;

			// set name fairly randomly
			if (null == ejbRef.getEJBRefName())
				ejbRef.setEJBRefName("ejb/" + bean.getLocalJNDIName());
			if (null == tempRef.getEJBRefLocal())
				tempRef.setEJBRefLocal(bean.getFullLocalName());
			if (null == tempRef.getEJBRefHome())
				tempRef.setEJBRefHome(bean.getFullLocalHomeName());
			// set name fairly randomly
			if (null == tempRef.getEJBRefJNDIName())
				ejbRef.setEJBRefJNDIName(bean.getLocalJNDIName());
		} //if

	} //completeEJBRef
	
	/**
	 * For each bean, walks its remote or local references. An incomplete reference that names a
	 * link is matched by EJB name against every bean. If several beans share the name, the first
	 * fills the null fields and later ones only fill what is left. A warning follows when the
	 * matched bean still leaves the reference incomplete.
	 */
	private static void completeEJBRefs(Bean[] allBeans, boolean remote) {
		for (int i = 0; i < allBeans.length; i++) {
			// Whatever getEJBRefs or getEJBLocalRefs returns is cast to Iterator, so it must be
			// one.
			Object erIter = null;
			if (remote) {
				erIter = allBeans[i].getEJBRefs();
			} else {
				erIter = allBeans[i].getEJBLocalRefs();
			} //if

			for (; ((Iterator)erIter).hasNext(); ) {
				BaseEJBRef ejbRef = (BaseEJBRef)((Iterator)erIter).next();
				if (null != ejbRef.getEJBRefLink()) {
					if (!ejbRef.isComplete()) {
						for (int j = 0; j < allBeans.length; j++) {
							if (allBeans[j].getEJBName().equals(ejbRef.getEJBRefLink())) {
								completeEJBRef(ejbRef, allBeans[j], remote);

								if (false == ejbRef.isComplete()) {
									Utils.warning(allBeans[i].getEJBName(), allBeans[i].getSourcePosition(),
												  m_res.format("non-existing-ejb", ejbRef.toString(), ejbRef.getEJBRefLink()));
								} //if
							} //if
						} //for
					} //if
				} //if
				//check again
				if (false == ejbRef.isComplete()) {
					// Reached for every reference still incomplete, including those with no link
					// and those whose link matched no bean.
					Utils.error(allBeans[i].getEJBName(), allBeans[i].getSourcePosition(),
								m_res.format("missing-link", ejbRef.toString()));
				} //if
			} //for
		} //for

	} //completeEJBRefs

	/**
	 * Prints the given attribute names on one line after the given label.
	 *
	 * @param name
	 * @param attributeNames
	 */
	private static void displayAttributes(String name, Iterator attributeNames) {
		// The label is printed only when at least one name exists, and each name is followed by a
		// space, so "  Required:" with a and b prints "  Required:a b " and then a newline; with
		// no names nothing is printed at all.
		boolean ok = attributeNames.hasNext();
		if (ok) {
			System.out.print(name);
		}
		while (attributeNames.hasNext()) {
			System.out.print(attributeNames.next() + " ");
		}
		if (ok)
			System.out.println("");
	}

	/**
	 * Emits one table row per attribute with its name, its documentation and "Yes" or "No" for the
	 * required column.
	 */
	private static void displayAttributesHTML(EJBGenTag tag, Iterator attributeNames, PrintStream out, boolean isRequired) {
		String alternate = "";
		String att = "";
		String required = "";
		int count = 0;
		boolean tdBlank = false;

		while (attributeNames.hasNext()) {
			tdBlank = true;
			att = (count++ % 2 == 0) ? "" : alternate;
			String attItem = (String)attributeNames.next();
			String desc    = tag.getDocumentation(attItem);
			required       = isRequired?"Yes":"No";
			
			out.println("<tr>");
			out.println("<td " + att + " width=\"30%\" align=\"top\">" + attItem + "</td>");
			out.println("<td " + att + "  align=\"top\">" + desc + "</td>");
			out.println("<td " + att + "  width=\"10%\" align=\"center\">" + required + "</td>");
			out.println("</tr>");
		}
		// A blank row separates the mandatory rows from the optional ones, added only when at
		// least one mandatory row was printed.
		if (isRequired && tdBlank) out.println("<tr><td></td><td></td><td></td></tr>");
	}

	/**
	 * Return an iterator over a collection of tags sorted by name.
	 * @return Iterator
	 */
	private static Iterator getSortedTags() {
		// Copies the registry values into a new list and sorts them by name with String.compareTo,
		// so the order is case-sensitive and lexicographic.
		LinkedList sortedTags = new LinkedList();
		for (Iterator it = m_knownTags.values().iterator(); it.hasNext();) {
			EJBGenTag next = (EJBGenTag)it.next();
			sortedTags.add(next);
		} //for
		// Sort the tags by name
		Collections.sort(sortedTags,
						 new Comparator() {
			public int compare(Object obj1, Object obj2) {
				EJBGenTag et1 = (EJBGenTag)obj1;
				EJBGenTag et2 = (EJBGenTag)obj2;
				String s1 = et1.getName();
				String s2 = et2.getName();
				return s1.compareTo(s2);
			} //compare
		});
		return sortedTags.iterator();
	}

	/**
	 * Generate documentation in HTML table form
	 */
	protected static void displayDocTagHTML() {
		// Tags marked doNotDisplay are skipped. The "Applicable on" text is "All" only when a tag
		// applies to entity, session and message-driven beans. Otherwise the matching kinds are
		// appended, each with a leading space, so entity plus session gives " Entity Session" and
		// no kind gives an empty string.
		Iterator it = getSortedTags();

		PrintStream out = System.out;
		out.print("<!-- Begin automatic generation for EJBGen " + Tags.getEjbGenVersion() + " -->\n");
		for (; it.hasNext(); ) {
			EJBGenTag tag = (EJBGenTag)it.next();
			if (tag.doNotDisplay()) {
				continue;
			} //if

			String target = tag.isMethod() ? "Method" : "Class";
			String beantype = "";
			if (tag.isEntity() && tag.isSession() && tag.isMessageDriven()) {
				beantype = "All";
			} else {
				if (tag.isEntity())
					beantype += " Entity";
				if (tag.isSession())
					beantype += " Session";
				if (tag.isMessageDriven())
					beantype += " Message-Driven";
			} //if
			out.print("<b>@" + tag.getName() + "</b>");
			out.print("<br><em>Where:</em>" + target);
			out.print("<br><em>Applicable on:</em>" + beantype);
			out.print("<p>\n");
														   
			out.println("<table class=\"tags-documentation\" width=\"100%\" border=\"1\" cellspacing=\"0\" bordercolorlight=\"#000000\" bordercolordark=\"#FFFFFF\" cellpadding=\"3\">");
			out.println("<tr class=\"tags-documentation-header\">");
			out.println("<td width=\"30%\"valign = \"top\"><b>Attribute</b></td>");
			out.println("<td valign = \"top\"><b>Description</b></td>");
			out.println("<td width=\"10%\" valign = \"center\"><b>Required</b></td>");
			out.println("</tr>");

			// Mandatory attributes come first, flagged as required, then the optional ones.
			Iterator required = tag.getSortedMandatoryAttributes();
			displayAttributesHTML(tag, required, out, true);
			Iterator options = tag.getSortedOptionalAttributes();
			displayAttributesHTML(tag, options, out, false);
			out.println("</table><p><br>");
		} //for

		out.print("<!-- End automatic generation -->\n");
	} //displayDocTagHTML

	/**
	 * Provides documentation in a form appropriate for a
	 * Workshop doclipse syntax section.
	 */
	private static void displayDocSyntaxHTMLWorkshop(PrintStream out, String attribute, String openChar, 
													 String closeChar, String doc) {
		
		// When the documentation yields choices, they are appended after the attribute as
		// ="choice1|choice2" using the HTML quote entity inside a syntaxpartname span. With no
		// choices only the attribute name is printed. Callers pass "[" and "]" to mark optional
		// attributes.
		List attValues = Utils.parseChoiceDocumentation(doc);
		String extension = "";
		
		if (attValues.size() > 0) {
			StringBuffer attStr = new StringBuffer("=&quot;<span class=\"syntaxpartname\">");
			boolean marked = false;
			for (Iterator it = attValues.iterator(); it.hasNext();) {
				if (marked)
					attStr.append("|");
				else
					marked = true;
				attStr.append(it.next().toString());
			} //for
			attStr.append("</span>&quot;");
			extension = attStr.toString();
		} //if

		out.print("<p class=\"syntaxindent\">"); 
		out.print(openChar + attribute + extension + closeChar); 
		out.print("</p>");
		out.print("\n");

	} //end, displayDocSyntaxHTMLWorkshop

	/**
	 * Provides documentation in a form appropriate for a
	 * Workshop doclipse attribute section.
	 */
	private static void displayDocAttributesHTMLWorkshop(PrintStream out, EJBGenTag tag, 
														 String attribute, boolean required, String doc) {
		
		out.print("<p class=\"attribute\">"); 
		out.print(attribute); 
		out.print("</p>\n");
		out.print("<p class=\"partdesc\">"); 
		// The description is prefixed with "Required. " or "Optional. " according to the flag.
		out.print(required?"Required. ": "Optional. ");
		out.print(doc); 
		out.print("</p>\n");

	} //displayDocAttributesHTMLWorkshop



	/**
	 * Generate the tag documentation as doclipse XML.
	 */
	protected static void displayXMLTags() {

		// The whole document is built in memory and printed once at the end; every push must be
		// matched by a pop of the same element: "doclipse" around everything and "tag" around each
		// tag's attributes.
		Iterator it = getSortedTags();

		StringBuffer sb = new StringBuffer(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		
		XMLStringBuffer xsb = new XMLStringBuffer(sb, "");

		xsb.push("doclipse");
		xsb.addOptional("description", "EJBGen 2.19");

		for (; it.hasNext(); ) {
			EJBGenTag tag = (EJBGenTag)it.next();
			if (tag.doNotDisplay()) {
				continue;
			} //if

			Properties propTag = new Properties();
			
			propTag.setProperty("name", "@" + tag.getName());
			// Any tag that is not a class tag is labelled "method".
			propTag.setProperty("target", tag.isClass() ? "class" : "method");
			xsb.push("tag", propTag);
														   
			Iterator attribs = tag.getAllAttributes().values().iterator();
			while (attribs.hasNext()) {
				EJBGenAttribute attrib = (EJBGenAttribute)attribs.next();
				Properties propAttr = new Properties();
				// Only mandatory attributes get a "required" property; optional ones omit it.
				if (!attrib.isOptional())
					propAttr.setProperty("required", "true");
				propAttr.setProperty("name", attrib.getName());
				propAttr.setProperty("doc", attrib.getDocumentation());
				
				TypeInfo ti = attrib.getTypeInfo();
				if (ti instanceof EnumTypeInfo) {
					EnumTypeInfo eti = (EnumTypeInfo)ti;
					StringBuffer sbAlt = new StringBuffer();
					
					String [] enumVals = eti.getEnumValues();
					// Starts at index 1, so the first enum value is left out. Each remaining value
					// is lowercased and then its first letter is upper-cased, followed by a space,
					// so values {X, TRUE, FALSE} give "True False ".
					for (int i = 1; i < enumVals.length; i++) {
						String str = enumVals[i].toLowerCase();
						sbAlt.append(
							Character.toUpperCase(str.charAt(0)) + str.substring(1)).append(" ");
						
					} //for

					propAttr.setProperty("allowed", sbAlt.toString());
				} //if

				xsb.addEmptyElement("attribute", propAttr);
			} //while


			xsb.pop("tag");
		} //for

		xsb.pop("doclipse");
		System.out.println(xsb.toXML());
	} //done

	/**
	 * Generate documentation in a format appropriate for integration 
	 * into the Workshop doclipse document.
	 */
	protected static void displayDocTagHTMLWorkshop() {
		// For each displayable tag, prints a title, then a Syntax section listing mandatory
		// attributes plainly and optional ones in brackets, then an Attributes section in the same
		// order.
		Iterator it = getSortedTags();

		PrintStream out = System.out;
		for (; it.hasNext(); ) {
			EJBGenTag tag = (EJBGenTag)it.next();
			if (tag.doNotDisplay()) {
				continue;
			} //if

			out.print("<div id=topictitle>");
			out.print("<p class=Title>" + tag.getName() + " Annotation</p>");
			out.print("</div>\n");

			out.print("<h1>Syntax</h1>\n");
			
			for (Iterator iter= tag.getSortedMandatoryAttributes(); iter.hasNext(); ) {
				String item = iter.next().toString();
				displayDocSyntaxHTMLWorkshop(out, item, "", "", tag.getDocumentation(item));
			} //for

			for (Iterator iter= tag.getSortedOptionalAttributes(); iter.hasNext(); ) {
				String item = iter.next().toString();
				displayDocSyntaxHTMLWorkshop(out, item, "[", "]", tag.getDocumentation(item));
			} //for

			out.print("<h1>Attributes</h1>\n");

			for (Iterator iter= tag.getSortedMandatoryAttributes(); iter.hasNext(); ) {
				String item = iter.next().toString();
				displayDocAttributesHTMLWorkshop(out, tag, item, true, tag.getDocumentation(item));
			} //for

			for (Iterator iter= tag.getSortedOptionalAttributes(); iter.hasNext(); ) {
				String item = iter.next().toString();
				displayDocAttributesHTMLWorkshop(out, tag, item, false, tag.getDocumentation(item));
			} //for

		} //for

		out.print("\n\n<!-- End automatic generation -->\n");

	} //displayDocTagHTMLWorkshop

	/**
	 * Prints every registered tag, including those marked doNotDisplay, with its kind and its
	 * required and optional attribute names.
	 */
	protected static void displayDocTags() {
		Iterator it = getSortedTags();

		for (; it.hasNext(); ) {
			EJBGenTag tag = (EJBGenTag)it.next();
			System.out.println("== " + tag.getName() + (tag.isMethod() ? " (method)" : " (class)"));
			displayAttributes("  Required:", tag.getSortedMandatoryAttributes());
			displayAttributes("  Optional:", tag.getSortedOptionalAttributes());
			System.out.println("");
		} //for
	}

	/**
	 * Compares the argument with each tag's name, which carries no "@" prefix, unlike the registry
	 * keys. Documented mandatory attributes print with a "  + " prefix and documented optional
	 * ones with four spaces. Attributes without documentation are skipped, and nothing prints when
	 * no tag matches.
	 */
	protected static void displayDocTag(String tagToPrint) {
		Iterator mi;
		Iterator oi;
		for (mi = m_knownTags.values().iterator(); mi.hasNext();) {
			EJBGenTag tag = (EJBGenTag)mi.next();
			String name = tag.getName();
			if (name.equals(tagToPrint)) {
				for (oi = tag.getMandatoryAttributes().values().iterator(); oi.hasNext();) {
					String att = (String)oi.next();
					if (null != tag.getDocumentation(att)) {
						System.out.println("  + " + att + ": " + tag.getDocumentation(att));
					} //if
				} //for
				for (oi = tag.getOptionalAttributes().values().iterator(); oi.hasNext();) {
					String att = (String)oi.next();
					String item = tag.getDocumentation(att);
					if (null != item) {
						System.out.println("    " + att + ": " + item);
					} //if
				} //for
			} //if
		} //for
	}

	/**
	 * Initialize the map   m_knownTags.
	 */
	private static void initKnownTags() {

		// Only fields whose value is an EJBGenTag are registered, and a later field with the same
		// tag name replaces an earlier one. Any exception prints its stack trace and leaves the
		// registry with whatever was added before the failure.
		try {
			Class cls = com.bea.wls.ejbgen.Tags.class;
			Field[] fields = cls.getFields();
			for (int i = 0; i < fields.length; i++) {
				if (0 != (fields[i].getModifiers() & Modifier.PUBLIC)) {
					Object obj = fields[i].get(cls);
					if (obj instanceof EJBGenTag) {
						EJBGenTag tag = (EJBGenTag)obj;

						m_knownTags.put("@" + tag.getName(), tag);
					} //if
				} //if
			} //for
		} catch (Exception ex) {
			ex.printStackTrace();
		} //try
	} //initKnownTags

	/**
	 * Verify that all tags in a class are known by EJBGen.  This allows the user to
	 * catch mispelt tags..
	 */
	protected static void checkTags(JClass jClass) {
		// Class annotation names must start with "ejbgen:" and are looked up with "@" prepended.
		// Method annotation names are used as keys unchanged, so they are checked only when they
		// already start with "@ejbgen:". Both kinds of warning are reported at the class's source
		// position.
		JAnnotation[] anns = jClass.getAnnotations();
		Map knownTags = EJBGenCommon.m_knownTags;
		for (int i = 0; i < anns.length; i++) {
			JAnnotation ann = anns[i];
			String name = ann.getQualifiedName();
			if (name.startsWith("ejbgen:") && null == knownTags.get("@" + name)) {
				Utils.warning(null, new SourcePositionJamImpl(jClass.getSourcePosition()), 
							  m_res.format("unknown-class-tag", jClass.getQualifiedName(), ann.getValues()[0].asString()));
			} //if
		} //for

		JMethod[] methods = jClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getAnnotations() != null) {
				for (int j = 0; j < methods[i].getAnnotations().length; j++) {
					String name = methods[i].getAnnotations()[j].getQualifiedName();
					if (name.startsWith("@ejbgen:") && null == knownTags.get(name)) {
						Utils.warning(null, new SourcePositionJamImpl(jClass.getSourcePosition()),
									  jClass.getSimpleName() + "." + methods[i].getSimpleName() + ", unknown method tag: " + methods[i].getAnnotations()[j].getQualifiedName());
					} //if
				} //for
			} //if
		} //for
	} //checkTags

	/**
	 * Prints out a diagnostic of the given tags found on jClass. Used for debugging purposes to
	 * figure out what is going on when generating a file.
	 */
	public static void printDiagnostic(JClass jClass, PrintStream out, Collection tagsToDisplay) {
        // Class tags yield at most one property set when single-valued and every occurrence
        // otherwise. For method tags, each method carrying the tag is printed, followed by its
        // properties only when it has any.
        out.println ("===== " + jClass.getQualifiedName());
        Iterator iterator = tagsToDisplay.iterator();
        while (iterator.hasNext()) {
            EJBGenTag tag = (EJBGenTag)iterator.next();

            if (tag.isClass()) {
                Collection tagValues = new LinkedList();
                if (tag.isSingleValue ()) {
                    Properties p = JAMTagParser.findTag(jClass, tag, false, null);
                    if (null != p)
                        tagValues.add (p);

                } else {
                    tagValues = JAMTagParser.findTags(jClass, tag, null);
                } //if
                Utils.displayProperties(out, "  ", tagValues, tag);

            } else if (tag.isMethod()) {
                JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(jClass, tag.getName());
                for (int i = 0; i < methods.length; i++) {
                    Properties pTag = JAMTagParser.findMethodProperties(jClass, methods[i], tag, new Properties(), "");
                    out.println ("  " + methods[i] + "()");
                    if (pTag.propertyNames().hasMoreElements()) {
                        Collection col = new LinkedList();
                        col.add(pTag);
                        Utils.displayProperties(out, "    ", col, tag);
                    } //if
                } //for
            } //if
        }
        out.println ("=====");
    }

	public static boolean start(RootDoc rootDoc) {
		// Always throws, so the method never returns normally.
		throw new EJBGenException("JavaDoc invocation is deprecated, please invoke the main class directly");
	}

	/**
	 * Returns the registry map itself, so changes made by callers affect every later lookup.
	 */
	protected static Map getKnownTags() {
		return m_knownTags;
	}

} //EJBGenCommon
