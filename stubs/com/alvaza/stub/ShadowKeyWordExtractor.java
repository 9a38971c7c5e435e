package com.alvaza.stub;

import com.alvaza.keyword.KeyWordExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native word segmenter behind com.alvaza.keyword.KeyWordExtractor (a dictionary-based
 * segmenter with a statistical model, not rebuilt): a run of Latin letters and digits is one word; Chinese is cut
 * by forward maximum matching against the words of the dictionary file it is given (a character no word starts
 * with is a word of its own); other characters part words. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.alvaza", shadows = ShadowKeyWordExtractor.class)} (instrumenting the
 * package also makes its System.loadLibrary a no-op).
 */
@Implements(KeyWordExtractor.class)
public class ShadowKeyWordExtractor {

    @Implementation
    protected static String[] segment(String dictPath, String hmmPath, String text) {
        Set<String> words = new HashSet<>();
        int longest = 1;
        try {
            for (String line : Files.readAllLines(Path.of(dictPath), StandardCharsets.UTF_8)) {
                String word = line.trim().split("\\s+")[0];
                if (!word.isEmpty()) {
                    words.add(word);
                    longest = Math.max(longest, word.length());
                }
            }
        } catch (IOException e) {
            // no dictionary: each Chinese character is a word
        }
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = i + 1;
            if (c < 128 && Character.isLetterOrDigit(c)) {
                while (end < text.length() && text.charAt(end) < 128 && Character.isLetterOrDigit(text.charAt(end))) {
                    end++;
                }
            } else if (Character.isLetterOrDigit(c)) {
                for (int j = Math.min(text.length(), i + longest); j > i + 1; j--) {
                    if (words.contains(text.substring(i, j))) {
                        end = j;
                        break;
                    }
                }
            } else {
                i++;
                continue;
            }
            out.add(text.substring(i, end));
            i = end;
        }
        return out.toArray(new String[0]);
    }
}
