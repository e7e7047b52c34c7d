/*
 * Helpers that act through Robolectric's shadows in place of a device: they set the active
 * network's capabilities, advance the main looper, pop started intents, build page requests and a
 * full-screen callback, reach the toolbar menu and fire a SwipeRefreshLayout's listener.
 */
package com.jalvoto.wajibatii

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// What the activity tests share: the network switch, the started intents, the page callbacks
// Robolectric's WebView leaves to the test, and the toolbar menu.

fun setOnline(online: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    // A fresh capabilities object with no transport reads as offline; adding Wi-Fi makes the
    // active network online.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/**
 * Advances the main looper's clock by 200 ms, running every task that falls due in that span.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

/**
 * Pops from the application's queue, so each intent is returned once; null when none was started.
 */
fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * A main-frame GET with a user gesture and no headers, for calling WebViewClient request callbacks
 * directly.
 */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

class FullScreenVideo(activity: Activity) : WebChromeClient.CustomViewCallback {
    val view = android.view.View(activity)
    /**
     * Set by onCustomViewHidden so a test can check that the activity left full screen.
     */
    var hidden = false
    override fun onCustomViewHidden() {
        hidden = true
    }
}

fun WebView.client() = shadowOf(this).webViewClient

fun WebView.chrome() = shadowOf(this).webChromeClient

fun Activity.menuItem(id: Int): MenuItem = findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(id)

fun Activity.tapMenu(id: Int) {
    findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
    idle()
}

fun SwipeRefreshLayout.pull() {
    // Reads the private mListener field by reflection, which throws NoSuchFieldException if the
    // field is renamed; calling onRefresh directly does not set isRefreshing.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    listener.isAccessible = true
    (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
