/*
 * Wraps a SharedPreferences file named after the app's package and stores every value as a string.
 * Every call is null-safe: with a null context, writes are dropped, getValue returns "" and getAll
 * returns "null".
 */
package com.jalvoto.wajibatii

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo

class Session (context: Context?) {
    private val preferences: SharedPreferences?
    private val appID: String?

    init {
        val pInfo: PackageInfo? = context?.let { context.packageManager?.getPackageInfo(it.packageName, 0) }
        appID = pInfo?.packageName
        preferences = context?.getSharedPreferences(appID, Context.MODE_PRIVATE)
    }

    fun getAll(): String = preferences?.all.toString()

    fun clearAll() {
        preferences?.edit()?.clear()?.apply()
    }

    fun clear(name: String) {
        preferences?.edit()?.remove(name)?.apply()
    }

    /**
     * The default is stored as text, so getValue("n", 5) returns "5" when "n" is absent.
     */
    fun getValue(name: String, default: Any = ""): String = preferences?.getString(name, default.toString()).orEmpty()

    fun setValue(name: String, value: Any) {
        val editor: SharedPreferences.Editor? = preferences?.edit()
        editor?.putString(name, value.toString())
        editor?.apply()
    }
}
