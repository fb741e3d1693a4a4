/*
 * Turns a remote config string holding a whole-number percentage into a random yes or no on every
 * call.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

public abstract class RolloutChecker {

  private static boolean isInRollout(int base, String value) {
    if (value == null) {
      return false;
    }

    if (!value.matches("^\\d+$")) {
      return false;
    }

    Random random = new Random();
    // num is 1..base; with "30" and base 100, num <= 30 holds 30 times in 100, "0" never passes
    // and "100" always does.
    int num = random.nextInt(base) + 1;
    int intVal = Integer.parseInt(value);
    return num <= intVal;
  }

  public static boolean isRolloutEnabled(String key) {
    return isInRollout(100, FirebaseRemoteConfig.getInstance().getString(key));
  }
}
