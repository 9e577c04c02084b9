/*
 * Groups a popup with its optional progress bar and content view.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import android.widget.ProgressBar
import com.torlania.cloud.views.dialogfragment.Popup

class PopupViews(val popup: Popup, val progressBar: ProgressBar?, val view: View?)
