/*
 * Carries one text string in a public field, null until assigned.
 */
package com.lorletro.buyer.event;

public class TextHolder {
    public String text;
}
