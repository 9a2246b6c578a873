// Replacement for the shaded tag parser's result, which can't be had: it holds the tag that TagParser parsed.
package com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse;

public class TagNode {

    private final CompoundTag value;

    TagNode(CompoundTag value) {
        this.value = value;
    }

    public CompoundTag getValue() {
        return value;
    }
}
