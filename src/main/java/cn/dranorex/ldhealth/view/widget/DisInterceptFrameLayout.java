/*
 * Sends each touch event to the parent's requestDisallowInterceptTouchEvent with the
 * allowIntercept flag before normal dispatch.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DisInterceptFrameLayout extends FrameLayout {

    private boolean allowIntercept = true;

    public DisInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // When the flag is true, which is the default, the parent is asked not to intercept
            // this gesture.
            getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAllowInterceptTouchEvent(boolean allow) {
        this.allowIntercept = allow;
    }
}
