/*
 * Keeps one static default text-to-speech voice shared by setDefaultVoice and defaultVoice, and
 * reads a whole UTF-8 text stream into a single trimmed string.
 */
package com.pelvovik.demo.textToSpeech;

import com.pelvovik.fragment.subtitle.tts.ItemVoice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Util {
    private static ItemVoice mDefaultVoice;

    /**
     * Returns copy() of the voice last set. Until one is set, or after null is set, a new built-in
     * voice is built on each call, because it is never stored.
     */
    public static ItemVoice defaultVoice() {
        if (null != mDefaultVoice) {
            return mDefaultVoice.copy();
        }
        ItemVoice itemVoice = new ItemVoice("\u9655\u897f\u8bdd", "zh-CN-shaanxi-XiaoniNeural", "zh-CN-shaanxi");
        itemVoice.setCover("http://files.example/filemanage/init/edge_tts_language/99e6ed80-ee42-11ed-855f-d8bbc14a229f/cover.png?nonce=065c49cedb870234c95fcf28b965e3f4");
        return itemVoice;
    }

    public static void setDefaultVoice(ItemVoice voice) {
        mDefaultVoice = voice;
    }

    public static String readTxtFile(InputStream inputStream){
        if (null == inputStream) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        String text;
        try {
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            // readLine strips \n or \r\n, so each line is ended again with \n. For example, lines
            // "a", "b" and "" give "a\nb\n\n", which the trim below turns into "a\nb".
            while ((text = reader.readLine()) != null) {
                builder.append(text).append("\n");
            }
            inputStreamReader.close();
            reader.close();
            text = builder.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            text = null;
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != inputStreamReader) {
                    inputStreamReader.close();
                }
                // The caller's stream is closed here whether reading succeeded or failed. Any
                // exception while reading makes the method return null.
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return text;
    }
}
