/*
 * Handles images for upload: checks external storage, resolves a Uri to a file path, and posts a
 * file as a multipart request through HttpHelper.post2, translating the HTTP handler's callbacks
 * into UploadCallback ones. A successful HTTP response is parsed with GsonUtils into SsUpdateImage
 * and only then judged by its code and data.
 */
package com.lorletro.buyer.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.bean.SsUpdateImage;
import com.lorletro.buyer.http.HttpHelper;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

/**
 * 图片工具类
 * 
 */
public class ImageUploadUtils {
	/**
	 * 判断sdcard是否挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void uploadImage(Context context, File file,
								   final UploadCallback callback) {
		RequestParams params = new RequestParams();
		// If the file cannot be opened, the exception is printed and the request is still sent
		// without the imgFile part.
		try {
			params.put("imgFile", file, "application/octet-stream");
		} catch (FileNotFoundException e1) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
		}
		String urlString = "https://api.shop.example/sunshine/api/web/common/qiniuyun/img/upload";

		HttpHelper.post2(context, urlString, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart2();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
				SsUpdateImage ssUpdateImage = GsonUtils.fromJson(responseString, SsUpdateImage.class);
				// onSuccess2 runs only when code is 0 with data; any other code, or an unparsable body,
				// calls onFailure2, and onFinish2 still follows.
				if (ssUpdateImage != null && ssUpdateImage.code == 0 && ssUpdateImage.data != null) {
					// Data is checked to be present before use.
					callback.onSuccess2(ssUpdateImage.data.url);
				} else {
					// The created IllegalStateException lets callers handle a rejected upload
					// through the same path as a network failure.
					callback.onFailure2(statusCode, headers, responseString,
							new IllegalStateException("Image upload was not successful"));
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
				// Network or HTTP-status failures pass the handler's values through unchanged.
				callback.onFailure2(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				callback.onFinish2();
			}

		});
	}

	/**
	 * Scheme-less and file-scheme Uris give their path directly, and content Uris give the
	 * MediaStore DATA column of the first row; any other scheme, a null Uri, an empty result or a
	 * missing column gives null.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {

		String filePath = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null)
				filePath = uri.getPath();
			else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				filePath = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							filePath = cursor.getString(index);
						}
					}
					// The cursor is closed whether or not a row was found.
					cursor.close();
				}
			}
		}
		return filePath;
	}

	/**
	 * Callback contract for uploadImage: onStart2 and onFinish2 bracket the request, and
	 * onSuccess2 receives the uploaded image URL.
	 */
	public interface UploadCallback{

		void onStart2();

		void onFailure2(int statusCode, Header[] headers, String responseString, Throwable throwable);

		void onSuccess2(String url);

		void onFinish2();
	}
}
