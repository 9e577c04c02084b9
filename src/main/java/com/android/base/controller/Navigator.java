/*
 * Tracks the pages of one FragmentActivity by tag and turns open and close requests into fragment
 * transactions. tagStack keeps the open order with the top page last, while openTags serves
 * membership checks and rejects duplicate opens. Requests only queue transactions. The bookkeeping
 * changes later, when each fragment reports back through confirmOpen and confirmClose from its own
 * lifecycle, and those calls also send onHidden and onShown to the page on top. resume and pause
 * relay visibility for the top page only, and destroy must be the last call.
 */
package com.android.base.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.base.helper.Logger;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import util.CollectionUtils;
import util.StringUtils2;

public class Navigator {

    /**
     * 已经打开的tag集合
     */
    private Set<String> openTags;

    /**
     * 标签栈
     */
    private List<String> tagStack;

    /**
     * Supplies the fragment manager; destroy nulls it.
     */
    private FragmentActivity activity;

    /**
     * When set, the next confirmOpen drops the current top tag before pushing, so the new page
     * replaces it in the stack; clearAll resets it.
     */
    private boolean pendingPop;

    public Navigator(FragmentActivity activity) {
        this.activity = activity;
        this.tagStack = new LinkedList<>();
        this.openTags = new HashSet<>();
        this.pendingPop = false;
    }

    /**
     * 关闭给定标签及其之上的页面
     *
     * @param tag 给定标签
     */
    public Navigator closeTo(String tag) {
        // commitAllowingStateLoss lets the close run even after the activity has saved its state;
        // the stack shrinks only as each removed fragment's confirmClose arrives.
        popTo(tag, true).commitAllowingStateLoss();
        return this;
    }


    /**
     * 清除全部
     */
    public Navigator clearAll() {
        if (CollectionUtils.isNotEmpty(openTags)) {
            for (String tag : openTags) {
                // Each tag gets its own transaction, committed at once.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Page page = findFragment(tag);
                if (page != null) {
                    transaction.remove((Fragment) page).commitAllowingStateLoss();
                }
            }
            // Both collections are emptied right away, before the removed fragments call
            // confirmClose, so their later removals find nothing.
            openTags.clear();
        }
        if (CollectionUtils.hasItems(tagStack)) {
            tagStack.clear();
        }
        pendingPop = false;
        return this;
    }

    public Navigator confirmClose(Page page) {
        if (page != null) {
            String tag = page.tag();
            // List.remove drops only the first matching entry, whereas the set holds each tag
            // once.
            tagStack.remove(tag);
            openTags.remove(tag);
            // Fires the page's close listener, then gives onShown to the new top, if there is one.
            page.onClose();
            notifyShown(getTopFragment());
            Logger.log("navigator confirmClose", tag, tagStack);
        }
        return this;
    }

    public Navigator confirmOpen(Page page) {
        if (page != null) {
            String tag = page.tag();
            // The outgoing top is notified before the stack changes, while getTopFragment still
            // resolves to it.
            notifyHidden(getTopFragment());
            if (pendingPop) {
                pendingPop = false;
                tagStack.remove(tagStack.size() - 1);
            }
            tagStack.add(tag);
            openTags.add(tag);
            page.notifyOpen();
            Logger.log("navigator confirmOpen", tag, tagStack);
        }
        return this;
    }

    public Navigator resume(Page page) {
        // A page covered by another one gets no onShown when its fragment resumes.
        if (isTop(page)) {
            notifyShown(page);
        }
        return this;
    }

    public Navigator pause(Page page) {
        if (isTop(page)) {
            notifyHidden(page);
        }
        return this;
    }

    /**
     * 获取 top tag
     */
    public String getTopTag() {
        return CollectionUtils.getLast(tagStack);
    }

