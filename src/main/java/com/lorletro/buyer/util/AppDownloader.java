/*
 * Wraps the system DownloadManager in a lazily created singleton that queues a file into the app's
 * external Downloads directory and can report its progress. enqueueDownload builds and queues the
 * request, then passes the new id to pollProgress. pollProgress replaces any earlier polling with
 * an RxJava interval that queries the download row every 100 ms and turns the byte counts into a
 * percentage. Changed values reach the listener on the main thread. The listener and lastProgress
 * are shared by all downloads, so setListener must be called before enqueueDownload for a download
 * to be tracked.
 */
package com.lorletro.buyer.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppDownloader {

    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static AppDownloader instance;
    /**
     * The application context is kept rather than the caller's, so the singleton does not hold on
     * to an Activity.
     */
    private Context appContext;
    private DownloadManager downloadManager;

    /**
     * Read only when pollProgress starts; if it is null at enqueue time, that download is never
     * polled.
     */
    private DownloadProgressListener listener;
    /**
     * Polling for the most recent download only; each new enqueue with a listener cancels the
     * previous one.
     */
    private Subscription progressSubscription;
    /**
     * Last percentage sent to the listener, used to drop repeats; it is not reset between
     * downloads and is not updated when 100 is reached.
     */
    private int lastProgress;

    private AppDownloader(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        appContext = context.getApplicationContext();
    }

    public static AppDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloader(context);
        }
        return instance;
    }

    /**
     * Allows mobile and Wi-Fi and keeps the notification after completion. Always saves as
     * mall.apk, so a new download targets the same name as the last one. The MIME type comes from
     * the URL's file extension. Returns the DownloadManager id after starting polling for it.
     */
    public long enqueueDownload(String uri, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "mall.apk");
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri)));
        long downloadId = downloadManager.enqueue(request);
        // 校验当前进度
        pollProgress(downloadId);

        return downloadId;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    private void pollProgress(long downloadId) {
        if (listener != null) {
            final DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Cancel the earlier timer so two subscriptions never drive the same listener.
            if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
                progressSubscription.unsubscribe();
            }
            // observeOn(mainThread) comes before flatMap, so the cursor query in flatMap runs on
            // the main thread on every tick; ticks dropped under backpressure only delay the next
            // query.
            progressSubscription = Observable
                    .interval(100, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<Long, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Long aLong) {
                            Cursor cursor = downloadManager.query(query);
                            Integer progress = null;
                            // A missing row or a failed status leaves progress null, which ends
                            // the stream at takeWhile below.
                            if (cursor.moveToFirst()
                                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED) {
                                int currentBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                // Multiplying by 100L makes the arithmetic long before the
                                // division, so byte counts near the int limit cannot overflow;
                                // e.g. 5,000,000 of 20,000,000 bytes gives 500,000,000 /
                                // 20,000,000 = 25.
                                progress = (int) ((currentBytes * 100L) / totalBytes);
                            }
                            cursor.close();
                            return Observable.just(progress);
                        }
                    })
                    .takeWhile(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            return integer != null;
                        }
                    })
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            return lastProgress != integer;
                        }
                    })
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer progress) {
                            com.util.log.Logger.error("jdoe :" + progress);
                            // At 100 the subscription cancels itself first, so no further ticks
                            // fire; then onProgress(100) and onComplete are called in that order.
                            if (progress == 100) {
                                if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
                                    progressSubscription.unsubscribe();
                                }
                                listener.onProgress(progress);
                                listener.onComplete();
                            } else {
                                listener.onProgress(progress);
                                lastProgress = progress;
                            }
                        }
                    });
        }
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks are delivered on the main thread by the polling stream.
     */
    public interface DownloadProgressListener {
        void onProgress(int progress);

        void onComplete();
    }
}
