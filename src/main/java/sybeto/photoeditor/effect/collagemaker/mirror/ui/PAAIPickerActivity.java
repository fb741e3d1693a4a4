/*
 * Lets the user pick one or two photos for an effect chosen in a preview carousel, then hands them
 * to PAAIProcessActivity. initBanner reads the group and item ids from the intent, and each page
 * selection updates magicId and calls updatePreviewState. That call switches between single and
 * pair mode and clears any photos already chosen. Taps on the photo slots launch a picker with one
 * of three action strings, and pickReceiver stores the image broadcast under that action in the
 * matching Uri field. refreshContinueState turns those fields into the continue button's selected
 * state, which onContinueClick checks before routing to the VIP screen or writing
 * PAAIProcessActivity's static fields.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import app.ads.AdConfig;
import app.ads.InterstitialAdManager;

import util.BitmapLoader;
import util.PermissionHelper;
import util.DisplayUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.ultraviewpager.UltraViewPager;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view.PAAIPhotoPickerActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view.PAClipImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;

import melrivan.MagicCategory;
import melrivan.MagicGroupManager;
import melrivan.MagicItem;
import melrivan.ProMagicItem;

public class PAAIPickerActivity extends BaseActivity {

    private final PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Each action fills exactly one slot: "android.pick.image" fills the single slot, "image1" the
     * first pair slot and "image2" the second. A broadcast without a Uri extra changes nothing.
     */
    private final BroadcastReceiver pickReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent != null && "android.pick.image".equals(intent.getAction())){
                Uri uri = intent.getParcelableExtra("key_image_uri");
                if(uri != null){
                    singleUri = uri;
                    // Updates the button state before decoding the bitmap, so the stored Uri is
                    // already counted if loading is slow.
                    refreshContinueState();

                    Bitmap bmp = BitmapLoader.loadBitmap(getApplicationContext(),singleUri,1080,true);
                    onePhotoView.setImageBitmap(bmp);
                }
            }else if(intent != null && "android.pick.image1".equals(intent.getAction())){
                Uri uri = intent.getParcelableExtra("key_image_uri");
                if(uri != null){
                    firstUri = uri;
                    refreshContinueState();

                    Bitmap bmp = BitmapLoader.loadBitmap(getApplicationContext(),firstUri,1080,true);
                    firstPhotoView.setImageBitmap(bmp);
                }
            }else if(intent != null && "android.pick.image2".equals(intent.getAction())){
                Uri uri = intent.getParcelableExtra("key_image_uri");
                if(uri != null){
                    secondUri = uri;
                    refreshContinueState();

                    Bitmap bmp = BitmapLoader.loadBitmap(getApplicationContext(),secondUri,1080,true);
                    secondPhotoView.setImageBitmap(bmp);
                }
            }
        }
    };

    /**
     * Tapping any of these three image views opens the picker. Their parent containers are what
     * selectPairTab and selectSingleTab show or hide.
     */
    private ImageView onePhotoView;
    private ImageView firstPhotoView;
    private ImageView secondPhotoView;

    private TextView choosePhotoText;
    private TextView choosePairText;

    private TextView continueButton;
    private TextView reselectOneButton;
    private TextView reselectFirstButton;
    private TextView reselectSecondButton;

    private View contentContainer;

    /**
     * Which of these two tabs is selected decides the mode for refreshContinueState and for what
     * onContinueClick hands on. selectPairTab and selectSingleTab keep exactly one of them
     * selected.
     */
    private View pairTab;
    private View singleTab;

    /**
     * The view of the current primary banner page, set in setPrimaryItem. onPause and onResume use
     * it to stop and restart the preview animation.
     */
    private View previewView;

    private int groupId;
    /**
     * Starts from the intent extra and is overwritten on every page selection, so continuing sends
     * the item currently shown.
     */
    private int magicId;

    /**
     * A null value means the slot has no photo yet. clearSelectedPhotos resets all three slots
     * whenever the mode changes.
     */
    private Uri singleUri;
    private Uri firstUri;
    private Uri secondUri;

    private void onPickSingleClick(View view){
        launchPicker(PAAIPhotoPickerActivity.class,"android.pick.image");
    }

    private void onPickFirstClick(View view){
        launchPicker(PAAIPhotoPickerActivity.class,"android.pick.image1");
    }

    private void onPickSecondClick(View view){
        launchPicker(PAAIPhotoPickerActivity.class,"android.pick.image2");
    }

    /**
     * continueButton's selected flag is the gate; only refreshContinueState sets it.
     */
    private void onContinueClick(View view){

        if(!continueButton.isSelected()){
            Toast.makeText(PAAIPickerActivity.this, R.string.no_pick_photo_tip,Toast.LENGTH_SHORT).show();
            return;
        }

        // For non-VIP users, this branch always returns. They are sent to the VIP screen and never
        // reach processing from here.
        if(!VipManager.isVip()){
            // launchCount is a shared static, so it counts taps across screens. Taps 1, 2 and 3+
            // give tags "app_func", "app_func2" and "app_func3", each with "of" appended when
            // useFreeTrial is false.
            AdConfig.launchCount++;

            if(AdConfig.launchCount >= 3){
                VipManager.openVipActivity(PAAIPickerActivity.this, "app_func3" + (AdConfig.useFreeTrial ? "":"of"));
            }else if(AdConfig.launchCount >= 2){
                VipManager.openVipActivity(PAAIPickerActivity.this, "app_func2" + (AdConfig.useFreeTrial ? "":"of"));
            }else{
                VipManager.openVipActivity(PAAIPickerActivity.this, "app_func" + (AdConfig.useFreeTrial ? "":"of"));
            }
            return;
        }

        // Data passes through static fields rather than extras. Each branch nulls the other mode's
        // fields so stale Uris from a previous run are not read.
        if(pairTab.isSelected()){
            PAAIProcessActivity.multiMode = true;
            PAAIProcessActivity.firstUri = firstUri;
            PAAIProcessActivity.secondUri = secondUri;
            PAAIProcessActivity.inputUri = null;
        }else{
            PAAIProcessActivity.multiMode = false;
            PAAIProcessActivity.inputUri = singleUri;
            PAAIProcessActivity.firstUri = null;
            PAAIProcessActivity.secondUri = null;
        }

        Intent intent = new Intent(PAAIPickerActivity.this, PAAIProcessActivity.class);

        // Only the ids travel in the intent; the images themselves are in the static fields set
        // above.
        intent.putExtra("key_group_id",groupId);
        intent.putExtra("key_magic_id",magicId);

        startActivity(intent);
    }

    private void refreshContinueState(){

        // Returns early until onCreate has bound the views. continueButton is looked up last, so
        // once it is set, the tabs and reselect buttons used below are set too.
        if(continueButton == null){
            return;
        }

        boolean canContinue = false;
        if(pairTab.isSelected()){
            canContinue = (firstUri != null) && (secondUri != null);
            // Uses INVISIBLE rather than GONE, so the slot layout does not shift when a reselect
            // button appears.
            reselectFirstButton.setVisibility(firstUri != null ? View.VISIBLE:View.INVISIBLE);
            reselectSecondButton.setVisibility(secondUri != null ? View.VISIBLE:View.INVISIBLE);
        }else{
            canContinue = (singleUri != null);
            reselectOneButton.setVisibility(singleUri != null ? View.VISIBLE:View.INVISIBLE);
        }

        // The selected state is both what onContinueClick checks and what the colors below
        // reflect.
        continueButton.setSelected(canContinue);
        if(canContinue){
            continueButton.setTextColor(Color.WHITE);
            continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_bg);
        }else{
            continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_bg_unable);
            continueButton.setTextColor(Color.LTGRAY);
        }
    }

    private void onPairTabClick(View view){
        // Tab clicks call refreshContinueState after switching, because the gate depends on which
        // slots the new mode counts.
        selectPairTab();
        refreshContinueState();
    }

    private void onSingleTabClick(View view){
        selectSingleTab();
        refreshContinueState();
    }

    private void selectPairTab(){
        // The early return means re-selecting the current tab changes nothing. updatePreviewState
        // can call this freely.
        if(pairTab.isSelected()){
            return;
        }

        pairTab.setSelected(true);
        singleTab.setSelected(false);

        ((View)firstPhotoView.getParent()).setVisibility(View.VISIBLE);
        ((View)secondPhotoView.getParent()).setVisibility(View.VISIBLE);
        ((View)onePhotoView.getParent()).setVisibility(View.INVISIBLE);
    }

    private void selectSingleTab(){
        if(singleTab.isSelected()){
            return;
        }

        pairTab.setSelected(false);
        singleTab.setSelected(true);

        ((View)firstPhotoView.getParent()).setVisibility(View.INVISIBLE);
        ((View)secondPhotoView.getParent()).setVisibility(View.INVISIBLE);
        ((View)onePhotoView.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Only clears the images and Uris. Callers must call refreshContinueState afterwards to
     * disable the button again.
     */
    private void clearSelectedPhotos(){
        firstPhotoView.setImageBitmap(null);
        secondPhotoView.setImageBitmap(null);
        onePhotoView.setImageBitmap(null);

        firstUri = null;
        secondUri = null;
        singleUri = null;
    }

    /**
     * The callback is replaced on each call, so only the most recent request's action is used. The
     * action is one of the three strings pickReceiver listens for.
     */
    private void launchPicker(final Class activityClass, String action){
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getApplicationContext(),activityClass);
                intent.setAction(action);
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                // The denied path opens the same picker as the granted path, so denial does not
                // block choosing a photo.
                Intent intent = new Intent(getApplicationContext(),activityClass);
                intent.setAction(action);
                startActivity(intent);
            }
        });
        permissionHelper.request(this);
    }

    /**
     * Picks one of three modes from the item. A ProMagicItem with a non-zero prompt resource shows
     * contentContainer in pair mode, a ProMagicItem without one shows choosePairText in pair mode,
     * and any other item shows choosePhotoText in single mode.
     */
    private void updatePreviewState(MagicItem magicItem){

        if(magicItem instanceof ProMagicItem){

            if(magicItem.getPromptResId() != 0){

                // Each branch returns early when its marker view is already visible. Swiping
                // between items of the same mode therefore keeps the chosen photos, and only a
                // change of mode clears them.
                if(contentContainer.getVisibility() == View.VISIBLE){
                    return;
                }

                clearSelectedPhotos();

                contentContainer.setVisibility(View.VISIBLE);
                choosePhotoText.setVisibility(View.INVISIBLE);
                choosePairText.setVisibility(View.INVISIBLE);
                selectPairTab();

                refreshContinueState();
            }
            // 双图模式
            else{

                if(choosePairText.getVisibility() == View.VISIBLE){
                    return;
                }

                clearSelectedPhotos();

                contentContainer.setVisibility(View.INVISIBLE);
                choosePhotoText.setVisibility(View.INVISIBLE);
                choosePairText.setVisibility(View.VISIBLE);
                selectPairTab();

                refreshContinueState();
            }
        }else{
            if(choosePhotoText.getVisibility() == View.VISIBLE){
                return;
            }

            clearSelectedPhotos();

            contentContainer.setVisibility(View.INVISIBLE);
            choosePhotoText.setVisibility(View.VISIBLE);
            choosePairText.setVisibility(View.INVISIBLE);
            selectSingleTab();

            refreshContinueState();
        }
    }

    private void initBanner(){

        Intent intent = getIntent();

        // Both ids default to 0 when the extra is missing.
        groupId = intent.getIntExtra("key_group_id",0);
        magicId = intent.getIntExtra("key_magic_id",0);

        MagicGroupManager magicGroupManager = new MagicGroupManager();
        // Builds its own manager instance, separate from the one in PAAIMainActivity.
        magicGroupManager.populateGroups();

        // This can be null for an unknown group id. The title, the first selection, the page
        // listener and PreviewPagerAdapter.getCount all check for that.
        final MagicCategory magicCategory = magicGroupManager.findGroupById(groupId);

        UltraViewPager previewBanner = findViewById(R.id.preview_banner);
        previewBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        previewBanner.setAdapter(new PreviewPagerAdapter(magicCategory));

        if(magicCategory != null){

            final TextView titleView = findViewById(R.id.txt_top_name);
            titleView.setText(magicCategory.getName());

            // indexOfType maps the item type back to a page index. A result outside 0..size-1,
            // such as a negative one, skips the initial selection and leaves the banner on its
            // first page.
            int selectPosition = magicCategory.indexOfType(magicId);
            if(selectPosition >= 0 && selectPosition < magicCategory.getSize()){
                // The page listener is attached further down, so this programmatic selection does
                // not fire it. That is why updatePreviewState is called directly here.
                previewBanner.setCurrentItem(selectPosition);

                MagicItem magicItem = magicCategory.getItem(selectPosition);

                updatePreviewState(magicItem);
            }
        }

        previewBanner.initIndicator();
        previewBanner.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)//设置水平方向
                .setFocusColor(getResources().getColor(sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.color.main_color_blue))//设置选中颜色
                .setNormalColor(0xff666666)//设置未选中颜色
                .setRadius(DisplayUtil.dp2px(this,3))//设置颗粒大小
                .setGravity(Gravity.CENTER|Gravity.BOTTOM);
        previewBanner.getIndicator().build();

        //设置ViewPager的左右内间距
        float pageWidth = getResources().getDimension(R.dimen.picker_banner_width);
        float pageMargin = getResources().getDimension(R.dimen.picker_banner_margin);
        // Centers one page and lets its neighbours peek in at the sides. For example, a 1080px
        // screen, 840px pages and 60px margins give (1080 - 840 - 120) * 0.5 = 60px on each side.
        int startPadding = (int) ((DisplayUtil.getScreenWidth(this) - pageWidth - 2*pageMargin)*0.5f);

        previewBanner.getViewPager().setPadding(startPadding, 0, startPadding, 0);
        // Without this, pages in the padding area would be clipped and the neighbours would not
        // show.
        previewBanner.getViewPager().setClipToPadding(false);
        previewBanner.setHGap(3);

        previewBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if(magicCategory != null){
                    MagicItem magicItem = magicCategory.getItem(position);
                    if(magicItem != null){
                        // Keeps magicId in step with the visible page, because onContinueClick
                        // sends this field.
                        magicId = magicItem.getType();
                        updatePreviewState(magicItem);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one page per item in the category, with original and preview images loaded through
     * Glide. It also drives the preview scale animation of whichever page is primary.
     */
    private class PreviewPagerAdapter extends PagerAdapter {

        private final MagicCategory category;

        private PreviewPagerAdapter(MagicCategory category){
            this.category = category;
        }

        @Override
        public int getCount() {
            return category == null ? 0 : category.getSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page whenever notifyDataSetChanged
            // is called.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(object instanceof View){
                container.removeView((View)object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position >= getCount()) {
                // Clamps to the last page. For example, position 6 with 5 items becomes 4.
                position = getCount() - 1;
            }

            MagicItem magicItem = category.getItem(position);

            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.abc_ai_picker_banner_item,container,false);

            if(magicItem != null){
                ImageView oriImageView = (ImageView) view.findViewById(R.id.iv_toon_style_ori);
                Glide.with(getApplicationContext()).load(magicItem.getOriginalUrl())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(oriImageView);

                ImageView previewImageView = (ImageView) view.findViewById(R.id.iv_toon_style_preview);
                Glide.with(getApplicationContext()).load(magicItem.getPreviewUrl())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(previewImageView);

                TextView nameView = view.findViewById(R.id.txt_magic_name);

                // A null name hides the label but keeps its space, because INVISIBLE is used
                // rather than GONE.
                if(magicItem.getName() == null){
                    nameView.setVisibility(View.INVISIBLE);
                }else{
                    nameView.setVisibility(View.VISIBLE);
                    nameView.setText(magicItem.getName());
                }
            }

            if(view.getParent() != null && (view.getParent() instanceof ViewGroup)){
                ((ViewGroup)view.getParent()).removeView(view);
            }

            container.addView(view);

            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            if (object instanceof View) {

                View currentView = (View) object;

                if(currentView != previewView){

                    View oldView = previewView;

                    previewView = currentView;

                    if(currentView != null){
                        // Starts the new page's animation before stopping the old one, so at most
                        // one page keeps animating after the switch.
                        PAClipImageView previewImageView = previewView.findViewById(R.id.iv_toon_style_preview);
                        if(previewImageView != null){
                            previewImageView.startScaleAnimation();
                        }
                    }

                    if(oldView != null){
                        PAClipImageView previewImageView = oldView.findViewById(R.id.iv_toon_style_preview);
                        if(previewImageView != null){
                            previewImageView.stopScaleAnimation();
                        }
                    }
                }
            }
        }
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The interstitial, loaded in onCreate, is shown after the normal back handling.
        super.onBackPressed();

        InterstitialAdManager.getInstance().show(PAAIPickerActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Loads early so an ad may be ready by the time onBackPressed calls show.
        InterstitialAdManager.getInstance().load(getApplicationContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.pick.image");
        filter.addAction("android.pick.image1");
        filter.addAction("android.pick.image2");
        // Registered before setContentView, which is why refreshContinueState guards against
        // unbound views. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pickReceiver,filter);

        setContentView(R.layout.abc_acy_ai_picker);

        if(supportsEdgeToEdge()){
            final View rootView = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Pads the root by the status bar at the top and the system bar inset at the
                    // bottom, then returns the insets unconsumed.
                    rootView.setPadding(0,statusInsets.top,0,navigationInsets.bottom);

                    return insets;
                }
            });
        }

        choosePhotoText = findViewById(R.id.txt_choose_photo);
        choosePairText = findViewById(R.id.txt_choose_two_photo);

        contentContainer = findViewById(R.id.txt_container);

        pairTab = findViewById(R.id.txt_collage_photo);
        singleTab = findViewById(R.id.txt_couple_photo);

        onePhotoView = findViewById(R.id.btn_add_one_photo);
        firstPhotoView = findViewById(R.id.btn_add_photo1);
        secondPhotoView = findViewById(R.id.btn_add_photo2);

        reselectOneButton = findViewById(R.id.btn_reselect_one_photo);
        reselectFirstButton = findViewById(R.id.btn_reselect1);
        reselectSecondButton = findViewById(R.id.btn_reselect2);

        continueButton = findViewById(R.id.btn_continue);

        // Runs after every view lookup above, because updatePreviewState and refreshContinueState
        // use those views.
        initBanner();

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        onePhotoView.setOnClickListener(this::onPickSingleClick);
        firstPhotoView.setOnClickListener(this::onPickFirstClick);
        secondPhotoView.setOnClickListener(this::onPickSecondClick);
        continueButton.setOnClickListener(this::onContinueClick);
        pairTab.setOnClickListener(this::onPairTabClick);
        singleTab.setOnClickListener(this::onSingleTabClick);

        // Sets the disabled look explicitly, since initBanner may skip updatePreviewState and the
        // button's selected flag starts false.
        continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_bg_unable);
        continueButton.setTextColor(Color.LTGRAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pickReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(previewView != null){
            PAClipImageView previewImageView = previewView.findViewById(R.id.iv_toon_style_preview);
            if(previewImageView != null){
                previewImageView.stopScaleAnimation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the helper can run the callback set in launchPicker.
        permissionHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(previewView != null){
            PAClipImageView previewImageView = previewView.findViewById(R.id.iv_toon_style_preview);
            if(previewImageView != null){
                previewImageView.startScaleAnimation();
            }
        }

        // Checked on every resume, so a user who became VIP on the VIP screen sees the new label
        // on return; the label is never reset to its earlier text.
        if(VipManager.isVip() && continueButton != null){
            continueButton.setText("Apply Now");
        }
    }
}
