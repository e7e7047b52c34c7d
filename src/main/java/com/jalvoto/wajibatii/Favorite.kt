/*
 * Holds one favorites row, with its creation date already formatted as display text.
 */
package com.jalvoto.wajibatii

data class Favorite(
    val id : Long = 0,
    val name : String = "",
    val url : String = "",
    val created_at: String = "",
)
