/*
 * Package-private class that implements the empty EntryFilter interface and defines no members.
 */
package com.app.main.library.support.data.archiver;

class StubArchive implements EntryFilter {

}
