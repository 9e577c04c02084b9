/*
 * Shows a web page in a WebView screen, opened through the companion start helpers that pass the
 * page address as an intent extra. onInit reads that extra, binds the views, installs the clients
 * through setupWebView and loads the page; the back key and the action bar's up button both step
 * back through history or close the screen. The chrome client drives the progress bar and title
 * and keeps the page's upload callback in uploadMessageAboveL until the chooser result or a
 * permission refusal answers it. The view client and download listener hand most links and
 * downloads to other apps; only URLs containing ".apk" go to DownloadManager.
 */
package com.torlania.cloud.support_tech.browser

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.android.base.webview.BaseWebView
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.view.ActionBarView
import com.kwad.sdk.R
import app.common.ImageTypeChecker
import download.DownloadManager
import filetypes.FileTypeSets
import permission.PermissionRequester
import codec.StringDecoder
import java.util.concurrent.atomic.AtomicBoolean

class BrowserActivity : BaseAdaptActivity() {

  private var webView: BaseWebView? = null
  private var progressBar: ProgressBar? = null
  private var url: String? = null
  /**
   * When true, back navigation skips WebView history and closes the screen.
   */
  var hasLoadLocalUrl = false
  private var actionBarView: ActionBarView? = null

  /**
   * Holds the page's pending upload callback between onShowFileChooser and the chooser result;
   * each path that answers it also sets it to null, so it is answered at most once.
   */
  var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
  /**
   * Request code that ties startActivityForResult in onShowFileChooser to the check in
   * onActivityResult.
   */
  val CHOOSER_REQUEST_OA = 1001

  override fun getLayoutId(): Int {
    return R.layout.activity_browser_cocos
  }

  override fun initView() {
    onInit()
  }

  override fun shouldInitSdk(): Boolean {
    return false
  }

  protected fun getUrl(): String? {
    return url
  }

  protected fun getProgressBar(): ProgressBar? {
    return progressBar
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Results for other request codes, or arriving after the callback was already answered, are
    // ignored.
    if (requestCode != CHOOSER_REQUEST_OA || uploadMessageAboveL == null) {
      return
    }

    if (uploadMessageAboveL != null) {
      handleFileChooserResult(requestCode, resultCode, data)
    }
  }

  override fun onBackPressed() {
    goBackOrFinish()
  }

  override fun onDestroy() {
    webView?.let {
      it.destroy()
      webView = null
    }
    super.onDestroy()
  }

  fun onInit() {
    // AD_URL must be present, since the load at the end of this method dereferences url with !!.
    url = intent.getStringExtra(AD_URL)
    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)
    intent.getStringExtra(Local_URL)

    webView = findView(R.id.web_view) as BaseWebView
    progressBar = findView(R.id.progress_bar) as ProgressBar
    val actionBar = findView(R.id.action_bar) as ActionBarView
    actionBar.setUpClickListener { goBackOrFinish() }
    actionBarView = actionBar

