/*
 * A location in source text: line, column and the URI of the source.
 */
package weblogic.utils.jam;

import java.net.URI;

public interface JSourcePosition {
    int getColumn();
    int getLine();
    URI  getSourceURI();
}
