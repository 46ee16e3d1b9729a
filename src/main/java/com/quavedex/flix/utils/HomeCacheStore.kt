/*
 * Keeps each provider's home rows in a shared map and in a JSON file under the cache folder's
 * "home" directory, both under a key built from the provider's name. [save] writes the map and
 * then the file; [loadHome] reads the map, else the file, and fills the map from what it parsed.
 */
package com.quavedex.flix.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/** The home rows last loaded for each provider ([loadHome]): in memory, and as a JSON file in the cache folder. */
object HomeCacheStore {
    /**
     * Maps each [keyFor] key to the last rows saved or read from disk; it is shared across
     * threads.
     */
    val memory = ConcurrentHashMap<String, List<Category>>()

    /** Reads and writes the rows; each item is kept as a "movie" or a "tvShow". */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd").registerTypeAdapter(Category::class.java, CategoryJson).create()

    /**
     * Each run of characters other than letters and digits becomes one underscore, so "Aniworld
     * (DE)" gives "Aniworld_DE_". Names that differ only in those characters share one entry.
     */
    fun keyFor(provider: Provider): String = provider.name.replace(Regex("[^A-Za-z0-9]+"), "_")

    /** A list of the rows apart from the stored one. */
    fun snapshot(list: List<Category>): List<Category> = list.toList()

    fun fileFor(context: Context, key: String): File = File(context.cacheDir, "home/$key.json")

    /**
     * The map is written before the file, so the rows stay in memory even if the write fails;
     * write errors reach the caller.
     */
    fun save(context: Context, provider: Provider, list: List<Category>) {
        val key = keyFor(provider)
        memory[key] = list
        val file = fileFor(context, key)
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(list, object : TypeToken<List<Category>>() {}.type))
    }

    private object CategoryJson : JsonSerializer<Category>, JsonDeserializer<Category> {
        override fun serialize(src: Category, type: Type, ctx: JsonSerializationContext): JsonElement = JsonObject().apply {
            addProperty("name", src.name)
            add("list", JsonArray().apply {
                // Any item that is not a Movie is written under "tvShow", which makes a row look
                // like {"name": …, "list": [{"movie": {…}}, {"tvShow": {…}}]}.
                for (item in src.list) add(JsonObject().apply { add(if (item is Movie) "movie" else "tvShow", ctx.serialize(item)) })
            })
        }

        override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): Category {
            val row = json.asJsonObject
            return Category(row["name"].asString, row["list"].asJsonArray.map { e ->
                val item = e.asJsonObject
                // The "movie" key is tried first; an item without it is read as a TvShow.
                item["movie"]?.let { ctx.deserialize<Movie>(it, Movie::class.java) } ?: ctx.deserialize<TvShow>(item["tvShow"], TvShow::class.java)
            })
        }
    }
}
