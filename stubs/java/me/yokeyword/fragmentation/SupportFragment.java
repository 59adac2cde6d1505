/*
 * Replacement of the Fragmentation library's SupportFragment (me.yokeyword.fragmentation is not
 * served by Maven Central): a support Fragment with the lazy first fill and start/pop the app
 * calls.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
    private boolean mLazyInited;
    private Bundle mSavedInstanceState;

    /**
     * Called once per view, when the fragment is first visible: not hidden, user-visible (pager page) and
     * within visible parents.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Opens toFragment in this fragment's container, hiding this one, on the back stack.
     */
    public void start(SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        dispatchLazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a new view is filled again when first visible
        mLazyInited = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchLazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchLazyInit();
        }
    }

    private void dispatchLazyInit() {
        if (getView() == null || !isVisibleNow()) {
            return;
        }
        if (!mLazyInited) {
            mLazyInited = true;
            onLazyInitView(mSavedInstanceState);
        }
        // children of a parent that has just become visible
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).dispatchLazyInit();
            }
        }
    }

    private boolean isVisibleNow() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }
}
