// Stand-in chat backend for tests (not app code): the in-memory state of users, tokens, groups,
// messages, files and wallets, and the JSON shapes (plain maps) the app's DTOs read.
package stubs.server

import java.util.concurrent.atomic.AtomicLong

class ApiError(val http: Int, val code: String, msg: String = code) : Exception(msg)

const val MEMBER = "member"
const val ADMIN = "admin"
const val OWNER = "owner"
val MEMBER_PERMS = listOf("can_send_messages", "can_send_images", "can_send_hyperlink", "can_invite_users", "can_change_group_info")
val ADMIN_PERMS = MEMBER_PERMS + listOf("can_delete_messages", "can_ban_users", "can_remove_users", "can_add_admins",
    "can_add_exception_users", "can_invite_users_via_link", "can_add_friend")
val OWNER_PERMS = ADMIN_PERMS + "can_change_owner"

class UserRec(
    val id: String, val phone: String, val country: String, var password: String,
    val username: String, var nickname: String, val socialAccount: String, val createAt: Long,
) {
    var updateAt = createAt
    var avatar = ""
    var avatarThumb = ""
    var deleteAt = -1L
    var notify = 1
    var notifyDetail = 1
    var sound = 1
    var vibration = 1
    var deviceToken = ""
    var canCreateGroup = true
    var balance = 0L
    val contacts = linkedSetOf<String>()
    val blocks = linkedSetOf<String>()
    val memos = mutableMapOf<String, String>()
    val nicknames = linkedMapOf<String, String>()
    val trades = mutableListOf<Trade>()
    val trustedDevices = mutableSetOf<String>()
    val reports = mutableListOf<Pair<String, Int>>()
}

class Trade(val id: String, val amount: Long, val balance: Long, val at: Long, val type: Int, val envelopeType: Int?)

class Token(val access: String, val refresh: String, val userId: String, var expiresAt: Long, val recovery: Boolean = false)

class MemberRec(val userId: String, var role: String, val joinAt: Long) {
    val perms = linkedMapOf<String, Boolean>()
    var lastViewed = ""
    var notify = 1
    var clearedAt = -1L
}

class GroupRec(val id: String, val type: Int, var displayName: String, var ownerId: String, val createAt: Long) {
    var updateAt = createAt
    var icon = ""
    var iconThumb = ""
    val members = linkedMapOf<String, MemberRec>()
    val blacklist = linkedSetOf<String>()
    val memberPerms = MEMBER_PERMS.associateWithTo(linkedMapOf()) { true }
    val messages = mutableListOf<MsgRec>()
    val reports = mutableListOf<Pair<String, Int>>()
}

class FileRec(val id: String, val bytes: ByteArray, val mime: String, val createAt: Long)

class Envelope(
    val id: String, val senderId: String, val type: Int, val description: String, val total: Long, val count: Int,
    val recipient: String?, val startAt: Long, val expireAt: Long,
) {
    val claims = linkedMapOf<String, Long>()
    val left get() = total - claims.values.sum()
}

class MsgRec(
    val id: String, val cid: String, val type: String, val userId: String, val groupId: String,
    val targetId: String, val text: String, val files: List<FileRec>, val threadId: String, val createAt: Long,
) {
    var updateAt = createAt
    var deleteAt: Long? = null
    var pinAt: Long? = null
    var blockUserIds = listOf<String>()
    var envelope: Envelope? = null
    var template: Map<String, Any?> = emptyMap() // a "recommand" message's card: game, option, action {icon, label, url} ...
    val emojis = linkedMapOf<String, Pair<String, Long>>() // user id -> (code, time)
}

class QrLogin(val data: String, val passcode: String) {
    var userId: String? = null
    var state = 1 // 1 waiting, 2 scanned, 3 confirmed
}

class State(val filesBase: () -> String) {
    private val seq = AtomicLong()
    private var lastTime = 0L
    fun id(prefix: String) = prefix + seq.incrementAndGet().toString().padStart(6, '0')
    @Synchronized fun now(): Long = maxOf(System.currentTimeMillis(), lastTime + 1).also { lastTime = it }

