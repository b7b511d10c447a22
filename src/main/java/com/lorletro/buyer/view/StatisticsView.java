/*
 * Supplies a StatisticsData on request, then receives either a success call or an error message.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.StatisticsData;

public interface StatisticsView {

    StatisticsData getStatisticsData();
    void statisticsSucc();
    void statisticsError(String err);

}
