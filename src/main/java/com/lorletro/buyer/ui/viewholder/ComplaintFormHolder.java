/*
 * Binds a form's phone and content inputs, word count label, type group, empty-state view and
 * three photo slots. Each slot is an image view paired with a clear button. The constructor looks
 * up every view once and fills two parallel arrays, so index i in the image array and in the clear
 * array belong to the same slot. setImages and setClickListener both depend on that pairing.
 */
package com.lorletro.buyer.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.AutoWidthViewGroup;

import java.util.List;

public class ComplaintFormHolder {

    private ImageView image0;
    private ImageView clear0;
    private ImageView image1;
    private ImageView clear1;
    private ImageView image2;
    private ImageView clear2;
    public EditText phoneEdit;
    public EditText contentEdit;
    public TextView wordCountText;
    public AutoWidthViewGroup typesGroup;
    public View emptyView;

    /**
     * clearButtons[i] is the clear button for the slot shown by imageViews[i].
     */
    private ImageView clearButtons[] = new ImageView[3];
    private ImageView [] imageViews=new ImageView[3];

    public ComplaintFormHolder(View rootView) {
        image0 = (ImageView) rootView.findViewById(R.id.iv_image0);
        clear0 = (ImageView) rootView.findViewById(R.id.iv_clear0);
        image1 = (ImageView) rootView.findViewById(R.id.iv_image1);
        clear1 = (ImageView) rootView.findViewById(R.id.iv_clear1);
        image2 = (ImageView) rootView.findViewById(R.id.iv_image2);
        clear2 = (ImageView) rootView.findViewById(R.id.iv_clear2);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        typesGroup = (AutoWidthViewGroup) rootView.findViewById(R.id.v_types);
        wordCountText = (TextView) rootView.findViewById(R.id.tv_word_count);

        clearButtons[0] = clear0;
        clearButtons[1] = clear1;
        clearButtons[2] = clear2;
        imageViews[0]=image0;
        imageViews[1]=image1;
        imageViews[2]=image2;

        emptyView = rootView.findViewById(R.id.empty);
    }

    /**
     * Resets all three slots to the add-photo placeholder and hides their clear buttons, then
     * fills slots from index 0 in list order. With two bitmaps, slots 0 and 1 show them with clear
     * buttons visible and slot 2 stays a placeholder. The list must hold at most three bitmaps,
     * because a fourth index runs past both arrays.
     */
    public void setImages(List<Bitmap> bitmaps) {
        for (int i = 0; i <imageViews.length; i ++) {
            imageViews[i].setImageResource(R.drawable.ic_photo_add);
            clearButtons[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < bitmaps.size(); i ++) {
            imageViews[i].setImageBitmap(bitmaps.get(i));
            clearButtons[i].setVisibility(View.VISIBLE);
        }
    }

    public ImageView getImage1() {
        return image1;
    }

    public ImageView getImage2() {
        return image2;
    }

    /**
     * One listener serves all six views, so it has to tell slots and clear buttons apart by the
     * view it receives.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        clear0.setOnClickListener(clickListener);
        clear1.setOnClickListener(clickListener);
        clear2.setOnClickListener(clickListener);
        image0.setOnClickListener(clickListener);
        image1.setOnClickListener(clickListener);
        image2.setOnClickListener(clickListener);
    }
}
