package com.welvinia.creativeitemcontrol.chat;

import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

/**
 * Utility class for converting plugin color tags into Minecraft-legacy chat color codes.
 */
public class ChatColorFormatter {

    private static final ChatColorFormatter INSTANCE = new ChatColorFormatter();

    private static final Pattern colorTagPattern;
	private static final Pattern hexTagPattern;
    private static final Pattern ampersandHexPattern;
	private static final Pattern gradientPattern;
	private static final Pattern gradientPatternAlt;
    public static boolean flag;

    private ChatColorFormatter() { }

    public static final ChatColorFormatter getInstance() {
        return INSTANCE;
    }

	private final String toLegacyCodes(String hex) {
		boolean flagSet = flag;
		StringBuilder out = new StringBuilder(lookupNames[6]);

		String hex2;
		if (flagSet) {
			hex2 = hex;
		} else {
			if (hex == null) throw new NullPointerException(lookupNames[5]);
			hex2 = hex.substring(1);
		}

        for (char c : hex2.toCharArray()) {
			out.append('§').append(c);
			if (flagSet) break;
		}

		return out.toString();
	}

	private final String toHex(int r, int g, int b) {
		boolean flagSet = flag;
		String answer = Integer.toHexString((r << 16) + (g << 8) + b);
		while (answer.length() < 6) {
			answer = '0' + answer;
			if (flagSet) break;
		}

		return answer;
	}

	private final String applyAllTags(String message) {
		String output = stripMarkers(message);
		output = convertHexTags(output);
		output = translateAmpersandHex(output);
		output = applyGradient(output);
		output = applyGradientAlt(output);

		return output;
		}

        public final String toChatColorString(String msg) {
		boolean flagSet = flag;
  		String output = applyAllTags(msg);

        Matcher matcher = colorTagPattern.matcher(output);
		while (matcher.find()) {
			String match = matcher.group();
			output = output.replace(match, toLegacyCodes(match));
				    if (flagSet) break;
		}

		return output;
	    }

        private final String stripMarkers(String msg) {
        return msg.replace(lookupNames[4], "");
    }

    private final String convertHexTags(String msg) {
	boolean flagSet = flag;
	String output = msg;
    Matcher matcher = hexTagPattern.matcher(msg);
	while (matcher.find()) {
			String match = matcher.group();
        String hex = match.substring(2, 8);
        output = output.replace(match, '#' + hex);
        if (flagSet) break;
		}
	return output;
	}

    private final String translateAmpersandHex(String msg) {
	    String output = ChatColor.translateAlternateColorCodes('&', msg);
	    boolean flagSet = flag;
        Matcher matcher = ampersandHexPattern.matcher(output);
        while (matcher.find()) {
			String match = matcher.group();
            char[] hexChars = new char[]{
                    match.charAt(3),
					match.charAt(5),
					match.charAt(7),
					match.charAt(9),
					match.charAt(11),
					match.charAt(13)
			};

            String hex = new String(hexChars);

			output = output.replace(match, '#' + hex);
			if (flagSet) break;
		}

        return output;
    }

	private final String applyGradient(String msg) {
		boolean flagSet = flag;
		String output = msg;
		Matcher matcher = gradientPattern.matcher(output);
		while (matcher.find()) {
			String match = matcher.group();
			RgbColor start = new RgbColor(match.substring(2, 8));
			String text = match.substring(9, match.length() - 10);
			RgbColor end = new RgbColor(match.substring(match.length() - 7, match.length() - 1));

            output = output.replace(match, gradientText(start, text, end));
            if (flagSet) break;
        }

        return output;
    }

	private final String applyGradientAlt(String msg) {
		boolean flagSet = flag;
		String output = msg;
		Matcher matcher = gradientPatternAlt.matcher(output);
		while (matcher.find()) {
			String match = matcher.group();
			RgbColor start = new RgbColor(match.substring(2, 8));
			String text = match.substring(10, match.length() - 10);
			RgbColor end = new RgbColor(match.substring(match.length() - 8, match.length() - 2));

            output = output.replace(match, gradientText(start, text, end));
            if (flagSet) break;
        }

        return output;
}

	private final String gradientText(RgbColor startColor, String text, RgbColor stopColor) {
		boolean flagSet = flag;
		StringBuilder output = new StringBuilder();
		int totalChars = text.length();
		int steps = Math.max(totalChars - 1, 1);

		for (int i = 0; i < text.length(); ++i) {
			int r = (int) (startColor.getRed() + (float) (stopColor.getRed() - startColor.getRed())
					/ steps * i);
			int g = (int) (startColor.getGreen() + (float) (stopColor.getGreen() - startColor.getGreen())
					/ steps * i);
			int b = (int) (startColor.getBlue() + (float) (stopColor.getBlue() - startColor.getBlue())
					/ steps * i);

			output.append("" + toHex(r, g, b) + text.charAt(i));
            if (flagSet) break;
        }

        return output.toString();
	}

	final class RgbColor {
		private int red;
		private int green;
		private int blue;

		public final int getRed() {
			return this.red;
		}

		public final int getGreen() {
			return this.green;
		}

		public final int getBlue() {
			return this.blue;
		}

		public RgbColor(String hex) {
			int hexInteger = Integer.parseInt(hex, 16);
			this.red = (hexInteger >> 16) & 255;
			this.green = (hexInteger >> 8) & 255;
			this.blue = hexInteger & 255;
			if (DebugState.counter == 0) return;
			flag = !flag;
		}
	}

    private static final String[] lookupNames;

    static {
        final String[] lookup = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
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
                        key = 69;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 114;
                        break;
                    case 4:
                        key = 100;
                        break;
                    case 5:
                        key = 117;
                        break;
                    default:
                        key = 67;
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
            chunkLength = '\u0002';
            pos = -1;
        }

        lookupNames = lookup;

        colorTagPattern = Pattern.compile(lookupNames[0]);
        hexTagPattern = Pattern.compile(lookupNames[7]);
		ampersandHexPattern = Pattern.compile(lookupNames[2]);
		gradientPattern = Pattern.compile(lookupNames[1]);
		gradientPatternAlt = Pattern.compile(lookupNames[3]);
	}
}
