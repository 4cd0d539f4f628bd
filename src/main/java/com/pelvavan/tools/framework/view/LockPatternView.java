package com.pelvavan.tools.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger drawn across it links the dots it passes, each at most once; the
 * listener hears when drawing starts, each added dot, and the finished pattern on release.
 */
public class LockPatternView extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#5b5d69");
    private static final int COLOR_CORRECT = Color.parseColor("#fe6807");
    private static final int COLOR_WRONG = Color.RED;

    /** One dot of the grid; row and column run from 0 to 2. */
    public static final class Cell {
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** How the drawn pattern is coloured: Correct while drawing, Wrong after a failed check. */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final Cell[][] CELLS = new Cell[3][3];
    static {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                CELLS[r][c] = new Cell(r, c);
            }
        }
    }

    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /** In stealth mode the links between dots are not shown. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The cell whose dot (a circle of a third of the cell) contains the point, or null. */
    private Cell hitCell(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return CELLS[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A dot skipped over on a straight line between the last dot and this one is added
        // first, as when the finger crosses it.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            if (dr % 2 == 0 && dc % 2 == 0) {
                Cell middle = CELLS[last.row + dr / 2][last.column + dc / 2];
                if (!drawn[middle.row][middle.column]) {
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    private void tryAdd(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell != null && !drawn[cell.row][cell.column]) {
            addCell(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
                listener.onPatternStart();
            }
            drawing = true;
            tryAdd(fingerX, fingerY);
            break;
        case MotionEvent.ACTION_MOVE:
            if (drawing) {
                for (int i = 0; i < event.getHistorySize(); i++) {
                    tryAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                tryAdd(fingerX, fingerY);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (drawing) {
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            drawing = false;
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) / 6;
        int lineColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        if (!inStealthMode && !pattern.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3);
            paint.setColor(lineColor);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
            }
            if (drawing) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setColor(drawn[r][c] && !inStealthMode ? lineColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(c), centerY(r), radius, paint);
            }
        }
    }
}
