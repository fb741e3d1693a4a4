/*
 * Turns one or two picked images plus a prompt string resource into a generated bitmap through a
 * remote image-generation service. generateSingle and generateDual each start a new thread that
 * encodes the images as base64 data URIs, reads the item's prompt, posts a JSON request and, when
 * the reply holds a result URL, downloads that image with Glide. Outcomes reach ResultCallback on
 * that background thread, not the caller's, so receivers that touch views must switch threads
 * themselves.
 */
package melrivan;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.LogUtil;

public class ImageGenerator {

    /**
     * Shared by all requests; connect, write and read may each take up to 300 seconds before the
     * call fails.
     */
    private final OkHttpClient client;


    public ImageGenerator() {
        client = new OkHttpClient
                .Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();
    }

    // Returns the bitmap as a PNG-encoded data URI labelled with the source's MIME type, or null if it is not an image
    private String encodeImage(Context context, Bitmap bitmap, Uri uri) {
        // A missing bitmap or a source whose type cannot be read gives null, which both callers
        // report as an input error.
        if (bitmap == null) {
            return null;
        }
        String type;
        try {
            type = context.getContentResolver().getType(uri);
        } catch (Exception e) {
            return null;
        }
        if (type != null && type.startsWith("image/")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String base64 = Base64Encoder.getInstance().encode(baos.toByteArray());
            return "data:" + type + ";base64," + base64;
        }
        return null;
    }

