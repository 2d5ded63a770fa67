package com.android.lib_vpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

/**
 * Asks the system for VPN permission on behalf of a caller that is not an activity. It shows
 * nothing itself: it launches the system's permission intent, answers the caller's callback with
 * the result and finishes.
 */
public final class VpnPrepareActivity extends Activity {

    private static final String EXTRA_REQUEST_ID = "com.android.lib_vpn.extra.REQUEST_ID";
    private static final String EXTRA_PERMISSION_INTENT = "com.android.lib_vpn.extra.PERMISSION_INTENT";
    private static final int REQUEST_CODE_PREPARE = 1;

    // Callbacks cannot travel in an intent, so each waits here under the id its intent carries.
    private static final SparseArray<OnVpnPrepareCallback> callbacks = new SparseArray<>();
    private static int lastRequestId;

    /**
     * Answers at once with onVpnPrepared when the app already holds the permission; otherwise
     * starts this activity to ask for it and answers from the user's choice.
     */
    public static void prepare(@NonNull Context context, @NonNull OnVpnPrepareCallback callback) {
        Intent permissionIntent = VpnService.prepare(context);
        if (permissionIntent == null) {
            callback.onVpnPrepared();
            return;
        }
        int requestId = ++lastRequestId;
        callbacks.put(requestId, callback);
        Intent intent = new Intent(context, VpnPrepareActivity.class)
                .putExtra(EXTRA_REQUEST_ID, requestId)
                .putExtra(EXTRA_PERMISSION_INTENT, permissionIntent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the permission request is still pending; its result comes here.
        if (savedInstanceState == null) {
            Intent permissionIntent = getIntent().getParcelableExtra(EXTRA_PERMISSION_INTENT);
            if (permissionIntent == null) {
                answer(false);
                return;
            }
            try {
                startActivityForResult(permissionIntent, REQUEST_CODE_PREPARE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                answer(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREPARE) {
            answer(resultCode == RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        // Finished without a result (e.g. the task was removed): the caller still hears an answer.
        if (isFinishing()) {
            answer(false);
        }
        super.onDestroy();
    }

    /**
     * Answers the waiting callback once, then finishes.
     */
    private void answer(boolean prepared) {
        int requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        OnVpnPrepareCallback callback = callbacks.get(requestId);
        callbacks.remove(requestId);
        if (callback != null) {
            if (prepared) {
                callback.onVpnPrepared();
            } else {
                callback.onVpnInterrupted();
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }
}
