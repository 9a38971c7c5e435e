/*
 * Parses an SRT subtitle file into TextNode entries. parseSrt splits the text into blocks, and
 * seconds turns a matched time range into floating-point seconds.
 */
package com.pelvovik.asr.internal;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.TextNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 识别结果的字幕文件（SRT）
 */
public class Util {
    /**
     * Groups 1 to 4 hold the start hours, minutes, seconds and fraction, and groups 5 to 8 hold
     * the end; the fraction may follow a comma or a dot.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /**
     * 读 SRT：每段一个 TextNode（开始、结束为秒，多行文字连成一行）
     *
     * @return 读不了时为 null
     */
    public static List<TextNode> parseSrt(String path) {
        String content = FileUtils.readTxtFile(path);
        if (content == null) {
            return null;
        }
        List<TextNode> list = new ArrayList<>();
        // Carriage returns are dropped first so Windows line endings still split; a blank or
        // whitespace-only line separates blocks.
        String[] blocks = content.replace("\r", "").split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.trim().split("\n");
            // The first line holding a time range starts the entry, so earlier lines such as the
            // index number are skipped.
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIME.matcher(lines[i]);
                if (!m.find()) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++) {
                    // Text lines are trimmed and joined with no separator between them.
                    text.append(lines[j].trim());
                }
                // A block with a time line but no text adds nothing.
                if (!TextUtils.isEmpty(text)) {
                    list.add(new TextNode(seconds(m, 1), seconds(m, 5), text.toString()));
                }
                break;
            }
        }
        return list;
    }

    private static float seconds(Matcher m, int group) {
        // The fraction is scaled by its own digit count, so ",500" and ",5" both add 0.5;
        // 00:01:02,500 gives 0*3600 + 1*60 + 2 + 0.5 = 62.5.
        String ms = m.group(group + 3);
        return Integer.parseInt(m.group(group)) * 3600 + Integer.parseInt(m.group(group + 1)) * 60
                + Integer.parseInt(m.group(group + 2)) + Integer.parseInt(ms) / (float) Math.pow(10, ms.length());
    }
}
