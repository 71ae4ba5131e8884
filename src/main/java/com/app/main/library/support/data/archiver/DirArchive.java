/*
 * Treats a directory on disk as an archive: the constructor wraps the path in a File, pushes a
 * root entry for it onto the entry stack, and leaves no entry current.
 */
package com.app.main.library.support.data.archiver;

import java.io.File;
import java.util.Stack;

/**
 * An archive backed by a directory on disk.
 */
public class DirArchive extends FileArchive {

    private Stack<DirEntry> entries = new Stack<>();
    private DirEntry currentEntry;

    public DirArchive(String pathToDirArchive) {
        file = new File(pathToDirArchive);
        entries.add(new DirEntry(this, file, true));
        currentEntry = null;
    }

}
