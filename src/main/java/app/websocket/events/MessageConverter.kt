/*
 * Turns incoming socket messages into decoded event objects. MessageConverterFactory builds one
 * Moshi adapter for EventBase from a Config, and adapt reads the message body as a JSON string and
 * hands it to that adapter.
 */
package app.websocket.events

import app.domain.chat.EventBase
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.net.client.MessageAdapter
import app.websocket.model.Message2
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

internal class MessageConverter private constructor(
    private val adapter: JsonAdapter<Any>,
) : MessageAdapter {
    companion object {
        @Deprecated("")
        private val UTF8_BOM: ByteString = "EFBBBF".decodeHex()
    }

    /**
     * The result is cast unchecked to T, so a caller asking for a type the parsed event is not
     * fails with ClassCastException where the value is used.
     */
    override fun <T> adapt(message: Message2): T {

        val resultJson = when (message) {
            is Message2.BytesMessage -> {
                // Copying the whole array into a ByteString lets the BOM prefix test and the UTF-8
                // decode run on it.
                val rawJson = message.value.toByteString(0, message.value.size)
                when {
                    // 1. 如果頭3個字元是 BOM，移除它
                    rawJson.startsWith(UTF8_BOM) -> rawJson.substring(UTF8_BOM.size).utf8()

                    // 2. 否則直接當 UTF-8 字串使用
                    else -> rawJson.utf8()
                }
            }

            is Message2.Text -> message.value

            else -> ""
        }

        return adapter.fromJson(resultJson) as T
    }

    class MessageConverterFactory(
        private val moshi: Moshi,
        private val config: Config = Config(),
    ) : MessageAdapter.MessageAdapterFactory {

        data class Config(
            val lenient: Boolean = false,
            val serializeNull: Boolean = false,
            val failOnUnknown: Boolean = false,
        )

        override fun create(): MessageAdapter {
            var adapter = moshi.adapter<Any>(EventBase::class.java).run {
                with(config) {
                    // Inside with(config), lenient reads the Config flag while lenient() resolves
                    // to the adapter from run; with all flags false, the plain adapter passes
                    // through unchanged.
                    if (lenient) lenient() else this@run
                }
                    .let { if (config.serializeNull) it.serializeNulls() else it }
                    .let { if (config.failOnUnknown) it.failOnUnknown() else it }
            }

            return MessageConverter(adapter)
        }
    }
}
