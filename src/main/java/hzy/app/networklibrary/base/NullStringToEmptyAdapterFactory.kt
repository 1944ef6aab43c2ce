/*
 * Gson asks this factory about every type. It answers only for String and returns null otherwise,
 * which leaves all other types to Gson's own adapters.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a JSON null where a String is expected as "", so text fields of the beans are never null.
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != String::class.java) return null
        return object : TypeAdapter<String>() {
            override fun read(reader: JsonReader): String {
                // The null token must be consumed with nextNull before returning; otherwise the
                // reader stays on it and the next read fails.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return ""
                }
                // nextString also accepts a number, so 12 is read as "12".
                return reader.nextString()
            }

            override fun write(writer: JsonWriter, value: String?) {
                writer.value(value)
            }
        } as TypeAdapter<T>
    }
}
