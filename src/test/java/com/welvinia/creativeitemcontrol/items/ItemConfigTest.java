/*
 * Deserializes JSON with Gson and checks three things: that ItemType keeps each distinct
 * well-formed tag once and drops malformed ones, that it falls back to damage 0 when no damage is
 * given, and that ItemGroups keeps every group by name.
 */
package com.welvinia.creativeitemcontrol.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Builds the item config classes from JSON with Gson, as the plugin fills them from its config.
 */
class ItemConfigTest {

    private final Gson gson = new Gson();

    @Test
    void itemTypeKeepsEachWellFormedTagOnceAndItsDamage() {
        // The tag with a space after the colon parses to a tag equal to the first one, so it
        // counts once. The cut-off fourth tag is dropped, which leaves two of the four strings.
        ItemType item = gson.fromJson("{\"damage\":[1,2],\"tags\":[\"{Unbreakable:1b}\",\"{CustomModelData:3}\","
                + "\"{Unbreakable: 1b}\",\"{Unbreakable:\"]}", ItemType.class);

        Set<String> printed = item.getParsedTags().stream().map(Object::toString).collect(Collectors.toSet());
        assertEquals(2, item.getParsedTags().size());
        assertEquals(Set.of("{Unbreakable:1b}", "{CustomModelData:3}"), printed);
        assertEquals(Set.of((short) 1, (short) 2), item.getDamage());
    }

    @Test
    void itemTypeWithoutFieldsHasNoTagsAndDefaultDamage() {
        ItemType item = gson.fromJson("{}", ItemType.class);

        assertTrue(item.getParsedTags().isEmpty());
        // With no damage field in the JSON, the item reports the single damage value 0 rather than
        // an empty set.
        assertEquals(Set.of((short) 0), item.getDamage());
    }

    @Test
    void itemGroupsKeepsEachNamedGroup() {
        ItemGroups groups = gson.fromJson("{\"groups\":{\"tools\":{},\"blocks\":{}}}", ItemGroups.class);

        assertEquals(Set.of("tools", "blocks"), groups.getGroups().keySet());
    }
}
