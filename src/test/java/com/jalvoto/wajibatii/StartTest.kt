/*
 * Checks that the launcher intent opens MainActivity and that, once set up, its first semester
 * button exists and is visible.
 */
package com.jalvoto.wajibatii

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherIntentStartsTheMainScreen() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // No middleware is served here, so the check covers only the layout after setup, not any
        // fetch result.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertNotNull(activity.findViewById<View>(R.id.semester1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.semester1)!!.visibility)
    }
}
