/*
 * Handles a segmentation request passed as marshalled bytes holding a script kind and a text, and
 * returns marshalled bytes listing text segments. handle picks a BreakIterator from the kind and
 * the API level and walks its boundaries into Segment records. It then writes a count, followed by
 * start, length and a word-like flag for each segment.
 */
package com.alvaza.internal.editor.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

public class WordSegmenter implements EnhanceVideoEditor.FilterFeature {

    /**
     * One span from boundary to boundary, in UTF-16 units; the static getters take the segment as
     * an argument.
     */
    public static class Segment {
        private final int start;
        private final int length;
        private final boolean wordLike;

        public Segment(int start, int len, boolean b) {
            this.start = start;
            length = len;
            wordLike = b;
        }

        public static int getStart(Segment segment) {
            return segment.start;
        }

        public static boolean isWordLike(Segment segment) {
            return segment.wordLike;
        }

        public static int getLength(Segment segment) {
            return segment.length;
        }
    }

    private boolean isCharacterScript(int kind) {
        return kind >= 25 && kind <= 28;
    }

    @Override
    public int getId() {
        return 3;
    }

    private boolean isWordScript(int kind) {
        return (kind >= 15 && kind <= 24) || kind == 179;
    }

    @Override
    public Object handle(int srcID, int param, Object data) {
        // Anything other than a byte array, or an empty text, yields null.
        if (data instanceof byte[]) {
            final ParcelWrapper wrapper = ParcelWrapper.obtain();
            final byte[] buf = (byte[]) data;
            wrapper.unmarshall(buf, 0, buf.length);
            // The input must hold the int kind before the string, and the wrapper is recycled as
            // soon as both are read.
            int kind = wrapper.readInt();
            String txt = wrapper.readString();
            wrapper.recycle();
            if (!TextUtils.isEmpty(txt)) {
                List<Segment> list = new ArrayList<>();
                boolean isWord = isWordScript(kind);
                boolean wordLike = true;
                // Kinds outside these groups get no iterator and fall through to the single
                // whole-text segment below.
                if (isWord
                        || isCharacterScript(kind)
                        || kind == 36
                        || kind == 37) {
                    BreakIterator bi;
                    // word breaks for these scripts, character breaks otherwise
                    boolean fixCount = isWordScript(kind) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                            || kind == 36
                            || kind == 37;
                    if (fixCount) {
                        bi = BreakIterator.getWordInstance();
                        wordLike = true;
                    } else {
                        bi = BreakIterator.getCharacterInstance();
                        // wordLike is one value for every segment of the call; it is false only
                        // for the character-script kinds 25 to 28 under character breaks.
                        wordLike = !isCharacterScript(kind);
                    }
                    bi.setText(txt);
                    int start = bi.first();
                    int end = bi.next();
                    // Each pair of consecutive boundaries becomes a segment. For "ab cd", word
                    // breaks give boundaries 0, 2, 3, 5 and segments (0,2), (2,1), (3,2).
                    while (end != BreakIterator.DONE) {
                        list.add(new Segment(start, end - start, wordLike));
                        start = end;
                        end = bi.next();
                    }
                }
                if (list.size() == 0) { // use length break
                    // Reached for kinds without an iterator, where wordLike is still true: "ab cd"
                    // becomes the single segment (0,5).
                    list.add(new Segment(0, txt.length(), wordLike));
                }
                ParcelWrapper output = ParcelWrapper.obtain();
                try {
                    output.writeInt(list.size());
                    for (Segment segment : list) {
                        output.writeInt(Segment.getStart(segment));
                        output.writeInt(Segment.getLength(segment));
                        output.writeBoolean(Segment.isWordLike(segment));
                    }
                    return output.marshall();
                } finally {
                    output.recycle();
                }
            }
        }
        return null;
    }
}
