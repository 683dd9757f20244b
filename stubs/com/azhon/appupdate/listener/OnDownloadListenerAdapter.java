// Stand-in for appupdate (outside code: not served). The download callbacks, each a no-op
// until overridden.
package com.azhon.appupdate.listener;

import java.io.File;

public abstract class OnDownloadListenerAdapter {
    public void start() { }

    public void downloading(int max, int progress) { }

    public void done(File apk) { }

    public void error(Throwable e) { }
}
