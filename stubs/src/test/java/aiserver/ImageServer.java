package aiserver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the AI image server that melrivan.ImageGenerator posts to, on a loopback port. A
 * POST with a prompt and one or two data-URI images answers {"data":[{"url":...}]}; the url serves
 * a PNG made from the inputs: one image with its colours inverted, a pair side by side. A request
 * with no image, or any request while failWith is set, answers {"error":{"message":...}}. start()
 * points the system property ai.server.url at it.
 */
public class ImageServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final List<byte[]> results = new ArrayList<>();
    /** The last request's prompt and decoded images. */
    public volatile String prompt;
    public final List<Bitmap> images = new ArrayList<>();
    /** When set, every generation request is answered with this error message. */
    public volatile String failWith;

    public static ImageServer start() throws IOException {
        ImageServer imageServer = new ImageServer();
        imageServer.server.setDispatcher(imageServer);
        imageServer.server.start();
        System.setProperty("ai.server.url", imageServer.server.url("/api/v3/images/generations").toString());
        return imageServer;
    }

    public void stop() throws IOException {
        System.clearProperty("ai.server.url");
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            if ("GET".equals(request.getMethod())) {
                int id = Integer.parseInt(request.getPath().replaceAll("\\D", ""));
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(results.get(id)));
            }
            JSONObject json = new JSONObject(request.getBody().readUtf8());
            prompt = json.optString("prompt");
            JSONArray array = json.optJSONArray("image");
            images.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                String uri = array.getString(i);
                byte[] bytes = Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT);
                images.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
            if (images.isEmpty() || failWith != null) {
                String message = failWith != null ? failWith : "The request has no image";
                return json(400, new JSONObject().put("error", new JSONObject().put("message", message)));
            }
            Bitmap out = images.size() == 1 ? invert(images.get(0)) : sideBySide(images.get(0), images.get(1));
            Buffer png = new Buffer();
            out.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
            results.add(png.readByteArray());
            String url = server.url("/results/" + (results.size() - 1) + ".png").toString();
            return json(200, new JSONObject().put("data", new JSONArray().put(new JSONObject().put("url", url))));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static Bitmap invert(Bitmap in) {
        Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
        new Canvas(out).drawBitmap(in, 0, 0, paint);
        return out;
    }

    private static Bitmap sideBySide(Bitmap first, Bitmap second) {
        Bitmap out = Bitmap.createBitmap(first.getWidth() + second.getWidth(),
                Math.max(first.getHeight(), second.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return out;
    }
}
