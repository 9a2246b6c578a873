/*
 * Holds an item type's damage values and raw tag strings, parsing the tags once into a cached set
 * of CompoundTag values. The static state, raised by ItemGroups, makes construction bump
 * DebugState.counter and makes getParsedTags return the cache without parsing.
 */
package com.welvinia.creativeitemcontrol.items;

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

public class ItemType {
    
    /**
     * Shared set holding only damage 0, used by any instance whose damage is never replaced.
     */
    private static final Set<Short> DEFAULT_DAMAGE = Collections.singleton((short) 0);
    
    private Set<Short> damage = DEFAULT_DAMAGE;
    private List<String> tags = Collections.emptyList();

    private transient Set<CompoundTag> parsedTags = null;

    /**
     * Any nonzero value, across all instances, changes both the constructor and getParsedTags.
     */
    public static int state;

    public ItemType() {
        if (state != 0) {
            DebugState.counter++;
        }
    }
    
    public Set<Short> getDamage() {
        return damage;
    }

    public Set<CompoundTag> getParsedTags() {
        // The cache comes back as is, so it is null if never filled.
        if (state != 0) {
            return parsedTags;
        }
        if (parsedTags == null) {
            if (tags != null && !tags.isEmpty()) {
                parsedTags = new HashSet<>(tags.size());
                for (String tag : tags) {
                    try {
                        TagParser parser = new TagParser(new StringReader(tag));
                        TagNode node = parser.parse();
                        parsedTags.add(node.getValue());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null or empty tag list caches an immutable empty set.
                parsedTags = Collections.emptySet();
            }
        }
        return parsedTags;
    }

}
