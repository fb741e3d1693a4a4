/*
 * Checks that a sticker tapped in the sticker panel lands on the sticker layer and shows up when
 * the layer's stickers are drawn into an export. The listener both records the item and adds its
 * bitmap to the layer. The test then paints each sticker with its transform matrix onto a 300×300
 * bitmap, the same size as the layer.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resource.StickerItem;
import sticker.Sticker;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void pickedStickerIsDrawnIntoExport() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        sticker.StickerView layer = new sticker.StickerView(activity);
        root.addView(layer, new LinearLayout.LayoutParams(300, 300));
        StickerView panel = new StickerView(activity);
        StickerItem[] picked = new StickerItem[1];
        // As the editors wire it: the picked sticker's image goes onto the sticker layer.
        panel.setOnStickerListener(item -> layer.addSticker((picked[0] = item).loadBitmap(activity)));
        root.addView(panel);
        activity.setContentView(root);
        RatioViewTest.layout(root);

        ViewPager pager = panel.findViewById(R.id.pager_sticker);
        // The rows to click live in the content list of the pager's first page.
        RecyclerView page = pager.getChildAt(0).findViewById(R.id.content_list);
        RatioViewTest.clickRow(page, 1);

        assertEquals(1, layer.getStickers().size());
        // The editors' export: each sticker drawn with its transform.
        Bitmap export = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (Sticker sticker : layer.getStickers()) {
            new Canvas(export).drawBitmap(sticker.getStickerDrawable().getBitmap(),
                    sticker.getStickerDrawable().getTransform().getMatrix(), null);
        }
        Bitmap image = picked[0].loadBitmap(activity);
        // The layer's centre (150, 150) is expected to show the image's pixel (12, 12), while the
        // corner (5, 5) stays fully transparent. This places the sticker around the centre of the
        // layer.
        assertEquals(image.getPixel(12, 12), export.getPixel(150, 150));
        assertEquals(0, export.getPixel(5, 5));
    }
}
