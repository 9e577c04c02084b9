/*
 * Shows up to three avatar images from the layout_income_apprentice layout. setDatas maps list
 * positions 0, 1 and 2 to the first, second and third avatar. For each, it makes the avatar
 * visible and loads prenticeImg through GlideHolder, falling back to icon_user_head on error.
 */
package com.torlania.cloud.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.android.base.helper.ViewUtils
import com.android.base.view.RadiusImageView
import com.torlania.cloud.R
import com.torlania.cloud.remote.model.VmApprenticeIndex
import image.GlideHolder
import util.CollectionUtils

@StabilityInferred(parameters = 0)
class IncomeFriendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var contentView: View
    private var firstAvatar: RadiusImageView
    private var secondAvatar: RadiusImageView
    private var thirdAvatar: RadiusImageView

    init {
        contentView = ViewUtils.inflate(R.layout.layout_income_apprentice, this)
        // The three lookups require the inflated layout to contain firstAvatar, secondAvatar and
        // thirdAvatar.
        firstAvatar = contentView.findViewById<RadiusImageView>(R.id.firstAvatar)
        secondAvatar = contentView.findViewById<RadiusImageView>(R.id.secondAvatar)
        thirdAvatar = contentView.findViewById<RadiusImageView>(R.id.thirdAvatar)
    }

    fun setDatas(datas: List<VmApprenticeIndex?>) {
        // An empty list leaves every avatar as it was.
        if (CollectionUtils.isNotEmpty(datas)) {
            for (i in 0..datas.size - 1) {
                // The loop returns at the fourth entry, so entries beyond index 2 are ignored.
                if (i > 2) {
                    return
                }
                // A null entry or a null prenticeImg skips that position and leaves its avatar's
                // visibility and image unchanged. For example, [a, null, c] fills only the first
                // and third avatars.
                datas.get(i)?.let {
                    if (it.prenticeImg == null) {
                        return@let
                    }
                    when (i) {
                        0 -> {
                            ViewUtils.visible(firstAvatar);
                            GlideHolder.with(context)
                                .load(it.prenticeImg)
                                .error(R.mipmap.icon_user_head)
                                .into(firstAvatar)
                        }
                        1 -> {
                            ViewUtils.visible(secondAvatar)
                            GlideHolder.with(context)
                                .load(it.prenticeImg)
                                .error(R.mipmap.icon_user_head)
                                .into(secondAvatar)
                        }
                        2 -> {
                            ViewUtils.visible(thirdAvatar);
                            GlideHolder.with(context)
                                .load(it.prenticeImg)
                                .error(R.mipmap.icon_user_head)
                                .into(thirdAvatar)
                        }
                        else -> return
                    }
                }
            }
        }
    }
}
