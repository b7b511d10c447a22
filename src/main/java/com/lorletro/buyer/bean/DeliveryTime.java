/*
 * Holds one delivery day for a store: a label, a list of time slots stored as two-string arrays,
 * and integer indexes recording which slot is picked. getStartTime and getEndTime read the slot at
 * timeselected, and getTotalDesc joins the label with that slot. The two setlected fields are
 * stored separately and are not read by any method here.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeliveryTime implements Serializable {
    public String date;
    public int date_id;
    private String desc;
    /**
     * Each entry is read as a pair [start, end]; the getters and getTimesString use indexes 0 and
     * 1, so a shorter array throws.
     */
    private List<String[]> time;
    
    /**
     * Index into time for the picked slot; it defaults to the first slot.
     */
    private int timeselected = 0;
    
    private int setlectedData = 0;
    private int setlectedTime = 0;
    public int getSetlectedData() {
		return setlectedData;
	}
	public void setSetlectedData(int setlectedData) {
		this.setlectedData = setlectedData;
	}
	public int getSetlectedTime() {
		return setlectedTime;
	}
	public void setSetlectedTime(int setlectedTime) {
		this.setlectedTime = setlectedTime;
	}
	public int getTimeselected() {
		return timeselected;
	}
	public void setTimeselected(int timeselected) {
		this.timeselected = timeselected;
	}
	public void setDate_id(int date_id) {
		this.date_id = date_id;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setTime(List<String[]> time) {
		this.time = time;
	}
	public int getDate_id() {
		return date_id;
	}
	/**
	 * Throws if time is null or timeselected is outside the list.
	 */
	public String getStartTime() {
        return time.get(timeselected)[0];
    }

    public String getEndTime() {
        return time.get(timeselected)[1];
    }
    public String getDesc() {
		return desc;
	}
	/**
	 * Appends the slot only when the list is non-empty; for example desc "Today" with slot
	 * {"09:00","10:00"} gives "Today 09:00-10:00".
	 */
	public String getTotalDesc(){
        String desc = getDesc();
        if (time != null && !time.isEmpty()) {
            desc += " " + getStartTime() + "-" + getEndTime();
        }
        return desc;
    }

    public List<String[]> getTime() {
        return time;
    }

    /**
     * Throws NullPointerException when time is null, unlike getTotalDesc, which checks first.
     */
    public List<String> getTimesString() {
        List<String> timeStringList = new ArrayList<String>();
        for (String[] times : time) {
            timeStringList.add(times[0] + "-" + times[1]);
        }
        return timeStringList;
    }

    /**
     * Treats the input as seconds since the epoch and multiplies by 1000 for Date; for example
     * "3600" becomes 3,600,000 ms and is formatted as hour:minute in the device's default time
     * zone. Non-numeric text throws NumberFormatException.
     */
    public String getFromartTime(String timeStamp) {
        Long timestamp = Long.valueOf(timeStamp);
        long s = timestamp.longValue() * 1000;
        return new SimpleDateFormat("HH:mm").format(new Date(s));
    }

}
