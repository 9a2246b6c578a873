// Replacement for the shaded parsed tag, which can't be had: it wraps adventure-nbt's compound tag.
package com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse;

import java.io.IOException;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/**
 * A parsed tag: equal to another for the same tag, and printed as its text form.
 */
public class CompoundTag {

    private final CompoundBinaryTag tag;
    private final String text;

    CompoundTag(CompoundBinaryTag tag) throws IOException {
        this.tag = tag;
        this.text = TagStringIO.get().asString(tag);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag && tag.equals(((CompoundTag) other).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
