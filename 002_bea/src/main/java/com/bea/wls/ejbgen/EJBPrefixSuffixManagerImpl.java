/*
 * Splits a simple class name into a matched suffix, a matched prefix and a base name, then
 * reassembles the bean class name from those pieces. Configured prefix and suffix come from the
 * global Options. When no distinct suffix is configured, "Bean" and then "EJB" are tried.
 * setClassName must run first; both getters throw IllegalStateException otherwise. All public
 * methods are synchronized on the instance, so a getter sees the fields of one complete
 * setClassName.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.util.Assertion;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class EJBPrefixSuffixManagerImpl implements EJBPrefixSuffixManager {


  private static final String SUFFIX_BEAN = "Bean";
  private static final String SUFFIX_EJB = "EJB";
  private static final String NULL_STRING = "";
  private String automaticEJBPrefix = NULL_STRING;
  private String automaticEJBSuffix = NULL_STRING;


  private String baseName;
  private String beanClassName;
  /**
   * LinkedHashSet keeps insertion order, so "Bean" is tried before "EJB".
   */
  private final Set<String> automaticSuffix;
  private boolean initialized = false;

  public EJBPrefixSuffixManagerImpl() {

    automaticSuffix = new LinkedHashSet<String>();
    automaticSuffix.addAll(Arrays.asList(doGetAutomaticSuffixes()));
  }

  /**
   * Qualified names are rejected. With no Options, "AccountBean" matches suffix "Bean", leaving
   * base "Account". The prefix is "", which startsWith always matches, so the bean class name is
   * "" + "Account" + "Bean".
   */
  public synchronized void setClassName(String className) {
    Assertion.notEmpty(className, "ClassName cannot be empty.");
    if (className.indexOf(".") >= 0) {
      throw new IllegalArgumentException("ClassName cannot be qualified name.");
    }
    // The suffix is stripped before the prefix is tested, so the prefix is matched against the
    // name without its suffix.
    this.baseName = initializeBaseName(className);
    // The pieces removed are the ones added back, so this always reproduces className.
    this.beanClassName = (getEJBPrefix() + baseName + getEJBSuffix());
    initialized = true;
  }

  public synchronized String getBaseName() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized, please set classname first.");
    }
    return baseName;
  }

  public synchronized String getBeanClassName() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized, please set classname first.");
    }
    return beanClassName;
  }

  private String initializeBaseName(final String className) {
    String workingName = className;
    if (matchEJBSuffix(workingName)) {
      workingName = workingName.substring(0, workingName.length() - getEJBSuffix().length());
    }
    if (matchEJBPrefix(workingName)) {
      workingName = workingName.substring(getEJBPrefix().length(), workingName.length());
    }
    return workingName;
  }

  /**
   * Besides answering, this records the matched prefix (or "") for getEJBPrefix.
   */
  private boolean matchEJBPrefix(String workingName) {
    String specifiedPrefix = doGetSpecifiedEJBPrefix();
    if (workingName.startsWith(specifiedPrefix)) {
      this.automaticEJBPrefix = specifiedPrefix;
      return true;
    } else {
      this.automaticEJBPrefix = NULL_STRING;
      return false;
    }
  }

  private String getEJBPrefix() {
    return automaticEJBPrefix;
  }

  /**
   * A configured suffix equal to "Bean" or "EJB" is treated as unset, so all automatic suffixes
   * are tried. Any other configured suffix, such as "Impl", is the only one tried: "FooBean" then
   * gets no suffix.
   */
  private boolean matchEJBSuffix(String workingName) {
    String specifiedSuffix = doGetSpecifiedEJBSuffix();
    String validSuffixProposal = automaticSuffix.contains(specifiedSuffix) ? NULL_STRING : specifiedSuffix;

    if (!Utils.isEmptyString(validSuffixProposal)) {
      if (workingName.endsWith(validSuffixProposal)) {
        this.automaticEJBSuffix = validSuffixProposal;
        return true;
      } else {
        this.automaticEJBSuffix = NULL_STRING;
        return false;
      }
    } else {
      for (String suffixProposal : automaticSuffix) {
        if (workingName.endsWith(suffixProposal)) {
          this.automaticEJBSuffix = suffixProposal;
          return true;
        }
      }
    }
    this.automaticEJBSuffix = NULL_STRING;
    return false;

  }

  private String getEJBSuffix() {
    return automaticEJBSuffix;
  }

  /**
   * @return specified ejb name prefix, or an empty string if none is set.
   */
   String doGetSpecifiedEJBPrefix() {
    if (Options.getInstance() == null) {
      return NULL_STRING;
    }

    final String ejbPrefix = Options.getInstance().getEJBPrefix();

    return ejbPrefix == null ? NULL_STRING : ejbPrefix;
  }

  /**
   * @return specified ejb name suffix, or an empty string if none is set.
   */
   String doGetSpecifiedEJBSuffix() {
    if (Options.getInstance() == null) {
      return NULL_STRING;
    }

    final String ejbSuffix = Options.getInstance().getEJBSuffix();

    return ejbSuffix == null ? NULL_STRING : ejbSuffix;
  }

  /**
   * Called from the constructor, so a subclass override runs before that subclass's own fields are
   * initialized.
   */
  String[] doGetAutomaticSuffixes() {
    return new String[]{SUFFIX_BEAN, SUFFIX_EJB};
  }
}
