package app.chat.entity

/**
 * 红色信封的种类。
 */
enum class RedEnvelopeType(val value: Int) {
    /**
     * 普通的红包。
     */
    RED_ENVELOPE(1),

    /**
     * 玩家幸运专区。
     */
    LUCKY_RED_ENVELOPE(2),

    /**
     * 只有自己可以抢的红包。
     */
    MINE_RED_ENVELOPE(3);
}
