/*
 * A floating magnet view that inflates a content layout into itself, sends clicks on its cancel
 * button to an optional listener, and fills three text views from a FloatBean.
 */
package com.brinorel.baselib.widget.floatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinorel.baselib.R;
import com.brinorel.baselib.widget.floatview.bean.FloatBean;

public class EnFloatingView extends FloatingMagnetView {

    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvTips;

    public EnFloatingView(@NonNull Context context) {
        // Uses the default float layout with no listener, so cancel clicks do nothing.
        this(context, R.layout.layout_float,null);
    }

    public EnFloatingView(@NonNull Context context, int contentResId, CancelClickListner listener) {
        super(context,null);
        inflate(context, contentResId, this);

        // The inflated layout must contain btn_cancel, or setting the click listener throws a
        // NullPointerException.
        final View view = findViewById(R.id.btn_cancel);
        view.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        mTvTips = findViewById(R.id.tv_tips);
        mTvName = findViewById(R.id.tv_name);
        mTvTime = findViewById(R.id.tv_time);
    }

    public void setFloatData(FloatBean bean){

        // Does nothing when the bean is null or the layout lacks any of the three text views.
        if (bean != null&&mTvTips!=null&&mTvName!= null&&mTvTime != null){
            mTvTips.setText(bean.getTips());
            mTvName.setText(bean.getFloatName());
            mTvTime.setText(bean.getFloatTime());
        }
    }

    interface CancelClickListner{
        void onCancelClick();
    }
}
