/*
 * Stand-in for the PhotoPicker library, which is not served here. It lists the image files in the
 * device's Pictures folder; the one tapped is returned under "image_uris", a list holding its
 * file path as a Uri, as the library returns it.
 */
package com.tarek360.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {
    private static Config sConfig = new Config();

    public static void setConfig(Config config) {
        sConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sConfig.getToolbarTitleRes() != 0) {
            setTitle(sConfig.getToolbarTitleRes());
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)"));
        final File[] photos = files == null ? new File[0] : files;
        Arrays.sort(photos);
        ArrayList<String> names = new ArrayList<>();
        for (File photo : photos) {
            names.add(photo.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> imageUris = new ArrayList<>();
            imageUris.add(Uri.parse(photos[position].getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", imageUris));
            finish();
        });
        setContentView(listView);
    }
}
