package com.welvinia.creativeitemcontrol.items;

/**
 * A group of items, filed under its name in {@link ItemGroups}.
 */
public class ItemGroup {
}
