/*
 * Splits a qualified class name into package and simple name, then uses an EJBPrefixSuffixManager
 * to derive the base name and bean class name from that simple name. Results come back as an
 * unmodifiable map keyed by InitializationKey.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.util.Assertion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BeanInitializerImpl implements BeanInitializer {

    private final EJBPrefixSuffixManager manager;

    public BeanInitializerImpl(EJBPrefixSuffixManager manager) {
        Assertion.notNull(manager, "EJBPrefixSuffixManager cannot be null");
        this.manager = manager;
    }

    public Map<InitializationKey, String> initialize(final String qualifiedName) {
        // An empty or missing name is rejected by the assertion before any parsing.
        Assertion.notEmpty(qualifiedName, "QualifiedName cannot be empty.");

        Map<InitializationKey, String> initializations = new HashMap<InitializationKey, String>();

        // package
        String packageName = initializePackage(qualifiedName);
        initializations.put(InitializationKey.PACKAGE, packageName);

        // name
        String name = initializeName(qualifiedName);
        initializations.put(InitializationKey.NAME, name);
        // setClassName must run before getBaseName and getBeanClassName, which read the manager's
        // state after this call.
        manager.setClassName(name);

        // base name
        String baseName = manager.getBaseName();
        initializations.put(InitializationKey.BASE_NAME, baseName);

        // bean class name
        String beanClassName = manager.getBeanClassName();
        initializations.put(InitializationKey.BEAN_CLASS_NAME, beanClassName);

        return Collections.unmodifiableMap(initializations);
    }

    private String initializePackage(String qualifiedName) {
        // Splits at the last dot: "a.b.FooBean" gives package "a.b", while "FooBean" has no dot
        // and gives a null package.
        int index = qualifiedName.lastIndexOf(".");
        return index != -1 ? qualifiedName.substring(0, index) : null;
    }

    private String initializeName(String qualifiedName) {
        int index = qualifiedName.lastIndexOf(".");
        // With no dot the whole string is the name; "a.b.FooBean" gives "FooBean".
        return index != -1 ? qualifiedName.substring(index + 1) : qualifiedName;
    }
}
