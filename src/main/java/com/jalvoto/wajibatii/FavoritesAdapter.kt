package com.jalvoto.wajibatii

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

class FavoritesAdapter(
    private val context: Context?, // the context to inflate layout with, use to confirm item deletion
    private val data: MutableList<Favorite>, // the data to use to populate layout
    private val listView: ListView, // the reference to the listView, use to make listView visibility gone when no item left
    private val textView: TextView, // the reference to textView that states 'no favorites'
    private val menuItem: MenuItem? // the reference to toolbar menu item
) : BaseAdapter() {
    /**
     * With a null context the cast throws, so construction needs a context even though the
     * parameter is nullable.
     */
    private val inflater = context?.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    /**
     * the dialog confirming the deletion of an item
     */
    var dialog: Dialog? = null
    /**
     * Removes by position and refreshes, so every row's position shifts down after the removed
     * one.
     */
    private fun remove(pos: Int) {
        data.removeAt(pos)
        notifyDataSetChanged()
    }

    /**
    * close the confirmation dialog, if any
     */
    fun closeDialog(){
        dialog?.dismiss()
    }

    override fun getItem(pos: Int): Any? {
        return data[pos]
    }

    /**
     * Ids are positions, so they change whenever an earlier item is removed.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(pos: Int, view: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and the recycled view is ignored.
        val rootView = inflater.inflate(R.layout.item_favorite, null)
        val favorite = getItem(pos) as Favorite // cast [item] as a favorite object

        // <editor-fold desc="initialize">
        rootView.findViewById<TextView>(R.id.favorite_title)!!.text = favorite.name
        rootView.findViewById<TextView>(R.id.favorite_date)!!.text = favorite.created_at
        // </editor-fold>

        rootView.findViewById<ImageView>(R.id.remove_favorite_item)!!.setOnClickListener {
            // The listener captures pos from when the row was bound. Deletion relies on the list
            // being redrawn after each removal so positions stay current.
            openDialog(
                context!!, true, 0, R.string.are_you_sure_to_delete_item,
                {
                    // delete the item from the database
                    Database.getInstance(context).deleteFavorite(favorite.url)

                    remove(pos) // remove the favorite from the ListView
                    // When the last item goes, the list is hidden, the clear-all menu item is
                    // hidden and the empty text is shown.
                    if(data.size == 0){
                        listView.visibility = View.GONE // hide listView when no favorites available
                        menuItem?.isVisible = false // hide the empty favorites menu item
                        textView.visibility = View.VISIBLE // show the 'no favorites' text
                    }
                },
                {
                    // Keeps the open dialog so closeDialog can dismiss it from the activity's
                    // onPause.
                    this.dialog = it
                }
            )
        }

        return rootView
    }

}