    val users = linkedMapOf<String, UserRec>()
    val tokens = mutableMapOf<String, Token>()
    val smsCodes = mutableMapOf<String, String>()
    val verifiedPhones = mutableSetOf<String>()
    val groups = linkedMapOf<String, GroupRec>()
    val files = mutableMapOf<String, FileRec>()
    val envelopes = mutableMapOf<String, Envelope>()
    val qrLogins = mutableMapOf<String, QrLogin>()
    var tokenLifetimeMs = 3_600_000L
    var inviteCodeRequirement = 2 // GET /v1/register: 1 hidden, 2 optional, else required
    val inviteCodes = mutableSetOf("INVITE")

    fun userByPhone(phone: String) = users.values.firstOrNull { it.phone == phone && it.deleteAt < 0 }
    fun findUser(contact: String) = users.values.firstOrNull {
        it.deleteAt < 0 && (it.id == contact || it.username == contact || it.phone == contact || it.phone.endsWith(contact) && contact.length >= 6)
    }

    fun issueToken(userId: String, recovery: Boolean = false) =
        Token(id("at") + java.util.UUID.randomUUID(), id("rt") + java.util.UUID.randomUUID(), userId, now() + tokenLifetimeMs, recovery)
            .also { tokens[it.access] = it }

    fun tokenJson(t: Token) = mapOf("access_token" to t.access, "expires_in" to tokenLifetimeMs / 1000,
        "token_type" to "Bearer", "refresh_token" to t.refresh)

    fun storeFile(bytes: ByteArray, mime: String) = FileRec(id("f"), bytes, mime, now()).also { files[it.id] = it }
    fun fileUrl(f: FileRec) = filesBase() + "/files/" + f.id + ".jpg"
    fun thumbUrl(f: FileRec) = filesBase() + "/files/" + f.id + "_thumb.jpg"

    fun credit(u: UserRec, amount: Long, type: Int, envelopeType: Int?) {
        u.balance += amount
        u.trades.add(Trade(id("t"), amount, u.balance, now(), type, envelopeType))
    }

    // ---- JSON views (keys as the app's Moshi adapters read them) ----

    fun simpleUser(u: UserRec) = mapOf("id" to u.id, "username" to u.username, "nickname" to u.nickname,
        "avatar" to u.avatar, "avatar_thumbnail" to u.avatarThumb, "update_at" to u.updateAt, "delete_at" to u.deleteAt)

    fun user(u: UserRec, viewer: UserRec?, member: MemberRec? = null, group: GroupRec? = null): Map<String, Any?> {
        val self = viewer?.id == u.id
        val blocked = if (group != null) u.id in group.blacklist else viewer?.blocks?.contains(u.id) ?: false
        return simpleUser(u) + mapOf("country" to u.country, "phone" to (if (self) u.phone else null),
            "social_account" to u.socialAccount, "create_at" to u.createAt, "join_at" to (member?.joinAt ?: -1L),
            "leave_at" to -1L, "blocked" to blocked, "notify" to u.notify, "notify_detail" to u.notifyDetail,
            "sound" to u.sound, "vibration" to u.vibration,
            "permissions" to if (member != null && group != null) rolePerms(group, member) else mapOf("can_create_group" to u.canCreateGroup))
    }

    fun rolePerms(g: GroupRec, m: MemberRec): Map<String, Boolean> = when (m.role) {
        OWNER -> OWNER_PERMS.associateWith { true }
        ADMIN -> ADMIN_PERMS.associateWith { m.perms[it] ?: true }
        else -> g.memberPerms.toMap()
    }

    fun file(f: FileRec) = mapOf("id" to f.id, "mimetype" to f.mime, "type" to "image", "size" to f.bytes.size,
        "url" to fileUrl(f), "thumb_url" to thumbUrl(f), "create_at" to f.createAt)

    fun emojiCounts(m: MsgRec) = m.emojis.values.groupingBy { it.first }.eachCount()
        .map { (code, n) -> mapOf("emoji" to code, "number" to n) }

