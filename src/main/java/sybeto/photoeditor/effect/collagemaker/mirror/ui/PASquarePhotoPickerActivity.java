package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import android.content.Intent;

import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMediaImage;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.ui.activity.PAAbsSingleImagePickerActivity;

/**
 * Picks the one photo of the square editor and opens the editor with it.
 */
public class PASquarePhotoPickerActivity extends PAAbsSingleImagePickerActivity {

    @Override
    protected void onMediaPicked(PAMedia media) {
        // Picks that are not images are ignored and the picker stays open.
        if (media instanceof PAMediaImage) {
            Intent intent = new Intent(this, PASquareActivity.class);
            // The editor reads the photo's content uri under this key.
            intent.putExtra("key_image_uri", ((PAMediaImage) media).getContentUri());
            // The picker is not finished here, so it stays on the back stack.
            startActivity(intent);
        }
    }
}
