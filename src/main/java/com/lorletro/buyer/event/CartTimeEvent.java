/*
 * An event value naming which cart, by index, got which delivery slot. It carries the DeliveryTime
 * offered plus the chosen date and time as ints, all fixed in the constructor and read through
 * getters.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.DeliveryTime;

/**
 * The delivery date and time slot picked for one cart of a reservation order.
 */
public class CartTimeEvent {
    private int cartIndex;
    private DeliveryTime deliveryTime;
    private int selectedDate;
    private int selectedTime;

    public CartTimeEvent(int cartIndex, DeliveryTime deliveryTime, int selectedDate, int selectedTime) {
        this.cartIndex = cartIndex;
        this.deliveryTime = deliveryTime;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    public int getCartIndex() {
        return cartIndex;
    }

    public DeliveryTime getDeliveryTime() {
        return deliveryTime;
    }

    public int getSelectedDate() {
        return selectedDate;
    }

    public int getSelectedTime() {
        return selectedTime;
    }
}
