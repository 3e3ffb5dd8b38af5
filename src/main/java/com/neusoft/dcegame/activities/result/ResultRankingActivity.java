/*
 * Ranking screen that lists result_ranking rows, with two radio buttons switching between type 1
 * and type 2 rows. onCreate loads the type 1 rows by profit descending, copies them into
 * displayedRankings and binds that list to the adapter. RankingCheckedListener later swaps the
 * list's contents through the package-private fields, and BackClickListener finishes the screen.
 * The countdown clock appears only when the launching intent says a game is running, filled from
 * values held on the application class.
 */
package com.neusoft.dcegame.activities.result;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.adapter.ResultRankingAdapter;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.db.vo.ResultRankingVO;

import java.util.ArrayList;
import java.util.List;

//排行榜
public class ResultRankingActivity extends Activity{
	private TextView timeText;
	private ProgressBar timeProgressBar;
	private Button backButton;
	private ListView listView;
	/**
	 * Type 1 rows, loaded once in onCreate and kept apart so that returning to the first tab
	 * copies from here without querying again.
	 */
	List<ResultRankingVO> firstRankings;
	private RadioGroup radioGroup;
	RadioButton firstRadioButton;
	RadioButton secondRadioButton;
	private RelativeLayout clockLayout;
	//当前列表显示的数据
	List<ResultRankingVO> displayedRankings = new ArrayList<ResultRankingVO>();
	/**
	 * Type 2 rows; stays null until the second tab is first selected, which is how
	 * RankingCheckedListener knows it must query them.
	 */
	List<ResultRankingVO> secondRankings;
	ResultRankingAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen to the activities ActivityStack tracks, which CrashHandler's finishAll
		// call acts on.
		ActivityStack.getInstance().add(ResultRankingActivity.this);
		setContentView(R.layout.result_ranking);
		
		// 初始化倒计时
		timeText = (TextView) findViewById(R.id.time);
		timeProgressBar = (ProgressBar) findViewById(R.id.timeProgressBar);
		clockLayout = (RelativeLayout) findViewById(R.id.result_clock);
		
		//获取按钮控件
		backButton = (Button) findViewById(R.id.result_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
		
		//获取列表控件
		listView = (ListView) findViewById(R.id.result_listview);
		
		//获取分组按钮
		radioGroup = (RadioGroup) findViewById(R.id.result_group_radioGroup);
		//获取两个选择按钮，用于改变文字颜色
		firstRadioButton = (RadioButton) findViewById(R.id.activity_group_radioButton0);
		secondRadioButton = (RadioButton) findViewById(R.id.activity_group_radioButton1);
		//分组单击按钮，点击切换列表数据
		radioGroup.setOnCheckedChangeListener(new RankingCheckedListener(this));
		//先从数据库查第一页数据，按收益降序
		try {
			//查询类型为1的排行榜数据
			Cursor firstRankingsCursor = 
					DceGameApplication.dbManager.queryByColumns("result_ranking", new String[]{"type"}, new String[]{"1"}, 
						new String[]{"ranking","name","profit","date"}, "profit desc");
			firstRankings = DbManager.queryList(firstRankingsCursor, ResultRankingVO.class);
			// The rows are copied rather than shared, so the tab listener can clear the displayed
			// list without emptying the cached type 1 rows.
			displayedRankings.addAll(firstRankings);
			
			//创建适配器，将排行数据放入适配器
			adapter = new ResultRankingAdapter(displayedRankings, this);
			//绑定列表
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//游戏是否正在进行的标识
		boolean isGameRunning = getIntent().getBooleanExtra("isGameRunning", false);
		// A missing extra defaults to false and hides the clock; when true, the time text and
		// progress are copied from the application's current game values, not computed here.
		if(isGameRunning){
			clockLayout.setVisibility(View.VISIBLE);
			timeText.setText(DceGameApplication.gameTimeText);
			timeProgressBar.setProgress(DceGameApplication.timeProgress);
		}else {
			clockLayout.setVisibility(View.GONE);
		}
	}
}
