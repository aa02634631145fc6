/*
 * Pattern-based file selection: include and exclude patterns and case sensitivity, then getFiles,
 * which may throw IOException.
 */
package weblogic.utils.jam;

import java.io.File;
import java.io.IOException;

public interface JFileSet {
    public void include(String pattern);
    public void exclude(String pattern);
    public void setCaseSensitive(boolean val);
    public File[] getFiles() throws IOException;
}