    public <N extends Page> N findFragment(String tag) {
        // The cast is unchecked, so a fragment of another type under this tag fails at the caller;
        // a null tag short-circuits to null.
        return tag == null ? null : (N) getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 获取top fragment
     */
    public <N extends Page> N getTopFragment() {
        return findFragment(getTopTag());
    }

    protected FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * 是否开启
     *
     * @param page Page
     */
    public boolean isOpened(Page page) {

        return page != null && containsTag(page.tag());
    }

    /**
     * 是否包含标签
     *
     * @param tag 标签
     */
    public boolean containsTag(String tag) {
        return openTags.contains(tag);
    }

    /**
     * 是否top
     */
    public boolean isTop(Page page) {
        return page != null && StringUtils2.isEqual(page.tag(), getTopTag());
    }

    protected Navigator notifyShown(Page page) {
        if (page != null) {
            page.onShown();
        }
        return this;
    }


    protected Navigator notifyHidden(Page page) {
        if (page != null) {
            page.onHidden();
        }
        return this;
    }

    public Navigator open(Page page, int containerId) throws DuplicateTagException {
        // A null page or a non-positive container id is ignored without error.
        if (page != null && containerId > 0) {
            // With show false, the current top is not hidden and the new fragment is added over
            // it; the tag enters the stack only when that fragment's confirmOpen runs.
            openTransaction(page, containerId, getFragmentManager().beginTransaction(), false)
                    .commitAllowingStateLoss();
        }
        return this;
    }


    /**
     * 弹出并显示
     */
    private FragmentTransaction popTo(String tag, boolean showPrevious) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Example: with stack [A, B, C, D], closing B gives index 1, so the loop removes D then C,
        // B itself is removed, and A is shown. A tag missing from the stack leaves the transaction
        // empty.
        int index = tagStack.indexOf(tag);
        if (index > -1) {
            String item;
            if (index < tagStack.size() - 1) {
                for (int i = tagStack.size() - 1; i > index; i--) {
                    item = tagStack.get(i);
                    Logger.log("navigator closing additional", item);
                    Page page = findFragment(item);
                    if (page != null) {
                        transaction.remove((Fragment) page);
                    }
                }
            }
            Logger.log("navigator closing", tag, tagStack);
            Page page = findFragment(tag);
            if (page != null) {
                transaction.remove((Fragment) page);
            }
            // True only when a page lies below the closed one; closing the bottom page shows
            // nothing.
            if (showPrevious && index - 1 > -1) {
                page = findFragment(tagStack.get(index - 1));
                showFragment(transaction, page);
            }
        }
        return transaction;
    }


    private FragmentTransaction openTransaction(Page page, int containerId,
                                                FragmentTransaction transaction, boolean show) throws DuplicateTagException {
        if (isOpened(page)) {
            throw new DuplicateTagException();
        }
        Logger.log("navigator opening", page.tag(), tagStack);
        Fragment fragment = (Fragment) page;
        if (show) {
            Page top = getTopFragment();
            hideFragment(transaction, top);
        }
        // A fragment that is already added, for example a hidden one, is shown rather than added a
        // second time.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, page.tag());
        } else {
            transaction.show(fragment);
        }
        return transaction;
    }

    private Navigator showFragment(FragmentTransaction transaction, Page page) {
        if (page != null) {
            // Show is queued only when visibility would actually change; hideFragment mirrors
            // this.
            if (!page.isVisible()) {
                transaction.show((Fragment) page);
            }
        }
        return this;
    }

    private Navigator hideFragment(FragmentTransaction transaction, Page page) {
        if (page != null) {
            if (page.isVisible()) {
                transaction.hide((Fragment) page);
            }
        }
        return this;
    }

    /**
     * 销毁
     */
    public Navigator destroy() {
        // After this, tagStack is null, so any later call that reads the stack throws
        // NullPointerException; openTags is left untouched.
        this.activity = null;
        this.tagStack.clear();
        this.tagStack = null;
        return this;
    }

    /**
     * Being an inner class, each instance is bound to a Navigator; open throws it when the page's
     * tag is already in openTags.
     */
    public class DuplicateTagException extends Exception {
        public DuplicateTagException() {
            super("Trying to open a new fragment with an existing tag. Please use another tag or use replace instead.");
        }
    }
}
