/*
 * Checks the feedback screen against the stub server after login. It covers the validation toasts,
 * the fields sent, a photo from the gallery or the camera, and saving when the image upload fails.
 * setUp opens the screen and waits for its type list to load. The tests then read the last
 * feedback in the server's state to see what was sent. The gallery, camera and crop apps are
 * played by the test, which hands each result back with receiveResult in the order the screen asks
 * for them.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.account.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feedback with a type, text and contact; a photo from the gallery and crop answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private AppDriver app;
    /**
     * The screen started in setUp, used by the helpers and every test.
     */
    private FeedBackActivity feedback;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.login(AppDriver.PHONE);
        feedback = app.start(FeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // 商品问题 is one of the loaded types, so the type views exist before a test taps them.
        assertTrue(app.waitForText("商品问题", 10000));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private JsonObject lastFeedback() throws Exception {
        JsonArray all = Screens.state(app.server).getAsJsonArray("feedbacks");
        // Null when the server has no feedback list or an empty one; otherwise the last entry, the
        // newest.
        return all == null || all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    private void waitForFeedback() throws Exception {
        // Up to 100 runs of 100 ms. It returns without failing if nothing arrives, leaving
        // lastFeedback null for the test's own checks.
        for (int i = 0; i < 100 && lastFeedback() == null; i++) {
            app.run(100);
        }
    }

    /** Picks a photo in the gallery and crops it, giving both apps' answers as they would. */
    private void addPhotoFromGallery() {
        Screens.click(feedback.findViewById(R.id.iv_image0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 文件选择
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a media content Uri, and the screen then asks the crop app for
        // that image.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(feedback).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries the cropped bitmap in the data extra, a blank 60 by 60 image
        // here.
        shadowOf(feedback).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void submitsTypeTextAndContact() throws Exception {
        // With no type chosen, the submit is refused before any request.
        Screens.click(feedback.findViewById(R.id.btn_feedback_commit));
        assertEquals("请选择问题类型", Screens.toast());
        ViewGroup types = (ViewGroup) feedback.findViewById(R.id.v_types);
        // Child 1 is stored as types 2, and child 0 as 1 in the next test, so types are sent
        // counting from 1.
        types.getChildAt(1).performClick(); // 商品问题
        Screens.click(feedback.findViewById(R.id.btn_feedback_commit));
        assertEquals("请输入您的反馈意见", Screens.toast());

        ((TextView) feedback.findViewById(R.id.et_content)).setText("车厘子有坏果");
        // The counter shows typed characters against the limit; 车厘子有坏果 is 6 characters.
        assertEquals("6/150", ((TextView) feedback.findViewById(R.id.tv_word_count)).getText().toString());
        ((TextView) feedback.findViewById(R.id.et_phone)).setText("13900000000");
        Screens.click(feedback.findViewById(R.id.btn_feedback_commit));
        waitForFeedback();
        // Extra time lets the success toast and the result follow the server's answer.
        app.run(300);
        JsonObject fb = lastFeedback();
        assertEquals("车厘子有坏果", fb.get("advise").getAsString());
        assertEquals("2", fb.get("types").getAsString());
        assertEquals("13900000000", fb.get("contact").getAsString());
        // The id the server holds for the logged-in user, so the request carried the login.
        assertEquals("10001", fb.get("user_id").getAsString());
        assertEquals(feedback.getString(R.string.feedback_result_succ), Screens.toast());
        // On success the screen sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    /** No gallery or crop app runs here: the test gives their answers, as they would. */
    @Test
    public void photoFromGalleryIsUploadedWithTheFeedback() throws Exception {
        ((ViewGroup) feedback.findViewById(R.id.v_types)).getChildAt(0).performClick();
        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望增加夜间配送");
        addPhotoFromGallery();
        // After a photo, slot 0's clear button and the next slot both appear.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_clear0).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_image1).getVisibility());

        Screens.click(feedback.findViewById(R.id.btn_feedback_commit));
        waitForFeedback();
        JsonObject fb = lastFeedback();
        assertTrue(app.server.requests().contains("POST /upload/imageUpload"));
        // The stored image is the address the upload returned, in the stub's form with two numeric
        // path parts.
        assertTrue(fb.get("images").getAsString().matches("http://img\\.shop\\.example/upload/\\d+/\\d+\\.png"));
        assertEquals("1", fb.get("types").getAsString());
    }

    /** A photo whose upload fails: the feedback is still saved, without the image, and the user told. */
    @Test
    public void failedPhotoUploadStillSavesTheFeedback() throws Exception {
        // Every upload request now throws inside the stub server, so the upload fails.
        app.server.route("/upload/imageUpload", r -> {
            throw new IllegalStateException("upload storage down");
        });
        ((ViewGroup) feedback.findViewById(R.id.v_types)).getChildAt(0).performClick();
        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望增加夜间配送");
        addPhotoFromGallery();
        Screens.click(feedback.findViewById(R.id.btn_feedback_commit));
        waitForFeedback();
        JsonObject fb = lastFeedback();
        assertTrue(app.server.requests().contains("POST /upload/imageUpload"));
        assertNotNull("no feedback saved after the failed upload", fb);
        assertEquals("希望增加夜间配送", fb.get("advise").getAsString());
        // The feedback has no images key at all, not even an empty one.
        assertFalse(fb.has("images"));
        String succ = feedback.getString(R.string.feedback_result_succ);
        // The success toast comes only after the failed upload is handled, so it is polled for up
        // to 5 s.
        assertTrue(app.waitFor(() -> succ.equals(Screens.toast()), 5000));
    }

    /** 拍照: the camera and then the crop app get content:// Uris of the app's FileProvider. */
    @Test
    public void cameraPhotoIsSharedThroughTheFileProvider() throws Exception {
        // Granted here because this test does not go through launch, which grants the manifest's
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(feedback.findViewById(R.id.iv_image0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent shot = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // EXTRA_OUTPUT is where the camera would write the photo: a content Uri of the app's own
        // provider, not a file path.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.lorletro.buyer.provider", output.getAuthority());
        // An empty result, as a camera that wrote to EXTRA_OUTPUT gives. The screen then passes a
        // content Uri to the crop app as well.
        shadowOf(feedback).receiveResult(shot, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(feedback).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
    }
}
