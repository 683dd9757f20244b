// Stand-in for the Flutter embedding (outside code: Flutter is the host engine, not served).
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { opaque, transparent }
}
