package com.lorletro.buyer.event;

/**
 * 空的事件。
 */
public class EmptyModel {
}
