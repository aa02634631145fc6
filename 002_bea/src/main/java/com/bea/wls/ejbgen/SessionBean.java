/*
 * Builds a session bean's descriptor data once, at construction, from the class's tags, then emits
 * it on request. The constructor passes to Bean and then calls readNewTags, which fills the
 * fields, decides stateful versus stateless, rejects tags that belong to the other kind and runs
 * verifyBean. generateDD and generateWLDD later read those fields, and the stateful flag picks
 * which elements and which descriptor section appear in both.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;

/**
 * Reads the session tag and writes the standard and the server-specific descriptor entries for it.
 */
public class SessionBean
	extends Bean
{
	private static final	I18N	m_res = I18N.getInstance();
	
	private boolean m_isStateful = false;
	/**
	 * The initial value doubles as the fallback passed when reading the transaction-type tag.
	 */
	private String m_transactionType = "Container";
	private String m_sfsbReplicationType = null;
	private String m_sfsbPersistentStoreDir = null;
	private String m_sfsbAllowConcurrentCalls = null;
	private String m_sfsbAllowRemoveDuringTransaction = null;
	private String m_sfsbCacheType = null;
	private String m_slsbIsClusterable = null;
	private String m_slsbBeanLoadAlgorithm = null;
	private String m_slsbCallRouterClassName = null;
	private String m_slsbMethodsAreIdempotent = null;

	public SessionBean( JClass classDoc, EJBGenContext context )
	{
		super( classDoc, Tags.SESSION, context );
		readNewTags();
	}
    
	/**
	 * Order matters here. The type must be known before the stateful/stateless tag checks, and
	 * verification runs last on the fully read values.
	 */
	private void readNewTags()
	{
		m_sfsbReplicationType        = getBeanAttribute( "replication-type" );
		m_slsbIsClusterable          = getBeanAttribute( "is-clusterable" );
		m_slsbCallRouterClassName    = getBeanAttribute( "call-router-class-name" );
		m_slsbMethodsAreIdempotent   = getBeanAttribute( "methods-are-idempotent" );
		m_slsbBeanLoadAlgorithm      = getBeanAttribute( "bean-load-algorithm" );
        
		m_sfsbCacheType                    = getBeanAttribute( "cache-type" );
        
		String type   = getBeanAttribute( "type" );
        
		// The tag value is compared case-insensitively with "stateful", so "Stateful" gives
		// stateful and any other value, such as "bean", gives stateless; with no tag the choice
		// comes from isSessionStateful.
		if( null != type )
			m_isStateful = type.equalsIgnoreCase( "stateful" );
		else
			m_isStateful = isSessionStateful(); // default from method signatures
        
		m_transactionType    = getBeanAttribute( "transaction-type", m_transactionType );
		m_sfsbPersistentStoreDir          = getBeanAttribute( "persistent-store-dir" );
		m_sfsbAllowConcurrentCalls        = getBeanAttribute( "allow-concurrent-calls" );
		m_sfsbAllowRemoveDuringTransaction= getBeanAttribute( "allow-remove-during-transaction" );


		// Only the first offending tag in the listed order is reported: a stateful bean with both
		// is-clusterable and bean-load-algorithm gets a message about is-clusterable alone.
		String illegalTag = null;
        
        if ( m_isStateful )
        {
            if ( null != getBeanAttribute( "max-beans-in-free-pool" ) )
                illegalTag = "max-beans-in-free-pool";
            else if ( null != getBeanAttribute( "initial-beans-in-free-pool" ) )
                illegalTag = "initial-beans-in-free-pool";
            else if ( null != m_slsbIsClusterable )
                illegalTag = "is-clusterable";
            else if ( null != m_slsbBeanLoadAlgorithm )
                illegalTag = "bean-load-algorithm";
            else if ( null != m_slsbCallRouterClassName )
                illegalTag = "call-router-class-name";
            else if ( null != m_slsbMethodsAreIdempotent )
                illegalTag = "methods-are-idempotent";
        }
        else // !m_isStateful
        {
            if ( null != m_sfsbReplicationType )
                illegalTag = "replication-type";
            else if ( null != getIdleTimeoutSeconds() )
                illegalTag = "idle-timeout-seconds";
        } 
        
        // The message names the bean kind and the offending tag, and is tied to the bean's name
        // and source position.
        if ( null != illegalTag )
            Utils.error( getEJBName(), getSourcePosition(), 
                         m_res.format( "illegal-tag", m_isStateful ? "Stateful" : "Stateless", illegalTag ) );
		
        
		verifyBean();
	}
    
	/**
	 * Read from the tag each time: the Bean constructor asks before this class's fields are set.
	 */
	public boolean isServiceEndpoint()
	{
		return null != getBeanAttribute( "service-endpoint" );
	}
    
	/**
	 * Writes the standard session element; the service-endpoint value is the raw tag text, and
	 * session-type follows the flag decided in readNewTags.
	 */
	public void generateDD( XMLStringBuffer xsb )
	{
		String sessionType = isStateful() ? "Stateful" : "Stateless";
		xsb.push( "session" );
		xsb.addRequired( "ejb-name", getEJBName() );
		generateRemote( xsb );
		generateLocal( xsb );
		xsb.addOptional( "service-endpoint", getBeanAttribute( "service-endpoint" ) );
		xsb.addRequired( "ejb-class", getFullName() );
		xsb.addRequired( "session-type", sessionType );
		xsb.addOptional( "transaction-type", m_transactionType );
		generateCommonElements( xsb );
		xsb.pop();
	}
    
	private boolean isStateful()
	{
		return m_isStateful;
	}
    
	/**
	 * ejb-name is written before, not inside, the kind-specific descriptor element, whose name is
	 * built from the flag, for example stateful-session-descriptor. Stateless beans get pool,
	 * timer and clustering output; stateful beans get cache, store directory, clustering and the
	 * two call-handling settings.
	 */
	public void generateWLDD( XMLStringBuffer xsb )
	{
		String sbDescriptor = "stateless";
        
		if( isStateful() )
			sbDescriptor = "stateful";
        
		xsb.addRequired( "ejb-name", getEJBName() );
		xsb.push( sbDescriptor + "-session-descriptor" );
        
		if( !isStateful() )
		{
			generatePool( xsb );
			generateTimer( xsb );
			generateStatelessSessionClustering( xsb );
		}
		else
		{
			generateStatefulCache( xsb );
			xsb.addOptional( "persistent-store-dir", getPersistentStoreDir() );
			generateStatefulSessionClustering( xsb );
			xsb.addOptional( "allow-concurrent-calls", getAllowConcurrentCalls() );
			xsb.addOptional( "allow-remove-during-transaction", getAllowRemoveDuringTransaction() );
		}
        
		xsb.pop( sbDescriptor + "-session-descriptor" );
		generatePostWebLogicEnterpriseBean( xsb );
	}
    
	/**
	 * True when hasParameterCreateMethod reports a create method taking parameters; used only when
	 * the type tag is absent.
	 */
	private boolean isSessionStateful()
	{
		return hasParameterCreateMethod();
	}
    
	/**
	 * The element appears only when at least one stateless clustering tag or a home tag is
	 * present, and home tags come first inside it.
	 */
	public void generateStatelessSessionClustering( XMLStringBuffer xsb )
	{
		if ((null != m_slsbIsClusterable)           || 
			(null != m_slsbBeanLoadAlgorithm)       ||
			(m_slsbCallRouterClassName != null)     ||
			(m_slsbMethodsAreIdempotent != null)    ||
			hasHomeTag() )
		{
			xsb.push( "stateless-clustering" );
            
			Boolean f = null;
			generateHomeTags( xsb );
             
			if( null != m_slsbIsClusterable )
			{
				// Any value other than a case-insensitive "true" is written as "false": "TRUE"
				// gives "true", while "yes" gives "false".
				f = new Boolean( "true".equalsIgnoreCase( m_slsbIsClusterable ) );
				xsb.addRequired( "stateless-bean-is-clusterable", f.toString() );
			}
             
			xsb.addOptional( "stateless-bean-load-algorithm", m_slsbBeanLoadAlgorithm );
			xsb.addOptional( "stateless-bean-call-router-class-name", m_slsbCallRouterClassName );
             
			if( null != m_slsbMethodsAreIdempotent )
			{
				// Same conversion as for is-clusterable.
				f = new Boolean( "true".equalsIgnoreCase( m_slsbMethodsAreIdempotent ) );
				xsb.addRequired( "stateless-bean-methods-are-idempotent", f.toString() );
			}
             
			xsb.pop( "stateless-clustering" );
		}
	}
    
	/**
	 * The cache element is written only when max-beans-in-cache or idle-timeout-seconds is set; a
	 * cache-type tag alone produces no output.
	 */
	public void generateStatefulCache( XMLStringBuffer xsb )
	{
		String mbi = getBeanAttribute( "max-beans-in-cache" );
		String its = getIdleTimeoutSeconds();
		String ct = getCacheType();
		if( null != mbi || null != its )
		{
			xsb.push( "stateful-session-cache" );
			xsb.addOptional( "max-beans-in-cache", mbi );
			xsb.addOptional( "idle-timeout-seconds", its );
			xsb.addOptional( "cache-type", ct );
			xsb.pop( "stateful-session-cache" );
		}
	}
    
	public void generateStatefulSessionClustering( XMLStringBuffer xsb )
	{
		// Written only when replication-type or a home tag is present, with home tags preceding
		// replication-type.
		if ( (null != m_sfsbReplicationType) || hasHomeTag() )
		{
			xsb.push( "stateful-session-clustering" );
            
			generateHomeTags( xsb );
             
			xsb.addOptional( "replication-type", m_sfsbReplicationType );
			xsb.pop( "stateful-session-clustering" );
		}
	}
    
	public String getAllowConcurrentCalls()
	{
		return m_sfsbAllowConcurrentCalls;
	}
    
	public String getPersistentStoreDir()
	{
		return m_sfsbPersistentStoreDir;
	}
    
	/**
	 * Values set here replace the tag values read at construction and are what generateWLDD
	 * writes.
	 */
	public void setAllowConcurrentCalls( String sfsbAllowConcurrentCalls )
	{
		m_sfsbAllowConcurrentCalls = sfsbAllowConcurrentCalls;
	}
    
	public void setPersistentStoreDir( String sfsbPersistentStoreDir )
	{
		m_sfsbPersistentStoreDir = sfsbPersistentStoreDir;
	}
    
	public String getAllowRemoveDuringTransaction()
	{
		return m_sfsbAllowRemoveDuringTransaction;
	}
    
	public String getCacheType()
	{
		return m_sfsbCacheType;
	}

	/**
	 * Read from the tag on every call rather than stored, and used both for the stateless check
	 * and for the stateful cache.
	 */
	private String getIdleTimeoutSeconds()
	{
		return getBeanAttribute( "idle-timeout-seconds" );
	}
}
