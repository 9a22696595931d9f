package com.renvivex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.internal.model.ISDKService;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the panel's system for a Robolectric test: install() makes the package
 * com.renvivex.mcuservice exist and registers an {@link OpenSDKService} as binder "opensdk".
 * <pre>
 * &#64;Rule public PanelServiceRule panelRule = new PanelServiceRule();
 *
 * OpenSDKService panel = panelRule.install();             // before connecting; skip it for "no panel"
 * panel.putReply(CmdGetIP.class.getName(), ipReply);      // fill the reply table first
 * panel.putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", intReply);
 * SdkConnector.connect(context);                          // or OpenSDK.getInstance().connect(...)
 * shadowOf(Looper.getMainLooper()).idle();                // runs the OnSdkConnected callbacks
 * panel.getRequests();                                    // what the SDK sent
 * panel.fireEvent(event); shadowOf(Looper.getMainLooper()).idle();   // delivers an OSEvent
 * </pre>
 * OpenSDK is a process-wide singleton that Robolectric keeps from test to test, so after a test
 * that installed the panel the rule disconnects it while the package is still installed. Each test
 * starts with a new event bus, as a new process does; the panel's callbacks live with it.
 */
public class PanelServiceRule extends ExternalResource {

    private OpenSDKService mService;

    @Override
    protected void before() {
        ReflectionHelpers.setStaticField(OsEventBus.class, "sInstance", null);
    }

    public OpenSDKService install() {
        PackageInfo info = new PackageInfo();
        info.packageName = OpenSDKService.PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OpenSDKService.PACKAGE_NAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        mService = new OpenSDKService();
        ShadowServiceManager.addBinderService(OpenSDKService.SERVICE_NAME, ISDKService.class, mService);
        return mService;
    }

    @Override
    protected void after() {
        if (mService != null) {
            OpenSDK.getInstance().disconnect();
        }
    }
}
