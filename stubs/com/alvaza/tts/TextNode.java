/*
 * Stand-in for the SDK's cloud text-to-speech client: a word boundary it reports (never, here).
 */
package com.alvaza.tts;

public class TextNode {
}
