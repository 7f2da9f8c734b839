package me.PM2.AdvancedCrates.utils;

// maps class, field and method names to the server's runtime names; an unmapped server keeps them as they are
public class ClassNameResolver {
    private ClassNameResolver() {
    }

    public static String resolve(final String className) {
        return className;
    }

    public static String resolveField(final Class<?> owner, final String fieldName) {
        return fieldName;
    }

    public static String resolveMethod(final String methodName, final Class<?> owner, final Class<?>[] parameterTypes) {
        return methodName;
    }
}
