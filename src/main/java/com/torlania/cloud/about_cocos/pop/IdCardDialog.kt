/*
 * Shows a full-size dialog that collects a real name and an ID number, checks them locally and
 * submits them to a remote service. The submit click rejects an empty field, an ID number that
 * fails validation and an age under 18, then calls submitCard. A successful reply closes the
 * dialog. A failed one disables the submit button and starts a countdown that re-enables it, and
 * onDestroyView cancels that countdown.
 */
package com.torlania.cloud.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.Logger
import com.android.base.helper.RxHelper as SchedulerUtils
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastUtils
import com.torlania.cloud.R
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.RemoteLoader
import com.torlania.cloud.remote.model.VmPushCardResult
import com.torlania.cloud.utils.idcard.IDCardInfoExtractor
import com.torlania.cloud.utils.idcard.IdCardValidator
import codec.StringDecoder
import dialog.BaseDialogFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class IdCardDialog : BaseDialogFragment() {

    /**
     * Holds at most one timer: startCountdown replaces it and onDestroyView cancels it, so no tick
     * writes into a destroyed view.
     */
    private var codeTimer: CountDownTimer? = null    //验证码倒计时
    /**
     * Internal rather than private because TrimmingTextWatcher shows and hides this button as the
     * name field fills or empties.
     */
    internal var clearFirstButton: ImageView? = null
    internal var clearSecondButton: ImageView? = null

    /**
     * Cancels any earlier timer before starting a new one, so repeated failed submissions never
     * leave two timers writing into the same text view.
     */
    private fun startCountdown(
        countdownText: TextView
    ) {
        if (codeTimer != null) {
            codeTimer!!.cancel()
        }
        codeTimer = null;
        codeTimer = CodeCountdownTimer(countdownText);
        codeTimer!!.start()
    }

    /**
     * Removes every match of the regex from the text; for example, regex "\\s" turns "a b" into
     * "ab". TrimmingTextWatcher calls it with the shared strip pattern.
     */
    fun stripMatches(regex: String, text: String): String {
        return text.replace(Regex(regex), "")
    }

    private fun submitCard(button: TextView, disposables: CompositeDisposable, idNumber: String, name: String) {
        ToastUtils.showInfo("正在提交认证信息")
        // The reply is held back one second by delay before the applied schedulers deliver it to
        // the observer.
        RemoteLoader.pushCard(idNumber, name)
            .delay(1, TimeUnit.SECONDS)
            .compose(SchedulerUtils.applySchedulers())
            .subscribe(object : ResponseObserver2<VmPushCardResult>(disposables) {
                override fun onSuccess(cardResult: VmPushCardResult?) {
                    Logger.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cardResult +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + Thread.currentThread().name
                    )
                    if (cardResult != null) {
                        if (!TextUtils.isEmpty(cardResult.message)) {
                            ToastUtils.showMessage(cardResult.message)
                        }
                        if (cardResult.success) {
                            dismiss()

                        } else {
                            // Disabling and deselecting the button blocks another attempt until
                            // CodeCountdownTimer's onFinish enables and selects it again after 16
                            // seconds.
                            button.isEnabled = false
                            button.isSelected = false
                            startCountdown(button);
                        }
                    }
                }
            })
    }

    private fun bindListeners(
        realNameEditText: EditText, idNumberEditText: EditText, submitButton: TextView,
        realNameTextView: TextView, idNumberTextView: TextView
    ) {
        clearFirstButton?.setOnClickListener { clearFirstField(realNameEditText, it) }
        clearSecondButton?.setOnClickListener { clearSecondField(idNumberEditText, it) }

        realNameEditText.addTextChangedListener(TrimmingTextWatcher(
            realNameTextView,
            this,
            realNameEditText,
            idNumberEditText,
            submitButton
        ))

        idNumberEditText.addTextChangedListener(TrimmedTextWatcher(
            idNumberTextView,
            this,
            realNameEditText,
            idNumberEditText,
            submitButton
        ))
    }

    override fun onDialogReady(savedInstanceState: Bundle?) {
        super.onDialogReady(savedInstanceState)

        // A non-null state means the dialog is being recreated, so it asks to be dismissed; the
        // view setup below still runs.
        if (null != savedInstanceState) {
            dismiss();
        }

        val agreementTextView = findViewById<TextView>(R.id.idcard_agreement_desc_tv)
        val realNameErrorView = findViewById<TextView>(R.id.name_empty_tips_tv)
        val idNumberErrorView = findViewById<TextView>(R.id.idcard_id_empty_tips_tv)

        val realNameEditText = findViewById<EditText>(R.id.idcard_real_name_et)
        val idNumberEditText = findViewById<EditText>(R.id.idcard_id_et)
        val submitButton = findViewById<TextView>(R.id.idcard_submit_btn)

        clearFirstButton = findViewById<ImageView>(R.id.idcard_real_name_clear_iv)
        clearSecondButton = findViewById<ImageView>(R.id.idcard_id_clear_iv)

        idNumberEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)

        // In this 17-character string "用户协议" starts at index 7 and "隐私权" at index 12, so the
        // colour ranges passed are 7 to 11 and 12 to 15.
        val agreementString = "提交即表示同意用户协议和隐私权政策"
        agreementTextView.text = SpanBuilder.of(agreementString)
            .setColor(
                Color.parseColor("#FA5E92"),
                agreementString.indexOf("用户协议"),
                agreementString.indexOf("用户协议") + 4
            )
            .setColor(
                Color.parseColor("#FA5E92"),
                agreementString.indexOf("隐私权"),
                agreementString.indexOf("隐私权") + 3
            )
            .build()

        bindListeners(realNameEditText, idNumberEditText, submitButton, realNameErrorView, idNumberErrorView);

        submitButton.setOnClickListener() {
            // 验证姓名是否完整
            val realNameString = realNameEditText.text.toString().trim()
            if (TextUtils.isEmpty(realNameString)) {
                realNameErrorView.visibility = View.VISIBLE
                ToastUtils.showToast("请输入真实姓名")
                return@setOnClickListener
            }

            // 验证身份证号是否完整
            val idNumberString = idNumberEditText.text.toString().trim()
            if (TextUtils.isEmpty(idNumberString)) {
                idNumberErrorView.visibility = View.VISIBLE
                ToastUtils.showToast("请输入身份证号")
                return@setOnClickListener
            }

            // These shadow the edit-text names with trimmed strings, so from here on
            // idNumberEditText and realNameEditText are text, not views.
            val idNumberEditText = idNumberEditText.text.toString().trim()
            val realNameEditText = realNameEditText.text.toString().trim()

            // 验证身份证号码是否正确
            val idCardValidator: IdCardValidator = IdCardValidator()
            if (!idCardValidator.validate(idNumberEditText)) {
                ToastUtils.showToast("身份证号码不正确")
                return@setOnClickListener
            }
            // 检查是否成年
            val extractor: IDCardInfoExtractor = IDCardInfoExtractor(idNumberEditText)
            // The age is read from the ID number itself, and this check runs only after validate
            // has accepted that number.
            val ageNumber: Int = extractor.age
            if (ageNumber < 18) {
                ToastUtils.showToast("未满18周岁无法完成实名认证")
                return@setOnClickListener
            }

        // If disposables is null the click ends without submitting; the last two arguments are
        // positional, ID number first and then name, matching submitCard's order.
        submitCard(button = submitButton, disposables = disposables ?: return@setOnClickListener, idNumberEditText,realNameEditText);



        }
    }

    /**
     * Cancelling with the view stops onTick and onFinish from touching the submit button once it
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (codeTimer != null) {
            codeTimer!!.cancel()
        }
        codeTimer = null
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.dialog_idcard
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun hasFullSizeDialog(): Boolean {
        return true
    }

    /**
     * The clicked view is unused; setting empty text fires the field's watchers, so
     * TrimmingTextWatcher hides the clear button and deselects the submit button.
     */
    private fun clearFirstField(
        realNameEditText: EditText,
        it: View?
    ) {
        realNameEditText.setText("")
    }

    private fun clearSecondField(
        idNumberEditText: EditText,
        it: View?
    ) {
        idNumberEditText.setText("")
    }

    companion object Companion {

        /**
         * Decoded once when the companion initialises and shared with TrimmingTextWatcher through
         * getStripPattern.
         */
        @JvmStatic
        private val STRIP_RULE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun getStripPattern() = STRIP_RULE

        fun newInstance(): IdCardDialog {
            val instance = IdCardDialog()
            val b = Bundle()
            instance.arguments = b
            return instance
        }
    }

}
