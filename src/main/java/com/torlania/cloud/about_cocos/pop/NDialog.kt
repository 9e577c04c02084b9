/*
 * Builds and shows the app's popups through Popup.BUILDER: invite-code entry and inviter lookup,
 * closing the account, logout, forced and optional updates, forced re-login, the protocol dialog
 * and the first-open privacy hint. Each show method creates a popup from a layout, sets a
 * PopConfig and a view type, and attaches a view binder that wires up the inflated views before
 * showFrom(activity) displays it. Binders receive the popup, its root view and a
 * CompositeDisposable; the invite flow passes that disposable and its popup on to the loader
 * observers. Button handlers usually dismiss the popup with dismissIfAdded before or after running
 * the caller's callback.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.EasterAggActivity
import com.torlania.cloud.remote.loader.FriendBindLoader
import com.torlania.cloud.remote.model.VmMasterInfo
import com.torlania.cloud.views.dialogfragment.Popup
import com.torlania.cloud.views.dialogfragment.model.PopConfig

import io.reactivex.disposables.CompositeDisposable

import app.analytics.AnalyticsEvents
import util.Callback
import callback.ResultCallback
import client.ClientInfo
import app.common.ConfigChecks
import codec.StringDecoder
import app.helpers.PatternMatcher

object NDialog {

    /**
     * Starts the bound-friend lookup for the invite code. BindMasterCallback receives the result
     * along with both popups, the callback and the disposable.
     */
    internal fun subscribeInvite(newFriend: Popup, newPopup: Popup, invite: String, callback: Callback?, disposable: CompositeDisposable) {
        FriendBindLoader
            .loadBoundFriend(invite)
            .subscribe(BindMasterCallback(newFriend, newPopup!!, callback, disposable))
    }

    /**
     * Shown as a cancelable popup; its buttons are wired by NDialogCloseAccountOkClosure, which is
     * handed the caller's callback.
     */
    internal fun buildCloseAccountOk(activity: Activity, callback: Callback?) {
        Popup.BUILDER.create(R.layout.popup_close_acc_ok)
            .setConfig(PopConfig.PopConfigBuilder()
                .setCancelable(true)
                .build())
            .setViewType(0)
            .setViewBinder(NDialogCloseAccountOkClosure(callback))
            .showFrom(activity)
    }

    // Each span covers the six characters starting at its marker text
    internal fun buildLinkSpannable(str: String, clickSpanListener: ClickSpanListener): SpannableString {
        // If either marker is missing, indexOf returns -1 and setSpan throws because the start is
        // negative. For a marker at index 10, the span covers 10 to 16.
        val indexOf = str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val spannableString = SpannableString(str)
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text typed at the span's start joins the
        // span but text at its end does not.
        spannableString.setSpan(ClickSpan(clickSpanListener), indexOf, indexOf + 6, 17)
        val indexOf2 = str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannableString.setSpan(LinkSpan(clickSpanListener), indexOf2, indexOf2 + 6, 17)
        return spannableString
    }

    /**
     * Loads inviter info for the entered phone number. MasterInfoObserver gets the activity, the
     * phone, the entry popup, the callback and the disposable, so it can act on the result and on
     * the popup that started the request.
     */
    internal fun subscribePhoneCode(activity: Activity, phone: String,
                                    parent: Popup, callback: Callback?,
                                    disposable: CompositeDisposable) {
        FriendBindLoader
            .loadMasterInfo(phone)
            .subscribe(MasterInfoObserver(activity, phone, parent, callback, disposable))
    }

    /**
     * Dismisses first, so the popup is already gone when the action runs. The action's Int result
     * is ignored.
     */
    private fun dismissAndRunAction(action: () -> Int, dismissible: Popup) {
        Popup.BUILDER.dismissIfAdded(dismissible)
        action()
    }

    internal fun openEasterEgg(activity: Activity, v: View?) {
        // With a null v, both lookups yield null and EasterAggActivity.setEasterAgg receives
        // nulls.
        val view = v?.findViewById<View>(R.id.cloudWhiteBG)
        val view2 = v?.findViewById<View>(R.id.shareDialogIcon)
        EasterAggActivity.setEasterAgg(activity, view, view2)
    }

    /**
     * Same order as dismissAndRunAction: dismiss the popup, then notify the callback.
     */
    private fun dismissAndCallback(callback: Callback, dismissible: Popup) {
        Popup.BUILDER.dismissIfAdded(dismissible)
        callback.call()
    }

    /**
     * Both methods go to the two spans built by buildLinkSpannable, each span getting the same
     * listener.
     */
    interface ClickSpanListener {
        fun onPositive()
        fun onNegative()
    }

