/*
 * Adds three solid 300x400 photos to the Camera album after installing PhotoLibraryProvider, then
 * starts ImageServer and launches whatever activity the package's launch intent names. Once the
 * main looper is idle, it draws the window's decor view into a bitmap and saves it as
 * target/start.png. The server is stopped in a finally block, so it also shuts down when the
 * launch or the file write throws.
 */
package sybeto.photoeditor.effect.collagemaker.mirror;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import aiserver.ImageServer;
import mediastore.PhotoLibraryProvider;

/**
 * The program's start (README): with the photo library and image server stand-ins, starts the
 * activity that the manifest names as the launcher and writes a PNG of its window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoLibraryProvider.install();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            PhotoLibraryProvider.addImage(photo, "Camera");
        }
        ImageServer server = ImageServer.start();
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the launch intent's component name and is loaded by
            // reflection, so the cast is unchecked and the method suppresses that warning.
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the lifecycle through resume, and visible attaches the window so the
            // decor view is laid out with a real size.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
            // Runs the work posted during startup before the window is drawn.
            shadowOf(getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            // The qualifiers give 360x640dp at mdpi, where one dp is one pixel, so the shot is
            // 360x640 pixels.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // The path is relative to the working directory, and FileOutputStream throws
            // FileNotFoundException when target/ does not exist.
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; its window: " + png);
        } finally {
            server.stop();
        }
    }
}
