/*
 * Drives the filter and glitch panels as a user would and checks, by pixel arithmetic, the layers
 * their chosen items produce. The listeners append every item they report to one list, so entry
 * order follows report order: a selection, then a slider release, then later selections. A null
 * entry stands for a "none" row. Layers are applied to a solid 40×40 photo of (200, 100, 50) and
 * compared at one pixel within 2 per channel. show, layout and clickRow idle the main looper and
 * measure the whole window at 480×800; clickRow also scrolls the row into view first, so rows
 * beyond the first screen can be reached.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.presets.LeakPresetList;
import app.ui.adapter.GlitchAdapter;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LeakRes;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class EffectPanelsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void filterPanelAppliesChosenFilterAtSliderIntensity() {
        List<FilterRes> reported = new ArrayList<>();
        FilterView panel = new FilterView(activity, null);
        panel.setOnFilterListener(new FilterView.FilterListener() {
            public void onFilterProgress(FilterRes filter, int progress) {
            }

            public void onFilterStopTracking(FilterRes filter, int progress) {
                reported.add(filter);
            }

            public void onTouch(MotionEvent event) {
            }

            public void onFilterSelected(FilterRes filter) {
                reported.add(filter);
            }
        });
        show(panel);
        RecyclerView list = panel.findViewById(R.id.pager_filter);

        clickRow(list, 2);
        // Entry 0 comes from onFilterSelected for row 2.
        FilterRes sepia = reported.get(0);
        assertEquals("Sepia", sepia.getName());
        // sepia(0.9f) shows that a fresh selection starts at 90% intensity.
        assertPixel(sepia(0.9f), sepia.createLayer(activity).apply(photo()));

        SeekBar slider = panel.findViewById(R.id.seekbar);
        // A down and an up at a quarter of the width move the thumb and end tracking, which
        // appends entry 1. The open range 10 to 40 accepts any intensity near 25 without fixing
        // the exact mapping from touch to progress.
        tap(slider, slider.getWidth() / 4f);
        int intensity = reported.get(1).getIntensity();
        assertTrue(intensity > 10 && intensity < 40);
        assertPixel(sepia(intensity / 100f), reported.get(1).createLayer(activity).apply(photo()));

        clickRow(list, 0);
        // Row 0 reports null and hides the intensity slider row.
        assertNull(reported.get(2));
        assertEquals(View.GONE, panel.findViewById(R.id.seekbar_adjust_filter_progress).getVisibility());
        Bitmap photo = photo();
        // The adapter's first filter must leave the photo unchanged, pixel for pixel.
        assertTrue(((app.ui.adapter.FilterAdapter) list.getAdapter()).getFilters().get(0)
                .createLayer(activity).apply(photo).sameAs(photo));
    }

    @Test
    public void glitchPanelAppliesChosenGlitchAndLeak() {
        LeakPresetList.loadItems();
        List<Object> chosen = new ArrayList<>();
        GlitchPanel panel = new GlitchPanel(activity, null);
        panel.setOnGlitchListener(new GlitchPanel.GlitchPanelListener() {
            public void onContrastTouch(MotionEvent motionEvent) {
            }

            public void onGlitchChosen(GlitchRes glitch) {
                chosen.add(glitch);
            }

            public void onGlitchProgress(GlitchRes glitch, int progress) {
            }

            public void onGlitchProgressStop(GlitchRes glitch, int progress) {
            }

            public void onLeakChosen(LeakRes leak) {
                chosen.add(leak);
            }

            public void onLeakProgress(LeakRes leak, int progress) {
            }

            public void onLeakProgressStop(LeakRes leak, int progress) {
            }
        });
        show(panel);
        RecyclerView glitches = panel.findViewById(R.id.list_glitch);
        List<GlitchRes> items = ((GlitchAdapter) glitches.getAdapter()).getItems();
        int negative = 0;
        // The Negative item is found by name rather than by a fixed index. If no item has that
        // name, get throws and the test fails.
        while (!items.get(negative).getName().equals("Negative")) {
            negative++;
        }

        clickRow(glitches, negative);
        GlitchRes glitch = (GlitchRes) chosen.get(0);
        // A glitch starts at full progress, 1.
        assertEquals(1f, glitch.getProgress(), 0);
        // Negative takes 255 minus each channel: (200, 100, 50) becomes (55, 155, 205).
        assertPixel(Color.rgb(55, 155, 205), glitch.createLayer(activity).apply(photo()));

        panel.findViewById(R.id.btn_leak).performClick();
        RecyclerView leaks = panel.findViewById(R.id.list_leak);
        clickRow(leaks, 1);
        LeakRes leak = (LeakRes) chosen.get(1);
        assertEquals("L-1", leak.getName());
        // leak 1 is solid (255, 51, 51); screen = s + c - s*c/255
        assertPixel(Color.rgb(255, 131, 91), leak.createLayer(activity).apply(photo()));

        // Row 0 in each list clears the choice, so entries 2 and 3 are null for the leak and then
        // the glitch.
        clickRow(leaks, 0);
        panel.findViewById(R.id.btn_glitch).performClick();
        clickRow(glitches, 0);
        assertNull(chosen.get(2));
        assertNull(chosen.get(3));
        Bitmap photo = photo();
        assertTrue(items.get(0).createLayer(activity).apply(photo).sameAs(photo));

        Bitmap ramp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 * 100; i++) {
            // Unlike the solid photo, neighbouring pixels differ here in every channel: red is 2x,
            // green is (x + y) mod 256, and blue is 30 times the index mod 7.
            ramp.setPixel(i % 100, i / 100, Color.rgb(i % 100 * 2, (i % 100 + i / 100) % 256, (i % 7) * 30));
        }
        for (GlitchRes item : items.subList(1, items.size())) {
            // Each item's progress is reset to its default before it is applied.
            item.setProgress(item.getDefaultProgress());
            // The item name is the failure message, so a failure names the effect that left the
            // ramp unchanged.
            assertFalse(item.getName(), item.createLayer(activity).apply(ramp).sameAs(ramp));
        }
    }

    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        return bitmap;
    }

    /** The test photo's colour through the sepia matrix, mixed at p. */
    private static int sepia(float p) {
        // For the photo (200, 100, 50), full sepia is r 164.95, g 146.8, b 114.35. At p = 0.9 the
        // mix gives 200 − 35.05·0.9 ≈ 168, 100 + 46.8·0.9 ≈ 142 and 50 + 64.35·0.9 ≈ 108.
        float r = .393f * 200 + .769f * 100 + .189f * 50;
        float g = .349f * 200 + .686f * 100 + .168f * 50;
        float b = .272f * 200 + .534f * 100 + .131f * 50;
        return Color.rgb(Math.round(200 + (r - 200) * p), Math.round(100 + (g - 100) * p), Math.round(50 + (b - 50) * p));
    }

    private static void assertPixel(int expected, Bitmap bitmap) {
        // Only (20, 20), the centre of the 40×40 photo, is compared.
        int actual = bitmap.getPixel(20, 20);
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
    }

    private void show(View panel) {
        activity.setContentView(panel);
        layout();
    }

    private void layout() {
        // Idling first lets work posted to the main looper run before the measure and layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private void clickRow(RecyclerView list, int position) {
        layout();
        list.scrollToPosition(position);
        layout();
        // findViewHolderForAdapterPosition returns null for a row that has no laid-out view, which
        // is why the scroll and the layout pass come first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout();
    }

    private void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one x, and y 5 lies inside the bar's height, so the pair acts as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
