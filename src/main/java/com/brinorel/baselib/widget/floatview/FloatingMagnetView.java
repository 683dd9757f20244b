/*
 * Drags the view by raw screen coordinates and, on release, either reports a click or animates to
 * the nearer side edge of the parent. onTouchEvent saves the down point and the start position on
 * DOWN and moves by the delta on MOVE. On UP it compares that delta with the touch slop to choose
 * between the listener and moveToEdge. moveToEdge reads the parent's size at call time, so it does
 * nothing before the view is attached.
 */
package com.brinorel.baselib.widget.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A floating view that follows a drag and, let go, moves to the nearer side edge of its parent.
 * A touch that does not move past the touch slop is a click.
 */
public class FloatingMagnetView extends FrameLayout {

    private static final int MOVE_TO_EDGE_DURATION = 300;

    /**
     * Distance in pixels, scaled for the display, that a pointer may move before a gesture counts
     * as a drag.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartX;
    private float mStartY;
    /**
     * May stay null, and then a click does nothing.
     */
    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so the delta stays correct while the view itself
        // moves. On DOWN the delta comes from the previous gesture and is not used.
        float dx = event.getRawX() - mDownRawX;
        float dy = event.getRawY() - mDownRawY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an edge animation still running, so the drag starts from where the view is
                // now.
                animate().cancel();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(mStartX + dx);
                setY(mStartY + dy);
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 16 px, a release 10 px right and 5 px down is a click, while 20
                // px right moves the view to an edge.
                if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP that follow DOWN reach this view.
        // A CANCEL leaves the view where it was dragged.
        return true;
    }

    /**
     * Moves to the left or right edge, whichever is nearer, keeping the view inside its parent.
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Compares centers. In a 1080 px parent, a 200 px view at x 400 has its center at 500,
        // below 540, so it goes to 0. At x 500 its center is 600, so it goes to 880.
        boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        float targetX = left ? 0 : parent.getWidth() - getWidth();
        // Clamps y to the range 0 to parent height minus view height. A view taller than its
        // parent ends at 0.
        float targetY = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().setDuration(MOVE_TO_EDGE_DURATION).x(targetX).y(targetY).start();
    }
}
