/*
 * Home screen that fetches a remote base URL on a background thread, saves it in Session under
 * app_url, and only then enables the three semester buttons. The isUrlGrapped flag decides whether
 * onResume fetches again and whether search and contact open. A failed fetch shows a toast and a
 * retry control that reruns the same fetch.
 */
package com.jalvoto.wajibatii

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jalvoto.wajibatii.databinding.ActivityMainBinding
import com.onesignal.OneSignal
import kotlin.concurrent.thread

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Set only after a non-empty URL is saved and never reset, so once true no later resume
     * fetches again.
     */
    private var isUrlGrapped = false

    private fun getServerUrl() {

        // The buttons stay disabled while a fetch runs, so no semester page opens before the
        // outcome is known.
        binding.semester1.isEnabled = false
        binding.semester2.isEnabled = false
        binding.semester3.isEnabled = false
        binding.progressGetUrl.visibility = View.VISIBLE
        binding.retryRefetchContainer.visibility = View.GONE

        // getAppRemoteUrl does network I/O, which Android forbids on the main thread; it returns
        // an empty string on any failure.
        thread {
            val url = getAppRemoteUrl()
            if (url.isNotEmpty()) {
                Session(this@MainActivity).setValue("app_url", url)
                isUrlGrapped = true
            }
            val handler = Handler(Looper.getMainLooper())
            // The outcome is applied on the main looper 1000 ms after the fetch returns, so the
            // progress indicator stays up at least that long even on a fast failure.
            handler.postDelayed({
                runOnUiThread {
                    binding.progressGetUrl.visibility = View.GONE
                    if (isUrlGrapped) {
                        binding.semester1.isEnabled = true
                        binding.semester2.isEnabled = true
                        binding.semester3.isEnabled = true
                        binding.semester1.alpha = 1f
                        binding.semester2.alpha = 1f
                        binding.semester3.alpha = 1f

                    } else {
                        // On failure the semester buttons stay disabled and the retry control is
                        // shown in their place.
                        toast(this,
                            getString(R.string.check_internet_connection),
                            true)
                        binding.retryRefetchContainer.visibility = View.VISIBLE
                    }
                }


            }, 1000)


        }

    }

    override fun onResume() {
        super.onResume()
        // Runs right after onCreate on first start, and on every return to this screen until a URL
        // is obtained.
        if (!isUrlGrapped) {
            getServerUrl()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)



        binding.retryRefetch.setOnClickListener {
            getServerUrl()
        }


        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.promptForPushNotifications()

        setContentView(binding.root)

        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = getColor(R.color.colorGrey)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR


        }
        // The semester buttons need no isUrlGrapped check because getServerUrl keeps them disabled
        // until the flag is set.
        binding.semester1.setOnClickListener {
            openWebView(this, getRealUrl(UrlTypes.Semester01, this))
        }
        binding.semester2.setOnClickListener {
            openWebView(this, getRealUrl(UrlTypes.Semester02, this))
        }
        binding.semester3.setOnClickListener {
            openWebView(this, getRealUrl(UrlTypes.Semester03, this))
        }
        binding.about.setOnClickListener {
            openActivity(this, AboutActivity::class)
        }
        binding.share.setOnClickListener {
            shareApp(this)
        }
        binding.rating.setOnClickListener {
            rateAppIntent(this)
            toast(this, getString(R.string.please_give_5_starts))
        }
        binding.search.setOnClickListener {
            if (isUrlGrapped) {
                openActivity(this, SearchActivity::class)
            } else {
                toast(this,
                    getString(R.string.check_internet_connection),
                    true)
            }
        }
        binding.contact.setOnClickListener {
            if (isUrlGrapped) {
                // Passing true makes openWebView put yes in the hide_bar extra for the contact
                // page.
                openWebView(this, getRealUrl(UrlTypes.ContactUs, this), true)
            } else {
                toast(this,
                    getString(R.string.check_internet_connection),
                    true)
            }
        }
        binding.favorite.setOnClickListener {
            openActivity(this, FavoritesActivity::class)
        }


    }


}
