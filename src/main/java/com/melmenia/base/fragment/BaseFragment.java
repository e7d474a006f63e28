/*
 * Base fragment. onCreateView inflates getContentResId() and passes the root to initView(root).
 * Values for the next screen go in one lazily created BaseParams, sent under the same "parames"
 * key that SuperActivity reads.
 */
package com.melmenia.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmenia.base.base.BaseParams;

/**
 * 所有 Fragment 的基类：布局由 getContentResId() 给出，initView(View) 里找控件。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private BaseParams params;

    protected abstract int getContentResId();

    protected abstract void initView(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 means a fragment with no UI. initView is then never called.
        if (getContentResId() == 0) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getContentResId(), container, false);
        initView(root);
        return root;
    }

    /**
     * Empty default, so only subclasses that register themselves as a click listener need to
     * override it.
     */
    @Override
    public void onClick(View v) {
    }

    /** 要传给下一个界面的参数 */
    public BaseParams setParams() {
        if (params == null) {
            params = new BaseParams();
        }
        return params;
    }

    /** 带参数打开界面（所在界面保留） */
    public void startActivity(Class<?> cls) {
        // Goes through Fragment.startActivity(Intent). The host activity stays open.
        startActivity(new Intent(getActivity(), cls).putExtra("parames", setParams()));
    }

    public void startActivityNoFinish(Class<?> cls) {
        // Behaves the same as startActivity(cls). Neither method finishes the host.
        startActivity(cls);
    }

    /** support-v4 r7 的 Fragment 没有 getContext() */
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }
}
