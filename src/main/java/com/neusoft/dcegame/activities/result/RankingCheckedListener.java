/*
 * Switches the ranking list between the two radio-group tabs. On every check change it recolours
 * the buttons, making the selected one white and the other black. It then refills the activity's
 * shared displayedRankings list and tells the adapter to redraw. Type 1 rows come from the list
 * loaded in onCreate. Type 2 rows are queried only on the first switch to that tab and are then
 * kept on the activity.
 */
package com.neusoft.dcegame.activities.result;

import android.database.Cursor;
import android.widget.RadioGroup;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.db.vo.ResultRankingVO;

// 分组按钮选中时改变两个按钮的文字颜色，并切换列表数据
final class RankingCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final ResultRankingActivity activity;

	RankingCheckedListener(ResultRankingActivity resultrankingactivity) {
		activity = resultrankingactivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		// Any checked id other than the first button's is treated as the second tab.
		if (i == R.id.activity_group_radioButton0) {
			// 设置第一个按钮为点击状态样式
			activity.firstRadioButton.setTextColor(activity.getResources().getColor(R.color.white));
			// 第二个为普通状态样式
			activity.secondRadioButton.setTextColor(activity.getResources().getColor(R.color.black));
			//ListView上的页面加载操作--显示类型为1的排行数据
			//更换数据(相当于重新加载数据)
			activity.displayedRankings.clear();
			activity.displayedRankings.addAll(activity.firstRankings);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.secondRadioButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.firstRadioButton.setTextColor(activity.getResources().getColor(R.color.black));
			//ListView上的页面加载操作--显示类型为2的排行数据
			if(activity.secondRankings==null){
				//类型为2的排行数据还没有加载过
				try {
					Cursor secondRankingsCursor = 
							DceGameApplication.dbManager.queryByColumns("result_ranking", new String[]{"type"}, new String[]{"2"}, new String[]{"ranking","name","profit","date"}, "profit desc");
					// The type 2 list is stored on the activity, so later switches skip this
					// query; it reads the same columns in the same profit-descending order as the
					// first tab.
					activity.secondRankings = DbManager.queryList(secondRankingsCursor, ResultRankingVO.class);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			//更换数据(相当于重新加载数据)
			activity.displayedRankings.clear();
			// displayedRankings is cleared and refilled in place rather than reassigned, because
			// it is the list object handed to the adapter in onCreate.
			activity.displayedRankings.addAll(activity.secondRankings);
			activity.adapter.notifyDataSetChanged();
			
		}
	}
}
