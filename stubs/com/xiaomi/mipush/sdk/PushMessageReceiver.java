// Stand-in for MiPush (outside code: not served). Hands the intents that the push service
// broadcasts to the callbacks: a message with its kind, or a command result.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_COMMAND = "key_command";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";

    /**
     * Callbacks run directly inside onReceive here, on the broadcast's thread, whereas MiPush runs
     * its receiver callbacks off the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        if (TYPE_NOTIFICATION_CLICKED.equals(type)) onNotificationMessageClicked(context, message);
        else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) onNotificationMessageArrived(context, message);
        else onReceivePassThroughMessage(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }

    public void onCommandResult(Context context, MiPushCommandMessage message) { }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
}
