// Stand-in for BGAQRCode (outside code: not served; the camera is a device). The camera is fed
// frames through onPreviewFrame: while the camera is on, each frame's brightness is reported when
// it turns dark or light, and while spotting, a decoded text goes to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.zxing.DecodeHintType;
import java.util.Map;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_THRESHOLD = 60;

    protected BarcodeType barcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> hintMap;
    private final ScanBoxView scanBoxView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType;
        this.hintMap = hintMap;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopCamera() {
        cameraOn = false;
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** A camera frame. */
    public void onPreviewFrame(Bitmap frame) {
        if (!cameraOn) return;
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int pixel : pixels) {
            sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        }
        boolean isDark = sum / pixels.length < DARK_THRESHOLD;
        if (dark == null || dark != isDark) {
            dark = isDark;
            main.post(() -> { if (delegate != null) delegate.onCameraAmbientBrightnessChanged(isDark); });
        }
        if (!spotting) return;
        String result = processData(pixels, width, height);
        if (result != null) {
            spotting = false;
            main.post(() -> { if (delegate != null) delegate.onScanQRCodeSuccess(result); });
        }
    }

    /** The text of the code in the frame, or null. */
    protected abstract String processData(int[] pixels, int width, int height);
}
