/*
 * Keeps a map of item groups keyed by string, created empty; construction also bumps the shared
 * ItemType.state whenever DebugState.counter is nonzero.
 */
package com.welvinia.creativeitemcontrol.items;

import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;

import java.util.HashMap;
import java.util.Map;

public class ItemGroups {
    private Map<String,ItemGroup> groups;

    public ItemGroups() {
        int state = ItemType.state;
        groups = new HashMap<>();
        if (DebugState.counter != 0) {
            ItemType.state = state + 1;
        }
    }

    public Map<String,ItemGroup> getGroups() {
        return groups;
    }
}
