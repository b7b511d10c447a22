/*
 * Lets the user attach up to three square-cropped photos, each taken with the camera or picked
 * from the gallery, and keeps the compressed file paths in selectPicPaths. Tapping an empty slot
 * opens a chooser, and the chosen source runs as another activity. The hosting Activity must
 * forward its results to handleActivityResult, which starts a crop (request 3) after a gallery (1)
 * or camera (2) result, then compresses the crop output and appends its path. After each add or
 * removal, refreshImages redraws the slots from the list and updateClearVisibility reveals only
 * the next free slot. The view needs an Activity context, because several calls cast getContext()
 * to Activity.
 */
package com.lorletro.buyer.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.ImageUploadUtils;
import com.lorletro.buyer.common.utils.BitmapUtils;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.util.PhoneUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends LinearLayout implements View.OnClickListener {
    private ImageView[] imageViews = new ImageView[3];//上传图片
    private ImageView[] clearButtons = new ImageView[3];
    /**
     * Compressed image paths in slot order, where index i is drawn in slot i, so removing an entry
     * moves later images one slot left on the next refresh. Through the UI the list holds at most
     * three, because a slot opens the chooser only while its clear button is hidden.
     */
    List<String> selectPicPaths;
    /**
     * Camera output target, named once per instance by PhoneUtils.getFileName(); a request 2
     * result is read back from this same file.
     */
    File takePhotoFile;// 拍照保存的文件
    /**
     * Fixed for the life of the instance, so every crop overwrites the same temporary file. The
     * compressed copy made from it gets its own name, which keeps earlier selections intact.
     */
    private String cropTempPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "_crop_temp.jpg";// 输出文件路径
    /**
     * Set each time a crop starts and read when the crop result (request 3) comes back.
     */
    private Uri cropUri;// 输出文件Uri

    public CameraView(Context context) {
        super(context);
        selectPicPaths = new ArrayList<>();
        takePhotoFile = new File(Environment.getExternalStorageDirectory(), PhoneUtils.getFileName());
        init(context);
    }

    public CameraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectPicPaths = new ArrayList<>();
        takePhotoFile = new File(Environment.getExternalStorageDirectory(), PhoneUtils.getFileName());
        init(context);
    }

    public CameraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectPicPaths = new ArrayList<>();
        takePhotoFile = new File(Environment.getExternalStorageDirectory(), PhoneUtils.getFileName());
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_camera_view, this);
        bindViews();
        // With an empty list this hides slots 1 and 2, leaving only slot 0 to tap; INVISIBLE keeps
        // their space in the layout.
        updateClearVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image0:
                // A visible clear button means the slot already holds an image, so only empty
                // slots open the chooser.
                if (clearButtons[0].getVisibility() != View.VISIBLE) {
                    showPickDialog();
                }
                break;
            case R.id.iv_image1:
                if (clearButtons[1].getVisibility() != View.VISIBLE) {
                    showPickDialog();
                }
                break;
            case R.id.iv_image2:
                if (clearButtons[2].getVisibility() != View.VISIBLE) {
                    showPickDialog();
                }
                break;
            case R.id.iv_clear0:
                // Removing by index shifts the later paths down, and refreshImages redraws them
                // from slot 0. For example, clearing slot 0 of [a, b] leaves b in slot 0 and slot
                // 1 empty.
                selectPicPaths.remove(0);
                refreshImages();
                updateClearVisibility();
                break;
            case R.id.iv_clear1:
                selectPicPaths.remove(1);
                refreshImages();
                updateClearVisibility();
                break;
            case R.id.iv_clear2:
                selectPicPaths.remove(2);
                refreshImages();
                updateClearVisibility();
                break;
        }
    }

    private void showPickDialog() {
        // Item 0 starts the camera writing to takePhotoFile. Item 1 opens the gallery with request
        // code 1, whose result carries the picked image's Uri in data.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{"拍照", "文件选择"}, (dialog, which) -> {
                    if (which == 0) {
                        IntentHelper.takePhoto(getContext(), takePhotoFile);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        ((Activity) getContext()).startActivityForResult(intent, 1);
                    }
                })
                .show();
    }

    private void bindViews() {
        imageViews[0] = (ImageView) findViewById(R.id.iv_image0);
        imageViews[1] = (ImageView) findViewById(R.id.iv_image1);
        imageViews[2] = (ImageView) findViewById(R.id.iv_image2);
        clearButtons[0] = (ImageView) findViewById(R.id.iv_clear0);
        clearButtons[1] = (ImageView) findViewById(R.id.iv_clear1);
        clearButtons[2] = (ImageView) findViewById(R.id.iv_clear2);
        // One listener serves all six views, and onClick tells them apart by id.
        for (int i = 0; i < 3; i++) {
            imageViews[i].setOnClickListener(this);
            clearButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Must be called from the hosting Activity's onActivityResult, because these activities are
     * started on that Activity. The steps chain: a gallery (1) or camera (2) result leads to a
     * crop (3), and only the crop result adds a picture.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, so a cancelled camera or crop leaves
        // the list unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1://选择照片
                    if (data != null) {
                        cropImage(data.getData());
                    }
                    break;
                case 2://拍照
                    // The shot is read from takePhotoFile, wrapped by FileProvider in a content
                    // Uri under the authority packageName + ".provider".
                    cropImage(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", takePhotoFile));
                    break;
                case 3://截图
                    // The cropped image is read from cropUri, not from data; data only has to be
                    // non-null.
                    if (data != null)
                        setPicToView(cropUri);
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void cropImage(Uri uri) {
        if (uri != null) {
            // Asks for a 1:1 crop whose output is screen width by screen width pixels, so a
            // 1080-pixel-wide screen gives a 1080×1080 JPEG written to cropTempPath. The read
            // grant lets the crop activity open content Uris such as the FileProvider one.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", ScreenUtil.getScreenWidth(((Activity) getContext())));// 输出图片大小
            intent.putExtra("outputY", ScreenUtil.getScreenWidth(((Activity) getContext())));
            cropUri = Uri.parse("file://" + cropTempPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            ((Activity) getContext()).startActivityForResult(intent, 3);
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Uri uri) {
        // 由Uri获取图片路径，压缩后保存
        String currentPicPath = ImageUploadUtils.getFilePathFromUri(getContext(), uri);
        // A new timestamped name per picture, so each selection keeps its own file although the
        // crop file is reused.
        String compressPicPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "_compress.jpg";
        try {
            // On IOException the path is not added, but the slots are still redrawn below.
            BitmapUtils.compressImage(currentPicPath, compressPicPath, 300, true);
            selectPicPaths.add(compressPicPath);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        refreshImages();
        updateClearVisibility();
    }

    /**
     * 重绘图片
     */
    public void refreshImages() {
        // Resets all three slots to the placeholder icon with the clear button hidden, so a slot
        // freed by a removal is emptied.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.drawable.ic_photo_add);
            clearButtons[i].setVisibility(GONE);
        }

        // Then fills the first size() slots in order; a list longer than three would index past
        // both arrays.
        for (int i = 0; i < selectPicPaths.size(); i++) {
            imageViews[i].setImageBitmap(BitmapUtils.decodeBitmap(selectPicPaths.get(i)));
            clearButtons[i].setVisibility(VISIBLE);
        }
    }

    /**
     * 按已选图片数量更新图片框可见性
     */
    private void updateClearVisibility() {
        // Shows one slot past the filled ones: 0 images shows slot 0, 1 shows slots 0 and 1, and 2
        // or 3 show all three. Slot 0 is never hidden here.
        switch (selectPicPaths.size()) {
            case 0:
                imageViews[1].setVisibility(INVISIBLE);
                imageViews[2].setVisibility(INVISIBLE);
                break;
            case 1:
                imageViews[1].setVisibility(VISIBLE);
                imageViews[2].setVisibility(INVISIBLE);
                break;
            case 2:
            case 3:
                imageViews[1].setVisibility(VISIBLE);
                imageViews[2].setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Returns the live list, not a copy, so any change by the caller alters what refreshImages
     * draws.
     */
    public List<String> getSelectPicPaths() {
        return selectPicPaths;
    }
}
