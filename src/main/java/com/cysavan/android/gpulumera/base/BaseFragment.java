/*
 * Routes every click from a view that has this fragment as its listener into one hook,
 * onViewClicked, which does nothing unless a subclass overrides it.
 */
package com.cysavan.android.gpulumera.base;

import android.app.Fragment;
import android.view.View;

/**
 * Fragment base that is the click listener of its own views and hands each click to onViewClicked.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    protected void onViewClicked(View v) {
    }
}
