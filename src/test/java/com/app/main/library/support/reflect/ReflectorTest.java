/*
 * Checks Reflector against small fixtures: Secret has only private constructors, Child inherits
 * Base's private method and field, and unknown names must raise ReflectionException.
 */
package com.app.main.library.support.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReflectorTest {

    static class Base {
        int value;

        private int twice(int x) {
            return 2 * x;
        }

        void clear() {
            value = 0;
        }
    }

    static class Child extends Base {
    }

    static class Secret {
        final String name;

        private Secret() {
            this("none");
        }

        private Secret(String name) {
            this.name = name;
        }
    }

    /**
     * getName gives the binary form with '$' for these nested classes, such as
     * ReflectorTest$Secret.
     */
    private static Reflector wrap(Class<?> type) {
        return Reflector.forName(type.getName());
    }

    @Test
    public void createsThroughPrivateConstructorsAndNullArguments() {
        Object secret = wrap(Secret.class).create().get();
        assertTrue(secret instanceof Secret);
        assertEquals("none", ((Secret) secret).name);
        // The cast makes varargs pass one null argument rather than a null array, so the
        // one-argument constructor runs and name stays null.
        assertNull(((Secret) wrap(Secret.class).create((Object) null).get()).name);
    }

    @Test
    public void invokesAndSetsThroughTheSuperclass() {
        Reflector child = wrap(Child.class).create();
        // twice is private on Base, so lookup must climb from Child; 3 doubled gives 6.
        assertEquals(6, (int) child.invoke("twice", Integer.valueOf(3)).get());
        // clear is void, yet the test expects the wrapped instance back.
        assertSame(child.get(), child.invokeNoArgs("clear").get());
        assertEquals(5, ((Child) child.setField("value", 5).get()).value);
        assertEquals("default", child.invokeOr("missing", "default").get());
    }

    @Test
    public void failuresAreReflectionExceptions() {
        assertThrows(ReflectionException.class, () -> Reflector.forName("no.such.Type"));
        assertThrows(ReflectionException.class, () -> wrap(Child.class).create().invoke("missing"));
    }
}
