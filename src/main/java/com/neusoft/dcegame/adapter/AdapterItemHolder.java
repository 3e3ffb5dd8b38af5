package com.neusoft.dcegame.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one row's child views so that getView looks them up only once per inflated row.
 */
final class AdapterItemHolder {
	TextView contractNameView;
	TextView priceView;
	CheckBox buyBox;
	CheckBox sellBox;
	Button buyButton;
	Button sellButton;

}
