/*
 * Sets up Firebase Remote Config with in-app XML defaults, then fetches with a two-hour cache and
 * activates the values when the fetch succeeds. RolloutChecker reads the same FirebaseRemoteConfig
 * singleton, so values activated here decide its rollout percentages. init runs setup before fetch
 * because fetching uses the configured instance.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class RemoteConfigManager {
  private static RemoteConfigManager instance;
  private FirebaseRemoteConfig remoteConfig;

  private RemoteConfigManager() {}

  private void fetchConfig(Context context) {
    try {
      // The value is in seconds: 2*60*60 = 7200, so a fetch within two hours of the last one may
      // be answered from cache.
      long cacheExpiration = 2 * 60 * 60;
      remoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> onFetchComplete(task));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static RemoteConfigManager getInstance() {
    if (instance == null) {
      synchronized (RemoteConfigManager.class) {
        if (instance == null) {
          instance = new RemoteConfigManager();
        }
      }
    }
    return instance;
  }

  private void setupRemoteConfig() {
    remoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings configSettings =
        new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
    remoteConfig.setConfigSettingsAsync(configSettings);
    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
  }

  /**
   * A failed fetch leaves the active values, at first the XML defaults, in place.
   */
  private void onFetchComplete(Task<?> task) {
    if (task.isSuccessful()) {
      // Activate fetched configs
      remoteConfig.activate();
    }
  }

  public void init(Context context) {
    setupRemoteConfig();
    fetchConfig(context);
  }
}
