/*
 * Empty generic subclass of ModelBase that adds no members.
 */
package com.app.main.library.support.data.model;

public class BasicModel<T> extends ModelBase<T> {

}
