package sybeto.photoeditor.effect.collagemaker.mirror;

import android.app.Application;

import app.ads.AdConfig;
import app.ads.RemoteConfigManager;

/**
 * Sets up the region and SKU fields, then the remote config, before any screen starts.
 */
public class PAApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdConfig.initialize(this);
        RemoteConfigManager.getInstance().init(this);
    }
}
