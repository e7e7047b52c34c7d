/*
 * Checks SearchActivity under Robolectric: submitting the search box loads the portal's search
 * results into the WebView only when online, key edits of the box still work and hide the page,
 * and the back key, pull-to-refresh and the home button behave. Each test stores a portal address,
 * creates MainActivity without starting it, lets openActivity start the search screen and
 * relaunches that started intent as a SearchActivity. Page callbacks that Robolectric's WebView
 * never fires are called by hand.
 */
package com.jalvoto.wajibatii

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Before
    fun online() = setOnline(true)

    private fun open(): SearchActivity {
        // The trailing slash is kept: the query is appended as ?s= right after it.
        Session(RuntimeEnvironment.getApplication()).setValue("app_url", "https://www.portal-site.example/")
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        openActivity(main, SearchActivity::class)
        // startedIntent pops whatever openActivity started, and SearchActivity is launched with
        // that intent as is.
        return Robolectric.buildActivity(SearchActivity::class.java, startedIntent()).setup().get()
    }

    private fun SearchActivity.search(query: String) {
        findViewById<EditText>(R.id.search_box)!!.setText(query)
        // IME_ACTION_SEARCH acts as the keyboard's search key; idle lets the work it posts run.
        findViewById<EditText>(R.id.search_box)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }

    private val SearchActivity.web get() = findViewById<WebView>(R.id.webview_cnt)!!

    @Test
    fun searchLoadsThePortalsResultsOnlineOnly() {
        val activity = open()
        activity.search("fsl 1")
        // The space in "fsl 1" is sent as %20, after the stored address's own slash.
        assertEquals("https://www.portal-site.example/?s=fsl%201", shadowOf(activity.web).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.web.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_bar)!!.visibility)
        // Robolectric's WebView never finishes a page itself, so the test calls onPageFinished to
        // reach the branch that hides the progress bar.
        activity.web.client().onPageFinished(activity.web, "https://www.portal-site.example/?s=fsl%201")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar)!!.visibility)

        setOnline(false)
        activity.search("fsl 2")
        // Offline, the search leaves the last loaded URL as it was, hides the page and toasts
        // instead.
        assertEquals("https://www.portal-site.example/?s=fsl%201", shadowOf(activity.web).lastLoadedUrl)
        assertEquals(View.GONE, activity.web.visibility)
        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keysStillEditTheSearchBox() {
        val activity = open()
        activity.search("fsl 1")
        val box = activity.findViewById<EditText>(R.id.search_box)!!
        box.setSelection(box.length())
        // Both DOWN and UP go through dispatchKeyEvent so any key listener on the box sees a full
        // press; DEL must still remove the last character.
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals("fsl ", box.text.toString())
        assertEquals(View.GONE, activity.web.visibility)
    }

    @Test
    fun backKeyRefreshFullScreenAndHome() {
        val activity = open()
        val web = activity.web
        val video = FullScreenVideo(activity)
        // Showing a custom view attaches it to the window's decor view; the first back press must
        // leave full screen and detach it.
        web.chrome().onShowCustomView(video.view, video)
        assertEquals(activity.window.decorView, video.view.parent)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(video.hidden)
        assertNull(video.view.parent)

        shadowOf(web).pushEntryToHistory("https://www.portal-site.example/?s=a")
        shadowOf(web).pushEntryToHistory("https://www.portal-site.example/?s=b")
        // With two history entries, back moves the WebView back one page instead of closing the
        // screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("https://www.portal-site.example/?s=a", web.url)

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
        // pull calls the refresh listener directly and leaves isRefreshing unchanged, so it is set
        // by hand to check that onPageCommitVisible clears it.
        refresh.pull()
        assertEquals(1, shadowOf(web).reloadInvocations)
        refresh.isRefreshing = true
        web.client().onPageCommitVisible(web, web.url)
        assertFalse(refresh.isRefreshing)

        // The toolbar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
