/*
 * Full-screen image viewer: actionStart copies the URIs into an ArrayList extra and starts the
 * screen, initVariables hands them to a ScanImageAdapter, and initViews binds it to a
 * MultiTouchViewPager. A tap on an image closes the viewer with a zoom-out transition.
 */
package com.quarolio.golfer.activity.scanimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图（头像、动态图片）
 */
public class ScanImageActivity extends AppBaseActivity {
    public static final String EXTRA_IMG_URIS = "extra_img_uris";

    private MultiTouchViewPager mViewPager;
    private ScanImageAdapter mScanImageAdapter;

    public static void actionStart(Context context, List<String> imgUris) {
        Intent intent = new Intent(context, ScanImageActivity.class);
        // Copied because the extra needs an ArrayList while callers may pass any List.
        intent.putStringArrayListExtra(EXTRA_IMG_URIS, new ArrayList<>(imgUris));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_scan_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including tap-to-close, so the exit always animates with zoom_out.
        overridePendingTransition(0, R.anim.zoom_out);
    }

    @Override
    protected void initVariables() {
        List<String> imgUris = getIntent().getStringArrayListExtra(EXTRA_IMG_URIS);
        mScanImageAdapter = new ScanImageAdapter(imgUris);
        mScanImageAdapter.setOnItemClickListener(new ScanImageAdapter.onItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager = (MultiTouchViewPager) findViewById(R.id.vp_scan_image);
        mViewPager.setAdapter(mScanImageAdapter);
    }

    @Override
    protected void loadData() {
    }
}
