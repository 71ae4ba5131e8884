package com.app.main.library.support.reflect;

import com.app.main.library.support.log.Log2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A simple wrapper for Java reflection.  A class or class instance may be wrapped.
 *
 * Various common reflection tasks are completed for the developer, and if they fail,
 * the failure is wrapped in a ReflectionException.
 *
 * To use:
 * Call forName or forNameWithLoader to get a wrapped class, then chain create, invoke or
 * setField, and extract the wrapped object with get().
 *
 * When an invoked method returns void, the Reflector wraps the object the method was
 * called on, so evaluations can still be chained.
 */
public class Reflector {

    final Object target;
    private final boolean isClass;

    private Reflector(Class<?> clazz) {
        this.target = clazz;
        this.isClass = true;
    }

    private Reflector(Object object) {
        this.target = object;
        this.isClass = false;
    }

    private static Reflector wrapClass(Class<?> clazz) {
        return new Reflector(clazz);
    }

    private static Reflector wrapObject(Object object) {
        return new Reflector(object);
    }

    /*
     * Constructs an instance of Reflector already wrapping the named class.
     *      The class must exist, or a ReflectionException is thrown
     *
     * @param className The class name to wrap
     * @return A new instance of Reflector
     */
    public static Reflector forName(String className) {
        return wrapClass(loadClass(className, null));
    }


    /**
     * Constructs an instance of Reflector already wrapping the named class.
     *      When loading the class, this version will use the supplied classloader to load the class.
     *      The class must exist, or a ReflectionException is thrown.
     *
     * @param className The class name to wrap
     * @param classloader The classloader to use, or null for the default one
     * @return A new instance of Reflector
     */
    public static Reflector forNameWithLoader(String className, ClassLoader classloader) {
        return wrapClass(loadClass(className, classloader));
    }

