/*
 * Freestyle editor screen built on the shared freestyle base, supplying PAShareActivity as its
 * target activity class.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.acy.PABaseFreestyleActivity;

public class PAFreestyleActivity extends PABaseFreestyleActivity {

    @Override
    protected Class getTargetActivityClass() {
        return PAShareActivity.class;
    }
}
