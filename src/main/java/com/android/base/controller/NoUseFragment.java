/*
 * Abstract page fragment that ties each instance to the Navigator of a BaseActivity host. After
 * the activity is created, it reports the open to the navigator unless opened is set, sets up a
 * subscription container and hands over to onInit. Pause and resume are passed to the navigator,
 * which notifies only the top page. Every way of leaving the page (back key, finished swipe,
 * close()) goes through the navigator by tag. View destruction reports the close, which delivers
 * the close result, and then releases helpers and listeners.
 */
package com.android.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.application.BaseApp;
import com.android.base.helper.StatusHelper;
import com.android.base.helper.TitleBarHelper;
import com.android.base.helper.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class NoUseFragment extends SwipeBackFragment implements Lifecycle2, Page {

    /**
     * 获取类名
     */
    public static String getClassName(Class<?> clazz) {
        // Gives null for a null class rather than failing.
        return clazz == null ? null : clazz.getName();
    }


    /**
     * Holds the first host reported by either onAttach overload; getBaseActivity uses it when
     * getActivity() is null.
     */
    public Activity activity;

    protected OpenListener openListener;

    protected CloseListener closeListener;

    protected CompositeDisposable disposables;

    protected StatusHelper statusHelper;

    protected TitleBarHelper actionBar;

    /**
     * 自定义标签
     */
    private String customTag;

    /**
     * When left null, closeListener receives CloseResult.empty() instead.
     */
    private CloseResult closeResult;

    /**
     * 标志
     */
    private boolean opened;

    @Override
    public Page notifyOpen() {
        if (openListener != null) {
            openListener.onOpen();
        }
        return this;
    }

    @Override
    public void onShown() {
        hideKeyboard();
    }

    /**
     * 获取baseActivity
     */
    @SuppressWarnings("unchecked")
    public <A extends BaseActivity> A getBaseActivity() {
        // Only the BaseActivity bound is checked at runtime; requesting a narrower type than the
        // real host throws ClassCastException at the caller.
        return (A) (getActivity() == null ? activity : getActivity());
    }

    public Page close() {
        // Uses this page's own tag, so the page and any pages opened after it are removed.
        return closeByTag(tag());
    }

    public Page closeByTag(String tag) {
        try {
            // Failures such as a missing navigator are printed and swallowed, and the call returns
            // this page regardless.
            getNavigator().closeTo(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        return ViewUtils.findView(getView(), viewId);
    }

    /**
     * 隐藏
     */
    protected boolean hideKeyboard() {
        return ViewUtils.hideKeyboard(getActivity());
    }

    protected Navigator getNavigator() {
        // Pages of the same host share this one navigator.
        return getBaseActivity().navigator;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!opened) {
            // The navigator pushes the tag, sends onHidden to the page that was on top and fires
            // openListener, all ahead of onInit.
            getNavigator().confirmOpen(this);
        }
        // Ready before onInit so subclass setup can register subscriptions in it.
        disposables = new CompositeDisposable();
        onInit();

        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScroll(float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int state) {
            }

            @Override
            public void onFinish() {
                // Finishing the swipe gesture closes the page exactly as the back key does.
                close();
            }

            @Override
            public void onStateChanged(int state) {
            }
        });
        // 设置滑动的比率
        getSwipeBackLayout().setScrollThreshold(0.2f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 得到activity
        if (context instanceof Activity) {
            // An activity already stored is kept.
            if (activity == null) {
                activity = (Activity) context;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        close();
        // Reports the back press as handled after the close is requested.
        return true;
    }

    @Override
    public Page onClose() {
        if (closeListener != null) {
            closeListener.onClose(closeResult == null ? CloseResult.empty() : closeResult);
        }
        return this;
    }

    @Override
    public void onHidden() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the swipe layout wraps the root before return.
        View rootView = inflater.inflate(layoutId(), container, false);
        // Making the root clickable means taps on blank areas hide the keyboard and stop here
        // rather than passing to views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        return attachSwipeLayout(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before the listeners are nulled, so closeListener still receives the result.
        if (!opened && getNavigator() != null) {
            getNavigator().confirmClose(this);
        }

        if (disposables != null) {
            // Disposes outstanding subscriptions so none outlives the view.
            disposables.clear();
            disposables = null;
        }

        if (statusHelper != null) {
            statusHelper.release();
        }
        this.actionBar = null;
        this.statusHelper = null;
        this.customTag = null;
        this.openListener = null;
        this.closeListener = null;
        this.closeResult = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ignored by the navigator unless this page is on top.
        getNavigator().pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives onShown, and with it keyboard hiding, only to the top page.
        getNavigator().resume(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Dropped without notice when the intent is null, resolves to no activity, or the fragment
        // is not added.
        if (intent != null && intent.resolveActivity(BaseApp.instance().getPackageManager()) != null && isAdded()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public String tag() {
        // Without a custom tag, every instance of one class shares the class-name tag, so a second
        // open of the same class throws DuplicateTagException.
        return customTag == null ? getClassName(getClass()) : customTag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.activity == null) {
            this.activity = activity;
        }
    }

}
