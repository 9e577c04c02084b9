/*
 * Fills an experience-level popup with a title showing the level, a progress bar, a formatted
 * profit text and a subtitle, then makes both buttons close the popup. Which numbers drive the bar
 * and the text depends on isShowProgress and on whether progressNew holds the sentinel -1.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.torlania.cloud.R
import com.torlania.cloud.views.dialogfragment.Popup
import com.torlania.cloud.views.view.ShapeProgressBar
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable

/**
 * progressNew and progress use different scales: progressNew is divided by 1,000,000 and progress
 * by 100 before use, and -1 in progressNew means it has no value.
 */
internal class NDialogShowUserlevelClosure(private val userLevel: Int, private val isShowProgress: Int, private val progressNew: Int, private val progress: Int, private val curExpe: Int) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(p1: Popup, v: View, p3: CompositeDisposable?) {
        val name = v.findViewById<TextView>(R.id.tv_title)
        val id = v.findViewById<TextView>(R.id.dialog_title)
        val profit = v.findViewById<TextView>(R.id.tv_profit)
        val progress_bar = v.findViewById<ShapeProgressBar>(R.id.progress)
        val btn_canel = v.findViewById<View>(R.id.btn_close)
        val btn_cofim = v.findViewById<View>(R.id.btn_confim)

        name.text = BaseApp.instance().getString(R.string.current_experience_level, "$userLevel")
        // First case: progress display is requested and progressNew is set. For example,
        // 45,000,000 gives pro 45.0, so the bar shows 45 of a maximum of 100.
        if (isShowProgress == 1 && progressNew != -1) {
            val pro = progressNew / 1000000F
            // toInt truncates, so a pro of 45.9 puts the bar at 45 while the text is formatted
            // from the unrounded float.
            progress_bar.setProgress(pro.toInt())
            profit.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            progress_bar.setMaxProgress(100)
            id.text = BaseApp.instance().getString(R.string.experience_upgrade_tips)
        } else {

            // progressNew is -1 here, so progress is used instead. For example, progress 3250
            // gives pro 32.5 and a bar value of 32.
            if (isShowProgress == 1) {
                val pro = progress / 100F
                progress_bar.setProgress(pro.toInt())
                profit.setText(String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pro) + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                progress_bar.setMaxProgress(100)
                id.text = BaseApp.instance().getString(R.string.experience_upgrade_tips)

            } else {
                // Without progress display, the bar takes curExpe directly against a maximum of
                // 100, and the subtitle shows curExpe instead of the upgrade tip.
                progress_bar.setMaxProgress(100)
                progress_bar.setProgress(curExpe)
                id.text = BaseApp.instance().getString(R.string.version_current, "$curExpe")

                // The profit text still prefers progressNew and falls back to progress only when
                // progressNew is -1.
                if (progressNew != -1) {
                    val pro = progressNew / 1000000F
                    profit.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

                } else {
                    val pro = progress / 100F
                    profit.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

                }
            }

        }

        // Both buttons only dismiss the popup, and no callback is involved.
        btn_cofim.setOnClickListener {
            Popup.BUILDER.popDismiss(p1)
        }

        btn_canel.setOnClickListener {
            Popup.BUILDER.popDismiss(p1)
        }
    }
}