// <editor-fold defaultstate="collapsed" desc="insert invite code">

    @JvmStatic
    fun showInsertInviteCode(activity: Activity, callback: Callback?): Popup {
        // The binder ties the confirm button's state to the text field and validates the number
        // only on click.
        return Popup.BUILDER.create(R.layout.popup_insert_invite_code)
            .setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .build())
            .setViewType(0)
            .setViewBinder { newPopup: Popup, v: View, disposable: CompositeDisposable ->
                val confirmBtn = v.findViewById<View>(R.id.dialog_confirm)
                val phoneNoET = v.findViewById<EditText>(R.id.phone_no)
                // InviteCodeWatcher gets the confirm button, so each text change in the field can
                // update that button.
                phoneNoET.addTextChangedListener(InviteCodeWatcher(confirmBtn))
                confirmBtn.setOnClickListener {
                    // Only a number accepted by PatternMatcher starts the lookup. Anything else
                    // only shows a toast asking for a valid inviter phone number.
                    if (PatternMatcher.matches(phoneNoET.getText().toString())) {
                        // With a null callback, a valid number does nothing: no request starts and
                        // the popup stays open.
                        if (callback != null) {
                            subscribePhoneCode(activity, phoneNoET.getText().toString(),
                                newPopup, callback, disposable)
                        }
                    } else {
                        ToastHelper.show("请输入正确的邀请人手机号")
                    }
                }
            }
            .showFrom(activity)
    }

    /**
     * Shows the looked-up inviter info in a second popup. NDialogShowMasterInfoClosure gets the
     * info, the phone number, the earlier popup and the callback.
     */
    internal fun buildMasterInfoPopup(activity: Activity, info: VmMasterInfo, phoneNo: String,
                                      newFriend: Popup, callback: Callback?): Popup {
        return Popup.BUILDER.create(R.layout.popup_insert_invite_info)
            .setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .build())
            .setViewType(0)
            .setViewBinder(NDialogShowMasterInfoClosure(info, activity, newFriend, phoneNo, callback))
            .showFrom(activity)
    }
