/*
 * Wires four buttons to one click handler that branches on the view id. Rating and feedback each
 * build an intent and try to start it. If no app can handle the intent, the code falls back to
 * another intent or shows a short toast instead of crashing. The restore step is passed to
 * VipManager.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;

/**
 * Settings: rate the app in the store, send feedback by mail, restore a purchase.
 */
public class PAHomeSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_setting);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_rate) {
            rate();
        } else if (id == R.id.btn_feedback) {
            feedback();
        } else if (id == R.id.btn_restore) {
            // Passes this activity and a null second argument.
            VipManager.restorePurchases(this, null);
        }
    }

    /** Opens the store app on this app's page, else the store's web page. */
    private void rate() {
        try {
            // The market scheme is opened by an installed store app. Without one, startActivity
            // throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                // The web address is a fallback that a browser can open.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e2) {
                // Reached only when neither the store app nor a browser can handle the link.
                Toast.makeText(this, R.string.setting_no_app_store_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** A mail with the app and system versions filled in; the user picks the recipient. */
    private void feedback() {
        // Stays empty if the package lookup fails, so the mail is still built, only without a
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String appName = getString(R.string.app_name);
        // ACTION_SENDTO with a bare mailto uri offers only apps that handle mailto, and no address
        // is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback_suggest_for) + " " + appName);
        // Each labelled line is followed by a space and its value, and the body ends with the
        // suggestion label so the user types below it.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_feedback_app_name) + " " + appName + "\n"
                + getString(R.string.setting_feedback_app_version) + " " + version + "\n"
                + getString(R.string.setting_feedback_system_version) + " " + Build.VERSION.RELEASE + "\n"
                + getString(R.string.setting_feedback_your_suggest) + "\n");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no app handles mailto.
            Toast.makeText(this, R.string.setting_feedback_no_email_found, Toast.LENGTH_SHORT).show();
        }
    }
}
