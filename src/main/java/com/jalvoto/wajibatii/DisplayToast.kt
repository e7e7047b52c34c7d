/*
 * When run, shows a toast of the given text, long by default and short only when isShort is true.
 */
package com.jalvoto.wajibatii

import android.content.Context
import android.widget.Toast

class DisplayToast(private val mContext: Context, private val mText: String, private val isShort : Boolean = false) : Runnable {
    override fun run() {
        Toast.makeText(mContext, mText, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

}
