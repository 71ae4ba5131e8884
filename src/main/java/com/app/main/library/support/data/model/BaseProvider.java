/*
 * Empty class that implements the empty Provider interface and adds no behavior.
 */
package com.app.main.library.support.data.model;

public class BaseProvider implements Provider {

}