    // Clients are installed before loadUrl so the first page already reports progress, title and
    // link events to them.
    setupWebView()
    webView!!.loadUrl(url!!)
  }

  private fun goBackOrFinish() {
    // With history present and hasLoadLocalUrl false the WebView goes back one page; otherwise,
    // for example on the first page, the activity finishes.
    if (webView!!.canGoBack() && !hasLoadLocalUrl) {
      webView!!.goBack()
    } else {
      finish()
    }
  }

  /**
   * RESULT_OK with a data string gives a one-element array; a cancel or missing data gives null,
   * which answers the page with no selection.
   */
  private fun handleFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    val result: Array<Uri>?
    if (resultCode != Activity.RESULT_OK) {
      result = null
    } else {
      val dataString = intent?.dataString
      if (dataString == null) {
        result = null
      } else {
        result = arrayOf(Uri.parse(dataString))
      }
    }
    uploadMessageAboveL?.onReceiveValue(result)
    uploadMessageAboveL = null
  }

  protected fun setupWebView() {
    webView?.webChromeClient = object : WebChromeClient() {

      private val isHeaderManifest: AtomicBoolean = AtomicBoolean(false)

      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress 100 hides the bar; any lower value, say 40, shows it again if hidden and sets
        // it to 40.
        if (newProgress == 100) {
          progressBar!!.visibility = View.GONE
        } else {
          if (progressBar!!.visibility == View.GONE) {
            progressBar!!.visibility = View.VISIBLE
          }
          progressBar!!.progress = newProgress
        }
      }

      override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        if (actionBarView == null) {
          return
        }

        // Titles starting with "http" are skipped, so the previous title stays; the agreement and
        // privacy checks test the launch URL, not the page currently shown.
        if (title.startsWith("http")) {
          return
        } else if (getUrl()?.endsWith("agreement.html") == true) {
          actionBarView?.setTitle(getString(R.string.app_agreement_title))
        } else if (getUrl()?.endsWith("privacy.html") == true) {
          actionBarView?.setTitle(getString(R.string.app_privacy_title))
        } else {
          actionBarView!!.setTitle(title)
        }
      }

      override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // Stored before the permission request so onActivityResult can answer it later.
        uploadMessageAboveL = filePathCallback

        // Launch file chooser once the permission is granted
        PermissionRequester(this@BrowserActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { isGranted ->
          Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            isGranted)

          // Only the first accept type chooses the chooser filter, e.g. ".xls" selects the
          // spreadsheet set in getFilerChooserIntent.
          if (isGranted == true) {
            val mimeTypes = fileChooserParams!!.acceptTypes
            val type: String = mimeTypes[0]

            val intentFiler = this@BrowserActivity.getFilerChooserIntent(type)
            startActivityForResult(
              Intent.createChooser(intentFiler, StringDecoder.decode(byteArrayOf(), byteArrayOf())),
              CHOOSER_REQUEST_OA)
          } else {
            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessageAboveL = null
          }
        }

        // Returning true tells WebView the result will come through filePathCallback.
        return true
      }
    }

    webView?.webViewClient = object : WebViewClient() {
      override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
      }

      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.log(
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          url)

        // Non-image URLs open through ACTION_VIEW in another app, and true stops WebView from
        // loading them even when no app can start; image URLs fall through to default loading.
        if (!ImageTypeChecker.isImageUrl(url)) {
          val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse(url))
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          try {
            startActivity(intent)
          } catch (e: Exception) {
            e.printStackTrace()
          }
          return true
        }

        return super.shouldOverrideUrlLoading(view, url)
      }
    }

    webView?.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
      if (isDestroyed) {
        return@setDownloadListener
      }
      // A substring test, so "file.apk?v=2" also counts as an .apk download; anything else goes to
      // an external viewer.
      if (!url.contains(".apk")) {
        val uri = Uri.parse(url)
        try {
          startActivity(Intent(Intent.ACTION_VIEW,
            uri))
        } catch (e: Exception) {
          e.printStackTrace()
        }
        return@setDownloadListener
      }

      ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
      DownloadManager.getInstance().downloadUrl(url)
    }
  }

  companion object {

    /**
     * Extra key shared by the start helpers and onInit.
     */
    @JvmField
    val AD_URL = "ad_url"
    @JvmField
    val Local_URL = "local_url"

    @JvmStatic
    fun start(activity: Activity?, adUrl: String, localUrl: String? = null) {
      if (activity == null) {
        return
      }
      val intent = Intent(activity, BrowserActivity::class.java)
      intent.putExtra(AD_URL, adUrl)
      intent.putExtra(Local_URL, localUrl)
      activity.startActivity(intent)
    }

    @JvmStatic
    fun startKefu(activity: Activity?, adUrl: String) {
      if (activity == null) {
        return
      }
      val intent = Intent(activity, BrowserActivity::class.java)
      intent.putExtra(AD_URL, adUrl)
      activity.startActivity(intent)
    }

    /** The callers' name: opens [url]; the page gives the title. */
    @JvmStatic
    fun launch(activity: Activity?, url: String, title: String? = null) = start(activity, url)

    /**
     * A Context that is not an Activity becomes null, so start returns without launching; title is
     * not used.
     */
    @JvmStatic
    fun start(context: Context, url: String, title: String?) = launch(context as? Activity, url, title)
  }

  fun getFilerChooserIntent(type: String): Intent {
    val intentFiler = Intent(Intent.ACTION_GET_CONTENT)
    intentFiler.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

    intentFiler.addCategory(Intent.CATEGORY_OPENABLE)
    when (type) {
      ".doc" -> {
        intentFiler.putExtra(
          Intent.EXTRA_MIME_TYPES,
          arrayOf(
            FileTypeSets.firstSetTypeOne(), FileTypeSets.firstSetTypeTwo(),
            FileTypeSets.firstSetTypeThree()))
        intentFiler.type = "*/*"
      }
      "image/*" -> {
        intentFiler.type = "image/*"
      }
      "video/*" -> {
        intentFiler.type = "video/*"
      }
      ".xls" -> {
        intentFiler.putExtra(
          Intent.EXTRA_MIME_TYPES,
          arrayOf(
            FileTypeSets.secondSetTypeOne(), FileTypeSets.secondSetTypeTwo(),
            FileTypeSets.secondSetTypeThree()))
        intentFiler.type = "*/*"
      }
      else -> {
        intentFiler.type = "*/*"
      }
    }
    // Single selection matches handleFileChooserResult, which reads only dataString.
    intentFiler.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

    return intentFiler
  }
}
