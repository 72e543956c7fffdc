/*
 * Resizes a text view's compound drawables to sizes read from layout attributes, and can shorten
 * overlong lines with a trailing ellipsis. The constructor reads eight width and height attributes
 * and sets each present drawable's bounds once. It also caches the left and right drawable widths,
 * which onSizeChanged later subtracts, together with the drawable padding, from the width
 * available before trimming lines. onTouchEvent consumes an up event that lands on a drawable's
 * strip, but only for a side whose listener field is set.
 */
package com.sollenex.stock.option.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollenex.temp.R;

/**
 * 自定义文本，可以设置drawable左右的宽和高
 * <p/>
 * 使用方法：
 * 1. 设置drawableLeft,drawableRight,drawableTop,drawableBottom属性
 * 2. 设置leftDrawableHeight等
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * When true, onSizeChanged rewrites the text so each newline-separated line fits the width; it
     * is set only from the addTail attribute in the constructor.
     */
    private boolean addTail = false;
    /**
     * Requested drawable sizes in pixels, per side; a negative value means the attribute was
     * absent and the drawable's intrinsic size is used instead.
     */
    private int leftHeight;
    private int leftWidth;
    private int rightHeight;
    private int rightWidth;
    private int topHeight;
    private int topWidth;
    private int bottomHeight;
    private int bottomWidth;
    private final int indexLeft = 0;
    private final int indexTop = 1;
    private final int indexRight = 2;
    private final int indexBottom = 3;
    /**
     * Widths actually applied to the left and right drawables, or 0 when that side has no
     * drawable; onSizeChanged subtracts them from the text width.
     */
    private int leftBoundWidth;
    private int rightBoundWidth;
    /**
     * Per-side listeners; onTouchEvent only tests a side whose listener is non-null.
     */
    private DrawableClickListeners.RightDrawableClickListener rightListener;
    private DrawableClickListeners.LeftDrawableClickListener leftListener;
    private DrawableClickListeners.TopDrawableClickListener topListener;
    private DrawableClickListeners.BottomDrawableClickListener bottomListener;

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reading with defStyleAttr lets a theme style supply defaults; the array is recycled
        // right after the reads.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
        // The default is -1dp converted to pixels, a negative number so the loop below can tell an
        // absent attribute from a set one; at density 3.0 it is -3.
        leftHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        leftWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        rightHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        rightWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        topHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        topWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        bottomHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        bottomWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        addTail = array.getBoolean(R.styleable.DrawableTextView_addTail, false);
        array.recycle();
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            //i的顺序固定是左上右下，依次为0，1，2，3
            Drawable drawable = drawables[i];
            int boundWidth = 0;
            int boundHeight = 0;
            // Missing drawables keep null and are passed back unchanged, so only present sides get
            // bounds.
            if (drawable != null) {
                switch (i) {
                    case 0:
                        //left
                        boundWidth = leftWidth;
                        boundHeight = leftHeight;
                        break;
                    case 1:
                        boundWidth = topWidth;
                        boundHeight = topHeight;
                        break;
                    case 2:
                        boundWidth = rightWidth;
                        boundHeight = rightHeight;
                        break;
                    case 3:
                        boundWidth = bottomWidth;
                        boundHeight = bottomHeight;
                        break;
                }
                //没有设置的话，使用原始的
                if(boundWidth < 0){
                    boundWidth = drawable.getIntrinsicWidth();
                }
                if (boundHeight < 0) {
                    boundHeight = drawable.getIntrinsicHeight();
                }
                // Only left and right widths are kept, since onSizeChanged takes only horizontal
                // space away from the text.
                if (i == indexLeft) {
                    leftBoundWidth = boundWidth;
                } else if (i == indexRight) {
                    rightBoundWidth = boundWidth;
                }
                // Only the size matters here because TextView places each compound drawable
                // itself; for example a 24dp width at density 2 draws a 64px image 48px wide.
                drawable.setBounds(0, 0, boundWidth, boundHeight);
            }
        }

        // setCompoundDrawables keeps the bounds just set, unlike the intrinsic-bounds variants, so
        // the sizes above take effect.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is inspected; down and move events go straight to the normal TextView
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //点击了右边的图片
                if (rightListener != null) {
                    // Index 2 is the right drawable; for example, width 300 and a 48px drawable
                    // make x from 252 up to 299 count. Returning true skips super, so TextView's
                    // own click handling does not see this up event.
                    Drawable drawableRight = getCompoundDrawables()[2];
                    // getX is relative to this view, so the drawable's width is measured in from
                    // the view's own right edge.
                    if (drawableRight != null &&
                            event.getX() >= (getWidth() - drawableRight.getBounds().width()) &&
                            event.getX() < getWidth()) {
                        return true;
                    }
                }
                //点击了左边的图片
                if (leftListener != null) {
                    Drawable drawableLeft = getCompoundDrawables()[0];
                    // The left strip runs from just after 0 up to the drawable width, measured
                    // from the view's left edge.
                    if (drawableLeft != null &&
                            event.getX() <= drawableLeft.getBounds().width() &&
                            event.getX() > 0) {
                        return true;
                    }
                }

                //点击了上边的图片
                if (topListener != null) {
                    Drawable drawableTop = getCompoundDrawables()[1];
                    // Same check vertically with getY against the view's own height.
                    if (drawableTop != null &&
                            event.getY() <= drawableTop.getBounds().height() &&
                            event.getY() > 0) {
                        return true;
                    }
                }
                //点击了下边的图片
                if (bottomListener != null) {
                    // The bottom strip mirrors the right one, running from getHeight minus the
                    // drawable height to the bottom edge.
                    Drawable drawableBottom = getCompoundDrawables()[3];
                    if (drawableBottom != null &&
                            event.getY() >= (getHeight() - drawableBottom.getBounds().height()) &&
                            event.getY() < getHeight()) {
                        return true;
                    }
                }
                break;
        }
        // Every event not consumed above, including up events away from any drawable, reaches
        // TextView, so normal clicks still work.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //动态添加省略号
        if (addTail) {
            String text = getText().toString();
            // getWidth equals w here; for example, width 600, padding 20 on each side, a 48px left
            // drawable and drawable padding 8 leave 600 - 40 - 56 = 504px for text.
            float totalWidth = getWidth() - this.getPaddingRight() - this.getPaddingLeft();
            //然后就是获取左右drawable的宽度
            if (leftBoundWidth != 0) {
                //左侧文本要相应的预留出左侧图片与文字之间的空隙
                totalWidth = totalWidth - leftBoundWidth - getCompoundDrawablePadding();
            }
            if (rightBoundWidth != 0) {
                totalWidth = totalWidth - rightBoundWidth - getCompoundDrawablePadding();
            }
            // Each newline-separated line is checked on its own, and lines that already fit are
            // left as they are.
            String[] lines = text.split("\\n");
            //要预留...的宽度
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                float lineWidth = getPaint().measureText(line);
                if (lineWidth > totalWidth) {
                    //超过指定宽度的话就要分割
                    int index = line.length();
                    //一个字符一个字符的减
                    while (index >= 0) {
                        // Counting down from the full length, the first prefix that fits with
                        // "..." appended replaces the line, giving the longest such prefix. If
                        // even "..." alone is too wide, the loop ends at index -1 and the line
                        // stays unchanged.
                        String result = line.substring(0, index);
                        //加入...
                        result += "...";
                        if (getPaint().measureText(result) <= totalWidth) {
                            lines[i] = result;
                            break;
                        }
                        index--;
                    }
                }
            }
            // Rejoins the lines with a newline between each pair and none after the last.
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < lines.length; j++) {
                if (j < (lines.length - 1)) {
                    builder.append(lines[j] + "\n");
                } else {
                    builder.append(lines[j]);
                }
            }
            // This runs on every size change while addTail is set, and it works on getText, which
            // may already hold the text trimmed by an earlier pass.
            setText(builder.toString());
        }
    }

}
