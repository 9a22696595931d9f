/*
 * Runs the app as the launcher would, for a look by eye rather than an assertion. It boots the
 * host and, on request, sets the panel's survival reply and a panel model. It then builds
 * MainActivity and answers its runtime permission request first and its overlay request second,
 * through the activity result, and starts the service MainActivity asked for. After three seconds
 * of host time, each window is measured, laid out, placed and drawn onto a dark-grey bitmap the
 * size of the display, and its class, size and position are printed along with the latest toast.
 */
package com.pelrotro.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.renvivex.sdk.PanelServiceRule;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program as the launcher does, on a 1920x1080 display, and plays the user and the
 * device: the user grants what MainActivity asks for, the system starts FloatWindowService, and
 * then the floating windows on screen are listed and drawn into target/start-windows.png.
 * With -Dpanel=true the panel-service stand-in is installed and Build.MODEL is a panel's; the
 * panel's file survival time is -Dsurvival (seconds, default -1 = Always; 0 = Never).
 * <pre>mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dpanel=true [-Dsurvival=0]]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Start {

    @Rule
    public PanelServiceRule panel = new PanelServiceRule();

    @Test
    public void start() throws Exception {
        Application app = Host.boot();
        if (Boolean.getBoolean("panel")) {
            // The panel's file survival setting: -1 keeps files (Always), 0 forbids saving (Never).
            RespIntegerResult survival = new RespIntegerResult();
            // Integer.getInteger reads a system property and gives -1 when it is absent or not a
            // number.
            survival.result = Integer.getInteger("survival", -1);
            panel.install().putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", survival);
            // This sets a panel's model name, so the app runs as on a panel.
            ShadowBuild.setModel("IFP7550-3");
        }
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            // If no permission request was made, there is nothing to grant.
            if (asked != null) {
                // Granting in the shadow first makes later checkSelfPermission calls agree with
                // the result delivered next.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            // The queue is peeked first, because reading .intent from an empty queue's null would
            // throw.
            Intent overlay = shadowOf(main).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(main).getNextStartedActivityForResult().intent;
            if (overlay != null) {
                // Overlays are allowed before the OK result arrives, as the system would have
                // recorded the user's choice.
                ShadowSettings.setCanDrawOverlays(true);
                shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
            }
            Intent service = shadowOf(app).getNextStartedService();
            // Without a started service there are no windows to show; the finally block still
            // shuts the host down.
            if (service == null) {
                System.out.println("START: MainActivity started no service");
                return;
            }
            Host.startService(service);
            Host.idleFor(Duration.ofSeconds(3));
            printWindows(app);
        } finally {
            // Shutting down in finally means an early return or an exception still tears the host
            // down.
            Host.shutdown();
        }
    }

    private static void printWindows(Application app) throws Exception {
        List<View> windows = Host.windows();
        System.out.println("START: " + windows.size() + " window(s) on screen");
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        for (View view : windows) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // A width of 0 or less is MATCH_PARENT or WRAP_CONTENT, so the display's size becomes
            // an AT_MOST bound; a positive width is measured exactly.
            int width = params.width > 0 ? params.width : screen.widthPixels;
            int height = params.height > 0 ? params.height : screen.heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, params.width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, params.height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The window manager keeps a window inside the display.
            int x = Math.max(0, Math.min(params.x, screen.widthPixels - view.getWidth()));
            int y = Math.max(0, Math.min(params.y, screen.heightPixels - view.getHeight()));
            System.out.println("START: " + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                    + " at " + x + "," + y);
            // Save and restore undo the translate, so the next window starts again from the
            // origin.
            canvas.save();
            canvas.translate(x, y);
            view.draw(canvas);
            canvas.restore();
        }
        // Only the latest toast is printed, if any was shown.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("START: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        // The file is resolved against the working directory, and its absolute path is printed.
        File png = new File("target/start-windows.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: windows drawn to " + png);
    }
}
