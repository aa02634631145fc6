package com.bea.wls.ejbgen.support;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.GeneratedFileInfo;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Generates {@link java.io.PrintWriter} instances.
 */
public class PrintWriterFactory {

    /**
     * Opens output files and records which origin created each path, per factory instance.
     */
    private static final I18N res = I18N.getInstance();

    private final boolean ddOnlyGen;
    private final Map<JClass, GeneratedFileInfo> fileInfoMap;
    /**
     * A plain HashMap keyed by full path. It is guarded by the synchronized getWriter methods.
     */
    private final Map<String, String> createdFiles;

    public PrintWriterFactory(final boolean ddOnlyGen,
                              final Map<JClass, GeneratedFileInfo> fileInfoMap) {
        this.ddOnlyGen = ddOnlyGen;
        this.fileInfoMap = fileInfoMap;
        this.createdFiles = new HashMap<String, String>();
    }

    /**
     * Generates a File element.
     *
     * @param fullName        The full path of the file to create.
     * @param origin          The name of the class file that originated this output file -
     *                        used for error messages.
     * @param encoding        The name of the encoding to use. If empty, the system's
     *                        default encoding is used
     * @param type            the type.
     * @param jClass          the class used to look up the generated file information.
     * @return a {@link java.io.Writer} for the file.
     * @throws java.io.IOException error during IO operation.
     */
    public synchronized Writer getWriter(final String fullName, final String origin,
                                         final String encoding, final int type,
                                         final JClass jClass)
            throws IOException {
        // The duplicate check runs before any writer is created, and only the first origin for a
        // path is kept.
        avoidGenerateDuplicateFiles(fullName, origin);
        // Always built, because each decorated generator falls back to this plain writer.
        PrintWriterGenerator original = new PrintWriterGeneratorDefaultImpl(fullName, encoding);
        // try to generate the source files with extra information
        if (fileInfoMap == null || fileInfoMap.isEmpty()
                || !fileInfoMap.containsKey(jClass)) {
            return original.generate();
        }

        GeneratedFileInfo fileInfo = fileInfoMap.get(jClass);
        if (!ddOnlyGen) {
            // The codes select a generator: 1 remote bean, 2 local bean, 3 remote home, 4 local
            // home, 5 primary key, 10 value. Other codes use the plain writer.
            switch (type) {
                case 1:
                    return new PrintWriterGeneratorRemoteBeanImpl(fileInfo, original).generate();
                case 2:
                    return new PrintWriterGeneratorLocalBeanImpl(fileInfo, original).generate();
                case 3:
                    return new PrintWriterGeneratorRemoteHomeImpl(fileInfo, original).generate();
                case 4:
                    return new PrintWriterGeneratorLocalHomeImpl(fileInfo, original).generate();
                case 5:
                    return new PrintWriterGeneratorPrimaryKeyImpl(fileInfo, original).generate();
                case 10:
                    return new PrintWriterGeneratorValueImpl(fileInfo, original).generate();
                default:
                    break;
            }
        } else {
            // In descriptor-only mode, only value classes (type 10) get the extra file
            // information.
            if (type == 10) {
                return new PrintWriterGeneratorValueImpl(fileInfo, original).generate();
            }
        }
        return original.generate();
    }

    public synchronized Writer getWriter(final String fullName, final String origin,
                                         final String encoding) throws IOException {
        avoidGenerateDuplicateFiles(fullName, origin);
        return new PrintWriterGeneratorDefaultImpl(fullName, encoding).generate();
    }

    /**
     * Reports a second request for the same path with both origins. The first recorded origin is
     * never overwritten.
     */
    private void avoidGenerateDuplicateFiles(final String fullName, String origin) {
        if (createdFiles.containsKey(fullName)) {
            Utils.errorNoLineNumber(null, res.format("already-generated",
                    fullName,
                    createdFiles.get(fullName),
                    origin));
        } else {
            createdFiles.put(fullName, origin);
        }
    }
}
