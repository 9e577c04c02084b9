/*
 * Wraps an ad's custom view in a touch-intercepting container that builds the ad's view hierarchy
 * and reports taps to the bound NativeAdapter. Callers first give it a root container and a custom
 * view, then bind an adapter. Binding may insert touch-service views or a scroll view, hosts the
 * custom view, adds a NativeAdContainer2 for native-style data, and adds the adapter's warning
 * view. While bound, dispatchTouchEvent stores each press position. On release it works out which
 * tagged clickable view was hit and how the finger moved, passes both to the adapter, and logs
 * press and release records to DetectiveHub. A countdown runs only for one scene and is stopped in
 * destroy along with the views.
 */
package com.elravo.sdk.business.ad;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.api.AdScene;
import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.business.detective.DetectiveHub;
import com.elravo.sdk.business.detective.DetectiveRecord;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.service.CountdownService;
import com.elravo.sdk.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTouchContainer extends TouchInterceptDecorator {

    /**
     * Click kinds passed to setClickInfo: 1 when the release point equals the press point exactly,
     * 2 when it differs, and 3 when the touch-area service reports an extended-area click, which
     * overrides the other two.
     */
    public static final int CLICK_TYPE_IN_PLACE = 1;
    public static final int CLICK_TYPE_MOVED = 2;
    public static final int CLICK_TYPE_EX_AREA = 3;

    /**
     * Comes from adapter.getWinNoticeWarningView() and is kept so that the next bind can detach
     * the old view before adding a new one.
     */
    @Nullable
    private View adChoicesView;

    /**
     * Ids looked up inside the custom view. Found views are stored in this order, and the first
     * hit with an Integer tag wins, so this order sets hit-test priority.
     */
    private final int[] clickableViewIds = new int[]{
            600, 601, 602, 603, 613, 604, 612, 611
    };
    /**
     * Raw coordinates of the last ACTION_DOWN, compared on ACTION_UP to choose the click type.
     */
    private float downRawX;
    private float downRawY;
    private View mCustomView;
    /**
     * Rebuilt on every setCustomView call and holds only the ids that were found.
     */
    private List<View> clickableViews;
    /**
     * Starts as the caller's container, but attachTouchServiceViews may replace it with a scroll
     * view. After that, all later views and the obstruction calculation use the scroll view.
     */
    private ViewGroup rootContainer;
    /**
     * Either the adapter's parent container, placed inside the root, or the root itself; set by
     * attachCustomView.
     */
    private ViewGroup customContainer;
    private NativeAdapter adapter;
    private NativeAdContainer2 nativeAdView;


    /**
     * The view replaced by the latest setCustomView call. ensureCustomContainer removes it from
     * the old container once and then clears it.
     */
    private View previousCustomView;

    /**
     * Created lazily by startCountdown and nulled by stopCountdown, so a stop followed by a start
     * builds a new service.
     */
    private CountdownService countdownService;

    /**
     * Leaves rootContainer null, so setRootContainer must be called before bindAdapter, which uses
     * the root without a null check.
     */
    public AdTouchContainer() {
    }

    /**
     * The native view and clickable list are released only if a custom view is bound. The
     * container is detached and emptied and any countdown stops in every case.
     */
    public void destroy() {
        if (mCustomView != null) {
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
            if (clickableViews != null) {
                clickableViews.clear();
            }
            this.mCustomView = null;
        }

        // When the adapter supplied no parent container, customContainer is the root itself, so
        // this detaches and empties the root.
        if (customContainer != null) {
            if (customContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) customContainer.getParent()).removeView(customContainer);
            }
            customContainer.removeAllViews();
        }
        stopCountdown();
    }

    /**
     * 记录点击坐标和时间
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Stays -1 when no tagged clickable view contains the point, and that value is still
            // logged in the release record.
            int clickTag = -1;
            // 点击在了某个clickableView树内
            if (clickableViews != null && clickableViews.size() > 0 && adapter != null) {
                Rect rect = new Rect();
                float x = ev.getRawX();
                float y = ev.getRawY();
                for (View v : clickableViews) {
                    v.getGlobalVisibleRect(rect);
                    // Edges are inclusive, so a release exactly on rect.right still counts as
                    // inside. A view without an Integer tag is skipped and the search goes on.
                    if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                        Object tag = v.getTag();
                        if (tag instanceof Integer) {
                            clickTag = (int) tag;
                            break;
                        }
                    }
                }
                // Uses exact float equality: a press at (100.0, 200.0) and release at (100.0,
                // 200.0) gives 1, while a release at (100.5, 200.0) gives 2.
                int clickEffective = (x == downRawX && y == downRawY) ?
                        CLICK_TYPE_IN_PLACE : CLICK_TYPE_MOVED;
                ISdkExTouchAreaService exTouchAreaService = adapter.getAdData().getExTouchAreaService();
                if (exTouchAreaService != null && exTouchAreaService.isExaClick()) {
                    clickEffective = CLICK_TYPE_EX_AREA;
                }
                adapter.setClickInfo(clickTag, clickEffective);
            }
            if (adapter != null) {
                // Record type 3 pairs with the type 2 record logged on press; both carry the
                // creative id, the jump URL as interact_type, and the session id.
                adapter.recordClickTime();
                Map<String, String> dMap = new HashMap<>();
                dMap.put("click_tag", String.valueOf(clickTag));
                dMap.put("ad_id", adapter.getAdData().getCreativeId());
                dMap.put("interact_type", adapter.getAdData().getJumpUrl());
                dMap.put("session_id", adapter.getSessionId());
                DetectiveRecord record = new DetectiveRecord(3, adapter.getAdnInfo(), dMap);
                DetectiveHub.getInstance().addRecord(record);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (adapter != null) {
                adapter.recordContainerAct();
                Map<String, String> dMap = new HashMap<>();
                dMap.put("ad_id", adapter.getAdData().getCreativeId());
                dMap.put("interact_type", adapter.getAdData().getJumpUrl());
                dMap.put("session_id", adapter.getSessionId());
                DetectiveRecord record = new DetectiveRecord(2, adapter.getAdnInfo(), dMap);
                DetectiveHub.getInstance().addRecord(record);
            }
            // Stored on every press, even without an adapter, so the next release has a point to
            // compare against.
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
        }
        // Always forwards the event, so children still receive it; this class only observes.
        return super.dispatchTouchEvent(ev);
    }

    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    public ViewGroup getCustomContainer() {
        return customContainer;
    }

    public void setRootContainer(@NonNull ViewGroup rootContainer) {
        this.rootContainer = rootContainer;
    }

    public void calculateObstructions() {
        if (adapter != null) {
            // Uses the current rootContainer, which after binding may be the touch scroll view.
            adapter.calculateFriendlyObstructions(rootContainer);
        }
    }

    /**
     * 开始倒计时器
     */
    public void startCountdown() {
        // Does nothing unless the request scene matches this one constant and isVideo2 is false.
        // It needs a bound adapter.
        if (adapter.getAdTask().getRequestInfo().scene == AdScene.SHUQI_LISTEN_BOOK
                && !adapter.isVideo2()) {
            // An existing service is reused, so repeated starts call start on the same instance.
            if (countdownService == null) {
                countdownService = new CountdownService(
                        adapter.getAdData().getSlotKey(),
                        new CountdownService.CountdownListener() {
                            @Override
                            public void onCountdownFinished() {
                                // Reports the finish to the adapter as ad event 12.
                                adapter.onAdEvent(12, null);
                            }
                        }
                );
            }
            countdownService.start();
        }
    }

    /**
     * 停止倒计时器
     */
    public void stopCountdown() {
        if (countdownService != null) {
            countdownService.stop();
            countdownService = null;
        }
    }

    public AdTouchContainer(@NonNull ViewGroup rootContainer) {
        this.rootContainer = rootContainer;
    }

    public void setCustomView(View customView) {
        // Keeps the old view so it can be removed at the next attach. Nothing is attached here.
        this.previousCustomView = this.mCustomView;
        this.mCustomView = customView;
        collectClickableViews(customView);
    }

    public void bindAd(NativeAdapter adapter, View customView) {
        // The custom view must be set first, because bindAdapter returns early when none is set.
        setCustomView(customView);
        bindAdapter(adapter);
    }

    public void bindAdapter(NativeAdapter adapter) {
        if (mCustomView == null || adapter == null) {
            return;
        }
        this.adapter = adapter;
        // Touch-service views go first because they may swap rootContainer for a scroll view. The
        // custom view, native view and warning view are then added into that scroll view.
        attachTouchServiceViews();
        attachCustomView();
        attachNativeAdView();
        addAdChoicesView(adapter);

    }

    @SuppressLint("RtlHardcoded")
    private int gravityFor(int slotStyle) {
        // Slot style 0 maps to top-left, 2 to bottom-right and 3 to bottom-left; any other value,
        // including 1, maps to top-right.
        switch (slotStyle) {
            case 0:
                return Gravity.LEFT | Gravity.TOP;
            case 2:
                return Gravity.RIGHT | Gravity.BOTTOM;
            case 3:
                return Gravity.LEFT | Gravity.BOTTOM;
        }
        return Gravity.RIGHT | Gravity.TOP;
    }

    private void addAdChoicesView(NativeAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Detaches the previous warning view first, so rebinding does not stack duplicates.
        ViewUtils.removeFromParent(adChoicesView);
        adChoicesView = adapter.getWinNoticeWarningView();
        if (adChoicesView == null || rootContainer == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // Converts 8 dp to pixels and uses it for both the left and top margins.
        params.leftMargin = params.topMargin = CommonUtils.dip2px(AdEngine.getApplicationContext(), 8.0f);
        rootContainer.addView(adChoicesView, params);
    }

    private void attachCustomView() {
        // Lets the root run its own onDraw.
        rootContainer.setWillNotDraw(false);
        customContainer = ensureCustomContainer();
        // The custom view must not already have a parent, or ViewGroup.addView throws
        // IllegalStateException.
        customContainer.addView(this.mCustomView);
        customContainer.setVisibility(View.VISIBLE);
    }

    private void attachNativeAdView() {
        // Applies only to native-style ad data. Any previous NativeAdContainer2 is removed and a
        // fresh one is built for this adapter, then placed by slot style.
        if (adapter.getAdData().isNativeStyle()) {
            rootContainer.removeView(nativeAdView);
            nativeAdView = new NativeAdContainer2(rootContainer.getContext());
            nativeAdView.setNativeAd(adapter);
            int slotType = adapter.getAdData().getSlotStyle();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = gravityFor(slotType);
            rootContainer.addView(nativeAdView, params);
        }
    }

    @NonNull
    private ViewGroup ensureCustomContainer() {
        final ViewGroup customContainer;
        // Removes the previously bound custom view from the old container so it does not sit
        // beside the new one.
        if (this.customContainer != null && previousCustomView != null) {
            this.customContainer.removeView(previousCustomView);
            previousCustomView = null;
        }
        // Drops the old container from the root unless it is the root itself.
        if (this.customContainer != null && rootContainer != this.customContainer) {
            rootContainer.removeView(this.customContainer);
        }
        ViewGroup parentContainer = adapter.getParentContainer();
        if (parentContainer != null) {
            // Adds the parent container to the root only if it is not already a direct child, then
            // uses it to host the custom view.
            if (rootContainer.indexOfChild(parentContainer) < 0) {
                rootContainer.addView(parentContainer);
            }
            customContainer = parentContainer;
        } else {
            customContainer = this.rootContainer;
        }
        return customContainer;
    }

    private void attachTouchServiceViews() {
        ISdkViewTouchService viewTouchService = adapter.getAdData().getViewTouchService();
        if (viewTouchService != null) {
            List<View> touchViews = viewTouchService.getTouchServiceView(rootContainer.getContext());
            if (touchViews != null) {
                for (View touchView : touchViews) {
                    // Each touch view is detached from its current parent first, since a view can
                    // have only one parent, and is then appended to the root.
                    if (touchView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) touchView.getParent()).removeView(touchView);
                    }
                    rootContainer.addView(touchView);
                }
            }

            ViewGroup touchScrollView = viewTouchService.getTouchScrollView(rootContainer.getContext());
            if (touchScrollView != null) {
                // Adds the scroll view to the current root, then makes it the root for everything
                // added afterward.
                rootContainer.addView(touchScrollView);
                rootContainer = touchScrollView;
            }
        }
    }

    /**
     * 找到可点击的view
     */
    private void collectClickableViews(View customView) {
        // Builds a fresh list each time and skips ids that are not found.
        clickableViews = new ArrayList<>();
        for (int clickableId : clickableViewIds) {
            View view = ViewFinder.findView(customView, clickableId);
            if (view != null) {
                clickableViews.add(view);
            }
        }
    }
}
