/*
 * Empty generic subclass of ModelBase with no members of its own.
 */
package com.app.main.library.support.data.model;

public class GenericModel<T> extends ModelBase<T> {

}
