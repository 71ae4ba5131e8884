/*
 * Declares an empty abstract base class for archives; it has no members.
 */
package com.app.main.library.support.data.archive;

public abstract class Archive {

}
