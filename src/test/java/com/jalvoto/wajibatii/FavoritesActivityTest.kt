/*
 * Checks FavoritesActivity under Robolectric against a real Database. It covers listing rows, the
 * empty state, opening a row, removing one through a confirmation dialog and clearing all from the
 * menu. Each test first drops Database.instance, so getInstance builds a new one. open() starts
 * the screen through MainActivity and then waits until the progress bar is GONE, because rows
 * appear only after loading completes. answer() stands in for the user at each confirmation
 * dialog.
 */
package com.jalvoto.wajibatii

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoritesActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val portal = getAppDefaultUrl()

    @Before
    fun freshDatabase() {
        // Clearing the held instance makes the next getInstance call create a new one. Without
        // this, favorites added by one test could still be seen by the next.
        Database.instance = null
    }

    private fun open(): FavoritesActivity {
        openActivity(Robolectric.buildActivity(MainActivity::class.java).create().get(), FavoritesActivity::class)
        val activity = Robolectric.buildActivity(FavoritesActivity::class.java, startedIntent()).setup().get()
        // Up to 100 rounds of idling followed by a 20 ms sleep, about two seconds in all, before
        // failing with an AssertionError.
        repeat(100) {
            idle()
            if (activity.findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE) return activity
            Thread.sleep(20)
        }
        throw AssertionError("the favorites did not load")
    }

    private val FavoritesActivity.list get() = findViewById<ListView>(R.id.favorites_list)!!

    /**
     * Builds the row view straight from the adapter, so a test can reach a row's children without
     * any layout pass.
     */
    private fun FavoritesActivity.row(position: Int) = list.adapter.getView(position, null, list)

    /**
     * Idles so the dialog is shown, reads its question text from R.id.context, and presses the
     * given button. It then idles again so the dialog's effect on the list and database is applied
     * before the caller checks them.
     */
    private fun answer(button: Int): String {
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val question = dialog.findViewById<TextView>(R.id.context)!!.text.toString()
        dialog.findViewById<Button>(button)!!.performClick()
        idle()
        return question
    }

    @Test
    fun listsTheSavedFavorites() {
        Database.getInstance(app).addFavorite("Semester 1", "$portal/fsl1/")
        Database.getInstance(app).addFavorite("Semester 3", "$portal/fsl3/")
        val activity = open()

        assertEquals(2, activity.list.count)
        assertEquals(View.VISIBLE, activity.list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_favorites)!!.visibility)
        assertTrue(activity.menuItem(R.id.empty_favorites).isVisible)
        // Row 1 holds Semester 3, which is second both in insertion order and by name.
        val row = activity.row(1)
        assertEquals("Semester 3", row.findViewById<TextView>(R.id.favorite_title)!!.text.toString())
        val date = row.findViewById<TextView>(R.id.favorite_date)!!.text.toString()
        // The date varies with save time, so only its shape is checked: a three-letter month, a
        // two-digit day, a comma with no space, a four-digit year, a dash, hh:mm and AM or PM.
        assertTrue(date, Regex("[A-Z][a-z]{2} \\d{2},\\d{4} - \\d{2}:\\d{2} [AP]M").matches(date))
    }

    @Test
    fun withNoFavoritesTheEmptyTextShows() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_favorites)!!.visibility)
        assertEquals(View.GONE, activity.list.visibility)
        assertFalse(activity.menuItem(R.id.empty_favorites).isVisible)
    }

    @Test
    fun leavingBeforeTheListLoads() {
        // Goes straight from setup to destroy without waiting for the load. The test passes as
        // long as nothing throws when the screen goes away mid-load.
        Robolectric.buildActivity(FavoritesActivity::class.java).setup().pause().stop().destroy()
    }

    @Test
    fun tappingARowOpensItsPage() {
        Database.getInstance(app).addFavorite("Semester 1", "$portal/fsl1/")
        val activity = open()
        shadowOf(activity.list).performItemClick(0)
        val intent = startedIntent()!!
        assertEquals(LinkageActivity::class.java.name, intent.component!!.className)
        assertEquals("$portal/fsl1/", intent.getStringExtra("url"))
    }

    @Test
    fun removingARowAsksFirstAndTheLastOneLeavesTheEmptyText() {
        Database.getInstance(app).addFavorite("Semester 1", "$portal/fsl1/")
        val activity = open()

        activity.row(0).findViewById<View>(R.id.remove_favorite_item)!!.performClick()
        // Pressing no keeps the favorite: the dialog text is returned for checking, and the
        // database still holds the URL.
        assertEquals(activity.getString(R.string.are_you_sure_to_delete_item), answer(R.id.no))
        assertEquals(listOf("$portal/fsl1/"), Database.getInstance(app).getFavoritesUrls())

        activity.row(0).findViewById<View>(R.id.remove_favorite_item)!!.performClick()
        answer(R.id.yes)
        assertEquals(emptyList<String>(), Database.getInstance(app).getFavoritesUrls())
        // Removing the last row leaves the list GONE, while clearing all below leaves it
        // INVISIBLE. The two paths set different visibilities, and the tests pin each one.
        assertEquals(0, activity.list.count)
        assertEquals(View.GONE, activity.list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_favorites)!!.visibility)
        assertFalse(activity.menuItem(R.id.empty_favorites).isVisible)
    }

    @Test
    fun clearAllEmptiesTheTableAfterConfirmation() {
        Database.getInstance(app).addFavorite("Semester 1", "$portal/fsl1/")
        Database.getInstance(app).addFavorite("Semester 2", "$portal/fsl22/")
        val activity = open()

        // Clear-all is reached from the options menu and asks for confirmation with its own
        // message before touching the table.
        activity.tapMenu(R.id.empty_favorites)
        assertEquals(activity.getString(R.string.are_you_sure_to_delete_favorites), answer(R.id.yes))
        assertEquals(emptyList<String>(), Database.getInstance(app).getFavoritesUrls())
        assertEquals(View.INVISIBLE, activity.list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_favorites)!!.visibility)
        // Only the clear-all path shows a toast; the single-row removal above is checked through
        // the list and database alone.
        assertEquals(activity.getString(R.string.favorites_has_been_cleared), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.menuItem(R.id.empty_favorites).isVisible)
    }
}
