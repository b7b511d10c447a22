/*
 * Lets the user file an after-sales request for an order: a radio group picks the request type, a
 * text box takes the detail, and photos from the camera or gallery are cropped to square bitmaps
 * and kept in selectBitmaps. On commit, each bitmap is written to a PNG file on external storage
 * and uploaded on its own. Each upload outcome, a URL or an empty string, goes into uploadPath
 * through addUploadResult. Once that list is as long as selectBitmaps, commitAfterSales posts the
 * application. A successful reply opens the detail screen for the same order and closes this one
 * with RESULT_OK.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.bean.UploadInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.viewholder.ReturnReasonHolder;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ScreenUtil;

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

public class AfterSalesActivity extends TitleBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultResponseHandler.ResultCallback
{
    private static final int USER_AREA_REQUEST_CODE = 4;

    ReturnReasonHolder aftersalesHolder;

    ImageView mCurrentImg;

    private String mCurrentImgPath;

    Order mOrder;

    private static final String USER_HEAD_PICTURE_WAY = "image/*";
    /**
     * Named from the time this activity instance is created, so every camera shot in one visit
     * writes to the same file and replaces the last one.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * The '#' is replaced by the photo's index in saveBitMap; index 2 gives "/shopapp/img2.png"
     * under the external storage root, so each commit overwrites the files of the previous one.
     */
    private static final String USER_HEAD_PICTURE_PNG = "/shopapp/img#.png";

    @Override
    protected int getLayoutId()
    {
        return R.layout.a_aftersales;
    }

    @Override
    protected void setupViews()
    {
        setMiddleTitle("商城售后");
        aftersalesHolder = new ReturnReasonHolder(mRootView);
        aftersalesHolder.getComplainRadio().setOnCheckedChangeListener(this);
        aftersalesHolder.getOtherRadio().setOnCheckedChangeListener(this);
        aftersalesHolder.getReturnRadio().setOnCheckedChangeListener(this);
        aftersalesHolder.setClickListener(this);
        // Starts on the complaint option; in onCheckedChanged, checkRadio(1) pairs with type 1,
        // which matches the field's default.
        aftersalesHolder.checkRadio(1);
    }

    @Override
    protected void initialized()
    {
        // Requires an "order" extra. When apply_refund is 0, the return option is greyed out and
        // disabled, so type 3 cannot be chosen.
        mOrder = (Order) getIntent().getExtras().get("order");
        if (mOrder.apply_refund == 0)
        {
            int color = getResources().getColor(R.color.text_unenable);
            aftersalesHolder.getReturnRadio().setTextColor(color);
            aftersalesHolder.getReturnRadio().setEnabled(false);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.bt_add:
            cameraPhoto();
            mCurrentImgPath = USER_HEAD_PICTURE_PNG;
            break;
        case R.id.iv_clear0:
        {
            // Removing a bitmap shifts the later ones down a slot, so the holder is re-bound with
            // the whole list to redraw the thumbnails.
            selectBitmaps.remove(0);
            aftersalesHolder.setImages(selectBitmaps);
        }
            break;
        case R.id.iv_clear1:
        {
            selectBitmaps.remove(1);
            aftersalesHolder.setImages(selectBitmaps);
        }
            break;
        case R.id.iv_clear2:
        {
            selectBitmaps.remove(2);
            aftersalesHolder.setImages(selectBitmaps);
        }
            break;
        case R.id.bt_commit:
            String content = aftersalesHolder.getContentEdit().getText().toString().trim();
            if (TextUtils.isEmpty(content))
            {
                showToast("请输入内容");
            } else
            {
                commit();
            }
            break;

        default:
            break;
        }
    }

    List<Bitmap> selectBitmaps = new ArrayList<>();
    
    /**
     * 提交 先上传图片，再提交申请
     */
    private void commit()
    {
        // With no photos, nothing is uploaded and the application is posted at once. uploadPath is
        // still cleared so entries from an earlier attempt are not sent again.
        showDialogLoading();
        if (selectBitmaps.size() == 0)
        {
            uploadPath.clear();
            commitAfterSales();
        } else
        {
            // Cleared before any upload starts so the count checked in addUploadResult begins at
            // zero for this attempt.
            uploadPath.clear();
            for (int i = 0; i < selectBitmaps.size(); i++)
            {
                File file = saveBitMap(selectBitmaps.get(i), i);
                RequestParams rp = new RequestParams();
                try
                {
                    rp.put("image", file, "application/octet-stream");
                } catch (FileNotFoundException e)
                {
                    ThrowableExtension.printStackTrace(e);
                    // A file that cannot be attached still records an empty entry, so the count
                    // can reach the number of bitmaps and the application is sent without that
                    // image.
                    addUploadResult("");
                    continue;
                }
                HttpHelper.post2(mContext, "https://api.shop.example/upload/imageUpload", rp, new TextHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2)
                    {
                        UploadInfo info = UploadInfo.parse(arg2);

                        addUploadResult(info.image_url);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
                    {
                        // A failed upload also counts as a result, with no URL, so one failure
                        // does not stop the application from being sent.
                        addUploadResult("");
                    }

                });
            }
        }
    }

    /**
     * Request type sent as "type": 1 for complaint, 3 for return, 5 for other, set by
     * onCheckedChanged.
     */
    int type = 1;

    final List<String> uploadPath = new ArrayList<>();

    /**
     * Called once per bitmap as each upload finishes, in whatever order they finish. With 3
     * photos, the third result sent triggers commitAfterSales.
     */
    private void addUploadResult(String path)
    {
        uploadPath.add(path);
        if (uploadPath.size() == selectBitmaps.size())
        {
            commitAfterSales();
        }
    }

    /**
     * 售后申请
     */
    public void commitAfterSales()
    {
        // Only return and complaint report a tracking event; type 5 sends the request without one.
        if (type == 3)
            EventTracker.reportSimpleEvent(mContext, "o_return");
        else if (type == 1)
            EventTracker.reportSimpleEvent(mContext, "o_complain");
        Map<String, String> params = new HashMap<String, String>();
        params.put("detail", aftersalesHolder.getContentEdit().getText().toString().trim());
        params.put("type", type + "");
        params.put("order_id", mOrder.order_id + "");
        if (uploadPath.size() > 0)
        {
            // Empty entries are skipped and the URLs are joined with commas, then the trailing
            // comma is cut. ["a", "", "c"] becomes "a,c". If every entry is empty, no "images"
            // parameter is sent at all.
            StringBuffer sb = new StringBuffer();
            for (String path : uploadPath)
            {
                if (!TextUtils.isEmpty(path))
                    sb.append(path).append(",");
            }
            if (sb.length() > 0)
            {
                sb.setLength(sb.length() - 1);
                params.put("images", sb.toString());
            }
        }
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/service/apply.json", params, new ResultResponseHandler(mContext, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result code of 0 means the picker, camera or cropper was cancelled, so nothing is read
        // and the method returns before reaching super.
        if (resultCode == 0)
        {
            return;
        }
        switch (requestCode)
        {
        // Request code 1 is the gallery pick started in cameraPhoto; the chosen image's URI goes
        // on to cropping.
        case 1:
            if (data != null)
            {
                Uri uri = data.getData();
                startPhotoZoom(uri);
            }
            break;
        case 2:
            // 从相机返回的照片保存在：tempFile
            Uri uri = FileProvider.getUriForFile(mContext, getPackageName() + ".provider", tempFile);
            startPhotoZoom(uri);
            break;
        // Request code 3 is the crop result, which holds the cropped bitmap itself.
        case 3:
            final Intent inten = data;
            if (inten != null)
            {
                setPicToView(inten);
            }
            break;
        case USER_AREA_REQUEST_CODE:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPicToView(Intent picData)
    {
        // The cropped bitmap is looked for under "data" first and then under "inline-data". If
        // neither holds one, the result is dropped without a message.
        Bundle bunde = picData.getExtras();
        if (bunde != null)
        {
            Bitmap photo = bunde.getParcelable("data");
            if (photo == null)
            {
                photo = bunde.getParcelable("inline-data");
            }
            if (photo != null)
            {
                selectBitmaps.add(photo);
                aftersalesHolder.setImages(selectBitmaps);
            }
        }
    }

    public void startPhotoZoom(Uri uri)
    {
        if (uri != null)
        {
            // Asks for a square crop whose output side is a third of the screen width, for example
            // 360x360 on a 1080-pixel-wide screen. "return-data" makes the cropper return the
            // bitmap in the result extras, which setPicToView reads.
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
    }

    private void cameraPhoto()
    {
        new AlertDialog.Builder(this).setItems(new String[] { "拍照", "文件选择" }, new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Item 0 hands tempFile to the camera helper. Item 1 opens the media-store image
                // picker with request code 1.
                if (which == 0)
                {
                    IntentHelper.takePhoto(AfterSalesActivity.this, tempFile);
                } else
                {
                    Intent innert = new Intent(Intent.ACTION_PICK, null);
                    innert.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(innert, 1);
                }
            }
        }).show();
        Environment.getExternalStorageState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the button being checked acts. Each case checks its own button in the holder and
        // sets the matching type code.
        if (isChecked)
        {
            switch (buttonView.getId())
            {
            case R.id.rb_complain:
                aftersalesHolder.checkRadio(1);
                type = 1;
                break;
            case R.id.rv_return:
                aftersalesHolder.checkRadio(0);
                type = 3;
                break;
            case R.id.rv_other:
                aftersalesHolder.checkRadio(2);
                type = 5;
                break;
            default:
                break;
            }
        }
    }

    /**
     * 为每一张照片设置一个唯一的文件名
     * 
     * @return
     */
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        // 格式化当前系统时间，作为图片的唯一的名称
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 将bitmap 保存到SD卡中
     * 
     * @param photo
     */
    private File saveBitMap(Bitmap photo, int i)
    {
        // Makes the parent folder if needed, creates the file and writes the bitmap as PNG. It
        // returns null if the folder or file cannot be made or opened. Errors while flushing or
        // closing are only logged, and the file is still returned.
        String replacePath = USER_HEAD_PICTURE_PNG.replace("#", "" + i);
        File f = new File(Environment.getExternalStorageDirectory(), replacePath);
        if (f.getParentFile().exists() || f.getParentFile().mkdirs())
        {
            String filePath = f.getAbsolutePath();
            File fileP = new File(filePath);
            try
            {
                fileP.createNewFile();
            } catch (IOException e1)
            {
                ThrowableExtension.printStackTrace(e1);
                return null;
            }
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(fileP);
            } catch (FileNotFoundException e)
            {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
            // For PNG, which is lossless, the quality value of 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try
            {
                fos.flush();
            } catch (IOException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            try
            {
                fos.close();
            } catch (IOException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            return fileP;
        }
        return null;

    }

    @Override
    public void handleSuccResp(int reqId, String result)
    {
        // Opens the detail screen with the same order, then reports RESULT_OK to the caller and
        // closes this screen.
        showToast("申请成功");
        Intent it = new Intent();
        it.setClass(mContext, AfterSalesDetailActivity.class);
        it.putExtra("order", mOrder);
        startActivity(it);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleFailResp(int reqId, String error, int code)
    {
        showToast(error);
    }

    @Override
    public void handleFail(int reqId)
    {

    }

    @Override
    public void onStart(int reqId)
    {
    }

    /**
     * Runs when the application request ends, whatever the outcome, so the loading state shown by
     * commit is cleared.
     */
    @Override
    public void onFinish(int reqId)
    {
        showContent();
    }

    @Override
    public void handleSuccResp2(int reqId, String result)
    {
        // Success replies arriving through this second callback are handled the same way as
        // handleSuccResp.
        handleSuccResp(reqId, result);
    }
}
