package com.jalvoto.wajibatii

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.ServerSocket
import java.net.URL
import java.net.URLStreamHandler
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var middleware: MiddlewareServer? = null

    companion object {
        private const val PORT = "middleware.port"

        // Points the middleware's host at the stand-in on this machine; Misc.kt keeps its address.
        init {
            // URL.setURLStreamHandlerFactory can be set only once per JVM, so the property doubles
            // as a marker: it is null only before the first install.
            if (System.getProperty(PORT) == null) {
                URL.setURLStreamHandlerFactory { protocol ->
                    if (protocol != "https") null else object : URLStreamHandler() {
                        // The port is read on every connection rather than captured once, so a
                        // server started later in a test, as before a retry, receives the next
                        // fetch.
                        override fun openConnection(u: URL) =
                            if (u.host != URL(getMiddleWareDomainUrl()).host) throw IOException("offline")
                            else URL("http", "127.0.0.1", System.getProperty(PORT).toInt(), u.file).openConnection()
                    }
                }
            }
            // Set after the check so any later pass of this block skips the install.
            System.setProperty(PORT, "0")
        }
    }

    private fun serve(portalUrl: String) {
        // The server listens on an ephemeral loopback port; recording that port is what points the
        // redirect at this server.
        middleware = MiddlewareServer(portalUrl).also { System.setProperty(PORT, it.port.toString()) }
    }

    /**
     * Binds an ephemeral port and frees it at once through use, so nothing listens on the recorded
     * port and the fetch cannot connect.
     */
    private fun serveNothing() = System.setProperty(PORT, ServerSocket(0).use { it.localPort }.toString())

    @After
    fun stopMiddleware() {
        // Null in tests that never call serve; JUnit makes a fresh instance per test, so only this
        // test's server is stopped.
        middleware?.close()
    }

    private fun start(): MainActivity {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // setup() brings the activity to resumed, and awaitFetch then holds the return until the
        // address fetch has settled.
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().also { awaitFetch(it) }
    }

    private fun awaitFetch(activity: MainActivity) {
        val spinner = activity.findViewById<View>(R.id.progress_get_url)!!
        // Up to 200 rounds: each advances the main looper by 100 ms of virtual time, then sleeps
        // 25 ms of real time for work outside the looper's clock, about 5 s of real waiting in
        // all.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A hidden spinner marks the end of the fetch; the extra 200 ms lets the UI updates
            // queued behind it run before the test asserts.
            if (spinner.visibility == View.GONE) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                return
            }
            Thread.sleep(25)
        }
        throw AssertionError("the fetch did not finish")
    }

    private fun click(activity: MainActivity, id: Int): Intent? {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // nextStartedActivity removes the intent it returns, so each click sees only what it
        // started, and null means the click started nothing.
        return shadowOf(activity).nextStartedActivity
    }

    private fun semesterUrls(activity: MainActivity) =
        listOf(R.id.semester1, R.id.semester2, R.id.semester3).map { click(activity, it)!!.getStringExtra("url") }

    @Test
    fun fetchedDefaultPortalEnablesItsSemesterPagesContactAndSearch() {
        val portal = getAppDefaultUrl()
        serve(portal)
        val activity = start()

        // The body the server returned is what gets stored under app_url.
        assertEquals(portal, Session(activity).getValue("app_url"))
        for (id in listOf(R.id.semester1, R.id.semester2, R.id.semester3)) {
            assertTrue(activity.findViewById<View>(id)!!.isEnabled)
            assertEquals(1f, activity.findViewById<View>(id)!!.alpha)
        }
        // With the default portal the semester pages are paths under it, and the second one is
        // fsl22, not fsl2.
        assertEquals(listOf("$portal/fsl1/", "$portal/fsl22/", "$portal/fsl3/"), semesterUrls(activity))

        val contact = click(activity, R.id.contact)!!
        assertEquals(LinkageActivity::class.java.name, contact.component!!.className)
        assertEquals("$portal/contact-us/", contact.getStringExtra("url"))
        // The contact page is opened through LinkageActivity with the extra hide_bar set to "yes".
        assertEquals("yes", contact.getStringExtra("hide_bar"))
        assertEquals(SearchActivity::class.java.name, click(activity, R.id.search)!!.component!!.className)
    }

    @Test
    fun otherPortalRoutesTheSemestersThroughTheMiddleware() {
        // Any address other than getAppDefaultUrl() makes the semester buttons open numbered
        // middleware pages instead of portal paths.
        serve("https://portal-mirror.example")
        val activity = start()

        val middlewareUrl = getMiddleWareDomainUrl()
        assertEquals(
            listOf("$middlewareUrl/app_sem_01.php", "$middlewareUrl/app_sem_02.php", "$middlewareUrl/app_sem_03.php"),
            semesterUrls(activity)
        )
    }

    @Test
    fun failedFetchKeepsTheStoredAddressUntilRetrySucceeds() {
        // Stored before launch so the test can show that a failed fetch leaves it untouched.
        Session(RuntimeEnvironment.getApplication()).setValue("app_url", "https://portal-earlier.example")
        serveNothing()
        val activity = start()

        val check = activity.getString(R.string.check_internet_connection)
        assertEquals(check, ShadowToast.getTextOfLatestToast())
        assertEquals("https://portal-earlier.example", Session(activity).getValue("app_url"))
        assertFalse(activity.findViewById<View>(R.id.semester1)!!.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.retry_refetch_container)!!.visibility)
        // Reset so the next toast check proves the contact and search clicks raised the toast
        // themselves, not the failed fetch.
        ShadowToast.reset()
        assertNull(click(activity, R.id.contact))
        assertNull(click(activity, R.id.search))
        assertEquals(check, ShadowToast.getTextOfLatestToast())

        // Serving after start works because the redirect reads the port on every connection.
        serve("https://portal-later.example")
        activity.findViewById<View>(R.id.retry_refetch)!!.performClick()
        awaitFetch(activity)
        assertEquals("https://portal-later.example", Session(activity).getValue("app_url"))
        assertTrue(activity.findViewById<View>(R.id.semester1)!!.isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.retry_refetch_container)!!.visibility)
    }

    @Test
    fun bodyThatIsNotAUrlIsAFailedFetch() {
        serve("portal unavailable")
        val activity = start()

        // A non-URL body is not stored; app_url reads back empty and the retry bar shows, as for
        // an unreachable server.
        assertEquals("", Session(activity).getValue("app_url"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.retry_refetch_container)!!.visibility)
    }

    @Test
    fun aboutFavoritesShareAndRate() {
        serve(getAppDefaultUrl())
        val activity = start()

        assertEquals(AboutActivity::class.java.name, click(activity, R.id.about)!!.component!!.className)
        assertEquals(FavoritesActivity::class.java.name, click(activity, R.id.favorite)!!.component!!.className)

        val storeLink = "https://play.google.com/store/apps/details?id=com.jalvoto.wajibatii"
        val chooser = click(activity, R.id.share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT; its text starts with share_text
        // and ends with the store link.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith(activity.getString(R.string.share_text)))
        assertTrue(text.endsWith(storeLink))

        val rate = click(activity, R.id.rating)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(storeLink, rate.dataString)
        // Rating opens the store page and raises this toast at the same time.
        assertEquals(activity.getString(R.string.please_give_5_starts), ShadowToast.getTextOfLatestToast())
    }
}
