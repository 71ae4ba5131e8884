/*
 * Empty generic subclass of ModelBase that declares nothing.
 */
package com.app.main.library.support.data.model;

public class TypedModel<T> extends ModelBase<T> {

}
