package com.app.main.library.support.data.archiver;

import java.io.File;

/**
 * Base class for file-backed archive readers/writers.
 */
public abstract class FileArchive implements EntryHandler {

    protected File file         = null;

}
