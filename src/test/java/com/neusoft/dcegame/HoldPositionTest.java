/*
 * Drives the 持仓 tab of a running game under Robolectric. Each test writes rows straight into the
 * holdposition table, opens the tab through MainActivityGroup, and checks the rendered list, the
 * close/exercise dialog, the table's rows and the current account. openGame must run first: it
 * stops the price tab's timer and seeds the step, price and accounts that every expected figure is
 * computed from. The list is filled by a load thread, so every action that reloads it is followed
 * by awaitList, which polls for a new adapter while idling the main looper.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.adapter.HoldPositionAdapter;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.db.vo.DisplayHoldPositionVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.neusoft.dcegame.GameTestSupport.account;
import static com.neusoft.dcegame.GameTestSupport.lastAction;
import static com.neusoft.dcegame.GameTestSupport.text;

/**
 * The 持仓 tab (issue 5): listing, closing and exercising holdings, reached through
 * MainActivityGroup's tabs with a running game's state seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldPositionTest {

	/**
	 * The game screen, the positions screen and its list; positions and list are re-read by
	 * awaitList because the tab's current activity changes.
	 */
	private MainActivityGroup group;
	private HolePositionActivity positions;
	private ListView list;

	@After
	public void tearDown() throws InterruptedException {
		// JUnit runs this after every test, failed ones included, so each test begins from
		// freshProcess rather than from the previous test's game.
		GameTestSupport.freshProcess();
	}

	/**
	 * Opens the game screen in the given mode, goes to the 买卖 tab (the price tab pauses and stops
	 * its timer), waits until no tick of that timer runs, and seeds step 3 of a running game at
	 * price 3400: available 90000, equity 101000, margin 11000.
	 */
	private void openGame(int page) throws InterruptedException {
		// 1 is easy and 2 is hard, the values MenuFlowTest's difficulty buttons leave here; it is
		// set before the group is built.
		DceGameApplication.currentPage = page;
		// Timer threads alive before the screen exists; anything new after setup() is the price
		// tab's own timer, the only thread worth waiting for.
		Set<Thread> before = timerThreads();
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		Set<Thread> started = timerThreads();
		started.removeAll(before);
		// Leaving the price tab for 买卖 stops that timer; without the join below, a tick still
		// running could overlap the seeding that follows.
		group.findViewById(R.id.activity_group_radioButton1).performClick();
		for (Thread timer : started) {
			// Bounded at 10 s per thread, so a timer that never stops fails the test instead of
			// hanging it.
			timer.join(10000);
			assertFalse("price timer stopped", timer.isAlive());
		}
		// Delivers what the tab switch queued on the main thread before any state is seeded.
		ShadowLooper.idleMainLooper();
		// Step 3 needs assemblyList entries 0 to 3, hence four identical accounts; the tests treat
		// entry 3 as the current account, and 90000 available + 11000 margin = 101000 equity.
		DceGameApplication.stepIndex = 3;
		DceGameApplication.underlyingPrice = 3400;
		DceGameApplication.assemblyList.clear();
		for (int i = 0; i <= 3; i++) {
			AllInfoVO info = new AllInfoVO();
			info.setAvailableCapital(90000);
			info.setEquity(101000);
			info.setUsedMargin(11000);
			DceGameApplication.assemblyList.add(info);
		}
	}

	/**
	 * Java's Timer names its thread Timer-n by default, so the prefix finds every such thread in
	 * the process.
	 */
	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	/** One holdposition row as the order screens write it; assemblyId non-null makes it a combination leg. */
	private static void row(String name, int type, int contractType, int callOrPut, int hands, float openPrice,
			float strike, String assemblyId) {
		// type 1 is 多 and 2 is 空; contractType 1 is futures, 2 an option and 3 a combination leg;
		// callOrPutType 1 is a call and 2 a put. These are the readings the list and rows() give
		// back.
		ContentValues values = new ContentValues();
		values.put("gameCode", "test");
		values.put("contractName", name);
		values.put("type", type);
		values.put("contractType", contractType);
		values.put("callOrPutType", callOrPut);
		values.put("hands", hands);
		values.put("openPrice", openPrice);
		values.put("strikePrice", strike);
		values.put("nIndex", 1);
		values.put("assemblyId", assemblyId);
		// Legs of one combination share assemblyId and the combination's display name; writing the
		// same id again counts as a second order of it.
		values.put("assemblyName", assemblyId == null ? null : "牛市看涨价差");
		DceGameApplication.dbManager.insert("holdposition", null, values);
	}

	/** Taps the 持仓 tab and waits for its list. */
	private void openPositions() throws InterruptedException {
		// radioButton3 is the 持仓 tab; a fresh positions screen has no adapter yet, so any adapter
		// other than null means the first load has arrived.
		group.findViewById(R.id.activity_group_radioButton3).performClick();
		awaitList(null);
	}

	/** Waits (boundedly) until the position screen's load thread has handed a new adapter to the list. */
	private void awaitList(ListAdapter old) throws InterruptedException {
		// Re-read on every call because a tab click or an order replaces the group's current
		// activity with a new positions screen.
		positions = (HolePositionActivity) group.getCurrentActivity();
		list = (ListView) positions.findViewById(R.id.shareoptionList);
		// At most 500 × 10 ms, about 5 s; idling the looper on each pass lets anything the load
		// thread handed to the main thread reach the list.
		for (int i = 0; i < 500 && list.getAdapter() == old; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// One more idle so the list lays out the new adapter's rows before getChildAt reads them.
		ShadowLooper.idleMainLooper();
		assertTrue("list loaded", list.getAdapter() != old);
	}

	/** The texts of row i's cells (text1..text5 for a single row). */
	private String rowText(int i, int... ids) {
		// Only laid-out children exist, so i must be a visible row; the cell texts are joined by
		// single spaces and the trailing one is trimmed, e.g. 豆粕 多 5 3336.0 3200.00.
		View row = list.getChildAt(i);
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	private String singleRow(int i) {
		// Name, side, hands, average open price and profit, going by the expected strings in the
		// tests.
		return rowText(i, R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5);
	}

	private String header() {
		// Available funds, then equity, of the current account, e.g. 90000.00 101000.00 right
		// after openGame.
		return text(positions, R.id.fund) + " " + text(positions, R.id.equity);
	}

	/** Taps row i; the close/exercise dialog opens. */
	private Dialog tap(int i) {
		// The row index serves as both position and id.
		list.performItemClick(list.getChildAt(i), i, i);
		Dialog dialog = GameTestSupport.latestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Types the hands and presses 确定; every non-empty entry reloads the list, which this waits for. */
	private void ensure(Dialog dialog, String hands) throws InterruptedException {
		((TextView) dialog.findViewById(R.id.inputHands)).setText(hands);
		// Taken before the click so awaitList can tell the reload's adapter from the current one.
		ListAdapter old = list.getAdapter();
		dialog.findViewById(R.id.ensure).performClick();
		// An empty entry only shows 手数不能为空 and reloads nothing, so waiting for a new adapter would
		// time out.
		if (!hands.isEmpty()) {
			awaitList(old);
		}
	}

	private static List<String> rows(String where) {
		// where is pasted into the SQL as given: 1=1 for every row, or a contractType filter.
		// Ordering by id keeps insertion order, so partial closes show which rows were used up
		// first.
		Cursor cursor = DceGameApplication.dbManager.rawQuery(
				"select contractName, type, contractType, hands, openPrice from holdposition where " + where
						+ " order by id", null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2) + " " + cursor.getInt(3)
					+ "@" + cursor.getFloat(4));
		}
		cursor.close();
		return rows;
	}

	/** On the 买卖 tab: opens the futures order dialog, picks the side, orders one hand; the group shows 持仓. */
	private void orderOneFuturesHand(int side) throws InterruptedException {
		Activity deal = group.getCurrentActivity();
		// futherOpenBt opens the futures order dialog; side is the view id of its buy or sell
		// choice.
		deal.findViewById(R.id.futherOpenBt).performClick();
		ShadowLooper.idleMainLooper();
		Dialog order = GameTestSupport.latestDialog();
		order.findViewById(side).performClick();
		((TextView) order.findViewById(R.id.inputHands)).setText("1");
		order.findViewById(R.id.ensure).performClick();
		// After the order the group shows a new 持仓 screen, so its list is awaited from no adapter.
		awaitList(null);
	}

	private boolean flashing(int row, int id) {
		// id 0 means the whole row, any other id one of its cells; an AnimationDrawable background
		// is how a flash shows.
		View view = id == 0 ? list.getChildAt(row) : list.getChildAt(row).findViewById(id);
		return view.getBackground() instanceof AnimationDrawable;
	}

	@Test
	public void listShowsFundsFuturesOptionsAndCombinations() throws Exception {
		// Easy mode with the underlying at 3400.
		openGame(1);
		row("豆粕", 1, 1, 0, 2, 3300, 0, null);
		row("豆粕", 1, 1, 0, 3, 3360, 0, null);
		row("豆粕", 2, 1, 0, 1, 3450, 0, null);
		row("看涨3350", 1, 2, 1, 3, 80, 3350, null);
		// the same combination ordered twice: each leg has two rows
		for (float[] order : new float[][] { { 80, 20 }, { 70, 30 } }) {
			// Each order writes a one-hand long 3350 leg and a one-hand short 3450 leg under one
			// assemblyId; the legs then sum to 2 hands at averages (80+70)/2 = 75 and (20+30)/2 =
			// 25.
			row("看涨3350", 1, 3, 1, 1, order[0], 3350, "10看涨3350看涨3450");
			row("看涨3450", 2, 3, 1, 1, order[1], 3450, "10看涨3350看涨3450");
		}
		// The four combination rows are expected to fold into a single list row.
		openPositions();

		assertEquals("90000.00 101000.00", header());
		// Four rows: long futures, short futures, the option, and the combination. For the long
		// side, 2×3300 + 3×3360 = 16680 over 5 hands is 3336, and (3400 − 3336) × 5 × 10 = 3200.
		assertEquals(4, list.getChildCount());
		// futures rows of a side are summed: hands, weighted average price, 10 per point
		assertEquals("豆粕 多 5 3336.0 3200.00", singleRow(0));
		// (3450 − 3400) × 1 × 10 = 500 in the short side's favour.
		assertEquals("豆粕 空 1 3450.0 500.00", singleRow(1));
		// easy mode prices an option at its intrinsic value: 3400 - 3350 = 50
		assertEquals("看涨3350 多 3 80.0 -900.00", singleRow(2));
		// leg profit covers both orders: (50-80)*10 + (50-70)*10, and short (20-0.5)*10 + (30-0.5)*10
		assertEquals("牛市看涨价差 看涨3350 多 2 75.0 -500.00 看涨3450 空 2 25.0 490.00",
				rowText(3, R.id.text1, R.id.text21, R.id.text22, R.id.text23, R.id.text24, R.id.text25,
						R.id.text31, R.id.text32, R.id.text33, R.id.text34, R.id.text35));
	}

	@Test
	public void orderOnDealTabFlashesTheEnlargedOrNewRowOnceThenTheLoadLoopEnds() throws Exception {
		// The option row is written first, yet the futures row is listed at 0, and the assertions
		// below rely on that.
		openGame(1);
		row("看涨3350", 1, 2, 1, 3, 80, 3350, null);
		row("豆粕", 1, 1, 0, 2, 3300, 0, null);
		// Buying one hand at 3400 enlarges the long row to 3 hands: (6600 + 3400) / 3 ≈ 3333.3,
		// shown as 3333.0, and (3400 − 3300) × 2 × 10 = 2000 profit.
		orderOneFuturesHand(R.id.buyPosition);
		// an enlarged row flashes its hands
		assertEquals("豆粕 多 3 3333.0 2000.00", singleRow(0));
		assertTrue(flashing(0, R.id.text3));
		assertFalse(flashing(0, 0) || flashing(1, R.id.text3) || flashing(1, 0));
		// Once the flash is shown, both statics are back at their resting values, −2 and null.
		assertEquals(-2, HolePositionActivity.pendingIndex);
		assertNull(HolePositionActivity.selectedContract);

		// Back to 买卖 for the second order; the positions screen will again be a new activity.
		group.findViewById(R.id.activity_group_radioButton1).performClick();
		// Selling one hand opens a short row at 3400 with 0 profit, listed right after the long
		// futures row.
		orderOneFuturesHand(R.id.salePosition);
		// a new row flashes whole
		assertEquals("豆粕 空 1 3400.0 0.00", singleRow(1));
		assertTrue(flashing(1, 0));
		assertFalse(flashing(1, R.id.text3) || flashing(0, R.id.text3) || flashing(0, 0));
		assertEquals(-2, HolePositionActivity.pendingIndex);
		assertNull(HolePositionActivity.selectedContract);
	}

	@Test
	public void closingFuturesAndAnOptionChecksHandsUpdatesFundsAndReloads() throws Exception {
		// Easy mode, so the dialog offers closing only.
		openGame(1);
		row("豆粕", 1, 1, 0, 2, 3300, 0, null);
		row("豆粕", 1, 1, 0, 3, 3360, 0, null);
		row("看涨3350", 1, 2, 1, 3, 80, 3350, null);
		row("看涨3450", 2, 2, 1, 2, 30, 3450, null);
		openPositions();

		// Row 0 is the summed long futures row, so the dialog proposes all 5 hands.
		Dialog dialog = tap(0);
		assertEquals("豆粕", text(dialog, R.id.contractId));
		assertEquals("5", text(dialog, R.id.inputHands));
		assertFalse("exercise is offered on hard only", dialog.findViewById(R.id.salePosition).isClickable());
		// 6 exceeds the 5 held and is refused with a toast, and the dialog stays open for the next
		// entry.
		ensure(dialog, "6");
		assertEquals("手数不能大于持仓手数！", ShadowToast.getTextOfLatestToast());
		ensure(dialog, "");
		assertEquals("手数不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// 3 of 5: the 2-hand row goes, the 3-hand row keeps 2; margin 5% of 3400 * 3 * 10 is freed
		ensure(dialog, "3");
		// Hands are taken from rows in id order: 3 = the whole 2-hand row + 1 of the 3-hand row.
		// Freed margin 0.05 × 3400 × 3 × 10 = 5100 gives 95100 available and 5900 used.
		assertEquals(List.of("豆粕 1 1 2@3360.0", "看涨3350 1 2 3@80.0", "看涨3450 2 2 2@30.0"), rows("1=1"));
		assertEquals(95100, account().getAvailableCapital(), 0.01);
		assertEquals(5900, account().getUsedMargin(), 0.01);
		assertEquals("平仓豆粕3手", lastAction());
		// Equity stays 101000; only available funds moved.
		assertEquals("95100.00 101000.00", header());
		// (3400 − 3360) × 2 × 10 = 800 on the remaining row.
		assertEquals("豆粕 多 2 3360.0 800.00", singleRow(0));

		// the whole long call: its value 50 * 3 * 10 is credited and its row deleted
		dialog = tap(1);
		// After the reload, row 1 is the long call, proposed with its 3 hands.
		assertEquals("3", text(dialog, R.id.inputHands));
		ensure(dialog, "3");
		assertEquals(List.of("豆粕 1 1 2@3360.0", "看涨3450 2 2 2@30.0"), rows("1=1"));
		// 95100 + 50 × 3 × 10 = 96600.
		assertEquals(96600, account().getAvailableCapital(), 0.01);
		assertEquals("平仓看涨33503手", lastAction());

		// a short call (value 0.5): its margin max(0.5 + 170 - 50/2, 85 + 0.5) * 2 * 10 is freed, its value paid
		dialog = tap(1);
		// With the long call deleted, row 1 is now the short 3450 call.
		ensure(dialog, "2");
		assertEquals(List.of("豆粕 1 1 2@3360.0"), rows("1=1"));
		// max(145.5, 85.5) × 2 × 10 = 2910 returns from margin, and the short's value 0.5 × 2 × 10
		// = 10 is paid: 99500 available, 2990 used.
		assertEquals(96600 + 2910 - 10, account().getAvailableCapital(), 0.01);
		assertEquals(5900 - 2910, account().getUsedMargin(), 0.01);
		// Only the futures row remains.
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void closingACombinationClosesBothLegsTogether() throws Exception {
		// Hard mode, where exercise exists, to show that a combination still cannot be exercised.
		openGame(2);
		// Two orders of the same 2-hand combination, plus a separate single call that lists as its
		// own row at 0; the combination row sums to 4 hands.
		for (int i = 0; i < 2; i++) {
			row("看涨3350", 1, 3, 1, 2, 80, 3350, "10看涨3350看涨3450");
			row("看涨3450", 2, 3, 1, 2, 20, 3450, "10看涨3350看涨3450");
		}
		row("看涨3350", 1, 2, 1, 1, 80, 3350, null);
		openPositions();
		assertEquals(2, list.getChildCount());

		Dialog dialog = tap(1);
		// The dialog names the combination by its assemblyName, not by either leg.
		assertEquals("牛市看涨价差", text(dialog, R.id.contractId));
		assertEquals("4", text(dialog, R.id.inputHands));
		assertFalse(dialog.findViewById(R.id.salePosition).isClickable());
		// 3 of 4: the first order's legs (2 hands each) are deleted and the second order's keep 1
		// hand each, so both legs always move together.
		ensure(dialog, "3");
		assertEquals(List.of("看涨3350 1 3 1@80.0", "看涨3450 2 3 1@20.0", "看涨3350 1 2 1@80.0"), rows("1=1"));
		assertEquals("平仓牛市看涨价差3手", lastAction());
		// The combination row now shows 1 hand per leg.
		assertEquals("看涨3350 1 看涨3450 1", rowText(1, R.id.text21, R.id.text23, R.id.text31, R.id.text33));

		// Closing the last hand removes both legs, leaving only the single call.
		ensure(tap(1), "1");
		assertEquals(List.of("看涨3350 1 2 1@80.0"), rows("1=1"));
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void exerciseTurnsALongCallIntoLongAndAPutIntoShortFuturesAtTheStrike() throws Exception {
		// Hard mode: option values come from PriceCalculator rather than intrinsic value, so the
		// test asks it for the same figures.
		openGame(2);
		row("看涨3350", 1, 2, 1, 2, 60, 3350, null);
		row("看跌3450", 1, 2, 2, 1, 70, 3450, null);
		row("看跌3450", 1, 2, 2, 2, 75, 3450, null);
		row("看涨3300", 1, 2, 1, 3, 110, 3300, null);
		openPositions();

		// the whole call: long futures at 3350; this step's equity gives up the call's value × 2 × 10
		// and gains (3400-3350)*2*10
		account().setEquity(101500);
		// Read before exercising, with the same static timeToExpiry the game holds.
		float callValue = PriceCalculator.calcOptionValue(3400, 3350, 1, DceGameApplication.timeToExpiry);
		Dialog dialog = tap(1);
		assertTrue("exercise is offered for a long option on hard", dialog.findViewById(R.id.salePosition).isClickable());
		dialog.findViewById(R.id.salePosition).performClick();
		// An accepted exercise closes the dialog, unlike a refused entry.
		ensure(dialog, "2");
		assertFalse(dialog.isShowing());
		assertEquals(List.of("豆粕 1 1 2@3350.0"), rows("contractType = 1"));
		float equity = 101500 - callValue * 20 + 1000;
		assertEquals(equity, account().getEquity(), 0.01);
		assertEquals("行权看涨33502手", lastAction());
		// The new futures row opens at the strike, so it shows (3400 − 3350) × 2 × 10 = 1000.
		assertEquals("豆粕 多 2 3350.0 1000.00", singleRow(0));

		// 2 of the put's 3 hands, held in two rows: short futures at 3450, one hand left
		dialog = tap(2);
		assertEquals("看跌3450", text(dialog, R.id.contractId));
		dialog.findViewById(R.id.salePosition).performClick();
		ensure(dialog, "2");
		// Each consumed put row opens its own short futures row: all of the 1-hand row and 1 hand
		// of the 2-hand row, which keeps 1 hand at 75.
		assertEquals(List.of("豆粕 1 1 2@3350.0", "豆粕 2 1 1@3450.0", "豆粕 2 1 1@3450.0"), rows("contractType = 1"));
		assertEquals(List.of("看跌3450 1 2 1@75.0", "看涨3300 1 2 3@110.0"), rows("contractType = 2"));
		assertEquals("行权看跌34502手", lastAction());
		// (3450 − 3400) × 2 × 10 = 1000 gained, and the put's value × 2 × 10 given up.
		equity += 1000 - PriceCalculator.calcOptionValue(3400, 3450, 2, DceGameApplication.timeToExpiry) * 20;
		assertEquals(equity, account().getEquity(), 0.01);

		// 2 of a call's 3 hands in one row: settled as a call, (3400-3300)*2*10
		float call3300Value = PriceCalculator.calcOptionValue(3400, 3300, 1, DceGameApplication.timeToExpiry);
		// The 3300 call is now at row 2, as the contractId check confirms.
		dialog = tap(2);
		assertEquals("看涨3300", text(dialog, R.id.contractId));
		dialog.findViewById(R.id.salePosition).performClick();
		ensure(dialog, "2");
		assertEquals(List.of("看跌3450 1 2 1@75.0", "看涨3300 1 2 1@110.0"), rows("contractType = 2"));
		// Its single row of 3 drops to 1 hand; the value given up is call3300Value × 20.
		assertEquals(equity - call3300Value * 20 + 2000, account().getEquity(), 0.01);
	}

	@Test
	public void exerciseWithFundsShortIsRefusedAndKeepsTheOption() throws Exception {
		// Hard mode, so the exercise choice exists.
		openGame(2);
		// Entry 3 is the current account; 4000 falls short of the 5025 that exercising 3 hands
		// needs.
		DceGameApplication.assemblyList.get(3).setAvailableCapital(4000);
		row("看涨3350", 1, 2, 1, 2, 60, 3350, null);
		row("看涨3350", 1, 2, 1, 2, 60, 3350, null);
		openPositions();

		// all 4 hands: 5% of 3350 * 4 * 10 = 6700 > 4000
		Dialog dialog = tap(0);
		dialog.findViewById(R.id.salePosition).performClick();
		ensure(dialog, "4");
		assertEquals("可用资金不足！", ShadowToast.getTextOfLatestToast());
		// 3 of the 4 hands need 5025, though the first row's 2 hands (3350) alone fit
		ensure(dialog, "3");
		// A different message than for 4 hands, yet neither refusal touches the rows or the funds.
		assertEquals("可用资金不足不能开仓！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(List.of("看涨3350 1 2 2@60.0", "看涨3350 1 2 2@60.0"), rows("1=1"));
		assertEquals(4000, account().getAvailableCapital(), 0.01);
	}

	@Test
	public void aCombinationRowRecycledForAnotherRowStopsFlashingBothLegs() {
		// Builds the adapter directly from two combination rows, each with two empty legs; no
		// screen or database is involved.
		ArrayList<DisplayHoldPositionVO> combinations = new ArrayList<DisplayHoldPositionVO>();
		for (int i = 0; i < 2; i++) {
			DisplayHoldPositionVO combination = new DisplayHoldPositionVO();
			combination.setContractType(3);
			combination.subList = Arrays.asList(new DisplayHoldPositionVO(), new DisplayHoldPositionVO());
			combinations.add(combination);
		}
		HoldPositionAdapter adapter = new HoldPositionAdapter(RuntimeEnvironment.getApplication(), combinations);
		// Statics of the positions screen that the adapter's flashing follows, set by hand because
		// no screen runs here.
		HolePositionActivity.pendingIndex = 1;
		HolePositionActivity.dataLoaded = true;
		HolePositionActivity.selectedItemIndex = 0;
		// Row 0, built fresh, flashes the second leg's hands cell text33.
		View row = adapter.getView(0, null, null);
		assertTrue(row.findViewById(R.id.text33).getBackground() instanceof AnimationDrawable);
		// Passing the same view back as convertView mimics the list recycling it for row 1, which
		// must clear both legs' flashes.
		row = adapter.getView(1, row, null);
		assertFalse(row.findViewById(R.id.text23).getBackground() instanceof AnimationDrawable);
		assertFalse(row.findViewById(R.id.text33).getBackground() instanceof AnimationDrawable);
	}
}
