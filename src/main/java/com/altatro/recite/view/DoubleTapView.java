/*
 * A FrameLayout that feeds every touch to a GestureDetector before passing it to its children, and
 * calls the listener on each double tap.
 */
package com.altatro.recite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that reports double taps anywhere on it, while its children still get the touches.
 */
public class DoubleTapView extends FrameLayout {
    private OnDoubleTapListener listener;
    private final GestureDetector detector;

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public DoubleTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        // Returning true even when no child took the touch keeps the rest of the gesture coming to
        // this view. Without it, the second tap would never reach the detector.
        return true;
    }
}
