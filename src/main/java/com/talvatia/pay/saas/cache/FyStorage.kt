package com.talvatia.pay.saas.cache

import android.content.Context
import com.talvatia.pay.baselibrary.util.AppGlobals
import java.util.concurrent.ConcurrentHashMap

/**
 * Cache of data loaded from the server, by key. Texts (the JSON DataManager caches) are also kept
 * in SharedPreferences, so they outlive a restart; other objects live as long as the process.
 */
object FyStorage {
    private const val SP_NAME = "fy_storage"
    private val memory = ConcurrentHashMap<String, Any>()

    private fun sp() = AppGlobals.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveCache(key: String, value: Any?) {
        if (value == null) {
            deleteCache(key)
            return
        }
        memory[key] = value
        if (value is String) {
            sp().edit().putString(key, value).apply()
        }
    }

    @JvmStatic
    fun getCache(key: String): Any? {
        return memory[key] ?: sp().getString(key, null)?.also { memory[key] = it }
    }

    @JvmStatic
    fun deleteCache(key: String) {
        memory.remove(key)
        sp().edit().remove(key).apply()
    }

    @JvmStatic
    fun clearAllCache() {
        memory.clear()
        sp().edit().clear().apply()
    }
}
