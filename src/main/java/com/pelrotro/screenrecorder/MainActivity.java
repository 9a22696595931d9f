/*
 * Launcher that walks the user through the steps needed before the floating recorder service can
 * run, and then gets out of the way. If FloatWindowService is already running, onCreate just
 * closes. Otherwise checkPermissions leads either to a rationale dialog or to a runtime request,
 * and onRequestPermissionsResult moves on to requestOverlayPermission. That opens the overlay
 * settings screen, and onActivityResult reads the grant back before startFloatWindowService starts
 * the service. A denial or a missing grant at any step finishes the activity without starting the
 * service.
 */
package com.pelrotro.screenrecorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelrotro.screenrecorder.helper.ActivityInitializer;
import com.pelrotro.screenrecorder.service.FloatWindowService;

public class MainActivity extends AppCompatActivity{
    /**
     * Request codes keep the two flows apart: this one is checked in onRequestPermissionsResult,
     * the overlay one in onActivityResult.
     */
    private final int PERMISSION_REQUEST_CODE = 100;
    private final int OVERLAY_REQUEST_CODE = 10;
    /**
     * These are the same three permissions that checkPermissions tests one by one.
     */
    private final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @SuppressLint("ObsoleteSdkInt")
    private void requestOverlayPermission(){
        // Below API 23 overlay access needs no runtime grant, so the flow goes straight to the
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // A "package:" URI opens the overlay settings page for this app only.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        }
        else{
            startFloatWindowService();
        }
    }

    private void checkPermissions(){
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted; for example, one denial gives -1 and three give -3.
        if( (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                != PackageManager.PERMISSION_GRANTED ){
            // The rationale flag is true after an earlier denial, so the user sees the explanation
            // dialog before the system prompt comes up again.
            if(   (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) ) {
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.ask_permission))
                        .setPositiveButton("OK", (DialogInterface dialog, int which) -> {  requestStoragePermissions(dialog, which); })
                        .setNegativeButton("No", (DialogInterface dialog, int which) -> { exitOnDeny( dialog, which); })
                        .show();
            }
            else{
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            }
        }
        else{
            requestOverlayPermission();
        }
    }

    private void requestStoragePermissions(DialogInterface dialog, int which){
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private void exitOnDeny(DialogInterface dialog, int which){
        finish();
    }

    /**
     * ContextCompat uses startForegroundService on API 26 and later and startService before that.
     * The activity then closes because its part is done.
     */
    private void startFloatWindowService() {
        ContextCompat.startForegroundService(this, new Intent(this, FloatWindowService.class));
        finish();
    }

    /**
     * Matches running services by fully qualified class name against FloatWindowService.
     */
    public boolean isServiceRunning() {
        String targetClz = FloatWindowService.class.getName();
        for( ActivityManager.RunningServiceInfo runningService : ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE) ) {
            if( runningService.service.getClassName().equals(targetClz) ){
                return true;
            }
        }
        return false;
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grant is read back from Settings rather than from resultCode.
        if( requestCode == OVERLAY_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if( Settings.canDrawOverlays(this) ){
                startFloatWindowService();
            }
        }
        // Finishes whether or not the grant was given; a denial ends the flow here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the whole setup when the service already runs, so the flow never starts a second
        // service.
        if( isServiceRunning() ){
            finish();
            return;
        }
        // The theme is applied before setContentView so the layout inflates with it.
        this.setTheme(R.style.EduTheme);
        setContentView(R.layout.activity_main);
        ActivityInitializer.initialize(this);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The parameter hides the field of the same name. An interrupted request arrives with
        // empty arrays; it has length 0 and still counts as done, so the all-granted check also
        // asks that every entry be granted.
        if( requestCode == PERMISSION_REQUEST_CODE && grantResults.length == permissions.length ){
            boolean allGranted = true;
            for( int grantResult: grantResults ){
                if (grantResult != PackageManager.PERMISSION_GRANTED){
                    allGranted = false;
                    break;
                }
            }
            if( allGranted ){
                // Only a full grant continues to the overlay step; a partial or denied result
                // falls through to finish().
                requestOverlayPermission();
                return;
            }
        }
        finish();
    }
}
