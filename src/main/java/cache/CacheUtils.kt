package cache

import android.content.Context
import java.io.File

object CacheUtils {
    /** Bytes of a file, or of everything below a folder; 0 for null. */
    fun sizeOf(file: File?): Long = file?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /** Empties the internal and external cache folders, keeping the folders themselves. */
    fun clearAll(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
