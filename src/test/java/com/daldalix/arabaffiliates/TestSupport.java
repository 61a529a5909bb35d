package com.daldalix.arabaffiliates;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in, started once on a free loopback port, and what the tests do with the
 * app's views: wait for answers that come back through the main looper, read the latest dialog
 * or snackbar, click a drawer entry.
 */
public final class TestSupport {
    private static BackendServer server;

    public static synchronized String startBackend() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("api.base.url", server.getBaseUrl());
        return server.getBaseUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /**
     * The latest dialog, once it is showing and is a MaterialDialog with the given content.
     */
    public static MaterialDialog waitForDialog(String content) {
        waitFor("dialog '" + content + "'", () -> dialogContent().equals(content));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static String dialogContent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing()
                || ((MaterialDialog) dialog).getContentView() == null) {
            return "";
        }
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    public static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    /**
     * The text of the snackbar shown in the activity, or "".
     */
    public static String snackbarText(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    public static void clickDrawerItem(Activity activity, String name) {
        DrawerLayout drawerLayout = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = find(items.getChildAt(i), com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (label != null && label.getText().toString().equals(name)) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no drawer item " + name);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        if (view.getId() == id) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
