/*
 * Shared helpers that build intents for sharing, rating, external links, other activities and
 * LinkageActivity, and post toasts and dialogs to the main looper. getAppRemoteUrl asks the
 * middleware for a base URL; the caller stores it under app_url, and getRealUrl later reads it
 * back to choose page URLs.
 */
package com.jalvoto.wajibatii

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import java.net.URL
import kotlin.reflect.KClass

val visibleToast: Toast? = null


/**
 * Case-insensitive substring match, so the domain counts anywhere in the string, even inside a
 * query.
 */
fun isGoogleAdsUrl(url: String): Boolean {
    return url.contains("googleadservices.com", true)
}

fun shareApp(context: Context) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT,
        "${context.getString(R.string.share_text)} \n${getAppStoreLink(context)}")
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_to)))
}

/**
 * Posting to the main looper lets background threads show toasts; the 100 ms delay applies on
 * every thread.
 */
fun toast(context: Context, message: String, isShort: Boolean = false) {
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed(DisplayToast(context, message, isShort), 100)
}

fun getAppStoreLink(context: Context?): String {
    val pInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context.packageName, 0)
    return "https://play.google.com/store/apps/details?id=${pInfo?.packageName}"
}

fun openWebOutside(url: String, context: Context) {
    try {
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    } catch (e: Exception) {
        // Failing to open the link is ignored
    }
}

fun rateAppIntent(context: Context) {
    openWebOutside(getAppStoreLink(context), context)
}

fun openActivity(context: Context, activity: KClass<*>) {
    val intent = Intent(context, activity.java)
    context.startActivity(intent)
}

fun openDialog(
    context: Context,
    show: Boolean,
    title: Int = 0,
    desc: Int = 0,
    block_yes: () -> (Unit),
    dialogSet: ((Dialog) -> Unit),
) {
    val handler = Handler(Looper.getMainLooper())
    // Posted in the same way as toast, so a dialog can be requested from any thread.
    handler.postDelayed(DisplayDialog(context, show, title, desc, block_yes, dialogSet), 100)
}

fun openWebView(context: Context, url: String, hide_bar: Boolean = false) {
    // LinkageActivity gets the flag as the string yes or no, not as a boolean.
    val hide_status = if (!hide_bar) "no" else "yes"
    val intent = Intent(context, LinkageActivity::class.java)
    intent.putExtra("hide_bar", hide_status)
    intent.putExtra("url", url)
    context.startActivity(intent)
}


fun hasInternet(context: Context?): Boolean {
    if (context == null) return false
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From Android 10 only a cellular, Wi-Fi or Ethernet transport on the active network counts;
    // no active network gives false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->  return true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return  true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return  true
            }
        }
    } else {
        try {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        } catch (ignored: Exception) {
        }
    }
    return false

}


fun clearWebViewCache(context: Context, webView: WebView) {
    // The cache is cleared only while cache_updated reads empty, yet the current time is written
    // on every call.
    if (Session(context).getValue("cache_updated").isEmpty()) {
        webView.clearCache(true)
    }
    Session(context).setValue("cache_updated", System.currentTimeMillis())
}


fun getUrlInSession(context: Context): String {
    return Session(context).getValue("app_url", getAppDefaultUrl())

}

fun getRealUrl(type: UrlTypes, context: Context): String {
    val url = getUrlInSession(context)
    // A stored URL equal to the default yields paths on it, for example Semester02 becomes that
    // URL plus /fsl22/; any other stored URL sends semester pages to the middleware scripts, while
    // ContactUs always uses a path on the stored URL.
    val default = url == getAppDefaultUrl()
    return when (type) {
        UrlTypes.Semester01 -> {
            if (default) "$url/fsl1/" else "${getMiddleWareDomainUrl()}/app_sem_01.php"
        }
        UrlTypes.Semester02 -> {
            if (default) "$url/fsl22/" else "${getMiddleWareDomainUrl()}/app_sem_02.php"

        }
        UrlTypes.Semester03 -> {
            if (default) "$url/fsl3/" else "${getMiddleWareDomainUrl()}/app_sem_03.php"
        }
        UrlTypes.ContactUs -> {
            "$url/contact-us/"
        }
    }
}

fun getUrlHost(url: String): String {
    val uri = URL(url.replace("www.", "", true))
    return uri.host
}


fun getMiddlewareUrl(): String {
    val domain = getMiddleWareDomainUrl()
    return "$domain/app_url.php"

}


fun getAppRemoteUrl(): String {
    var remoteUrl = ""
    val url = URL(getMiddlewareUrl())
    val conn = url.openConnection()
    // With both limits at 2000 ms, a stalled server blocks the calling thread for seconds, not
    // minutes.
    conn.connectTimeout = 2000
    conn.readTimeout = 2000
    try {
        val response = conn.getInputStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
        // The whole response body must be a valid URL; if it is not, or on any I/O error, the
        // result stays empty, which callers treat as failure.
        if (URLUtil.isValidUrl(response)) {
            remoteUrl = response
        }

    } catch (e: Exception) {
    }
    return remoteUrl
}



fun getAppDefaultUrl(): String {
   return "https://www.portal-site.example"
}

fun getMiddleWareDomainUrl(): String {
    return "https://middleware-site.example"
}
