/*
 * Marker type with no methods, passed around as the load-more container handle.
 */
package com.lorletro.buyer.common.views.loadmore;

public interface LoadMoreListener  {
}
