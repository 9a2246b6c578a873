package com.welvinia.creativeitemcontrol.listener;

import com.welvinia.creativeitemcontrol.lib.util.Validate;
import com.welvinia.creativeitemcontrol.reflect.NmsReflection;
import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Registers listeners and can re-map an event handler's priority. <br><br> Offers support for PriorityKey mapped events.
 */
public class ListenerRegistrar {

    public static boolean reentrant;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0011';
        int offset = -1;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 70;
                        break;
                    case 4:
                        key = 29;
                        break;
                    case 5:
                        key = 110;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0007';
            offset = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    /**
     * Returns a list of all the event types in a given listener class.
     */
    public static List<Class<?>> getEventType(Class<?> listener) {
        List<Class<?>> types = new ArrayList<>();
        for (Method method : listener.getDeclaredMethods()) {
            for (Class<?> param : method.getParameterTypes()) {
                if (Event.class.isAssignableFrom(param)) {
                    types.add(param);
                }
            }
        }
        return types;
    }

    /**
     * A simple method to unregister a specific listener.
     */
    public static void unregisterListener(Listener listener) {
        HandlerList.unregisterAll(listener);
    }

    /**
     * Registers the given listener with the ability to individually override priorities of each event handler in the listener, based on keys passed in.
     *
     * @param listener the listener to register
     * @param plugin the owning plugin
     * @param priorities priorities by {@link PriorityKey} key, may be null
     * @return false if the listener's methods could not be read
     */
    public static boolean registerListeners(Listener listener, Plugin plugin, Map<String, EventPriority> priorities) {
        return ListenerRegistrar.registerListenersNew(listener, plugin, priorities);
    }

    /**
     * Old version of the listener registration code.
     */
    public static boolean registerListenersOld(Listener listener, Plugin plugin, Map<String, EventPriority> priorities) {
        Validate.notNull(plugin, strings[3]);
        Validate.notNull(listener, strings[13]);
        PluginManager manager = Bukkit.getPluginManager();
        Set<Method> methods;
        try {
            Method[] publicMethods  = listener.getClass().getMethods();
            Method[] privateMethods = listener.getClass().getDeclaredMethods();
            methods = new HashSet<Method>(publicMethods.length + privateMethods.length, 1.0f);
            /*
             * Add all public methods
             */
            for (Method publicMethod : publicMethods) {
                methods.add(publicMethod);
            }
            /*
             * Add all declared methods
             */
            for (Method privateMethod : privateMethods) {
                methods.add(privateMethod);
            }
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().severe(strings[5] + plugin.getDescription().getFullName() + strings[10] + listener.getClass() + strings[15] + e.getMessage() + strings[7]);
            return false;
        }
        for (Method method : methods) {
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            EventHandler eh;
            if ((eh = method.getAnnotation(EventHandler.class)) == null) {
                continue;
            }
            EventPriority priority;
            /*
             * Default priority
             */
            priority = eh.priority();
            PriorityKey pk;
            if ((pk = method.getAnnotation(PriorityKey.class)) != null && priorities != null && priorities.containsKey(pk.key())) {
                /*
                 * Override the priority
                 */
                priority = priorities.get(pk.key());
            }
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + strings[6] + method.toGenericString() + strings[8] + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            NmsReflection.getField(JavaPluginLoader.class, strings[0], true);
            method.setAccessible(true);
            /*
             * Register Event
             */
            manager.registerEvent(eventClass, listener, priority, (l, event) -> {
                try {
                    if (reentrant) {
                        return;
                    }
                    if (!eventClass.isAssignableFrom(event.getClass())) {
                        return;
                    }
                    method.invoke(l, event);
                } catch (Throwable t) {
                    throw new EventException(t.getCause());
                }
            }, plugin, eh.ignoreCancelled());
        }
        if (DebugState.counter != 0) {
            reentrant = !reentrant;
        }
        return true;
    }

    /**
     * New version of the listener registration code, this version modifies the EventHandler annotations to reflect the desired functionality.
     */
    public static boolean registerListenersNew(Listener listener, Plugin plugin, Map<String, EventPriority> priorities) {
        Validate.notNull(plugin, strings[9]);
        Validate.notNull(listener, strings[1]);
        PluginManager manager = Bukkit.getPluginManager();
        Set<Method> methods;
        try {
            Method[] publicMethods = listener.getClass().getMethods();
            Method[] privateMethods = listener.getClass().getDeclaredMethods();
            methods = new HashSet<>(publicMethods.length + privateMethods.length, 1.0F);
            for (Method publicMethod : publicMethods) methods.add(publicMethod);
            for (Method privateMethod : privateMethods) methods.add(privateMethod);
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().severe(strings[14] + plugin.getDescription().getFullName() + strings[12] + listener.getClass() + strings[11] + e.getMessage() + strings[4]);
            return false;
        }
        Iterator<Method> iterator = methods.iterator();

        while (iterator.hasNext()) {
            Method method = iterator.next();
            if (method.isBridge() || method.isSynthetic()) continue;
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null) {
                continue;
            }

            PriorityKey pk = method.getAnnotation(PriorityKey.class);
            if (pk != null && priorities != null && priorities.containsKey(pk.key())) {
                try {
                    EventPriority newPriority = priorities.get(pk.key());
                    boolean newIgnoreCancelled = eh.ignoreCancelled();

                    EventHandler newEh = new EventHandler() {
                        public Class<? extends Annotation> annotationType() {
                            return EventHandler.class;
                        }

                        public EventPriority priority() {
                            return newPriority;
                        }

                        public boolean ignoreCancelled() {
                            return newIgnoreCancelled;
                        }
                    };
                    // Swap in an EventHandler carrying the overridden priority.
                    Field field = Method.class.getDeclaredField(strings[2]);
                    field.setAccessible(true);
                    ((Map) field.get(method)).put(EventHandler.class, newEh);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        manager.registerEvents(listener, plugin);
        return true;
    }
}
