package com.bea.wls.ejbgen;

/**
 * Where in the sources an error or a warning comes from.
 */
public interface SourcePosition {

    /**
     * @return "path:line:", or "" when the position is unknown.
     */
    public String format();
}
