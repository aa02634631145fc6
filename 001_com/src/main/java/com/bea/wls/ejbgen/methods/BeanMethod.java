/*
 * Models one generated EJB method and renders it as Java source or as an XML method reference.
 * Every constructor funnels into init, which stores the values and, when a role list is given,
 * builds a MethodPermission bound to this instance. toJava writes an optional javadoc block and
 * then the signature up to the closing parenthesis, and each subclass appends its own throws
 * clause and terminator. equals and hashCode use only the name, parameters and exceptions. The
 * Compare comparator orders methods by name unless both carry usable ordering numbers.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.MethodPermission;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.XTag;

import java.util.Arrays;
import java.util.Comparator;

/** A BeanMethod is a method on an EJB that isn't already implemented. It could be everything
 *  from an simple getFoo/setFoo combo to an elaborate mulitarg finder.
 */
public class BeanMethod {
    /**
     * The owning bean; getEJBName reads the name through this reference, so toXML needs it
     * non-null.
     */
    private Bean m_ejb;

    private String m_returnType;
    private String m_name;
    private Parameter[] m_parameters;
    private String[] m_exceptions;
    private String m_transactionAttribute;
    private String m_isolationLevel;
    /**
     * Interface name, or null when the method is not exposed; finder subclasses replace it with
     * setMethodIntf after the superclass constructor has run.
     */
    private String m_intf;
    private String m_resultTypeMapping;
    private XTag[] m_tags;
    /**
     * When this is null no permission object is built, so getMethodPermission then returns null.
     */
    private String[] m_roles;
    private MethodPermission m_methodPermission;
    private String m_comment;
    /**
     * Kept as a string and parsed as an int only inside Compare; null or "-1" leaves the ordering
     * to the method name.
     */
    private String m_orderingNumber;

