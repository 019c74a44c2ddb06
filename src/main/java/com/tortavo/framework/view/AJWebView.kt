/*
 * Wraps a WebView inside a pull-to-refresh layout with a progress bar. It configures the WebView
 * to run JavaScript with a bridge object and writes the stored session token as a cookie for the
 * host of the page passed to loadUrl. loadUrl records that host, and the web client rewrites the
 * cookie whenever a page on the same host starts, so pages on other hosts never trigger a rewrite.
 * Progress from the chrome client drives either the built-in bar or one supplied through
 * progressForOuter, and also ends the pull-to-refresh. The host screen forwards its pause, resume,
 * destroy and back events to the matching public methods.
 */
package com.tortavo.framework.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.tortavo.framework.intreface.ICallback
import com.tortavo.framework.model.Js4Android
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.net.SpConst
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.SPUtils
import com.tortavo.framework.util.ViewUtils
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.braratro.framework.R
import kotlinx.android.synthetic.main.web_view_layout.view.*
import okhttp3.Cookie

class AJWebView : LinearLayout {
    /**
     * Bar that receives progress; stays null until progressForOuter is called or the first
     * progress callback assigns the built-in bar.
     */
    private var pgb: QMUIProgressBar? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs in the constructor, so the layout, settings and clients exist before any caller can
        // reach loadUrl.
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        // Inflation must come before the init calls, because the synthetic web_view and
        // refresh_layout accessors resolve to views from this layout.
        inflate(context, R.layout.web_view_layout, this)
        initSetting()
        initWebClient()
        initChromeClient()
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Reloads the current page; the refresh indicator is closed in progressLogic once
                // progress passes 85.
                refrashWebView()
            }

        })
    }


    private fun initSetting() {
        val setting = web_view.getSettings()
        // JavaScript is on because pages talk to the app through the jsForAndroid bridge added
        // below.
        setting.javaScriptEnabled = true
        setting.allowFileAccess = true
        setting.setSupportZoom(false)
        setting.loadsImagesAutomatically = true
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.defaultTextEncodingName = "utf-8"
        // With LOAD_NO_CACHE every load goes to the network.
        setting.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置保存密码
        setting.savePassword = false
        setting.useWideViewPort = true
        setting.saveFormData = false
        setting.setAppCacheEnabled(false)
        setting.databaseEnabled = true
        setting.allowContentAccess = true
        setting.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages will not load HTTP subresources; the property only exists from API 21.
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }
        // Replaces the whole default user agent, so the server sees only this fixed value.
        setting.userAgentString = "appFlag/ajgroupandroid"
        web_view.removeJavascriptInterface("searchBoxJavaBridge_")
        // The bridge object gets the Activity that ViewUtils resolves from this view.
        web_view.addJavascriptInterface(
            Js4Android(ViewUtils.getActivity(this)),
            "jsForAndroid"
        )
    }


    // 将当前会话令牌写入该页面域名下的 cookie
    private fun syncCookie(url: String?) {
        var uri = Uri.parse(url)
        var cookies: List<Cookie>? = NetManager.getInstance().cookies
        // The NetManager cookies only gate the sync; the value actually written is the session
        // string kept in SPUtils.
        if (!TextUtils.isEmpty(url) && ListChecker.isNotEmpty(cookies)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before API 21, CookieSyncManager has to be created before CookieManager is used.
                CookieSyncManager.createInstance(getContext())
            }
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Both removals clear the whole WebView cookie store, so afterwards only X-Auth-Token
            // is set.
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            var coStringBuilder = StringBuilder()

            // For a page on host h this builds "X-Auth-Token=<session>;domain=h;path=/", so every
            // path on that host carries the token.
            coStringBuilder.append(
                String.format(
                    "X-Auth-Token=%s",
                    SPUtils.getInstance().getString(SpConst.SP_USER_SESSION)
                )
            ).append(String.format(";domain=%s", uri.getHost()));
            coStringBuilder.append(";path=/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(web_view, true);
            }
            cookieManager.setCookie(url, coStringBuilder.toString());//指定要修改cookies的URL
            // Flushes the new cookie through CookieSyncManager.
            CookieSyncManager.createInstance(getContext()).sync()
        }
    }

    private fun initChromeClient() {
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Passes the page title to the callback set by receiveTitle; nothing happens if
                // none is set.
                titleBack?.onCall(title)
            }
        }
    }

    private fun initWebClient() {
        web_view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The cookie is rewritten only for pages on the host given to loadUrl, including
                // same-host redirects and link clicks.
                if (isLoadedHost(url)) {
                    syncCookie(url)
                }
            }
        }
    }

    fun refrashWebView() {
        web_view.reload()
    }

    private var titleBack: ICallback<String>? = null
    /**
     * Null until loadUrl is called, so isLoadedHost returns false before then.
     */
    private var loadedHost: String? = null

    private fun isLoadedHost(url: String?): Boolean {
        // Returns false for an empty url, before any loadUrl, or when the url has no host;
        // otherwise it compares hosts ignoring case.
        if (TextUtils.isEmpty(url) || loadedHost == null) return false
        val host = Uri.parse(url).host ?: return false
        return host.equals(loadedHost, ignoreCase = true)
    }

    fun loadUrl(url: String) {
        loadedHost = Uri.parse(url).host
        // The host is stored and the cookie written before loading starts, so the first request
        // already carries the token.
        syncCookie(url)
        web_view.loadUrl(url)
    }


    fun progressForOuter(progressBar: QMUIProgressBar) {
        // Once set, the built-in bar is hidden on the next progress callback and this bar gets the
        // values.
        this.pgb = progressBar
    }

    private fun progress(newProgress: Int) {
        if (pgb == null) {
            pgb = web_progress
        } else {
            web_progress.visibility = View.GONE
        }
        progressLogic(newProgress)
    }

    private fun progressLogic(newProgress: Int) {
        // Above 85 counts as done: the bar jumps to 100 and hides 300 ms later. For example, 90
        // shows 100 and then the bar disappears.
        if (newProgress > 85) {
            refresh_layout.finishRefresh()
            pgb?.setProgress(100)
            pgb?.postDelayed(Runnable {
                if (pgb == null) return@Runnable
                pgb?.visibility = View.GONE
            }, 300)
        } else {
            // A hidden bar is reset to 0 with progressDrict and shown again, so a new load starts
            // from zero and not from the old 100.
            if (pgb != null && pgb!!.visibility == View.GONE) {
                pgb?.progressDrict = 0
                pgb?.visibility = View.VISIBLE
            }
            pgb?.setProgress(newProgress)
        }
    }

    fun onPause() {
        web_view.onPause()
        // pauseTimers applies to every WebView in the process, not only this one.
        web_view.pauseTimers()
    }


    fun onResume() {
        web_view.onResume()
        web_view.resumeTimers()
    }

    fun onDestroy() {
        if (web_view != null) {
            // Loads a blank page and clears history before the view is detached and destroyed.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            web_view.clearHistory()
            val parent = web_view.getParent() as ViewGroup
            parent.removeView(web_view)
            web_view.destroy()
        }
    }

    fun onBackPressed(): Boolean {
        var can = web_view.canGoBack()
        web_view.goBack()
        return can
    }

    private fun setTitleCallback(backListener: ICallback<String>?) {
        this.titleBack = backListener
    }

    /**
     * Wraps the Kotlin lambda in an ICallback; each call replaces the previous callback.
     */
    fun receiveTitle(func: (title: String) -> Unit) {
        this.setTitleCallback(object : ICallback<String> {
            override fun onCall(t: String) {
                func(t)
            }
        })
    }
}
