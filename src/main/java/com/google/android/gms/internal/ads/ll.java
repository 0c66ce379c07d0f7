/*
 * Text helpers: one encodes a string as UTF-8 and hashes the bytes through p1.k_2.a, and the other
 * splits text into word tokens. The splitter walks the text one code point at a time. It opens a
 * word on a letter, digit or combining mark, and also on an apostrophe if asked to. It closes the
 * word on any other character. Letters from a set of East Asian blocks and two fixed code point
 * ranges each become a one-character token.
 */
package com.google.android.gms.internal.ads;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class ll {
    public static int a(String input)
    {
        byte[] bytes;
        try {
            // If the UTF-8 charset is not available, the platform default encoding is used
            // instead, so the method never fails on encoding.
            bytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = input.getBytes();
        }
        return p1.k_2.a(bytes, 0, bytes.length, 0);
    }

    public static String[] b(String input, boolean keepApostrophes)
    {
        String[] strArray = null;
        if (input != null) {
            ArrayList<String> list = new ArrayList<>();
            char[] chars = input.toCharArray();
            boolean inWord = false;
            int i = 0;
            int j = 0;
            while (i < input.length()) {
                // Code points are read so that a surrogate pair counts as one character;
                // charCount, 1 or 2, is how far i moves on.
                int point = Character.codePointAt(chars, i);
                int charCount = Character.charCount(point);
                boolean isWordChar = Character.isLetter(point);
                if (isWordChar) {
                    Character.UnicodeBlock block = Character.UnicodeBlock.of(point);
                    // A letter in these blocks or ranges first closes any pending word, then
                    // stands alone. With keepApostrophes true, "don't 東京" gives "don't", "東" and
                    // "京"; with it false the first word splits into "don" and "t".
                    if (block.equals(Character.UnicodeBlock.BOPOMOFO) || block.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) || block.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) || block.equals(Character.UnicodeBlock.HANGUL_JAMO) || block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) || block.equals(Character.UnicodeBlock.HIRAGANA) || block.equals(Character.UnicodeBlock.KATAKANA) || block.equals(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) || (point >= 65382 && point <= 65437) || (point >= 65441 && point <= 65500)) {
                        if (inWord) {
                            list.add(new String(chars, j, i - j));
                        }
                        // each CJK character is a word of its own
                        list.add(new String(chars, i, charCount));
                        inWord = false;
                        i += charCount;
                        continue;
                    }
                }
                // Non-spacing and combining spacing marks keep accents inside a word.
                if (Character.isLetterOrDigit(point) || Character.getType(point) == Character.NON_SPACING_MARK || Character.getType(point) == Character.COMBINING_SPACING_MARK) {
                    if (!inWord) {
                        // j records where the current word began in chars, so the word is later
                        // cut out as chars[j, i).
                        j = i;
                    }
                    inWord = true;
                } else if (keepApostrophes && Character.charCount(point) == 1 && Character.toChars(point)[0] == '\'') {
                    if (!inWord) {
                        j = i;
                    }
                    inWord = true;
                } else if (inWord) {
                    list.add(new String(chars, j, i - j));
                    inWord = false;
                }
                i += charCount;
            }
            // A word that runs to the end of the input has no separator after it, so it is added
            // here.
            if (inWord) {
                list.add(new String(chars, j, i - j));
            }
            strArray = new String[list.size()];
            list.toArray(strArray);
        }
        // A null input gives null, while input with no word characters gives an empty array.
        return strArray;
    }

}
