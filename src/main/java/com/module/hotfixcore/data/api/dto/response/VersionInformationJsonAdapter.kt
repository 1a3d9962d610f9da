/*
 * Converts VersionInformation to and from JSON with Moshi streaming calls. fromJson reads keys in
 * any order into nullable locals, rejects null values and missing keys, and skips unknown keys.
 * toJson writes all seven keys in a fixed order. Both directions share one String adapter and one
 * Int adapter taken from the Moshi instance.
 */
package com.module.hotfixcore.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VersionInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VersionInformation>() {

    /**
     * Each key's position in this list is the index matched by the when branches in fromJson, so
     * reordering it without renumbering them would store values in the wrong fields, for example
     * data into description.
     */
    private val options = JsonReader.Options.of(
        "data",
        "desc",
        "md5",
        "up",
        "url",
        "ver",
        "zip"
    )

    /**
     * This single adapter serves all six String properties in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "data")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "up")

    override fun fromJson(reader: JsonReader): VersionInformation {
        reader.beginObject()

        var data: String? = null
        var description: String? = null
        var md5: String? = null
        var up: Int? = null
        var url: String? = null
        var version: String? = null
        var zip: String? = null

        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key is only caught
                // after the loop.
                0 -> data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "desc", reader)
                2 -> md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
                3 -> up = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("up", "up", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "ver", reader)
                6 -> zip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip", "zip", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any local still null means its key never appeared, e.g. an object without ver throws
        // missingProperty for version.
        return VersionInformation(
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            description = description ?: throw Util.missingProperty("description", "desc", reader),
            md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
            up = up ?: throw Util.missingProperty("up", "up", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            version = version ?: throw Util.missingProperty("version", "ver", reader),
            zip = zip ?: throw Util.missingProperty("zip", "zip", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VersionInformation?) {
        // Null input is rejected rather than written as JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("desc")
        stringAdapter.toJson(writer, value.description)
        writer.name("md5")
        stringAdapter.toJson(writer, value.md5)
        writer.name("up")
        intAdapter.toJson(writer, value.up)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("ver")
        stringAdapter.toJson(writer, value.version)
        writer.name("zip")
        stringAdapter.toJson(writer, value.zip)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VersionInformation)"
    }
}
