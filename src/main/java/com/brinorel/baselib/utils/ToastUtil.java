/*
 * Shows toasts through a single Toast reused across calls, so a new message replaces the text of
 * the current toast instead of queuing another. The first call creates the toast and passes it
 * through hook. On API levels 22 to 25, hook swaps the toast's internal handler for a wrapper that
 * logs and swallows WindowManager.BadTokenException. Later calls only change the text and duration
 * before showing.
 */
package com.brinorel.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Field;

public class ToastUtil {

    private static final String TAG = "ToastUtil";

    /**
     * Built with the Context of the first call and kept statically, so contexts passed later are
     * not used to create it.
     */
    private static Toast sToast;


    public static void show(Context context, CharSequence text, int duration) {

        // Null or empty text returns without creating or showing anything.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (sToast == null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            sToast = hook(toast);
        }
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }

    /**
     * Unlike the text overload there is no empty check; resId must name an existing string
     * resource.
     */
    public static void show(Context context, int resId, int duration) {

        if (sToast == null) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            sToast = hook(toast);
        }
        sToast.setText(resId);
        sToast.setDuration(duration);
        sToast.show();
    }

    private static Toast hook(Toast toast) {

            // SDK_INT above LOLLIPOP (21) and below O (26) means API 22 to 25 only.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The private fields are found by name; if either is missing the exception is
                    // caught and the toast is returned unwrapped.
                    Field sField_TN = Toast.class.getDeclaredField("mTN");
                    sField_TN.setAccessible(true);
                    Field sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                    sField_TN_Handler.setAccessible(true);

                    Object tn = sField_TN.get(toast);
                    Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                    sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
                    LogUtils.d("Hook sys toast success.");
                } catch (Exception e) {
                    LogUtils.e(e, "Hook sys toast failed!");
                }
            }
        return toast;
    }

    static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        /**
         * Only BadTokenException is caught; any other exception from the original handler still
         * propagates.
         */
        @Override
        public void handleMessage(Message msg) {
            try {

                impl.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {

                LogUtils.e(e);
            }
        }
    }
}
