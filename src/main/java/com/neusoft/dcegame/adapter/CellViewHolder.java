/*
 * Caches the single text cell of a ShareOptionTableAdapter table cell so a recycled view skips its
 * lookup.
 */
package com.neusoft.dcegame.adapter;

import android.widget.TextView;

final class CellViewHolder {
	TextView text;

	final ShareOptionTableAdapter owner;

	CellViewHolder(ShareOptionTableAdapter adapter) {
		this.owner = adapter;
	}
}
