// Stand-in for the JPush Android SDK's cn.jpush.android.api.NotificationMessage (no registry serves
// the SDK): the fields the app's receiver reads.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