    /** An EJB method, such as the following:
     * <verbatim>
     *   public String getFoo @ejb:jb-method @ejb:transaction {};
     * </verbatim>
     */
    public BeanMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String transactionAttribute,
            String isolationLevel,
            String intf, // Remote, Local, Home, etc., or null if
            // it's not to be exposed via an intf
            String rtm,
            XTag[] tags,
            String[] roles,
            String comment,
            String orderingNumber) {
        init(ejb, returnType, name, parameters, exceptions, transactionAttribute, isolationLevel, intf, rtm, tags, roles, comment, orderingNumber);
    }

    /**
     * Leaves the interface null and splits the single roles string into an array with
     * Utils.parseMultiValueString before init.
     */
    public BeanMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String tx,
            String isolationLevel,
            String rtm,
            XTag[] tags,
            String rolesString,
            String comment,
            String orderingNumber) {
        init(ejb, returnType, name, parameters, exceptions, tx, isolationLevel, null, rtm, tags, Utils.parseMultiValueString(rolesString), comment, orderingNumber);
    }


    public BeanMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String transactionAttribute,
            String isolationLevel,
            String intf, // Remote, Local, Home, etc., or null if
            // it's not to be exposed via an intf
            String rtm,
            XTag[] tags,
            String rolesString,
            String comment,
            String orderingNumber) {
        init(ejb, returnType, name, parameters, exceptions, transactionAttribute, isolationLevel, intf, rtm, tags, Utils.parseMultiValueString(rolesString), comment, orderingNumber);
    }

    /**
     * Isolation level, interface and ordering number all stay null here; the create-method
     * subclasses use this form.
     */
    public BeanMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String transactionAttribute,
            String rtm,
            XTag[] tags,
            String rolesString,
            String comment) {
        init(ejb, returnType, name, parameters, exceptions, transactionAttribute, null, null, rtm, tags, Utils.parseMultiValueString(rolesString), comment, null);
    }

    /** copy-ctor for subclasses */
    public  BeanMethod(BeanMethod bm) {
        // The copy holds the same parameter, exception, tag and role arrays as bm, not duplicates.
        // It stores bm's return type after Utils.fixType, because getReturnType returns that
        // rather than the raw field. It also gets its own MethodPermission when roles are present.
        this(bm.getEJB(),
                bm.getReturnType(),
                bm.getName(),
                bm.getParameters(),
                bm.getExceptions(),
                bm.getTransactionAttribute(),
                bm.getIsolationLevel(),
                bm.getIntf(),
                bm.getResultTypeMapping(),
                bm.getTags(),
                bm.getRoles(),
                bm.getComment(),
                bm.getOrderingNumber());
    }

    private void init(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String transactionAttribute,
            String isolationLevel,
            String intf,
            String rtm,
            XTag[] tags,
            String[] roles,
            String comment,
            String orderingNumber) {
        m_ejb = ejb;
        m_returnType = returnType;
        m_name = name;
        m_parameters = parameters;
        m_exceptions = exceptions;
        m_transactionAttribute = transactionAttribute;
        m_isolationLevel = isolationLevel;
        m_intf = intf;
        m_tags  = tags;
        m_resultTypeMapping = rtm;
        m_roles = roles;
        m_comment = comment;

        // The permission is tied to this instance, so it exists only when a role array was
        // supplied.
        if(null != m_roles) m_methodPermission = new MethodPermission(this, m_roles, ejb);
        m_orderingNumber = orderingNumber;
    }

    public void setMethodIntf(String mi) {
        m_intf = mi;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String s) {
        m_comment = s;
    }

    public MethodPermission getMethodPermission() {
        return m_methodPermission;
    }

    /** The interface this method is exposed through. Possible values are 'Remote',
     *  'Local', 'Home', 'LocalHome', or null, if the method shouldn't be exposed
     *  via an interface. This should perhaps be an enumeration.
     */
    public String getIntf() {
        return m_intf;
    }

    public String getEJBName() {
        return m_ejb.getEJBName();
    }

    public Bean getEJB() {
        return m_ejb;
    }

    public String[] getRoles() {
        return m_roles;
    }

    private XTag[] getTags() {
        return m_tags;
    }

    public String getName() {
        return m_name;
    }

    public String getTransactionAttribute() {
        return m_transactionAttribute;
    }

    public String getIsolationLevel() {
        return m_isolationLevel;
    }

    public String getReturnType() {
        // Callers get the type after Utils.fixType, while toJava writes the raw field through
        // Utils.rewriteType instead.
        return Utils.fixType(m_returnType);
    }

    public boolean equals(Object o) {
        if(null == o) return false;
        if(this == o) return true;

        // Unequal hash codes settle the answer before any cast; an object of another class then
        // hits the ClassCastException branch and yields false.
        if(o.hashCode() != this.hashCode()) return false;
        try {
            BeanMethod o2 = (BeanMethod) o;
            // Return type, interface, transaction and tags play no part, so foo() returning int
            // and foo() returning String count as the same method; parameter arrays are compared
            // element by element with Parameter.equals.
            boolean result =
                    o2.getName().equals(getName()) &&
                    Arrays.equals(o2.getParameters(), getParameters()) &&
                    Arrays.equals(o2.getExceptions(), getExceptions());
            return result;
        } catch (ClassCastException ex) {
            return false;
        }
    }

    // If we can get the hashCodes of the return types, they would help sort and
    // search this stuff.
    public int hashCode() {
        // XOR makes the hash independent of parameter and exception order, and a repeated entry
        // cancels out: exceptions {A, A} hash the same as none. m_name must be non-null.
        int result = m_name.hashCode();
        if(null != m_parameters) for (int i=0; i<m_parameters.length; i++) result ^= m_parameters[i].hashCode();
        if(null != m_exceptions) {
            for (int i=0; i<m_exceptions.length; i++) result ^= m_exceptions[i].hashCode();
            return result;
        }
        return result;
    }

    public void toXML(XMLStringBuffer xsb) {
        // Delegates to Utils.methodToXML with an empty first argument, passing the bean name,
        // interface, method name and parameters.
        Utils.methodToXML(xsb, "", getEJBName(), getIntf(), getName(), getParameters());
    }

    public String toJava() {
        StringBuffer result = new StringBuffer();
        // A javadoc block is built only when tags or a comment exist; contentComment is created
        // lazily, with the comment line placed before any tag lines.
        if(null != getTags() || Utils.isNonEmptyString(getComment())) {
            StringBuffer contentComment = null;
            if(Utils.isNonEmptyString(getComment())) {
                if(null == contentComment) contentComment = new StringBuffer();
                contentComment.append("   * " + getComment() + "\n");
            }
            if(null != getTags()) {
                for (int i=0; i<getTags().length; i++) {
                    String tagName = getTags()[i].getName();

                    // dispatch only non-interpretable tags.  EJBGen tags
                    // are consumed by EJBGen.

                    if(-1 == tagName.indexOf("@ejbgen:")) {
                        String content = getTags()[i].getTagText();
                        if(null == contentComment) contentComment = new StringBuffer();
                        contentComment.append("   * " + tagName + " " + content + "\n");
                    }
                }
            }
            // If every tag is an @ejbgen: tag and there is no comment, contentComment stays null
            // and no empty javadoc is written.
            if(null != contentComment) {
                String s =
                        "\n  /**\n" +
                        contentComment.toString() +
                        "   */\n";
                result.append(s);
            }
        }

        // The returned signature ends with ") " and has no throws clause or semicolon; subclasses
        // append those to this string.
        result.append("  public " + Utils.rewriteType(m_returnType) + " " + m_name);
        result.append("(");
        // m_parameters must be non-null here; an empty array gives "()".
        for (int i=0; i<m_parameters.length; i++) {
            if(i > 0) result.append(", ");
            result.append(m_parameters[i].toJava());
        }
        result.append(") ");
        return result.toString();
    }

    public Parameter[] getParameters() {
        return m_parameters;
    }

    public String[] getExceptions() {
        return m_exceptions;
    }

    public void setExceptions(String[] exceptions) {
        m_exceptions = exceptions;
    }

    public  String getResultTypeMapping() {
        return m_resultTypeMapping;
    }

    public String toString() {
        String result = "[BeanMethod " + m_name + "(";
        // Each parameter type is followed by a space, so two parameters of types int and String
        // print as "[BeanMethod foo(int String )]".
        if(m_parameters.length > 0) {
            for (int i=0; i< m_parameters.length; i++) {
                result = result + m_parameters[i].getType() + " ";
            }
        }
        result = result + ")]";
        return result;
    }

    private static void ppp(String s) {
        // Writes s to the debug log with a "[BeanMethod] " prefix, calling MessageSvc.get() first.
        MessageSvc.get();
        MessageSvc.debugLog("[BeanMethod] " + s);
    }

    /**
     * Raw comparator over BeanMethod instances; any other object makes the cast throw
     * ClassCastException.
     */
    public static Comparator Compare = new Comparator(){
        public int compare(Object o1, Object o2) {
            BeanMethod c1 = (BeanMethod) o1;
            BeanMethod c2 = (BeanMethod) o2;
            // sort by name first.
            int result = c1.getName().compareTo(c2.getName());

            // when both methods carry an ordering number other than -1,
            // that number decides instead of the name.
            if(
                    null != c1.getOrderingNumber() && 
                    null != c2.getOrderingNumber()) {
                // Ordering numbers must be integer strings; anything else makes parseInt throw
                // NumberFormatException out of compare.
                int n1 = Integer.parseInt(c1.getOrderingNumber());
                int n2 = Integer.parseInt(c2.getOrderingNumber());
                if(n1 != -1 && n2 != -1){          
                    // For example, numbers 3 and 1 give 2, so the second method sorts first
                    // whatever the names; if either number is -1, the name comparison stands.
                    result = n1 - n2;
                }
            }

            return result;        
        }
    };
    /**
     * Private, yet reachable from Compare because that anonymous class is nested in BeanMethod.
     */
    private String getOrderingNumber(){
        return m_orderingNumber;
    }

}
