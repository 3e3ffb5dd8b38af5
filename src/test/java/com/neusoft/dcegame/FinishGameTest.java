/*
 * Robolectric tests of the end-of-game screen. finishGame fills DceGameApplication's static lists
 * as a finished game leaves them and opens FinishGameActivity. The tests then read its result
 * texts, save names through the ranking dialog, query result_ranking and press its exits. Every
 * test ends with GameTestSupport.freshProcess, since all of this state lives in statics shared
 * between tests.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.FinishGameActivity;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.TimeVO;
import com.neusoft.dcegame.dbaccess.DbFileOpener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6, job 1: the finish screen reached when the clock ends, its ranking dialog and its three
 * exits.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishGameTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	/**
	 * Seeds what a finished game of the given difficulty leaves (150 steps, the clock at 0, the
	 * last equity as given, a news tip at step 2 and the player's purchase at step 3), then opens
	 * the finish screen as PriceTrendTickTask does.
	 */
	public static FinishGameActivity finishGame(int page, float lastEquity) {
		DceGameApplication.currentPage = page;
		// Step i gets price 3400 + i, available capital 100000 - 10i and equity 100000 + 20i,
		// except the last step, whose equity is lastEquity; shownPriceSeries gets every step but
		// the last.
		for (int i = 0; i < DceGameApplication.defaultRowCount; i++) {
			TimeVO step = new TimeVO();
			step.setLastPrice(3400 + i);
			DceGameApplication.priceSeries.add(step);
			AllInfoVO account = new AllInfoVO();
			account.setAvailableCapital(100000 - i * 10);
			account.setEquity(i == DceGameApplication.defaultRowCount - 1 ? lastEquity : 100000 + i * 20);
			DceGameApplication.assemblyList.add(account);
			DceGameApplication.equityHistory.add(account.getEquity());
			if (i < DceGameApplication.defaultRowCount - 1) {
				DceGameApplication.shownPriceSeries.add(step);
			}
		}
		// Needs defaultRowCount above 3; homeBackAndNewGameLeaveTheFinishScreen checks that this
		// purchase is gone from the next game.
		DceGameApplication.priceSeries.get(3).getActions().add("买入看涨3400 2手");
		EventsVO news = new EventsVO();
		news.setIndex(2);
		news.setTipMsgStr("豆粕库存下降");
		DceGameApplication.tradeRecords.add(news);
		// rowCount 0 with stepIndex on the last step is the state of a clock that has run out.
		DceGameApplication.rowCount = 0;
		DceGameApplication.stepIndex = DceGameApplication.defaultRowCount - 1;
		DceGameApplication.isPaused = true;
		DceGameApplication.hasLoaded = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishGameActivity.class);
		// setup runs create, start, postCreate, resume and visible; idle then runs posted work,
		// such as showing the ranking dialog that save reads.
		FinishGameActivity finish = Robolectric.buildActivity(FinishGameActivity.class, intent).setup().get();
		GameTestSupport.idle();
		return finish;
	}

	private static Dialog save(String name) {
		// The ranking dialog stays showing after a refused name, so a second save finds the same
		// dialog.
		Dialog ranking = GameTestSupport.latestDialog();
		((EditText) ranking.findViewById(R.id.playerNameEdt)).setText(name);
		((Button) ranking.findViewById(R.id.ensure)).performClick();
		return ranking;
	}

	private static String[] rankingRow(String name, int type) {
		// Aggregates without GROUP BY always return exactly one row, so moveToFirst succeeds even
		// with no match, giving count "0" and null maxima.
		Cursor c = DceGameApplication.dbManager.rawQuery(
				"select count(*), max(profit), max(date) from result_ranking where name = ? and type = ?",
				new String[] { name, type + "" });
		c.moveToFirst();
		String[] row = { c.getString(0), c.getString(1), c.getString(2) };
		c.close();
		return row;
	}

	private static String startedClass(Activity activity) {
		return GameTestSupport.nextStarted(activity).getComponent().getClassName();
	}

	@Test
	public void finishScreenShowsResultAndSavesNamedRanking() {
		FinishGameActivity finish = finishGame(2, 112000);
		// 112000 against the starting 100000 is a gain of 12000, which is 12.00%.
		assertEquals("112000.00元", ((TextView) finish.findViewById(R.id.makeMoney)).getText().toString());
		assertEquals("12.00%", ((TextView) finish.findViewById(R.id.profit)).getText().toString());

		Dialog ranking = save("   ");
		assertTrue(ShadowToast.showedToast("名称不能为空！"));
		assertTrue(ranking.isShowing());
		assertEquals(0, DatabaseUtils.queryNumEntries(DbFileOpener.database, "result_ranking"));

		// Stored and queried as "小明", so the name is trimmed; spaces alone trim to empty and are
		// refused.
		save(" 小明 ");
		assertFalse(ranking.isShowing());
		// The date column holds yy-MM-dd text, so max(date) is a string comparison.
		String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
		String[] row = rankingRow("小明", 2);
		assertEquals("1", row[0]);
		assertEquals(112000, Double.parseDouble(row[1]), 0.001);
		assertEquals(today, row[2]);
	}

	@Test
	public void sameNameAndDifficultyKeepsOnlyTheBestProfit() {
		// Each pair is difficulty and final equity. kept is the best profit expected after each
		// game: 90000 leaves 95000 in place, 120000 replaces it, and difficulty 2 gets its own
		// row.
		int[][] games = { { 1, 95000 }, { 1, 90000 }, { 1, 120000 }, { 2, 80000 } };
		float[] kept = { 95000, 95000, 120000, 80000 };
		for (int i = 0; i < games.length; i++) {
			FinishGameActivity finish = finishGame(games[i][0], games[i][1]);
			save("小明");
			String[] row = rankingRow("小明", games[i][0]);
			assertEquals("1", row[0]);
			assertEquals(kept[i], Double.parseDouble(row[1]), 0.001);
			finish.findViewById(R.id.toHome).performClick();
		}
		// The last pass saved at difficulty 2, so this checks that it left the difficulty-1 row
		// alone.
		assertEquals(120000, Double.parseDouble(rankingRow("小明", 1)[1]), 0.001);
	}

	/** 回到首页 and Back reset everything and open the menu; 新的人生 starts a new game. */
	@Test
	public void homeBackAndNewGameLeaveTheFinishScreen() {
		// way 0 taps 回到首页 and way 1 presses Back; both must reset the game the same way.
		for (int way = 0; way < 2; way++) {
			FinishGameActivity finish = finishGame(2, 112000);
			if (way == 0) {
				finish.findViewById(R.id.toHome).performClick();
			} else {
				finish.onBackPressed();
			}
			assertTrue(finish.isFinishing());
			assertEquals(MenuCheckActivity.class.getName(), startedClass(finish));
			assertTrue(DceGameApplication.priceSeries.isEmpty());
			assertTrue(DceGameApplication.assemblyList.isEmpty());
			assertTrue(DceGameApplication.tradeRecords.isEmpty());
			assertEquals(1, DceGameApplication.currentPage);
			assertEquals(DceGameApplication.defaultRowCount, DceGameApplication.rowCount);
		}
		FinishGameActivity finish = finishGame(2, 112000);
		finish.findViewById(R.id.playAgain).performClick();
		assertTrue(finish.isFinishing());
		Intent next = GameTestSupport.nextStarted(finish);
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivityGroup.class, next).setup().pause(); // pausing stops the game's clock
		GameTestSupport.idle();
		assertEquals(1, DceGameApplication.assemblyList.size());
		assertEquals(100000, DceGameApplication.assemblyList.get(0).getEquity(), 0.001);
		assertEquals(0, DceGameApplication.stepIndex);
		assertEquals(DceGameApplication.defaultRowCount, DceGameApplication.rowCount);
		// the new game plays the same prices, without the last game's purchase at step 3
		assertEquals(3403, DceGameApplication.priceSeries.get(3).getLastPrice(), 0);
		assertTrue(DceGameApplication.priceSeries.get(3).getActions().isEmpty());
	}
}
