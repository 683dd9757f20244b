// Stand-in for the Flutter embedding (outside code: Flutter is the host engine, not served).
// Channels register on the messenger; the engine's messenger also plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** A call from native to Dart. */
    void sendToDart(String channel, String method, Object arguments, MethodChannel.Result callback);
}
