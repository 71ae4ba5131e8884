package com.app.main.library.support.reflect;

/**
 * Stands in for the type of a null argument when matching parameters.
 */
class ReflectionConstants {
    private ReflectionConstants() {
    }
}
