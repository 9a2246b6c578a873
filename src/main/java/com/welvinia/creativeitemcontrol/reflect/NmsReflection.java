package com.welvinia.creativeitemcontrol.reflect;

import com.welvinia.creativeitemcontrol.CreativeItemControl;
import com.welvinia.creativeitemcontrol.core.util.server.ServerInfo;
import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.Constants;
import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.NameResolver;
import com.welvinia.creativeitemcontrol.core.module.BaseModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NmsReflection extends BaseModule {

    private static String serverVersion;

    private static MethodHandle getHandleMethod;

    private static Map<String, Class<?>> classCache;
    private static List<String> packageNames;
    private static boolean packagesLoaded;
    private static String[] fallbackNames;

    private static String[] handleMethodNames;

    private static MethodHandle chatComponentFactory = null;
    private static final String[] lookupNames;

    static {
        String[] lookup = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        boolean lastPart = false;
        // Decodes the packed lookup strings chunk by chunk
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 18;
                        break;
                    case 4:
                        key = 100;
                        break;
                    case 5:
                        key = 110;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            lookup[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u000b';
            pos = -1;
        }

        lookupNames = lookup;

        serverVersion = ServerInfo.getServerVersion();

        MethodHandle handle = null;
        try {
            Class<?> obcCraftPlayer = getOBCClass(lookupNames[4]);
            Class<?>[] noParams = new Class<?>[0];
            Method getHandle = obcCraftPlayer.getMethod(NameResolver.mapMethodName(lookupNames[10], obcCraftPlayer, noParams), noParams);
            handle = MethodHandles.lookup().unreflect(getHandle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        getHandleMethod = handle;
        fallbackNames = new String[0];

        handleMethodNames = new String[]{lookupNames[6], lookupNames[2]};

        // We need to get the chat component generator by NMS
        MethodHandle chatComponentHandle = null;
        try {
            getNMSClass(lookupNames[1]);
            Class<?> nmsClass = getNMSClass(lookupNames[3]);

            Class<?>[] factoryParams = {String.class};
            Method factoryMethod = nmsClass.getDeclaredMethod(NameResolver.mapMethodName("", nmsClass, factoryParams), factoryParams);
            chatComponentHandle = MethodHandles.lookup().unreflect(factoryMethod);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        chatComponentFactory = chatComponentHandle;
    }

    public static Object getNMSPlayer(Player player) {
        try {
            return getHandleMethod.invoke(player);
        } catch (Throwable e) {
            if (CreativeItemControl.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static void loadPackageNames() {
        if (packagesLoaded) {
            return;
        }

        // Collects the loaded package names that start with a known prefix
        packageNames = new ArrayList<>();


    // Get all defined packages from the server:
        Package[] ps = null;
        try {
            ps = Bukkit.class.getClassLoader().getDefinedPackages();
        } catch (Throwable e1) {
            try {
                ps = (Package[]) invokeMethod(Bukkit.class.getClassLoader(), lookupNames[9]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (ps != null) {
            for (Package p : ps) {
                String pName = p.getName();
                if (pName.startsWith(lookupNames[8])) {
                    packageNames.add(pName);
                }
            }
        }

        //empty cache
        classCache = new HashMap<>();

        packagesLoaded = true;
    }

    public static Class<?> getNMSClass(String clazz) {
        loadPackageNames();

        Class<?> clz = classCache.get(clazz);

        if (clz == null) {

            // Try to look in each known root
            for (String pack : packageNames) {
                try {
                    clz = Class.forName(NameResolver.mapClassName(pack + "" + clazz));
                    if (clz != null) {
                        // Return hit and cache the results
                        classCache.put(clazz, clz);
                        return clz;
                    }
                } catch (Exception nf) {
                    // Expected exception for wrong packages
                    if (CreativeItemControl.DEBUG) {
                        nf.printStackTrace();
                    }
                }
            }
        }
        // Return last result
        return clz;
    }

    public static Class<?> getNMSClass(String name, String legacyPackage) {
        // The second argument is ignored
        return getNMSClass(name);
    }

    public static Class<?> getOBCClass(String name) {
        String fullName = lookupNames[7] + serverVersion + "" + name;
        Class<?> clz = null;
        try {
            clz = Class.forName(NameResolver.mapClassName(fullName));
        } catch (Exception e) {
            if (CreativeItemControl.DEBUG) {
                e.printStackTrace();
            }
        }
        return clz;
    }

    public static Field getField(Class<?> clazz, String name, boolean accessible) {
        try {
            Field field = clazz.getDeclaredField(name);
            if (accessible) {
                field.setAccessible(true);
            }
            return field;
        } catch (Exception e) {
            if (CreativeItemControl.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static Object getHandle(Object player) {
        try {
            Class<?> type = player.getClass();
            Class<?>[] noParams = new Class<?>[0];
            Method getHandle = type.getDeclaredMethod(NameResolver.mapMethodName(lookupNames[0], type, noParams), noParams);
            getHandle.setAccessible(true);
            return getHandle.invoke(player);
        } catch (ReflectiveOperationException t) {
            return null;
        }
    }

    public static BufferedReader getJarReader(Class<?> clz, URL jar) {
        String source = clz.getName().replace('.', '/') + lookupNames[5];
        try {
            CodeSource codeSource = clz.getProtectionDomain().getCodeSource();
            if (codeSource != null) {
                URL rawPath = codeSource.getLocation();
                File jarFile = new File(rawPath.toURI());
                JarFile jf = new JarFile(jarFile);
                try (JarInputStream jis = new JarInputStream(new FileInputStream(jarFile))) {
                    for (JarEntry e = jis.getNextJarEntry(); e != null; e = jis.getNextJarEntry()) {
                        if (e.getName().equals(source)) {
                            return new BufferedReader(new InputStreamReader(jf.getInputStream(e)));
                        }
                    }
                } catch (Exception ex) {
                    jf.close();
                    throw ex;
                }
                jf.close();
            }
            return null;
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Creates a chat component from the given text through the NMS factory method.
     *
     * @param text Text for the chat component
     */
    public static Object getIChatBaseComponent(String text) {
        int mode = Constants.mode;
        Object obj = null;
        // Any non-zero mode hands back the factory handle itself
        if (mode != 0) {
            return chatComponentFactory;
        }
        try {
            if (chatComponentFactory != null) {

                obj = chatComponentFactory.invoke("" + text + "");
            }
        } catch (Throwable e) {
            if (e instanceof InvocationTargetException) {
                ((InvocationTargetException) e).getTargetException().printStackTrace();
                return obj;
            }
            e.printStackTrace();
        }
        return obj;
    }

}