    /**
     * Blocks on the network and on the download, so it must run off the main thread. Each handled
     * path ends in exactly one callback: onNetworkError for I/O failures or a missing response or
     * body, onFailure for unreadable replies or replies without a result URL, onEmptyBitmap when
     * the download yields nothing, and onSuccess with the bitmap.
     */
    private void sendGenerationRequest(Context context, String prompt, List<String> images, ResultCallback callback) {
        Headers headers = new Headers.Builder()
                .add("Content-Type", "application/json")
                .add("Authorization", "Bearer YOUR_API_KEY")
                .build();
        MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("model", "seedream-4-0-250828");
            json.put("prompt", prompt);
            // The image field carries the data URIs in order: one for a single request, two for a
            // pair with the first image ahead of the second.
            JSONArray array = new JSONArray(images);
            json.put("image", array);
            json.put("sequential_image_generation", "disabled");
            json.put("response_format", "url");
            json.put("size", "2K");
            json.put("stream", false);
            json.put("watermark", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaType);
        // The server address is a setting: the system property ai.server.url, else the service's own.
        Request request = new Request.Builder()
                .url(System.getProperty("ai.server.url", "https://ark.ap-southeast.bytepluses.com/api/v3/images/generations"))
                .headers(headers)
                .post(requestBody)
                .build();
        Response response;
        try {
            response = client.newCall(request).execute();
            LogUtil.log("doubao_test", "end call");
        } catch (IOException e) {
            e.printStackTrace();
            callback.onNetworkError();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            callback.onFailure("Processing failed, please try again later");
            LogUtil.log("doubao_test", "call illegal state:::" + e);
            return;
        }
        if (response == null) {
            callback.onNetworkError();
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            callback.onNetworkError();
            return;
        }

        JSONObject result;
        // Any problem reading the body or parsing it as JSON, such as a plain-text reply, becomes
        // a generic failure.
        try {
            String strResult = body.string();
            LogUtil.log("doubao_test", "response::" + strResult);
            result = new JSONObject(strResult);
        }catch (Throwable e){
            LogUtil.log("doubao_test", "response throwable::" + e);
            callback.onFailure("Processing failed, please try again later");
            return;
        }


        JSONArray array = result.optJSONArray("data");
        // A usable reply has a non-empty data array; otherwise the service's error message is
        // passed on, e.g. {"error":{"message":"quota"}} gives onFailure("quota"), and a reply with
        // neither gives the generic text.
        if (array == null || array.length() < 1) {
            JSONObject error = result.optJSONObject("error");
            LogUtil.log("doubao_test", "response error::" + error);
            if (error != null) {
                callback.onFailure(error.optString("message"));
            } else {
                callback.onFailure("Processing failed, please try again later");
            }
        } else {
            // Only the first result is used; further entries are ignored.
            JSONObject imgRet = array.optJSONObject(0);
            String url = imgRet.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // The generated image is returned as a URL and downloaded synchronously
                Bitmap bmp = null;
                try {
                    // Glide's timeout is in milliseconds, so 300 * 1000 allows 300 seconds; any
                    // download error is logged and leaves bmp null, which leads to onEmptyBitmap.
                    bmp = Glide.with(context)
                            .asBitmap()
                            .timeout(300 * 1000)
                            .load(url)
                            .submit()
                            .get();
                }catch (Throwable e){
                    LogUtil.log("doubao_test", "download bmp throwable::" + e);
                }
                LogUtil.log("doubao_test", "end download bmp");
                if (bmp != null) {
                    callback.onSuccess(bmp);
                } else {
                    LogUtil.log("doubao_test", "response fail:: bitmal is null");
                    callback.onEmptyBitmap();
                }
            } else {
                LogUtil.log("doubao_test", "response fail:: url is null");
                callback.onFailure("Processing failed, please try again later");
            }
        }
    }

    /**
     * Encodes the one image, then sends it with the item's single-image prompt; a failed encoding
     * or an empty prompt ends with a callback and no request is made.
     */
    private void processSingle(Context context, Bitmap bitmap, Uri uri, ResultCallback callback, MagicItem item) {
        LogUtil.log("doubao_test", "start canvet to base64");
        String base64 = encodeImage(context, bitmap, uri);
        LogUtil.log("doubao_test", "start end base64");
        if (base64 == null) {
            callback.onInputError("Sorry!Load image error,please reselect.");
        } else {
            String prompt = context.getString(item.getPromptResId());
            if(TextUtils.isEmpty(prompt)){
                callback.onFailure("Processing failed, please try again later");
            }else{
                sendGenerationRequest(context, prompt, Collections.singletonList(base64), callback);
            }

        }
    }

    private void processPair(MagicItem item, ResultCallback callback, Context context, Bitmap bitmap1, Uri uri1, Bitmap bitmap2, Uri uri2) {
        // Only items that carry a two-image prompt can be processed as a pair
        if(item instanceof  ProMagicItem){
            ProMagicItem proItem = (ProMagicItem)item;
            // Both images are encoded before checking, and either one failing rejects the pair as
            // an input error.
            String firstBase64 = encodeImage(context, bitmap1, uri1);
            String secondBase64 = encodeImage(context, bitmap2, uri2);
            if (firstBase64 == null || secondBase64 == null) {
                callback.onInputError("Sorry!Load image error,please reselect.");
            } else {
                String prompt = context.getString(proItem.getPairPromptResId());
                if(TextUtils.isEmpty(prompt)){
                    callback.onFailure("Prompt is null");
                }else{
                    sendGenerationRequest(context, prompt, Arrays.asList(firstBase64, secondBase64), callback);
                }

            }
        }else {
            callback.onFailure("Processing failed, please try again later");
        }
    }

    /**
     * Returns at once; every call starts its own unpooled thread, so simultaneous calls run their
     * requests in parallel.
     */
    public void generateDual(Context context, MagicItem item, Bitmap bitmap1, Uri uri1, Bitmap bitmap2, Uri uri2, ResultCallback callback) {
        new Thread(() -> processPair(item, callback, context, bitmap1, uri1, bitmap2, uri2)).start();
    }

    public void generateSingle(Context context, MagicItem item, Bitmap bitmap, Uri uri, ResultCallback callback) {
        new Thread(() -> processSingle(context, bitmap, uri, callback, item)).start();
    }

    /**
     * Receives the outcome of a generate call on the worker thread; onInputError and onFailure
     * carry a user-facing message.
     */
    public interface ResultCallback {

        void onInputError(String text);

        void onEmptyBitmap();

        void onSuccess(Bitmap bitmap);

        void onNetworkError();

        void onFailure(String message);
    }
}
