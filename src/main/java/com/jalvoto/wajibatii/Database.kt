/*
 * Keeps one shared helper over an SQLite database shipped as an asset, and reads and writes its
 * favorites table. Reads turn each cursor row into a Favorite or a URL string through
 * Cursor.toList and then close the cursor. Each write closes the open database afterwards, and the
 * next readableDatabase access opens it again.
 */
package com.jalvoto.wajibatii

import android.content.ContentValues
import android.content.Context
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper
import java.sql.Date
import java.text.SimpleDateFormat

class Database private constructor(private var context: Context) :
    SQLiteAssetHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {


    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "09542"

        var instance: Database? = null

        /**
         * The context from the first call is kept in the shared instance; later calls ignore the
         * context they pass.
         */
        fun getInstance(context: Context): Database {
            if (instance == null) {
                instance = Database(context)
            }
            return instance!!
        }
    }

    fun getFavorites(): List<Favorite> {
        val c = readableDatabase.rawQuery("SELECT * FROM favorites", null)
        val r = c.toList {
            val dateFormat = SimpleDateFormat("MMM dd,yyyy - hh:mm a")
            // If the column lookup or conversion throws, the row still becomes a Favorite, with
            // the not_specified text in place of a date.
            val createdDate = try {
                dateFormat.format(Date(it.getLong(it.getColumnIndex("created_date"))))
            } catch (e: Exception) {
                context.getString(R.string.not_specified)
            }
            Favorite(
                it.getLong(it.getColumnIndex("id")),
                it.getString(it.getColumnIndex("name")),
                it.getString(it.getColumnIndex("url")),
                createdDate
            )
        }

        if (!c.isClosed) {
            c.close()
        }

        return r
    }

    fun getFavoritesUrls(): List<String> {
        val c = readableDatabase.rawQuery("SELECT url FROM favorites", null)
        val r = c.toList {
            it.getString(it.getColumnIndex("url"))
        }
        if (!c.isClosed) {
            c.close()
        }

        return r
    }


    fun deleteFavorite(url: String) {
        readableDatabase.delete("favorites","url = ?", arrayOf(url))
        this.close()
    }

    fun deleteFavorites() {
        // A null where clause deletes every row in the table.
        readableDatabase.delete("favorites",null, null)
        this.close()
    }

    fun addFavorite(name: String, url: String): Long {
        val values = ContentValues()
        values.put("name", name)
        values.put("url", url)
        // Stored as epoch milliseconds, which getFavorites turns back into a Date for display.
        values.put("created_date", System.currentTimeMillis())
        // Returns the new row id, or -1 if the insert fails.
        val result = readableDatabase.insert("favorites", null, values)
        this.close()
        return result
    }

    // Only closes the open database; the helper itself stays usable and reopens on demand.
    override fun close() {
        readableDatabase.close()
    }

}
