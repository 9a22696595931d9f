/*
 * Tests OpenSDK's connection, command and event paths, with and without the panel binder that
 * PanelServiceRule installs. Without the panel, connect calls back at once, sendCommand reports
 * SDK_NOT_CONNECTED, and postCommand still answers with SUCCESS. With the panel, connect binds and
 * its callback waits for the main looper, and replies come from the panel's table, keyed by
 * command class name and optionally a type string. The tests also cover rebinding for a given user
 * after the binder dies, and OsEventBus delivery to @OnEventOfOS subscribers on the main thread.
 */
package com.renvivex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserHandle;

import com.alibaba.fastjson.JSON;
import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.command.configure.SDKConfigureType;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.system.CmdUpgradeTouch;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.util.ParseUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenSDKTest {

    @Rule
    public PanelServiceRule panelRule = new PanelServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton that is shared between tests; the rule's after() disconnects it
     * when a test installed the panel.
     */
    private final OpenSDK sdk = OpenSDK.getInstance();

    @Test
    public void withoutPanelConnectCallsBackAtOnceAndCommandsFail() {
        // An array so the lambda can set the flag.
        boolean[] connected = {false};
        sdk.connect(context, () -> connected[0] = true);
        // Without the panel, the callback runs inside connect itself, with no looper idle needed.
        assertTrue(connected[0]);
        assertFalse(sdk.isConnected());

        SDKResponse response = sdk.sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_FILE_SURVIVAL_TIME));
        assertEquals(SDKResponse.Status.SDK_NOT_CONNECTED, response.getStatus());
        // a posted command gets a void result at once (e.g. resetSystem)
        List<SDKResponse> replies = new ArrayList<>();
        // postCommand returns true and calls back synchronously even though nothing is connected.
        assertTrue(sdk.postCommand(new CmdUpgradeTouch("/x"), replies::add));
        assertEquals(SDKResponse.Status.SUCCESS, replies.get(0).getStatus());
    }

    @Test
    public void withPanelConnectBindsAndRequestsAreAnsweredFromTable() {
        OpenSDKService panel = panelRule.install();
        RespIntegerResult survival = new RespIntegerResult();
        survival.result = 3600;
        // This reply is keyed by class name plus the type string, so only a GET_FILE_SURVIVAL_TIME
        // configure request gets it.
        panel.putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", survival);
        RespBooleanResult upgraded = new RespBooleanResult();
        upgraded.setResult(true);
        panel.putReply(CmdUpgradeTouch.class.getName(), upgraded);

        boolean[] connected = {false};
        sdk.connect(context, () -> connected[0] = true);
        // Once the panel is installed, connect is already connected on return, but the callback is
        // posted: it is still false here and true only after idle().
        assertTrue(sdk.isConnected());
        assertFalse(connected[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);

        SDKResponse response = sdk.sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_FILE_SURVIVAL_TIME));
        // decodeIntResponse reads the 3600 stored in the RespIntegerResult.
        assertEquals(3600, ParseUtil.decodeIntResponse(response));
        // CmdSetScreenStatus has no entry in the table, yet its status is still SUCCESS.
        assertEquals(SDKResponse.Status.SUCCESS, sdk.sendCommand(new CmdSetScreenStatus(false)).getStatus());
        List<SDKResponse> replies = new ArrayList<>();
        assertTrue(sdk.postCommand(new CmdUpgradeTouch("/sdcard/touch.bin", true, false), replies::add));
        assertTrue(ParseUtil.decodeBooleanResponse(replies.get(0)));

        List<SDKRequest> requests = panel.getRequests();
        // Three commands give three requests, in send order.
        assertEquals(3, requests.size());
        assertEquals(CmdConfigure.class.getName(), requests.get(0).getRequestName());
        // The second request is the screen-status command, whose argument false arrives as
        // on:false.
        assertFalse(JSON.parseObject(requests.get(1).getParamsJson()).getBoolean("on"));
        assertEquals("/sdcard/touch.bin", JSON.parseObject(requests.get(2).getParamsJson()).getString("path"));
    }

    /** A subscriber like FloatWindowService's: no thread mode given, so MAIN. */
    public static class SourceSubscriber {
        /**
         * The subscriber records each event and the looper it ran on, so the test can check the
         * delivery thread.
         */
        final List<OSEvent.SourceChanged> events = new ArrayList<>();
        final List<Looper> loopers = new ArrayList<>();

        @OnEventOfOS
        public void onSourceChanged(OSEvent.SourceChanged event) {
            events.add(event);
            loopers.add(Looper.myLooper());
        }
    }

    @Test
    public void connectAsUserBindsForThatUserAgainAfterTheServiceDied() {
        panelRule.install();
        sdk.connectAsUser(context, UserHandle.of(10));
        shadowOf(Looper.getMainLooper()).idle();
        // The token carries the package name and user id 10, for example "token:<package>:10".
        assertEquals("token:" + context.getPackageName() + ":10", ReflectionHelpers.getField(sdk, "mToken"));

        // The panel's service process dies; the system tells the SDK, which binds again.
        ((IBinder.DeathRecipient) ReflectionHelpers.getField(sdk, "mDeathRecipient")).binderDied();
        // binderDied is taken from the SDK's field by reflection and called the way the system
        // would call it; idle() then runs the rebind.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.isConnected());
        // After the rebind the token still names user 10, so the reconnection kept the user.
        assertEquals("token:" + context.getPackageName() + ":10", ReflectionHelpers.getField(sdk, "mToken"));
    }

    @Test
    public void sourceChangedReachesSubscriberOnMainThreadUntilUnregistered() {
        OpenSDKService panel = panelRule.install();
        sdk.connect(context);
        shadowOf(Looper.getMainLooper()).idle();
        SourceSubscriber subscriber = new SourceSubscriber();
        SourceSubscriber other = new SourceSubscriber();
        // Two subscribers, so that unregistering one can be shown to leave the other receiving
        // events.
        OsEventBus.getInstance().register(subscriber);
        OsEventBus.getInstance().register(other);

        OSEvent.SourceChanged event = new OSEvent.SourceChanged();
        event.sourceItem = SDKSourceItem.HDMI1;
        panel.fireEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
        assertEquals(SDKSourceItem.HDMI1, subscriber.events.get(0).sourceItem);
        // Delivery happens on the main looper even though fireEvent is called from the test.
        assertSame(Looper.getMainLooper(), subscriber.loopers.get(0));
        assertEquals(1, other.events.size());

        OsEventBus.getInstance().unregister(subscriber);
        // The same event is fired again after unregistering: only the other subscriber's count
        // grows.
        panel.fireEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
        assertEquals(2, other.events.size());
        OsEventBus.getInstance().unregister(other);
    }
}
