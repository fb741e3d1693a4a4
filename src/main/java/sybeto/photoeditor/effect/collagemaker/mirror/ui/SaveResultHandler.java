/*
 * Receives the outcome of saving the AI result image and reports it on the owning
 * PAAIProcessActivity's main thread. Success closes the saving dialog and opens PAShareActivity
 * with the saved path. Failure shows a toast and then closes the dialog.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import util.CallbackUtils;
import util.FileSaveCallbacks;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;

class SaveResultHandler implements FileSaveCallbacks.SaveCallback {

    /**
     * Held strongly for as long as the save is running.
     */
    final PAAIProcessActivity activity;

    SaveResultHandler(PAAIProcessActivity activity) {
        this.activity = activity;
    }

    private void openShare(String savedPath) {
        activity.dismissDialog();
        // A null path closes the dialog without opening the share screen or showing any message.
        if (savedPath != null) {
            Intent shareIntent = new Intent(activity, PAShareActivity.class);
            shareIntent.putExtra("key_share_file_path", savedPath);
            activity.startActivity(shareIntent);
        }
    }

    private void showSaveError() {
        Toast.makeText(activity.getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_LONG).show();
        activity.dismissDialog();
    }

    @Override
    public void onProgress(int progress) {
        // Progress is forwarded with this handler as its source, without being posted to the main
        // thread.
        CallbackUtils.notifyProgress(this, progress);
    }

    @Override
    public void onSaved(String savedPath, Uri savedUri) {
        // The save was started on a background runner, so the dialog and activity work is posted
        // back to the main thread.
        activity.runOnUiThread(() -> openShare(savedPath));
    }

    @Override
    public void onFailed(Exception exception) {
        activity.runOnUiThread(() -> showSaveError());
    }
}
