package com.lorletro.buyer.event;

/**
 * 空的负载载体。
 *
 */
public class EmptyPayload {
}
