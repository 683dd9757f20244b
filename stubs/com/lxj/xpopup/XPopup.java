// Stand-in for XPopup (outside code: not served). The builder with the options the app calls.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean requestFocus = true;
        private PopupAnimation animation;

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in always shows popups as views over the activity. */
        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder isRequestFocus(boolean requestFocus) {
            this.requestFocus = requestFocus;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            this.animation = animation;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(requestFocus, animation);
            return popupView;
        }
    }
}
