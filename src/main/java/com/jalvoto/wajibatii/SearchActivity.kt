/*
 * Runs a search screen: a query submitted from the search box becomes a "?s=" query on a base URL
 * from getUrlInSession and loads in a WebView, with a progress bar and pull-to-refresh. The
 * WebChromeClient shows full-screen video by placing the page's custom view over the window's
 * decor view and saving the system UI flags and orientation, which hideFullFrame restores.
 * is_full_screen and the m* fields are the state these two paths share. Back first leaves full
 * screen, then steps back through WebView history.
 */
package com.jalvoto.wajibatii

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.jalvoto.wajibatii.databinding.ActivitySearchBinding

class SearchActivity : AppCompatActivity() {
    /**
     * Set true only at the end of onShowCustomView and false only at the end of hideFullFrame;
     * onKeyDown reads it to decide what Back does.
     */
    var is_full_screen = false
    /**
     * Non-null only while a full-screen view is attached to the decor view; getDefaultVideoPoster
     * and onShowCustomView both test it.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Captured just before going full screen so hideFullFrame can put the window back as it was.
     */
    private var mOriginalSystemUiVisibility = 0
    private var mOriginalOrientation = 0

    private lateinit var binding: ActivitySearchBinding

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled in a fixed order: leave full screen, else go back in page history, else
        // fall through to the default, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_full_screen) {
                hideFullFrame(this)
                return true
            }
            if (binding.webviewCnt.canGoBack()) {
                binding.webviewCnt.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        WebView.setWebContentsDebuggingEnabled(false)
        setContentView(binding.root)

        // Forces right-to-left layout for the whole window, toolbar included.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.search)

        binding.toolbar.setNavigationIcon(R.drawable.ic_home)

        // Asks for the soft keyboard to show when the window gets focus, so the user can type at
        // once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // Hides the results whenever a key is pressed in the search box; returning false leaves the
        // key to the box itself.
        binding.searchBox.setOnKeyListener { _, _, _ ->
            binding.webviewCnt.visibility = View.GONE
            false
        }

        binding.webviewCnt.settings.javaScriptEnabled = true
        // Downloads are not handled in the WebView; the URL goes to openWebOutside instead.
        binding.webviewCnt.setDownloadListener { url, _, _, _, _ ->
            binding.webviewCnt.clearFocus()
            openWebOutside(url, this)
        }
        binding.webviewCnt.webChromeClient = object : WebChromeClient() {
            var context: Activity = this@SearchActivity

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Page load progress runs from 0 to 100 and drives the bar directly.
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }

            // A poster is supplied only while a custom view is showing; otherwise null is
            // returned.
            override fun getDefaultVideoPoster(): Bitmap? {
                return if (mCustomView == null) null else BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.video_poster
                )
            }

            override fun onHideCustomView() {
                hideFullFrame(context)
            }

            override fun onShowCustomView(
                customView: View,
                callback: CustomViewCallback
            ) {
                // A second request while one view is showing closes the current one and does not
                // show the new one; the new callback is not kept.
                if (mCustomView != null) {
                    onHideCustomView()
                    return
                }
                mCustomView = customView
                mOriginalSystemUiVisibility = context.window.decorView.systemUiVisibility
                mOriginalOrientation = context.requestedOrientation
                // Kept so hideFullFrame can tell the WebView the view was dismissed.
                mCustomViewCallback = callback
                (context.getWindow().decorView as FrameLayout).addView(
                    mCustomView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                // The custom view takes focus away from the WebView lying beneath it.
                mCustomView?.isFocusable = true
                mCustomView?.isFocusableInTouchMode = true
                mCustomView?.requestFocus()
                // Hides the status and navigation bars and lets the view draw under where they
                // were.
                context.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                is_full_screen = true
            }

            // Returning true marks every page console message as handled.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                return true
            }
        }
        binding.webviewCnt.settings.userAgentString = getString(R.string.app_agent)
        clearWebViewCache(this, binding.webviewCnt)
        binding.webviewCnt.webViewClient = object : WebViewClient() {
            val errorCodes = mutableListOf(
                WebViewClient.ERROR_AUTHENTICATION,
                WebViewClient.ERROR_BAD_URL,
                WebViewClient.ERROR_REDIRECT_LOOP,
                WebViewClient.ERROR_TIMEOUT,
                WebViewClient.ERROR_FILE_NOT_FOUND,
                WebViewClient.ERROR_HOST_LOOKUP
            )

            override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    // The bar is shown again only when a new search is submitted.
                    binding.progressBar.visibility = View.GONE
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    // Hide the site's header, footer and popup inside the app
                    val code = "var style = document.createElement('style'); style.innerHTML = '" +
                            ".cp-slidein-popup-container,.fusion-header-wrapper,.fusion-footer{display: none;}" +
                            "'; document.head.appendChild(style);"
                    // The callback is null, so the script's result is ignored; a style rule also
                    // applies to matching elements added later.
                    view?.evaluateJavascript(code, null)
                    // The refresh spinner stops here, when the new page first becomes visible, not
                    // when it finishes loading.
                    binding.refreshLayout.isRefreshing = false
                }
        }

        binding.refreshLayout.setOnRefreshListener {
            // Passing true also drops cached files on disk, so the reload fetches fresh content.
            binding.webviewCnt.clearCache(true)
            binding.webviewCnt.reload()
        }

        // Only the search action is consumed; returning false for other actions leaves them to
        // default handling.
        binding.searchBox.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchBox.windowToken, 0)

                // Without a connection, the results and progress bar are both hidden and a message
                // is shown instead of loading.
                if (hasInternet(this)) {
                    binding.webviewCnt.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE

                    // Slashes are trimmed from both ends, so a base "/site/" gives "site" and the
                    // query below adds exactly one slash.
                    var url = getUrlInSession(this).trim{ it == '/'}
                    // The query is percent-encoded, so "a b" becomes "?s=a%20b".
                    url += "/?s=${Uri.encode(v.text.toString())}"
                    binding.webviewCnt.loadUrl(url)
                } else {
                    binding.webviewCnt.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    toast(this, getString(R.string.check_internet_connection))
                }
                binding.searchBox.clearFocus()
                true
            } else {
                false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Calling onBackPressed directly skips the onKeyDown override, so this button does not
        // step back through page history.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Needs a stored callback from onShowCustomView; the !! on it throws when none is set.
     */
    fun hideFullFrame(context: Activity) {
        val decor: FrameLayout = context.window.decorView as FrameLayout
        decor.removeView(mCustomView)
        mCustomView = null
        context.window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
        context.requestedOrientation = mOriginalOrientation
        // The WebView is told the view is hidden only after the window's flags and orientation are
        // restored.
        mCustomViewCallback!!.onCustomViewHidden()
        mCustomViewCallback = null
        is_full_screen = false
    }
}
