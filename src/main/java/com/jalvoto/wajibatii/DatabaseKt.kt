/*
 * Maps each row of a Cursor, first to last, through a block into a list; an empty cursor gives an
 * empty list.
 */
@file:JvmName("DatabaseKt")

package com.jalvoto.wajibatii

import android.database.Cursor

fun <T> Cursor.toList(block: (Cursor) -> T): List<T> {
    return ArrayList<T>().apply {
        if (moveToFirst()) {
            do {
                add(block(this@toList))
            } while (moveToNext())
        }
    }
}
