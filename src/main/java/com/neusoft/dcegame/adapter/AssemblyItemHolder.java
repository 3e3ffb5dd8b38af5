/*
 * Holder extending ValueHolder, so a single holder type can be tagged on rows of either kind; the
 * constructor fixes value at 2 and leaves all eleven view fields null until they are filled from
 * an inflated row.
 */
package com.neusoft.dcegame.adapter;

import android.widget.TextView;

import com.neusoft.dcegame.counter.ValueHolder;

/**
 * Caches a combination row's text views: the combination name and five views for each of its two
 * legs. value is 2, which marks a combination holder; single rows use value 1.
 */
final class AssemblyItemHolder extends ValueHolder{
	TextView assemblyNameView;
	TextView leg1NameView;
	TextView leg1TypeView;
	TextView leg1HandsView;
	TextView leg1PriceView;
	TextView leg1PnlView;
	TextView leg2NameView;
	TextView leg2TypeView;
	TextView leg2HandsView;
	TextView leg2PriceView;
	TextView leg2PnlView;

	AssemblyItemHolder() {
		value = 2;
	}
}
