// Stand-in chat backend for tests (not app code): the REST routes of the chat API (every endpoint of
// the app's Retrofit interfaces), computed from the requests over the in-memory State, with the
// websocket events each state change pushes to the affected users.
package stubs.server

/**
 * These are the only reaction codes POST /v1/messages/{id}/emoji accepts; any other value is
 * rejected with api.body.param_invalid.emoji.
 */
private val EMOJIS = setOf("U+1F44D", "U+1F606", "U+2764", "U+1F622", "U+1F632")
/**
 * Dial code and region pairs that GET /v1/country returns, in this order.
 */
private val COUNTRIES = listOf("886" to "TW", "86" to "CN", "852" to "HK", "853" to "MO", "65" to "SG", "60" to "MY",
    "66" to "TH", "84" to "VN", "63" to "PH", "62" to "ID", "81" to "JP", "82" to "KR", "1" to "US", "44" to "GB")
private val COUNTED = setOf("text", "image", "recommand", "red_envelope")

/**
 * Both return Nothing, so they can end an elvis chain; bad("code"), for example, answers 400 with
 * error "api.body.param_invalid.code".
 */
private fun bad(param: String): Nothing = throw ApiError(400, "api.body.param_invalid.$param")
private fun forbidden(): Nothing = throw ApiError(403, "api.forbidden")

/** The group of the path (or [id]) and the caller's membership in it. */
private fun Call.member(id: String = params[0]): Pair<GroupRec, MemberRec> {
    val g = state.groups[id] ?: throw ApiError(400, "api.url.param_invalid.group_id")
    return g to (g.members[me.id] ?: forbidden())
}

/**
 * A permission absent from the role's map counts as denied, since only an explicit true passes.
 */
private fun Call.need(g: GroupRec, m: MemberRec, perm: String) {
    if (state.rolePerms(g, m)[perm] != true) forbidden()
}

/**
 * Takes the first message with this id in a group the caller belongs to. A match in a group
 * without the caller is passed over, so it ends in the same 400 as an unknown id, never 403.
 */
private fun Call.message(id: String): Pair<GroupRec, MsgRec> {
    for (g in state.groups.values) g.messages.firstOrNull { it.id == id }?.let { if (me.id in g.members) return g to it }
    throw ApiError(400, "api.url.param_invalid.message_id")
}

/**
 * Accepts a JSON array or a comma list: ["u1","u2"] and u1, "u2", both give [u1, u2]; null or
 * blank gives an empty list.
 */
private fun Call.idList(raw: String?): List<String> {
    val text = raw?.trim().orEmpty()
    if (text.startsWith("[")) return (server.jsonAdapter.fromJson(text) as List<*>).map { it.toString() }
    return text.split(',').map { it.trim().removeSurrounding("\"") }.filter { it.isNotEmpty() }
}

/**
 * Goes to every current member with no block filtering, unlike post. A caller that removes a
 * member first leaves that member out.
 */
private fun ChatServer.broadcast(g: GroupRec, event: String, data: Any?) = g.members.keys.forEach { hub.push(it, event, data) }

/** Stores a message in the group and pushes it to every member, except those who blocked its sender. */
internal fun ChatServer.post(g: GroupRec, type: String, userId: String, target: String = "", text: String = "",
                             files: List<FileRec> = emptyList(), cid: String = "", threadId: String = "",
                             template: Map<String, Any?> = emptyMap()): MsgRec {
    val m = MsgRec(state.id("m"), cid, type, userId, g.id, target, text, files, threadId, state.now())
    m.template = template
    // Fixed when the message is stored: members blocking the sender at that moment get no push,
    // and later blocks or unblocks do not change this list.
    m.blockUserIds = g.members.keys.filter { state.users[it]?.blocks?.contains(userId) == true }
    g.messages.add(m)
    // The group's update time follows its latest message.
    g.updateAt = m.createAt
    // Each member gets the message as state.message renders it for that member.
    g.members.keys.filter { it !in m.blockUserIds }.forEach { hub.push(it, "message", state.message(m, it)) }
    return m
}

/**
 * Unlike post, this pushes to every member whatever their blocks. The envelope expires at now +
 * lifetimeMs, which is 24 hours with the default 86,400,000.
 */
internal fun ChatServer.redEnvelope(groupId: String, senderId: String, total: Long, count: Int, type: Int, description: String,
                                    recipient: String?, lifetimeMs: Long): Map<String, Any?> {
    val g = state.groups.getValue(groupId)
    val now = state.now()
    val e = Envelope(state.id("re"), senderId, type, description, total, count, recipient, now, now + lifetimeMs)
    state.envelopes[e.id] = e
    val msg = MsgRec(state.id("m"), "", "red_envelope", senderId, g.id, "", description, emptyList(), "", state.now())
    msg.envelope = e
    g.messages.add(msg)
    g.updateAt = msg.createAt
    g.members.keys.forEach { hub.push(it, "message", state.message(msg, it)) }
    // Returns the sender's view of the message.
    return state.message(msg, senderId)
}

