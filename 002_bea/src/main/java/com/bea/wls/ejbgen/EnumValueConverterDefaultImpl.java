package com.bea.wls.ejbgen;

/**
 * Upper case with underscores between the words: "ReadOnly" gives READ_ONLY, "SQLServer" gives
 * SQL_SERVER and "auto-acknowledge" or "javax.jms.Queue" give AUTO_ACKNOWLEDGE and JAVAX_JMS_QUEUE,
 * as every character that cannot stand in a Java name becomes '_'.
 */
public class EnumValueConverterDefaultImpl implements EnumValueConverter {
  public String convert(String javadocValue) {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < javadocValue.length(); i++) {
      char c = javadocValue.charAt(i);
      if (!Character.isLetterOrDigit(c)) {
        result.append('_');
        continue;
      }
      if (i > 0 && Character.isUpperCase(c)) {
        char previous = javadocValue.charAt(i - 1);
        boolean nextIsLower = i + 1 < javadocValue.length() && Character.isLowerCase(javadocValue.charAt(i + 1));
        // A new word starts after a lower-case letter, or at the last capital of an acronym.
        if (Character.isLowerCase(previous) || (Character.isUpperCase(previous) && nextIsLower)) {
          result.append('_');
        }
      }
      result.append(Character.toUpperCase(c));
    }
    return result.toString();
  }
}
