/*
 * Relays a system request for two singletons and hands the answer back to the one that asked.
 * onCreate reads the extras "request_from", "permissions" and "request_code". For AppUpdateChecker
 * it asks for runtime permissions; for ScreenRecorder it launches the screen-capture consent
 * screen built from the recorder's MediaProjectionManager. The results come back through
 * onActivityResult or onRequestPermissionsResult, which pick the target singleton by the stored
 * requestFrom. When no request can be launched, the activity finishes at once.
 */
package com.pelrotro.screenrecorder;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pelrotro.screenrecorder.helper.AppUpdateChecker;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;

public class GetPermissionActivity extends AppCompatActivity {
    private static final String TAG = GetPermissionActivity.class.getSimpleName();
    /**
     * Set only in onCreate, before any request is launched, so both result callbacks see the
     * caller that started the round.
     */
    private String requestFrom;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestFrom.equals(AppUpdateChecker.class.getSimpleName()) ){
            AppUpdateChecker.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }else if( requestFrom.equals(ScreenRecorder.class.getSimpleName()) ){
            ScreenRecorder.getInstance().onProjectionResult(resultCode, data);
        }
        // Finishes after forwarding, so each launch of this activity serves one request and one
        // result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_permission);
        Bundle bundle = getIntent().getExtras();
        if( bundle != null ){
            requestFrom = bundle.getString("request_from");
            String[] permissions = bundle.getStringArray("permissions");
            // Bundle.getInt returns 0 when the key is absent.
            int requestCode = bundle.getInt("request_code");
            if( requestFrom.equals(AppUpdateChecker.class.getSimpleName()) ) {
                if( permissions != null ) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                    // Returning keeps the activity open to receive the permission result; a null
                    // array falls through to finish below.
                    return;
                }
            }else if( requestFrom.equals(ScreenRecorder.class.getSimpleName()) ){
                MediaProjectionManager manager = ScreenRecorder.getInstance().getProjectionManager();
                if( manager != null ){
                    startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
                    // Same here: a null manager, an unknown caller or missing extras all reach the
                    // finish() below instead.
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestFrom.equals(AppUpdateChecker.class.getSimpleName()) ){
            AppUpdateChecker.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
