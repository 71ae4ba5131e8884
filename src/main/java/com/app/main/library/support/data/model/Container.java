/*
 * Declares an empty generic interface that defines no methods.
 */
package com.app.main.library.support.data.model;

public interface Container<T> {

}
