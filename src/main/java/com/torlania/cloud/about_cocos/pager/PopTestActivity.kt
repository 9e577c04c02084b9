/*
 * Shows a fixed list of labelled buttons and, when one is tapped, opens the dialog, update screen,
 * log call or video ad load tied to that button's position. initView builds a PopAdapter over the
 * items array. The adapter reports each tap's adapter position through its listener to
 * handleAction, which picks a branch by that index, so the order of items and the index checks in
 * handleAction must change together. The view holder and divider decoration only shape how each
 * button looks.
 */
package com.torlania.cloud.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import adconfig.AdConfig
import ads.AdLoader
import app.analytics.AnalyticsEvents
import com.android.base.helper.DebugLog
import com.android.base.helper.Logger
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.pop.NDialog
import com.torlania.cloud.remote.model.VmAdInfo
import com.torlania.cloud.remote.model.VmConf
import com.torlania.cloud.remote.model.VmVersion
import com.torlania.cloud.support_tech.browser.BrowserActivity
import com.torlania.cloud.views.dialogfragment.Popup
import com.torlania.cloud.views.dialogfragment.model.PopConfig
import common.CommonUrls
import app.helpers.ExternalLinkOpener
import codec.StringDecoder
import util.Callback
import util.ResultCallback
import video.VideoCallback

class PopTestActivity : BaseAdaptActivity() {

    companion object {

        /**
         * Starts the screen with an explicit intent; a non-Activity context would also need
         * FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PopTestActivity::class.java))
        }
    }

    /**
     * Labels in display order, where each index is the number handleAction receives. The "-"
     * entries at 7 and 10 open nothing: 7 has an empty branch and 10 has none.
     */
    private val items = arrayOf("首次打开提示", "退出登录", "注销账号", "重新登录", "退出登录(2)", "填写邀请码", "成功提示",
        "-", "更新弹窗", "检查更新", "-", "日志", "激励视频")

    private var recyclerView: RecyclerView? = null

    override fun getLayoutId() = R.layout.layout_pop_uis_list

    override fun initView() {

        // Both checks return false, so DiffUtil treats every row as new and each submitList
        // rebinds all rows instead of matching old ones.
        val popAdapter = PopAdapter(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }
        })

        // The result may be null, which is why every later use goes through a safe call.
        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        ViewUtils.prepare(recyclerView)
        recyclerView?.addItemDecoration(DividerDecoration())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = popAdapter

        // Spreads the array into a list. ListAdapter diffs it off the main thread, so rows may
        // appear a moment after initView returns.
        popAdapter.submitList(listOf(*items))

