/*
 * Animator listener used by MosaicBar.animateIn: when the slide-in animation ends, it sets the
 * held activity's status bar to BaseActivity.colorGray; other animation events keep the adapter's
 * empty defaults.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

class MosaicBarShowListener extends AnimatorListenerAdapter {

    final MosaicBar mosaicBar;
    final BaseActivity activity;

    MosaicBarShowListener(MosaicBar mosaicBar, BaseActivity activity) {
        this.mosaicBar = mosaicBar;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setStatusBarColor(BaseActivity.colorGray);
    }
}
