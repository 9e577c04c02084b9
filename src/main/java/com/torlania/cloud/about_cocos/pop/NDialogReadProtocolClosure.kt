/*
 * Binds the login hint popup and links its three texts to the supplied lambdas. Confirm dismisses
 * the popup, then runs ok; the user-agreement and privacy texts run their own lambdas and leave
 * the popup open.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import com.torlania.cloud.databinding.PopLoginHintBinding
import com.torlania.cloud.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import app.ui.ClickThrottler.setThrottledClickListener

class NDialogReadProtocolClosure(private val ok: () -> Unit,
                              private val user: () -> Unit,
                              private val privacy: () -> Unit
) : Function3<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(dialog: Popup, view: View, pop: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(view)
        val tvUserAgreement = binding.tvUserAgreement
        val tvPrivacy = binding.tvPrivacy
        val confirm = binding.tvConfirm
        // The agreement text is replaced before its click listener is attached.
        tvUserAgreement.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        confirm.setThrottledClickListener {
            // The popup is closed through dismissIfAdded before ok runs.
            Popup.dismissIfAdded(dialog)
            ok()
        }
        tvUserAgreement.setThrottledClickListener { user() }

        tvPrivacy.setThrottledClickListener { privacy() }
    }
}
