/*
 * Static callback hook whose body does nothing with the callback.
 */
package app.render;

public abstract class RenderHelper {

  public static void attachCallback(ImageController.RenderCallback callback) {}
}
