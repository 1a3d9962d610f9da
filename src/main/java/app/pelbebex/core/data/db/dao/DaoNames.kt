/*
 * Each alias lets code written against one DAO name use another DAO class unchanged.
 */
package app.pelbebex.core.data.db.dao

/** The names the data layer gives the DAOs, joined to the real classes. */
typealias SessionDao = AccountDao
typealias UserDao = GroupDao
typealias TransceiverDao = PersonalizedSettingDao
typealias UserPersonalizedSettingDao = EmojiDao
