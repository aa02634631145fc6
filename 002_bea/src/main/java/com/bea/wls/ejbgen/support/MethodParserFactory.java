package com.bea.wls.ejbgen.support;

/**
 * The {@link MethodParser} instance factory, which
 * only returns an singleton instance.
 */
public final class MethodParserFactory {
	/**
	 * Built eagerly at class load; every caller shares one fully wired parser.
	 */
	private static final MethodParserFactory INSTANCE = new MethodParserFactory();
	private final MethodParser parser;

	private MethodParserFactory() {
		this.parser = initializeParser();
	}

	/**
	 * Returns the singleton instance.
	 * @return the {@link MethodParserFactory} singleton instance.
	 */
	public static MethodParserFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the singleton {@link MethodParser} instance.
	 * @return The singleton {@link MethodParser} instance.
	 */
	public MethodParser getMethodParser() {
		return parser;
	}

	/**
	 * Wiring order is converter, then parameters parser, then method parser. The setters exist
	 * only on the implementation classes, hence the casts.
	 */
	private MethodParser initializeParser() {
		ParameterTypeConverter converter = new ParameterTypeConverterImpl();
		ParametersParser p = new ParametersParserImpl();
		((ParametersParserImpl)p).setParameterTypeConverter(converter);

		MethodParser mp = new MethodParserImpl();
		((MethodParserImpl)mp).setParametersParser(p);
		return mp;
	}
}
