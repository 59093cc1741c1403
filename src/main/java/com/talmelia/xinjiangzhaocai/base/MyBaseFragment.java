/*
 * Lets fragments supply a layout id and three set-up hooks, and keeps the inflated view so the
 * hooks run only for the first view. The root view is cached in a field, so bound views and state
 * built in initData survive when the fragment's view is destroyed and recreated, for example in a
 * pager. context is the one received in onAttach.
 */
package com.talmelia.xinjiangzhaocai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. The layout from inflaterRootView() is inflated and bound once;
 * then initUI, initData and addListeners run in that order. A recreated view reuses the root.
 */
public abstract class MyBaseFragment extends Fragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context context;
    protected View rootView;

    public abstract int inflaterRootView();

    public void initUI() {
    }

    public abstract void initData();

    public abstract void addListeners();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the cached root may still sit in its old container; it is removed first,
        // because a view that already has a parent cannot be added again.
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(inflaterRootView(), container, false);
        ButterKnife.bind(this, rootView);
        initUI();
        initData();
        addListeners();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Returns null before the first onCreateView. The cast is unchecked, so a wrong T fails
        // with ClassCastException in the caller.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
