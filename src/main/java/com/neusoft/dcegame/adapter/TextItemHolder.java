package com.neusoft.dcegame.adapter;

import android.widget.TextView;

import com.neusoft.dcegame.counter.ValueHolder;

/**
 * Caches one row's five text views; value 1 marks a single row.
 */
final class TextItemHolder extends ValueHolder{
	TextView nameView;
	TextView typeView;
	TextView priceView;
	TextView pnlView;
	TextView handsView;
	TextItemHolder() {
		value = 1;
	}
}
