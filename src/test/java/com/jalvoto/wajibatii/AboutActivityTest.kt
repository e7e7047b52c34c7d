/*
 * Runs AboutActivity under Robolectric. The test opens it from a MainActivity through openActivity
 * and builds it from the intent startedIntent() returns. It then checks the version line, clicks
 * each link button and checks the ACTION_VIEW intent that results. Finally it checks that the home
 * item finishes the activity.
 */
package com.jalvoto.wajibatii

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsTheVersionAndOpensEachAddressOutside() {
        openActivity(Robolectric.buildActivity(MainActivity::class.java).create().get(), AboutActivity::class)
        val activity = Robolectric.buildActivity(AboutActivity::class.java, startedIntent()).setup().get()
        assertEquals(
            activity.getString(R.string.application_version) + "   3.93",
            activity.findViewById<TextView>(R.id.version_string)!!.text.toString()
        )

        // Clicks the view with the given id and returns the data string of the intent
        // startedIntent() reports afterwards. It also asserts that this intent is ACTION_VIEW.
        fun opened(id: Int): String {
            activity.findViewById<View>(id)!!.performClick()
            return startedIntent()!!.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString!!
        }
        assertEquals("https://www.facebook.com/example-site-100000000000000/", opened(R.id.facebook))
        assertEquals("https://mobile.twitter.com/examplesite", opened(R.id.twitter))
        assertEquals(getAppDefaultUrl(), opened(R.id.website))
        // Storing app_url in Session changes where the website button points. This shows the
        // target is read at click time, not when the activity is created.
        Session(activity).setValue("app_url", "https://portal-mirror.example")
        assertEquals("https://portal-mirror.example", opened(R.id.website))

        // The home item is android.R.id.home, and clicking it must leave the activity finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
