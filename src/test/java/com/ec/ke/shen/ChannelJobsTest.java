/*
 * Robolectric tests of how ChannelFacade loads the channel named by EC_DELEGATE and forwards work
 * to it. They cover type and version, lifecycle callbacks, login, missing orders, game data,
 * custom params, quitting with and without the exit box, and the block dialog. LocalChannel
 * records each call it receives in its calls list, and the tests compare that list in order.
 * BareChannel inherits everything but declares nothing, so any call the facade probes for is
 * skipped. Dialogs are found through ShadowAlertDialog, and the main looper is idled after each
 * click.
 */
package com.ec.ke.shen;

import static com.ec.ke.shen.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.ec.stub.LocalChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * The class name used as the EC_DELEGATE value; BackEndJobsTest uses it too.
     */
    static final String CHANNEL = LocalChannel.class.getName();

    /** A channel that declares none of the optional methods. */
    public static class BareChannel extends LocalChannel {
    }

    /**
     * A fresh recorder per test instance, so results from one test never leak into another.
     */
    private final TestSupport.Rec rec = new TestSupport.Rec();

    /**
     * Returns the delegate from the most recent start, so it must be called after start.
     */
    static LocalChannel channel() {
        return (LocalChannel) ChannelFacade.getDelegate();
    }

    /**
     * The latest dialog must still be showing. The looper is idled afterwards so work posted by
     * the click listener finishes before the caller asserts.
     */
    private static void click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelTypeVersionAndDelegate() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        assertEquals("local", ChannelFacade.getChannelType(activity));
        assertEquals("1.0", ChannelFacade.getChannelVersion(activity));
        assertTrue(ChannelFacade.getDelegate() instanceof LocalChannel);
    }

    @Test
    public void withoutALoadableChannelTheChannelCallsFail() throws Exception {
        // null means no EC_DELEGATE at all; the other value names a class that cannot be loaded.
        // Both give empty strings and a null delegate rather than throwing.
        for (String delegate : new String[]{null, "com.example.NoSuchChannel"}) {
            Activity activity = delegate == null ? start() : start("EC_DELEGATE", delegate);
            assertEquals("", ChannelFacade.getChannelType(activity));
            assertEquals("", ChannelFacade.getChannelVersion(activity));
            assertNull(ChannelFacade.getDelegate());
        }
        Activity activity = start();
        ChannelFacade.login(activity, rec);
        ChannelFacade.checkMissingOrders(activity, rec);
        // Both calls fail synchronously. checkMissingOrders puts its own name in front of the
        // message.
        assertEquals(Arrays.asList("failure Channel SDK adapter does not exist.",
                "failure checkMissingOrders: Channel SDK adapter does not exist."), rec.got);
    }

    @Test
    public void lifecycleIsForwardedToTheChannel() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        Application app = activity.getApplication();
        Configuration config = new Configuration();
        ChannelFacade.attachBaseContext(app);
        ChannelFacade.onApplicationCreate(app);
        ChannelFacade.onMainActivityCreate(activity);
        ChannelFacade.onStart(activity);
        ChannelFacade.onRestart(activity);
        ChannelFacade.onResume(activity);
        ChannelFacade.onPause(activity);
        ChannelFacade.onStop(activity);
        ChannelFacade.onDestroy(activity);
        // The request code reaches the channel's record, as 7 here and 8 for the permissions
        // result below.
        ChannelFacade.forwardActivityResult(activity, 7, Activity.RESULT_OK, null);
        ChannelFacade.forwardRequestPermissionsResult(activity, 8, new String[0], new int[0]);
        ChannelFacade.forwardNewIntent(activity, new Intent());
        ChannelFacade.forwardConfigurationChanged(activity, config);
        ChannelFacade.forwardApplicationConfigurationChanged(app, config);
        ChannelFacade.onApplicationLowMemory(app);
        ChannelFacade.onApplicationTerminate(app);
        // Each facade call produces exactly one channel call, in the same order the facade was
        // called.
        assertEquals(Arrays.asList("attachBaseContext", "onApplicationCreate", "onMainActivityCreate", "onStart",
                "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onActivityResult 7",
                "onRequestPermissionsResult 8", "onNewIntent", "onConfigurationChanged",
                "onApplicationConfigurationChanged", "onApplicationLowMemory", "onApplicationTerminate"), channel().calls);
    }

    @Test
    public void probedCallsSkipAChannelThatDoesNotDeclareThem() throws Exception {
        // BareChannel lacks the four probed methods, so only onResume, which is forwarded without
        // a probe, is recorded.
        Activity activity = start("EC_DELEGATE", BareChannel.class.getName());
        ChannelFacade.forwardConfigurationChanged(activity, new Configuration());
        // An activity can be passed where an application is taken; the probe still applies.
        ChannelFacade.forwardApplicationConfigurationChanged(activity, new Configuration());
        ChannelFacade.onApplicationLowMemory(activity);
        ChannelFacade.onApplicationTerminate(activity);
        ChannelFacade.onResume(activity);
        assertEquals(Collections.singletonList("onResume"), channel().calls);
    }

    @Test
    public void loginAnswersTheChannelsUser() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ChannelFacade.login(activity, rec);
        // LocalChannel's user id is "local-" followed by the package name.
        assertEquals("user local-" + activity.getPackageName(), rec.next());
    }

    @Test
    public void missingOrdersComeFromTheChannel() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ChannelFacade.checkMissingOrders(activity, rec);
        // LocalChannel has no missing orders and reports that as a failure.
        assertEquals("failure no missing orders", rec.next());
    }

    @Test
    public void gameDataLevelAndJumpsReachTheChannel() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ChannelFacade.reportUserGameInfoData(activity, Collections.singletonMap("roleLevel", 12));
        ChannelFacade.jumpSpecialArea(activity);
        ChannelFacade.jumpToComment(activity);
        ChannelFacade.setViewLevel(3);
        // Lets queued main-thread work finish before the calls list is read.
        TestSupport.settle();
        assertEquals(Arrays.asList("reportUserGameInfoData {roleLevel=12}", "jumpSpecialArea", "jumpToComment"), channel().calls);
        // setViewLevel goes nowhere near the channel; it only stores the level in
        // ViewLevelTracker.
        assertEquals(3, ViewLevelTracker.viewLevel);
    }

    @Test
    public void customParamsComeFromTheManifest() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL, "EC_CUSTOM_PARAMS", "{\"server\":\"asia\",\"vip\":2}");
        // getChannelType is called first so the facade reads EC_CUSTOM_PARAMS before
        // getCustomParams is checked.
        ChannelFacade.getChannelType(activity);
        assertEquals("asia", ChannelFacade.getCustomParams().optString("server"));
        assertEquals(2, ChannelFacade.getCustomParams().optInt("vip"));
        start();
        ChannelFacade.getChannelType(activity);
        // After a start without the key, the params are empty (length 0) and none of the earlier
        // values remain.
        assertEquals(0, ChannelFacade.getCustomParams().length());
    }

    @Test
    public void quitGoesThroughTheChannel() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ChannelFacade.quit(activity, rec);
        assertEquals("quit", rec.next());
        assertEquals(Collections.singletonList("quit"), channel().calls);
        // Without the exit box, quit goes straight to the channel and no dialog is ever created.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void quitWithTheExitBoxWaitsForTheUser() throws Exception {
        // The exit-box flag is given as the boolean true, not as text.
        Activity activity = start("EC_DELEGATE", CHANNEL, "EC_USE_EXIT_BOX", true);
        ChannelFacade.quit(activity, rec);
        TestSupport.settle();
        // Nothing is reported while the dialog waits. The negative button reports "cancel"; the
        // positive one goes on to quit.
        assertTrue(rec.got.isEmpty());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList("cancel"), rec.got);
        ChannelFacade.quit(activity, rec);
        TestSupport.settle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("cancel", "quit"), rec.got);
    }

    @Test
    public void quitWithoutAChannelFollowsTheExitBoxSetting() throws Exception {
        // With no channel, quit still reports "quit", and EC_USE_EXIT_BOX still decides whether
        // the dialog appears first.
        ChannelFacade.quit(start(), rec);
        assertEquals("quit", rec.next());
        ChannelFacade.quit(start("EC_USE_EXIT_BOX", true), rec);
        TestSupport.settle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("quit", "quit"), rec.got);
    }

    @Test
    public void blockDialogShowsOverTheMainActivity() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        // Before onMainActivityCreate the facade has no activity to show over, so nothing appears.
        ChannelFacade.showClDialog();
        assertFalse(ChannelFacade.isBlockShown());
        ChannelFacade.onMainActivityCreate(activity);
        ChannelFacade.showClDialog();
        TestSupport.settle();
        assertTrue(ChannelFacade.isBlockShown());
    }
}
