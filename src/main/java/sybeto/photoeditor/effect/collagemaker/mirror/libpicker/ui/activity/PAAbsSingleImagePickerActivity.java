/*
 * Single-photo picker screen: a four-column photo grid for one album, a drop-down album list over
 * a dimmed background, and a banner that reports media access. onCreate wires the views, checks
 * access and starts loadMedia. loadMedia reads all albums on a worker thread and posts them back
 * to fill the album list and show the first album. Picking an album replaces the grid adapter and
 * closes the list, and tapping a photo passes it straight to onMediaPicked, which subclasses
 * implement. A permission answer runs the access check and the load again.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpicker.ui.activity;

import adapter.BucketAdapter;
import adapter.PhotoAdapter;

import util.DisplayUtil;
import util.PermissionHelper;

import album.Album;
import loader.AlbumLoader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

/**
 * single-photo picker base class: the album grid of the multi picker, where one tap picks the
 * photo and hands it to the subclass
 */
public abstract class PAAbsSingleImagePickerActivity extends BaseActivity
        implements View.OnClickListener, PhotoAdapter.OnPhotoSelectListener,
        BucketAdapter.OnBucketSelectListener {

    private RecyclerView photoListView;
    private RecyclerView bucketListView;
    private BucketAdapter bucketAdapter;
    private TextView titleView;
    /**
     * Dimmed layer shown with the album list; tapping it closes the list.
     */
    private View alphaBgView;
    /**
     * Loading cover and indicator, visible only while loadMedia is running.
     */
    private View loadingView;
    private View loadingIndicator;

    /**
     * Checks and manages media access; its answers arrive through accessCallback.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Banner shown for limited or denied access and hidden for full access.
     */
    private View accessTipView;
    private View manageButton;
    private TextView limitTipView;

    /** Shows the access banner: limited access offers the manage button, denied access hides it. */
    private final PermissionHelper.PermissionCallback accessCallback = new PermissionHelper.PermissionCallback() {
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
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_single_photo_selector);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        titleView = findViewById(R.id.txt_title);
        alphaBgView = findViewById(R.id.alpha_bg_view);
        alphaBgView.setOnClickListener(this);
        photoListView = findViewById(R.id.photo_list);
        photoListView.setLayoutManager(new GridLayoutManager(this, 4));
        bucketListView = findViewById(R.id.bucket_list);
        bucketListView.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new BucketAdapter(this);
        bucketAdapter.setOnBucketSelectListener(this);
        bucketListView.setAdapter(bucketAdapter);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);

        // Insets are applied only when the base activity reports edge-to-edge drawing.
        if (supportsEdgeToEdge()) {
            final View topBar = findViewById(R.id.top_bar);
            // The top bar is padded by the status bar, the lists by the navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(topBar, (view, insets) -> {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                topBar.setPadding(0, statusBars.top, 0, 0);
                photoListView.setPadding(0, 0, 0, navigationBars.bottom);
                // The album list keeps 5 dp of padding at the top, and 5 dp on top of the
                // navigation bar height at the bottom.
                bucketListView.setPadding(0, DisplayUtil.dp2px(this, 5.0f), 0, navigationBars.bottom + DisplayUtil.dp2px(this, 5.0f));
                // Returning the insets unchanged leaves them available to other views.
                return insets;
            });
        }

        accessTipView = findViewById(R.id.access_limit_tip);
        manageButton = findViewById(R.id.btn_manage);
        limitTipView = findViewById(R.id.txt_limit_tip);
        manageButton.setOnClickListener(v -> permissionHelper.manageAccess(this));
        permissionHelper.checkAccess(this, accessCallback);
        loadMedia();
    }

    /** Loads the albums off the main thread and shows the first one. */
    private void loadMedia() {
        // The loading cover stays up until the worker thread posts its result.
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        new Thread(() -> {
            // Each call starts a new thread for the loader. The result touches views only after
            // runOnUiThread hands it back to the main thread.
            final List<Album> albums = AlbumLoader.loadAlbums(getApplicationContext(), new ArrayList());
            runOnUiThread(() -> {
                loadingView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
                bucketAdapter.setAlbums(albums);
                // The first album in the loader's order is shown by default.
                showAlbum(albums.get(0));
            });
        }).start();
    }

    private void showAlbum(Album album) {
        titleView.setText(album.getName());
        // A fresh adapter is built for each shown album and takes over the photo tap listener.
        PhotoAdapter photoAdapter = new PhotoAdapter(this, album);
        photoAdapter.setOnPhotoSelectListener(this);
        photoListView.setAdapter(photoAdapter);
    }

    private void setBucketListShown(boolean shown) {
        // INVISIBLE rather than GONE keeps the list's layout space; the list and its dimmed
        // background always change together.
        bucketListView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        alphaBgView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPhotoSelected(PAMedia photo, int position) {
        // Only the photo goes to the subclass; the grid position is dropped.
        onMediaPicked(photo);
    }

    @Override
    public void onBucketSelected(Album album, int position) {
        showAlbum(album);
        setBucketListShown(false);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open album list first.
        if (bucketListView.getVisibility() == View.VISIBLE) {
            setBucketListShown(false);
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
            // The album button toggles the list open or closed.
            setBucketListShown(bucketListView.getVisibility() != View.VISIBLE);
        } else if (id == R.id.alpha_bg_view) {
            setBucketListShown(false);
        }
    }

    /** Access is checked again after a permission answer, and the albums are reloaded. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both steps run on every permission result, whatever the request code or the grants.
        permissionHelper.checkAccess(this, accessCallback);
        loadMedia();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Glide's memory cache is cleared each time the screen stops being visible, which releases
        // decoded thumbnails.
        Glide.get(this).clearMemory();
    }

    /** Called with the photo the user tapped. */
    protected abstract void onMediaPicked(PAMedia media);
}
