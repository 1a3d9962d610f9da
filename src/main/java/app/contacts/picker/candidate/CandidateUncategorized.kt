/*
 * Immutable record of one candidate's user id, nickname and avatar, with no category letter.
 */
package app.contacts.picker.candidate

data class CandidateUncategorized(
    val userId: String,
    val nickname: String,
    val avatar: String
)
