/*
 * Lets the user pick a single image and returns its content URI through an in-app local broadcast.
 * The broadcast action is the action of the intent that started the activity, so each caller
 * chooses the action its own receiver listens for. After sending, the activity closes itself.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMediaImage;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.ui.activity.PAAbsSingleImagePickerActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PAAIPhotoPickerActivity extends PAAbsSingleImagePickerActivity implements View.OnClickListener{

    /**
     * Default broadcast action, used only when the activity was started without an intent.
     */
    private String pickAction = "android.pick.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // If the launching intent carries no action, this stores null and replaces the
            // default.
            pickAction = intent.getAction();
        }
    }

    @Override
    protected void onMediaPicked(PAMedia media) {
        // Media that is not an image is ignored, and the activity stays open so the user can pick
        // again.
        if (media instanceof PAMediaImage) {
            Intent data = new Intent(pickAction);
            // Receivers read the picked image's content URI under the extra key "key_image_uri".
            data.putExtra("key_image_uri", ((PAMediaImage) media).getContentUri());
            // LocalBroadcastManager delivers the broadcast only to receivers registered in this
            // app process for the same action.
            LocalBroadcastManager.getInstance(this).sendBroadcast(data);
            finish();
        }
    }

}
