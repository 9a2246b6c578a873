// Example host, a stand-in for a Bukkit server: it does the server's part in starting this plugin and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleServer implements Server {

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final PluginManager pluginManager = new SimplePluginManager(new SimpleCommandMap());

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Reads plugin.yml from the class path, creates the main class it names with its description and enables it.
     */
    public static void main(String[] args) throws Exception {
        Bukkit.setServer(new ExampleServer());
        Map<String, String> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ExampleServer.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int colon = line.indexOf(':');
                // Only unindented key: value lines are kept, so nested sections such as commands
                // are skipped and quotes stay in the value; a real server reads plugin.yml as full
                // YAML.
                if (colon > 0 && !Character.isWhitespace(line.charAt(0))) {
                    values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        PluginDescriptionFile description = new PluginDescriptionFile(values.get("name"), values.get("version"),
                values.get("main"));
        JavaPlugin plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(description);
        LOGGER.info("Enabling " + description.getFullName());
        try {
            plugin.onEnable();
            LOGGER.info("Enabled " + description.getFullName());
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Could not enable " + description.getFullName(), t);
        }
    }
}
