/*
 * Keeps one FloatingMagnetView and the settings applied to it: layout id, icon, layout params and
 * listener. The icon, params and listener setters store the value and also apply it to a view that
 * already exists. setUp applies the stored values to each new view, so these three can be set
 * before or after the view appears. add lazily creates an EnFloatingView and fills it. attach and
 * detach move it in and out of an activity's content frame. remove clears it, so the next add
 * builds a fresh one.
 */
package com.brinorel.baselib.widget.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.brinorel.baselib.AppCommon;
import com.brinorel.baselib.R;
import com.brinorel.baselib.widget.floatview.bean.FloatBean;

/**
 * Shows one floating view over an activity's content: add fills it, attach and detach move it
 * between activities, remove takes it away and tells the listener.
 */
public class FloatingView implements IFloatingView {

    /**
     * Null until add or customView(view) supplies a view, and null again after remove.
     */
    private FloatingMagnetView mEnFloatingView;
    @LayoutRes
    private int mLayoutId = R.layout.layout_float;
    @DrawableRes
    private int mIconRes;
    /**
     * By default the view wraps its content and sits in the bottom start corner of a FrameLayout
     * parent.
     */
    private ViewGroup.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
    private MagnetViewListener mMagnetViewListener;

    @Override
    public FloatingView icon(@DrawableRes int iconResId) {
        mIconRes = iconResId;
        if (mEnFloatingView != null) {
            mEnFloatingView.setBackgroundResource(iconResId);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int layoutId) {
        // Affects only a view that add creates later; a view already built keeps its layout.
        mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        // The given view gets the stored params, listener and icon through setUp.
        mEnFloatingView = view;
        setUp(view);
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(activityRoot(activity));
    }

    @Override
    public FloatingView detach(FrameLayout frameLayout) {
        // Removes the view only when this frame holds it, so detaching from an activity that does
        // not host it leaves the view in place.
        if (mEnFloatingView != null && frameLayout != null && mEnFloatingView.getParent() == frameLayout) {
            frameLayout.removeView(mEnFloatingView);
        }
        return this;
    }

    @Override
    public FloatingView add(FloatBean floatBean) {
        if (mEnFloatingView == null) {
            // Built from AppCommon's app rather than an activity, with remove handed in as a
            // callback.
            EnFloatingView view = new EnFloatingView(AppCommon.INSTANCE.getApp(), mLayoutId, this::remove);
            mEnFloatingView = view;
            setUp(view);
        }
        // A custom view that is not an EnFloatingView keeps its own content and ignores floatBean.
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setFloatData(floatBean);
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        // Kept in a local so the listener still receives the removed view after the field is
        // cleared.
        FloatingMagnetView view = mEnFloatingView;
        if (view == null) {
            return this;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mEnFloatingView = null;
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(view);
        }
        return this;
    }

    /**
     * Does nothing without a frame or a view, or when the view is already in this frame.
     */
    @Override
    public FloatingView attach(FrameLayout frameLayout) {
        if (frameLayout == null || mEnFloatingView == null || mEnFloatingView.getParent() == frameLayout) {
            return this;
        }
        // A view may have only one parent, and addView throws for a child that still has one, so
        // the view leaves its old frame first.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        frameLayout.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        return attach(activityRoot(activity));
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    private void setUp(FloatingMagnetView view) {
        view.setLayoutParams(mLayoutParams);
        view.setMagnetViewListener(mMagnetViewListener);
        if (mIconRes != 0) {
            view.setBackgroundResource(mIconRes);
        }
    }

    private static FrameLayout activityRoot(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view. A null
        // activity gives null, which attach and detach ignore.
        return activity == null ? null : activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
