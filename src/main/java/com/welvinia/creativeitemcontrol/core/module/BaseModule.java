package com.welvinia.creativeitemcontrol.core.module;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public abstract class BaseModule {

    /**
     * Finds the concrete subclasses of a type among the classes in the plugin jar that a class was loaded from.
     *
     * @param type the type to find subclasses of
     * @param origin a class loaded from the plugin jar
     * @return the subclasses found, empty when the jar cannot be read
     */
    public static <T> List<Class<? extends T>> getSubClasses(Class<T> type, Class<?> origin) {
        List<Class<? extends T>> found = new ArrayList<>();
        // A plugin loaded from a directory rather than a jar makes JarFile throw, so the list
        // comes back empty.
        try (JarFile jar = new JarFile(new File(origin.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (!name.endsWith(".class")) {
                    continue;
                }
                try {
                    // The class is loaded without initialising it, so the scan runs no static
                    // blocks. "a/b/C.class" drops its six-character suffix and becomes "a.b.C".
                    Class<?> clazz = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                            origin.getClassLoader());
                    // Nested classes such as "Outer$Inner" count too when concrete. The list
                    // follows the jar's entry order.
                    if (clazz != type && type.isAssignableFrom(clazz) && !clazz.isInterface()
                            && !Modifier.isAbstract(clazz.getModifiers())) {
                        found.add(clazz.asSubclass(type));
                    }
                } catch (Throwable ignored) {
                    // a class whose dependencies are missing cannot be one of them
                }
            }
        } catch (IOException | URISyntaxException e) {
            // the jar cannot be read: no subclasses are found
        }
        return found;
    }

    /**
     * Calls a method without arguments on a target, public or not, declared on its class or a superclass.
     *
     * @return what the method returns
     */
    protected static Object invokeMethod(Object target, String method) throws ReflectiveOperationException {
        // The first declaration found going upward wins, so an override hides the superclass
        // method. Interface default methods are never found.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method declared = clazz.getDeclaredMethod(method);
                declared.setAccessible(true);
                return declared.invoke(target);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + method + "()");
    }
}
