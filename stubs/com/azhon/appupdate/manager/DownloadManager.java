// Stand-in for appupdate (outside code: not served). Downloads the apk url into the app's
// files under the apk name, reporting progress on the main thread. Installing is the device's part.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    public File getApkFile() {
        return new File(builder.activity.getExternalFilesDir(null), builder.apkName);
    }

    /**
     * appupdate's download first checks the url, the .apk name and the icon, and logs and stops
     * when one is missing. This stub starts its thread at once, so a missing url reaches error as
     * an exception, and no install follows done.
     */
    public void download() {
        OnDownloadListenerAdapter listener = builder.listener;
        File apk = getApkFile();
        new Thread(() -> {
            main.post(listener::start);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.apkUrl).openConnection();
                int max = connection.getContentLength();
                apk.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int progress = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        progress += n;
                        int done = progress;
                        main.post(() -> listener.downloading(max, done));
                    }
                }
                main.post(() -> listener.done(apk));
            } catch (Exception e) {
                main.post(() -> listener.error(e));
            }
        }).start();
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private OnDownloadListenerAdapter listener = new OnDownloadListenerAdapter() { };

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }

        public Builder apkName(String apkName) { this.apkName = apkName; return this; }

        /** The notification icon: notifications are the device's part, so it goes unused here. */
        public Builder smallIcon(int smallIcon) { return this; }

        public Builder onDownloadListener(OnDownloadListenerAdapter listener) { this.listener = listener; return this; }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
