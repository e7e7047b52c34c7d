/*
 * Shows the about screen, with its layout forced to right-to-left and a version number added to a
 * localized label. Three buttons hand outside links to openWebOutside, and the website link comes
 * from getUrlInSession. The toolbar's home arrow goes back.
 */
package com.jalvoto.wajibatii

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jalvoto.wajibatii.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set on the decor view so every view in the window lays out right-to-left, whatever the
        // device locale.
        window.decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)

        binding.versionString.text = this.getString(R.string.application_version) + "   3.93"

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""


        binding.facebook.setOnClickListener {
            openWebOutside("https://www.facebook.com/example-site-100000000000000/", this)
        }
        binding.twitter.setOnClickListener {
            openWebOutside("https://mobile.twitter.com/examplesite", this)
        }
        binding.website.setOnClickListener {
            openWebOutside(getUrlInSession(this), this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The home case is handled above but still falls through to the superclass, whose result
        // is returned.
        return super.onOptionsItemSelected(item)
    }
}
