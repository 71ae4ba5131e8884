/*
 * Defines the unchecked exception that the tar and zip archives throw in place of checked I/O
 * failures such as a missing file.
 */
package com.app.main.library.support.data.archiver;

/**
 * A catch-all exception for archivers.
 */
public class ArchiveException extends RuntimeException {

    public ArchiveException() {
        super();
    }

    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(Throwable t) {
        super(t);
    }

}
