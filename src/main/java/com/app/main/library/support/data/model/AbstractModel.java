/*
 * Declares an empty abstract base class; ConcreteModel extends it.
 */
package com.app.main.library.support.data.model;

public abstract class AbstractModel {

}
