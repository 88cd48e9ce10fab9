package com.fentera.maxrian.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.fentera.maxrian.widget.dialog.LoadingDialog;

/**
 * Base of the personal-centre fragments. activity holds the host while the fragment is attached
 * (it is already set in onCreateView, and null after onDetach), loadData runs once the host
 * activity has been created, and showProgress / dismissProgressDialog work like the loading dialog
 * of BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
        // Request callbacks that arrive later check activity for null before using it.
        activity = null;
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * Shows the loading dialog, creating it on first use. Does nothing once detached.
     */
    protected void showProgress() {
        if (activity == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(activity);
            loadingDialog.setMessage("");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and drops the loading dialog, so the next showProgress creates a new one. Safe to
     * call when none is shown.
     */
    protected void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setContext(null);
            loadingDialog = null;
            // Mirrors BaseActivity.dismissLoadingDialog, which also clears the static instance.
            LoadingDialog.instance = null;
        }
    }
}
