/*
 * Passes each broadcast whose action is the address-change string to an optional listener, along
 * with the intent; a receiver built with the no-argument constructor notifies no one.
 */
package com.lorletro.buyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AddressChangeReceiver extends BroadcastReceiver {

	public static interface AddressChangeListener {
		public void onAddressChanged(Intent intent);
	}

	private AddressChangeListener listener;

	public AddressChangeReceiver() {
	}

	public AddressChangeReceiver(AddressChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and a missing listener drops this one too.
		if (intent.getAction().equals("com.lorletro.buyer.receiver.address.change")) {
			if (listener != null) {
				listener.onAddressChanged(intent);
			}
		}
	}

}
