/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): a method
 * and its parameters read by qdox.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;
import com.thoughtworks.qdox.model.JavaParameter;

import java.net.URL;
import java.util.List;

/**
 * Wraps a qdox JavaMethod. Its qualified name and source file come from the declaring class's
 * JClass, its types map through JamService.classFor, and two QMethods are equal when they wrap
 * equal qdox methods.
 */
class QMethod extends QElement implements JMethod {

    private final JavaMethod m_method;

    QMethod(JamService service, JavaMethod method) {
        super(service, method);
        m_method = method;
    }

    public String getSimpleName() {
        return m_method.getName();
    }

    public String getQualifiedName() {
        return m_service.classFor(m_method.getDeclaringClass()).getQualifiedName() + "." + getSimpleName();
    }

    URL getSourceURL() {
        return ((QClass) m_service.classFor(m_method.getDeclaringClass())).getSourceURL();
    }

    public JClass getReturnType() {
        return m_service.classFor(m_method.getReturns());
    }

    public JParameter[] getParameters() {
        List parameters = m_method.getParameters();
        JParameter[] result = new JParameter[parameters.size()];
        for (int i = 0; i < result.length; i++) {
            final JavaParameter parameter = (JavaParameter) parameters.get(i);
            result[i] = new JParameter() {
                public JClass getType() {
                    return m_service.classFor(parameter.getJavaClass());
                }

                public String getSimpleName() {
                    return parameter.getName();
                }
            };
        }
        return result;
    }

    public JClass[] getExceptionTypes() {
        List exceptions = m_method.getExceptions();
        JClass[] result = new JClass[exceptions.size()];
        for (int i = 0; i < result.length; i++) result[i] = m_service.classFor((JavaClass) exceptions.get(i));
        return result;
    }

    public boolean equals(Object o) {
        return o instanceof QMethod && m_method.equals(((QMethod) o).m_method);
    }

    public int hashCode() {
        return m_method.hashCode();
    }
}
