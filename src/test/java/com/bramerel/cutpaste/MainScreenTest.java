/*
 * Robolectric tests for the launcher screen: its start-up views, the dialog shown on Back in its
 * rating and exit forms, the promo web view's link handling, and the release of views on destroy.
 * Rating state lives in the app's private preferences under the boolean rated, and connectivity
 * comes from the shadowed ConnectivityManager, so tests set both before launching or pressing
 * Back.
 */
package com.bramerel.cutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts the manifest's launcher activity with the launcher's intent, up to resumed. */
    static ActivityController<ImageSelector> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the launcher intent also checks that the manifest routes it to
        // ImageSelector.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ImageSelector.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(ImageSelector.class, intent).setup();
    }

    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The label is the failure message, so a click that matches no view, or several, names its
        // label.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
    }

    private static Dialog pressBack(Activity activity) {
        // Only the key-down event is dispatched, and the dialog must be showing right after it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
    }

    private static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void startShowsButtonsBannerAndBuildsExitDialog() {
        ImageSelector activity = launch().get();
        assertNotNull(activity.findViewById(R.id.activity_main_parent));
        assertTrue(activity.findViewById(R.id.adview1) instanceof AdView);
        ArrayList<View> buttons = new ArrayList<>();
        // Both searches add to one list, so a size of two means one view for each label.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Camera", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Gallery", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, buttons.size());
        // messageView is already set at start-up, before any Back press.
        assertNotNull(activity.messageView);
    }

    @Test
    public void backOnlineNotRatedAsksForRating() {
        ImageSelector activity = launch().get();
        Dialog dialog = pressBack(activity);
        assertEquals("If you enjoy this app, please help rate.Thanks :) ?", message(dialog));
        // Done on the rating prompt records rated = true, opens the store listing and finishes the
        // activity.
        dialog.findViewById(R.id.dialog_exit_done).performClick();
        assertTrue(activity.getSharedPreferences("com.bramerel.cutpaste", Context.MODE_PRIVATE)
                .getBoolean("rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bramerel.cutpaste", store.getDataString());
        assertTrue(activity.isFinishing());

        ImageSelector second = launch().get();
        // The flag is cleared after this launch and before Back. Close in that case is expected to
        // finish the activity, unlike close on the exit prompt below.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bramerel.cutpaste",
                Context.MODE_PRIVATE).edit().putBoolean("rated", false).commit();
        pressBack(second).findViewById(R.id.dialog_exit_close).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backWhenRatedOrOfflineAsksToExit() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bramerel.cutpaste",
                Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
        ImageSelector rated = launch().get();
        Dialog dialog = pressBack(rated);
        assertEquals("Do you want to exit ?", message(dialog));
        dialog.findViewById(R.id.dialog_exit_close).performClick();
        // On the exit prompt, close only dismisses the dialog and the activity keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(rated.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("com.bramerel.cutpaste",
                Context.MODE_PRIVATE).edit().putBoolean("rated", false).commit();
        // Offline is set before launching, and with rated false the exit prompt still shows
        // instead of the rating one.
        setOffline();
        ImageSelector offline = launch().get();
        dialog = pressBack(offline);
        assertEquals("Do you want to exit ?", message(dialog));
        dialog.findViewById(R.id.dialog_exit_done).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void promoLinksOpenOutsideOrToastWhenOffline() {
        ImageSelector activity = launch().get();
        WebView webView = pressBack(activity).findViewById(R.id.webViewDialog);
        assertEquals(View.VISIBLE, webView.getVisibility());
        String promo = shadowOf(webView).getLastLoadedUrl();
        // Returning true means the web view does not load the link itself. It opens through an
        // outside ACTION_VIEW intent, and the promo page stays loaded.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://www.apps.example/other.html"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.apps.example/other.html", link.getDataString());
        assertEquals(promo, shadowOf(webView).getLastLoadedUrl());

        setOffline();
        // Offline, the same call shows a toast and starts nothing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.apps.example/x");
        assertEquals("NO DATA AVAILABLE", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseResumeAndDestroyReleaseTheViews() {
        ActivityController<ImageSelector> controller = launch();
        ViewGroup root = controller.get().findViewById(R.id.activity_main_parent);
        // Runs through pause, resume again, then stop and destroy; the root must end with no
        // children.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, root.getChildCount());
    }
}
