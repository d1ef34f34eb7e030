package com.ixmefen.util;

/**
 * Услужливо переосмысливает ряд функций {@link Object} в статические методы.
 */
public class ObjectUtils {

    /* **********************
     * Позволяет принимать null как аргумент и для него возвращать 0.
     */
    public static int hashCodeOf(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    public static boolean equalsSafe(Object o1, Object o2) {
        // Identity is tested first, so two nulls are equal and a single null is unequal.
        return o1 == o2 || (o1 != null && o2 != null && o1.equals(o2));
    }

    /**
     * Starts at 7 and folds each hash as hc*31 + h, with null as 0; int overflow wraps. One null
     * argument gives 217.
     */
    public static int combinedHash(Object... objects) {
        int hc = 7;
        for (Object o : objects) {
            hc = hc * 31 + hashCodeOf(o);
        }
        return hc;
    }

    public static boolean sameClass(Object o1, Object o2) {
        // Requires the exact class; a subclass instance does not match.
        return o1 == o2 || (o1 != null && o2 != null && o1.getClass() == o2.getClass());
    }

}
