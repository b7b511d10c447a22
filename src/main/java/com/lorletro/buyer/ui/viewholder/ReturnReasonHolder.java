/*
 * Binds a return-reason form: three reason radio buttons, a content input, add and commit buttons,
 * and three photo slots with clear buttons. The radio buttons, image views and clear buttons sit
 * in index-aligned arrays. checkRadio selects a reason by position, and setImages fills photo
 * slots by position.
 */
package com.lorletro.buyer.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lorletro.buyer.R;

import java.util.List;

public class ReturnReasonHolder {

    private RadioButton returnRadio;
    private RadioButton complainRadio;
    private RadioButton otherRadio;
    private EditText contentEdit;
    private View addButton;
    private ImageView image0;
    private ImageView clear0;
    private ImageView image1;
    private ImageView clear1;
    private ImageView image2;
    private ImageView clear2;
    private View commitButton;

    private RadioButton radioButtons[] = new RadioButton[3];
    private ImageView clearButtons[] = new ImageView[3];
    private ImageView [] imageViews=new ImageView[3];

    public ReturnReasonHolder(View rootView) {
        returnRadio = (RadioButton) rootView.findViewById(R.id.rv_return);
        complainRadio = (RadioButton) rootView.findViewById(R.id.rb_complain);
        otherRadio = (RadioButton) rootView.findViewById(R.id.rv_other);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        addButton = rootView.findViewById(R.id.bt_add);
        image0 = (ImageView) rootView.findViewById(R.id.iv_image0);
        clear0 = (ImageView) rootView.findViewById(R.id.iv_clear0);
        image1 = (ImageView) rootView.findViewById(R.id.iv_image1);
        clear1 = (ImageView) rootView.findViewById(R.id.iv_clear1);
        image2 = (ImageView) rootView.findViewById(R.id.iv_image2);
        clear2 = (ImageView) rootView.findViewById(R.id.iv_clear2);
        commitButton = rootView.findViewById(R.id.bt_commit);

        radioButtons[0]=returnRadio;
        radioButtons[1]=complainRadio;
        radioButtons[2]=otherRadio;
        clearButtons[0] = clear0;
        clearButtons[1] = clear1;
        clearButtons[2] = clear2;
        imageViews[0]=image0;
        imageViews[1]=image1;
        imageViews[2]=image2;
    }

    /**
     * Resets the three slots to the return_nonepic placeholder and hides their clear buttons, then
     * shows the bitmaps in list order from slot 0 with their clear buttons visible. At most three
     * bitmaps fit the arrays.
     */
    public void setImages(List<Bitmap> bitmaps) {
        for (int i = 0; i <imageViews.length; i ++) {
            imageViews[i].setImageResource(R.drawable.return_nonepic);
            clearButtons[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < bitmaps.size(); i ++) {
            imageViews[i].setImageBitmap(bitmaps.get(i));
            clearButtons[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the radio at the given index and unchecks the other two by comparing each
     * position with it. Index 1 checks complainRadio alone, and an index outside 0 to 2 leaves all
     * three unchecked.
     */
    public void checkRadio(int index) {
        for (int i =0; i < radioButtons.length; i ++) {
            radioButtons[i].setChecked(index == i);
        }
    }

    public RadioButton getReturnRadio() {
        return returnRadio;
    }

    public RadioButton getComplainRadio() {
        return complainRadio;
    }

    public RadioButton getOtherRadio() {
        return otherRadio;
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    /**
     * The shared listener goes on the add, commit and three clear buttons only. The image views
     * get no listener here.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        addButton.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        clear0.setOnClickListener(clickListener);
        clear1.setOnClickListener(clickListener);
        clear2.setOnClickListener(clickListener);
    }
}
