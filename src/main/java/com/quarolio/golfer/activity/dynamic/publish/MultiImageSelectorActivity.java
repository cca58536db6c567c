/*
 * Lets the user pick up to a limit of gallery images, or take one photo, and returns the chosen
 * file paths as a string list under EXTRA_RESULT. The caller may pass the limit (default 9) and a
 * preselected list; the storage permission is checked or requested before a MediaStore query fills
 * mImages newest first. Grid position 0 is the camera tile and position n shows mImages[n-1]; taps
 * toggle paths in mResultList, which drives both the check boxes and the commit button label. A
 * camera photo replaces the whole selection and commits at once.
 */
package com.quarolio.golfer.activity.dynamic.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统相册（MediaStore）选择图片（多选），第一格为拍照
 */
public class MultiImageSelectorActivity extends AppBaseActivity implements TitleBar.IBarClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent keys shared with the caller: limit and preselection in, selected paths out.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request codes telling the camera result and the permission reply apart.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;

    private TitleBar mTitleBar;
    private GridView mGridView;
    private Button mBtnCommit;

    private int mMaxCount;
    /**
     * Selected absolute paths in tap order, returned unchanged on commit.
     */
    private ArrayList<String> mResultList;
    private List<String> mImages = new ArrayList<>();
    /**
     * Target file of the current camera shot, read back in onActivityResult.
     */
    private File mTmpFile;
    private ImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_multi_image_selector);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Without the extra the limit is 9; a passed preselection is kept, otherwise the list
        // starts empty.
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mResultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (mResultList == null) {
            mResultList = new ArrayList<>();
        }
        mImageAdapter = new ImageAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_image_selector);
        mTitleBar.setBarClickListener(this);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gv_images);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(this);
        // The first label already counts any preselected paths against mMaxCount.
        refreshCommitText();
    }

    @Override
    protected void loadData() {
        // Images load at once only if READ_EXTERNAL_STORAGE is granted; otherwise loading waits
        // for the permission reply.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request leaves the grid with only the camera tile.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** 按时间倒序读取相册图片 */
    private void loadImages() {
        // Reads only the file path column, skips rows of size 0 and sorts newest first by date
        // added.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
            cursor.close();
        }
        mImageAdapter.notifyDataSetChanged();
    }

    private void refreshCommitText() {
        mBtnCommit.setText(getString(R.string.module_image_selector_commit, mResultList.size(), mMaxCount));
    }

    private void commit() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mResultList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app a message is shown and nothing starts.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showErrorMsg(getString(R.string.module_image_selector_no_camera));
            return;
        }
        // A fresh time-named file in the external cache directory receives the photo through
        // EXTRA_OUTPUT.
        mTmpFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && mTmpFile != null) {
            // A captured photo replaces any gallery picks and is returned alone.
            mResultList.clear();
            mResultList.add(mTmpFile.getAbsolutePath());
            commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera tile.
        if (position == 0) {
            showCamera();
            return;
        }
        String path = (String) mImageAdapter.getItem(position);
        // Tapping a selected image deselects it; a new pick at the limit is refused with a message
        // and changes nothing. With limit 9 and 9 chosen, a tenth tap only shows the message.
        if (mResultList.contains(path)) {
            mResultList.remove(path);
        } else if (mResultList.size() >= mMaxCount) {
            showErrorMsg(getString(R.string.module_image_selector_max, mMaxCount));
            return;
        } else {
            mResultList.add(path);
        }
        refreshCommitText();
        // Redraws every cell so the check boxes follow mResultList.
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera tile ahead of the images.
            return mImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Null marks the camera tile, which getView uses to choose what to show.
            return position == 0 ? null : mImages.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, parent, false);
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.tv_camera);
            CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            String path = (String) getItem(position);
            // Recycled cells can switch between camera and image roles, so each view's visibility
            // is set every time.
            tvCamera.setVisibility(path == null ? View.VISIBLE : View.GONE);
            ivImage.setVisibility(path == null ? View.GONE : View.VISIBLE);
            cbSelect.setVisibility(path == null ? View.GONE : View.VISIBLE);
            if (path != null) {
                cbSelect.setChecked(mResultList.contains(path));
                // Picasso loads the local file scaled and cropped to the cell.
                Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).fit().centerCrop().into(ivImage);
            }
            return convertView;
        }
    }
}
