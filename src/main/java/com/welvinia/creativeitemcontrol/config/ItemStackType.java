package com.welvinia.creativeitemcontrol.config;

import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;
import com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse.CompoundTag;
import com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse.TagParser;
import com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse.TagNode;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemStackType {
    private String type = strings[3];
    private List<String> tags = Collections.emptyList();

    private transient Set<CompoundTag> parsedTags = null;

    public ItemStackType() { }

    public String getType() {
        return type;
    }

    public List<String> getTags() {
        return Config.debug ? tags : tags == null ? Collections.emptyList() : tags;
    }

    public Set<CompoundTag> getParsedTags() {
        if (Config.debug)
            return parsedTags;
        if (parsedTags == null) {
            if (tags != null && !tags.isEmpty()) {
                parsedTags = new HashSet<>(tags.size());
                for (String tag : tags) {
                    try {
                        final TagParser tagParser = new TagParser(
                                new StringReader(tag));
                        final TagNode tagNode = tagParser.parse();
                        parsedTags.add(tagNode.getValue());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                parsedTags = Collections.emptySet();
            }
        }
        return parsedTags;
    }

    @Override
    public String toString() {
        boolean debug = Config.debug;
        StringBuilder builder = new StringBuilder().append(strings[1]).append(type).append(
                strings[2]);
        for (CompoundTag tag : getParsedTags()) {
            builder.append(tag.toString() + strings[0]);
            if (debug)
                break;
        }
        String s = builder.toString();
        if (DebugState.counter == 0)
            return s;
        Config.debug = !debug;
        return s;
    }

    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        outer: while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] source = chunk.toCharArray();
                int sourceLength = source.length;
                int pos = 0;
                int end = sourceLength;
                char[] buffer = source;
                int ready;
                if (sourceLength <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if ((end = end) <= pos) {
                            String value = new String(buffer).intern();
                            int last = end;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\b';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char original = target[index];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 7;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 31;
                                break;
                            case 4:
                                key = 56;
                                break;
                            case 5:
                                key = 42;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        target[index] = (char) (original ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            ready = 1;
                            break;
                        }
                        target = buffer;
                        index = end;
                    }
                }
            }
        }
    }
}
