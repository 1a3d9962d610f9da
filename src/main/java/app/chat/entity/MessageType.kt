package app.chat.entity

/**
 * 消息的类型。
 */
enum class MessageType(val value: String) {
    /**
     * 文本消息。
     */
    TEXT("text"),

    /**
     * 图片消息。
     */
    IMAGE("image"),

    /**
     * 推荐消息。
     */
    RECOMMEND("recommend"),

    /**
     * 红色信封。
     */
    RED_ENVELOPE("red_envelope"),

    /**
     * 系统事件。
     */
    SYSTEM_EVENT("system_event"),
}
