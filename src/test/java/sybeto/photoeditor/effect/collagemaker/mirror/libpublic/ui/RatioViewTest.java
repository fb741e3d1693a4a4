/*
 * Checks that a tapped ratio row reaches the ratio listener. The file also holds the layout and
 * clickRow helpers that the other panel tests in this package call.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resource.RatioItem;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class RatioViewTest {

    @Test
    public void pickedRatioReachesListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatioView panel = new RatioView(activity);
        RatioItem[] picked = new RatioItem[1];
        panel.setOnScaleListener(item -> picked[0] = item);
        activity.setContentView(panel);
        layout(panel);

        clickRow(panel.findViewById(R.id.list_scale), 3);

        // Row 3 is expected to be the square ratio, 1:1.
        assertEquals("1:1", picked[0].getName());
        assertEquals(1f, picked[0].getRatio(), 0f);
    }

    /**
     * Measures and lays out at exactly 1080×800 so RecyclerViews create their row views. Unlike
     * the helper in EffectPanelsTest, this one does not idle the main looper.
     */
    static void layout(View panel) {
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 800);
    }

    /**
     * Nothing is scrolled, so the position must already have a laid-out row; otherwise the view
     * holder is null and the call throws NullPointerException.
     */
    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
