package com.soldaro.alert;

/**
 * One row of a bottom alert: its text and, when not 0, its text color.
 */
public class AlertItem {
    public String text;
    private final int textColor;

    public AlertItem(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public AlertItem(String text) {
        this(text, 0);
    }

    public int getTextColor() {
        return textColor;
    }
}
