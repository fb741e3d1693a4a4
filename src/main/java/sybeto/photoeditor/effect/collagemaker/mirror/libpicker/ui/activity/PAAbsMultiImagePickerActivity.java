/*
 * Base screen for picking up to 12 photos from the device's albums. On creation it builds its
 * views, checks storage access, and loads albums on a worker thread before showing the first album
 * in a 4-column grid. Tapping a photo appends it to selectedList, which a horizontal strip
 * displays. Removing one photo or clearing them all updates both adapters and the counter. An
 * album dropdown slides down over a dimmed background, and subclasses receive the selection
 * through onPickFinished when the start button is pressed with at least one photo chosen.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpicker.ui.activity;

import adapter.BucketAdapter;
import adapter.PhotoAdapter;
import adapter.SelectedAdapter;

import util.DisplayUtil;
import util.PermissionHelper;
import util.RecyclerUtil;

import album.Album;
import loader.AlbumLoader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

/**
 * multi-photo picker base class
 */
public abstract class PAAbsMultiImagePickerActivity extends BaseActivity
        implements View.OnClickListener, PhotoAdapter.OnPhotoSelectListener,
        BucketAdapter.OnBucketSelectListener, SelectedAdapter.OnSelectedRemoveListener {

    private RecyclerView photoListView;
    private RecyclerView bucketListView;

    /**
     * Null until the first album has loaded; a new adapter replaces it each time an album is
     * chosen.
     */
    private PhotoAdapter photoAdapter;
    private BucketAdapter bucketAdapter;
    private SelectedAdapter selectedAdapter;
    /**
     * The same list instance is given to SelectedAdapter and AlbumLoader, so each change here must
     * be followed by a matching adapter notification.
     */
    private final List selectedList=new ArrayList();

    private RecyclerView selectedListView;
    private TextView titleView;
    private TextView countView;
    private TextView tipView;
    private View alphaBgView;

    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;

    private final PermissionHelper permissionHelper = new PermissionHelper();
    private View accessTipView;
    private View manageButton;
    private TextView limitTipView;

    /**
     * Slides the album list up by its own height while fading out the dim background; both end
     * listeners hide the list.
     */
    private void hideBucketList() {
        ObjectAnimator hiddenTranslation = ObjectAnimator.ofFloat(bucketListView,
                "translationY", 0, -bucketListView.getHeight());
        hiddenTranslation.setDuration(300);
        hiddenTranslation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the list laid out, so getHeight still gives a
                // real offset for the next slide.
                bucketListView.setVisibility(View.INVISIBLE);
            }
        });
        hiddenTranslation.start();

        ObjectAnimator hiddenAlpha = ObjectAnimator.ofFloat(alphaBgView, "alpha", 1.0f, 0.0f);
        hiddenAlpha.setDuration(300);
        hiddenAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bucketListView.setVisibility(View.INVISIBLE);
                alphaBgView.setVisibility(View.INVISIBLE);
            }
        });
        hiddenAlpha.start();
    }

    private void showBucketList() {
        // The list is made visible before the animation starts, so it can be seen sliding in from
        // -height to 0.
        bucketListView.setVisibility(View.VISIBLE);
        ObjectAnimator showTranslation = ObjectAnimator.ofFloat(bucketListView,
                "translationY", -bucketListView.getHeight(), 0);
        showTranslation.setDuration(300);
        showTranslation.start();

        alphaBgView.setVisibility(View.VISIBLE);
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(alphaBgView, "alpha", 0.0f, 1.0f);
        showAlpha.setDuration(300);
        showAlpha.start();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView=findViewById(R.id.txt_title);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        countView=findViewById(R.id.txt_count);
        tipView=findViewById(R.id.txt_select_photo_tip);
        alphaBgView=findViewById(R.id.alpha_bg_view);
        alphaBgView.setOnClickListener(this);

        photoListView=findViewById(R.id.photo_list);
        // Turning off change animations stops grid cells from flashing when select, deselect or
        // refresh rebinds them.
        if (photoListView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) photoListView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        photoListView.setLayoutManager(layoutManager);

        bucketListView=findViewById(R.id.bucket_list);
        bucketListView.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new BucketAdapter(this);
        bucketAdapter.setOnBucketSelectListener(this);
        bucketListView.setAdapter(bucketAdapter);

        selectedListView=findViewById(R.id.selected_photo_list);
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        selectedListView.setLayoutManager(selectedLayoutManager);
        selectedAdapter = new SelectedAdapter(this);
        selectedAdapter.setOnSelectedRemoveListener(this);
        selectedAdapter.setSelectedList(selectedList);
        selectedListView.setAdapter(selectedAdapter);

        // Runs before any photo is chosen, so the counter shows 0 / 12 and the empty-selection tip
        // is visible.
        updateSelectedCount();
        // In edge-to-edge mode the top bar is padded by the status bar, and the bottom container
        // by the navigation bar. The album list gets the navigation bar inset plus 5 dp at the
        // bottom and 5 dp at the top.
        if (supportsEdgeToEdge()) {
            final View topBar = findViewById(R.id.top_bar);
            final View bottomContainer = findViewById(R.id.bottom_container);
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                    Insets statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navigationBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
                    topBar.setPadding(0, statusBarInsets.top, 0, 0);
                    bottomContainer.setPadding(0, 0, 0, navigationBarInsets.bottom);
                    bucketListView.setPadding(0, DisplayUtil.dp2px(getApplicationContext(), 5.0f), 0, navigationBarInsets.bottom + DisplayUtil.dp2px(getApplicationContext(), 5.0f));
                    // The insets are returned unchanged, so they are not marked as consumed.
                    return windowInsetsCompat;
                }
            });
        }

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);

        accessTipView = findViewById(R.id.access_limit_tip);
        manageButton = findViewById(R.id.btn_manage);
        limitTipView = findViewById(R.id.txt_limit_tip);
        manageButton.setOnClickListener(PAAbsMultiImagePickerActivity.this::onManageClick);
        // Limited access shows the tip with a manage button, denied access shows a different tip
        // without the button, and full access hides the tip.
        permissionHelper.checkAccess(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onLimitedAccess() {
                accessTipView.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.VISIBLE);
                limitTipView.setText(R.string.picker_limit_access_tip);
            }

            @Override
            public void onFullAccess() {
                accessTipView.setVisibility(View.GONE);
            }

            @Override
            public void onDeniedAccess() {
                accessTipView.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.GONE);
                limitTipView.setText(R.string.picker_denied_access_tip);
            }
        });
    }

    private void onManageClick(View view) {
        permissionHelper.manageAccess(this);
    }


    /**
     * Runs on the UI thread. With a null or empty album list, the loading view is hidden but the
     * grid gets no adapter.
     */
    private void onMediaLoaded(List<Album> albums) {
        hideLoading();
        if (albums != null && albums.size() > 0) {
            bucketAdapter.setAlbums(albums);

            // The first album returned is shown by default, and its name becomes the title.
            Album album = albums.get(0);
            titleView.setText(album.getName());
            photoAdapter = new PhotoAdapter(this, album);
            photoAdapter.setOnPhotoSelectListener(this);
            photoListView.setAdapter(photoAdapter);
        }
    }

    /**
     * Runs on a worker thread; the result is posted back with runOnUiThread because views may only
     * be touched on the main thread.
     */
    private void loadMediaInBackground() {
        final List<Album> albumList = AlbumLoader.loadAlbums(getApplicationContext(), selectedList);
        runOnUiThread(() -> onMediaLoaded(albumList));
    }

    /**
     * Each call starts a new thread, and a permission result triggers another call.
     */
    private void loadMedia() {
        showLoading();
        new Thread(this::loadMediaInBackground).start();
    }

    private void updateSelectedCount() {
        int count = 0;
        if (selectedList != null) {
            count = selectedList.size();
        }
        if (count == 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // With three photos chosen this shows 3 / 12.
        countView.setText(String.format(Locale.getDefault(),"%d / %d", count,12));
    }

    @Override
    public void onPhotoSelected(PAMedia photo, int position) {
        // Uses the same limit of 12 shown in the counter; a tap past the limit only shows a toast.
        if (selectedList.size() >= 12) {
            Toast.makeText(this, R.string.album_max_select_photo_tip,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The grid cell is marked first, then the photo is appended and inserted at the last index
        // of the strip, which then scrolls to it.
        photoAdapter.select(position);
        selectedList.add(photo);
        selectedAdapter.notifyItemInserted(selectedList.size()- 1);

        RecyclerUtil.scrollToPosition(selectedListView, selectedList.size()- 1,250,120);
        updateSelectedCount();
    }

    @Override
    public void onBucketSelected(Album album, int position) {
        if (album == null) {
            return;
        }

        titleView.setText(album.getName());
        photoAdapter = new PhotoAdapter(this, album);
        photoAdapter.setOnPhotoSelectListener(this);
        photoListView.setAdapter(photoAdapter);
        hideBucketList();
    }

    @Override
    public void onSelectedRemoved(PAMedia photo, int position) {
        // Removes by object equality, while the adapter's own position drives the removal
        // animation.
        selectedList.remove(photo);
        selectedAdapter.notifyItemRemoved(position);
        // Only the adapter for the album now shown is told, so a photo from another album is
        // unmarked only when that album is reopened.
        photoAdapter.deselect(photo);
        updateSelectedCount();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open album dropdown before leaving the screen.
        if (bucketListView.getVisibility()==View.VISIBLE) {
            hideBucketList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_album) {
            if (bucketListView.getVisibility()==View.VISIBLE) {
                hideBucketList();
            } else {
                showBucketList();
            }
        } else if (id == R.id.btn_start) {
            // Starting with an empty selection shows a toast and never calls onPickFinished.
            if (selectedList==null || selectedList.size() <= 0) {
                Toast.makeText(PAAbsMultiImagePickerActivity.this,
                        R.string.album_no_select_photo_tip,Toast.LENGTH_SHORT).show();
                return;
            }
            onPickFinished(selectedList);
        } else if (id == R.id.btn_clear) {
            if (selectedList==null || selectedList.size() <= 0) {
                return;
            }
            // The strip is notified before the list is cleared, while the item count it needs is
            // still available.
            selectedAdapter.notifyItemRangeRemoved(0, selectedList.size());
            for (Object o : selectedList) {
                PAMedia photo = (PAMedia) o;
                // Each selected photo's count is reset to 0 and its grid cell refreshed; photos
                // already at 0 are skipped.
                if (photo.getCount() > 0) {
                    photo.setCount(0);
                    photoAdapter.refresh(photo);
                }
            }
            // The list is emptied only after the loop, because the loop iterates over it.
            selectedList.clear();
            updateSelectedCount();
        } else if (id == R.id.alpha_bg_view) {
            hideBucketList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_multi_photo_selector);
        initViews();
        loadMedia();
    }

    /**
     * Any permission result re-checks access and reloads media in all three cases, including
     * denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        permissionHelper.checkAccess(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onLimitedAccess() {
                accessTipView.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.VISIBLE);
                limitTipView.setText(R.string.picker_limit_access_tip);
                loadMedia();
            }

            @Override
            public void onFullAccess() {
                accessTipView.setVisibility(View.GONE);
                loadMedia();
            }

            @Override
            public void onDeniedAccess() {
                accessTipView.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.GONE);
                limitTipView.setText(R.string.picker_denied_access_tip);
                loadMedia();
            }
        });
    }

    /**
     * Receives the live selectedList, not a copy, so later clears on this screen also change what
     * the subclass holds.
     */
    protected abstract void onPickFinished(List selected);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees Glide's in-memory image cache whenever the screen is no longer visible.
        Glide.get(this).clearMemory();
    }

    /**
     * The indicator and its container are hidden together, and showLoading below shows them
     * together.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
