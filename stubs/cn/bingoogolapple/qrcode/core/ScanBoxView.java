// Stand-in for BGAQRCode (outside code: not served). The scan box, shown as its tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ScanBoxView extends TextView {
    public ScanBoxView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }

    public String getTipText() {
        return getText().toString();
    }
}
