/*
 * Reads or writes gzip-compressed tar data through the Apache Ant tar streams. Each constructor
 * opens one direction only: the InputStream and file-name forms set tarIn and leave tarOut null,
 * while the OutputStream form sets tarOut and leaves tarIn null. Opening failures are rethrown as
 * the unchecked ArchiveException, so callers never handle checked I/O exceptions.
 */
package com.app.main.library.support.data.archiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;

/**
 * An archive reader/writer for gzipped tar archives (*.tar.gz).
 */
public class TarArchive extends FileArchive {

    /**
     * Exactly one of these two streams is non-null, depending on which constructor built the
     * instance.
     */
    private TarInputStream tarIn     = null;
    private TarOutputStream tarOut   = null;


    /**
     * GZIPInputStream reads the gzip header while it is constructed, so input that is not gzip
     * data fails here and surfaces as an ArchiveException.
     */
    public TarArchive(InputStream inputStream) {
        try {
            tarIn = new TarInputStream(new GZIPInputStream(inputStream));
        } catch (FileNotFoundException e) {
            throw new ArchiveException(e);
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    /**
     * GZIPOutputStream writes its header while it is constructed, so an IOException here comes
     * from the caller's stream.
     */
    public TarArchive(OutputStream outputStream) {
        try {
            tarOut = new TarOutputStream(new GZIPOutputStream(outputStream));
            // long entry names are written with the GNU extension
            tarOut.setLongFileMode(TarOutputStream.LONGFILE_GNU);
        } catch (FileNotFoundException e) {
            throw new ArchiveException(e);
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    /**
     * Opens the named file for reading; if the file is missing, the constructor throws
     * ArchiveException.
     */
    public TarArchive(String fileName) {
        this(fileName, false);
    }

    private TarArchive(String filename, boolean flagSentinel) {
        file = new File(filename);
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            tarIn = new TarInputStream(new GZIPInputStream(fileIn));
        } catch (FileNotFoundException e) {
            throw new ArchiveException(e);
        } catch (IOException e){
            // This branch runs only after FileInputStream has opened, because its own failure is
            // caught above, so fileIn is non-null. It is closed here because no wrapper exists yet
            // for a caller to close, and a failure to close is ignored so that the original error
            // is the one reported.
            try {
                fileIn.close();
            } catch (IOException closeFailure) {
            }
            throw new ArchiveException(e);
        }
    }

}
