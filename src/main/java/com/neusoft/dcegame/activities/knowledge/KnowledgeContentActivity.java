/*
 * Shows one knowledge article, with the title taken from the intent's "title" extra and the body
 * loaded from a bundled HTML asset chosen by the "position" extra. It registers with ActivityStack
 * and closes through its back button.
 */
package com.neusoft.dcegame.activities.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ActivityStack;

/**
 * 知识内容页
 * 
 */
public class KnowledgeContentActivity extends Activity {

	private TextView titleView;
	private WebView contentView;
	private Button backButton;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.content_html);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		position = intent.getIntExtra("position", 0);
		// The zero-based list position is shifted by one, so position 0 loads info_01.html and
		// position 2 loads info_03.html; because of the fixed "0" prefix, position 9 gives
		// info_010.html.
		position++;
		titleView = (TextView) findViewById(R.id.content_title_txt);
		titleView.setText(title);
		backButton = (Button) findViewById(R.id.k_back_btn);
		backButton.setOnClickListener(new ContentBackClickListener(this));
		contentView = (WebView) findViewById(R.id.content_webview);
		// 从本地获取网页
		contentView.loadUrl("file:///android_asset/info_0" + position + ".html");
	}
}