/**
 * Type 1 is the direct chat: its creator joins as a plain MEMBER, so it has no owner. Any other
 * type makes the creator OWNER.
 */
private fun ChatServer.newGroup(type: Int, name: String, owner: UserRec, others: List<UserRec>): GroupRec {
    val g = GroupRec(state.id("g"), type, name, owner.id, state.now())
    state.groups[g.id] = g
    g.members[owner.id] = MemberRec(owner.id, if (type == 1) MEMBER else OWNER, g.createAt)
    others.forEach { g.members[it.id] = MemberRec(it.id, MEMBER, g.createAt) }
    post(g, "group_create", owner.id, text = name)
    // Each member's group_add carries that member's own user id.
    g.members.keys.forEach { hub.push(it, "group_add", mapOf("group_id" to g.id, "user_id" to it)) }
    return g
}

/**
 * The member is dropped before the post and broadcast, so only those who stay see the message and
 * member_left; the one who goes is told by group_left. Leaving oneself is logged as member_left,
 * being removed by another as remove_member.
 */
private fun ChatServer.removeMember(g: GroupRec, userId: String, actor: String) {
    g.members.remove(userId)
    // Removing a member also lifts their ban, so a user added again starts unbanned.
    g.blacklist.remove(userId)
    hub.push(userId, "group_left", mapOf("group_id" to g.id, "user_id" to userId))
    post(g, if (actor == userId) "member_left" else "remove_member", actor, target = userId)
    broadcast(g, "member_left", mapOf("group_id" to g.id, "user_id" to userId))
}

private fun Call.sendMessage(threadId: String): Any {
    // A multipart body is an image upload whose group_id and cid come as parts; otherwise they are
    // JSON fields.
    val multipart = request.getHeader("Content-Type")?.startsWith("multipart") == true
    val (g, m) = member((if (multipart) partText("group_id") else opt("group_id")) ?: bad("group_id"))
    // A banned member keeps the membership but cannot send.
    if (me.id in g.blacklist) forbidden()
    need(g, m, "can_send_messages")
    // A thread reply needs its root message in the same group.
    if (threadId.isNotEmpty() && g.messages.none { it.id == threadId }) throw ApiError(400, "api.url.param_invalid.thread_id")
    val cid = (if (multipart) partText("cid") else opt("cid")).orEmpty()
    // A cid the caller already used in this group returns the stored message instead of posting
    // again, so a resent request is not duplicated.
    g.messages.firstOrNull { cid.isNotEmpty() && it.cid == cid && it.userId == me.id }?.let { return state.message(it, me.id) }
    val sent = if (multipart) {
        // Images need can_send_images on top of can_send_messages.
        need(g, m, "can_send_images")
        val image = parts["file"]?.takeIf { it.isNotEmpty() } ?: bad("file")
        server.post(g, "image", me.id, files = listOf(state.storeFile(image, "image/jpeg")), cid = cid, threadId = threadId)
    } else {
        val text = str("text")
        if (Regex("https?://|www\\.").containsMatchIn(text)) need(g, m, "can_send_hyperlink")
        // The body's type field, or "text" when absent, becomes the message type.
        server.post(g, opt("type") ?: "text", me.id, text = text, cid = cid, threadId = threadId)
    }
    return state.message(sent, me.id)
}

/**
 * A missing or empty part is 400 api.data_invalid; the bytes are stored as image/jpeg whatever
 * they hold.
 */
private fun Call.upload(name: String): FileRec =
    state.storeFile(parts[name]?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "api.data_invalid"), "image/jpeg")

/**
 * Routes are kept in registration order, and ChatServer.handle answers with the first one whose
 * method and whole path match. Each {name} matches exactly one path segment.
 */
