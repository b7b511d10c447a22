/*
 * Receives an event id, two int ids and a string tag.
 */
package com.lorletro.buyer.contract;

public interface EventListener {
    void onEvent(String eventId, int valueId, int parentId, String tag);
}
