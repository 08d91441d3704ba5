/*
 * Thin wrappers over one private preferences file named app_settings. Each call looks the file up
 * again from the given context. Getters fall back to def. Putters write with apply, so a new value
 * is visible in memory at once while the disk write happens in the background.
 */
package app.prefs

import android.content.Context

/**
 * The app's settings file (SharedPreferences); every getter returns the default when the key is absent.
 */
object PrefsHelper {
    private fun prefs(context: Context) = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getLong(context: Context, key: String, def: Long): Long = prefs(context).getLong(key, def)

    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    /**
     * The platform getString is typed nullable, so ?: def makes the result non-null; a missing key
     * already yields def.
     */
    fun getString(context: Context, key: String, def: String): String = prefs(context).getString(key, def) ?: def

    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    fun getBoolean(context: Context, key: String, def: Boolean): Boolean = prefs(context).getBoolean(key, def)

    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun getInt(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()
}
