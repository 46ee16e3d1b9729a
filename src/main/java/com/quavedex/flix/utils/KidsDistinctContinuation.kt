/*
 * Starts one concurrent check per id on the item at that id's position in keys, awaits all of
 * them, then keeps the items whose check returned true.
 */
package com.quavedex.flix.utils

import app.background.AppScopedSuspendTask
import app.ui.adapters.MediaItem2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.kidsDistinct(ids: Set<String>, items: List<MediaItem2>, keys: ArrayList<String>): List<MediaItem2> {
    val deferred = ids.associateWith { id ->
        val item = items[keys.indexOf(id)]
        async { AppScopedSuspendTask(item, 3).invoke(this) }
    }
    val results = deferred.mapValues { it.value.await() }
    // Every id must appear in keys, since indexOf gives -1 otherwise. Items whose key is not in
    // ids get no result and are dropped.
    return items.filterIndexed { index, _ -> results[keys[index]] == true }
}
