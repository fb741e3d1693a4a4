/*
 * Takes an image path from the intent, shows a preview of it and offers three actions. Back closes
 * this screen. Home returns to the app's launch activity. Share wraps the file in a FileProvider
 * uri and passes it to a chooser with read permission granted.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import util.BitmapLoader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

/**
 * Shows the image saved at key_share_file_path and hands it to the system share sheet.
 */
public class PAShareActivity extends BaseActivity implements View.OnClickListener {
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_share);
        // Null when the extra is missing; then no preview is loaded and the share button does
        // nothing.
        filePath = getIntent().getStringExtra("key_share_file_path");
        findViewById(R.id.iv_share_back).setOnClickListener(this);
        findViewById(R.id.tv_share_home).setOnClickListener(this);
        findViewById(R.id.ll_share_more).setOnClickListener(this);
        if (filePath != null) {
            ((ImageView) findViewById(R.id.share_preview))
                    .setImageBitmap(BitmapLoader.loadBitmap(this, Uri.fromFile(new File(filePath)), 1080));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share_back) {
            finish();
        } else if (id == R.id.tv_share_home) {
            // The launcher entry is the home screen.
            Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP finishes activities above an existing launch activity, and SINGLE_TOP
            // reuses that instance instead of creating a new one.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
        } else if (id == R.id.ll_share_more && filePath != null) {
            // The authority must match a provider declared for the package, and the file must lie
            // under that provider's configured paths, or FileProvider throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Gives the receiving app temporary read access to the content uri, which it could not
            // open otherwise.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Wraps the send intent in a chooser with the share title, so the user picks the
            // target app each time.
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        }
    }
}