    private static Reflector newInstance(Constructor<?> ctor, Object... args) {
        try {
            ctor.setAccessible(true);
            return wrapObject(ctor.newInstance(args));
        } catch (Exception e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
    }

    private static Reflector invokeMethod(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            Object result = method.invoke(target, args);
            return method.getReturnType() == void.class ? wrapObject(target) : wrapObject(result);
        } catch (Exception e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
    }

    private static Constructor<?> findConstructor(Class<?> clazz, Class<?> param[]) {
        try {
            return clazz.getConstructor(param);

        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (Exception e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?> param[]) {
        try {
            return clazz.getDeclaredMethod(name, param);
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
        return null;
    }

    private static boolean parametersMatch(Class<?> classes[], Class<?> types[]) {
        if (classes.length != types.length) {
            return false;
        }

        for (int i = 0; i < types.length; i++) {
            // a null argument matches any parameter type
            if (types[i] != ReflectionConstants.class) {
                Class<?> clazz = boxed(classes[i]);
                if (!clazz.isAssignableFrom(boxed(types[i]))) {
                    return false;
                }

            }
        }

        return true;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == null)
            return null;

        if(type.isPrimitive()) {
            if(boolean.class == type) {
                type = Boolean.class;
            } else if(int.class == type) {
                type = Integer.class;
            } else if(long.class == type) {
                type = Long.class;
            } else if(short.class == type) {
                type = Short.class;
            } else if(byte.class == type) {
                type = Byte.class;
            } else if(double.class == type) {
                type = Double.class;
            } else if(float.class == type) {
                type = Float.class;
            } else if(char.class == type) {
                type = Character.class;
            } else if(void.class == type) {
                type = Void.class;
            } else
                type = null;
        }

        return type ;
    }

    private static Class<?> loadClass(String name, ClassLoader classLoader) {
        try {
            return classLoader == null ? Class.forName(name) : Class.forName(name, true, classLoader);
        } catch (ClassNotFoundException e) {
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(e);
        }
    }

    private static Class<?>[] typesOf(Object... args) {
        Class<?> a[];
        if (args == null) {
            a = new Class[0];
        } else {
            a = new Class[args.length];
            for (int i = 0; i < a.length; i++) {
                a[i] = (args[i] == null) ? ReflectionConstants.class : args[i].getClass();
            }
        }
        return a;
    }



    private Class<?> getType() {
        return isClass ? (Class<?>) target : target.getClass();
    }

    /**
     * Sets a field in the wrapped object to the nominated value
     * @param fieldName    The field name to write to
     * @param value        The value to set the field to
     * @return                The Reflector that was originating the call
     */
    public final Reflector setField(String fieldName, Object value) {
        try {
            Class<?> type = getType();
            if (type == null) {
                throw new ReflectionException(Log2.message("", ""));
            }
            for (; type != null; type = type.getSuperclass()) {
                {
                    Field field = findField(type, fieldName);
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(target, value instanceof Reflector ? ((Reflector) value).target : value);
                        return this;
                    }
                }

            }
            Log2.message("", "");
            Log2.message("", "");
            Log2.message("", "");
            throw new ReflectionException(Log2.message("", ""));
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }



    /**
     * Invokes a method, returning the evaluated result, or the wrapped target if there is no return, e.g. void
     *
     * @param method the method to invoke
     * @param args    zero or more arguments to the method
     * @return                an instance of Reflector that wraps the result.  Call get() to obtain the raw object.
     */
    public final Reflector invoke(String method, Object... args) {

        Class<?> types[] = typesOf(args);
        Method m = null;
        Class<?> type = getType();
        if (type == null) {
            throw new ReflectionException(Log2.message("", ""));
        }

        for (; type != null; type = type.getSuperclass()) {
            m = findMethod(type, method, types);
            if (m != null) {
                return invokeMethod(m, isClass ? null : target, args);
            }
        }

        for (type = getType(); type != null; type = type.getSuperclass()) {
            for (Method testM : type.getDeclaredMethods()) {
                if (testM.getName().equals(method) && parametersMatch(testM.getParameterTypes(), types)) {
                    m = testM;
                    break;
                }
            }
            if (m != null) {
                return invokeMethod(m, isClass ? null : target, args);
            }
        }

        Log2.message("", "");
        Log2.message("", "");
        Log2.message("", "");
        throw new ReflectionException(Log2.message("", ""));
    }

    /**
     * Invokes a method if it’s possible, otherwise it returns a given default value.
     *
     * @param method the method to invoke
     * @param defaultValue the value to wrap if the method can't be invoked
     * @param args    zero or more arguments to the method
     * @return                either the called method’s result, or the provided default value.
     */
    public final <T> Reflector invokeOr(String method, T defaultValue, Object... args) {
        try {
            return invoke(method, args);
        } catch (ReflectionException e) {
            return wrapObject(defaultValue);
        }
    }

    /**
     * Invokes a method on the wrapped target with no args.
     *
     * @param methodNameToCall The name of the method to invoke
     * @return The return value of that method or this, if the return value was void
     */

    public final Reflector invokeNoArgs(String methodNameToCall) {
        return invoke(methodNameToCall);
    }

    /**
     * Instantiates a class by calling a matching constructor.
     *
     * @param args    0 or more arguments to pass to the constructor
     * @return            An instance of Reflector wrapping the new object
     */
    public final Reflector create(Object... args) {
        Class<?> types[] = typesOf(args);
        Constructor<?> c = null;

        // First look for a public constructor
        Class<?> type = getType();
        if (type == null) {
            throw new ReflectionException(Log2.message("", ""));
        }

        c = findConstructor(type, types);
        if (c != null) {
            return newInstance(c, args);
        }

        // If not any public, try to look for a private constructor
        for (Constructor<?> testC : type.getDeclaredConstructors()) {
            if (parametersMatch(testC.getParameterTypes(), types)) {
                c = testC;
                break;
            }
        }
        if (c != null) {
            return newInstance(c, args);
        }

        Log2.message("", "");
        Log2.message("", "");
        Log2.message("", "");
        throw new ReflectionException(Log2.message("", ""));
    }

    /**
     * Instantiates a class by calling the default (no args) constructor
     *
     * @return                an instance of Reflector, wrapping the object
     */
    public final Reflector newDefault() {
        return create();
    }

    /**
     * Retrieve the instance wrapped in the Reflector.
     *
     * If it’s a class, it returns the class object.
     * If it’s an object, it returns the object.
     *
     * @return    The wrapped object, or class
     */
    @SuppressWarnings("unchecked")
    public final <T> T get() {
        return (T) target;
    }
}
