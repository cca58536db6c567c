/*
 * Base fragment that keeps the attached activity as mContext and shows error toasts only while
 * attached, skipping them once getActivity returns null.
 */
package com.quarolio.golfer.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Fragment 基类
 */
public class AppBaseFragment extends Fragment {

    protected Context mContext;
    protected ProgressBar mProgressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Returns the live activity, so it is null before attach and after detach, whereas mContext is
     * never cleared.
     */
    public Context getContext() {
        return getActivity();
    }

    protected void showErrorMsg(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
