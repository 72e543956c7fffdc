/*
 * Stacks a WebView and a thin horizontal ProgressBar in a FrameLayout and forwards page events to
 * an optional WebViewListener. init adds both children, with the bar last so it draws over the top
 * of the page. It then tints the bar from a styled attribute and installs a WebViewClient, a
 * WebChromeClient and a download listener that call into listener. Each callback reads listener
 * when it fires, so the listener can be set any time after construction. While it is null, events
 * are dropped or fall back to defaults.
 */
package com.rensara.design.web

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.rensara.design.R
import com.rensara.design.util.DesignUtils

class SnowballWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    var listener: WebViewListener? = null

    @JvmField
    val webView = WebView(context).apply {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        setBackgroundColor(Color.TRANSPARENT)
    }
    /**
     * Passing attrs applies the layout's attributes to the bar as well; it is 2dp high and spans
     * the full width.
     */
    private val progressBar = ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal).apply {
        val height = DesignUtils.dpToPx(context, 2f).toInt()
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, height)
    }

    private var title: String? = null
    private var progressColor: Int = 0

    @JvmField
    var url: String = ""
    private var html: String = ""
    private var encoding: String = "utf-8"

    init {
        addView(webView)
        addView(progressBar)

        // R.style.DesignTheme supplies values that neither attrs nor the theme provide; finally
        // recycles the array even if reading a colour throws.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.SnowballWebView, 0, R.style.DesignTheme)
        try {
            // Without progress_color the theme's colorPrimary is used, and SRC_IN keeps the
            // drawable's shape while replacing its colour.
            progressColor = array.getColor(R.styleable.SnowballWebView_progress_color, DesignUtils.getThemeColor(context, R.attr.colorPrimary))
            progressBar.progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        } finally {
            array.recycle()
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onPageFinished()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                val requestUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null) {
                    request.url
                } else {
                    null
                }
                var errorCode: Int? = null
                var description: CharSequence? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = error?.errorCode
                    description = error?.description
                }
                // A null request is reported as not being the main frame.
                listener?.onReceivedError(request?.isForMainFrame ?: false)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            }

            // Below API 23 this reports every error as a main-frame error; from 23 on it reports
            // nothing and leaves errors to the request-based overload.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    listener?.onReceivedError(true)
                }
            }

            // Below API 24 this overload decides, and a missing listener gives false, letting the
            // WebView load the URL itself; from 24 on the request-based overload below answers.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return listener?.shouldOverrideUrl(url) ?: false
                }
                return false
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return listener?.shouldOverrideUrl(request?.url?.toString()) ?: false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                this@SnowballWebView.title = title
                listener?.onReceivedTitle(title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress of 0 or 100 hides the bar; for example, 45 shows it 45% filled.
                progressBar.visibility = if (newProgress == 100 || newProgress == 0) {
                    GONE
                } else {
                    VISIBLE
                }

                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(newProgress, true)
                } else {
                    progressBar.progress = newProgress
                }

                listener?.onProgressChanged()
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return false
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return false
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                return false
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // Without a listener this falls back to WebChromeClient's own handling of the file
                // chooser.
                return listener?.onShowFileChooser(filePathCallback) ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

        // Only the content length is forwarded; the URL, user agent, content disposition and MIME
        // type are dropped.
        webView.setDownloadListener { _, _, _, _, contentLength ->
            listener?.onDownloadStart(contentLength)
        }
    }
}
