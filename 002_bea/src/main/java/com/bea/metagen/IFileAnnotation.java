package com.bea.metagen;

import com.bea.sgen.ISGenContext;

/**
 * Something which can generate
 * an annotation class to the filesystem.
 */
public interface IFileAnnotation
    {
        /**
         * Writes one file.
         */
        public void generateFile(ISGenContext  c);
    }
