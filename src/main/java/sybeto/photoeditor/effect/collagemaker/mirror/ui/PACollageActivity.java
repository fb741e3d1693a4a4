/*
 * Collage editor screen built on the shared collage base, supplying PAShareActivity as its target
 * activity class.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.activity.PAAbsCollageActivity;

public class PACollageActivity extends PAAbsCollageActivity {

    @Override
    protected Class getTargetActivityClass() {
        return PAShareActivity.class;
    }
}
