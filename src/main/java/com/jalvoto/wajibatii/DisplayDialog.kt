/*
 * Builds a yes/no dialog from a custom layout when run. A yes click runs block_yes and then
 * dismisses the dialog; a no click only dismisses it. The dialog is shown only when show is true,
 * but it is always passed to dialogSet so the caller can keep it.
 */
package com.jalvoto.wajibatii

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.TextView

class DisplayDialog (
    var context: Context,
    var show: Boolean,
    var title: Int = 0,
    var desc: Int = 0,
    var block_yes: () -> Unit,
    var dialogSet: (dialog: Dialog) -> Unit
) : Runnable {
    override fun run() {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog)

        // A resource id of 0 means none was given, so the message falls back to the
        // delete-favorites prompt and the title falls back to the favorites title.
        var desc_string = desc
        if (desc_string == 0) {
            desc_string = R.string.are_you_sure_to_delete_favorites
        }

        var title_string = title
        if (title_string == 0) {
            title_string = R.string.favorite_list
        }

        dialog.setTitle(title_string)
        dialog.findViewById<TextView>(R.id.context)!!.text = context.getString(desc_string)

        dialog.findViewById<Button>(R.id.yes)!!.setOnClickListener {
            block_yes()
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.no)!!.setOnClickListener {
            dialog.dismiss()
        }
        if (show) {
            dialog.show()
        }
        dialogSet(dialog)

    }
}
