/*
 * Wires up the close-account popup and builds its notice text. Each button dismisses the popup;
 * the confirm button then also runs the optional callback, and another view opens a follow-up
 * close-account dialog through NDialog. In the notice, two item headings are set to size 16. Each
 * placeholder token is covered by a drawable: a divider for every _lnN_ token and a dot icon for
 * every bracketed marker. All span ranges come from indexOf on one literal string, so edited text
 * must keep each token present and unique.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import app.helpers.DrawableSpan
import com.android.base.helper.SpanBuilder as ClientIpSource
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.view.ActionBarView
import com.torlania.cloud.views.dialogfragment.Popup
import com.torlania.cloud.views.view.DefaultTextView as UiTextView
import io.reactivex.disposables.CompositeDisposable
import util.Callback

/**
 * 注销账号
 */
internal class NDialogCloseAccountClosure(
    private val baseFragment: Activity,
    private val call: Callback?
) : (Popup, View, CompositeDisposable) -> Unit {

    override operator fun invoke(pop: Popup, parent: View, disposable: CompositeDisposable) {
        parent.findViewById<View>(R.id.llCheckBoxLeft)?.setOnClickListener { pop.dismiss() }
        // The popup is dismissed before the callback runs.
        parent.findViewById<View>(R.id.bn_ok)?.setOnClickListener { pop.dismiss();call?.onCallback() }
        parent.findViewById<View>(R.id.tv_contact_us)?.setOnClickListener { pop.dismiss() }

        parent.findViewById<View>(R.id.llCheckBoxLeft)?.setOnClickListener { pop.dismiss() }

        parent.findViewById<View>(R.id.view_not_transactional)?.setOnClickListener {
            NDialog.buildCloseAccountOk(baseFragment, call)
        }

        NDialog.openEasterEgg(baseFragment,parent)

        (parent.findViewById<ActionBarView>(com.kwad.sdk.R.id.action_bar))?.setTitle("注销账号")?.setUpClickListener { pop.dismiss() }


        val spanString = "注销账号前，请确认以下事项：\n[dot1]账号处于安全状态\n_ln1_\n账号近期没有改密、异常登录等操作\n[d2]账号财产已结清\n_ln2_\n账号内的金币、现金已提现或自愿放弃\n[d3]账号无未完成事项\n_ln3_\n账号没有进行中的提现、任务等事项" // 在这里靠格式化改，所有都是根据该字段位置改

        val startIndex0 = spanString.indexOf("注销账号前")

        // Using the heading's length alone as the end only works because the heading starts at
        // index 0.
        val endIndex0 = "注销账号前，请确认以下事项：".length

        val startIndex1 = spanString.indexOf("账号处于安全状态")

        val endIndex1 = startIndex1 + "账号处于安全状态".length

        val startIndex2 = spanString.indexOf("账号财产已结清")

        val endIndex2 = "账号财产已结清".length + startIndex2

        val color = Color.parseColor("#FA5E92")

        val spannable = ClientIpSource.create(spanString)
            .size(16, startIndex1, endIndex1)
            .size(16, startIndex2, endIndex2)
            .build()


        // Each _lnN_ token is 5 characters long, so index plus 5 covers exactly the token. The
        // drawable is drawn in place of those characters.
        val indexOfa = spanString.indexOf("_ln1_")
        val indexOfa1 = spanString.indexOf("_ln2_")
        val indexOfa2 = spanString.indexOf("_ln3_")
        // A single drawable, 319 dp by 1 dp, is shared by all three divider spans. The !! throws
        // if the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(baseFragment, 2131231120)!!
        drawable.setBounds(
            0,
            0,
            ViewUtils.dp(319),
            ViewUtils.dp(1)
        )
        val lineSpan = DrawableSpan(drawable)
        val lineSpan1 = DrawableSpan(drawable)
        val lineSpan2 = DrawableSpan(drawable)
        spannable.setSpan(lineSpan, indexOfa, indexOfa + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(lineSpan1, indexOfa1, indexOfa1 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(lineSpan2, indexOfa2, indexOfa2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val iconDrawable = ContextCompat.getDrawable(baseFragment, 2131231122)
        // The icon bounds are 24 by 24 raw pixels, not converted from dp as the divider's are.
        iconDrawable?.setBounds(
            0,
            0,
            24,24)
        val iconSpan = DrawableSpan(iconDrawable)
        val iconSpan1 = DrawableSpan(iconDrawable)
        val iconSpan2 = DrawableSpan(iconDrawable)
        // [dot1] is 6 characters and [d2] and [d3] are 4 each, which matches the +6 and +4 ends. A
        // missing marker would give indexOf -1 and a range starting at -1.
        spannable.setSpan(
            iconSpan,
            spanString.indexOf("[dot1]"),
            spanString.indexOf("[dot1]") + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            iconSpan1,
            spanString.indexOf("[d2]"),
            spanString.indexOf("[d2]") + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            iconSpan2,
            spanString.indexOf("[d3]"),
            spanString.indexOf("[d3]") + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The text view shows the built spannable, with the tokens drawn as the divider and dot
        // drawables.
        parent.findViewById<UiTextView>(R.id.tv_info2)
            .setText(spannable)
    }
}
