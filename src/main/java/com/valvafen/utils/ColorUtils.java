/*
 * Splits packed colors into red, green and blue parts and builds evenly spaced color steps between
 * two colors.
 */
package com.valvafen.utils;

import android.graphics.Color;

public class ColorUtils {

    public static class ColorRange {
        public int start;
        public int end;
    }

    private static int[] splitRgbComponents(int originRgb) {
        int[] output = new int[3];
        output[0] = originRgb >> 16;
        output[1] = (originRgb >> 8) & 0x000000FF;
        output[2] = originRgb & 0x000000FF;
        return output;
    }

    private static int toColorInt(int[] components) {
        return Color.rgb(components[0], components[1], components[2]);
    }

    // Builds step colors going from start towards end.
    public static int[] gradient(int start, int end, int step) {
        int[] output = new int[3];
        int[] startComponent = splitRgbComponents(start);
        int[] endComponent = splitRgbComponents(end);
        int colors[] = new int[step];
        for (int i = 0; i < step; i++) {
            for (int j = 0; j < 3; j++) {
                // The difference is divided by step before it is multiplied by i, so the result
                // truncates: green from 0 to 200 in 3 steps gives 0, 66 and 132, and the last
                // color stays short of end. A step of 0 returns an empty array.
                output[j] = startComponent[j] + (endComponent[j] - startComponent[j]) / step * i;
            }
            colors[i] = toColorInt(output);
        }
        return colors;
    }
}
