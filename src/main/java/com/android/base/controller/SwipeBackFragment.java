/*
 * Fragment base whose view is wrapped in a SwipeBackLayout. The layout is created in onCreate,
 * attachSwipeLayout places the content view in it and returns it as the fragment's view, and once
 * the activity exists the content receives the theme's window background if it has none and the
 * root is made clickable.
 */
package com.android.base.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment右滑关闭相关
 */
public class SwipeBackFragment extends Fragment {

    boolean backEnabled;

    private SwipeBackLayout swipeLayout;


    /**
     * 应用背景
     */
    private void applyBackground(View v) {
        // The layout itself is transparent, so the background goes on its first child, the content
        // view.
        if (v instanceof SwipeBackLayout) {
            View child = ((SwipeBackLayout) v).getChildAt(0);
            if (child != null) {
                setWindowBackground(child);
            }
        } else {
            setWindowBackground(v);
        }
    }

    /**
     * 创建SwipeBackLayout
     */
    private void createSwipeLayout() {
        // Built in onCreate, so attachSwipeLayout must only be called from onCreateView or later.
        swipeLayout = new SwipeBackLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(params);
        swipeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 将内容视图放入swipeLayout
     */
    protected View attachSwipeLayout(View view) {
        swipeLayout.attachFragment(this, view);
        return swipeLayout;
    }


    public SwipeBackLayout getSwipeBackLayout() {
        return swipeLayout;
    }

    protected int getWindowBackgroundId() {
        // Reads the theme's windowBackground; getResourceId returns 0 when it is not a resource,
        // and the TypedArray must be recycled after use.
        TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = array.getResourceId(0, 0);
        array.recycle();
        return background;
    }

    protected void setWindowBackground(View view) {
        // An existing background is kept; only views without one get the theme's.
        if (view != null && view.getBackground() == null) {
            view.setBackgroundResource(getWindowBackgroundId());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        applyBackground(view);
        if (view != null) {
            // A clickable root consumes touches so they do not reach views beneath this fragment.
            view.setClickable(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSwipeLayout();
    }

}
