/*
 * Shows the entry screen for the effects. The first group from MagicGroupManager backs three fixed
 * buttons, and every other group gets its own row with a horizontal list of its items. Every tap,
 * from a fixed button or a list item, ends in openPicker, which starts PAAIPickerActivity with the
 * group id and the item's type and logs the group's analytics event. onCreate must look up the row
 * container before bindButtons runs, because the rows are added to it.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import util.DisplayUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

import melrivan.MagicAdapter;
import melrivan.MagicCategory;
import melrivan.MagicGroupManager;
import melrivan.MagicItem;

public class PAAIMainActivity extends BaseActivity {

    /**
     * Stays empty until populateGroups runs in bindButtons; each later read of getGroups depends
     * on that call.
     */
    private final MagicGroupManager styleGroupManager = new MagicGroupManager();

    private LinearLayout styleGroupContainer;

    private void bindButtons() {
        // Must run before addStyleGroupRows and the get(0) below, since both read the list this
        // call fills.
        styleGroupManager.populateGroups();

        addStyleGroupRows();

        // Group 0 backs the enhance, renew and watermark buttons, so populateGroups() must produce
        // at least one group or get(0) throws.
        final MagicCategory magicCategory = styleGroupManager.getGroups().get(0);
        findViewById(R.id.btn_enhance_photo).setOnClickListener(v -> onEnhancePhotoClick(magicCategory,v));
        findViewById(R.id.btn_renew_photo).setOnClickListener(v -> onRenewPhotoClick(magicCategory,v));
        findViewById(R.id.btn_remove_watermark).setOnClickListener(v -> onRemoveWatermarkClick(magicCategory,v));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick(v));
    }

    /**
     * The second extra is the item's type, not its list position; PAAIPickerActivity finds the
     * item again through indexOfType on that value.
     */
    private void openPicker(MagicCategory magicCategory, int magicId){
        Intent intent = new Intent(PAAIMainActivity.this, PAAIPickerActivity.class);
        intent.putExtra("key_group_id",magicCategory.getId());
        intent.putExtra("key_magic_id",magicId);
        startActivity(intent);

        // Logs one event per tap, named by the category, after the picker has been started.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(magicCategory.getEventName(),null);
    }

    private void addStyleGroupRows() {
        // Starts at index 1 because group 0 backs the fixed buttons; a manager holding exactly one
        // group yields an empty sublist and therefore no rows.
        final List<MagicCategory> groups = styleGroupManager.getGroups().subList(1,styleGroupManager.getGroups().size());
        for (final MagicCategory group : groups) {
            // Inflated without attaching so the row takes layout params from the container, then
            // added explicitly on the next line.
            final View row = LayoutInflater.from(this).inflate(R.layout.abc_ai_group_item, styleGroupContainer, false);
            styleGroupContainer.addView(row);

            // 设置分组的名字
            TextView nameView = row.findViewById(R.id.txt_cartoon_style_group_name);
            nameView.setText(group.getName());

            // 添加分组里的风格
            final RecyclerView list = row.findViewById(R.id.list_cartoon_style);
            // Keeps this horizontal list out of nested scrolling with its parent.
            list.setNestedScrollingEnabled(false);
            list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            final MagicAdapter adapter = new MagicAdapter(this, group);
            // The lambda captures this row's group, so each tap passes along the group its item
            // came from.
            adapter.setListener((item) -> {
                onStyleClick(group,item);
            });
            list.setAdapter(adapter);
        }
    }

    private void onEnhancePhotoClick(MagicCategory magicCategory,View view){
        // The three fixed buttons depend on group 0 having items at positions 0, 1 and 2; only the
        // item's type, not the index, reaches the picker.
        MagicItem item = magicCategory.getItem(0);
        openPicker(magicCategory,item.getType());
    }

    private void onRenewPhotoClick(MagicCategory magicCategory,View view){
        MagicItem item = magicCategory.getItem(1);
        openPicker(magicCategory,item.getType());
    }

    private void onRemoveWatermarkClick(MagicCategory magicCategory,View view){
        MagicItem item = magicCategory.getItem(2);
        openPicker(magicCategory,item.getType());
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onStyleClick(MagicCategory magicCategory, MagicItem magicItem){
        openPicker(magicCategory,magicItem.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.abc_acy_ai_main);

        setNavigationBarColor(colorGray);

        // Must be looked up before bindButtons, which inflates the group rows into this container.
        styleGroupContainer = findViewById(R.id.cartoon_style_group_container);

        if(supportsEdgeToEdge()){
            final View topBarView = findViewById(R.id.top_bar);

            ViewCompat.setOnApplyWindowInsetsListener(topBarView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // The bottom padding is the system bar inset plus 16dp. For example, a 126px
                    // bar at density 3 gives 126 + 48 = 174px. The listener sits on the top bar
                    // but also pads the group container.
                    styleGroupContainer.setPadding(0,0,0,navigationInsets.bottom + DisplayUtil.dp2px(getApplicationContext(),16));
                    topBarView.setPadding(0,statusInsets.top,0,0);

                    // Returned without consuming, so the same insets keep dispatching to other
                    // views.
                    return insets;
                }
            });
        }

        bindButtons();
    }
}
