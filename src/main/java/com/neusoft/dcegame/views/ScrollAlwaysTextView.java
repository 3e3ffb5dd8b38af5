/*
 * Keeps a single-line TextView's marquee scrolling forever without real focus: every constructor
 * calls init for single line, marquee ellipsis and endless repeat, and isFocused always answering
 * true lets the marquee start.
 */
package com.neusoft.dcegame.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动的跑马灯文本框：单行显示，跑马灯无限循环，并且总是视为已获得焦点，
 * 所以不需要真正获得焦点也会一直滚动。
 */
public class ScrollAlwaysTextView extends TextView {

	public ScrollAlwaysTextView(Context context) {
		super(context);
		init();
	}

	public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 单行 + 跑马灯 + 无限循环
	private void init() {
		// init runs after super, so these settings override whatever the XML attributes gave.
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * TextView only runs its marquee while focused or selected, so this always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
