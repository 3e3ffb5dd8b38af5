package com.neusoft.dcegame.adapter;

import android.widget.TextView;

import com.neusoft.dcegame.counter.ValueHolder;

/**
 * Caches one row's five text views; layoutType starts at 1.
 */
final class TextItemHolder extends ValueHolder{
	TextView nameView;
	TextView priceView;
	TextView changeView;
	TextView rateView;
	TextView valueView;
	public int layoutType = 1;
}
