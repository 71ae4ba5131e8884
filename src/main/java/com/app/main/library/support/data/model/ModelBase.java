/*
 * Empty generic abstract base implementing Identifiable; BasicModel, GenericModel and TypedModel
 * extend it.
 */
package com.app.main.library.support.data.model;

public abstract class ModelBase<T> implements Identifiable {

}
