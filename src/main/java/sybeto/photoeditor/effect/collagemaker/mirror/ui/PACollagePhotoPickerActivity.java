/*
 * Multi-image picker for the collage feature. When the base picker reports the chosen media, only
 * image items are turned into collage sources and passed to PACollageActivity under the
 * key_selected_media_items extra. The lifecycle overrides only call through to the base class.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMediaImage;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.ui.activity.PAAbsMultiImagePickerActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res.PACollageSource;

public class PACollagePhotoPickerActivity extends PAAbsMultiImagePickerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPickFinished(List selectedItems) {
        ArrayList<PACollageSource> sources = new ArrayList<>();
        // Every element must be a PAMedia, or the cast fails. Non-image media are skipped, so the
        // list can be shorter than the selection or empty, and an empty list is still sent on.
        for (Object item : selectedItems) {
            PAMedia media = (PAMedia) item;
            if (media instanceof PAMediaImage) {
                PAMediaImage image = (PAMediaImage) media;
                PACollageSource source = new PACollageSource();
                // The title field receives the MIME type, every source starts at position 0, and
                // the content URI identifies the picked image.
                source.setTitle(image.getMimeType());
                source.setUri(image.getContentUri());
                source.setPosition(0);
                sources.add(source);
            }
        }

        Intent intent = new Intent(this, PACollageActivity.class);
        intent.putParcelableArrayListExtra("key_selected_media_items", sources);
        startActivity(intent);
    }
}
