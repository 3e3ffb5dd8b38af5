/*
 * Lists the knowledge topics. Titles and summaries come from two string-array resources and are
 * paired by index into KnowledgeInfoVO items for the adapter. Tapping a row opens
 * KnowledgeContentActivity, and the back button finishes this screen.
 */
package com.neusoft.dcegame.activities.knowledge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.adapter.KnowledgeAdapter;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.db.vo.KnowledgeInfoVO;

import java.util.ArrayList;

/**
 * 知识列表
 * 
 */
public class KnowledgeTableActivity extends Activity {

	private ListView listView;
	private Button backButton;
	private KnowledgeAdapter adapter;
	private ArrayList infoList;
	/**
	 * Package-visible so KnowledgeItemClickListener can map a clicked position back to its title.
	 */
	String[] titles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.knowledge_tatble);
		backButton = (Button) findViewById(R.id.k_back_btn);
		backButton.setOnClickListener(new TableBackClickListener(this));
		listView = (ListView) findViewById(R.id.knowledge_listview);
		listView.setOnItemClickListener(new KnowledgeItemClickListener(this));
		titles = getResources().getStringArray(R.array.title_array);
		String[] infos = getResources().getStringArray(R.array.info_array);
		infoList = new ArrayList();
		// The loop length follows titles, so info_array must have at least as many entries as
		// title_array, or infos[i] throws ArrayIndexOutOfBoundsException.
		for (int i = 0,len=titles.length; i < len; i++) {
			KnowledgeInfoVO infoVO = new KnowledgeInfoVO();
			infoVO.setContent(infos[i]);
			infoVO.setTitle(titles[i]);
			infoList.add(infoVO);
		}
		adapter = new KnowledgeAdapter(this, infoList);
		listView.setAdapter(adapter);
	}
}
