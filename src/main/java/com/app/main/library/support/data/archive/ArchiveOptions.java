/*
 * Declares an empty options class for archives; it holds no fields or methods.
 */
package com.app.main.library.support.data.archive;

public class ArchiveOptions {

}
