/*
 * Reflection helpers: one reduces a Type to its raw Class, and the other tells whether a class is
 * a primitive, String, a boxed primitive or Void.
 */
package util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * 将type转为Class。type可能是class或parameterized type。其他类型直接抛出异常。
     */
    public static Class<?> toRawClass(Type type) {
        Type targetType = type;
        // Unwraps parameterized types until a Class remains; for example, Map<String,
        // List<Integer>> yields Map.class. Wildcards, type variables and generic arrays throw
        // IllegalArgumentException.
        while (!(targetType instanceof Class<?>)) {
            if (targetType instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) targetType;
                targetType = parameterizedType.getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }

        Class<?> clazz = (Class<?>) targetType;
        return clazz;
    }

    /**
     * 判断是否是系统自带的类型.没有对set list map进行判断,因此类型是set list map会返回false
     */
    public static boolean isSimpleType(Class<?> target) {
        // Primitive classes such as int.class return true before the boxed checks; a null target
        // throws NullPointerException here.
        if (target.isPrimitive()) {
            return true;
        }

        if (target.equals(String.class)) {
            return true;
        }
        if (target.equals(Integer.class)) {
            return true;
        }
        if (target.equals(Long.class)) {
            return true;
        }
        if (target.equals(Double.class)) {
            return true;
        }
        if (target.equals(Float.class)) {
            return true;
        }
        if (target.equals(Boolean.class)) {
            return true;
        }
        if (target.equals(Short.class)) {
            return true;
        }
        if (target.equals(Character.class)) {
            return true;
        }
        if (target.equals(Byte.class)) {
            return true;
        }
        if (target.equals(Void.class)) {
            return true;
        }

        // Every other class, including arrays and user-defined classes, returns false.
        return false;
    }
}
