/*
 * Feedback form: it loads problem types from the server, lets the user pick one, write advice text
 * with a live 150-character counter, and attach cropped photos from the camera or gallery. On
 * commit, with no photos it posts the feedback at once. Otherwise each bitmap is written to a PNG
 * on external storage and uploaded on its own request, and addUploadResult gathers one entry per
 * upload, success or failure, posting the feedback once the count matches the number of bitmaps.
 * Photo capture chains activity results: request 1 (gallery pick) and request 2 (image read back
 * from tempFile) both lead into crop request 3, whose bitmap joins selectBitmaps. JSON callbacks
 * are told apart by type: 1 for the saved feedback, 0 for the problem-type list.
 */
package com.lorletro.buyer.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.ServiceTag;
import com.lorletro.buyer.bean.UploadInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.presenter.EmptyPresenter;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.ui.adapter.ServiceTypesAdapter;
import com.lorletro.buyer.ui.viewholder.ComplaintFormHolder;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.widgets.AutoWidthViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Acts as the TextWatcher for the counter, as the click listener for the image and clear buttons
 * wired through ComplaintFormHolder, and as the JsonCallback for both JSON requests.
 */
public class FeedBackActivity extends TitleBarActivity implements TextWatcher, View.OnClickListener, JsonResponseHandler.JsonCallback {

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // No presenter logic; the activity runs its requests itself.
        return new EmptyPresenter();
    }

    /**
     * Length of the advice text after the last edit; it only drives the counter label.
     */
    private int wordCount;

    /**
     * Captured in commit and read later by commitFeedback, which may run from an upload callback
     * after commit has returned.
     */
    private String mReason;
    private int mTagId = 0;
    /**
     * Stays -1 until a problem type is tapped, and commit refuses to go on while it is -1.
     */
    private int selectedPosition = -1;

    ServiceTypesAdapter adapter;
    ComplaintFormHolder afterServiceHolder;
    /**
     * Built when the activity object is created, so its timestamped name is fixed for the
     * activity's life; request 2 in onActivityResult reads back from this same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * The # is replaced by the bitmap's index, so index 0 is written to /shopapp/img0.png under
     * external storage, and the same names are reused on every commit.
     */
    private static final String USER_HEAD_PICTURE_PNG = "/shopapp/img#.png";
    /**
     * MIME type for both the gallery pick and the crop intent.
     */
    private static final String USER_HEAD_PICTURE_WAY = "image/*";

    /**
     * Cropped photos in display order; positions 0 to 2 match the iv_clear0..2 buttons, and the
     * size is the number of upload results commit waits for.
     */
    List<Bitmap> selectBitmaps = new ArrayList<>();
    /**
     * One entry per finished upload, an empty string on failure, added in completion order rather
     * than bitmap order.
     */
    final List<String> uploadPath = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.a_feedback;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("意见反馈");
        // The holder must exist before the click listener, the view lookups and the text watcher
        // below use it.
        afterServiceHolder = new ComplaintFormHolder(mRootView);

        afterServiceHolder.setClickListener(this);
        // contentEdit and typesGroup are looked up here; afterTextChanged, commit and showReasons
        // read them later.
        afterServiceHolder.contentEdit = (EditText) findViewById(R.id.et_content);
        afterServiceHolder.typesGroup = (AutoWidthViewGroup) findViewById(R.id.v_types);

        // Starts with the second and third image slots hidden, matching an empty selectBitmaps.
        setImageVisibility(0);
        afterServiceHolder.contentEdit.addTextChangedListener(this);
    }

    @Override
    protected void initialized() {
        // Problem types are fetched once, when the screen is first set up.
        getReasons();
    }

    /**
     * Bound by the debounced click listener in FeedBackActivity_ViewBinding.
     */
    @OnClick(R.id.btn_feedback_commit)
    public void commitMessage() {
        commit();
    }

    private void getReasons(){
        Map<String, String> params = new HashMap<>();
        // The handler is built without a type, and handleSuccResp parses type 0 as this list.
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/feedback/getProblemTypes.json", params, new JsonResponseHandler(mContext, this));
    }

    /**
     * Checks that a type was chosen and text entered, then either posts at once or uploads each
     * photo first.
     */
    private void commit(){
        if (selectedPosition == -1) {
            showToast("请选择问题类型");
            return;
        }
        mReason = afterServiceHolder.contentEdit.getText().toString();
        if (TextUtils.isEmpty(mReason)) {
            showToast("请输入您的反馈意见");
            return;
        }

        // Results left from an earlier attempt would skew the count compared below, or be sent.
        uploadPath.clear();
        // No photos: the feedback is posted right away without an images field.
        if (selectBitmaps.size() == 0) {
            commitFeedback();
        } else {
            // Each upload runs as its own request, and completions may arrive in any order;
            // commitFeedback fires from whichever result brings the count up to
            // selectBitmaps.size().
            for (int i = 0; i < selectBitmaps.size(); i++) {
                // saveBitMap returns null when the directory or file cannot be created or opened.
                File file = saveBitMap(selectBitmaps.get(i), i);
                RequestParams requestParams = new RequestParams();
                try {
                    requestParams.put("image", file, "application/octet-stream");
                } catch (FileNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                    // A file that cannot be attached still counts as one result, so the total can
                    // still reach selectBitmaps.size() and the feedback is still sent.
                    addUploadResult("");
                    continue;
                }

                HttpHelper.post2(mContext, "https://api.shop.example/upload/imageUpload", requestParams, new TextHttpResponseHandler(){

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Every upload shows the loading dialog when it starts and restores the
                        // content when it finishes, so with several uploads these calls
                        // interleave.
                        showDialogLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        UploadInfo info = UploadInfo.parse(responseString);
                        // The stored image's URL becomes one entry in uploadPath.
                        addUploadResult(info.image_url);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failed upload adds an empty entry so the count still completes;
                        // commitFeedback skips empty entries.
                        addUploadResult("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        showContent();
                    }
                });
            }
        }

    }

    /**
     * Collects one result per bitmap. With 3 bitmaps, results "a", "" and "b" bring the size to 3,
     * which triggers commitFeedback, and it sends images=a,b.
     */
    private void addUploadResult(String path) {
        uploadPath.add(path);
        // Exact equality, so the post fires once, on the result that makes the count match.
        if (uploadPath.size() == selectBitmaps.size()) {
            commitFeedback();
        }
    }

    private void commitFeedback() {
        Map<String, String> map = new HashMap<>();
        map.put("tag_id", "" + mTagId);
        map.put("advise", mReason);
        // adapter exists only after the types have loaded, and selectedPosition can only be set by
        // tapping one of them, so commit's check ensures both are ready here.
        map.put("types", ""+ adapter.getSelectedItem().type);
        String contact = afterServiceHolder.phoneEdit.getText().toString();
        // Contact is optional and is left out of the request when empty.
        if (!TextUtils.isEmpty(contact)) map.put("contact", contact);
        if (uploadPath.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String s : uploadPath) {
                // Empty strings from failed uploads are skipped.
                if (!TextUtils.isEmpty(s)) {
                    sb.append(s).append(",");
                }
            }
            // drop the trailing separator
            String images = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            // If every upload failed, images is sent as an empty string.
            map.put("images", images);
        }
        // Tagged type 1 so handleSuccResp shows the success message.
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/feedback/saveFeedback.json", map, new JsonResponseHandler(mContext, 1, this));
    }

    /**
     * Copies name and type into tag_name and tag_id before handing the list to ServiceTypesAdapter
     * and hooking up taps.
     */
    private void showReasons(List<ServiceTag> tags) {
        for (ServiceTag tag : tags) {
            tag.tag_name = tag.name;
            tag.tag_id = tag.type;
        }
        adapter = new ServiceTypesAdapter(mContext);
        adapter.setItems(tags);
        afterServiceHolder.typesGroup.setAdapter(adapter);
        afterServiceHolder.typesGroup.setOnItemClickListener(new AutoWidthViewGroup.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Storing the position unlocks commit; the adapter marks it and populateViews
                // redraws so the highlight moves to the tapped item.
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                afterServiceHolder.typesGroup.populateViews();
            }
        });
        // The placeholder is hidden once the types are in place.
        afterServiceHolder.emptyView.setVisibility(View.GONE);
    }


    @Override
    public void handleSuccResp(int type, String responseStr) {
        if (type == 0) {
            List<ServiceTag> tags = ServiceTag.parse2(responseStr);
            showReasons(tags);
        } else if (type == 1) {
            // Reports RESULT_OK to the caller and shows a message; the screen is not finished
            // here.
            setResult(RESULT_OK);
            showToast(getString(R.string.feedback_result_succ));
        }
    }

    @Override
    public void handleFail(int type, HttpResp2.ErrorObj errorObj) {
        // Failures from either JSON request show the server's message.
        showToast(errorObj.message);
    }

    @Override
    public void onStart(int type) {
        // Both JSON requests toggle the full-screen loading state, while photo uploads use the
        // dialog.
        showLoading();
    }

    @Override
    public void onFinish(int type) {
        showContent();
    }

    @Override
    public void onClick(View v) {
        // Any of the three image slots opens the same source chooser; each clear button removes
        // the bitmap at its fixed position, then the holder redraws and the slots follow the new
        // size.
        switch (v.getId()) {
            case R.id.iv_image0:
            case R.id.iv_image1:
            case R.id.iv_image2:// 上传图片
                cameraPhoto();
                break;
            case R.id.iv_clear0://删除图片
                selectBitmaps.remove(0);
                afterServiceHolder.setImages(selectBitmaps);
                setImageVisibility(selectBitmaps.size());
                break;
            case R.id.iv_clear1:// 删除图片
                selectBitmaps.remove(1);
                afterServiceHolder.setImages(selectBitmaps);
                setImageVisibility(selectBitmaps.size());
                break;
            case R.id.iv_clear2:// 删除图片
                selectBitmaps.remove(2);
                afterServiceHolder.setImages(selectBitmaps);
                setImageVisibility(selectBitmaps.size());
                break;
        }
    }

    /**
     * Reads selectBitmaps.size(): with 0 photos slots 1 and 2 are hidden, with 1 only slot 1
     * shows, and with 2 or 3 both show; slot 0 is left as it is.
     */
    private void setImageVisibility(int position){
        switch (selectBitmaps.size()) {
            case 0:
                afterServiceHolder.getImage1().setVisibility(View.INVISIBLE);
                afterServiceHolder.getImage2().setVisibility(View.INVISIBLE);
                break;
            case 1:
                afterServiceHolder.getImage1().setVisibility(View.VISIBLE);
                afterServiceHolder.getImage2().setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 3:
                afterServiceHolder.getImage1().setVisibility(View.VISIBLE);
                afterServiceHolder.getImage2().setVisibility(View.VISIBLE);
                break;
        }
    }
    private void cameraPhoto() {
        // Choice 0 takes a photo into tempFile; any other choice opens the gallery pick.
        new AlertDialog.Builder(FeedBackActivity.this).setItems(new String[]{"拍照", "文件选择"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    IntentHelper.takePhoto(mContext, tempFile);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, USER_HEAD_PICTURE_WAY);
                    // Request 1: onActivityResult passes the picked URI on to cropping.
                    startActivityForResult(intent, 1);

                }
            }
        }).show();
    }

    /**
     * Static because the tempFile field initializer calls it. The quoted IMG is literal, so the
     * name is IMG_, then eight date digits, an underscore, six time digits and .jpg.
     */
    private static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Writes the bitmap as a PNG named by its index and returns the file, or null when the
     * directory or file cannot be made.
     */
    private File saveBitMap(Bitmap bm, int i) {
        File f = null;
        String copy = USER_HEAD_PICTURE_PNG;
        copy = copy.replace("#", i+"");
        File target = new File(Environment.getExternalStorageDirectory(), copy);
        // The parent directory must exist or be created; otherwise null is returned.
        if (target.getParentFile().exists() || target.getParentFile().mkdirs()) {

            String string = target.getAbsolutePath();
            File file = new File(string);
            try {
                // When the file already exists, createNewFile returns false, and that result is
                // ignored; FileOutputStream below truncates the file anyway.
                file.createNewFile();
            } catch (IOException e1) {
                ThrowableExtension.printStackTrace(e1);
                return f;
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                return f;
            }
            // PNG is lossless, so the quality value of 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                // Flush and close failures are only logged, and the file is still returned.
                fOut.flush();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                fOut.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            f = file;
        }
        return f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // A cancelled pick, capture or crop leaves everything unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (intent != null) {
                    Uri uri = intent.getData();
                    startPhotoZoom(uri);
                }
                break;
            case 2:
                // tempFile is passed through the app's FileProvider authority, package name plus
                // ".provider", so that the crop activity, given the read grant in startPhotoZoom,
                // can open it.
                startPhotoZoom(FileProvider.getUriForFile(mContext, getPackageName() + ".provider", tempFile));
                break;
            case 3:
                if (intent != null) {
                    // Request 3 is the crop result, carrying the bitmap in its extras.
                    setPicToView(intent);
                }
                break;
            default:
                break;
        }
        // The base class gets the result after the local handling.
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Requests a square crop whose side is one third of the screen width, so a 1080 px wide screen
     * gives 360 x 360. return-data asks for the bitmap in the result extras, which arrive as
     * request 3.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, USER_HEAD_PICTURE_WAY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ScreenUtil.getScreenWidth(mContext) / 3);
        intent.putExtra("outputY", ScreenUtil.getScreenWidth(mContext) / 3);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Looks for the bitmap under "data" and falls back to "inline-data"; when neither holds one,
     * nothing is added.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo == null) {
                photo = extras.getParcelable("inline-data");
            }
            if (photo == null) {
                return;
            }
            // Appended at the end, then the holder redraws and the slot visibility is updated.
            selectBitmaps.add(photo);
            afterServiceHolder.setImages(selectBitmaps);
            setImageVisibility(selectBitmaps.size());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // At 150 or more characters the label is pinned to 150/150 in red; 42 characters give
        // 42/150 in black.
        wordCount = s.length();
        if (wordCount >= 150) {
            afterServiceHolder.wordCountText.setText("150/150");
            afterServiceHolder.wordCountText.setTextColor(0xffff0000);
        } else {
            afterServiceHolder.wordCountText.setText(wordCount + "/150");
            afterServiceHolder.wordCountText.setTextColor(0xff000000);
        }
    }
}
