/*
 * Opens a ZIP file for reading by wrapping a FileInputStream in a ZipInputStream; a missing file
 * surfaces as the unchecked ArchiveException.
 */
package com.app.main.library.support.data.archiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * An archive reader/writer for ZIP format.
 */
public class ZipArchive extends FileArchive {

    private ZipOutputStream zipOut        = null;
    private ZipInputStream  zipIn         = null;

    public ZipArchive(String filename) {
        this(filename, false);
    }

    /**
     * ZipInputStream reads nothing while it is constructed, so a corrupt ZIP is not detected here,
     * unlike the gzip header check in the tar reader.
     */
    private ZipArchive(String filename, boolean flagSentinel) {
        file = new File(filename);
        try {
            zipIn = new ZipInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new ArchiveException(e);
        }

    }

}
