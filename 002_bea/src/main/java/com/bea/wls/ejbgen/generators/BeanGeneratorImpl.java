package com.bea.wls.ejbgen.generators;

import com.bea.sgen.ISGenContext;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMField;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

public class BeanGeneratorImpl {
	private ISGenContext m_context;

	/**
	 * @exclude
	 * Prepares context for the given bean
	 */
	public void setContext(ISGenContext context) {
		m_context = context;
	}

	public ISGenContext getContext() {
		return m_context;
	}

	protected EJBGenContext getEJBGenContext() {
		return (EJBGenContext) m_context;
	}

	protected Options getEJBGenOptions() {
		return Options.getInstance();
	}

	/**
	 * @return the bean made from the class, or null when the class is no bean
	 */
	protected Bean getBean(JClass c) {
		return getEJBGenContext().getBean(c);
	}
	
	
	//-----------------------------------------------------------
	// Utility methods
	//-----------------------------------------------------------

	/** Generates equals() method code for fields in the given collection
	 * and writes results to a given PrintWriter.
	 * For details of the equals() method, refer to API documentation of
	 * java.lang.Object class.
	 */
	public static void generateEquals(PrintWriter pw,
			String className, Collection cmFields,
			String fieldPrefix, boolean isValue)

 	{
		pw.print(generateEquals(className, cmFields, fieldPrefix,
				isValue).toString());
	}

	/** Returns equals() method code in a string buffer
	 */
	public static StringBuffer generateEquals(String className,
			Collection cmFields, String fieldPrefix, boolean isValue) {
		// Generated equals: identity first, then null, then hashCode, so unequal hashes return
		// false before any field is compared.
		StringBuffer result = new StringBuffer();
		Iterator it = cmFields.iterator();
		result.append("  public boolean equals(Object other) {\n");
		result.append("    if (other == this) return true;\n");
		result.append("    if (null == other) return false;\n");
		result.append("    if (other.hashCode() != hashCode()) return false;\n");
		result.append("    try {\n");
		result.append("      " + className +
				" other2 = (" + className + ") other;\n");

		// cmFields must hold at least one field, or the return statement has no expression.
		StringBuffer exp = new StringBuffer(256);
		exp.append("      return ");
		boolean first = true;
		while (it.hasNext()) {
			CMField field = (CMField) it.next();
			Debug.assertion(null != field);
			if (!first) {
				exp.append(" && ");
			} else {
				first = false;
			}
			
			String fieldName = fieldPrefix + field.getName();
			// Primitives compare with ==. For entity classes, non-primitive fields must be
			// non-null, or the generated .equals call throws.
			if (Utils.isPrimitive(field.getType())) { 
				exp.append("("+ "this."+ fieldName +
						" == other2."+ fieldName +")");

			} else {
				if(isValue) {
					exp.append("(safeEquals(this."+ fieldName +
							", other2."+ fieldName +"))");
				} else {
					exp.append("(this."+ fieldName +
							".equals(other2."+ fieldName +"))");
				}
			}
		}

		exp.append(";\n");
		exp.append("    }\n");
		// A foreign type makes the cast fail, and that failure becomes false rather than an
		// exception.
		exp.append("    catch(ClassCastException ex) {\n");
		exp.append("      return false;\n");
		exp.append("    }\n");
		
		result.append(exp);
		
		result.append("  }");
		return result;
	}

	/** Generates hashCode() method code for fields in the given collection
	 * and writes results to a given PrintWriter.
	 * For details of the hashCode() method, refer to API documentation of
	 * java.lang.Object class.
	 */
	public static void generateHashCode(PrintWriter pw, EntityBean bean, 
			String fieldPrefix, boolean isValue) {
		pw.print( generateHashCode(bean, fieldPrefix, isValue).toString());
	}

	/** Returns hashCode() method code in a string buffer
	 */
	public static StringBuffer generateHashCode(EntityBean bean, 
			String fieldPrefix, boolean isValue) {
		StringBuffer result = new StringBuffer();
		Collection cFields = bean.getPKFields();
		Iterator it = cFields.iterator();
		// The hash is cached, and 0 means "not computed". A hash that really is 0 is recomputed on
		// every call, and later field changes never update a cached value.
		result.append("  private int m_hashCode = 0;\n");
		result.append("  public int hashCode() {\n");

		StringBuffer exp = new StringBuffer(512);
		exp.append("    if (0 == m_hashCode) {\n");
		exp.append("      m_hashCode = ");
		boolean first = true;
		while (it.hasNext()) {
			CMPField field = (CMPField) it.next();


			/* check whether this field should be excluded from the VO
			 if yes, skip it. */

			if ( (isValue && !field.getExcludeFromValueObject()) || !isValue) {


				String fieldName = fieldPrefix + field.getName();
				Debug.assertion(null != field);
				if (!first) {
					// Fields are XORed. For example, int fields 3 and 5 give 3 ^ 5 = 6.
					exp.append(" ^ ");
				} else {
					first = false;
				}
				
				if (Utils.isArray(field.getType())) {
					// Arrays contribute the array object's own hashCode, not one built from their
					// elements.
					exp.append("(" + fieldName + ".hashCode())");
				} else if (Utils.isPrimitive(field.getType())) { 
					// The cast keeps only the low 32 bits of a long.
					exp.append("((int) "+ fieldName +")");
				} else {
					if(isValue) {
						exp.append("(null != " + fieldName +
								" ? " + fieldName + ".hashCode() : 0)");
					} else {
						exp.append("(" + fieldName + ".hashCode())");
					}
				}
			}
		}

		exp.append(";\n");
		exp.append("    }\n");
		exp.append("    return m_hashCode;\n");
		
		result.append(exp.toString());
		
		result.append("  }");
		return result;
	}
}
