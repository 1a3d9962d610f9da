/*
 * Converts between a JSON object of five snake_case boolean keys and a GroupMemberPermissions
 * value. fromJson reads the object once, keeping each recognised key in a nullable local and
 * skipping any other key, and builds the value only after the closing brace, so all five keys are
 * required. toJson writes the same five keys back through one shared boolean adapter, so unknown
 * keys that were read are lost on a round trip.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupMemberPermissionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupMemberPermissions>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 4 depend on this
     * order; reordering only the names would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "can_send_messages",
        "can_send_hyperlink",
        "can_send_images",
        "can_invite_users",
        "can_change_group_info",
    )

    /**
     * One adapter serves all five fields; the name passed only labels lookup errors.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "canSendMessages")

    override fun fromJson(reader: JsonReader): GroupMemberPermissions {
        reader.beginObject()
        // Null here means the key has not been seen yet; a repeated key overwrites the earlier
        // value.
        var canSendMessages: Boolean? = null
        var canSendHyperlink: Boolean? = null
        var canSendImages: Boolean? = null
        var canInviteUsers: Boolean? = null
        var canChangeGroupInfo: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                // A null result throws at once, so an explicit null is reported separately from an
                // absent key, which is caught after the loop.
                0 -> canSendMessages = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canSendMessages",
                        "can_send_messages",
                        reader,
                    )

                1 -> canSendHyperlink = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canSendHyperlink",
                        "can_send_hyperlink",
                        reader,
                    )

                2 -> canSendImages = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canSendImages",
                        "can_send_images",
                        reader,
                    )

                3 -> canInviteUsers = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canInviteUsers",
                        "can_invite_users",
                        reader,
                    )

                4 -> canChangeGroupInfo = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canChangeGroupInfo",
                        "can_change_group_info",
                        reader,
                    )
            }
        }
        reader.endObject()
        // Arguments are checked in written order, so input holding only can_send_messages fails
        // with missingProperty on can_send_hyperlink.
        return GroupMemberPermissions(
            canSendMessages = canSendMessages ?: throw Util.missingProperty(
                "canSendMessages",
                "can_send_messages",
                reader,
            ),
            canSendHyperlink = canSendHyperlink ?: throw Util.missingProperty(
                "canSendHyperlink",
                "can_send_hyperlink",
                reader,
            ),
            canSendImages = canSendImages ?: throw Util.missingProperty(
                "canSendImages",
                "can_send_images",
                reader,
            ),
            canInviteUsers = canInviteUsers ?: throw Util.missingProperty(
                "canInviteUsers",
                "can_invite_users",
                reader,
            ),
            canChangeGroupInfo = canChangeGroupInfo ?: throw Util.missingProperty(
                "canChangeGroupInfo",
                "can_change_group_info",
                reader,
            ),
        )
    }

    /**
     * A null value is rejected rather than written as JSON null, and the five keys are always
     * written in the same fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: GroupMemberPermissions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("can_send_messages")
        booleanAdapter.toJson(writer, value_.canSendMessages)
        writer.name("can_send_hyperlink")
        booleanAdapter.toJson(writer, value_.canSendHyperlink)
        writer.name("can_send_images")
        booleanAdapter.toJson(writer, value_.canSendImages)
        writer.name("can_invite_users")
        booleanAdapter.toJson(writer, value_.canInviteUsers)
        writer.name("can_change_group_info")
        booleanAdapter.toJson(writer, value_.canChangeGroupInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 22 for the
        // type name and one for the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("GroupMemberPermissions")
            append(')')
        }
    }
}
