/*
 * Static helpers that show material dialogs and snackbars from string resource ids, and act on
 * several EditTexts at once. The dialog methods return the dialog they showed so the caller can
 * dismiss it, except showOkCancelDialog, which returns its Builder. No state is kept between
 * calls.
 */
package com.daldalix.arabaffiliates.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;

/**
 * Dialogs, snackbars and small view helpers shared by the screens. Every int argument is a string
 * resource id.
 */
public class UIHelper {

    public static void showSnackbar(View view, int messageResId) {
        // Shown for the long duration; Snackbar.make finds a suitable parent by walking up from
        // the given view.
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show();
    }

    public static MaterialDialog showOkDialog(Context context, int titleResId, int contentResId) {
        return new MaterialDialog.Builder(context)
                .title(titleResId)
                .content(contentResId)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * The dialog is shown before its Builder is returned; a callback set on it afterwards, such
     * as onAny, still fires.
     */
    public static MaterialDialog.Builder showOkCancelDialog(Context context, int titleResId, int contentResId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(titleResId)
                .content(contentResId)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel);
        // The dialog built and shown here is not returned, so it can't be dismissed through the
        // returned Builder.
        builder.show();
        return builder;
    }

    public static MaterialDialog showIndeterminateDialog(Context context, int contentResId) {
        return new MaterialDialog.Builder(context)
                .content(contentResId)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static MaterialDialog showAppInfoDialog(Context context) {
        // The app name is the title and the app info text is the content.
        return showOkDialog(context, R.string.app_name, R.string.app_info);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the new object with the default display's size and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static void makeTextInputLayoutEnable(boolean enable, EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Enables or disables each EditText given; passing none does nothing.
            editText.setEnabled(enable);
        }
    }

    public static void clearEditText(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Sets the empty string rather than null.
            editText.setText("");
        }
    }
}
