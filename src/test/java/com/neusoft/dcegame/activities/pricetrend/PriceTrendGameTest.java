/*
 * Drives the game's price-trend screen under Robolectric, from the difficulty choice through
 * trading, pausing and quitting. startGame stores the MainActivityGroup controller and group in
 * static fields that tapTab, backToPriceTab and pauseToMenuAndBack then use, so any test that
 * touches tabs calls it first. The screen's own Timer is always stopped, and tick runs one
 * PriceTrendTickTask by hand, so the step count in each assertion equals the number of ticks run.
 * Results are read from DceGameApplication's shared lists, the holdposition table and the texts of
 * the dialogs the taps open. tearDown waits for position loads and then resets that shared state
 * between tests.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.GameTestSupport;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.ShareOptionDealTest;
import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyMenuActivity;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.activities.optiondealing.ShareOptionDealActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.TimeVO;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.views.fixheadtable.TableFixHeaders;
import com.neusoft.dcegame.views.fixheadtable.trendview.EquityView;
import com.neusoft.dcegame.views.fixheadtable.trendview.PriceTrendView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.neusoft.dcegame.GameTestSupport.click;
import static com.neusoft.dcegame.GameTestSupport.text;

/** The price-trend tab of MainActivityGroup, reached from the difficulty screen: the clock, trading from the price tables and the game's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PriceTrendGameTest {

	/**
	 * Button ids on the difficulty screen, passed to startGame; easy mode hides tab 2 and shows a
	 * different help text than hard mode.
	 */
	static final int EASY = R.id.difficulty_btn1;
	static final int HARD = R.id.difficulty_btn2;

	/**
	 * Set by startGame and read by tapTab, backToPriceTab and pauseToMenuAndBack, so a test must
	 * call startGame before any of them; being static, they outlive each test.
	 */
	static ActivityController<MainActivityGroup> controller;
	static MainActivityGroup group;

	@After
	public void tearDown() throws InterruptedException {
		// The wait comes before the reset, so the reset runs only after the wait has returned.
		ShareOptionDealTest.awaitPositionLoads();
		GameTestSupport.freshProcess();
	}

	/** A known 150-step series: the given prices, then the last one repeated. */
	static void seedSeries(float... prices) {
		// One step is added per loop, defaultRowCount in all, and index i takes prices[i] until
		// the given prices run out. For seedSeries(3400, 3410, 3430, 3420), steps 0 to 3 get those
		// prices and every later step gets 3420. At least one price is needed: with none,
		// Math.min(0, -1) gives index -1 and the array access throws.
		for (int i = 0; i < DceGameApplication.defaultRowCount; i++) {
			TimeVO step = new TimeVO();
			step.setLastPrice(prices[Math.min(i, prices.length - 1)]);
			// Steps are appended, so priceSeries must start empty or the seeded steps would come
			// after older ones.
			DceGameApplication.priceSeries.add(step);
		}
	}

	/** Taps easy or hard on the difficulty screen and opens the tab host it starts; the clock's own Timer is stopped at once, ticks are run by hand. */
	static PriceTrendActivity startGame(int difficultyButton) {
		// The timer is stopped before the group is made visible, so no tick runs on the Timer
		// thread before the test's own ticks.
		controller = GameTestSupport.startFromDifficulty(difficultyButton);
		group = controller.get();
		PriceTrendActivity game = (PriceTrendActivity) group.getCurrentActivity();
		game.stopTimer();
		controller.visible();
		GameTestSupport.idle();
		return game;
	}

	static void tapTab(int id) {
		group.findViewById(id).performClick();
		GameTestSupport.idle();
	}

	/** Back on the price tab the clock's Timer starts again; it is stopped so that ticks stay by hand. */
	static void backToPriceTab(PriceTrendActivity game) {
		tapTab(R.id.activity_group_radioButton0);
		assertTimerRestarted(game);
	}

	public static void assertTimerRestarted(PriceTrendActivity game) {
		// The private timer field is read by reflection: non-null means resuming the price tab
		// created a Timer, and stopping it right away keeps ticks by hand.
		assertTrue(ReflectionHelpers.getField(game, "timer") != null);
		game.stopTimer();
	}

	/** Taps a view of the game; the clock pauses and the dialog that opens is returned. */
	static Dialog pausesFor(Activity screen, int id) {
		screen.findViewById(id).performClick();
		GameTestSupport.idle();
		// Every dialog these taps open sets the shared pause flag; closeAndResume checks that it
		// falls back to false.
		assertTrue(DceGameApplication.isPaused);
		return GameTestSupport.latestDialog();
	}

	/** Taps a button that closes the dialog and lets the clock run again. */
	static void closeAndResume(Dialog dialog, int id) {
		click(dialog, id);
		assertFalse(dialog.isShowing());
		assertFalse(DceGameApplication.isPaused);
	}

	public static void tick(PriceTrendActivity game) {
		// run is called on the test thread, so one call is exactly one step; the idle afterwards
		// lets the main looper handle anything queued before the caller asserts.
		new PriceTrendTickTask(game).run();
		GameTestSupport.idle();
	}

	/** Taps a row of a price table; returns the order dialog it opens. */
	static Dialog tapRow(TableFixHeaders table, int row) {
		((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(row + 1)).getChildAt(0).performClick();
		// The click above goes to the first cell of child row + 1 of the table's first child, so
		// row 0 is that group's second child; in the call table, row 0 is the 3350 strike.
		GameTestSupport.idle();
		return GameTestSupport.latestDialog();
	}

	/**
	 * A count(*) query always yields one row, so the result of moveToFirst is not checked; the
	 * cursor is closed before returning.
	 */
	static int count(String sql, String... args) {
		Cursor cursor = DceGameApplication.dbManager.rawQuery(sql, args);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	/**
	 * Starts at 100000; buying an option lowers it by the premium, and selling one adds the
	 * premium and removes the margin, as the trading tests trace.
	 */
	static float available() {
		return GameTestSupport.account().getAvailableCapital();
	}

	/**
	 * Nothing clears this between tests, so each test that reads it sets it to zero first.
	 */
	static int taps;

	/**
	 * Handler on the main looper that is handed to the chart: only messages whose what is 7 add to
	 * taps, every message is consumed, and the idle in tapFirstTrade delivers them before the
	 * assertion.
	 */
	static final Handler COUNTER = new Handler(Looper.getMainLooper(), message -> {
		taps += message.what == 7 ? 1 : 0;
		return true;
	});

	/** Draws a chart of the prices with a trade at step 0, then taps the trade's circle with a small jitter. */
	static void tapFirstTrade(PriceTrendView chart, float... prices) {
		// Each price becomes one TimeVO step of the chart's data; with a single price the window
		// is flat, its lowest and highest equal.
		List<TimeVO> data = new ArrayList<TimeVO>();
		for (float price : prices) {
			TimeVO step = new TimeVO();
			step.setLastPrice(price);
			data.add(step);
		}
		EventsVO trade = new EventsVO();
		trade.setIndex(0);
		// The trade reaches the chart through the shared tradeRecords list rather than through
		// setData; index 0 puts its circle on the first step.
		DceGameApplication.tradeRecords.add(trade);
		chart.setData(data);
		// measure(0, 0) passes unspecified specs, so the chart picks its own size; drawing into a
		// bitmap of that size lays out the circles the touch then hits.
		chart.measure(0, 0);
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getMeasuredWidth(), chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
		// the circle of a price halfway between the window's lowest and highest
		float x = 5 + (chart.getMeasuredWidth() - 10) / 241f / 2;
		// For example, on a display 800 px high, y = (15 + 200) / 2 = 107.5.
		float y = (15 + chart.getResources().getDisplayMetrics().heightPixels / 4f) / 2;
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move and the up land 2 px away from the down, yet the tap must count exactly once,
		// not zero times and not once per event.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 2, y + 2, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
		GameTestSupport.idle();
	}

	@Test
	public void aTapOnATradeCircleSendsItOnce() {
		taps = 0;
		tapFirstTrade(new PriceTrendView(RuntimeEnvironment.getApplication(), COUNTER), 3400, 3300, 3500);
		assertEquals(1, taps);
	}

	@Test
	public void aTradeOnAFlatWindowIsCircledAndTappable() {
		taps = 0;
		// One price makes the lowest and highest equal, so the vertical scale has no range; the
		// circle must still be drawn and hit.
		tapFirstTrade(new PriceTrendView(RuntimeEnvironment.getApplication(), COUNTER), 3400);
		assertEquals(1, taps);
	}

	@Test
	public void aChartFromALayoutIgnoresATapOnATrade() {
		// Built with the layout constructor, the chart is given no Handler; the test passes as
		// long as the tap on the trade does not throw.
		tapFirstTrade(new PriceTrendView(RuntimeEnvironment.getApplication(), (AttributeSet) null), 3400, 3300, 3500);
	}

	@Test
	public void aScreenShownOnTheTabAlreadyCheckedLeavesTheNextTabTapWorking() {
		// Tab 3 is checked, and then a HolePositionActivity with type 3 is shown on it directly,
		// so the radio group sees no change; tapping tab 1 afterwards must still switch screens.
		startGame(HARD);
		tapTab(R.id.activity_group_radioButton3);
		group.showActivity(new Intent(group, HolePositionActivity.class).putExtra("type", "3"));
		tapTab(R.id.activity_group_radioButton1);
		assertEquals(ShareOptionDealActivity.class, group.getCurrentActivity().getClass());
	}

	@Test
	public void tabsShowTheirScreensAndBackGoesToTheVisibleOne() {
		PriceTrendActivity game = startGame(HARD);
		assertTrue(game.findViewById(R.id.tableCall).isShown());
		tapTab(R.id.activity_group_radioButton1);
		assertEquals(ShareOptionDealActivity.class, group.getCurrentActivity().getClass());
		tapTab(R.id.activity_group_radioButton2);
		assertEquals(GroupStrategyMenuActivity.class, group.getCurrentActivity().getClass());
		tapTab(R.id.activity_group_radioButton3);
		assertEquals(HolePositionActivity.class, group.getCurrentActivity().getClass());
		// Coming back returns the same PriceTrendActivity instance, not a new one.
		backToPriceTab(game);
		assertEquals(game, group.getCurrentActivity());
		// Back pressed on the group reaches the price tab, which asks before quitting: a dialog
		// shows and the clock pauses.
		group.onBackPressed();
		assertTrue(GameTestSupport.latestDialog().isShowing());
		assertTrue(DceGameApplication.isPaused);
	}

	@Test
	public void eachTickAdvancesTheClockAndMarksFuturesByThePriceChange() {
		seedSeries(3400, 3410, 3430, 3420);
		PriceTrendActivity game = startGame(EASY);
		// One tick moves stepIndex from 0 to 1 and rowCount from 150 to 149, and the clock shows
		// 149 seconds as 02:29; with no position, equity stays 100000, and equityHistory holds the
		// start value plus one entry per tick.
		tick(game);
		assertEquals(1, DceGameApplication.stepIndex);
		assertEquals(149, DceGameApplication.rowCount);
		assertEquals("02:29", game.timeView.getText().toString());
		assertEquals(3410f, DceGameApplication.shownPriceSeries.get(1).getLastPrice(), 0);
		assertEquals("100000.00", game.equityView.getText().toString());
		assertEquals(Arrays.asList(100000f, 100000f), DceGameApplication.equityHistory);

		// a long future of 2 hands opened on this step at 3410
		ContentValues future = new ContentValues();
		future.put("contractName", "豆粕");
		future.put("hands", 2);
		future.put("openPrice", 3410f);
		future.put("contractType", 1);
		future.put("type", 1);
		future.put("nIndex", 1);
		DceGameApplication.dbManager.insert("holdposition", "null", future);
		// Step 2 moves the price from 3410 to 3430: 20 × 2 hands × 10 = 400, so equity is 100400.
		// Step 3 moves it to 3420: −10 × 2 × 10 = −200, giving 100200.
		tick(game);
		assertEquals(100400f, DceGameApplication.equityHistory.get(2), 0.01f);
		tick(game);
		assertEquals(100200f, DceGameApplication.equityHistory.get(3), 0.01f);
		assertEquals("100200.00", game.equityView.getText().toString());
		assertEquals(2, game.progressBar.getProgress());
	}

	@Test
	public void buyingACallFromThePriceTableOpensThePosition() {
		seedSeries(3400);
		PriceTrendActivity game = startGame(EASY);
		// Opening the order dialog pauses the clock; the deposit starts as the premium of 1 hand,
		// 50 × 1 × 10 = 500.
		Dialog order = tapRow((TableFixHeaders) game.findViewById(R.id.tableCall), 0);
		assertTrue(DceGameApplication.isPaused);
		assertTrue(order.isShowing());
		assertEquals("看涨3350", text(order, R.id.contractId));
		assertEquals("500.00", text(order, R.id.cashDeposit));
		// Switching to selling changes the label and charges margin instead, 2200 per hand: add
		// gives 2 hands and 4400, reduce goes back to 2200, and typing 3 gives 6600 with no button
		// pressed.
		click(order, R.id.salePosition);
		assertEquals("保证金", text(order, R.id.addPrice));
		assertEquals("2200.00", text(order, R.id.cashDeposit));
		click(order, R.id.add);
		assertEquals("4400.00", text(order, R.id.cashDeposit));
		click(order, R.id.reduce);
		assertEquals("2200.00", text(order, R.id.cashDeposit));
		((EditText) order.findViewById(R.id.inputHands)).setText("3");
		assertEquals("6600.00", text(order, R.id.cashDeposit));
		// Back on buying, 3 hands at a premium of 50 cost 50 × 3 × 10 = 1500, which ensure then
		// deducts: 100000 − 1500 = 98500.
		click(order, R.id.buyPosition);
		assertEquals("权利金", text(order, R.id.addPrice));
		assertEquals("1500.00", text(order, R.id.cashDeposit));

		click(order, R.id.ensure);
		assertFalse(order.isShowing());
		assertEquals("开仓成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("select count(*) from holdposition where contractType = 2 and type = 1"
				+ " and contractName = ? and strikePrice = 3350 and openPrice = 50 and hands = 3", "看涨3350"));
		assertEquals(98500f, available(), 0.01f);
		// The action text is stored on step 0 of priceSeries, the step the order was placed on;
		// after opening, the group moves to the position tab.
		assertEquals(Arrays.asList("买开仓看涨3350,3手"), DceGameApplication.priceSeries.get(0).getActions());
		assertEquals(HolePositionActivity.class, group.getCurrentActivity().getClass());
	}

	@Test
	public void sellingChecksHandsAndFundsAndCancelResumesTheClock() {
		seedSeries(3400);
		PriceTrendActivity game = startGame(EASY);
		TableFixHeaders puts = (TableFixHeaders) game.findViewById(R.id.tablePut);
		Dialog order = tapRow(puts, 3);
		assertEquals("看跌3500", text(order, R.id.contractId));
		EditText hands = (EditText) order.findViewById(R.id.inputHands);
		hands.setText("");
		// An empty hand count is refused with a toast before any funds check.
		click(order, R.id.ensure);
		assertEquals("请输入手数！", ShadowToast.getTextOfLatestToast());
		// 999 hands fail both ways: buying costs 100 × 999 × 10 = 999000, and selling holds 270 ×
		// 999 × 10 = 2697300 of margin; both exceed 100000.
		hands.setText("999");
		click(order, R.id.ensure);
		assertEquals("可用资金不足不能开仓！", ShadowToast.getTextOfLatestToast());
		click(order, R.id.salePosition);
		click(order, R.id.ensure);
		assertEquals("可用资金不足不能开仓！", ShadowToast.getTextOfLatestToast());
		// After the refusals the dialog stays open and holdposition is still empty, so a failed
		// check writes nothing.
		assertTrue(order.isShowing());
		assertEquals(0, count("select count(*) from holdposition"));

		hands.setText("2");
		click(order, R.id.ensure);
		assertEquals("开仓成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("select count(*) from holdposition where contractType = 2 and type = 2"
				+ " and strikePrice = 3500 and openPrice = 100 and hands = 2"));
		// premium 100 × 2 × 10 received, margin 270 × 2 × 10 held
		assertEquals(96600f, available(), 0.01f);
		// Net change to available capital: 100000 + 2000 − 5400 = 96600, and the 5400 shows as the
		// used margin of the first entry in assemblyList.
		assertEquals(5400f, DceGameApplication.assemblyList.get(0).getUsedMargin(), 0.01f);
		assertEquals(Arrays.asList("卖开仓看跌3500,2手"), DceGameApplication.priceSeries.get(0).getActions());

		// Opening moved the group to the position tab, so the test returns to the price tab before
		// tapping the put table again.
		backToPriceTab(game);
		order = tapRow(puts, 0);
		assertTrue(DceGameApplication.isPaused);
		closeAndResume(order, R.id.cancel);
	}

	@Test
	public void fundPanelShowsTheEquityCurveUntilItsBack() {
		PriceTrendActivity game = startGame(EASY);
		Dialog curve = pausesFor(game, R.id.fundLayout);
		// The curve dialog holds the chart as the first child of equityLayout.
		View chart = ((ViewGroup) curve.findViewById(R.id.equityLayout)).getChildAt(0);
		assertTrue(chart instanceof EquityView);
		// the flat starting equity is drawn on a scale of 100000 ± 60
		chart.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// The private scale fields are read after draw has run; with every point at 100000 the
		// scale still spans 120.
		assertEquals(100060f, (Float) ReflectionHelpers.getField(chart, "maxValue"), 0);
		assertEquals(99940f, (Float) ReflectionHelpers.getField(chart, "minValue"), 0);
		closeAndResume(curve, R.id.back);
	}

	@Test
	public void pauseResumesOrKeepsTheGameWhileTheMenuIsOpen() {
		PriceTrendActivity game = startGame(EASY);
		tick(game);
		closeAndResume(pausesFor(game, R.id.pause), R.id.cancel);

		// After the trip to the menu and back, stepIndex is still 1: no step ran while the game
		// was left, and the Timer starts again on return.
		pauseToMenuAndBack(game);
		assertEquals(1, DceGameApplication.stepIndex);
		assertFalse(DceGameApplication.isPaused);
		assertTimerRestarted(game);
	}

	@Test
	public void pauseOnTheOtherTabsKeepsTheGameAlike() {
		startGame(HARD);
		// Each other tab's pause dialog leads to the same trip to the menu and back, and the tab's
		// screen stays the group's current activity.
		for (int tab : new int[] { R.id.activity_group_radioButton1, R.id.activity_group_radioButton2, R.id.activity_group_radioButton3 }) {
			tapTab(tab);
			pauseToMenuAndBack(group.getCurrentActivity());
		}
	}

	/** The screen's pause, then 返回菜单; the menu's 返回游戏 shows the same screen of the game again. */
	static void pauseToMenuAndBack(Activity screen) {
		// Ensure on the pause dialog starts MenuCheckActivity without finishing the screen, so the
		// game can be returned to.
		click(pausesFor(screen, R.id.pause), R.id.ensure);
		assertFalse(screen.isFinishing());
		Intent toMenu = GameTestSupport.nextStarted(group);
		assertEquals(MenuCheckActivity.class.getName(), toMenu.getComponent().getClassName());
		// The group is paused and stopped, as when the menu covers it, and the menu is built from
		// the very intent the group sent.
		controller.pause().stop();
		MenuCheckActivity menu = Robolectric.buildActivity(MenuCheckActivity.class, toMenu).setup().get();
		menu.findViewById(R.id.mc_return_game_btn).performClick();
		assertTrue(menu.isFinishing());
		// Once the menu finishes, the group is restarted and resumed; it must come back with the
		// same screen and not finishing.
		controller.restart().resume();
		assertEquals(screen, group.getCurrentActivity());
		assertFalse(group.isFinishing());
	}

	@Test
	public void quitAsksFirstAndEnsureEndsTheGame() {
		PriceTrendActivity game = startGame(EASY);
		closeAndResume(pausesFor(game, R.id.cancel_game), R.id.cancel);

		// Back pressed opens the same confirmation; ensure there finishes the game and empties
		// assemblyList and priceSeries.
		game.onBackPressed();
		assertTrue(DceGameApplication.isPaused);
		click(GameTestSupport.latestDialog(), R.id.ensure);
		assertTrue(game.isFinishing());
		assertTrue(DceGameApplication.assemblyList.isEmpty());
		assertTrue(DceGameApplication.priceSeries.isEmpty());
		MenuCheckActivity menu = Robolectric.buildActivity(MenuCheckActivity.class, GameTestSupport.nextStarted(group)).setup().get();
		// The menu started after quitting hides its return-to-game button.
		assertEquals(View.GONE, menu.findViewById(R.id.mc_return_game_btn).getVisibility());
	}

	@Test
	public void helpShowsTheEasyTextAndResumes() {
		PriceTrendActivity game = startGame(EASY);
		assertEquals(View.GONE, group.findViewById(R.id.activity_group_radioButton2).getVisibility());
		Dialog help = pausesFor(game, R.id.help_game);
		// Easy mode shows help_title_txt_msg3; in hard mode the same view shows
		// help_title_txt_msg4.
		assertEquals(game.getString(R.string.help_title_txt_msg3), text(help, R.id.help_title_txt_msg3));
		closeAndResume(help, R.id.ensure);
	}

	@Test
	public void hardModeShowsTheStepNewsAndTheTappedEventTip() {
		seedSeries(3400, 3300, 3400);
		// Row 0 of events_store is read with five columns into an EventsVO and given index 1, so
		// it belongs to step 1, the step the first tick shows.
		EventsVO news = (EventsVO) DbManager.queryOne(DceGameApplication.dbManager.queryByIntColumn("events_store", "ID", 0,
				new String[] { "ID", "curOrLaterType", "longOrShortType", "impactType", "tipMsgStr" }), EventsVO.class);
		news.setIndex(1);
		DceGameApplication.tradeRecords.add(news);
		PriceTrendActivity game = startGame(HARD);
		tick(game);
		assertEquals(View.VISIBLE, game.messageView.getVisibility());
		assertEquals(news.getTipMsgStr(), game.messageView.getText().toString());
		// The tip clears by itself: ten seconds of main-looper time leave the message view empty.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("", game.messageView.getText().toString());

		// the chart draws the event's circle at the lowest price of step 1; a tap there shows its tip
		PriceTrendView chart = game.priceTrendView;
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getMeasuredWidth() + 1, chart.getMeasuredHeight() + 1, Bitmap.Config.ARGB_8888)));
		int width = game.getResources().getDisplayMetrics().widthPixels;
		// For a display 480 px wide, x = 5 + 470 / 150 × 1.5 = 9.7.
		float x = 5 + (width - 10) / 150f * 1.5f;
		float y = game.getResources().getDisplayMetrics().heightPixels / 4f;
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		GameTestSupport.idle();
		// A tap on the event's circle shows the same tip again.
		assertEquals(news.getTipMsgStr(), game.messageView.getText().toString());

		assertEquals(game.getString(R.string.help_title_txt_msg4), text(pausesFor(game, R.id.help_game), R.id.help_title_txt_msg3));
	}
}
