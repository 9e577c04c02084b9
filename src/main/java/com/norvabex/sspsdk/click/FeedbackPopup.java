/*
 * Shows a 330×110 dp focusable popup with two text feedback items, placed next to an anchor view,
 * and passes the tapped item's text to a listener. The constructor inflates the layout and routes
 * both items' clicks to onClick. onClick closes the popup, shows a thank-you toast, then calls the
 * listener. showAt dims the window behind the anchor while the popup is open and places the popup
 * above the anchor when the anchor sits low on screen, otherwise below it.
 */
package com.norvabex.sspsdk.click;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.common.Toaster;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.Logger;

public class FeedbackPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    private FeedbackListener mListener;

    public FeedbackPopup(Context context) {
        mContext = context;
        mWidth = DimenUtils.dp2px(context, 330.0F);
        mHeight = DimenUtils.dp2px(context, 110.0F);
        View view = LayoutInflater.from(context).inflate(R.layout.qy_layout_feedback_popup_window, null);
        // The last argument makes the popup focusable, so touches outside it and the back key
        // close it.
        mPopupWindow = new PopupWindow(view, mWidth, mHeight, true);
        mPopupWindow.setContentView(view);
        TextView feedback1 = view.findViewById(R.id.qy_feedback_item1);
        TextView feedback2 = view.findViewById(R.id.qy_feedback_item2);
        feedback1.setOnClickListener(this);
        feedback2.setOnClickListener(this);
    }

    /**
     * Returns this so setting the listener can be chained with showAt.
     */
    public FeedbackPopup setListener(@NonNull FeedbackListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed and the toast shown before the listener check, so a tap still closes
        // the popup when no listener is set.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            Toaster.show(mContext, "感谢反馈，将减少此类广告推荐");
        }
        if (mListener == null) {
            return;
        }
        try {
            // The label is always 10000. The text sent is whatever the tapped TextView shows. An
            // exception thrown by the listener is logged and not passed on.
            mListener.onFeedback(10000, ((TextView) v).getText().toString());
        } catch (Exception e) {
            Logger.error("ssp_sdk", "ssp_feedback_view", e);
        }
    }


    public void showAt(final View anchor) {
        // Dims the background to 0.3 alpha. The dismiss listener below sets it back to 1 however
        // the popup is closed.
        WebViewUtils.setBackgroundAlpha(0.3f, anchor.getContext());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WebViewUtils.setBackgroundAlpha(1f, anchor.getContext());
            }
        });

        int[] point = new int[2];
        anchor.getLocationOnScreen(point);

        final View contentView = mPopupWindow.getContentView();
        final int popupWidth = mPopupWindow.getWidth();
        // The popup size is fixed in the constructor, so both specs are EXACTLY. A WRAP_CONTENT
        // size would be measured UNSPECIFIED instead. The measured sizes are needed for the
        // offsets below.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(popupWidth),
                popupWidth == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        final int popupHeight = mPopupWindow.getHeight();
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(popupHeight),
                popupHeight == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        // The anchor's top y divided by the screen height. For example, y 1500 on a 2000 px screen
        // gives 0.75, so the popup opens above the anchor.
        float percent = (float) point[1] / DimenUtils.getScreenHeight(anchor.getContext());
        if (percent > 0.66) {
            // The drop-down would start below the anchor. Subtracting the popup height plus the
            // anchor height lifts it so its bottom meets the anchor's top.
            int verticalOffset = -(mPopupWindow.getContentView().getMeasuredHeight() + anchor.getHeight());
            // Shifts left by the width difference to line up the right edges. A 990 px popup on a
            // 60 px anchor gets -930.
            int horizontalOffset = -(mPopupWindow.getContentView().getMeasuredWidth() - anchor.getWidth());
            PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, horizontalOffset, verticalOffset, Gravity.CENTER);
        } else {
            int horizontalOffset = -(mPopupWindow.getContentView().getMeasuredWidth() - anchor.getWidth());
            PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, horizontalOffset, 0, Gravity.CENTER);
        }
    }

    public interface FeedbackListener {
        void onFeedback(int label, String text);
    }

}
