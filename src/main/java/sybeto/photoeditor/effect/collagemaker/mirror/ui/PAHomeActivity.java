/*
 * Home screen that routes each feature button to its screen, logging an analytics event for most
 * taps. The photo-based features go through launchAfterPermission, which asks for permission
 * through one shared PermissionHelper and opens the target whatever the answer; the helper
 * receives results from onRequestPermissionsResult. On creation it may open the VIP offer, based
 * on saved timestamps. On resume it hides the VIP button for VIP users and restarts the preview
 * animations that onPause stops.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import app.ads.AdConfig;

import util.PermissionHelper;
import util.PrefsUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import sybeto.photoeditor.effect.collagemaker.mirror.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view.PAClipImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui.PAAbsSquareActivity;

public class PAHomeActivity extends BaseActivity implements View.OnClickListener {

    private View vipView;
    private PAClipImageView restorePreview;
    PAClipImageView animePreview;

    /**
     * A single helper serves the whole activity, and each launchAfterPermission call replaces its
     * callback.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * VIP users get only an analytics event and never a prompt.
     */
    private void showVipPromptIfNeeded() {
        if (VipManager.isVip()) {
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("active_vip", null);
            return;
        }
        // A stored value of -1 is treated as never shown.
        long timeNow = System.currentTimeMillis();
        if (AdConfig.isIndia) {
            // Shown only once
            long vipTime = PrefsUtil.getLong(this, "india_enter_app", "india_show_vip_time");
            if (vipTime == -1L) {
                VipManager.launchVipActivity(this);
                PrefsUtil.putLong(this, "india_enter_app", "india_show_vip_time", timeNow);
            }
        } else {
            // Shown on first launch, then again after two days have passed
            long vipTime = PrefsUtil.getLong(this, "enter_app", "show_vip_time");
            // 172800000 ms is 48 hours. If the offer was shown at hour 0, reopening at hour 47
            // shows nothing, while at hour 49 the alternate VIP screen opens. The very first
            // launch uses the regular screen instead.
            if (vipTime == -1L || timeNow - vipTime > 172800000) {
                if (vipTime == -1L) {
                    VipManager.launchVipActivity(this);
                } else {
                    VipManager.launchVipActivityAlt(this);
                }
                // Stamped after either launch, so the next two-day window starts from now.
                PrefsUtil.putLong(this, "enter_app", "show_vip_time", timeNow);
            }
        }
    }

    /**
     * The callback field is overwritten each time, so only the most recently requested target
     * opens when the result comes in. Granted and denied both start it, so the target must work
     * without the permission.
     */
    private void launchAfterPermission(Class targetActivity) {
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                PAHomeActivity.this.startActivity(new Intent(getApplicationContext(), targetActivity));
            }

            @Override
            public void onDenied() {
                PAHomeActivity.this.startActivity(new Intent(getApplicationContext(), targetActivity));
            }
        });
        permissionHelper.request(PAHomeActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_home);

        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_freestyle).setOnClickListener(this);
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_enhance).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        restorePreview = (PAClipImageView) findViewById(R.id.home_restore_pre);
        animePreview = (PAClipImageView) findViewById(R.id.home_anime_pre);

        if (supportsEdgeToEdge()) {
            View rootView = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
                    Insets statusBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                    rootView.setPadding(
                            0,
                            statusBars.top,
                            0,
                            systemBars.bottom);
                    return windowInsetsCompat;
                }
            });
        }

        vipView = findViewById(R.id.btn_vip);
        vipView.setOnClickListener(this);

        showVipPromptIfNeeded();

        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_enter", null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only hides the button; nothing in this activity makes it visible again.
        if (VipManager.isVip()) {
            vipView.setVisibility(View.GONE);
        }
        // Null checks guard against either preview being absent from the layout.
        if (restorePreview != null) {
            restorePreview.startScaleAnimation();
        }
        if (animePreview != null) {
            animePreview.startScaleAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on pause so the animations do not run while the screen is hidden, then restarted
        // in onResume.
        if (restorePreview != null) {
            restorePreview.stopScaleAnimation();
        }
        if (animePreview != null) {
            animePreview.stopScaleAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_edit) {
            // Cleared before the edit picker opens, so the square editor flow starts with this
            // flag off.
            PAAbsSquareActivity.sDebugMode = false;
            launchAfterPermission(PASquarePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_edit", null);
        } else if (id == R.id.btn_effect) {
            startActivity(new Intent(this, PAAIMainActivity.class));
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_effect", null);
        } else if (id == R.id.btn_collage) {
            launchAfterPermission(PACollagePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_collage", null);
        } else if (id == R.id.btn_freestyle) {
            launchAfterPermission(PAFreestylePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_freestyle", null);
        } else if (id == R.id.btn_enhance) {
            startActivity(new Intent(this, PAAIMainActivity.class));
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_aitool", null);
        } else if (id == R.id.btn_filter) {
            startActivity(new Intent(this, PAAIMainActivity.class));
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_aifilter", null);
        } else if (id == R.id.btn_setting) {
            startActivity(new Intent(this, PAHomeSettingActivity.class));
        } else if (id == R.id.btn_vip) {
            // Users who are already VIP get a toast. Others open the VIP screen tagged with the
            // homepro label.
            if (VipManager.isVip()) {
                Toast.makeText(this, sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.string.vip_is_vip_tip,
                        Toast.LENGTH_SHORT).show();
            } else {
                VipManager.openVipActivity(this, "homepro");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding is required so the helper can fire the callback set in launchAfterPermission.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
