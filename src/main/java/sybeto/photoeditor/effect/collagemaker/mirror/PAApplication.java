package sybeto.photoeditor.effect.collagemaker.mirror;

import android.app.Application;

import app.ads.AdConfig;
import app.ads.RemoteConfigManager;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;

/**
 * Sets up the region and SKU fields, the remote config and the VIP state before any screen starts.
 */
public class PAApplication extends Application {
    /**
     * Runs once per process before any activity is created, so every screen can read the ad,
     * remote config and VIP state without setting them up itself.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AdConfig.initialize(this);
        RemoteConfigManager.getInstance().init(this);
        VipManager.initVip(this);
    }
}
