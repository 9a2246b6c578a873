package com.welvinia.creativeitemcontrol.core.util.internal.shared.state;

/**
 * Gives the names that the running server uses for classes and methods. This build carries no mapping table,
 * so each name is the one given.
 */
public class NameResolver {

    public static String mapClassName(String className) {
        return className;
    }

    /**
     * owner and parameterTypes are ignored.
     */
    public static String mapMethodName(String methodName, Class<?> owner, Class<?>[] parameterTypes) {
        return methodName;
    }
}
