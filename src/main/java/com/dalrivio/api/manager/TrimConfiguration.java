package com.dalrivio.api.manager;

/**
 * The trim screens' settings: their buttons' words and colour (none: the screen's own), and the first fixed trim
 * length (s).
 */
public class TrimConfiguration {
    public String buttonCancelText;
    public String buttonConfirmText;
    public int buttonColor;
    public int trimDuration1 = 15;
}
