/*
 * Keeps no state, so every call returns its text argument, null included, whatever the key.
 */
package com.app.main.library.support.log;

/**
 * Stands where the code hides its own strings: gives back the first argument as it
 * stands and decodes nothing.
 */
public class Log2 {

    public static String message(String text, String key) {
        return text;
    }
}
