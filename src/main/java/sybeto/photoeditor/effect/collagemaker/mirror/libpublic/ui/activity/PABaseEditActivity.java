package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity;

import android.app.Dialog;
import android.content.Intent;

import app.ads.InterstitialAdManager;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Base of the editors: the saving dialog, the move to the next screen with the saved file, and the
 * exit through an interstitial ad.
 */
public abstract class PABaseEditActivity extends BaseActivity {
    private Dialog savingDialog;

    /** The screen that gets the saved file, as extra key_share_file_path. */
    protected abstract Class getTargetActivityClass();

    protected void showSavingDialog() {
        // A new dialog is made on every call, and only the latest is kept for dismissal.
        savingDialog = new Dialog(this);
        savingDialog.setContentView(R.layout.abc_dialog_saving_no_ad);
        // Not cancelable, so the user cannot close it while the save runs.
        savingDialog.setCancelable(false);
        savingDialog.show();
    }

    /**
     * May be called from the saver's thread, so it runs on the UI thread. A null path means the save
     * failed: the dialog is only dismissed.
     */
    protected void dismissAndShowMessage(String path) {
        runOnUiThread(() -> {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            if (path != null) {
                // The next screen gets the path as extra key_share_file_path.
                startActivity(new Intent(this, getTargetActivityClass()).putExtra("key_share_file_path", path));
            }
        });
    }

    /** Shows an interstitial ad if one is loaded, and leaves the editor. */
    protected void showInterstitialAd() {
        InterstitialAdManager.getInstance().show(this);
        // The editor finishes whether or not an ad was shown.
        finish();
    }

    /** Leaving the editor: the same way out as the back key, through the interstitial. */
    protected void confirmExit() {
        showInterstitialAd();
    }
}
