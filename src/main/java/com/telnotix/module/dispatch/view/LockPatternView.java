/*
 * Keeps the drawn cells in one ordered list that onTouchEvent fills and onDraw paints. A down
 * clears the list and starts a new drawing, each move adds the cell under the finger if it is new,
 * and an up reports a copy of the list. Cell positions are computed from the view's size on every
 * call: the grid is a centred square of the shorter side, and a touch counts only inside a circle
 * whose radius is a third of a cell. The listener always gets copies, so it can keep them while
 * the view reuses its own list.
 */
package com.telnotix.module.dispatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which a gesture pattern is drawn with one finger. Cells are joined in the order
 * they are touched; lifting the finger reports the pattern to the listener. A pattern is stored as
 * the digits of its cells (row * 3 + column) in order, e.g. "0125".
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /**
     * One cell of the grid; two cells are equal when they stand at the same place.
     */
    public static class PatternCell {
        private final int row;
        private final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Gives each of the nine cells its own value 0 to 8, the same digit patternToString
            // writes.
            return row * 3 + column;
        }
    }

    /**
     * Cells in the order touched; addCellAt adds each cell at most once.
     */
    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * When input is off, or the view is disabled, onTouchEvent returns false and leaves the
     * pattern as it is.
     */
    private boolean inputEnabled = true;
    private float touchX, touchY;
    private boolean drawing;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** The cells of a stored pattern; an empty list for null or "". */
    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> cells = new ArrayList<PatternCell>();
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                // Each character is read as one digit; '5' gives row 1, column 2.
                int value = string.charAt(i) - '0';
                cells.add(new PatternCell(value / 3, value % 3));
            }
        }
        return cells;
    }

    /** The stored form of a pattern, read back by stringToPattern. */
    public static String patternToString(List<PatternCell> cells) {
        StringBuilder out = new StringBuilder();
        for (PatternCell cell : cells) {
            // Row 2, column 1 writes 7.
            out.append(cell.getRow() * 3 + cell.getColumn());
        }
        return out.toString();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Also resets the display mode, ends any drawing in progress and tells the listener.
     */
    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        drawing = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private float cellSize() {
        // Worked: a 600 by 900 view gives 200-pixel cells, since the grid is a square of the
        // shorter side.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The first term centres the grid; with 600 wide and 200-pixel cells it is 0, so column 1
        // is centred at 300.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        // In a 900-high view the grid starts at (900 - 600) / 2 = 150, so row 0 is centred at 250.
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    /** The cell whose circle holds the point, or null. */
    private PatternCell cellAt(float x, float y) {
        // A hit circle of a third of a cell, 66.7 pixels for 200-pixel cells, leaves gaps between
        // circles where no cell is hit.
        float radius = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column), dy = y - centerY(row);
                // Squared distances are compared, which avoids a square root.
                if (dx * dx + dy * dy <= radius * radius) {
                    return new PatternCell(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        // Stored for the line onDraw draws from the last cell to the finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts a fresh pattern and resets a Wrong display.
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point is checked too, so a cell reached only in the last event still
                // counts.
                addCellAt(touchX, touchY);
                drawing = false;
                if (listener != null) {
                    // A lift with no cell hit is reported as cleared, so onPatternDetected always
                    // gets at least one cell.
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        // A copy, so clearing or redrawing here leaves the listener's list
                        // unchanged.
                        listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        // Returns true so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    private void addCellAt(float x, float y) {
        PatternCell cell = cellAt(x, y);
        // A cell already in the pattern is skipped, so passing over it again adds nothing; cells
        // crossed between two hits without a hit of their own are not added.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (listener != null) {
                listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong paints the chosen cells and lines red and otherwise uses the fixed accent colour;
        // unchosen cells are grey rings.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(3, 123, 255);
        float radius = cellSize() / 3;
        // The stroke width scales with the circle, at a quarter of its radius.
        paint.setStrokeWidth(radius / 4);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // The lookup relies on PatternCell.equals, so a new cell at the same place
                // matches.
                boolean selected = pattern.contains(new PatternCell(row, column));
                paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()), centerX(to.getColumn()), centerY(to.getRow()), paint);
        }
        // A line from the last cell to the finger is drawn only while the finger is down.
        if (drawing && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
        }
    }
}
