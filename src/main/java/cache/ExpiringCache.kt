package cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** A map whose entries are forgotten [hours] hours after they were put; safe to use from several threads. */
class ExpiringCache<K : Any, V : Any>(hours: Int) {
    private val lifetimeMillis = TimeUnit.HOURS.toMillis(hours.toLong())
    private val entries = ConcurrentHashMap<K, Pair<V, Long>>()

    /** The value put under [key], or null when there is none or it has expired. */
    fun get(key: K): V? {
        val entry = entries[key] ?: return null
        val (value, expiresAt) = entry
        if (System.currentTimeMillis() < expiresAt) return value
        entries.remove(key, entry)
        return null
    }

    fun put(key: K, value: V) {
        entries[key] = value to System.currentTimeMillis() + lifetimeMillis
    }
}
