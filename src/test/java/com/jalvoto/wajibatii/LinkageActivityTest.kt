/*
 * Tests LinkageActivity's WebView screen under Robolectric. open() asks a MainActivity to open a
 * URL through openWebView, then builds LinkageActivity from the started intent and idles. The
 * tests then call the WebView's client and chrome callbacks directly to stand in for page start,
 * progress, finish and full-screen video. After each callback they check the action bar title,
 * progress bar, menu items, favorites in Database, back-key handling and pull-to-refresh. Every
 * test starts with a fresh Database instance and the network reported online.
 */
package com.jalvoto.wajibatii

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LinkageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val portal = getAppDefaultUrl()
    /**
     * Kept so a test can drive lifecycle steps after open, as the last test does with pause and
     * resume.
     */
    private lateinit var controller: ActivityController<LinkageActivity>

    @Before
    fun freshDatabase() {
        Database.instance = null
        // One test switches the network off to reach the error title, so each test puts it back on
        // first.
        setOnline(true)
    }

    /**
     * hideBar is passed on to openWebView; the hidden-bar test shows that it hides the browser
     * items in the menu.
     */
    private fun open(url: String, hideBar: Boolean = false): LinkageActivity {
        openWebView(Robolectric.buildActivity(MainActivity::class.java).create().get(), url, hideBar)
        controller = Robolectric.buildActivity(LinkageActivity::class.java, startedIntent()).setup()
        idle()
        return controller.get()
    }

    private val LinkageActivity.web get() = findViewById<WebView>(R.id.webview_container)!!

    /**
     * Reads which drawable resource the menu icon was created from. This lets the favorite test
     * tell the filled icon from the bordered one.
     */
    private fun LinkageActivity.icon(id: Int) = shadowOf(menuItem(id).icon).createdFromResId

    @Test
    fun opensThePageAndFollowsItsLoading() {
        val activity = open("$portal/fsl1/")
        val web = activity.web
        val progress = activity.findViewById<ProgressBar>(R.id.progress_bar)!!

        assertEquals("$portal/fsl1/", shadowOf(web).lastLoadedUrl)
        // The WebView must use the app_agent string as its user agent and have both JavaScript and
        // DOM storage enabled.
        assertEquals(activity.getString(R.string.app_agent), web.settings.userAgentString)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(web.settings.domStorageEnabled)

        // Page start sets the title to please_wait, and progress 40 is copied into the
        // ProgressBar. Page finish then hides the bar and shows the page's own title.
        web.client().onPageStarted(web, "$portal/fsl1/", null)
        assertEquals(activity.getString(R.string.please_wait), activity.supportActionBar!!.title)
        web.chrome().onProgressChanged(web, 40)
        assertEquals(40, progress.progress)
        web.client().onPageFinished(web, "$portal/fsl1/")
        assertEquals(View.GONE, progress.visibility)
        assertEquals(web.title, activity.supportActionBar!!.title)

        // With the network reported offline, the same finish callback shows error_message instead
        // of the page title.
        setOnline(false)
        web.client().onPageFinished(web, "$portal/fsl1/")
        assertEquals(activity.getString(R.string.error_message), activity.supportActionBar!!.title)
    }

    @Test
    fun portalLinksStayInsideAndOthersOpenOutside() {
        // With app_url set to a mirror host, links to the mirror and to the portal host load
        // inside the WebView and start no intent. A third host instead starts ACTION_VIEW and
        // leaves the WebView's last URL unchanged.
        Session(app).setValue("app_url", "https://portal-mirror.example")
        val web = open("$portal/fsl1/").web

        // Returning true means the client handled the URL itself by loading it in this WebView.
        assertTrue(web.client().shouldOverrideUrlLoading(web, request("https://portal-mirror.example/page/")))
        assertEquals("https://portal-mirror.example/page/", shadowOf(web).lastLoadedUrl)
        web.client().shouldOverrideUrlLoading(web, request("https://www.portal-site.example/fsl3/"))
        assertEquals("https://www.portal-site.example/fsl3/", shadowOf(web).lastLoadedUrl)
        assertNull(startedIntent())

        web.client().shouldOverrideUrlLoading(web, request("https://elsewhere.example/page"))
        assertEquals("https://www.portal-site.example/fsl3/", shadowOf(web).lastLoadedUrl)
        val outside = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://elsewhere.example/page", outside.dataString)

        // A download started in the WebView is handed out as a view intent for the file's URL.
        shadowOf(web).downloadListener.onDownloadStart("https://www.portal-site.example/a.pdf", "", "", "", 0)
        assertEquals("https://www.portal-site.example/a.pdf", startedIntent()!!.dataString)
    }

    @Test
    fun menuWalksHistoryAndReloads() {
        val activity = open("$portal/fsl1/")
        val web = activity.web
        // Two history entries are pushed so back and forward each have somewhere to go: back lands
        // on the first and forward on the second.
        shadowOf(web).pushEntryToHistory("$portal/fsl1/")
        shadowOf(web).pushEntryToHistory("$portal/fsl22/")

        activity.tapMenu(R.id.menu_back)
        assertEquals("$portal/fsl1/", web.url)
        activity.tapMenu(R.id.menu_forward)
        assertEquals("$portal/fsl22/", web.url)

        // Reload swaps the reload item for the progress item, and onPageFinished swaps them back.
        activity.tapMenu(R.id.menu_reload_btn)
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertTrue(activity.menuItem(R.id.menu_progressbar).isVisible)
        assertFalse(activity.menuItem(R.id.menu_reload_btn).isVisible)
        web.client().onPageFinished(web, "$portal/fsl22/")
        assertFalse(activity.menuItem(R.id.menu_progressbar).isVisible)
        assertTrue(activity.menuItem(R.id.menu_reload_btn).isVisible)
    }

    @Test
    fun hiddenBarHidesTheBrowserItems() {
        val activity = open("$portal/contact-us/", hideBar = true)
        // Menu visibility is updated when the page becomes visible, so this callback is fired
        // before the items are checked.
        activity.web.client().onPageCommitVisible(activity.web, "$portal/contact-us/")

        for (id in listOf(R.id.menu_back, R.id.menu_forward, R.id.menu_reload_btn, R.id.menu_progressbar, R.id.menu_favorite)) {
            assertFalse(activity.menuItem(id).isVisible)
        }
    }

    @Test
    fun favoriteTogglesThePageInTheDatabase() {
        val page = "$portal/fsl3/"
        Database.getInstance(app).addFavorite("Semester 3", page)
        val activity = open(page)
        // The favorite item stays hidden until onPageCommitVisible, even though the page is
        // already saved.
        assertFalse(activity.menuItem(R.id.menu_favorite).isVisible)
        activity.web.client().onPageCommitVisible(activity.web, page)
        assertTrue(activity.menuItem(R.id.menu_favorite).isVisible)
        assertEquals(R.drawable.ic_favorite, activity.icon(R.id.menu_favorite))

        // The first tap removes the saved page and shows the bordered icon. The second tap adds it
        // back, with the WebView's title as its name.
        activity.tapMenu(R.id.menu_favorite)
        assertEquals(activity.getString(R.string.page_has_been_removed_from_favorites), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_favorite_border, activity.icon(R.id.menu_favorite))
        assertEquals(emptyList<String>(), Database.getInstance(app).getFavoritesUrls())

        activity.tapMenu(R.id.menu_favorite)
        assertEquals(activity.getString(R.string.page_has_been_added_to_favorites), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_favorite, activity.icon(R.id.menu_favorite))
        val saved = Database.getInstance(app).getFavorites().single()
        assertEquals(listOf(activity.web.title, page), listOf(saved.name, saved.url))
    }

    @Test
    fun backKeyLeavesFullScreenThenWalksHistory() {
        val activity = open("$portal/fsl1/")
        val web = activity.web
        val video = FullScreenVideo(activity)
        assertNull(web.chrome().defaultVideoPoster)
        // Showing a custom view sets is_full_screen and places the video view directly in the
        // window's decor view. defaultVideoPoster is null before this and non-null after.
        web.chrome().onShowCustomView(video.view, video)
        assertTrue(activity.is_full_screen)
        assertEquals(activity.window.decorView, video.view.parent)
        assertNotNull(web.chrome().defaultVideoPoster)

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only leaves full screen: the callback is told to hide, the view is
        // detached and the flag is cleared. Only a later press walks WebView history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(video.hidden)
        assertNull(video.view.parent)
        assertFalse(activity.is_full_screen)

        shadowOf(web).pushEntryToHistory("$portal/fsl1/")
        shadowOf(web).pushEntryToHistory("$portal/fsl22/")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("$portal/fsl1/", web.url)
    }

    @Test
    fun pullToRefreshClearsTheCacheAndResumeReloadsTheLastStartedPage() {
        // A cache_updated value is stored before opening, and the assertion shows that opening
        // alone does not clear the cache.
        Session(app).setValue("cache_updated", 1L)
        val activity = open("$portal/fsl1/")
        val web = activity.web
        assertFalse(shadowOf(web).wasClearCacheCalled())

        // Pulling to refresh both clears the WebView cache and reloads exactly once.
        activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!.pull()
        assertTrue(shadowOf(web).wasClearCacheCalled())
        assertEquals(1, shadowOf(web).reloadInvocations)

        web.client().onPageStarted(web, "$portal/fsl22/", null)
        // Pause then resume loads the URL last seen in onPageStarted, here fsl22, not the page
        // first opened.
        controller.pause().resume()
        assertEquals("$portal/fsl22/", shadowOf(web).lastLoadedUrl)
    }
}
