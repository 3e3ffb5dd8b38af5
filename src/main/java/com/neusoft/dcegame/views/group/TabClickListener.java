/*
 * Handles taps on tab buttons: a tap that did not change the checked tab reopens that tab's root
 * class from tabClasses, returning it to its first screen; the flag is cleared after every tap.
 */
package com.neusoft.dcegame.views.group;

import android.view.View;

/** RadioButton的点击事件和RadioGroup的Check事件会相互触发，而实际只需要响应其中一个事件即可。
 * 所以设置两个标志位来保证每次只执行其中一个事件，避免事件多次执行。*/
final  class TabClickListener implements View.OnClickListener {
	 final BaseActivityGroup group ;
	TabClickListener(BaseActivityGroup group) {
		this.group = group;
	}
		@Override
		public final void onClick(View v) {
		if (!group.tabChanging) {
			//不需要切换，重新打开当前Tab对应的Activity
            group.tabIntent.setClass(group,(Class)group.tabClasses.get(group.checkedId));
			group.replaceActivity(group.tabIntent);
		}
		//每次点击后重置标志位
		group.tabChanging = false;
	}

}
