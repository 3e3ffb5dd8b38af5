/*
 * Walks the knowledge handbook reached from the menu. Every list entry must show its title,
 * summary and picture from resources, open a page that loads the matching bundled HTML asset, and
 * close by its back button. StartAppTest and MenuFlowTest helpers start each screen from the
 * intent the previous one asked for.
 */
package com.neusoft.dcegame;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.activities.knowledge.KnowledgeContentActivity;
import com.neusoft.dcegame.activities.knowledge.KnowledgeTableActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge handbook reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	/**
	 * Works for list rows and page views alike; the id must belong to a TextView or the cast
	 * fails.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void handbookListsEveryEntryAndOpensItsPage() throws Exception {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		MenuFlowTest.click(menu, R.id.knowledge_btn);
		KnowledgeTableActivity table = MenuFlowTest.follow(menu, KnowledgeTableActivity.class);
		Resources res = table.getResources();
		String[] titles = res.getStringArray(R.array.title_array);
		String[] infos = res.getStringArray(R.array.info_array);
		int[] pictures = { R.drawable.knowledge_img_01, R.drawable.knowledge_img_02,
				R.drawable.knowledge_img_03, R.drawable.knowledge_img_04 };
		ListView list = (ListView) table.findViewById(R.id.knowledge_listview);
		// The picture table holds four drawables, so the handbook is pinned to four entries.
		assertEquals(4, titles.length);
		assertEquals(titles.length, list.getAdapter().getCount());

		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], text(row, R.id.lastNewsTit));
			assertEquals(infos[i], text(row, R.id.lastNewsCon));
			// The shadow records which drawable resource the background was created from; i % 4
			// keeps the index inside the four pictures.
			assertEquals(pictures[i % 4],
					shadowOf(row.findViewById(R.id.lastNewsPic).getBackground()).getCreatedFromResId());

			list.performItemClick(row, i, i);
			KnowledgeContentActivity page = MenuFlowTest.follow(table, KnowledgeContentActivity.class);
			// The page title must repeat the clicked entry's title.
			assertEquals(titles[i], text(page.getWindow().getDecorView(), R.id.content_title_txt));
			// Gives info_01.html to info_04.html; the fixed 0 digit only fits up to nine entries.
			String asset = "info_0" + (i + 1) + ".html";
			WebView web = (WebView) page.findViewById(R.id.content_webview);
			assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
			InputStream in = page.getAssets().open(asset);
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// asset in one piece.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			assertTrue(asset + " is about " + titles[i], html.contains("<h1>" + titles[i] + "</h1>"));

			// Each page must finish on its back button before the next row is tried.
			MenuFlowTest.click(page, R.id.k_back_btn);
			assertTrue(page.isFinishing());
		}
		MenuFlowTest.click(table, R.id.k_back_btn);
		assertTrue(table.isFinishing());
	}
}
