package com.jalvoto.wajibatii

import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jalvoto.wajibatii.databinding.ActivityFavoritesBinding
import kotlin.concurrent.thread

class FavoritesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFavoritesBinding
    private var data: MutableList<Favorite> = mutableListOf()
    private lateinit var adapter: FavoritesAdapter
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate and set the layout for the activity using the binding object
        binding = ActivityFavoritesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set the layout direction to RTL
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set up the ListView item click listener
        binding.favoritesList.setOnItemClickListener { adapterView, view, position, id ->
            val favorite = data[position]

            // Open the selected favorite URL
            openWebView(this, favorite.url)
        }

    }

    /**
     * Loads favorites off the main thread, then builds the adapter and sets visibility on the UI
     * thread. It runs from onCreateOptionsMenu so the clear-all menu item can be shown once data
     * exists.
     */
    private fun loadFavorites(menu: Menu?) {
        thread(start = true) {
            // Load the favorites from the database
            data = Database.getInstance(this).getFavorites().toMutableList()

            runOnUiThread {
                // Set up the favorites adapter with the loaded data
                adapter = FavoritesAdapter(this, data, binding.favoritesList, binding.noFavorites, menu?.findItem(R.id.empty_favorites))
                binding.favoritesList.adapter = adapter
                binding.progressBar.visibility = View.GONE

                // Check if there are any favorites to display
                if(data.size > 0){
                    binding.favoritesList.visibility = View.VISIBLE
                    binding.noFavorites.visibility = View.GONE
                }else{
                    binding.noFavorites.visibility = View.VISIBLE
                }
                // The clear-all item is only turned on here; with no favorites it keeps the
                // visibility from the menu resource.
                if (data.size > 0)
                    menu?.findItem(R.id.empty_favorites)?.isVisible = true
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            } R.id.empty_favorites ->{
            // Clearing the database does not empty the in-memory list, so the adapter still holds
            // the old rows after this.
            openDialog(
                this,
                data.size > 0,
                block_yes = {
                    // delete favorites
                    Database.getInstance(this).deleteFavorites()

                    // show no favorites
                    binding.favoritesList.visibility = View.INVISIBLE
                    binding.noFavorites.visibility = View.VISIBLE

                    // display toast
                    toast(this, getString(R.string.favorites_has_been_cleared))

                    item.isVisible = false
                },
                dialogSet = {
                    this.dialog = it
                })
        }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dismissing both dialogs on pause keeps them from outliving the window. The adapter is only
     * there once the loading thread has finished.
     */
    override fun onPause() {
        super.onPause()
        if (::adapter.isInitialized) adapter.closeDialog()
        dialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        
        menuInflater.inflate(R.menu.menu_favorites, menu)
        // The menu is passed in so the loader can reach the clear-all item after loading finishes.
        loadFavorites(menu)
        return super.onCreateOptionsMenu(menu)
    }

}
