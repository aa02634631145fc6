package com.bea.wls.ejbgen;

/**
 * Type of a numeric attribute. Its annotation member is a String, like every other attribute
 * without an enum: an int member would always carry a number, while the "Unspecified" default of a
 * String is what the tag readers treat as an absent attribute.
 */
public class IntegerTypeInfo extends StringTypeInfo {
}
