// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit;

public final class ChatColor {

    private static final char COLOR_CHAR = '\u00A7';

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() { }

    /**
     * Turns each alternate character that stands before a colour or format code into the section sign.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Codes keep their case here, while Bukkit lowers them.
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
            }
        }
        return new String(chars);
    }
}
