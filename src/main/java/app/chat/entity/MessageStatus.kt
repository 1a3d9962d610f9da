package app.chat.entity

/**
 * 消息的状态。
 */
enum class MessageStatus(val value: String) {
    /**
     * 发送失败。
     */
    Failure("failure"),

    /**
     * 发送中。
     */
    Sending("sending"),

    /**
     * 已发送。
     */
    Sent("sent"),
}
