/*
 * Adds swipe-to-go-back to one Activity by wrapping it in a SwipeLayout; attachSwipeLayout must
 * run before any swipe events are handled, because it installs the callback. When the callback
 * prepares a drag, the window is made translucent. While dragging, the activity found after this
 * one in SwipeManager's list is shifted along a curve. onOpen finishes this activity, and onClose
 * resets that neighbour's offset.
 */
package com.rensara.framework.base.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rensara.framework.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class SwipeBackHelper {
    Activity activity;
    boolean translucent;//Activity 是否已转为半透明
    SwipeLayout swipeLayout;
    /**
     * Gates only onSwipe. When false the neighbour stays still, but the prepare, open and close
     * callbacks still run.
     */
    boolean dragEnabled;
    /**
     * When true, onClose also reverts translucency. When false, the window stays translucent after
     * onClose.
     */
    boolean closeOnRelease=true;
    {
        dragEnabled=true;
    }

    public SwipeBackHelper(Activity activity){
        this.activity=activity;
        swipeLayout=new SwipeLayout(activity);
    }

    /**
     * x is the horizontal translation in pixels, and 0 puts the page back at rest. Nothing moves
     * if this activity is last in the list or absent from it.
     */
    public void slideTo(float x){
        // 取栈中排在当前 Activity 之后的那一个，顺带清掉已被回收的引用
        Activity activity=null;
        boolean passed=false;
        Iterator<WeakReference<Activity>> iterator=SwipeManager.getInstance().activities.iterator();
        while(iterator.hasNext()){
            Activity item=iterator.next().get();
            if(item==null){
                iterator.remove();
                continue;
            }
            if(passed){
                activity=item;
                break;
            }
            if(item==this.activity){
                passed=true;
            }
        }
        if(activity!=null) {
            // Moving child 0 of the decor view shifts the whole page shown in that window, not the
            // window itself.
            View v=((ViewGroup)(activity.getWindow().getDecorView())).getChildAt(0);
            v.setTranslationX(x);
        }
    }

    /**
     * Turning translucency on is asynchronous: translucent and fullSwipeMode become true only when
     * the callback fires, so calls made before then still see the old state. Turning it off takes
     * effect at once.
     */
    public void setTranslucentMode(boolean b){
        if(b) {
            if (!translucent) {
                TranslucentHelper.convertToTranslucent(activity, new TranslucentHelper.AuthTask(){
                    @Override
                    public void onTranslucent() {
                        translucent = true;
                        swipeLayout.fullSwipeMode = true;
                    }
                });
            }
        }else {
            if(translucent) {
                TranslucentHelper.convertFromTranslucent(activity);
                swipeLayout.fullSwipeMode=false;
                translucent=false;
            }
        }
    }

    public void attachSwipeLayout(){
        swipeLayout.attachToActivity(activity);
        swipeLayout.listener=new SwipeLayout.SwipeCallback(){
            @Override
            public void onClose() {
                if(closeOnRelease) {
                    setTranslucentMode(false);
                }
                slideTo(0);
            }
            @Override
            public void onPrepare() {
                setTranslucentMode(true);
            }

            @Override
            public void onSwipe(float x) {
                if(swipeLayout==null || !dragEnabled){
                    return;
                }
                // Normalises to f = x/width and offsets the neighbour by width*(0.2f²+0.3f-0.5).
                // With width 1000: x=0 gives -500, x=500 gives -300 and x=1000 gives 0. The
                // neighbour thus slides in from half a width to the left.
                float width=swipeLayout.getWidth();
                x=1f*x/width;
                x=(0.2f*x*x)+(x*0.3f)-0.5f;
                x*=width;
                slideTo((int)x);
            }
            
            @Override
            public void onOpen() {
                // overridePendingTransition is called right after finish so that it applies to
                // this exit. A translucent window resets the neighbour and shows no animation.
                activity.finish();
                if(translucent){
                    slideTo(0);
                    activity.overridePendingTransition(0,0);
                }else{
                    activity.overridePendingTransition(R.anim.framework_swipe_in,R.anim.framework_swipe_away);
                }
            }
        };
    }
}
