/*
 * Holds an entity-cache-ref setting and writes it as XML: the cache name and concurrency strategy
 * go through addRequired, while cache-between-transactions and estimated bean size go through
 * addOptional, in that element order.
 */
package com.bea.wls.ejbgen;

public class EntityCacheRef {
    public EntityCacheRef(String name, String cs, String cbt, String ebs) {
        this.m_name = name;
        this.m_concurrencyStrategy = cs;
        this.m_cacheBetweenTransactions = cbt;
        this.m_estimatedBeanSize = ebs;
    }

    public void toXML(XMLStringBuffer xsb) {
        xsb.push("entity-cache-ref");
        xsb.addRequired("entity-cache-name", m_name);
        xsb.addRequired("concurrency-strategy", m_concurrencyStrategy);
        xsb.addOptional("cache-between-transactions", m_cacheBetweenTransactions);
        xsb.addOptional("estimated-bean-size",m_estimatedBeanSize);
        xsb.pop("entity-cache-ref");
    }

    private String m_name;
    private String m_concurrencyStrategy;
    private String m_cacheBetweenTransactions;
    private String m_estimatedBeanSize;
}
