// Stand-in for XPopup (outside code: not served). A popup shown over the activity's window:
// its layout is inflated and onCreate runs once, at the first show.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    private View popupImplView;
    private boolean requestFocus = true;
    private PopupAnimation animation;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() { }

    public View getPopupImplView() {
        return popupImplView;
    }

    public void setOptions(boolean requestFocus, PopupAnimation animation) {
        this.requestFocus = requestFocus;
        this.animation = animation;
    }

    public BasePopupView show() {
        if (isShow()) return this;
        if (popupImplView == null) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = new LayoutParams(popupImplView.getLayoutParams());
            params.gravity = getGravity();
            addView(popupImplView, params);
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Any animation but NoAnimation is a plain fade-in here, whereas XPopup animates by the
        // chosen PopupAnimation, such as scaling or sliding from the bottom.
        if (animation != null && animation != PopupAnimation.NoAnimation) {
            setAlpha(0f);
            animate().alpha(1f).start();
        }
        if (requestFocus) requestFocus();
        return this;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * Removal here is immediate, unlike XPopup, which plays the closing animation first.
     */
    public void dismiss() {
        if (isShow()) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
