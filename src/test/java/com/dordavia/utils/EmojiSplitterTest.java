/*
 * Checks that EmojiSplitter.split puts each character on its own line, joined by newlines with
 * none at the end. Surrogate pairs and a trailing variation selector stay with their character,
 * and empty input gives an empty string.
 */
package com.dordavia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiSplitterTest {

    @Test
    public void oneCharacterOrEmojiPerLine() {
        assertEquals("a\nb\n\uD83D\uDE00\nc", EmojiSplitter.split("ab\uD83D\uDE00c"));
        assertEquals("", EmojiSplitter.split(""));
    }

    @Test
    public void variationSelectorStaysWithItsEmoji() {
        // The selector after the symbol stays on the same line as it.
        assertEquals("\u2764\uFE0F\nx", EmojiSplitter.split("\u2764\uFE0Fx"));
    }

    @Test
    public void unlistedSurrogatePairIsNotCut() {
        // Neither surrogate pair is cut between lines, including a pair the splitter has no entry
        // for.
        assertEquals("\uD83E\uDE77\n\uD840\uDC00", EmojiSplitter.split("\uD83E\uDE77\uD840\uDC00"));
    }
}
