package com.bea.wls.ejbgen;

import com.bea.util.jam.JSourcePosition;

/**
 * A SourcePosition read from the source model; it may wrap null when no position is known.
 */
public class SourcePositionJamImpl implements SourcePosition {
    private final JSourcePosition m_position;

    public SourcePositionJamImpl(JSourcePosition position) {
        m_position = position;
    }

    public String format() {
        String result = "";
        if (null != m_position) {
            result = m_position.getSourceURI().getPath() + ":" + m_position.getLine() + ":";
        }

        return result;
    }
}
