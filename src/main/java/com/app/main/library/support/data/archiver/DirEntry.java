/*
 * Holds one file of a directory archive together with the archive that owns it and two public
 * flags; every new entry starts unvisited and active.
 */
package com.app.main.library.support.data.archiver;

import java.io.File;

/**
 * An entry of a directory archive.
 */
class DirEntry implements EntryFilter {

    final DirArchive owner;
    public File file;
    public boolean visited;
    public boolean active;

    public DirEntry(DirArchive owner, File f, boolean ar) {
        this.owner = owner;
        this.file = f;
        visited = false;
        active = true;
    }

}
