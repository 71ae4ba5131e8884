/*
 * Defines the unchecked exception Reflector throws, wrapping reflective failures so callers need
 * no checked handling.
 */
package com.app.main.library.support.reflect;

public class ReflectionException extends RuntimeException {

    public ReflectionException() {
        super();
    }

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(Throwable throwable) {
        super(throwable);
    }
}
