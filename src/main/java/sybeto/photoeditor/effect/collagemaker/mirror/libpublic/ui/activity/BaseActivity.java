package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

/**
 * Base of every screen. On edge-to-edge systems the window draws behind the bars, and each screen
 * pads its own root by the insets.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * ARGB, opaque white.
     */
    public static final int colorWhite = 0xFFFFFFFF;

    public static final int colorGray = 0xFFF2F2F2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (supportsEdgeToEdge()) {
            // Content draws behind the system bars from here on, so each screen must pad its own
            // root.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
    }

    /**
     * Edge-to-edge is enforced from API 35 on.
     */
    protected boolean supportsEdgeToEdge() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
        // Dark status-bar icons are always requested, whatever the colour, so the colour passed
        // should be light.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    public void setNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
        // Dark navigation icons are always requested, so the colour passed should be light.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
    }
}