    fun message(m: MsgRec, viewer: String?, deep: Boolean = true): Map<String, Any?> {
        val e = m.envelope
        val g = groups[m.groupId]
        return mapOf("id" to m.id, "cid" to m.cid, "type" to m.type, "user_id" to m.userId, "group_id" to m.groupId,
            "target_id" to m.targetId, "original_id" to "", "text" to (if (m.deleteAt != null) "" else m.text),
            "template" to m.template, "file_ids" to m.files.map { it.id }, "files" to m.files.map { file(it) }, "thread_id" to m.threadId,
            "thread_message" to if (deep && m.threadId.isNotEmpty()) g?.messages?.firstOrNull { it.id == m.threadId }?.let { message(it, viewer, false) } else null,
            "update_at" to m.updateAt, "create_at" to m.createAt, "delete_at" to m.deleteAt, "pin_at" to m.pinAt,
            "block_user_ids" to m.blockUserIds, "emoji_content" to emojiCounts(m),
            "red_envelope_content" to if (e == null) mapOf<String, Any?>() else mapOf("id" to e.id,
                "status" to envelopeStatus(e, viewer), "envelope_type" to e.type, "envelope_description" to e.description,
                "amount" to e.claims[viewer]?.toInt(), "balance" to e.left.toString(), "executes_at" to e.startAt,
                "expire_at" to e.expireAt, "recipient" to e.recipient))
    }

    /** 0 win / can still win, 1 already drew, 2 nothing left, 3 expired (RedEnvelope.RedEnvelopeStatus). */
    fun envelopeStatus(e: Envelope, userId: String?) = when {
        userId != null && userId in e.claims -> 1
        now() > e.expireAt -> 3
        e.claims.size >= e.count || e.left <= 0 || (e.recipient != null && e.recipient != userId) -> 2
        else -> 0
    }

    fun visible(g: GroupRec, userId: String) = g.messages.filter { it.createAt > (g.members[userId]?.clearedAt ?: -1) }

    fun createAtOf(g: GroupRec, msgId: String) = g.messages.firstOrNull { it.id == msgId }?.createAt ?: -1L

    fun unread(g: GroupRec, userId: String): Int {
        val since = createAtOf(g, g.members[userId]?.lastViewed ?: "")
        return visible(g, userId).count { it.createAt > since && it.userId != userId && it.deleteAt == null &&
            it.type in setOf("text", "image", "recommand", "red_envelope") }
    }

    /** The latest message read by the other members (what the viewer's own messages show as read). */
    fun lastRead(g: GroupRec, userId: String) = g.members.values.filter { it.userId != userId && it.lastViewed.isNotEmpty() }
        .maxByOrNull { createAtOf(g, it.lastViewed) }?.lastViewed ?: ""

    fun addGroup(g: GroupRec) = mapOf("id" to g.id, "name" to g.displayName, "display_name" to g.displayName,
        "icon" to g.icon, "icon_thumbnail" to g.iconThumb, "type" to g.type, "owner_id" to g.ownerId,
        "create_at" to g.createAt, "update_at" to g.updateAt)

    fun simpleGroup(g: GroupRec, userId: String) = mapOf("id" to g.id, "name" to g.displayName,
        "display_name" to g.displayName, "icon" to g.icon, "icon_thumbnail" to g.iconThumb, "type" to g.type,
        "member_count" to g.members.size, "notify" to (g.members[userId]?.notify ?: 1), "update_at" to g.updateAt) + shownAs(g, userId)

    /** A direct chat (type 1) shows each member the other member's name and avatar. */
    fun shownAs(g: GroupRec, userId: String): Map<String, Any?> =
        users[g.members.keys.firstOrNull { it != userId }]?.takeIf { g.type == 1 }
            ?.let { mapOf("display_name" to it.nickname, "icon" to it.avatar, "icon_thumbnail" to it.avatarThumb) }.orEmpty()

    fun lastMessage(g: GroupRec, userId: String) = (visible(g, userId).lastOrNull() ?: g.messages.last()).let { message(it, userId) }

    fun group(g: GroupRec, userId: String): Map<String, Any?> {
        val m = g.members[userId]
        return addGroup(g) + mapOf("last_read" to lastRead(g, userId), "last_message" to lastMessage(g, userId),
            "unread" to unread(g, userId), "last_viewed" to (m?.lastViewed ?: ""), "member_count" to g.members.size,
            "notify" to (m?.notify ?: 1),
            "user_auth" to m?.let { mapOf("role" to it.role, "permissions" to rolePerms(g, it)) },
            "member_permission" to g.memberPerms.toMap()) + shownAs(g, userId)
    }
}
