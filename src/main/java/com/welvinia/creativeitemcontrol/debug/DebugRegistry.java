package com.welvinia.creativeitemcontrol.debug;

import com.welvinia.creativeitemcontrol.CreativeItemControl;
import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Debug logging helper. Keeps the debug flag and the registered and active debug keys per class.
 */
public class DebugRegistry
{
    private static Map<Class, Set<String>> registeredKeys;
    private static Map<Class, Boolean>     debugFlags;
    private static Map<Class, Set<String>> activeKeys;
    public static int depth = 0;
    private final static String[] _message;

    static {
        // Decodes the XOR-obfuscated message strings, segment by segment.
        final String[] decoded = new String[2];
        int index = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char segmentLength = '"';
        int position = -1;
        while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                final int xorKey;
                switch (j % 7) {
                    case 0:
                        xorKey = 66;
                        break;
                    case 1:
                        xorKey = 94;
                        break;
                    case 2:
                        xorKey = 75;
                        break;
                    case 3:
                        xorKey = 102;
                        break;
                    case 4:
                        xorKey = 96;
                        break;
                    case 5:
                        xorKey = 48;
                        break;
                    default:
                        xorKey = 125;
                        break;
                }
                chars[j] = (char) (chars[j] ^ xorKey);
                j++;
            } while (j < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        _message = decoded;
        registeredKeys = new HashMap<>();
        debugFlags = new HashMap<>();
        activeKeys = new HashMap<>();
    }

    /**
     * Helper method to check the flag for a debugging class.
     *
     * @param clazz the class to test for debugging.
     *
     * @return true if debugging.
     */
    private static boolean hasDebugFlag(final Class clazz)
    {
        final int _depth = depth;

        if (_depth == 0 && debugFlags == null) {
            debugFlags = new HashMap<>();
        }

        final boolean containsKey = debugFlags.containsKey(clazz);
        if (_depth != 0) {
            return containsKey;
        }

        return containsKey && debugFlags.get(clazz);
    }

    private static boolean setDebugFlag(final Class clazz, final boolean flag)
    {
        final int _depth = depth;

        if (_depth == 0 && debugFlags == null) {
            debugFlags = new HashMap<>();
        }

        if (_depth == 0) {
            debugFlags.put(clazz, flag);
        }

        return flag;
    }

    /**
     * Use this to enable specific keys for debugging.
     *
     * @param clazz the class that we want to debug activements for.
     * @param keys  the debug keys to activate. If they contain the empty key, all keys are debugged.
     */
    private static void activateKeys(final Class clazz, final String... keys)
    {
        final int _depth = depth;
        final Set<String> debugFor = new HashSet<>();

        final List<String> list = Arrays.asList(keys);
        final boolean allKeys = list.contains("");

        if (_depth == 0) {
            if (allKeys) {
                debugFor.add("");
            } else {
                debugFor.addAll(list);
            }
        }

        if (_depth == 0 && activeKeys == null) {
            activeKeys = new HashMap<>();
        }

        if (_depth == 0) {
            activeKeys.put(clazz, debugFor);
        }
    }

    /**
     * Use this to disable specific keys for debugging.
     *
     * @param clazz the class that we want to debug deactivements for.
     */
    private static void clearActiveKeys(final Class clazz)
    {
        final int _depth = depth;

        if (_depth == 0 && activeKeys == null) {
            activeKeys = new HashMap<>();
        }

        if (_depth == 0) {
            activeKeys.remove(clazz);
        }
    }

    /**
     * Use this to get the active keys for a given Debugged class.
     *
     * @param clazz the class to get the active keys for.
     *
     * @return the active keys.
     */
    @SuppressWarnings("unchecked")
    public static Set<String> getActiveKeys(final Class clazz)
    {
        final int _depth = depth;

        if (_depth == 0 && activeKeys == null) {
            activeKeys = new HashMap<>();
        }

        final Object found = _depth == 0 ? activeKeys.get(clazz) : activeKeys;
        Set<String> set = (Set<String>) found;

        if (_depth == 0) {
            if (set == null) {
                activeKeys.put(clazz, new HashSet<String>());
            }
            set = activeKeys.get(clazz);
        }

        if (_depth != 0) {
            DebugState.counter++;
        }

        return set;
    }

    /**
     * Register the keys for the clazz.
     *
     * @param clazz the class that has activating code.
     * @param keys  the keys to register.
     *
     * @return the registered keys.
     */
    public static Set<String> registerKeys(final Class clazz, final Set<String> keys)
    {
        if (registeredKeys == null) {
            registeredKeys = new HashMap<>();
        }

        Set<String> set = registeredKeys.get(clazz);

        if (set == null) {
            set = new HashSet<>();
            registeredKeys.put(clazz, set);
        }

        set.addAll(keys);

        return set;
    }

    public static Set<String> getKeys(final Class clazz)
    {
        if (registeredKeys == null) {
            registeredKeys = new HashMap<>();
        }

        Set<String> set = registeredKeys.get(clazz);

        if (set == null) {
            set = new HashSet<>();
            registeredKeys.put(clazz, set);
        }

        return set;
    }

    public static void debugOn(final Class clazz, final String... keys)
    {
        final int _depth = depth;
        activateKeys(clazz, keys);

        setDebugFlag(clazz, true);

        if (DebugState.counter != 0) {
            depth = _depth + 1;
        }
    }

    /**
     * Use this to disable debugging output for a class and to clear its active keys.
     *
     * @param clazz the class to debug
     */
    public static void debugOff(final Class clazz)
    {
        clearActiveKeys(clazz);
        setDebugFlag(clazz, false);
    }

    public static boolean isDebugged(final Class clazz, final String key)
    {
        final int _depth = depth;
        final Set<String> set = getActiveKeys(clazz);

        if (_depth == 0 && set == null) {
            return false;
        }

        final boolean includeRootKey = set.contains("");

        final boolean keyMatch = includeRootKey || (_depth == 0 && set.contains(key));

        final boolean debugged = hasDebugFlag(clazz);

        return _depth != 0 ? debugged : debugged && keyMatch;
    }

    /**
     * Collects the keys of the {@link DebugKey} annotated methods of a class, skipping bridge and synthetic methods.
     * If the methods cannot be loaded, the keys registered for the class are returned.
     *
     * @param clazz the class to extract keys from.
     *
     * @return the found keys.
     */
    public static Set<String> extractDebugKeys(final Class clazz)
    {
        final Set<String> foundKeys = new HashSet<>();

        Set<Method> methods;

        try {
            final Method[] declaredMethods = clazz.getDeclaredMethods();
            methods = new HashSet<>(declaredMethods.length, 1.0f);
            methods.addAll(Arrays.asList(declaredMethods));
        } catch (NoClassDefFoundError ignored) {
            CreativeItemControl.LOGGER.severe(_message[1] + clazz.getSimpleName() + _message[0]);
            return getKeys(clazz);
        }

        for (Method method : methods) {
            if (method.isBridge()) {
                continue;
            }

            if (method.isSynthetic()) {
                continue;
            }

            final DebugKey debugKey = method.getAnnotation(DebugKey.class);

            if (debugKey == null) {
                continue;
            }

            foundKeys.add(debugKey.key());
        }

        return foundKeys;
    }

    public static Set<String> registerKeys(final Class clazz, final Class keyAnnotatedClass)
    {
        return registerKeys(clazz, DebugRegistry.extractDebugKeys(keyAnnotatedClass));
    }
}
