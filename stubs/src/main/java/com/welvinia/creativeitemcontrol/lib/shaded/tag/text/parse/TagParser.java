// Replacement for the shaded tag parser, which can't be had: it hands the parsing on to adventure-nbt's TagStringIO.
package com.welvinia.creativeitemcontrol.lib.shaded.tag.text.parse;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import net.kyori.adventure.nbt.TagStringIO;

/**
 * Parses the text form of an item's NBT compound, such as {@code {Unbreakable:1b}}.
 */
public class TagParser {

    private final Reader reader;

    public TagParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * @throws IOException when the text cannot be read or is no well-formed tag
     */
    public TagNode parse() throws IOException {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        try {
            return new TagNode(new CompoundTag(TagStringIO.get().asCompound(text.toString())));
        } catch (RuntimeException e) {
            // adventure-nbt runs past the end of a cut-off tag instead of reporting it
            throw new IOException("Malformed tag: " + text, e);
        }
    }
}