// </editor-fold>
// <editor-fold defaultstate="collapsed" desc="dialogs">

    //kickout
    @JvmStatic
    fun showReLogin(activity: Activity, callback: Callback) {
        // Not cancelable, so the login button is the only way out of this popup.
        Popup.BUILDER.create(R.layout.popup_kicked)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).build())
            .setViewType(0)
            .setViewBinder { p, v, _ ->
                val btn = ViewUtils.find<View>(v, R.id.btn_go_to_login)
                val text = ViewUtils.find<TextView>(v, R.id.kicked_text)
                // The message text is fixed here and says the account was signed in on another
                // device and must log in again.
                text.text = "您的账号已在其他设备登录，请重新登录"
                btn.setOnClickListener {
                    // p!! throws if the binder was given a null popup. The popup is dismissed
                    // before the callback runs.
                    Popup.BUILDER.dismissIfAdded(p!!)
                    callback.call()
                }
            }
            .showFrom(activity)
    }

    @JvmStatic
    fun showUpdateMust(activity: Activity, content: String?, version: String?,
                       callbackPositive: ResultCallback<PopupViews>,
                       callbackNegative: Callback?) {
        // newPopup is kept in a local so the click handler can pass the same popup to the caller.
        val newPopup = Popup.BUILDER.create(R.layout.popup_update)
        // Not cancelable. The cancel button is hidden, so the update button is the only action.
        newPopup
            .setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(false)
                .build())
            .setViewType(2)
            .setViewBinder { p, v, disposable ->

                val contentTextView = v.findViewById<TextView>(R.id.pop_update_content)
                val versionTextView = v.findViewById<TextView>(R.id.pop_version_tv)
                val cancelBtn = v.findViewById<TextView>(R.id.btnCancelUpdate)
                val cancelText = cancelBtn.text.toString()
                // Rewraps the cancel label's whole text, from index 0 to its length, in a span
                // from SpanBuilder.
                cancelBtn.text = SpanBuilder.of(cancelText).span(0, cancelText.length).build()

                // INVISIBLE keeps the button's layout space while hiding it.
                cancelBtn.visibility = View.INVISIBLE
                val updateProgressBar = v.findViewById<ProgressBar>(R.id.progressBarUpdating)
                versionTextView.text = version
                contentTextView.text = content

                val btnUpdate = v.findViewById<TextView>(R.id.btn_update)
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {

                        // Shows progress and the updating label before handing the caller the
                        // popup, progress bar and button, so the caller receives them already in
                        // that state.
                        R.id.btn_update -> {
                            updateProgressBar.visibility = View.VISIBLE
                            btnUpdate.text = "正在更新…"
                            callbackPositive.back(PopupViews(newPopup!!, updateProgressBar, btnUpdate))
                        }

                        R.id.root -> {
                            callbackPositive.back(PopupViews(newPopup!!, updateProgressBar, btnUpdate))
                        }

                    }
                }

                // Only the update button gets this listener.
                btnUpdate.setOnClickListener(onClickListener)
                // Records an analytics event each time the binder runs.
                AnalyticsEvents.trackSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            .showFrom(activity)
    }

    @JvmStatic
    fun showUpdateNormal(activity: Activity, content: String?, version: String?,
                         callbackPositive: ResultCallback<PopupViews>,
                         callbackNegative: Callback) {
        // Same layout as the forced update, but cancelable. Cancel, outside taps and back can all
        // leave before the update starts.
        val newPopup = Popup.BUILDER.create(R.layout.popup_update)
        newPopup
            .setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(true)
                .build())
            .setViewType(2)
            .setViewBinder { p, v, disposable ->

                val contentTextView = v.findViewById<TextView>(R.id.pop_update_content)
                val versionTextView = v.findViewById<TextView>(R.id.pop_version_tv)
                val cancelBtn = v.findViewById<TextView>(R.id.btnCancelUpdate)
                val cancelText = cancelBtn.text.toString()
                cancelBtn.text = SpanBuilder.of(cancelText).span(0, cancelText.length).build()

                val updateProgressBar = v.findViewById<ProgressBar>(R.id.progressBarUpdating)
                val btnUpdate = v.findViewById<TextView>(R.id.btn_update)

                versionTextView.text = version
                contentTextView.text = content

                val listener = View.OnClickListener { view ->
                    when (view.id) {

                        R.id.btn_update -> {
                            updateProgressBar.visibility = View.VISIBLE
                            // Setting GONE here is what the guard on the cancel branch checks.
                            // After this, cancel and root clicks do nothing.
                            cancelBtn.visibility = View.GONE
                            btnUpdate.text = "正在更新…"
                            callbackPositive.back(PopupViews(newPopup!!, updateProgressBar, btnUpdate))
                        }

                        // once the update has started the cancel button is gone and these clicks are ignored
                        R.id.btnCancelUpdate, R.id.root -> if (cancelBtn.visibility != View.GONE) {
                            // The negative callback runs first, then the popup is dismissed, then
                            // the cancel event is tracked.
                            callbackNegative.call()
                            Popup.BUILDER.dismissIfAdded(p!!)
                            AnalyticsEvents.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }

                    }
                }

                // The one listener serves all three views, so it dispatches on view.id. The root
                // view v matches the R.id.root branch only if that is its id.
                cancelBtn.setOnClickListener(listener)
                btnUpdate.setOnClickListener(listener)
                v.setOnClickListener(listener)
                AnalyticsEvents.trackSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            .showFrom(activity)


    }


    /**
     * NDialogCloseAccountClosure gets the activity and the callback and handles the buttons in
     * this cancelable popup.
     */
    fun showCloseAccount(activity: Activity, callback: Callback?) {
        val layoutID = R.layout.popup_close_account
        Popup.BUILDER.create(layoutID)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(true).build())
            .setViewType(0)
            .setViewBinder(NDialogCloseAccountClosure(activity, callback))
            .showFrom(activity)
    }


    fun showLogout(activity: Activity) {
        // Not cancelable and with an empty title. Leaving depends on what NDialogLogoutClosure
        // wires up.
        Popup.BUILDER.create(R.layout.popup_logout)
            .setViewType(2)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).setTitle("").build())
            .setViewBinder(NDialogLogoutClosure(activity))
            .showFrom(activity)
    }

    /**
     * onAgree, onDecline and onReject go to the binder. onBackPressed runs only from the back
     * handler, after the popup is dismissed.
     */
    fun showReadProtocol(activity: Activity, onAgree: () -> Unit, onBackPressed: () -> Int,
                         onDecline: () -> Unit, onReject: () -> Unit) {
        Popup.BUILDER.create(R.layout.dialog_read_protocol)
            .setViewType(4)
            .setConfig(PopConfig.PopConfigBuilder().setTitle("").build())
            .setViewBinder(NDialogReadProtocolClosure(onAgree, onDecline, onReject))
            .setBackHandler { action: Popup -> dismissAndRunAction(onBackPressed, action) }
            .showFrom(activity)
    }

    fun showFirstOpenHint(activity: Activity, listener: ClickSpanListener, callback: Callback) {
        val appName = ClientInfo.getInstance().getAppName()
        // The app name from ClientInfo fills the format argument of the title string.
        val title = activity.getString(R.string.apply_permission_title, appName)
        val message = activity.getString(R.string.apply_permission_msg)
        // This first config is not cancelable. It is followed by a second setConfig call on the
        // same popup below.
        val newPopup = Popup.BUILDER.create(R.layout.dialog_privacy_alert)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).build())
            .setViewType(3)
        // The popup can be cancelled only once ConfigChecks.isPrivacyPending() is false. Back
        // dismisses it and then calls the callback.
        newPopup.setConfig(PopConfig.PopConfigBuilder().setCancelable(!ConfigChecks.isPrivacyPending())
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf())).build())
            .setBackHandler { action: Popup -> dismissAndCallback(callback, action) }
            .setViewBinder(NDialogShowFirstOpenHintClosure2(title, message, listener, callback, activity))
            .showFrom(activity)
    }
// </editor-fold>
}