internal fun ChatServer.chatRoutes() {
    // ---- AuthApi / RefreshTokenApi ----
    route("POST", "/v1/phone/check") { if (state.userByPhone(str("phone")) == null) 1 else 2 }
    route("GET", "/v1/country") { COUNTRIES.map { mapOf("code" to it.first, "country" to it.second) } }
    route("GET", "/v1/register") { state.inviteCodeRequirement }
    // A fresh six-digit code replaces any earlier one for the phone; tests read it with
    // ChatServer.lastSmsCode.
    route("POST", "/v1/verification") { state.smsCodes[str("phone")] = (100000..999999).random().toString(); Unit }
    route("POST", "/v1/verification/check") {
        val phone = str("phone")
        // opt turns a whole JSON number into digits, so a code sent as the number 123456 matches
        // "123456" just as the string does.
        if (state.smsCodes[phone] == null || opt("code") != state.smsCodes[phone]) bad("code")
        // The code stays stored; register and recovery are what consume it.
        state.verifiedPhones.add(phone); Unit
    }
    route("POST", "/v1/register") {
        val phone = str("phone")
        // The checks run in this order: phone already taken (api.data_exist), phone not verified,
        // invite code, username.
        if (state.userByPhone(phone) != null) throw ApiError(400, "api.data_exist")
        if (phone !in state.verifiedPhones) bad("code")
        val invite = opt("invite_code").orEmpty()
        // A requirement of 1 never checks the code, and 2 checks it only when one is given. Any
        // other value always checks it, so an empty code fails unless it is in inviteCodes.
        val check = when (state.inviteCodeRequirement) { 1 -> false; 2 -> invite.isNotEmpty(); else -> true }
        if (check && invite !in state.inviteCodes) bad("invite_code")
        // The username defaults to the phone and the nickname to the username. The username must
        // be unique among users not deleted (deleteAt < 0).
        val username = opt("username")?.takeIf { it.isNotEmpty() } ?: phone
        if (state.users.values.any { it.username == username && it.deleteAt < 0 }) bad("username")
        val u = UserRec(state.id("u"), phone, opt("country").orEmpty(), str("password"), username,
            opt("nickname")?.takeIf { it.isNotEmpty() } ?: username, opt("social_account").orEmpty(), state.now())
        state.users[u.id] = u
        // Clearing the verification and the code makes each verification serve one registration.
        state.verifiedPhones.remove(phone)
        state.smsCodes.remove(phone)
        state.tokenJson(state.issueToken(u.id))
    }
    route("POST", "/v1/login") {
        if (opt("grant_type") == "refresh_token") {
            // The refresh token must belong to a non-recovery token of a user who exists and is
            // not deleted. A missing user reads as 0 and fails the < 0 test.
            val old = state.tokens.values.firstOrNull { it.refresh == str("refresh_token") && !it.recovery }
                ?.takeIf { (state.users[it.userId]?.deleteAt ?: 0L) < 0 } ?: throw ApiError(401, "api.unauthorized")
            // The old access token stops working. The new one keeps the same refresh string, so
            // that refresh token keeps working for later refreshes.
            state.tokens.remove(old.access)
            val t = Token(state.id("at") + java.util.UUID.randomUUID(), old.refresh, old.userId, state.now() + state.tokenLifetimeMs)
            state.tokens[t.access] = t
            state.tokenJson(t)
        } else {
            // A wrong phone or password gives 400, not 401, with error api.unauthorized.
            val u = state.userByPhone(str("phone"))?.takeIf { it.password == opt("password") }
                ?: throw ApiError(400, "api.unauthorized", "wrong phone or password")
            state.tokenJson(state.issueToken(u.id))
        }
    }
    route("POST", "/v1/recovery") {
        val phone = str("phone")
        val u = state.userByPhone(phone) ?: bad("phone")
        // The code is checked as in /v1/verification/check and is consumed here.
        if (state.smsCodes[phone] == null || opt("code") != state.smsCodes[phone]) bad("code")
        state.smsCodes.remove(phone)
        // userForToken refuses a recovery token, so this token serves only the password reset
        // below.
        state.tokenJson(state.issueToken(u.id, recovery = true))
    }
    route("POST", "/v1/users/password/reset") {
        // The token is read straight from the header instead of through me, since me refuses
        // recovery tokens. Only an unexpired recovery token passes.
        val t = state.tokens[request.getHeader("Authorization").orEmpty().substringAfterLast(' ')]
            ?.takeIf { it.recovery && it.expiresAt > state.now() } ?: throw ApiError(401, "api.unauthorized")
        state.users.getValue(t.userId).password = str("password")
        // the recovery tokens end; a signed-in app logs itself out after the change
        state.tokens.values.removeAll { it.userId == t.userId && it.recovery }; Unit
    }

    // ---- UserService ----
    route("POST", "/v1/users/nicknames") {
        // The query holds parallel comma lists, paired by position and cut to the shorter:
        // users_ids=a,b,c with nicknames=x, sets a to x, removes b's nickname and ignores c.
        val ids = query("users_ids").orEmpty().split(',')
        val names = query("nicknames").orEmpty().split(',')
        ids.zip(names).filter { it.first.isNotEmpty() }.forEach { (id, n) -> if (n.isEmpty()) me.nicknames.remove(id) else me.nicknames[id] = n }
    }
    route("GET", "/v1/users/nicknames") { me.nicknames.map { mapOf("id" to it.key, "nickname" to it.value) } }
    route("PUT", "/v1/users/nicknames/{user_id}") { me.nicknames[params[0]] = str("nickname"); Unit }
    route("DELETE", "/v1/users/nicknames/{user_id}") { me.nicknames.remove(params[0]); Unit }
    route("POST", "/v1/users/password") {
        if (opt("old_password") != me.password) bad("old_password")
        me.password = str("new_password"); Unit
    }
    route("GET", "/v1/users/groups") { state.groups.values.filter { me.id in it.members }.map { state.group(it, me.id) } }
    route("GET", "/v1/users/groups/{group_id}/red-envelopes/number") {
        val (g, _) = member()
        // Envelope messages whose status for the caller is 0, in group order; first_message_id is
        // the earliest of them, or empty.
        val open = g.messages.filter { it.envelope != null && state.envelopeStatus(it.envelope!!, me.id) == 0 }
        mapOf("amount" to open.size, "first_message_id" to (open.firstOrNull()?.id ?: ""))
    }
    route("GET", "/v1/users/contacts/part") { me.contacts.mapNotNull { state.users[it] }.map { state.simpleUser(it) } }
    route("POST", "/v1/users/contacts") {
        // Adding oneself is rejected as an invalid contact.
        val u = state.findUser(str("contact"))?.takeIf { it.id != me.id } ?: bad("contact")
        me.contacts.add(u.id); Unit
    }
    route("DELETE", "/v1/users/contacts/{user_id}") { me.contacts.remove(params[0]); Unit }
    // With no match the route answers Unit, a bare {"status":true} with no result.
    route("POST", "/v1/contacts/search") { state.findUser(str("contact"))?.let { state.user(it, me) } ?: Unit }
    route("POST", "/v1/login/qrcode/scan") {
        val q = state.qrLogins[str("data")] ?: bad("data")
        // A confirmed code, or one another user scanned, gives 403; the same user may scan again.
        if (q.state == 3 || (q.userId != null && q.userId != me.id)) forbidden()
        q.userId = me.id
        // A device that passed the passcode before goes straight to 3 (confirmed); others wait at
        // 2 for the passcode.
        q.state = if (str("device_id") in me.trustedDevices) 3 else 2
        mapOf("type" to q.state)
    }
    route("POST", "/v1/login/qrcode/validate") {
        val q = state.qrLogins[str("data")] ?: bad("data")
        // Only a code this caller scanned and that waits at 2 can be validated.
        if (q.state != 2 || q.userId != me.id) forbidden()
        if (opt("passcode") != q.passcode) bad("passcode")
        q.state = 3
        // The device becomes trusted, so its later scans skip the passcode.
        me.trustedDevices.add(str("device_id")); Unit
    }
    // A block takes effect on later messages through post's blockUserIds; earlier messages stay as
    // sent.
    route("POST", "/v1/users/blocks") { me.blocks.add((state.users[str("block_id")] ?: bad("block_id")).id); Unit }
    route("GET", "/v1/users/blocks") { me.blocks.mapNotNull { state.users[it] }.map { state.simpleUser(it) } }
    route("DELETE", "/v1/users/blocks/{user_id}") { me.blocks.remove(params[0]); Unit }
    route("POST", "/v1/users/memo/{user_id}") { me.memos[params[0]] = opt("memo").orEmpty(); Unit }
    route("GET", "/v1/users/memo/{user_id}") { mapOf("memo" to me.memos[params[0]].orEmpty()) }
    // Reading me first makes an unknown or expired token answer 401 before anything is removed.
    route("POST", "/v1/logout") { state.tokens.remove(request.getHeader("Authorization").orEmpty().substringAfterLast(' ').also { me }); Unit }
    route("GET", "/v1/users/me") { state.user(me, me) }
    route("PUT", "/v1/users/me") {
        // Only a non-empty nickname changes anything; the profile is returned either way.
        opt("nickname")?.takeIf { it.isNotEmpty() }?.let { me.nickname = it; me.updateAt = state.now() }
        state.user(me, me)
    }
    route("DELETE", "/v1/users/me") {
        // The user is kept with deleteAt set, which leaves them out of every deleteAt < 0 check,
        // and all their tokens end.
        me.deleteAt = state.now()
        state.tokens.values.removeAll { it.userId == me.id }; Unit
    }
    route("POST", "/v1/users/notify") {
        // Each setting changes only when it is sent as a number.
        int("notify")?.let { me.notify = it }; int("notify_detail")?.let { me.notifyDetail = it }
        int("sound")?.let { me.sound = it }; int("vibration")?.let { me.vibration = it }; Unit
    }
    route("POST", "/v1/users/avatar") {
        val f = upload("image")
        me.avatar = state.fileUrl(f); me.avatarThumb = state.thumbUrl(f); me.updateAt = state.now()
        mapOf("avatar" to me.avatar, "avatar_thumbnail" to me.avatarThumb)
    }
    route("GET", "/v1/users/groups/part") {
        val mine = state.groups.values.filter { me.id in it.members }
        // Direct chats (type 1) and all other groups are listed apart.
        mapOf("dms" to mine.filter { it.type == 1 }.map { state.simpleGroup(it, me.id) },
            "groups" to mine.filter { it.type != 1 }.map { state.simpleGroup(it, me.id) })
    }
    route("GET", "/v1/share") {
        mapOf("title" to "Chat with ${me.nickname}", "content" to "Add ${me.username} as a contact", "link" to "$baseUrl/share/${me.username}")
    }
    route("POST", "/v1/notification/device") { me.deviceToken = opt("device_token").orEmpty(); Unit }
    route("POST", "/v1/users/report") { me.reports.add((state.users[str("user_id")] ?: bad("user_id")).id to (int("reason") ?: 0)); Unit }

    // ---- GroupApi ----
    route("POST", "/v1/groups/direct") {
        // The contact must exist, must not be the caller and must not be deleted.
        val other = state.users[str("contact_id")]?.takeIf { it.id != me.id && it.deleteAt < 0 } ?: bad("contact_id")
        // A direct chat with exactly these two members is reused, so asking again returns the same
        // group.
        val g = state.groups.values.firstOrNull { it.type == 1 && it.members.keys == setOf(me.id, other.id) }
            ?: newGroup(1, "", me, listOf(other))
        state.addGroup(g)
    }
    route("POST", "/v1/groups") {
        // This is checked before the body is read, so a user without the permission gets 403
        // whatever they send.
        if (!me.canCreateGroup) forbidden()
        // user_ids may be a JSON array or a comma list. The caller and duplicates are dropped, and
        // any unknown id fails the whole request before the group exists.
        val users = idList(partText("user_ids")).filter { it != me.id }.distinct().map { state.users[it] ?: bad("user_ids") }
        val name = partText("display_name")?.takeIf { it.isNotEmpty() } ?: bad("display_name")
        val g = newGroup(2, name, me, users)
        // The icon is optional and is set only after newGroup has already posted and pushed.
        parts["image"]?.takeIf { it.isNotEmpty() }?.let { val f = state.storeFile(it, "image/jpeg"); g.icon = state.fileUrl(f); g.iconThumb = state.thumbUrl(f) }
        state.addGroup(g)
    }
    route("POST", "/v1/groups/{group_id}/icon") {
        val (g, m) = member()
        need(g, m, "can_change_group_info")
        val f = upload("image")
        g.icon = state.fileUrl(f); g.iconThumb = state.thumbUrl(f); g.updateAt = state.now()
        val data = mapOf("group_id" to g.id, "icon" to g.icon, "icon_thumbnail" to g.iconThumb)
        // The group_icon message is posted before the event. The reply is the icon URLs without
        // group_id.
        server.post(g, "group_icon", me.id)
        server.broadcast(g, "group_icon", data)
        data - "group_id"
    }
    route("GET", "/v1/groups/{group_id}") { state.group(member().first, me.id) }
    route("PUT", "/v1/groups/{id}") {
        val (g, m) = member()
        // The member's own notify setting needs no permission.
        int("notify")?.let { m.notify = it }
        // A rename needs can_change_group_info only when the name is non-empty and differs, so
        // sending the current name is a no-op.
        opt("display_name")?.takeIf { it.isNotEmpty() && it != g.displayName }?.let { name ->
            need(g, m, "can_change_group_info")
            g.displayName = name; g.updateAt = state.now()
            server.post(g, "group_displayname", me.id, text = name)
            server.broadcast(g, "group_displayname", mapOf("group_id" to g.id, "display_name" to name))
        }; Unit
    }
    route("POST", "/v1/groups/{id}/members") {
        val (g, m) = member()
        // Direct chats take no new members.
        if (g.type == 1) forbidden()
        need(g, m, "can_invite_users")
        // Ids already in the group are skipped. Each new user is first announced by member_join to
        // the members already there, then added and sent group_add. A bad id stops the loop, but
        // the users added before it stay.
        for (id in list.distinct().filter { it !in g.members }) {
            val u = state.users[id]?.takeIf { it.deleteAt < 0 } ?: bad("user_id")
            server.broadcast(g, "member_join", mapOf("group_id" to g.id, "user_id" to u.id))
            g.members[u.id] = MemberRec(u.id, MEMBER, state.now())
            server.post(g, "invite_member", me.id, target = u.id)
            hub.push(u.id, "group_add", mapOf("group_id" to g.id, "user_id" to u.id))
        }
    }
    route("GET", "/v1/groups/{id}/members") {
        val (g, _) = member()
        g.members.values.map { state.user(state.users.getValue(it.userId), me, it, g) }
    }
    route("GET", "/v1/groups/{id}/members/{member_id}") {
        val (g, _) = member()
        val mm = g.members[params[1]] ?: throw ApiError(400, "api.url.param_invalid.member_id")
        state.user(state.users.getValue(mm.userId), me, mm, g)
    }
    route("POST", "/v1/groups/{group_id}/members/ids") {
        val (g, _) = member()
        // Any existing user is returned; for a non-member the member record and the group are
        // null.
        list.mapNotNull { state.users[it] }.map { state.user(it, me, g.members[it.id], g.takeIf { _ -> it.id in g.members }) }
    }
    route("DELETE", "/v1/groups/{id}/members/{member_id}") {
        val (g, m) = member()
        val target = g.members[params[1]] ?: throw ApiError(400, "api.url.param_invalid.member_id")
        // The owner removing themself deletes the group: a group_delete message is posted, every
        // member gets group_left, and then the group is gone. Direct chats have no owner, so this
        // never happens there.
        if (target.userId == me.id && m.role == OWNER) {
            server.post(g, "group_delete", me.id)
            g.members.keys.forEach { hub.push(it, "group_left", mapOf("group_id" to g.id, "user_id" to it)) }
            state.groups.remove(g.id)
        } else {
            // Leaving needs no permission. Removing another member needs can_remove_users, can
            // never remove the owner, and can remove an admin only when the owner acts.
            if (target.userId != me.id) {
                need(g, m, "can_remove_users")
                if (target.role == OWNER || (target.role == ADMIN && m.role != OWNER)) forbidden()
            }
            server.removeMember(g, target.userId, me.id)
        }; Unit
    }
    route("POST", "/v1/groups/{id}/admins") {
        val (g, m) = member()
        need(g, m, "can_add_admins")
        // Only a plain member can be promoted; an optional permissions object is merged into that
        // member's own permissions.
        val target = g.members[str("user_id")]?.takeIf { it.role == MEMBER } ?: bad("user_id")
        target.role = ADMIN
        @Suppress("UNCHECKED_CAST")
        (obj["permissions"] as? Map<String, Boolean>)?.let { target.perms.putAll(it) }
        // group_permission carries only the group id.
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id)); Unit
    }
    route("GET", "/v1/groups/{id}/admins") {
        val (g, _) = member()
        g.members.values.filter { it.role == ADMIN }.map { state.user(state.users.getValue(it.userId), me, it, g) }
    }
    route("GET", "/v1/groups/{id}/admins/{admin_id}") {
        val (g, _) = member()
        // Any member can be looked up here, not only admins; the reply gives the role and the
        // effective permissions.
        val a = g.members[params[1]] ?: throw ApiError(400, "api.url.param_invalid.admin_id")
        mapOf("role" to a.role, "permissions" to state.rolePerms(g, a))
    }
    route("PUT", "/v1/groups/{id}/admins/{admin_id}") {
        val (g, m) = member()
        need(g, m, "can_add_admins")
        val a = g.members[params[1]]?.takeIf { it.role == ADMIN } ?: throw ApiError(400, "api.url.param_invalid.admin_id")
        // Every Boolean field of the body is stored as a permission of the admin, whatever its
        // key; the reply is the effective map from rolePerms.
        obj.forEach { (k, v) -> if (v is Boolean) a.perms[k] = v }
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id))
        state.rolePerms(g, a)
    }
    route("DELETE", "/v1/groups/{id}/admins/{admin_id}") {
        val (g, m) = member()
        need(g, m, "can_add_admins")
        val a = g.members[params[1]]?.takeIf { it.role == ADMIN } ?: throw ApiError(400, "api.url.param_invalid.admin_id")
        // Demotion also drops the admin's own permissions.
        a.role = MEMBER; a.perms.clear()
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id)); Unit
    }
    route("POST", "/v1/groups/{id}/blocks") {
        val (g, m) = member()
        need(g, m, "can_ban_users")
        // Anyone with the permission can ban a plain member, but only the owner can ban an admin.
        // The owner or a non-member fails with 400, and the ids before it stay banned.
        list.forEach { id -> val r = g.members[id]?.role; if (r == MEMBER || (r == ADMIN && m.role == OWNER)) g.blacklist.add(id) else bad("user_id") }
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id)); Unit
    }
    route("GET", "/v1/groups/{id}/blocks") {
        val (g, _) = member()
        g.blacklist.map { state.user(state.users.getValue(it), me, g.members[it], g) }
    }
    route("DELETE", "/v1/groups/{id}/blocks/{block_id}") {
        val (g, m) = member()
        need(g, m, "can_ban_users")
        if (!g.blacklist.remove(params[1])) throw ApiError(400, "api.url.param_invalid.block_id")
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id)); Unit
    }
    route("POST", "/v1/groups/{id}/permissions") {
        val (g, m) = member()
        // An owner or admin may change these without any further permission check. Only keys in
        // MEMBER_PERMS with Boolean values are taken, and the full map is returned.
        if (m.role == MEMBER) forbidden()
        obj.forEach { (k, v) -> if (v is Boolean && k in MEMBER_PERMS) g.memberPerms[k] = v }
        server.broadcast(g, "group_permission", mapOf("group_id" to g.id))
        g.memberPerms.toMap()
    }
    route("GET", "/v1/groups/{id}/pins") {
        val (g, _) = member()
        // Newest pin first; deleted messages are left out.
        g.messages.filter { it.pinAt != null && it.deleteAt == null }.sortedByDescending { it.pinAt }.map { state.message(it, me.id) }
    }
    route("POST", "/v1/groups/{id}/pins") {
        val (g, _) = member()
        // Only a message of this group that is not deleted can be pinned; pinning it again
        // refreshes pinAt.
        val msg = g.messages.firstOrNull { it.id == opt("msg_id") && it.deleteAt == null } ?: bad("msg_id")
        msg.pinAt = state.now(); msg.updateAt = msg.pinAt!!
        // The posted message_pin carries the pinned text, with the pinned message's id as its
        // target.
        server.post(g, "message_pin", me.id, text = msg.text, target = msg.id)
        server.broadcast(g, "message_pin", mapOf("group_id" to g.id, "message_id" to msg.id)); Unit
    }
    route("DELETE", "/v1/groups/{id}/pins/{message_id}") {
        val (g, _) = member()
        // Needs only membership and a pinned message; unlike pinning, nothing is posted.
        val msg = g.messages.firstOrNull { it.id == params[1] && it.pinAt != null } ?: throw ApiError(400, "api.url.param_invalid.message_id")
        msg.pinAt = null; msg.updateAt = state.now()
        server.broadcast(g, "message_unpin", mapOf("group_id" to g.id, "message_id" to msg.id)); Unit
    }
    route("POST", "/v1/groups/{group_id}/clear") { member().second.clearedAt = state.now(); Unit }
    route("GET", "/v1/groups/{group_id}/last_message") {
        val (g, m) = member()
        mapOf("unread" to state.unread(g, me.id), "last_message" to state.lastMessage(g, me.id), "last_viewed" to m.lastViewed)
    }
    route("POST", "/v1/groups/{group_id}/report") { member().first.reports.add(me.id to (int("reason") ?: 0)); Unit }
    route("GET", "/v1/groups/{group_id}/files/{file_id}") {
        val (g, _) = member()
        state.file(g.messages.flatMap { it.files }.firstOrNull { it.id == params[1] } ?: throw ApiError(400, "api.url.param_invalid.file_id"))
    }
    route("POST", "/v1/groups/{group_id}/view") {
        val (g, m) = member()
        val id = str("msg_id")
        // createAtOf gives a negative value for an id it cannot place, and such an id is rejected
        // here.
        val at = state.createAtOf(g, id).takeIf { it >= 0 } ?: bad("msg_id")
        // The read mark only moves forward: viewing a message no later than the current one
        // changes nothing and notifies no one. Each other member gets last_read as computed for
        // that member.
        if (at > state.createAtOf(g, m.lastViewed)) {
            m.lastViewed = id
            g.members.keys.filter { it != me.id }.forEach { hub.push(it, "group_read", mapOf("group_id" to g.id, "last_read" to state.lastRead(g, it))) }
        }
        m.lastViewed
    }

    // ---- MessageApi / MessageUploadApi ----
    route("GET", "/v1/groups/{group_id}/messages") {
        val (g, _) = member()
        val all = state.visible(g, me.id)
        // limit defaults to 50 and is at least 1.
        val limit = query("limit")?.toIntOrNull()?.coerceAtLeast(1) ?: 50
        // A msg_id found in the group anchors the page at that message's time; otherwise timestamp
        // does; with neither there is no anchor.
        val at = query("msg_id")?.let { state.createAtOf(g, it) }?.takeIf { it >= 0 } ?: query("timestamp")?.toLongOrNull()
        val after = query("direction") == "after"
        // With no anchor, after gives the first limit messages and any other direction gives the
        // last. With an anchor, the page holds messages strictly after or before it: with createAt
        // 1..100 stored in order, timestamp=50 and limit 10, before gives 40..49 and after gives
        // 51..60.
        val page = when {
            at == null -> if (after) all.take(limit) else all.takeLast(limit)
            after -> all.filter { it.createAt > at }.take(limit)
            else -> all.filter { it.createAt < at }.takeLast(limit)
        }
        page.map { state.message(it, me.id) }
    }
    route("GET", "/v1/groups/{group_id}/messages/{message_id}") {
        val (g, _) = member()
        state.message(g.messages.firstOrNull { it.id == params[1] } ?: throw ApiError(400, "api.url.param_invalid.message_id"), me.id)
    }
    route("POST", "/v1/messages") { sendMessage("") }
    route("POST", "/v1/messages/{thread_id}/thread") { sendMessage(params[0]) }
    route("DELETE", "/v1/messages/{message_id}") {
        val (g, msg) = message(params[0])
        // Deleting another user's message needs can_delete_messages; message() has already shown
        // the caller is a member, so getValue finds them.
        if (msg.userId != me.id) need(g, g.members.getValue(me.id), "can_delete_messages")
        // A second delete changes nothing and posts nothing; deleting also unpins the message.
        if (msg.deleteAt == null) {
            msg.deleteAt = state.now(); msg.updateAt = msg.deleteAt!!; msg.pinAt = null
            server.post(g, "message_delete", me.id, target = msg.id)
        }; Unit
    }
    route("GET", "/v1/messages/{message_id}/emoji") {
        val (_, msg) = message(params[0])
        // emoji is the caller's own reaction, or null; number counts reactors, one per user.
        mapOf("emoji" to msg.emojis[me.id]?.first, "number" to msg.emojis.size)
    }
    route("POST", "/v1/messages/{message_id}/emoji") {
        val (_, msg) = message(params[0])
        // Each user has one reaction: a new one replaces the old one and its time.
        msg.emojis[me.id] = (str("emoji").takeIf { it in EMOJIS } ?: bad("emoji")) to state.now(); Unit
    }
    route("DELETE", "/v1/messages/{message_id}/emoji") { message(params[0]).second.emojis.remove(me.id); Unit }
    route("GET", "/v1/messages/{message_id}/emojis") {
        val (_, msg) = message(params[0])
        // limit defaults to 2000. next_user_id names the first reactor past the page in the map's
        // order, or is empty when the page reaches the end.
        val limit = query("limit")?.toIntOrNull() ?: 2000
        val list = msg.emojis.entries.take(limit).map { (uid, e) ->
            val u = state.users.getValue(uid)
            mapOf("user_id" to uid, "username" to u.username, "nickname" to u.nickname, "avatar" to u.avatar,
                "avatar_thumbnail" to u.avatarThumb, "message_id" to msg.id, "emoji" to e.first, "create_at" to e.second, "update_at" to e.second)
        }
        mapOf("total_emoji" to msg.emojis.size, "emoji_content" to state.emojiCounts(msg), "list" to list,
            "next_user_id" to (msg.emojis.keys.elementAtOrNull(limit) ?: ""))
    }

    // ---- RedEnvelopeApi / WalletService ----
    route("POST", "/v1/campaigns/{campaign_id}/red-envelopes") {
        val e = state.envelopes[params[0]] ?: throw ApiError(400, "api.url.param_invalid.campaign_id")
        // The envelope's group is found by the identity of the message's envelope object; a caller
        // outside that group gets 403.
        val g = state.groups.values.firstOrNull { g -> g.messages.any { it.envelope === e } }
        if (g == null || me.id !in g.members) forbidden()
        // Only status 0 makes a claim; the reply carries the status from before the claim.
        val status = state.envelopeStatus(e, me.id)
        if (status == 0) {
            val remaining = e.count - e.claims.size
            val share = when {
                // The last claim, or any claim of type 3, takes all of e.left.
                remaining <= 1 || e.type == 3 -> e.left
                // Type 2 draws from 1 to 2*left/remaining - 1, at least 1, capped so each later
                // claimer can still get 1: with left 100 and 4 remaining, the draw is from 1..49
                // and the cap is 97.
                e.type == 2 -> (1..maxOf(1L, 2 * e.left / remaining - 1)).random().coerceAtMost(e.left - (remaining - 1))
                else -> e.total / e.count
            }
            e.claims[me.id] = share
            // The wallet is credited and the credit is logged as trading type 3 with the envelope
            // type.
            state.credit(me, share, 3, e.type)
        }
        val sender = state.users.getValue(e.senderId)
        mapOf("user_id" to sender.id, "nickname" to sender.nickname, "status" to status, "envelope_type" to e.type,
            "envelope_desc" to e.description, "amount" to (e.claims[me.id] ?: 0L).toString())
    }
    route("GET", "/v1/wallet/balance") { mapOf("sign_valid" to true, "balance" to me.balance.toString()) }
    route("GET", "/v1/wallet/trading-logs") {
        val limit = query("limit")?.toIntOrNull() ?: 20
        // Newest log first.
        val newest = me.trades.asReversed()
        // next_id is a cursor: the page starts after that entry. An id that is not found gives
        // index -1 + 1 = 0, which is the newest page again.
        val from = query("next_id")?.let { id -> newest.indexOfFirst { it.id == id } + 1 } ?: 0
        // next_id is set only when entries remain past this page: with 45 entries and limit 20,
        // pages start at 0, 20 and 40, and the last page gives "".
        val page = newest.drop(from).take(limit)
        mapOf("list" to page.map {
            mapOf("amount" to it.amount.toString(), "balance" to it.balance.toString(), "created_at" to it.at,
                "trading_type" to it.type, "envelope_type" to it.envelopeType)
        }, "next_id" to (if (from + limit < newest.size) page.last().id else ""))
    }
}
