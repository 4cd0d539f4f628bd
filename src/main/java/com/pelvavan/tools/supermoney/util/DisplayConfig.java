package com.pelvavan.tools.supermoney.util;

/**
 * Display switches of the shared widgets.
 */
public class DisplayConfig {
    /** Whether the date wheel's title shows the chosen date with its weekday. */
    private static final boolean DATE_CAPTION = true;

    public static boolean showDateCaption() {
        return DATE_CAPTION;
    }
}