        // The lambda becomes the adapter's ResultCallback, and it is the tapped position.
        popAdapter.setListener { handleAction(this@PopTestActivity, it) }
    }

    /**
     * Picks an action by list index, so a null index, index 10 or anything above 12 falls through
     * every branch and does nothing.
     */
    private fun handleAction(a: PopTestActivity, integer: Int?) {
        if (integer == 0) {

            // The two callbacks open the agreement or privacy page and record an analytics pair.
            // The trailing lambda runs onDismiss, which is empty.
            NDialog.showFirstOpenHint(a, object : NDialog.ClickSpanListener {
                override fun onPositive() {
                    // Launch user agreement
                    BrowserActivity.launch(a, CommonUrls.getUserAgreementUrl())
                    AnalyticsEvents.trackPair(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }

                override fun onNegative() {
                    // Launch privacy policy
                    BrowserActivity.launch(a, CommonUrls.getPrivacyUrl())
                    AnalyticsEvents.trackPair(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }) {
                onDismiss()
            }
        } else if (integer == 1) {
            // Index 1 and index 4 both show this same dialog.
            NDialog.showLogout(a)
        } else if (integer == 2) {
            // The lambda opens the configured link only if that value is set; see openVmLink.
            NDialog.showCloseAccount(a) {
                openVmLink(a)
            }
        } else if (integer == 3) {
            // The empty Callback means the dialog's result is ignored here.
            NDialog.showReLogin(a, Callback {})
        } else if (integer == 4) {

            NDialog.showLogout(a)
        } else if (integer == 5) {
           // Passes null as the second argument, so this dialog gets no extra data from the
           // caller.
           NDialog.showInsertInviteCode(a,null)
        } else if (integer == 6) {
            // Builds a type 0 popup from the successbg layout. bind gets the popup and its
            // inflated view, sets the title, hides the confirm button and lets cancel dismiss the
            // popup through the same BUILDER.
            Popup.BUILDER
                .layout(R.layout.successbg).config(
                    PopConfig.PopConfigBuilder()
                        .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .build()
                ).type(0)
                .bind { popup, view, disposable ->
                    val txtTitle: TextView = view.findViewById(com.heytap.msp.mobad.api.R.id.textView)
                    val btnYes: TextView = view.findViewById(R.id.textView2)
                    val btnCancel: TextView = view.findViewById(R.id.btnCancel)
                    txtTitle.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    btnCancel.setOnClickListener {
                        Popup.BUILDER.dismiss(popup)
                    }
                    btnYes.visibility = View.GONE
                }.show(a)
        } else if (integer == 7) {
        } else if (integer == 8) {
            // Index 8 shows the update dialog directly, while index 9 runs checkUpdate on the same
            // VmVersion singleton.
            VmVersion.getInstance().showUpdate(a)
        } else if (integer == 9) {
            VmVersion.getInstance().checkUpdate(a)
        } else if (integer == 11) {
            Logger.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

        } else if (integer == 12) {
            Logger.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            // Requests a video ad for the default placement, with 0 and AdConfig.DEFAULT as the
            // remaining arguments. The returned object takes further handlers through chained
            // setters. Each handler only logs or does nothing; for example, a result of 3 reaching
            // back logs the decoded prefix followed by 3.
            AdLoader.instance.loadVideo(a, VmAdInfo.PN_DEFAULT_VIDEO, 0, object : VideoCallback {
                override fun videoComplete(code: Int, errcode:Int, errorCode:String,thirdSdkErrorCode: String) {
                    DebugLog.warn(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                }
            }, AdConfig.DEFAULT)
                .setResultCallback(object : ResultCallback<Int> {
                    private fun logCode(o: Int) {
                        DebugLog.warn(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + o)
                    }

                    override fun back(o: Int) {
                        logCode(o)
                    }
                })
                .setOnCancel {
                    // Forwards to onCancel, which has an empty body.
                    this.onCancel()
                }
                .setOnMessage {
                    this.logMessage(it)
                }
                .setOnShow { logShown() }
                .setOnDismiss(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    logDismissed()
                }

        }

    }

    private fun onCancel() {
    }

    private fun logMessage(it: String) {
        DebugLog.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it)
    }

    private fun onDismiss() {
    }

    private fun logShown() {
        DebugLog.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun logDismissed() {
        DebugLog.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }


    /**
     * Opens the link only when qqAndroidKey is non-null; when it is null, the tap has no effect.
     */
    private fun openVmLink(activity: PopTestActivity) {
        VmConf.getInstance().qqAndroidKey?.let {
            ExternalLinkOpener.openLink(activity, it)
        }
    }


    /**
     * Declared inner so it can use the activity as the Context for the buttons it creates.
     */
    inner class PopAdapter(callback: DiffUtil.ItemCallback<String>) : ListAdapter<String, ButtonViewHolder>(callback) {

        /**
         * Stays null until setListener runs, and taps while it is null are dropped.
         */
        private var listener: ResultCallback<Int?>? = null

        /**
         * Creates each row as a Button in code instead of inflating a layout. Every row gets 10dp
         * padding, an 18sp bold centred label, a white background and a 10dp top margin.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            val btn = Button(this@PopTestActivity).apply {
                setPadding(
                    ViewUtils.dp2px(this@PopTestActivity, 10),
                    ViewUtils.dp2px(this@PopTestActivity, 10),
                    ViewUtils.dp2px(this@PopTestActivity, 10),
                    ViewUtils.dp2px(this@PopTestActivity, 10)
                )
                textSize = 18f
                setBackgroundColor(Color.WHITE)
                this.paint.setFakeBoldText(true);
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = ViewUtils.dp2px(this@PopTestActivity, 10)
                }
            }
            return ButtonViewHolder(btn)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            val item = getItem(position)
            holder.button.text = item
            // Reports the position given to this bind call, which is the index handleAction
            // switches on.
            holder.button.setOnClickListener {
                listener?.back(position)
            }
        }

        fun setListener(listener: ResultCallback<Int?>?) {
            this.listener = listener
        }

    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder passes only Button instances.
         */
        val button: Button = itemView as Button
    }

    inner class DividerDecoration : RecyclerView.ItemDecoration() {
        /**
         * Built once per decoration as a 2dp teal stroke, so drawing does not allocate a new Paint
         * on every frame.
         */
        private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@PopTestActivity.resources.getColor(R.color.color_14B8A6)
            style = Paint.Style.STROKE
            strokeWidth = ViewUtils.dp2px(this@PopTestActivity, 2).toFloat()
        }

        /**
         * Runs only over the children currently attached to the RecyclerView. It draws a stroked
         * rectangle from x 0 to the parent's width between each child's top and bottom; a child
         * spanning 30 to 130 gives the rect (0, 30, width, 130). Because this is onDraw rather
         * than onDrawOver, the outline is painted beneath the buttons.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                c.drawRect(
                    0f,
                    child.top.toFloat(),
                    parent.width.toFloat(),
                    child.bottom.toFloat(),
                    dividerPaint
                )
            }
        }
    }
}
