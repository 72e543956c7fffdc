package com.rensara.design.web

import android.net.Uri
import android.webkit.ValueCallback

/**
 * Callbacks forwarded from SnowballWebView; every call is skipped while no listener is set.
 */
interface WebViewListener {
    fun onPageFinished()

    fun onDownloadStart(contentLength: Long?)

    /**
     * mainFrame is true when the error concerns the page itself and not a sub-resource.
     */
    fun onReceivedError(mainFrame: Boolean)

    /**
     * Returning true means the host has taken the URL and the WebView will not load it.
     */
    fun shouldOverrideUrl(url: String?): Boolean

    fun onReceivedTitle(title: String?)

    /**
     * Returning true means the host handles file selection and hands the chosen files, or null,
     * to filePathCallback.
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?): Boolean

    fun onProgressChanged()
}
