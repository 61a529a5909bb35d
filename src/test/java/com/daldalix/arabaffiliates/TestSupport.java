package com.daldalix.arabaffiliates;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.tarek360.photopicker.PhotoPickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in, started once on a free loopback port, and what the tests do with the
 * app's views: wait for answers that come back through the main looper, read the latest dialog
 * or snackbar, click a drawer entry.
 */
public final class TestSupport {
    private static BackendServer server;

    /**
     * Also re-enables ButterKnife's clicks: its debounce is one static flag, and a re-enable that a
     * previous test left queued on the main looper never ran.
     */
    public static synchronized String startBackend() throws Exception {
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("api.base.url", server.getBaseUrl());
        return server.getBaseUrl();
    }

    public static BackendServer server() {
        return server;
    }

    /**
     * Registers a new user through the app's own client, logs in and stores the session under the
     * keys the app uses. Answers the user's email; the password is "password1".
     */
    public static String signIn(String fullName) {
        User user = new User();
        user.setFullName(fullName);
        user.setJobTitle("Growth Lead");
        user.setCompany("Acme");
        user.setEmail("user-" + UUID.randomUUID() + "@example.com");
        user.setPassword("password1");
        ServiceGenerator.getLoginClient().registerRx(user).toBlocking().first();
        LoginResponse login = ServiceGenerator.getLoginClient().loginRx(user).toBlocking().first();
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        preferences.setString("user_token_ignore_last", login.getToken());
        preferences.setString("user_id", login.getUserId());
        preferences.setString("name", fullName);
        preferences.setString("email", user.getEmail());
        preferences.setString("password", user.getPassword());
        return user.getEmail();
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
        for (int position = 0; position < items.getAdapter().getItemCount(); position++) {
            items.scrollToPosition(position);
            idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView label = find(items.getChildAt(i), com.mikepenz.materialdrawer.R.id.material_drawer_name);
                if (label != null && label.getText().toString().equals(name)) {
                    items.getChildAt(i).performClick();
                    drawerLayout.closeDrawer(GravityCompat.START, false);
                    idle();
                    return;
                }
            }
        }
        fail("no drawer item " + name);
    }

    /**
     * Taps the photo view, runs the picker it starts, taps the file and hands the picker's answer
     * back.
     */
    public static void pickPhoto(Activity activity, String fileName) {
        activity.findViewById(R.id.photo_image_view).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(fileName)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Writes a file of the given bytes into the device's Pictures folder, where the picker looks.
     */
    public static File picture(String fileName, byte[] bytes) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File file = new File(pictures, fileName);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * What the pull-to-refresh gesture ends in: the layout's refresh listener is called.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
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
