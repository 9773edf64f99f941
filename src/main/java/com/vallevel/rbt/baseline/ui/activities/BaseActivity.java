package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the screens that use the event bus, the progress indicator and runtime permissions. A
 * screen with @Subscribe methods receives events while it exists; each start runs
 * onStartRefresh, which by default runs the screen's network task.
 */
public abstract class BaseActivity extends ActivityVisibility {

    private static final int PERMISSION_REQUEST = 200;

    protected BaselineApp mApplication;
    protected PermissionCallback mPermissionInterface;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaselineApp) getApplication();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A screen without @Subscribe methods gets no events.
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartRefresh();
    }

    @Override
    protected void onDestroy() {
        dismissProgressSearch();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onStartRefresh() {
        startNetworkTask();
    }

    /**
     * Loads what the screen shows from the store; a screen with nothing to load keeps this.
     */
    protected void startNetworkTask() {
    }

    /**
     * Shows the screen's toolbar (R.id.tool_bar) with a title and a back arrow that closes the
     * screen.
     */
    protected void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProgressSearch(Activity activity, boolean cancelable) {
        dismissProgressSearch();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressSearch() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void hideSoftKeyBoard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Calls back at once when every permission is held; otherwise asks for the missing ones and
     * calls back with the answer.
     */
    public void isPermitted(Activity activity, String[] permissions, PermissionCallback callback, boolean request, String rationale) {
        mPermissionInterface = callback;
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else if (request) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST);
        } else {
            callback.onPermissionDenied();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && mPermissionInterface != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mPermissionInterface.onPermissionGranted();
            } else {
                mPermissionInterface.onPermissionDenied();
            }
        }
    }

    public void showAlertPermissionNotGranted() {
        MessageUtils.showMessage(this, getString(R.string.no_permission_error), true);
    }
}
