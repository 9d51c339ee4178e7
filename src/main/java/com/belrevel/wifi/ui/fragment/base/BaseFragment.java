/*
 * Base of the fragments: keeps the host activity, inflates the layout given by getLayoutRes and
 * binds annotated view fields once the view exists, then unbinds them when the view is destroyed.
 */
package com.belrevel.wifi.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Root of all fragments: inflates getLayoutRes() and binds the @BindView fields before the
 * subclasses' onViewCreated continues.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    private Unbinder mUnbinder;

    public abstract int getLayoutRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast directly, so the host must be an Activity or this throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must call super.onViewCreated first, because their bound fields are null
        // until this line runs.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is null if onViewCreated never ran, and is cleared so that unbind is not
        // called twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
