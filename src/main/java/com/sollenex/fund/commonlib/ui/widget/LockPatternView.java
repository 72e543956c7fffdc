package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock: the finger links cells into a pattern, reported to onPatternListener when the
 * finger lifts. The pattern can be shown as correct or wrong, or set from code (e.g. a small
 * preview of the pattern being set).
 */
public class LockPatternView extends View {
    public OnPatternListener onPatternListener;
    public boolean inputEnabled = true;
    public Bitmap bitmapCircleDefault;
    public Bitmap bitmapCircleSelected;
    public Bitmap bitmapArrowUp;
    public int lineColor = 0xff3a8cff;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * pattern and drawn always hold the same cells. A cell is marked in drawn when it is added to
     * pattern, and both are cleared together.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1;
    private float touchY = -1;
    private boolean inProgress;

    public enum DisplayMode {
        Correct, Wrong
    }

    public static final class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded();

        void onPatternDetected(List<Cell> pattern);
    }

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Shows the given cells without calling the listener. Row and column must be 0..2, and
     * duplicates are not removed.
     */
    public void setPattern(DisplayMode mode, List<Cell> cells) {
        clearDrawn();
        pattern.clear();
        for (Cell cell : cells) {
            pattern.add(cell);
            drawn[cell.row][cell.column] = true;
        }
        setDisplayMode(mode);
    }

    /**
     * Also resets the display to Correct, so a Wrong state never carries into the next attempt.
     */
    public void clearPattern() {
        clearDrawn();
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private void clearDrawn() {
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    private Cell hit(float x, float y) {
        // Touch target radius is 35% of the smaller cell side, e.g. 105 px for 300 px cells. Drawn
        // cells never match, so a cell joins at most once, and only cells the finger actually
        // enters are added.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (!drawn[r][c] && Math.hypot(x - centerX(c), y - centerY(r)) <= radius) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the parent or to views underneath.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch clears the previous pattern and reports onPatternCleared, even
                // when it lands outside all cells.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                Cell first = hit(x, y);
                if (first != null) {
                    inProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                    addCell(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                // true is needed to keep receiving the MOVE and UP events of this gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hit(x, y);
                if (cell != null) {
                    // A touch that started between cells begins the pattern on the first cell it
                    // reaches.
                    if (!inProgress) {
                        inProgress = true;
                        if (onPatternListener != null) {
                            onPatternListener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 stops the trailing line to the finger.
                touchX = -1;
                touchY = -1;
                // CANCEL reports the same way as UP. The listener gets a copy, so later clearing
                // does not change its list.
                if (inProgress && !pattern.isEmpty()) {
                    inProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Wrong turns both the line and the selected cells red.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : lineColor;
        // Cell radius is 30% of the smaller cell side. For 300 px cells that gives 90 px, a line
        // width of 15 px, a ring stroke of 7.5 px and a selected dot radius of 45 px.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        if (pattern.size() > 0) {
            Path path = new Path();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 6);
            paint.setColor(color);
            // Lines are drawn before the cells, so the cells cover the line ends.
            canvas.drawPath(path, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                Bitmap bitmap = drawn[r][c] ? bitmapCircleSelected : bitmapCircleDefault;
                if (bitmap != null) {
                    // bitmapWidth and bitmapHeight only shift the centering; the bitmap is drawn
                    // at its own size.
                    int w = bitmapWidth > 0 ? bitmapWidth : bitmap.getWidth();
                    int h = bitmapHeight > 0 ? bitmapHeight : bitmap.getHeight();
                    canvas.drawBitmap(bitmap, centerX(c) - w / 2f, centerY(r) - h / 2f, null);
                    continue;
                }
                paint.setStyle(drawn[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 12);
                paint.setColor(drawn[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? radius / 2 : radius, paint);
            }
        }
    }
}
