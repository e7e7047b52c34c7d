/*
 * Shows the page named by the "url" intent extra in a WebView and keeps the toolbar title, menu
 * items and favorite icon in step with page loads. The WebViewClient decides which tapped links
 * stay in the WebView and which go to openWebOutside, and its start, commit and finish callbacks
 * switch between the progress and reload menu items. The WebChromeClient puts HTML full-screen
 * video into the window's decor view, while hideFullFrame undoes it; is_full_screen, mCustomView
 * and mCustomViewCallback carry that state between them and onKeyDown. Menu item references exist
 * only after onPrepareOptionsMenu has run, and favorites are a list read from Database and read
 * again after each toggle.
 */
package com.jalvoto.wajibatii

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.jalvoto.wajibatii.databinding.ActivityLinkageBinding

class LinkageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLinkageBinding
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Orientation and system UI flags from just before full screen; hideFullFrame writes them
     * back.
     */
    private var mOriginalOrientation = 0
    private var mOriginalSystemUiVisibility = 0
    /**
     * Set true in onShowCustomView and false in hideFullFrame; onKeyDown reads it to decide what
     * back does.
     */
    var is_full_screen = false
    var favoriteMenu: MenuItem? = null
    var progressMenu: MenuItem? = null
    var reloadMenu: MenuItem? = null
    /**
     * Snapshot of stored favorite URLs; changeFavoriteIcon and the favorite toggle use exact
     * string matches against it.
     */
    var favorited_urls: List<String> = ArrayList<String>()
    private lateinit var currentUrl: String

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On back: leave full screen mode if active, otherwise go back in the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_full_screen) {
                hideFullFrame(this@LinkageActivity)
                return true
            } else if (binding.webviewContainer.canGoBack()) {
                binding.webviewContainer.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The menu references stay null until onPrepareOptionsMenu captures them, and they stay null
     * for good when hide_bar is "yes", so these calls then do nothing.
     */
    fun startReloading() {
        progressMenu?.setVisible(true)
        reloadMenu?.setVisible(false)
    }

    fun stopReloading() {
        progressMenu?.setVisible(false)
        reloadMenu?.setVisible(true)
    }

    fun changeFavoriteIcon(url: String) {
        if (favorited_urls.contains(url)) { // Filled icon for pages already in favorites, outlined otherwise.
            favoriteMenu?.setIcon(R.drawable.ic_favorite)
        } else {
            favoriteMenu?.setIcon(R.drawable.ic_favorite_border)
        }
    }

    /**
     * Uses the page title only when hasInternet reports true; otherwise it shows the error string,
     * even if the WebView has a title.
     */
    fun setToolbarTitle(view: WebView?) {
        if(hasInternet(this)){
            supportActionBar?.title = view?.title
        }else {
            supportActionBar?.title = getString(R.string.error_message)
        }
    }

    /**
     * onCreate never calls loadUrl, so the first load happens here: the WebView url starts as
     * null, which differs from currentUrl. Later it reloads only when the WebView no longer shows
     * the last page recorded in onPageStarted.
     */
    override fun onResume() {
        super.onResume()
        Log.d("unicorn",currentUrl)
        Log.d("unicorn",binding.webviewContainer.url.toString())
        if (binding.webviewContainer.url != currentUrl) {
            binding.webviewContainer.loadUrl(currentUrl)
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A static setting, so it applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)

        favorited_urls = Database.getInstance(this).getFavoritesUrls()

        binding = ActivityLinkageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_home)

        // Forces right-to-left layout for the whole window, whatever the device locale is.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        supportActionBar?.title = getString(R.string.please_wait)

        // Must be set before onResume, which reads this lateinit field.
        currentUrl = intent.getStringExtra("url").toString()
        binding.progressBar.visibility = View.VISIBLE
        binding.webviewContainer.webViewClient = object : WebViewClient() {

            @RequiresApi(21)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The session URL is only a default; on API 21 and above the tapped request URL
                // replaces it.
                val urlInSession = getUrlInSession(this@LinkageActivity)
                var url = urlInSession
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request?.url.toString()
                }
                // A link stays in the WebView when its host matches the session host or the
                // default app host. Example: session host a.com, default host c.com, tapped b.com,
                // so both differ and the link opens outside. A tap on a.com loads in place.
                // Returning true means the WebView loads nothing by itself, so loadUrl is the only
                // way the page loads.
                if (getUrlHost(urlInSession) != getUrlHost(url) && getUrlHost(
                        getAppDefaultUrl()
                    ) != getUrlHost(url)
                ) {
                    openWebOutside(url, this@LinkageActivity)
                } else {
                    view?.loadUrl(url)
                }
                setToolbarTitle(view);
                return true
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (getUrlHost(getUrlInSession(this@LinkageActivity)) != getUrlHost(url) && getUrlHost(
                        getAppDefaultUrl()
                    ) != getUrlHost(url)
                ) {
                    openWebOutside(url, this@LinkageActivity)
                } else {
                    view?.loadUrl(url)
                }
                setToolbarTitle(view);
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("unicorn", "test here: $url")
                startReloading()
                supportActionBar?.title = getString(R.string.please_wait)
                // Remembers the last page that started so onResume can bring it back.
                currentUrl = url.toString()

                super.onPageStarted(view, url, favicon)
            }

            @RequiresApi(23)
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                view?.setVisibility(View.VISIBLE)
                // The favorite item appears only when the extra is exactly "no"; if the extra is
                // missing, it stays hidden.
                if (hasInternet(this@LinkageActivity) && intent.getStringExtra("hide_bar") == "no") {
                    changeFavoriteIcon(url.toString())
                    favoriteMenu?.setVisible(true)
                }
                setToolbarTitle(view)
                stopReloading()
            }

            @RequiresApi(23)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A null url returns early, so the refresh spinner and progress bar stay as they
                // were.
                if(url == null) return
                binding.refreshLayout.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                stopReloading()
                setToolbarTitle(view)
            }
        }

        // Downloads are not saved in the app; the link is passed to openWebOutside.
        binding.webviewContainer.setDownloadListener { href, _, _, _, _ ->
            binding.webviewContainer.clearFocus()
            openWebOutside(href, this@LinkageActivity)

        }

        binding.webviewContainer.webChromeClient = object : WebChromeClient() {
            var context: Activity = this@LinkageActivity
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }

            // Returns a poster only while a custom view is showing, otherwise null.
            override fun getDefaultVideoPoster(): Bitmap? {
                return if (mCustomView == null) {
                    null
                } else BitmapFactory.decodeResource(context.resources, R.drawable.video_poster)
            }

            override fun onHideCustomView() {
                hideFullFrame(context)
            }

            override fun onShowCustomView(
                customView: View,
                callback: CustomViewCallback
            ) {
                // A second show request while one is already showing closes the current one and
                // ignores the new view.
                if (mCustomView != null) {
                    onHideCustomView()
                    return
                }
                mCustomView = customView
                // Saved before the flags below overwrite it, so hideFullFrame can restore the
                // earlier state.
                mOriginalSystemUiVisibility =
                    context.window.decorView.systemUiVisibility
                mOriginalOrientation = context.requestedOrientation
                mCustomViewCallback = callback
                (context.window.decorView as FrameLayout).addView(
                    mCustomView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
                mCustomView?.setFocusable(true)
                mCustomView?.setFocusableInTouchMode(true)
                mCustomView?.requestFocus()
                context.window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                is_full_screen = true
            }

            // Returning true marks every page console message as handled.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                return true
            }
        }

        binding.webviewContainer.settings.userAgentString = getString(R.string.app_agent)
        binding.webviewContainer.settings.javaScriptEnabled = true
        binding.webviewContainer.settings.domStorageEnabled = true
        binding.webviewContainer.settings.allowFileAccess = true
        binding.webviewContainer.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Pull-to-refresh clears the cache, including disk files, before reloading; onPageFinished
        // turns the spinner off.
        binding.refreshLayout.setOnRefreshListener {
            binding.webviewContainer.clearCache(true)
            binding.webviewContainer.reload()
        }

        clearWebViewCache(this, binding.webviewContainer)


    }

    /**
     * With hide_bar "yes" it hides four items and returns before capturing any references, so
     * startReloading, stopReloading and changeFavoriteIcon have nothing to change.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (intent.getStringExtra("hide_bar") == "yes") {
            menu?.findItem(R.id.menu_reload_btn)?.isVisible = false
            menu?.findItem(R.id.menu_forward)?.isVisible = false
            menu?.findItem(R.id.menu_progressbar)?.isVisible = false
            menu?.findItem(R.id.menu_back)?.isVisible = false
            return super.onPrepareOptionsMenu(menu)
        }
        reloadMenu = menu?.findItem(R.id.menu_reload_btn)
        favoriteMenu = menu?.findItem(R.id.menu_favorite)
        progressMenu = menu?.findItem(R.id.menu_progressbar)
        progressMenu?.setActionView(R.layout.progressbar)
        // The WebView url is null before the first load, so the !! throws; the exception is caught
        // and printed, and the icon keeps its default.
        try {
            val url = binding.webviewContainer.url
            changeFavoriteIcon(url!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener is set again each time the menu is prepared; it shows the progress item at
        // once instead of waiting for onPageStarted.
        menu?.findItem(R.id.menu_reload_btn)?.setOnMenuItemClickListener {
            startReloading()
            this.binding.webviewContainer.reload()
            true
        }

        return super.onPrepareOptionsMenu(menu)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_browser, menu)
        return true
    }

    /**
     * Whether the current URL is in favorited_urls decides between removal and addition. The list
     * is then read again from Database, so later icon checks match what is stored. A null title or
     * url throws at the !!.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_favorite -> {
                val url = this.binding.webviewContainer.url
                if (favorited_urls.contains(url)) {
                    item.setIcon(R.drawable.ic_favorite_border)
                    toast(this, getString(R.string.page_has_been_removed_from_favorites))
                    Database.getInstance(this).deleteFavorite(binding.webviewContainer.url!!)
                } else {
                    item.setIcon(R.drawable.ic_favorite)
                    toast(this, getString(R.string.page_has_been_added_to_favorites))
                    Database.getInstance(this)
                        .addFavorite(binding.webviewContainer.title!!, binding.webviewContainer.url!!)
                }
                favorited_urls = Database.getInstance(this).getFavoritesUrls()
            }
            R.id.menu_back -> {
                if (this.binding.webviewContainer.canGoBack()) {
                    this.binding.webviewContainer.goBack()
                }
            }
            R.id.menu_forward -> {
                if (this.binding.webviewContainer.canGoForward()) {
                    this.binding.webviewContainer.goForward()
                }
            }
            // Calls onBackPressed, which does not go through the WebView history check in
            // onKeyDown.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Expects onShowCustomView to have run; with no stored callback, the !! below throws. It
     * removes the view, restores flags and orientation, tells the WebView through
     * onCustomViewHidden, and then clears the state.
     */
    fun hideFullFrame(context: Activity) {
        (context.window.decorView as FrameLayout).removeView(mCustomView)
        mCustomView = null
        context.window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
        context.requestedOrientation = mOriginalOrientation
        mCustomViewCallback!!.onCustomViewHidden()
        mCustomViewCallback = null
        is_full_screen = false
    }
}
