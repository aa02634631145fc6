/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): the part of
 * a class or method read by qdox that carries annotations, javadoc tags, comment and position.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaAnnotatedElement;
import com.thoughtworks.qdox.model.JavaAnnotation;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * Base of QClass and QMethod. It reads the qdox element's JSR-175 annotations and javadoc tags
 * into QAnnotations once, on the first call that needs them, and lists the annotations ahead of
 * the tags. Positions use the subclass's source URL, so an element with no source file has a null
 * position, and the column is always -1.
 */
abstract class QElement implements JAnnotatedElement {

    final JamService m_service;
    private final JavaAnnotatedElement m_element;
    private JAnnotation[] m_annotations;
    private JAnnotation[] m_tags;

    QElement(JamService service, JavaAnnotatedElement element) {
        m_service = service;
        m_element = element;
    }

    /**
     * The file the element was read from, null for a type known only through the class loader.
     */
    abstract URL getSourceURL();

    /**
     * The JSR-175 annotations, then the javadoc tags.
     */
    public JAnnotation[] getAnnotations() {
        read();
        JAnnotation[] result = new JAnnotation[m_annotations.length + m_tags.length];
        System.arraycopy(m_annotations, 0, result, 0, m_annotations.length);
        System.arraycopy(m_tags, 0, result, m_annotations.length, m_tags.length);
        return result;
    }

    public JAnnotation getAnnotation(String qualifiedName) {
        JAnnotation[] annotations = getAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getQualifiedName().equals(qualifiedName)) return annotations[i];
        }
        return null;
    }

    public JAnnotation[] getAllJavadocTags() {
        read();
        return (JAnnotation[]) m_tags.clone();
    }

    public JComment getComment() {
        final String text = m_element.getComment();
        return new JComment() {
            public String getText() {
                return text;
            }
        };
    }

    public JSourcePosition getSourcePosition() {
        return position(getSourceURL(), m_element.getLineNumber());
    }

    public String toString() {
        return getQualifiedName();
    }

    private void read() {
        if (null != m_annotations) return;
        List annotations = m_element.getAnnotations();
        List tags = m_element.getTags();
        JAnnotation[] read = new JAnnotation[null == annotations ? 0 : annotations.size()];
        for (int i = 0; i < read.length; i++) {
            read[i] = new QAnnotation(m_service, (JavaAnnotation) annotations.get(i), getSourceURL());
        }
        m_tags = new JAnnotation[null == tags ? 0 : tags.size()];
        for (int i = 0; i < m_tags.length; i++) {
            m_tags[i] = new QAnnotation(m_service, (DocletTag) tags.get(i), getSourceURL());
        }
        m_annotations = read;
    }

    static JSourcePosition position(URL url, final int line) {
        if (null == url) return null;
        final URI uri;
        try {
            uri = url.toURI();
        }
        catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        return new JSourcePosition() {
            public URI getSourceURI() {
                return uri;
            }

            public int getLine() {
                return line;
            }

            public int getColumn() {
                return -1;
            }
        };
    }
}
