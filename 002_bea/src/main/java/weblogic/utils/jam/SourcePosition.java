/*
 * Same line, column and source URI contract as JSourcePosition, used by JNode and JAttribute.
 */
package weblogic.utils.jam;

import java.net.URI;

public interface SourcePosition {
    int getColumn();
    int getLine();
    URI  getSourceURI();
}
