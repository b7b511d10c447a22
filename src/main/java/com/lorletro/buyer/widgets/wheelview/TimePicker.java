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
     * Holds the first wheel's shown text from the time data is set, even if the user never scrolls.
     */
    public String getLoopViewOneSelectedText(){
    	return selectedTextOne;
    }
    
    /**
     * Holds the second wheel's shown text from the time data is set; it is reset when the first
     * wheel changes.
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
                // Bound keeps index within the list before get(index).
                if (firstItems.size() > index) {
                    selectedTextOne = firstItems.get(index);
                    ArrayList<String> secondInfos = dataSource.getCities(firstItems.get(index));
                    loopViewTwo.setItems(secondInfos);
                    // Starts at the middle entry, e.g. 5 entries gives position 2; with 0 or 1
                    // entries it starts at 0.
                    loopViewTwo.setInitPosition(secondInfos.size()>1?secondInfos.size()/2:0);
                    selectedTextTwo = secondInfos.isEmpty() ? null
                            : secondInfos.get(secondInfos.size()>1?secondInfos.size()/2:0);
                }
                Logger.log("mTimeValueOne: " + selectedTextOne);
            });
            loopViewTwo.setItems(secondItems);
            loopViewTwo.setInitPosition(secondItems.size()>1?secondItems.size()/2:0);
            selectedTextOne = firstTextValue;
            selectedTextTwo = secondItems.isEmpty() ? null
                    : secondItems.get(secondItems.size()>1?secondItems.size()/2:0);
            loopViewTwo.setNotLoop();
            // This listener reads the entries of the key currently selected on the first wheel,
            // which are the entries the second wheel shows.
            loopViewTwo.setListener(index -> {
                ArrayList<String> shownItems = dataSource.getCities(selectedTextOne);
                if(shownItems.size()>index) {
                	selectedTextTwo = shownItems.get(index);
                }
                Logger.log("mTimeValueTwo: " + selectedTextTwo);
            });
        }
    }


}
