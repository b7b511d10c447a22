/*
 * Carries no data; only its type tells receivers apart.
 */
package com.lorletro.buyer.event;

public class EmptyRecord {
}
