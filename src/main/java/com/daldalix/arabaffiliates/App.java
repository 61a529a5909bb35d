/*
 * Sets up the process-wide libraries once, before any screen or service starts: the image loader,
 * the drawer's image hook, three icon fonts, the Facebook SDK and the default Calligraphy font. It
 * also owns one NotificationModel for the whole process, which the push handler reaches through
 * getNotificationModel.
 */
package com.daldalix.arabaffiliates;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.daldalix.arabaffiliates.gcm.NotificationModel;
import com.facebook.FacebookSdk;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up the libraries every screen uses and holds the one NotificationModel that push
 * messages go through.
 */
public class App extends Application {

    private final NotificationModel mNotificationModel = new NotificationModel();

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because the drawer hook below and the lists' displayImage calls use this
        // singleton, which has to be initialised before it loads anything.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The drawer's profile photo is a URL: Universal Image Loader loads it.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Loads by the URI's string form; the placeholder argument is not used here.
                ImageLoader.getInstance().displayImage(uri.toString(), imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });
        Iconify.with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new FontAwesomeModule());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Views take their font from the fontPath attribute, but an activity gets these fonts only
        // if it wraps its base context, as AuthenticationActivity does.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public NotificationModel getNotificationModel() {
        return mNotificationModel;
    }
}
