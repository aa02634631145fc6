package com.bea.wls.ejbgen.ant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Copies files into a temporary directory under another suffix (a.ejb to a.java), keeping their
 * relative path, and deletes the copies afterwards.
 */
class FileCopyManager {
  private String m_tmpDir;
  private String m_suffix = null;
  private List m_copies = new ArrayList();

  FileCopyManager(String tmpDir) {
    m_tmpDir = tmpDir;
  }

  void setReplaceSuffix(String suffix) {
    m_suffix = suffix;
  }

  /**
   * Copies rootDir/relFile and returns the absolute path of the copy.
   */
  String copy(String rootDir, String relFile) throws IOException {
    String name = relFile;
    if (null != m_suffix) {
      int dot = relFile.lastIndexOf('.');
      name = (dot < 0 ? relFile : relFile.substring(0, dot)) + "." + m_suffix;
    }
    File to = new File(m_tmpDir, name).getAbsoluteFile();
    EJBGenAntTask.copyFile(new File(rootDir, relFile), to);
    m_copies.add(to);
    return to.getPath();
  }

  void cleanup() {
    for (Iterator it = m_copies.iterator(); it.hasNext();) {
      ((File) it.next()).delete();
    }
    m_copies.clear();
  }
}
