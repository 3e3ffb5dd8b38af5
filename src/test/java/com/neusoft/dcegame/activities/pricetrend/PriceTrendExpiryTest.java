/*
 * Plays a game from the difficulty screen with ticks run one at a time, through the expiry step to
 * the end. Helpers from PriceTrendGameTest start the game and tick it. seedExpirySeries fixes the
 * prices so settlement figures come out exact, and open places orders from the price tab's own
 * tables. tickToExpiry stops at endRowCount and returns the expiry dialog, and list fills a
 * dialog's list views so their rows can be read and tapped. Results are read from holdposition
 * counts, account equity and available capital, and from which activity is current.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.GameTestSupport;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.FinishGameActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.views.fixheadtable.TableFixHeaders;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.EASY;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.assertTimerRestarted;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.available;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.backToPriceTab;
import static com.neusoft.dcegame.GameTestSupport.click;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.count;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.seedSeries;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.startGame;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.tapRow;
import static com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expiry, futures after it, early assignment and the end of the game, played from the difficulty screen with ticks run by hand. */
@RunWith(RobolectricTestRunner.class)
public class PriceTrendExpiryTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	/** 3400 until expiry (step 100), 3450 from then on. */
	static void seedExpirySeries() {
		seedSeries(3400);
		// Overwrites the series seedSeries just filled, so it must run after it.
		for (int i = 100; i < DceGameApplication.defaultRowCount; i++) {
			DceGameApplication.priceSeries.get(i).setLastPrice(3450);
		}
	}

	/** Opens an option from a price-table row as a player does, then comes back to the price tab. */
	static void open(PriceTrendActivity game, int table, int row, String hands, boolean sell) {
		Dialog order = tapRow((TableFixHeaders) game.findViewById(table), row);
		((EditText) order.findViewById(R.id.inputHands)).setText(hands);
		if (sell) {
			click(order, R.id.salePosition);
		}
		click(order, R.id.ensure);
		assertEquals("开仓成功！", ShadowToast.getTextOfLatestToast());
		backToPriceTab(game);
	}

	/** Ticks until rowCount reaches endRowCount; returns the dialog that then opens. */
	static Dialog tickToExpiry(PriceTrendActivity game) {
		// Stops as soon as rowCount is no longer above endRowCount, so a game already at expiry
		// ticks zero times.
		while (DceGameApplication.rowCount > DceGameApplication.endRowCount) {
			tick(game);
		}
		return GameTestSupport.latestDialog();
	}

	static ListView list(Dialog dialog, int id) {
		ListView list = (ListView) dialog.findViewById(id);
		// populateItems lays out the list's rows under Robolectric, so getChildAt and taps on the
		// rows work.
		shadowOf(list).populateItems();
		return list;
	}

	/** Holds a long call 看涨3400 (2 hands) and a long put 看跌3450 (1 hand), ticks to expiry at 3450 and exercises the call alone. */
	static void exerciseTheCall(PriceTrendActivity game) {
		seedExpirySeries();
		open(game, R.id.tableCall, 1, "2", false);
		open(game, R.id.tablePut, 2, "1", false);
		Dialog exercise = tickToExpiry(game);
		assertTrue(DceGameApplication.isPaused);
		ListView held = list(exercise, R.id.shareoptionEndList);
		assertEquals(2, held.getCount());
		// text4 on the first listed holding selects it for exercise; the second, the put, is left
		// unselected.
		held.getChildAt(0).findViewById(R.id.text4).performClick();
		// Equity is read just before exercising so the assert can show that exercise moves value
		// without changing it.
		float equity = GameTestSupport.account().getEquity();
		click(exercise, R.id.excute);
		assertFalse(exercise.isShowing());
		// the call's value, 50 × 2 × 10, becomes a long future of the same value
		assertEquals(equity, GameTestSupport.account().getEquity(), 0.01f);
	}

	@Test
	public void expiryExercisesTheTickedLongOptionAndShowsFutures() {
		PriceTrendActivity game = startGame(EASY);
		exerciseTheCall(game);
		// No option rows remain: the put struck at 3450 lapses with the price at 3450, and the
		// call became a long future at its 3400 strike for 2 hands.
		assertEquals(0, count("select count(*) from holdposition where contractType = 2"));
		assertEquals(1, count("select count(*) from holdposition where contractType = 1 and type = 1 and openPrice = 3400 and hands = 2"));
		Dialog summary = GameTestSupport.latestDialog();
		// The summary lists the exercised holding in its first list and nothing in the second,
		// which holds the assignment in the short-option test.
		assertEquals(1, list(summary, R.id.shareoptionEndSelectedList).getCount());
		assertEquals(0, list(summary, R.id.shareoptionEndSelectedList1).getCount());
		click(summary, R.id.ensureSelected);
		// Confirming the summary moves the group to the positions tab.
		assertEquals(HolePositionActivity.class, PriceTrendGameTest.group.getCurrentActivity().getClass());

		backToPriceTab(game);
		// Back on the price tab, the option table is hidden and the futures holding list shows its
		// one row.
		assertEquals(View.GONE, game.findViewById(R.id.tableLayout).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.futherHoldLayout).getVisibility());
		assertEquals(1, ((ListView) game.findViewById(R.id.shareoptionList)).getCount());
	}

	@Test
	public void shortOptionsAreSettledAtExpiry() {
		seedExpirySeries();
		PriceTrendActivity game = startGame(EASY);
		// sold on the last step before expiry, so no early assignment draw can take them first
		while (DceGameApplication.rowCount > DceGameApplication.endRowCount + 1) {
			tick(game);
		}
		open(game, R.id.tableCall, 1, "2", true);
		open(game, R.id.tablePut, 1, "1", true);
		Dialog exercise = tickToExpiry(game);
		// Nothing is long, so the expiry dialog offers no holdings to pick.
		assertEquals(0, list(exercise, R.id.shareoptionEndList).getCount());
		// settling keeps what the expiry tick marked: 100000 less the call's (50 − 0.5) × 2 × 10,
		// now lost by the short future
		assertEquals(99010f, GameTestSupport.account().getEquity(), 0.01f);
		click(exercise, R.id.excute);
		// at 3450 the call struck at 3400 is assigned: a short future at the strike; the put lapses
		assertEquals(0, count("select count(*) from holdposition where contractType = 2"));
		assertEquals(1, count("select count(*) from holdposition where contractType = 1 and type = 2 and openPrice = 3400 and hands = 2"));
		// One row in all: the put lapsed and left nothing behind.
		assertEquals(1, count("select count(*) from holdposition"));
		// only the future's margin (5% × 3450 × 2 × 10) stays used
		assertEquals(3450f, DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getUsedMargin(), 0.01f);
		Dialog summary = GameTestSupport.latestDialog();
		assertEquals(0, list(summary, R.id.shareoptionEndSelectedList).getCount());
		assertEquals(1, list(summary, R.id.shareoptionEndSelectedList1).getCount());
	}

	/** Taps the futures row of the price tab; returns the close dialog it opens. */
	static Dialog tapFutures(PriceTrendActivity game) {
		ListView futures = (ListView) game.findViewById(R.id.shareoptionList);
		shadowOf(futures).populateItems();
		futures.performItemClick(futures.getChildAt(0), 0, 0);
		GameTestSupport.idle();
		// Tapping the futures row clears the tab's timer field, read here by reflection;
		// assertTimerRestarted checks it again after each dialog closes.
		assertTrue(ReflectionHelpers.getField(game, "timer") == null);
		return GameTestSupport.latestDialog();
	}

	@Test
	public void futuresCloseByHandsAfterExpiry() {
		PriceTrendActivity game = startGame(EASY);
		exerciseTheCall(game);
		click(GameTestSupport.latestDialog(), R.id.ensureSelected);
		backToPriceTab(game);
		Dialog close = tapFutures(game);
		EditText hands = (EditText) close.findViewById(R.id.inputHands);
		// The hands field starts at the whole holding, 2.
		assertEquals("2", hands.getText().toString());
		click(close, R.id.cancel);
		assertFalse(close.isShowing());
		assertTimerRestarted(game);

		close = tapFutures(game);
		hands = (EditText) close.findViewById(R.id.inputHands);
		hands.setText("3");
		click(close, R.id.ensure);
		// Asking to close 3 of 2 hands is refused and the dialog stays open.
		assertEquals("手数不能大于持仓手数！", ShadowToast.getTextOfLatestToast());
		assertTrue(close.isShowing());
		// Available capital is read before the partial close so the freed margin can be measured.
		float before = available();
		hands.setText("1");
		click(close, R.id.ensure);
		assertFalse(close.isShowing());
		assertTimerRestarted(game);
		assertEquals(1, count("select count(*) from holdposition where contractType = 1 and hands = 1"));
		// the closed hand's margin, 5% × 3450 × 10, is available again
		assertEquals(before + 1725f, available(), 0.01f);
		// The close is logged on the current step's entry of the price series.
		assertTrue(DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().contains("平仓豆粕1手"));

		close = tapFutures(game);
		// Confirming with the default hands, now the 1 left, closes the holding and empties the
		// table.
		click(close, R.id.ensure);
		assertFalse(close.isShowing());
		assertTimerRestarted(game);
		assertEquals(0, count("select count(*) from holdposition"));
	}

	@Test
	public void anInTheMoneyShortOptionIsAssignedEarlyOnAOnePercentDraw() {
		seedSeries(3400, 3420);
		PriceTrendActivity game = startGame(EASY);
		// Row 0 of the call table is the 3350 call, as the query below expects; it is sold for 1
		// hand.
		open(game, R.id.tableCall, 0, "1", true);
		tick(game);
		String futures = "select count(*) from holdposition where contractType = 1 and type = 2 and openPrice = 3350 and hands = 1";
		// Up to 3000 draws, stopping at the first assignment; if each draw succeeds one time in a
		// hundred, the chance that all 3000 miss is about e^-30.
		for (int i = 0; i < 3000 && count(futures) == 0; i++) {
			PriceTrendActivity.autoAssign(game);
		}
		// Queued work runs before the table and the message are read.
		GameTestSupport.idle();
		assertEquals(1, count(futures));
		assertEquals(0, count("select count(*) from holdposition where contractType = 2"));
		assertEquals("系统自动选中履约看涨3350,1手", game.messageView.getText().toString());
		// at 3420 the short call, 70 × 10 against the account, becomes a short future that has lost
		// (3420 − 3350) × 10: the equity stays 100000 − (70 − 50) × 10
		assertEquals(99800f, GameTestSupport.account().getEquity(), 0.01f);
	}

	@Test
	public void theGameEndsWhenTheClockRunsOut() {
		seedExpirySeries();
		PriceTrendActivity game = startGame(EASY);
		// With nothing held, the expiry dialog and the summary are confirmed straight away to get
		// back to the price tab.
		click(tickToExpiry(game), R.id.excute);
		click(GameTestSupport.latestDialog(), R.id.ensureSelected);
		backToPriceTab(game);
		// After expiry rowCount equals endRowCount, so endRowCount more ticks bring it to 0, when
		// the game finishes and the group starts FinishGameActivity.
		for (int i = 0; i < DceGameApplication.endRowCount; i++) {
			tick(game);
		}
		assertEquals(0, DceGameApplication.rowCount);
		assertTrue(game.isFinishing());
		Intent end = GameTestSupport.nextStarted(PriceTrendGameTest.group);
		assertEquals(FinishGameActivity.class.getName(), end.getComponent().getClassName());
	}
}
