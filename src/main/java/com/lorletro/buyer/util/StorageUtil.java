/*
 * Builds fixed paths under the primary external storage root when the class loads. Most sit in a
 * mall folder holding logs, images, the apk, temp files and audio, and a separate buyer folder
 * sits beside it. A recursive delete and on-demand creation of the buyer folder are also provided.
 */
package com.lorletro.buyer.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    //本地存储的根目录
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    //目录名
    public static final String appRootDir = externalStorageRoot + "/mall/";

    //Log 路径
    public static final String logDir = appRootDir + "Log/";

    public static final String imageDir = appRootDir + "image/";
    // apk 包路径
    public static final String apkPath = appRootDir + "mall.apk";
    // 临时文件夹
    public static final String tempDir = appRootDir + "temp/";
    //Audio
    public static final String audioDir = appRootDir + "Audio/";

    public static final String buyerDir = externalStorageRoot + "/buyer";

    /**
     * Deletes files and recurses into directories, but the directories themselves are left in
     * place and only their files are removed; a path that does not exist is ignored.
     */
    public static void deleteRecursively(String dirName) {
        File f = new File(dirName);
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                String[] children = f.list();
                for (int i = 0; i < children.length; i++) {
                    String childName = new File(f, children[i]).getPath();
                    deleteRecursively(childName);
                }
            }
        }
    }

    /**
     * Creates the buyer folder with any missing parents and returns the File whether or not
     * creation succeeded.
     */
    public static File getBuyerDir() {
        File dir = new File(buyerDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
