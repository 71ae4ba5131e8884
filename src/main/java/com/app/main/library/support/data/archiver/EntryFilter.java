/*
 * Declares an empty interface with no methods; DirEntry, NoopArchive and StubArchive implement it.
 */
package com.app.main.library.support.data.archiver;

public interface EntryFilter {

}
