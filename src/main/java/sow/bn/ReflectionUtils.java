/*
 * Wraps Java reflection for loading classes by name, reading declared fields, invoking declared
 * instance or static methods and building instances. Each member lookup goes through
 * getDeclaredField or getDeclaredMethod on the exact runtime class, so inherited members are not
 * found, and access is forced for the call and then restored in a finally block. Failure handling
 * differs: isClassPresent and newInstance swallow errors and return false or null, while
 * getFieldValue and the invoke methods propagate reflection exceptions, except that invokeStatic
 * returns null when the class cannot be found.
 */
package sow.bn;

import sow.h.Logger;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a collection of utility methods used for Reflection tasks.
 */
public final class ReflectionUtils {


    public static Class<?> classForName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Catches Throwable rather than only ClassNotFoundException, so linkage or static-initializer
     * errors raised while loading also count as absent.
     */
    public static boolean isClassPresent(String className) {
        try {
            classForName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }


    public static Object getFieldValue(Object owner, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        ArgChecks.checkNotNull(owner);
        ArgChecks.checkNotEmpty(fieldName);
        Class<?> cls = owner.getClass();
        // getDeclaredField searches only the owner's exact class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = cls.getDeclaredField(fieldName);
        boolean accessible = field.isAccessible();
        Object value;

        try {
            if (!accessible) {
                field.setAccessible(true);
            }

            value = field.get(owner);
        } finally {
            // Restoring the original flag in finally leaves the field's accessibility unchanged
            // even when get throws.
            field.setAccessible(accessible);
        }

        return value;
    }


    public static Object invokeMethod(Object owner, String methodName, Class<?>[] argsTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ArgChecks.checkNotNull(owner);
        ArgChecks.checkNotEmpty(methodName);
        Class<?> cls = owner.getClass();
        // argsTypes must match the declared parameter types exactly; a null or empty array selects
        // a no-argument method.
        Method method = cls.getDeclaredMethod(methodName, argsTypes);
        boolean accessible = method.isAccessible();
        Object result;

        try {
            if (!accessible) {
                method.setAccessible(true);
            }

            result = method.invoke(owner, args);
        } finally {
            method.setAccessible(accessible);
        }

        return result;
    }


    /**
     * Returns null for an empty name or unknown class; with null argsValues it uses the
     * no-argument constructor, otherwise the declared constructor matching argsTypes, and any
     * construction exception is swallowed so the result stays null.
     */
    public static Object newInstance(String className, Object[] argsValues, Class<?>... argsTypes) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        Class classManagerClazz = null;
        try {
            classManagerClazz = classForName(className);
        } catch (ClassNotFoundException e) {
            Logger.e("Reflector","createInstanceOfClassByClazzName name = " + className + ",  exception = " + e.getMessage());
        }
        if (classManagerClazz == null) {
            return null;
        }

        Object ret = null;
        try {
            if (argsValues == null) {
                ret = classManagerClazz.newInstance();
            } else {
                Constructor constructor = classManagerClazz.getDeclaredConstructor(argsTypes);
                boolean access = constructor.isAccessible();

                try {
                    if (!access) {
                        constructor.setAccessible(true);
                    }
                    ret = constructor.newInstance(argsValues);
                } finally {
                    constructor.setAccessible(access);
                }
            }
        } catch (Exception ignored) {
            // creation failures yield whatever was built so far
        }

        return ret;
    }

    /**
     * @param clz static class
     * @param methodName method name
     * @param argsTypes params type
     * @param argsValues params value
     * @return result object
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object invokeStaticMethod(Class clz, String methodName, Class<?>[] argsTypes, Object[] argsValues)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Unlike invokeStatic, clz is not null-checked, and the method is invoked with a null
        // receiver, so it must be static or invoke throws NullPointerException.
        Method method = clz.getDeclaredMethod(methodName, argsTypes);
        boolean accessible = method.isAccessible();
        Object ret;

        try {
            if (!accessible) {
                method.setAccessible(true);
            }
            ret = method.invoke(null, argsValues);
        } finally {
            method.setAccessible(accessible);
        }
        return ret;
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] argsTypes, Object[] argsValues)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ArgChecks.checkNotNull(className);
        ArgChecks.checkNotEmpty(methodName);
        Class classManagerClazz = null;
        try {
            // A missing class is only logged and becomes a null result, whereas a missing method
            // still throws NoSuchMethodException from invokeStaticMethod.
            classManagerClazz = classForName(className);
        } catch (ClassNotFoundException e) {
            Logger.e("Reflector","createInstanceOfClassByClazzName name = " + className + ",  exception = " + e.getMessage());
        }
        if (classManagerClazz == null) {
            return null;
        }
        return invokeStaticMethod(classManagerClazz, methodName, argsTypes, argsValues);
    }
}
