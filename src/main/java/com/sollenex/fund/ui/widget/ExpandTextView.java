/*
 * Shows fullText either collapsed, ellipsized to roughly collapsedLines lines with one icon
 * drawable at the end, or expanded in full with a different drawable. A text change through
 * setText queues updateEllipsis, which registers a one-shot global layout listener. When the next
 * layout completes, the listener rebuilds the text as a spannable whose last character carries a
 * ClickableImageSpan. Tapping it flips expanded, restores the plain fullText and queues the
 * listener again with a relayout.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;

public class ExpandTextView extends TextView {
    boolean laidOut = false;
    boolean expanded = false;
    /**
     * Must be non-null whenever the listener runs, since both branches read it. The shown text is
     * rebuilt from this field, not from what setText received.
     */
    public String fullText;

    int collapsedLines = 3;

    /**
     * Holds the first non-empty text seen. It is only reassigned while empty or when the same text
     * is set again, so every later text that differs from it queues another listener.
     */
    String lastText;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (text != null) {
            // The first non-empty text queues nothing. For example, setText("a") then setText("b")
            // queues one listener on the second call, and a later "c" queues another, because it
            // is still compared with "a".
            if (!TextUtils.isEmpty(lastText) && !lastText.equals(text.toString())) {
                updateEllipsis();
            } else {
                lastText = text.toString();
            }
        }

    }

    final void updateEllipsis() {
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                laidOut = true;
                if (expanded) {
                    Drawable rightArr = ResourceHelper.getDrawable(2131165541);
                    // A trailing space is added so the icon span can take that position without
                    // covering the last real character.
                    String str = fullText + " ";

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(str);
                    rightArr.setBounds(0, 0, rightArr.getIntrinsicWidth(), rightArr.getIntrinsicHeight());

                    spanBuilder.setSpan(new ClickableImageSpan(rightArr) {
                        @Override
                        public void onClick() {
                            // super.setText skips the override, so lastText is left alone.
                            // updateEllipsis plus requestLayout make the listener rebuild the
                            // spans for the new state after the relayout.
                            expanded = !expanded;
                            ExpandTextView.super.setText(fullText, BufferType.SPANNABLE);
                            updateEllipsis();

                            requestLayout();
                        }
                    }, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // This setText bypasses the override above, so it queues no further layout
                    // listener even though the text now differs from lastText.
                    ExpandTextView.super.setText(spanBuilder, BufferType.SPANNABLE);
                    setMovementMethod(ClickableMovementMethod.getInstance());
                } else {
                    Drawable rightArr = ResourceHelper.getDrawable(2131165540);

                    setTag(true);

                    int pL = getPaddingLeft();
                    int pR = getPaddingRight();

                    TextPaint paint = getPaint();
                    // Estimated width of collapsedLines lines, minus one text size per line. For
                    // example, with width 1000, no padding, text size 40 and three lines: 3000 -
                    // 120 = 2880, and a 40 px icon leaves remindWidth at 2840.
                    float maxCollapedLinesWidth = collapsedLines * getTextSize();
                    float currentLeastWidth = (getWidth() - pL - pR) * collapsedLines - maxCollapedLinesWidth;

                    // Text width is approximated as one text size per character. In the example
                    // above, an 80-character text (3200) is truncated, while a 60-character one
                    // (2400) is left as it was set.
                    float textWidth = getTextSize()*fullText.length();
                    float remindWidth = currentLeastWidth-rightArr.getIntrinsicWidth();

                    // Only truncate and add the expand icon when the text does not fit
                    if (textWidth > remindWidth) {
                        // Two spaces follow the ellipsized text, and the icon span covers only the
                        // second one.
                        String ellipsis = TextUtils.ellipsize(fullText, paint, remindWidth, TextUtils.TruncateAt.END) + "  ";

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(ellipsis);
                        rightArr.setBounds(0, 0, rightArr.getIntrinsicWidth(), rightArr.getIntrinsicHeight());

                        spanBuilder.setSpan(new ClickableImageSpan(rightArr) {
                            @Override
                            public void onClick() {
                                expanded = !expanded;
                                ExpandTextView.super.setText(fullText, BufferType.SPANNABLE);
                                updateEllipsis();

                                requestLayout();
                            }
                        }, ellipsis.length() - 1, ellipsis.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        ExpandTextView.super.setText(spanBuilder, BufferType.SPANNABLE);
                        setMovementMethod(ClickableMovementMethod.getInstance());
                    }
                }

                // The listener removes itself after one run; the pre-JELLY_BEAN branch uses the
                // older name of the same removal call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
