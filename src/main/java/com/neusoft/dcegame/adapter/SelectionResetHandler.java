/*
 * Handles message 1 by setting the adapter's selectedRow to -2, a value that matches neither the
 * header row -1 nor any data row. Every other message is ignored.
 */
package com.neusoft.dcegame.adapter;

import android.os.Handler;
import android.os.Message;

final class SelectionResetHandler extends Handler {
	final ShareOptionTableAdapter owner;
	
	SelectionResetHandler(ShareOptionTableAdapter adapter) {
		this.owner = adapter;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			this.owner.selectedRow = -2;
		}
	}
}
