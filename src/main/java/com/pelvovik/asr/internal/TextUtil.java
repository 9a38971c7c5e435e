/*
 * Splits recognised text into subtitle-sized lines. breakSentenceText cuts at sentence punctuation
 * and newlines, then fix drops empty or lone-punctuation pieces and keeps short pieces with their
 * commas turned into spaces. Longer pieces go to splitText, which cuts them again at commas and
 * packs up to three pieces into a line no longer than the limit. A comma piece that is still too
 * long is wrapped by doLongText into near-equal lines joined with newlines.
 */
package com.pelvovik.asr.internal;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    public static final int MAX_TEXT_LENGTH = 21;
    /**
     * Comma-like separators. splitText cuts at them, and replaceText turns them into spaces.
     */
    private static final String SPLIT_REGEX = "[，,、|]";
    /**
     * Punctuation, quote and whitespace characters, matched one at a time by breakSentence and
     * isEmpty.
     */
    private static final String SPLIT_REGEX_EMPTY = "[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\r]";
    private static final String LINE_REGEX = "\n";
    private static final String TAG = "TextUtil";

    /**
     * Pattern.split keeps empty strings between adjacent separators but drops trailing ones.
     */
    public static String[] breakSentence(String text) {
        Pattern p = Pattern.compile(SPLIT_REGEX_EMPTY);
        return p.split(text);
    }

    public static List<String> breakSentenceText(String content, int maxTextLength) {
        // Commas are not split here, so they remain for fix and splitText to handle.
        Pattern p = Pattern.compile("[。？！?!:：`;；\n]");
        String[] text = p.split(content);
        return fix(text, maxTextLength);
    }

    private static void doLongText(String text, List<String> result, int maxTextLength) {
        StringBuffer tempText = new StringBuffer(text);
        // Example: 50 characters with a limit of 21 gives ceil(50/21)=3 lines of ceil(50/3)=17, so
        // the lines hold 17, 17 and the remaining 16 characters. They are added as one entry
        // joined by newlines.
        int lineCount = (int) Math.ceil((0f + text.length()) / maxTextLength);
        int lineSize = (int) Math.ceil((0f + text.length()) / lineCount);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lineCount; i++) {
            if (i == (lineCount - 1)) {
                String doText = tempText.substring(0, tempText.length());
                sb.append(doText);
            } else {
                String doText = tempText.substring(0, lineSize);
                sb.append(doText + "\n");
                tempText = new StringBuffer(tempText.substring(lineSize, tempText.length()));
            }
        }
        result.add(sb.toString());
    }

    private static List<String> fix(String[] text, int maxTextLength) {
        List<String> result = new ArrayList<>();
        for (int index = 0, size = text.length; index < size; index++) {
            String str = text[index];
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
                // A single character from SPLIT_REGEX_EMPTY, such as a lone punctuation mark, is
                // dropped like an empty piece.
                if (str.length() == 1 && isEmpty(str)) {
                    Log.e(TAG, "fix: >>>" + index + " " + str.length() + " " + str);
                } else if (TextUtils.isEmpty(str)) {
                    Log.e(TAG, "fix: >>" + index);
                } else if (str.length() <= maxTextLength) {
                    str = replaceText(str);
                    result.add(str.trim());
                } else {
                    splitText(str, result, maxTextLength);
                }
            }
        }
        return result;
    }

    private static boolean isEmpty(String text) {
        // 创建 Pattern 对象
        Pattern p = Pattern.compile(SPLIT_REGEX_EMPTY);
        Matcher m = p.matcher(text);
        // Uses find, not matches, so the result is true when any character of text is in the set;
        // fix only calls it on one-character strings.
        return m.find();
    }

    private static String replaceText(String text) {
        Pattern p = Pattern.compile(SPLIT_REGEX);
        Matcher m = p.matcher(text);
        if (m.find()) {
            // Each comma-like character becomes a space, so a,b becomes a b.
            return m.replaceAll(" ");
        } else {
            return text;
        }
    }

    public static String trimLine(String text) {
        Pattern p = Pattern.compile(LINE_REGEX);
        Matcher m = p.matcher(text);
        if (m.find()) {
            // Removes every newline, so a\nb becomes ab; carriage returns stay.
            return m.replaceAll("");
        }
        return text;
    }


    private static void splitText(String text, List<String> temp, int maxTextLength) {
        String[] textArr = splitTextArr(text);
        StringBuffer child = new StringBuffer();
        for (int index = 0; index < textArr.length; index++) {
            String childText = textArr[index];
            // A piece longer than the limit becomes its own wrapped entry and never joins its
            // neighbours.
            if (childText.length() > maxTextLength) {
                doLongText(childText, temp, maxTextLength);
            } else {
                child.append(childText);
                if (index < textArr.length - 1) {
                    String newChildText = textArr[index + 1].trim();
                    // Greedy packing: with a limit of 21, pieces of 10, 3 and 10 characters give
                    // 10+1+3=14, so the second piece joins. Then 14+1+10=25, so the third piece
                    // starts the next line.
                    if ((child.length() + 1 + newChildText.length()) <= maxTextLength) {
                        child.append(" " + newChildText);
                        index++;
                        if (index < textArr.length - 1) {
                            String thirdChildText = textArr[index + 1].trim();
                            if ((child.length() + 1 + thirdChildText.length()) <= maxTextLength) {
                                child.append(" " + thirdChildText);
                                index++;
                            }
                        }
                    }
                }
                temp.add(child.toString());
                child = new StringBuffer();
            }
        }
        if (child.length() > 0) {
            temp.add(child.toString());
        }
    }

    private static String[] splitTextArr(String text) {
        // 创建 Pattern 对象
        Pattern p = Pattern.compile(SPLIT_REGEX);
        return p.split(text);
    }
}
