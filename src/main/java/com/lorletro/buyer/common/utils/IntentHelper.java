/*
 * Starts system activities for the app: viewing a file with whatever app handles its MIME type,
 * placing a call or capturing a photo after a runtime permission is granted through RxPermissions,
 * and passing other permission results to a caller's observer.
 */
package com.lorletro.buyer.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.rx.BaseObserver;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class IntentHelper {

    /**
     * 传入绝对路径，打开此文件
     * @param path
     */
    public static void openFileByPath(Context context, String path) {

        File file = new File(path);
        // A path that does not exist is ignored silently.
        if (file.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            // From Android N on, file Uris cannot be shared with other apps, so a content Uri from
            // the FileProvider with authority packageName + ".provider" is used and read access is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // This branch uses the MIME type derived from the file extension.
                intent.setDataAndType(uri, getMimeType(file));
            } else {
                intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }

            try {
                // NEW_TASK lets a non-Activity context start the viewer; when no app handles the
                // type, the exception is caught and shown as a toast.
                context.startActivity(intent);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 传入Uri，打开此文件
     * @param uri
     */
    public static void openFileByUri(Context context, Uri uri) {
        // path may be null for unsupported schemes; such a Uri is not opened.
        String path = getFilePathFromUri(context, uri);
        if (path != null) {
            openFileByPath(context, path);
        }
    }

    private static String getMimeType(File file) {
        String extension = file.getName();

        // Takes the text after the last dot, lowercased: Report.PDF gives pdf; a name with no dot
        // yields the whole name, because lastIndexOf returns -1. MimeTypeMap returns null for
        // extensions it does not know.
        extension = extension.substring(extension.lastIndexOf(".") + 1,
                extension.length()).toLowerCase();

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Resolves a Uri the same way as ImageUploadUtils.getFilePathFromUri: file-scheme and
     * scheme-less Uris give their path, content Uris the MediaStore DATA column, anything else
     * null.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {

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
                    cursor.close();
                }
            }
        }
        return filePath;
	}

	public static void callPhone(Context caller, final String phone) {
		// An empty or null phone number does nothing; a denied CALL_PHONE permission also ends
		// without a call or a message.
		if(!TextUtils.isEmpty(phone)) {
			new RxPermissions(caller)
				.request(new String[]{
						Manifest.permission.CALL_PHONE
				}).subscribe(new BaseObserver<Boolean>() {
				@Override
				public void onNext(Boolean result) {
					super.onNext(result);
					if (result){
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						caller.startActivity(callIntent);
					}
				}
			});
		}

	}

	/**
	 * The caller must be an Activity, since it is cast for both RxPermissions and
	 * startActivityForResult; the result arrives in its onActivityResult with request code 2, and
	 * the picture is written to mCurrentPhotoFile.
	 */
	public static void takePhoto(Context caller, File mCurrentPhotoFile) {

		new RxPermissions((Activity) caller).request(new String[]{
				Manifest.permission.CAMERA
		}).subscribe(new BaseObserver<Boolean>() {
			@Override
			public void onNext(Boolean b) {
				super.onNext(b);
				if (b) {
					if (ImageUploadUtils.isSdCardMounted()) {
						Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri photoUri;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							photoUri = FileProvider.getUriForFile(caller, caller.getApplicationContext().getPackageName() + ".provider", mCurrentPhotoFile);
							// The camera app writes to the file, so on N and later it is given
							// write access to the FileProvider Uri.
							localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						} else {
							photoUri = Uri.fromFile(mCurrentPhotoFile);
						}
						localIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						((Activity) caller).startActivityForResult(localIntent, 2);
					} else {
						ToastUtils.showToast(caller, "sdcard 不可用或已满!");
					}
				} else {
					ToastUtils.showToast(caller, caller.getString(R.string.a_camera_permission));
				}
			}

		});
	}

	/**
	 * Unlike callPhone and takePhoto, the grant result is left entirely to the supplied observer.
	 */
	public static void requestPermission(Activity activity, String permission, BaseObserver<Boolean> observable) {
		new RxPermissions(activity).request(new String[]{permission})
				.subscribe(observable);
	}

}
