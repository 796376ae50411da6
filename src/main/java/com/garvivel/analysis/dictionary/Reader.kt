/*
 * Reads JSON dictionary data with Gson and builds every WordStats through the supplied model
 * function. readObject buffers the stream, decodes it as UTF-8, and uses a reified TypeToken so
 * generic targets such as maps keep their element types. gson is marked PublishedApi so that the
 * public inline readObject can reach it.
 */
package com.garvivel.analysis.dictionary

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.InputStream
import java.io.InputStreamReader

class Reader(model: (Int, Int, Array<FloatArray>) -> WordStats) {
    /** Builds every WordStats through the model. */
    @PublishedApi
    internal val gson: Gson = GsonBuilder().registerTypeAdapter(WordStats::class.java, JsonDeserializer { json, _, ctx ->
        val o = json.asJsonObject
        // A missing wordCount or uniqueWordCount becomes 0. weights is decoded as a matrix of
        // float rows.
        model(o.get("wordCount")?.asInt ?: 0, o.get("uniqueWordCount")?.asInt ?: 0,
                ctx.deserialize(o.get("weights"), Array<FloatArray>::class.java))
    }).create()

    fun open(ins: InputStream): InputStream = BufferedInputStream(ins)

    inline fun <reified T> readObject(ins: InputStream): T =
            gson.fromJson(InputStreamReader(open(ins), Charsets.UTF_8), object : TypeToken<T>() {})
}
