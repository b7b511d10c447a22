/*
 * Pairs a chosen place with the entry code it came from, plus a checked flag set separately; the
 * constructor leaves checked false.
 */
package com.lorletro.buyer.ui.activity.location;

import com.baidu.mapapi.search.core.PoiInfo;

public class SelectedPoi {
    public PoiInfo poiInfo;
    public int mapPoiEntry;
    private boolean checked;
    public SelectedPoi(PoiInfo poiInfo, int mapPoiEntry){
        this.poiInfo = poiInfo;
        this.mapPoiEntry = mapPoiEntry;
    }

    public void setChecked(boolean checked){
        this.checked = checked;
    }

    public boolean getChecked(){
        return checked;
    }
}
