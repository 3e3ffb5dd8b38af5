/*
 * Checks the results ranking screen reached from the main menu's record button. seed writes rows
 * straight into the result_ranking table, openRanking taps the button and follows the activity it
 * starts, and rows reads the list back through its adapter as one text line per row, so tests
 * compare plain strings. The radio pair picks which type is listed, and assertChecked reads that
 * choice from text colours. The last test instead plays a game forward by hand and pauses to the
 * menu, so the ranking shows the running game's clock.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;
import com.neusoft.dcegame.activities.result.ResultRankingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The results ranking (游戏记录) reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	/**
	 * Profit is stored as text and type as its decimal string, so 1 becomes "1"; the date is
	 * stored as given and is shown unchanged in the list.
	 */
	private static void seed(String name, String profit, int type, String date) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("profit", profit);
		row.put("type", type + "");
		row.put("date", date);
		// A -1 result means the insert failed, so a seeding problem stops the test here rather
		// than showing up later as a wrong list.
		assertNotEquals(-1, DceGameApplication.dbManager.insert("result_ranking", null, row));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown rows as "rank name profit date". */
	private static List<String> rows(ResultRankingActivity ranking) {
		ListView list = (ListView) ranking.findViewById(R.id.result_listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null asks the adapter for a fresh row view at each position rather than a
			// recycled one.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.result_ranking_txt) + " " + text(row, R.id.result_name_txt) + " "
					+ text(row, R.id.result_profit_txt) + " " + text(row, R.id.result_date_txt));
		}
		return rows;
	}

	/** Asserts which of the two radio buttons is coloured as the checked one. */
	private static void assertChecked(ResultRankingActivity ranking, int checked, int other) {
		// The checked radio is told apart only by its text colour: white for the checked one,
		// black for the other.
		int white = ranking.getResources().getColor(R.color.white);
		int black = ranking.getResources().getColor(R.color.black);
		assertEquals(white, ((TextView) ranking.findViewById(checked)).getCurrentTextColor());
		assertEquals(black, ((TextView) ranking.findViewById(other)).getCurrentTextColor());
	}

	private static ResultRankingActivity openRanking(MenuCheckActivity menu) {
		MenuFlowTest.click(menu, R.id.record_btn);
		return MenuFlowTest.follow(menu, ResultRankingActivity.class);
	}

	@Test
	public void listsTheCheckedTypeBestProfitFirstAndSwitchesWithTheRadio() {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		// Three type-1 rows and one type-2 row; only the first three are listed while radioButton0
		// is checked.
		seed("小王", "95000.0", 1, "24-05-01");
		seed("小李", "112000.0", 1, "24-05-02");
		seed("小张", "100000.0", 1, "24-05-03");
		seed("老赵", "130000.0", 2, "24-05-04");
		ResultRankingActivity ranking = openRanking(menu);
		// Sorted by profit, highest first: 112000 above 100000 above 95000, each formatted to two
		// decimals, with ranks 1 to 3 counted from the top.
		List<String> easy = Arrays.asList("1 小李 112000.00 24-05-02", "2 小张 100000.00 24-05-03",
				"3 小王 95000.00 24-05-01");
		assertEquals(easy, rows(ranking));
		assertChecked(ranking, R.id.activity_group_radioButton0, R.id.activity_group_radioButton1);
		// With no game running the clock area is gone; the last test shows it visible over a
		// paused game.
		assertEquals(View.GONE, ranking.findViewById(R.id.result_clock).getVisibility());

		MenuFlowTest.click(ranking, R.id.activity_group_radioButton1);
		assertEquals(Arrays.asList("1 老赵 130000.00 24-05-04"), rows(ranking));
		assertChecked(ranking, R.id.activity_group_radioButton1, R.id.activity_group_radioButton0);

		MenuFlowTest.click(ranking, R.id.activity_group_radioButton0);
		assertEquals(easy, rows(ranking));
		assertChecked(ranking, R.id.activity_group_radioButton0, R.id.activity_group_radioButton1);

		MenuFlowTest.click(ranking, R.id.result_back_btn);
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void emptyTableShowsNoRowsOfEitherType() {
		ResultRankingActivity ranking = openRanking(StartAppTest.startFromLauncher());
		assertTrue(rows(ranking).isEmpty());
		MenuFlowTest.click(ranking, R.id.activity_group_radioButton1);
		assertTrue(rows(ranking).isEmpty());
		MenuFlowTest.click(ranking, R.id.activity_group_radioButton0);
		assertTrue(rows(ranking).isEmpty());
	}

	@Test
	public void openedOverARunningGameShowsItsRemainingTimeAndProgress() throws Exception {
		MainActivityGroup game = MenuFlowTest.startGame(StartAppTest.startFromLauncher(), R.id.difficulty_btn1);
		Activity trend = game.getLocalActivityManager().getCurrentActivity();
		// The tick class is loaded by name and built through reflection with the price screen as
		// its argument, so the test can run ticks itself, one per call.
		Runnable tick = ReflectionHelpers.callConstructor(
				Class.forName("com.neusoft.dcegame.activities.pricetrend.PriceTrendTickTask").asSubclass(Runnable.class),
				ClassParameter.from(PriceTrendActivity.class, trend));
		// After each run, queued work is let run so the screen catches up before the next tick.
		for (int i = 0; i < 30; i++) {
			tick.run();
			GameTestSupport.idle();
		}
		ResultRankingActivity ranking = openRanking(MenuFlowTest.pauseToMenu(game));
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.result_clock).getVisibility());
		assertEquals("02:00", text(ranking.getWindow().getDecorView(), R.id.time));
		assertEquals(20, ((ProgressBar) ranking.findViewById(R.id.timeProgressBar)).getProgress());
	}
}
