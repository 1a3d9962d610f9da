/*
 * Receives JPush callbacks and re-broadcasts them as intents limited to this app's own package. A
 * new registration id is forwarded under a REGISTRATION action. An arriving notification is
 * forwarded under a RECEIVE_MESSAGE action only if its extras JSON parses, together with its title
 * and content. PushHandleReceiver in this document handles both actions.
 */
package app.bratatro.android.jpush

import android.content.Context
import android.content.Intent
import app.pelbebex.core.data.api.dto.response.NotificationExtras
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class JPushReceiver : JPushMessageReceiver() {

    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Parses the notification's extras JSON with Moshi and Kotlin reflection. Any Throwable, such
     * as malformed or absent JSON, yields null.
     */
    private fun parseExtras(notificationMessage: NotificationMessage): NotificationExtras? = try {
        moshi.adapter(NotificationExtras::class.java).fromJson(notificationMessage.notificationExtras)
    } catch (e: Throwable) {
        null
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        if (context != null && registrationId != null) {
            val intent = Intent("app.365chat.android.REGISTRATION")
            // setPackage keeps the broadcast inside this app instead of sending it to every
            // receiver registered for the action.
            intent.setPackage(context.packageName)
            intent.putExtra("extra.registration.extras", registrationId)
            context.sendBroadcast(intent)
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        // The base implementation runs first. The broadcast is skipped when either argument is
        // null or the extras fail to parse, so such notifications never reach PushHandleReceiver.
        super.onNotifyMessageArrived(context, message)
        if (context != null && message != null) {
            val extras = parseExtras(message)
            if (extras != null) {
                val intent = Intent("app.365chat.android.RECEIVE_MESSAGE")
                intent.setPackage(context.packageName)
                intent.putExtra("extra.notification.extras", extras)
                intent.putExtra("extra.title", message.notificationTitle)
                intent.putExtra("extra.content", message.notificationContent)
                context.sendBroadcast(intent)
            }
        }
    }
}
