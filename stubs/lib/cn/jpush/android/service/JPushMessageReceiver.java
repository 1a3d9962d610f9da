// Stand-in for the JPush Android SDK's cn.jpush.android.service.JPushMessageReceiver (no registry
// serves the SDK): the callbacks the app's receiver overrides. The SDK calls them from its own
// intents; without a push server none arrive, so onReceive has nothing to dispatch.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
