/*
 * Reads any JSON value by recursing on its next token, and writes values back through a default
 * Gson.
 */
package com.mm.android.flutterproxy

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson adapter for values declared as Any: objects become maps, arrays lists, and whole numbers
 * stay Int or Long instead of Double, so Flutter receives them as the ints they were.
 */
class ObjectAdapter : TypeAdapter<Any?>() {

    override fun read(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(read(reader))
                }
                reader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                // LinkedTreeMap keeps keys in reading order; a repeated key keeps the last value
                // read.
                val map = LinkedTreeMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    map[reader.nextName()] = read(reader)
                }
                reader.endObject()
                map
            }
            JsonToken.STRING -> reader.nextString()
            JsonToken.NUMBER -> {
                // The number is read as text so it can be tried as Int, then Long, then Double:
                // "5" gives 5, "3000000000" exceeds Int and gives a Long, "1.5" gives 1.5.
                val number = reader.nextString()
                number.toIntOrNull() ?: number.toLongOrNull() ?: number.toDouble()
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> throw IllegalStateException("unexpected token ${reader.peek()}")
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // PLAIN has no adapter registered, so the value is written by Gson's default handling of
        // its runtime class and never comes back into this write.
        PLAIN.toJson(value, value.javaClass, out)
    }

    private companion object {
        val PLAIN = Gson()
    }
}
