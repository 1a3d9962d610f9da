/*
 * Backs AppPreferences with delegated properties over the preferences of a PreferenceStore named
 * preference.pelbebex, each property bound to its own key and default. The StringPreference and
 * BooleanPreference delegates handle every read and write, and this class holds no other state.
 * Only deviceId has side effects, because its first read writes a value.
 */
package app.pelbebex.prefs

import android.content.Context
import app.prefs.PreferenceStore
import java.util.UUID

class AppPreferencesImpl(context: Context) : PreferenceStore(context, "preference.pelbebex"),
    AppPreferences {

    /**
     * Nullable store behind deviceId; it stays null until the first read of deviceId assigns it.
     */
    private var _deviceId: String? by StringPreference(preferences, "device_id", null)

    override val deviceId: String
        get() {
            // Generates a random UUID only when none is stored and assigns it through the
            // delegate, so later reads return the stored id instead of a new one.
            if (_deviceId == null) _deviceId = UUID.randomUUID().toString()
            return _deviceId!!
        }

    override var isRememberAccount: Boolean by BooleanPreference(
        preferences,
        "is_remember_account",
        false
    )

    /**
     * The phone number is kept under a key that does not mention phone, and renaming that key
     * would lose values already saved.
     */
    override var userPhoneNumber: String? by StringPreference(preferences, "user_account", null)

    override var userCountryName: String? by StringPreference(preferences, "country_name", null)

    override var userCountryLocalCode: String? by StringPreference(
        preferences,
        "country_local_code",
        null
    )

    override var userCountryCodeWithoutPlus: String? by StringPreference(
        preferences,
        "country_code",
        null
    )

    /**
     * Both buddy sections default to expanded (true).
     */
    override var buddyGroupIsExpand: Boolean by BooleanPreference(
        preferences,
        "buddy_group_is_expand",
        true
    )

    override var buddyFriendIsExpand: Boolean by BooleanPreference(
        preferences,
        "buddy_friend_is_expand",
        true
    )

    /**
     * Defaults to true until something sets it to false.
     */
    override var isFirstTimeOpenApp: Boolean by BooleanPreference(
        preferences,
        "is_first_time_open_app",
        true
    )

    /**
     * Update timestamps, download ids, versions and MD5 values are kept as nullable strings; null
     * means nothing is recorded, and any parsing is up to the callers.
     */
    override var scheduledCheckUpdatesTimestamp: String? by StringPreference(
        preferences,
        "scheduled_check_updates_timestamp",
        null
    )

    override var latestEnqueueToDownloadId: String? by StringPreference(
        preferences,
        "latest_enqueue_to_download_id",
        null
    )

    override var latestEnqueueToDownloadFileVersion: String? by StringPreference(
        preferences,
        "latest_enqueue_to_download_file_version",
        null
    )

    override var latestEnqueueToDownloadFileMd5: String? by StringPreference(
        preferences,
        "latest_enqueue_to_download_file_md5",
        null
    )

    override var forceUpdateDeadlineTimestamp: String? by StringPreference(
        preferences,
        "force_updates_deadline_timestamp",
        null
    )

    override var forceUpdateVersion: String? by StringPreference(
        preferences,
        "force_updates_version",
        null
    )

    /**
     * Notification sound and vibration are both on by default.
     */
    override var userNotifyVoiceSetting: Boolean by BooleanPreference(
        preferences,
        "user_notify_setting_voice",
        true
    )

    override var userNotifyVibrationSetting: Boolean by BooleanPreference(
        preferences,
        "user_notify_setting_vibration",
        true
    )

}
