package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui.PAAbsSquareActivity;

/**
 * A square editor whose finished output goes to the share screen.
 */
public class PASquareActivity extends PAAbsSquareActivity {

    @Override
    protected Class getTargetActivityClass() {
        // The share screen reads the saved file's path under key_share_file_path.
        return PAShareActivity.class;
    }
}
