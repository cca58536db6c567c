/*
 * Shows the current user's avatar, nickname and QR code image, and lets the user save the QR panel
 * as a PNG. loadData fills the views from the current UserBean. The right title-bar button opens a
 * one-item action sheet. Its handler renders the qr_layout view to a bitmap, writes it under
 * FileUtil's root directory, and on success asks the media scanner to index the file. The left
 * button closes the screen.
 */
package com.quarolio.golfer.activity.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.BitmapUtil;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.MD5Util;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.view.TitleBar;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;
import com.quarolio.golfer.view.actionsheet.view.ActionSheetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MyQRActivity extends AppBaseActivity implements TitleBar.IBarClickListener {

    private TitleBar mTitleBar;
    /**
     * Kept as a field so the sheet item's click handler can dismiss it; a new dialog replaces it
     * each time the sheet is opened.
     */
    private ActionSheetAlertDialog mQRSaveImage;
    private SimpleDraweeView mHeadIcon;
    private SimpleDraweeView mQRImage;
    private TextView mName;
    private RelativeLayout mQRLayout;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyQRActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_qr);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mQRImage = (SimpleDraweeView) findViewById(R.id.my_qr_image);
        mHeadIcon = (SimpleDraweeView) findViewById(R.id.my_qr_headicon);
        mName = (TextView) findViewById(R.id.my_qr_name);
        mTitleBar = (TitleBar) findViewById(R.id.myqr_title_bar);
        mQRLayout = (RelativeLayout) findViewById(R.id.qr_layout);
        mTitleBar.setBarClickListener(this);
    }

    @Override
    protected void loadData() {
        UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
        if (userBean != null) {
            // A null head icon or QR code is passed on as an empty string, so null never reaches
            // StringUtil or Uri.parse from these getters. With no current user, the views keep
            // their layout defaults.
            String url = StringUtil.ThumbnailHeadIcon(userBean.getHeadIcon() == null ? "" : userBean.getHeadIcon());
            mHeadIcon.setImageURI(Uri.parse(url));
            mQRImage.setImageURI(Uri.parse(userBean.getQrcode() == null ? "" : userBean.getQrcode()));
            mName.setText(userBean.getNick());
        }

    }

    @Override
    public void titleBarEvent(int type) {
        // Left closes the screen; right opens the save sheet.
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
                saveQRImageSheet();
                break;
            default:
                break;
        }
    }

    private void saveQRImageSheet() {
        List<ActionSheetItem> items = new ArrayList<>();
        ActionSheetItem actionSheetItemTake =
                new ActionSheetItem(getString(R.string.common_save_image),
                        new ActionSheetItem.OnSheetItemClickListener() {
                            @Override
                            public void onClick(View v, Dialog dialog) {
                                mQRSaveImage.dismiss();
                                // The whole qr_layout view is rendered, so the saved image is what
                                // that layout shows on screen, not only the loaded QR picture.
                                Bitmap bm = BitmapUtil.getSimpleBitmapFromView(mQRLayout);
                                GolferBean currentBean = UserInfoManager.getInstance().getCurrentGolfBean();
                                // The file name is the MD5 of the QR code value of the bean from
                                // getCurrentGolfBean, not of the UserBean used in loadData. Saving
                                // again for the same code therefore targets the same path. The
                                // toast and the scan URI both add ".png" to this path.
                                String path = FileUtil.getRootDir() + MD5Util.getMD5code(currentBean.getQrcode());
                                boolean bsucess = BitmapUtil.saveBitmapPNG(bm, path, 90);
                                if (bsucess) {
                                    Toast.makeText(MyQRActivity.this, "图片已保存到" + path.trim() + ".png", Toast.LENGTH_LONG).show();
                                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to
                                    // index the new file so that it appears in gallery apps. It is
                                    // sent only when the save reports success.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.parse("file://" + path + ".png");
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                }
                            }
                        }, Color.BLACK);
        items.add(actionSheetItemTake);
        mQRSaveImage =
                new ActionSheetAlertDialog(MyQRActivity.this, items, true);
        mQRSaveImage.show();
    }


}
