/*
 * Drives a row of three photo slots, each an image view paired with a clear button, plus an
 * empty-state view. The constructor stores the slots in two parallel arrays by index. setImages
 * walks those arrays to show the given bitmaps, and setClickListener attaches one shared listener
 * to every slot view.
 */
package com.lorletro.buyer.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorletro.buyer.R;

import java.util.List;

public class ImageGridHolder {

    private ImageView image0;
    private ImageView clear0;
    private ImageView image1;
    private ImageView clear1;
    private ImageView image2;
    private ImageView clear2;

    private ImageView clearButtons[] = new ImageView[3];
    private ImageView [] imageViews=new ImageView[3];
    public View emptyView;

    public ImageGridHolder(View rootView) {
        image0 = (ImageView) rootView.findViewById(R.id.iv_image0);
        clear0 = (ImageView) rootView.findViewById(R.id.iv_clear0);
        image1 = (ImageView) rootView.findViewById(R.id.iv_image1);
        clear1 = (ImageView) rootView.findViewById(R.id.iv_clear1);
        image2 = (ImageView) rootView.findViewById(R.id.iv_image2);
        clear2 = (ImageView) rootView.findViewById(R.id.iv_clear2);

        clearButtons[0] = clear0;
        clearButtons[1] = clear1;
        clearButtons[2] = clear2;
        imageViews[0]=image0;
        imageViews[1]=image1;
        imageViews[2]=image2;

        emptyView = rootView.findViewById(R.id.empty);
    }

    /**
     * Clears every slot to the add-photo placeholder and hides its clear button before showing
     * bitmaps from slot 0 onward, so an empty list leaves all three slots blank. More than three
     * bitmaps would index past the arrays.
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

    /**
     * The same listener receives clicks from the images and the clear buttons alike.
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
