package com.lorletro.buyer.widgets.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @des 时间选择器
 */
public class TimePicker extends LinearLayout {
    private LoopView loopViewOne;
    private LoopView loopViewTwo;
    private ArrayList<String> firstItems = new ArrayList<>();
    private RegionData dataSource;
    private String selectedTextOne;
    private String selectedTextTwo;

    
    /**
     * Inflates the picker layout into this view; the one-argument constructor chains here.
     */
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.timepicker, this);
        loopViewOne = (LoopView)findViewById(R.id.view_loopone);
        loopViewTwo = (LoopView)findViewById(R.id.view_looptwo);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    /**
     * Map keys become the first wheel's items and each key's list becomes the second wheel's
     * items; an empty map leaves both wheels unset.
     */
    public void setData(Map<String, List<String>> map){
        dataSource = new RegionData();
        dataSource.setCityMap(map);
        firstItems = dataSource.getProvinces();
        setupLoopViews();
    }

    public int getLoopViewOneSelection(){
    	return loopViewOne.getSelectedItem();
    }
    
    public int getLoopViewTwoSelection(){
    	return loopViewTwo.getSelectedItem();
    }
    
    /**
     * Stays null until the first wheel's listener fires, so a user who never scrolls gets null
     * here even though an item is shown.
     */
    public String getLoopViewOneSelectedText(){
    	return selectedTextOne;
    }
    
    /**
     * Stays null until the second wheel's listener fires; it is not updated when the first wheel
     * changes.
     */
    public String getLoopViewTwoSelectedText(){
    	return selectedTextTwo;
    }

    private void setupLoopViews() {
        if (!firstItems.isEmpty()) {
        	final String firstTextValue = firstItems.get(0);
        	// Second wheel starts with the entries of the first key, matching the first wheel's
        	// start at position 0.
        	final ArrayList<String> secondItems = dataSource.getCities(firstTextValue);
            loopViewOne.setItems(firstItems);
            loopViewOne.setInitPosition(0);
            loopViewOne.setNotLoop();
            loopViewOne.setListener(index -> {
                // Bound uses >= so index == size passes and get(index) would throw.
                if (firstItems.size() >= index) {
                    selectedTextOne = firstItems.get(index);
                    ArrayList<String> secondInfos = dataSource.getCities(firstItems.get(index));
                    loopViewTwo.setItems(secondInfos);
                    // Starts at the middle entry, e.g. 5 entries gives position 2; with 0 or 1
                    // entries it starts at 0.
                    loopViewTwo.setInitPosition(secondInfos.size()>1?secondInfos.size()/2:0);
                }
                Logger.log("mTimeValueOne: " + selectedTextOne);
            });
            loopViewTwo.setItems(secondItems);
            loopViewTwo.setInitPosition(secondItems.size()>1?secondItems.size()/2:0);
            loopViewTwo.setNotLoop();
            // This listener keeps the list captured at setup, so after the first wheel changes,
            // the text comes from the first key's entries while the wheel shows another key's
            // entries.
            loopViewTwo.setListener(index -> {
                if(secondItems.size()>=index) {
                	selectedTextTwo = secondItems.get(index);
                }
                Logger.log("mTimeValueTwo: " + selectedTextTwo);
            });
        }
    }


}
