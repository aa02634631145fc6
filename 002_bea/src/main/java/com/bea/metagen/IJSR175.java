package com.bea.metagen;

/**
 * This is so we can treat Annotation/AnnotationContainers all
 * in a generic manner.
 */

public interface IJSR175
    {
        public int getLineNumber();

        public String toJSR175();

        public String getTypeName();
        
    }
