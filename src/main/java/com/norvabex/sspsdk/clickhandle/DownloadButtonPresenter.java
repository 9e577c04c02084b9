/*
 * Keeps a DownloadButtonView in step with the download state of one URL and package. bind stores
 * the URL and package and shows or hides the button, and on "video" or "detail_page" pages it also
 * calls request. request asks DownloadController for the current status and registers a listener
 * for later changes, and cancelRequest unregisters that listener. Every result, whether returned
 * at once or reported by the listener, goes through applyResult, which maps the status onto button
 * state, progress and colours. The listener holds the presenter weakly and posts its updates
 * through the view's post method.
 */
package com.norvabex.sspsdk.clickhandle;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.e.install.DownloadController;
import com.norvabex.sspsdk.e.install.DownloadResult;

import java.lang.ref.WeakReference;
import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DownloadButtonPresenter implements DownloadButtonView.Listener {

    /**
     * The controller holds this wrapper, and the wrapper reaches the presenter only through a weak
     * reference.
     */
    private DownloadController.StatusListener listener;
    private DownloadController manager = null;
    private DownloadRequest pendingRequest = null;

    private String apkName;
    private String pageType;
    private String url;

    /**
     * A value of 0 means unset, and applyResult applies only colours that are non-zero.
     */
    private int textColor = 0;
    private int backgroundColor = 0;

    private DownloadButtonView buttonView;

    /**
     * @param buttonView 按钮View
     * @param pageType 页面类型，如 "video"、"detail_page"
     */
    public DownloadButtonPresenter(DownloadButtonView buttonView, String pageType) {
        this.pageType = pageType;
        this.buttonView = buttonView;
        Objects.requireNonNull(buttonView, "DownloadButtonView can not be NULL!");
        buttonView.setListener(this);
        this.manager = DownloadController.getInstance();
        this.listener = new WeakResultListener(this);
    }

    public DownloadButtonPresenter(DownloadButtonView buttonView) {
        this(buttonView, null);
    }

    /**
     * An empty URL hides the button and leaves any url and apkName from an earlier bind unchanged.
     */
    public void bind(String url, String apkName) {
        if (TextUtils.isEmpty(url)) {
            buttonView.setVisibility(View.GONE);
        } else {
            this.url = url;
            this.apkName = apkName;
            buttonView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(this.apkName)) {
                buttonView.setApkName(this.apkName);
            }

            // 初始状态为普通状态
            buttonView.setState(0);

            // 在加载时需要发起查询的场景
            if ("video".equals(pageType) || "detail_page".equals(pageType)) {
                // Other page types stay in state 0 until request is called explicitly.
                request(buttonView);
            }
        }
    }

    /**
     * 查询下载状态
     *
     * @param buttonView 按钮view
     */
    public void request(DownloadButtonView buttonView) {
        // 取消原来的请求
        if (this.pendingRequest != null) {
            // Only one status subscription is kept, so the previous request's listener is
            // unregistered before a new one is made.
            cancelRequest(buttonView);
        }

        // There is nothing to query until bind has stored a URL.
        if (url == null) {
            return;
        }

        if (manager == null) {
            manager = DownloadController.getInstance();
        }

        if (manager != null) {
            pendingRequest = new DownloadRequest.Builder()
                    .setApkName(apkName)
                    .setDownloadUrl(url)
                    .build();
            // cancelRequest later unregisters using this same request object and listener.
            DownloadResult result = manager.getStatus(pendingRequest, this.listener);

            if (result != null) {
                // A null result leaves the button unchanged until the listener reports a status.
                applyResult(result);
            }
        }
    }

    public void cancelRequest(DownloadButtonView buttonView) {
        if (this.pendingRequest == null) {
            return;
        }

        if (this.manager == null) {
            this.manager = DownloadController.getInstance();
        }

        if (this.manager != null) {
            this.manager.unregisterListener(this.pendingRequest, this.listener);
        }

        this.pendingRequest = null;
    }

    /**
     * Status 1 sets the progress, cast to int, and applies fixed grey colours on "video" pages or
     * the custom text colour elsewhere. Status 0 restores any custom colours, and status 5 updates
     * the package name. Any other status only sets the state.
     */
    private void applyResult(@NonNull DownloadResult result) {
        // 首先根据status恢复状态和进度
        int status = result.getStatus();
        buttonView.setState(status);

        if (status == 1) {
            buttonView.setProgress((int) result.getProgress());

            if ("video".equals(this.pageType)) {
                buttonView.setTextColor(0xFF666666);
                buttonView.setBackgroundColor(0xFFF5F5F5);
            } else if (this.textColor != 0) {
                buttonView.setTextColor(this.textColor);
            }
        } else if (status == 0) {
            if (this.textColor != 0) {
                buttonView.setTextColor(this.textColor);
            }
            if (this.backgroundColor != 0) {
                buttonView.setBackgroundColor(this.backgroundColor);
            }
        } else if (status == 5) {
            buttonView.setApkName(result.getApkName());
        }
    }

    private static class WeakResultListener implements DownloadController.StatusListener {

        WeakReference<DownloadButtonPresenter> presenterRef;

        WeakResultListener(DownloadButtonPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onStatusChanged(final DownloadResult result) {
            final DownloadButtonPresenter presenter = presenterRef.get();
            // If the presenter has been collected or the result is null, the update is dropped.
            if (presenter != null && result != null) {
                // The thread that calls back is not known here, so the update is posted to the
                // button view's queue.
                postToView(presenter, new Runnable() {
                    @Override
                    public void run() {
                        presenter.applyResult(result);
                    }
                });
            }
        }
    }

    /**
     * The button is used as a TextView only for post, and a null view drops the runnable.
     */
    static void postToView(DownloadButtonPresenter presenter, Runnable runnable) {
        TextView trigger = presenter.buttonView;
        if (trigger != null) {
            trigger.post(runnable);
        }
    }

}
