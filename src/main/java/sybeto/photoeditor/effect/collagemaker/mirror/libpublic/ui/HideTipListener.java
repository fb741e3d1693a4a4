/*
 * Animation listener that hides the owner's swap tip once the fade-out started by
 * SinglePhotoEditView ends, reaching the tip through its package-visible field.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideTipListener extends AnimatorListenerAdapter {
    final SinglePhotoEditView owner;

    HideTipListener(SinglePhotoEditView view) {
        super();
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.swapTip.setVisibility(View.INVISIBLE);
    }
}
