package com.pelvavan.tools.framework.view;

import java.util.List;

/**
 * Turns a drawn pattern into the text that is compared and stored as the password.
 */
public class PatternUtils {

    /**
     * One digit per cell, in drawing order: row * 3 + column + 1, so the top row is 1 2 3 and the
     * bottom row 7 8 9. An L from the top-left corner down and right gives "14789".
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column + 1);
        }
        return sb.toString();
    }
}
