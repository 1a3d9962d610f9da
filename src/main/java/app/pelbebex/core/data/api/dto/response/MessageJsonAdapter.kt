/*
 * Converts Message to and from a JSON object with snake_case keys, using Moshi. The constructor
 * gets one delegate adapter per property type from the given Moshi, and fromJson and toJson both
 * send each key through those delegates. fromJson reads keys in any order into locals and records
 * in a bit mask which parameters that have defaults were seen. If all of them were seen, it calls
 * the primary constructor. Otherwise it calls a mask-taking constructor, which is looked up by
 * reflection once and then cached. toJson writes all twenty keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * The position of each key here is the index that selectName returns, so the when branches in
     * fromJson depend on this order. Inserting a key shifts every later index.
     */
    private val options = JsonReader.Options.of(
        "id", "cid", "type", "user_id", "group_id", "target_id", "original_id", "text",
        "template", "file_ids", "files", "thread_id", "thread_message", "update_at",
        "create_at", "delete_at", "pin_at", "block_user_ids", "emoji_content",
        "red_envelope_content"
    )

    /**
     * Shared by every String property: id, cid, user_id, group_id, target_id, original_id, text
     * and thread_id.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val typeAdapter = moshi.adapter<Message.MessageType?>(Message.MessageType::class.java, emptySet(), "type")
    private val templateAdapter = moshi.adapter<Message.Template>(Message.Template::class.java, emptySet(), "template")
    private val fileIdsAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fileIds"
    )
    private val filesAdapter = moshi.adapter<List<File>>(
        Types.newParameterizedType(List::class.java, File::class.java), emptySet(), "files"
    )
    /**
     * A nested thread_message is read by an adapter for Message itself, taken from the same Moshi,
     * so threads nest as deep as the JSON does.
     */
    private val threadMessageAdapter = moshi.adapter<Message?>(Message::class.java, emptySet(), "threadMessage")
    /**
     * Also reads and writes create_at. The nullable timestamps delete_at and pin_at use the boxed
     * Long adapter below instead.
     */
    private val updateAtAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "updateAt")
    /**
     * Shared by delete_at and pin_at, both of which may be null.
     */
    private val deleteAtAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "deleteAt")
    private val blockedUserIdsAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "blockedUserIds"
    )
    private val emojisAdapter = moshi.adapter<List<MessageEmoji>?>(
        Types.newParameterizedType(List::class.java, MessageEmoji::class.java), emptySet(), "emojis"
    )
    private val redEnvelopeContentAdapter = moshi.adapter<Message.RedEnvelopeContent>(
        Message.RedEnvelopeContent::class.java, emptySet(), "redEnvelopeContent"
    )

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun fromJson(reader: JsonReader): Message {
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        // Every local starts as null, so after the loop a still-null required value means its key
        // never appeared.
        var id: String? = null
        var clientId: String? = null
        var type: Message.MessageType? = null
        var userId: String? = null
        var groupId: String? = null
        var targetId: String? = null
        var originalId: String? = null
        var text: String? = null
        var template: Message.Template? = null
        var fileIds: List<String>? = null
        var files: List<File>? = null
        var threadId: String? = null
        var threadMessage: Message? = null
        var updateAt: Long? = null
        var createAt: Long? = null
        var deleteAt: Long? = null
        var pinAt: Long? = null
        var blockedUserIds: List<String>? = null
        var emojis: List<MessageEmoji>? = null
        var redEnvelopeContent: Message.RedEnvelopeContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value, nested or not, so
                    // extra fields in the payload do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }

                // id has no default and so no mask bit. An explicit JSON null fails here with
                // unexpectedNull, while a missing key is caught after the loop with
                // missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> {
                    clientId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clientId", "cid", reader)
                    // Mask bit n belongs to constructor parameter n. clientId is parameter 1, so
                    // -1 and 0xfffffffd clears bit 1 and marks cid as present.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // type accepts JSON null and still clears its bit. An explicit null therefore
                    // replaces the default with null, which an absent key does not.
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "user_id", reader)
                4 -> groupId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("groupId", "group_id", reader)
                5 -> {
                    // The error message names the Kotlin parameter _targetId, while the JSON key
                    // is target_id.
                    targetId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("_targetId", "target_id", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    originalId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("originalId", "original_id", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    text = stringAdapter.fromJson(reader) ?: throw unexpectedNull("text", "text", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    template = templateAdapter.fromJson(reader) ?: throw unexpectedNull("template", "template", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    fileIds = fileIdsAdapter.fromJson(reader) ?: throw unexpectedNull("fileIds", "file_ids", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    files = filesAdapter.fromJson(reader) ?: throw unexpectedNull("files", "files", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    threadId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("threadId", "thread_id", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    threadMessage = threadMessageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                // Both timestamps are required and have no mask bit. createAt on the next line is
                // read with the same primitive-Long adapter.
                13 -> updateAt = updateAtAdapter.fromJson(reader) ?: throw unexpectedNull("updateAt", "update_at", reader)
                14 -> createAt = updateAtAdapter.fromJson(reader) ?: throw unexpectedNull("createAt", "create_at", reader)
                // deleteAt clears no bit: it has no default, so it is passed exactly as read, and
                // null when the key is absent.
                15 -> deleteAt = deleteAtAdapter.fromJson(reader)
                16 -> {
                    // Unlike deleteAt, pinAt clears bit 16 even though it is read with the same
                    // nullable adapter.
                    pinAt = deleteAtAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                // blockedUserIds and emojis set no mask bit, so an absent key passes null to the
                // constructor, just as an explicit null would.
                17 -> blockedUserIds = blockedUserIdsAdapter.fromJson(reader)
                18 -> emojis = emojisAdapter.fromJson(reader)
                19 -> {
                    redEnvelopeContent = redEnvelopeContentAdapter.fromJson(reader) ?: throw unexpectedNull("redEnvelopeContent", "red_envelope_content", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
            }
        }
        reader.endObject()

        // Twelve parameters have defaults, at bits 1, 2, 5 through 12, 16 and 19. Clearing all of
        // them from -1 leaves exactly 0xfff6e019. If any of those keys is absent, its bit stays
        // set and this branch is skipped. The casts below rely on that: each cast value was
        // assigned a non-null result.
        if (mask0 == 0xfff6e019.toInt()) {
            // Every parameter with a default value was present, so the primary constructor is enough
            return Message(
                id = id ?: throw missingProperty("id", "id", reader),
                clientId = clientId as String,
                type = type,
                userId = userId ?: throw missingProperty("userId", "user_id", reader),
                groupId = groupId ?: throw missingProperty("groupId", "group_id", reader),
                _targetId = targetId as String,
                originalId = originalId as String,
                text = text as String,
                template = template as Message.Template,
                fileIds = fileIds as List<String>,
                files = files as List<File>,
                threadId = threadId as String,
                threadMessage = threadMessage,
                updateAt = updateAt ?: throw missingProperty("updateAt", "update_at", reader),
                createAt = createAt ?: throw missingProperty("createAt", "create_at", reader),
                deleteAt = deleteAt,
                pinAt = pinAt,
                blockedUserIds = blockedUserIds,
                emojis = emojis,
                redEnvelopeContent = redEnvelopeContent as Message.RedEnvelopeContent
            )
        }

        // Missing defaults are filled in by the synthetic constructor that takes the mask
        val localConstructor: Constructor<Message> = this.constructorRef ?: Message::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Message.MessageType::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Message.Template::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            Message::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            List::class.java,
            List::class.java,
            Message.RedEnvelopeContent::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Passing mask0 lets the constructor replace each parameter whose bit is still set with
        // its default. The trailing null fills the marker parameter. The required checks repeat
        // here because those keys may still be missing on this path.
        return localConstructor.newInstance(
            id ?: throw missingProperty("id", "id", reader),
            clientId,
            type,
            userId ?: throw missingProperty("userId", "user_id", reader),
            groupId ?: throw missingProperty("groupId", "group_id", reader),
            targetId,
            originalId,
            text,
            template,
            fileIds,
            files,
            threadId,
            threadMessage,
            updateAt ?: throw missingProperty("updateAt", "update_at", reader),
            createAt ?: throw missingProperty("createAt", "create_at", reader),
            deleteAt,
            pinAt,
            blockedUserIds,
            emojis,
            redEnvelopeContent,
            mask0,
            null
        )
    }

    /**
     * Writes one JSON object per Message. The keys match the names in options, so the output reads
     * back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: Message?) {
        // Callers that may write a null Message must use the adapter's nullSafe() wrapper instead
        // of passing null here.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every property is written, nullable ones included. Whether a null value shows up as a
        // key with null depends on the writer's serializeNulls setting.
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("cid"); stringAdapter.toJson(writer, value.clientId)
        writer.name("type"); typeAdapter.toJson(writer, value.type)
        writer.name("user_id"); stringAdapter.toJson(writer, value.userId)
        writer.name("group_id"); stringAdapter.toJson(writer, value.groupId)
        writer.name("target_id"); stringAdapter.toJson(writer, value._targetId)
        writer.name("original_id"); stringAdapter.toJson(writer, value.originalId)
        writer.name("text"); stringAdapter.toJson(writer, value.text)
        writer.name("template"); templateAdapter.toJson(writer, value.template)
        writer.name("file_ids"); fileIdsAdapter.toJson(writer, value.fileIds)
        writer.name("files"); filesAdapter.toJson(writer, value.files)
        writer.name("thread_id"); stringAdapter.toJson(writer, value.threadId)
        // Recurses into the Message adapter for the nested thread message. A null threadMessage
        // goes to the delegate rather than being skipped here.
        writer.name("thread_message"); threadMessageAdapter.toJson(writer, value.threadMessage)
        writer.name("update_at"); updateAtAdapter.toJson(writer, value.updateAt)
        writer.name("create_at"); updateAtAdapter.toJson(writer, value.createAt)
        writer.name("delete_at"); deleteAtAdapter.toJson(writer, value.deleteAt)
        writer.name("pin_at"); deleteAtAdapter.toJson(writer, value.pinAt)
        writer.name("block_user_ids"); blockedUserIdsAdapter.toJson(writer, value.blockedUserIds)
        writer.name("emoji_content"); emojisAdapter.toJson(writer, value.emojis)
        // redEnvelopeContent is written last, matching its position at the end of options.
        writer.name("red_envelope_content"); redEnvelopeContentAdapter.toJson(writer, value.redEnvelopeContent)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type whenever the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Message)"
}
