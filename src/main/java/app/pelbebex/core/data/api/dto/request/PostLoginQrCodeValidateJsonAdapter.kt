/*
 * Converts PostLoginQrCodeValidate to and from a JSON object with three required string keys:
 * device_id, data and passcode. fromJson fills a nullable local for each key in whatever order the
 * keys arrive. It builds the object only after the whole JSON object is read. toJson writes the
 * three keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PostLoginQrCodeValidateJsonAdapter(moshi: Moshi) : JsonAdapter<PostLoginQrCodeValidate>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is device_id, 1 is data and
     * 2 is passcode.
     */
    private val options = JsonReader.Options.of("device_id", "data", "passcode")

    /**
     * A single String adapter serves all three fields because they share one type.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "deviceId")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PostLoginQrCodeValidate").append(')')
    }

    override fun fromJson(reader: JsonReader): PostLoginQrCodeValidate {
        var deviceId: String? = null
        var data: String? = null
        var passcode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, and a repeated key overwrites the earlier
                // value.
                0 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> data = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                2 -> passcode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("passcode", "passcode", reader)
                -1 -> {
                    // selectName returns -1 for a key that is not in options, so both the name and
                    // its value are consumed to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key is only detected here, after endObject, and raises a missing-property
        // error.
        return PostLoginQrCodeValidate(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            passcode = passcode ?: throw Util.missingProperty("passcode", "passcode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostLoginQrCodeValidate?) {
        // A null value is rejected before any output, so no partial object is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.name("passcode")
        stringAdapter.toJson(writer, value_.passcode)
        writer.endObject()
    }

}
