/*
 * Builds the days shown in the visit-time picker from the device clock. Each day gets its date, an
 * index, a label and a list of one-hour slots.
 */
package com.lorletro.buyer.util;

import com.lorletro.buyer.bean.DeliveryTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Visit times offered for a home repair: one-hour slots from 9:00 to 18:00 on today and the next
 * two days. Today only offers slots that start after the current hour, and is left out when none
 * is left.
 */
public class DateUtils {

    private static final int DAYS = 3;
    private static final int FIRST_HOUR = 9;
    private static final int LAST_HOUR = 18;
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    public static List<DeliveryTime> getDeliveryTimes() {
        List<DeliveryTime> times = new ArrayList<DeliveryTime>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat descFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        int nowHour = day.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < DAYS; i++) {
            // Example: at 14:20 nowHour is 14, so today starts at 15 and offers 15:00-16:00,
            // 16:00-17:00 and 17:00-18:00. Before 9 o'clock today starts at 9.
            int startHour = i == 0 ? Math.max(FIRST_HOUR, nowHour + 1) : FIRST_HOUR;
            List<String[]> slots = new ArrayList<String[]>();
            for (int hour = startHour; hour < LAST_HOUR; hour++) {
                slots.add(new String[]{String.format(Locale.CHINA, "%02d:00", hour),
                        String.format(Locale.CHINA, "%02d:00", hour + 1)});
            }
            // From 17:00 onwards today has no slot and is skipped. The list then starts with
            // tomorrow, whose date_id stays 1.
            if (!slots.isEmpty()) {
                DeliveryTime time = new DeliveryTime();
                time.date = dateFormat.format(day.getTime());
                time.setDate_id(i);
                time.setDesc(descFormat.format(day.getTime()) + "(" + DAY_NAMES[i] + ")");
                time.setTime(slots);
                times.add(time);
            }
            // The day moves on even when today was skipped, which keeps the dates and DAY_NAMES in
            // step with i.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return times;
    }
}
