/*
 * Gives ids, user ids, group ids and time stamps domain names.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

typealias ID = Long
typealias TimeInstant = LocalDateTime
typealias UserId = String
typealias GroupId = String
