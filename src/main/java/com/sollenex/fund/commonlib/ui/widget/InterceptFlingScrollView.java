/*
 * Lets this scroll view take over a touch stream once the finger has moved vertically past the
 * system touch slop from where it went down. From then on, child views stop receiving that drag.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class InterceptFlingScrollView extends SBScrollView {
  private int downRawX;
  private int downRawY;
  private int touchSlop;

  /**
   * Constructor.
   *
   * @param context  context
   * @param attrs    attrs
   * @param defStyle style
   */
  public InterceptFlingScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // Raw coordinates are screen-based, so they stay comparable while the content scrolls
        // under the finger.
        downRawX = (int) event.getRawX();
        downRawY = (int) event.getRawY();
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        int moveRawY = (int) event.getRawY();
        if (Math.abs(moveRawY - downRawY) > touchSlop) {
          // Returning true claims the rest of the gesture. Horizontal movement alone never reaches
          // this return.
          return true;
        }
        break;
      }

      default:
        break;
    }
    return super.onInterceptTouchEvent(event);
  }

}
