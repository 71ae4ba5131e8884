/*
 * Declares an empty interface; BaseProvider implements it.
 */
package com.app.main.library.support.data.model;

public interface Provider {

}
