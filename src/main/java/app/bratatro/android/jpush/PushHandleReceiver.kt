/*
 * Handles the two internal push broadcasts. A registration id is synced as the push token through
 * SyncPushNotificationTokenUseCase, with a fixed brand code. A message broadcast becomes a system
 * notification. handleMessageExtras chooses the text, and showNotification builds the notification
 * and posts it only while the app is in the background. Both use cases run as flows launched in
 * GlobalScope, so they continue after onReceive returns and are not tied to the receiver.
 */
package app.bratatro.android.jpush

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.cache.LocalCacheRepository
import app.pelbebex.core.data.api.dto.response.NotificationExtras
import app.pelbebex.core.domain.notification.GetGroupMessageUseCase
import app.pelbebex.core.util.AppForegroundObserver
import app.pelbebex.domain.push.SyncPushNotificationTokenUseCase
import app.ixretro.presentation.ui.push.PushHandleActivity
import app.jpush.BasePushReceiver
import app.result.Result2 as Result
import app.ixretro.presentation.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PushHandleReceiver : BasePushReceiver() {

    @Inject
    lateinit var syncPushNotificationTokenUseCase: SyncPushNotificationTokenUseCase

    @Inject
    lateinit var getGroupMessageUseCase: GetGroupMessageUseCase

    @Inject
    lateinit var contentRepository: LocalCacheRepository

    @Inject
    lateinit var appForegroundObserver: AppForegroundObserver

    @Inject
    lateinit var notificationManager: NotificationManager

    private val moshi =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private fun handleMessageExtras(context: Context, title: String, extras: NotificationExtras) {
        // The resend branch needs both a non-empty content and a non-empty resendMessageId. It
        // cancels the notification whose id is resendMessageId.hashCode(). showNotification posts
        // with messageId.hashCode(), so this removes an earlier notification for the message with
        // that id before the replacement is shown.
        if (!extras.data.content.isNullOrEmpty()) {
            if (extras.data.resendMessageId.isNullOrEmpty().not()) {
                notificationManager.cancel(extras.data.resendMessageId.hashCode())
                // With notifyDetail 1 the text names the sender using the title; otherwise it is
                // the generic notification text.
                val msg = if (extras.notifyDetail == 1) {
                    context.getString(R.string.nickname_unsend_a_message_android, title)
                } else {
                    context.getString(R.string.notification_message)
                }
                showNotification(context, title, extras, msg)
                return
            }
        }

        // With notifyDetail 1 the message is fetched by groupId and messageId. Each Success
        // emission shows a notification: an image gives the photo-sent text and text gives its
        // content, while other results are ignored. The try covers only the synchronous creation
        // and launch of the flow; collection happens later in GlobalScope.
        if (extras.notifyDetail == 1) {
            try {
                getGroupMessageUseCase(
                    GetGroupMessageUseCase.Params(extras.data.groupId, extras.messageId)
                ).onEach { result ->
                    if (result is Result.Success) {
                        val text = when (val contentType = result.data) {
                            is GetGroupMessageUseCase.Result2.Image -> context.getString(R.string.photo_sent)
                            is GetGroupMessageUseCase.Result2.Text -> contentType.content
                        }
                        showNotification(context, title, extras, text)
                    }
                }.launchIn(GlobalScope)
            } catch (e: Exception) {

            }
        } else {
            showNotification(context, title, extras, context.getString(R.string.notification_message))
        }
    }

    private fun showNotification(context: Context, title: String, extras: NotificationExtras, content: String) {
        // Builds an android.resource URI of the form package/raw/background, which points to the
        // raw resource named background.
        val soundUri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath("raw")
            .appendPath("background")
            .build()
        val resultIntent = Intent(context, PushHandleActivity::class.java)
        // Setting the action to messageId makes each intent distinct under Intent.filterEquals.
        // Because of that, request code 0 with FLAG_ONE_SHOT still yields a separate PendingIntent
        // per message. Extras such as groupId do not count toward that comparison.
        resultIntent.action = extras.messageId
        resultIntent.putExtra("groupId", extras.data.groupId)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT)
        } else {
            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT)
        }

        val hasSound = extras.sound == 1
        val hasVibration = extras.vibration == 1
        // The channel is chosen from the two flags. For example, sound 1 with vibration 0 selects
        // the son.voff channel. On channel-based Android versions, sound and vibration come from
        // the channel, which is why setSound and setVibrate below apply only before API 26.
        val channelId = if (Build.VERSION.SDK_INT > 26) {
            if (hasSound && hasVibration) {
                "channelid.son.von"
            } else if (hasSound && hasVibration.not()) {
                "channelid.son.voff"
            } else if (hasSound.not() && hasVibration) {
                "channelid.soff.von"
            } else if (hasSound.not() && hasVibration.not()) {
                "channelid.soff.voff"
            } else {
                "channelid.son.von"
            }
        } else {
            "chatroom.channel.id.normal"
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.jpush_notification_icon)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSilent(false)
        if (Build.VERSION.SDK_INT < 26) {
            notificationBuilder.setSound(if (hasSound) soundUri else null)
                .setVibrate(if (hasVibration) longArrayOf(300L, 600L, 300L, 600L) else longArrayOf(0L))
        }

        // Posts nothing while the app is in the foreground. Using messageId.hashCode() as the id
        // means a later notification for the same messageId replaces this one.
        if (appForegroundObserver.isForeground().not()) {
            notificationManager.notify(extras.messageId.hashCode(), notificationBuilder.build())
        }


    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with a null context or intent, or with an unknown action, are ignored. A
        // missing title becomes empty, and missing extras or registration id skip the work.
        super.onReceive(context, intent)
        if (intent != null && context != null) {
            when (intent.action) {
                "app.365chat.android.RECEIVE_MESSAGE" -> {
                    val extras: NotificationExtras? = intent.getParcelableExtra("extra.notification.extras")
                    val title = intent.getStringExtra("extra.title").orEmpty()
                    if (extras != null) {
                        handleMessageExtras(context, title, extras)
                    }
                }
                "app.365chat.android.REGISTRATION" -> {
                    val registrationId = intent.getStringExtra("extra.registration.extras")
                    if (registrationId != null) {
                        // Fire-and-forget: the flow is launched in GlobalScope and its result is
                        // never read here.
                        syncPushNotificationTokenUseCase(
                            SyncPushNotificationTokenUseCase.Parameters(
                                pushToken = registrationId,
                                brandCode = "365chat",
                            )
                        ).launchIn(GlobalScope)

                    }
                }
            }
        }
    }
}
