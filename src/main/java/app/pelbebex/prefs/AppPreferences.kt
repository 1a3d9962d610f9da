/*
 * Declares the app's persisted settings: device identity, remembered login and country details,
 * buddy list expansion state, update scheduling and download tracking, and the notification sound
 * and vibration toggles.
 */
package app.pelbebex.prefs

interface AppPreferences {

    /**
     * Read-only for callers; the implementation decides the value itself.
     */
    val deviceId: String
    var isRememberAccount: Boolean
    var userPhoneNumber: String?
    var userCountryName: String?
    var userCountryLocalCode: String?
    var userCountryCodeWithoutPlus: String?
    var buddyGroupIsExpand: Boolean
    var buddyFriendIsExpand: Boolean
    var isFirstTimeOpenApp: Boolean
    var scheduledCheckUpdatesTimestamp: String?
    var latestEnqueueToDownloadId: String?
    var latestEnqueueToDownloadFileVersion: String?
    var latestEnqueueToDownloadFileMd5: String?
    var forceUpdateDeadlineTimestamp: String?
    var forceUpdateVersion: String?
    var userNotifyVoiceSetting: Boolean
    var userNotifyVibrationSetting: Boolean
}
