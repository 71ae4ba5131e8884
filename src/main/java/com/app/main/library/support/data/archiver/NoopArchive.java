/*
 * Package-private class that implements the empty EntryFilter interface and adds nothing.
 */
package com.app.main.library.support.data.archiver;

class NoopArchive implements EntryFilter {

}
