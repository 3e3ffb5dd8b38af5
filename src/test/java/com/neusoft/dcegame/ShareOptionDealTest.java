/*
 * Drives the trading-hall tab of a started game. startGame builds the tab group from a difficulty
 * button, tab taps a radio and, on the first tap only, makes the held controller visible; the
 * other helpers read table cells, tap rows and open the option or futures order dialogs. Each
 * outcome is checked in three places: toasts and dialog state, the account figures from
 * GameTestSupport.account, and the holdposition table as flattened by rows. An order switches to
 * the positions tab, whose load runs on a HolePositionLoadThread, so tearDown and some tests wait
 * for those threads before going on.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.optiondealing.ShareOptionDealActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.adapter.ShareOptionTableAdapter;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.neusoft.dcegame.GameTestSupport.account;
import static com.neusoft.dcegame.GameTestSupport.actions;
import static com.neusoft.dcegame.GameTestSupport.lastAction;
import static com.neusoft.dcegame.GameTestSupport.text;
import static com.neusoft.dcegame.GameTestSupport.click;

/**
 * The trading hall (tab 买卖): both option tables, the order dialog and the futures order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareOptionDealTest {

	@After
	public void tearDown() throws InterruptedException {
		// Waits first so that no positions loader thread is still querying when freshProcess runs.
		awaitPositionLoads();
		GameTestSupport.freshProcess();
	}

	/** The game just started; its window is shown by the first tab tap. */
	static ActivityController<MainActivityGroup> starting;

	/** The difficulty button opens the tab group; tab() follows at once, pausing the price tab's Timer before a tick. */
	static MainActivityGroup startGame(int difficultyButton) {
		starting = GameTestSupport.startFromDifficulty(difficultyButton);
		return starting.get();
	}

	/** Taps the tab's radio button and returns the screen it shows. */
	static Activity tab(MainActivityGroup group, int radioId) {
		group.findViewById(radioId).performClick();
		// Only the first tap after startGame finds a controller here; the window is made visible
		// after the click, in the order startGame's note asks for.
		if (starting != null) {
			starting.visible();
			starting = null;
		}
		GameTestSupport.idle();
		// ShadowHostingActivityGroup answers this from the group's LocalActivityManager, so it is
		// the child the tap just started.
		return group.getCurrentActivity();
	}

	/** An order opened the positions tab: its radio is checked and it shows the contract. */
	static void assertPositionsOpenedWith(MainActivityGroup group, ShareOptionContractVO contract) {
		assertTrue(((RadioButton) group.findViewById(R.id.activity_group_radioButton3)).isChecked());
		assertTrue(group.getCurrentActivity() instanceof HolePositionActivity);
		assertSame(contract, HolePositionActivity.selectedContract);
	}

	/** Lets the positions tab's loader thread finish before the database closes. */
	public static void awaitPositionLoads() throws InterruptedException {
		// Threads are matched by simple class name across all live threads; each join waits at
		// most ten seconds, so a stuck loader slows tearDown but cannot hang it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("HolePositionLoadThread")) {
				t.join(10000);
			}
		}
	}

	/** holdposition as "name,contractType,type,strike,openPrice,hands,nIndex,assemblyId,assemblyName;" rows. */
	static String rows() {
		Cursor c = DceGameApplication.dbManager.rawQuery("select contractName, contractType, type, strikePrice, openPrice,"
				+ " hands, nIndex, assemblyId, assemblyName from holdposition order by id", null);
		String out = "";
		while (c.moveToNext()) {
			for (int i = 0; i < 9; i++) {
				// Columns 3 and 4, strike and open price, are read as floats so they print the way
				// the expected strings build them from float getters, e.g. 3400.0; SQL NULL prints
				// as null, as a futures row's strike and every unassembled row's assemblyId and
				// assemblyName do.
				out += (i == 0 ? "" : ",") + (c.isNull(i) ? "null" : i == 3 || i == 4 ? "" + c.getFloat(i) : c.getString(i));
			}
			out += ";";
		}
		c.close();
		return out;
	}

	static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	static int background(View view) {
		// Only cells whose background is a plain ColorDrawable can be read; any other drawable
		// makes the cast fail.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** Cell (row, column) of a table; row -1 is the header and column -1 the fixed first column. */
	static TextView cell(Activity deal, int tableId, int row, int column) {
		// The table's first child holds the row views; both indexes shift by one so that -1 lands
		// on child 0. Example: row 1, column 0 reads child 2 of the rows, then child 1 of that
		// row.
		ViewGroup rows = (ViewGroup) ((ViewGroup) deal.findViewById(tableId)).getChildAt(0);
		return (TextView) ((ViewGroup) rows.getChildAt(row + 1)).getChildAt(column + 1);
	}

	/** Taps the row's first cell and lets the handler open the order dialog. */
	static Dialog tapRow(Activity deal, int tableId, int row) {
		// The tap goes to the fixed first-column cell; the dialog is read only after idle because
		// the handler opens it later.
		cell(deal, tableId, row, -1).performClick();
		GameTestSupport.idle();
		return GameTestSupport.latestDialog();
	}

	static Dialog openFutures(Activity deal) {
		deal.findViewById(R.id.futherOpenBt).performClick();
		GameTestSupport.idle();
		return GameTestSupport.latestDialog();
	}

	static void typeHands(Dialog dialog, String hands) {
		((EditText) dialog.findViewById(R.id.inputHands)).setText(hands);
	}

	/** The table's top left corner as its parent draws it, the size of the given cell. */
	static Bitmap topOf(View table, View cell) {
		// The canvas is shifted up by the scroll offset so the bitmap holds what the table shows
		// at its visible top left, not at the top of its content; two such captures compare the
		// pinned header.
		Bitmap top = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(top);
		canvas.translate(0, -table.getScrollY());
		table.draw(canvas);
		return top;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tablesListBothContractListsAndARowTapOpensItsOrderDialog() {
		MainActivityGroup group = startGame(R.id.difficulty_btn1);
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		assertTrue(deal instanceof ShareOptionDealActivity);
		assertEquals("100000.00", ((TextView) deal.findViewById(R.id.fund)).getText().toString());
		assertEquals("100000.00", ((TextView) deal.findViewById(R.id.equity)).getText().toString());
		assertEquals(String.valueOf((int) DceGameApplication.underlyingPrice),
				((TextView) deal.findViewById(R.id.dealfutherPrice)).getText().toString());

		// Sizes are set in dp, so the expected pixels are dp times density, rounded: the header is
		// 35 high, price cells 90 wide and first-column cells 45 high.
		float density = deal.getResources().getDisplayMetrics().density;
		int[] tables = { R.id.tableCall, R.id.tablePut };
		// A raw List array, since generic arrays can't be created; each element is cast back to
		// ShareOptionContractVO.
		List[] lists = { DceGameApplication.callContracts, DceGameApplication.putContracts };
		for (int t = 0; t < 2; t++) {
			assertEquals(7, lists[t].size());
			ViewGroup rows = (ViewGroup) ((ViewGroup) deal.findViewById(tables[t])).getChildAt(0);
			// One header row plus one per contract: 7 contracts give 8 row views, the same count
			// checked again after the cancel.
			assertEquals(lists[t].size() + 1, rows.getChildCount());
			assertEquals("合约", cell(deal, tables[t], -1, -1).getText().toString());
			assertEquals("价格", cell(deal, tables[t], -1, 0).getText().toString());
			assertEquals(Math.round(35 * density), cell(deal, tables[t], -1, 0).getLayoutParams().height);
			for (int row = 0; row < lists[t].size(); row++) {
				ShareOptionContractVO contract = (ShareOptionContractVO) lists[t].get(row);
				assertEquals(contract.getContractName(), cell(deal, tables[t], row, -1).getText().toString());
				assertEquals(contract.getRoyaltyPirce() + "", cell(deal, tables[t], row, 0).getText().toString());
				assertEquals(Math.round(90 * density), cell(deal, tables[t], row, 0).getLayoutParams().width);
				assertEquals(Math.round(45 * density), cell(deal, tables[t], row, -1).getLayoutParams().height);
			}
		}

		// the tapped row lights up at once; the handler then opens its order dialog
		cell(deal, R.id.tableCall, 1, 0).performClick();
		// Checked before idle: the highlight is set within the click itself, ahead of the dialog
		// the handler opens.
		assertEquals(color(R.color.click_item), background(cell(deal, R.id.tableCall, 1, -1)));
		GameTestSupport.idle();
		Dialog order = GameTestSupport.latestDialog();
		assertTrue(order.isShowing());
		assertTrue(DceGameApplication.isTrading);
		assertEquals(DceGameApplication.callContracts.get(1).getContractName(), text(order, R.id.contractId));

		// while trading, another tap neither lights its row nor opens a dialog
		assertSame(order, tapRow(deal, R.id.tablePut, 2));
		// The put row keeps its grey background, showing that the tap was ignored even after idle.
		assertEquals(color(R.color.s_table_gray_color), background(cell(deal, R.id.tablePut, 2, -1)));
		assertEquals(DceGameApplication.callContracts.get(1).getContractName(), text(order, R.id.contractId));

		click(order, R.id.cancel);
		assertFalse(order.isShowing());
		assertFalse(DceGameApplication.isTrading);
		assertEquals(color(R.color.white), background(cell(deal, R.id.tableCall, 1, -1)));
		assertEquals(8, ((ViewGroup) ((ViewGroup) deal.findViewById(R.id.tableCall)).getChildAt(0)).getChildCount());

		// scrolled to its end, the table still shows its header row on top, and a tap there opens nothing
		View table = deal.findViewById(R.id.tableCall);
		// The header capture is taken before scrolling; scrolling to 10000 goes as far as the
		// table allows, and scrollY above zero shows that it moved.
		Bitmap header = topOf(table, cell(deal, R.id.tableCall, -1, -1));
		table.scrollTo(0, 10000);
		assertTrue(table.getScrollY() > 0);
		assertTrue(header.sameAs(topOf(table, cell(deal, R.id.tableCall, -1, -1))));
		// A down and up at (10, 5) fall on the pinned header's first cell; isTrading staying false
		// shows that no order dialog opened.
		table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
		GameTestSupport.idle();
		assertFalse(DceGameApplication.isTrading);
	}

	@Test
	public void afterExpiryBothTablesAreHidden() {
		MainActivityGroup group = startGame(R.id.difficulty_btn1);
		// Setting hasLoaded before the hall first shows makes it build with both option tables
		// hidden.
		DceGameApplication.hasLoaded = true;
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		assertEquals(View.GONE, deal.findViewById(R.id.tableCall).getVisibility());
		assertEquals(View.GONE, deal.findViewById(R.id.tablePut).getVisibility());
	}

	@Test
	public void buyingACallPaysThePremiumAndOpensThePositionsTab() {
		MainActivityGroup group = startGame(R.id.difficulty_btn2);
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		ShareOptionContractVO call = DceGameApplication.callContracts.get(1);
		float premium = call.getRoyaltyPirce();
		Dialog order = tapRow(deal, R.id.tableCall, 1);

		assertEquals(color(R.color.futher_red_color), background(order.findViewById(R.id.buyPosition)));
		assertEquals("权利金", text(order, R.id.addPrice));
		// The order total is 10 × hands × premium: 1 hand by default, add makes 2, typing 4
		// overrides that, and reduce brings it to 3, so the final figure is 30 × premium.
		assertEquals(PriceCalculator.formatPrice(10 * premium), text(order, R.id.cashDeposit));
		click(order, R.id.add);
		assertEquals("2", text(order, R.id.inputHands));
		assertEquals(PriceCalculator.formatPrice(10 * (2 * premium)), text(order, R.id.cashDeposit));
		typeHands(order, "4");
		assertEquals(PriceCalculator.formatPrice(10 * (4 * premium)), text(order, R.id.cashDeposit));
		click(order, R.id.reduce);
		assertEquals("3", text(order, R.id.inputHands));
		assertEquals(PriceCalculator.formatPrice(10 * (3 * premium)), text(order, R.id.cashDeposit));

		order.findViewById(R.id.ensure).performClick();
		assertEquals("开仓成功！", ShadowToast.getTextOfLatestToast());
		assertPositionsOpenedWith(group, call);
		assertEquals(1, call.getBuyOrSaleType());
		// A buyer pays the whole premium from available capital and holds no margin: 100000 − 30 ×
		// premium, with used margin at 0.
		assertEquals(100000 - 10 * premium * 3, account().getAvailableCapital(), 0.01f);
		assertEquals(0, account().getUsedMargin(), 0.01f);
		assertEquals(PriceCalculator.formatPrice(account().getAvailableCapital()),
				((TextView) deal.findViewById(R.id.fund)).getText().toString());
		// Expected row: contractType 2 for an option, type 1 for a buy, the strike as contract
		// price, the premium as open price, 3 hands, the current step and no assembly.
		assertEquals(call.getContractName() + ",2,1," + call.getContractPrice() + "," + premium + ",3,"
				+ DceGameApplication.stepIndex + ",null,null;", rows());
		assertEquals("买开仓" + call.getContractName() + ",3手", lastAction());
		GameTestSupport.idle();
		assertFalse(order.isShowing());
		assertFalse(DceGameApplication.isTrading);
	}

	@Test
	public void sellingAPutTakesMarginAndReceivesThePremium() {
		MainActivityGroup group = startGame(R.id.difficulty_btn2);
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		ShareOptionContractVO put = DceGameApplication.putContracts.get(4);
		Dialog order = tapRow(deal, R.id.tablePut, 4);

		click(order, R.id.salePosition);
		assertEquals(color(R.color.futher_red_color), background(order.findViewById(R.id.salePosition)));
		assertEquals(color(R.color.white), background(order.findViewById(R.id.buyPosition)));
		assertEquals("保证金", text(order, R.id.addPrice));
		// Selling switches the label to margin and the total to 10 × the contract's cash deposit
		// for the default 1 hand.
		assertEquals(PriceCalculator.formatPrice(10 * put.getCashDeposit()), text(order, R.id.cashDeposit));

		order.findViewById(R.id.ensure).performClick();
		assertPositionsOpenedWith(group, put);
		assertEquals(2, put.getBuyOrSaleType());
		// Available capital follows PriceCalculator.calcEquity on the premium and deposit for 1
		// hand, while used margin grows by 10 × deposit.
		assertEquals(PriceCalculator.calcEquity(100000, put.getRoyaltyPirce(), put.getCashDeposit(), 1),
				account().getAvailableCapital(), 0.01f);
		assertEquals(10 * put.getCashDeposit(), account().getUsedMargin(), 0.01f);
		assertEquals(put.getContractName() + ",2,2," + put.getContractPrice() + "," + put.getRoyaltyPirce() + ",1,"
				+ DceGameApplication.stepIndex + ",null,null;", rows());
		assertEquals("卖开仓" + put.getContractName() + ",1手", lastAction());
	}

	@Test
	public void afterAStrategyOrderTheHallBuysItsLegAsASingleOption() throws InterruptedException {
		GroupStrategyTest strategy = new GroupStrategyTest();
		strategy.menu();
		// 牛市看涨价差: buy 看涨3300, sell 看涨3400
		Activity order = strategy.order(R.id.group_niushi_btn, 0);
		// Two legs are ticked in the strategy screen and ordered, which leaves the strategy's rows
		// in holdposition before the hall is opened.
		GroupStrategyTest.tick(order, 1, 0);
		GroupStrategyTest.tick(order, 3, 1);
		strategy.tap(R.id.strategy_order_btn);
		awaitPositionLoads();
		Activity deal = tab(strategy.group, R.id.activity_group_radioButton1);
		ShareOptionContractVO call = DceGameApplication.callContracts.get(1);
		Dialog buy = tapRow(deal, R.id.tableCall, 1);
		click(buy, R.id.add);
		assertEquals("权利金", text(buy, R.id.addPrice));
		buy.findViewById(R.id.ensure).performClick();
		// Only the end is checked: the single call order, 2 hands, is appended after the
		// strategy's rows with null assembly fields.
		assertTrue(rows().endsWith(call.getContractName() + ",2,1," + call.getContractPrice() + ","
				+ call.getRoyaltyPirce() + ",2," + DceGameApplication.stepIndex + ",null,null;"));
	}

	@Test
	public void refusedOrdersWriteNothingAndKeepTheDialog() {
		MainActivityGroup group = startGame(R.id.difficulty_btn1);
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		Dialog order = tapRow(deal, R.id.tableCall, 0);
		// Recorded so the end can show that no refused attempt logged an action.
		int actionsBefore = actions().size();

		typeHands(order, "");
		click(order, R.id.ensure);
		assertEquals("请输入手数！", ShadowToast.getTextOfLatestToast());
		// Resetting between attempts makes the next matching text come from a new toast.
		ShadowToast.reset();
		typeHands(order, "0");
		click(order, R.id.ensure);
		assertEquals("请输入手数！", ShadowToast.getTextOfLatestToast());

		// buying 400 calls costs more than 100000
		typeHands(order, "400");
		click(order, R.id.ensure);
		assertEquals("可用资金不足！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Selling needs margin instead of premium; 999999 hands is refused on that path too.
		click(order, R.id.salePosition);
		typeHands(order, "999999");
		click(order, R.id.ensure);
		assertEquals("可用资金不足！", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isShowing());
		click(order, R.id.cancel);

		Dialog futures = openFutures(deal);
		ShadowToast.reset();
		typeHands(futures, "999999");
		click(futures, R.id.ensure);
		assertEquals("可用资金不足！", ShadowToast.getTextOfLatestToast());
		assertTrue(futures.isShowing());

		// After five refusals nothing is written, capital and margin are untouched, and the hall
		// is still the current tab.
		assertEquals("", rows());
		assertEquals(100000, account().getAvailableCapital(), 0);
		assertEquals(0, account().getUsedMargin(), 0);
		assertEquals(actionsBefore, actions().size());
		assertSame(deal, group.getCurrentActivity());
	}

	@Test
	public void futuresButtonBuysAndSellsAtTheCurrentPrice() throws InterruptedException {
		MainActivityGroup group = startGame(R.id.difficulty_btn1);
		Activity deal = tab(group, R.id.activity_group_radioButton1);
		float price = DceGameApplication.underlyingPrice;
		// A futures order reserves 10 × marginOf(price) per hand, shown as the total and taken
		// from available capital when bought.
		float margin = 10 * PriceCalculator.marginOf(price);

		Dialog futures = openFutures(deal);
		assertEquals("豆粕", text(futures, R.id.contractId));
		assertEquals(String.valueOf((int) price), text(futures, R.id.futherPrice));
		assertEquals("保证金", text(futures, R.id.addPrice));
		assertEquals(PriceCalculator.formatPrice(margin), text(futures, R.id.cashDeposit));
		futures.findViewById(R.id.ensure).performClick();
		assertEquals("开仓成功！", ShadowToast.getTextOfLatestToast());
		// Futures orders also open the positions tab, with a selected contract named 豆粕 rather
		// than one from the option lists.
		assertPositionsOpenedWith(group, HolePositionActivity.selectedContract);
		assertEquals("豆粕", HolePositionActivity.selectedContract.getContractName());
		assertEquals("买开仓豆粕,1手", lastAction());
		assertEquals(100000 - margin, account().getAvailableCapital(), 0.01f);
		assertEquals(margin, account().getUsedMargin(), 0.01f);
		awaitPositionLoads();

		// The same hall instance comes back when its tab is tapped again, not a new one.
		assertSame(deal, tab(group, R.id.activity_group_radioButton1));
		futures = openFutures(deal);
		click(futures, R.id.salePosition);
		futures.findViewById(R.id.ensure).performClick();
		assertTrue(group.getCurrentActivity() instanceof HolePositionActivity);
		assertEquals("卖开仓豆粕,1手", lastAction());
		// Selling a future also takes margin, so two opposite hands double the used margin instead
		// of netting it.
		assertEquals(2 * margin, account().getUsedMargin(), 0.01f);
		String row = ",1," + DceGameApplication.stepIndex + ",null,null;";
		// Both futures rows have a null strike and open at the same price, one with type 1 and one
		// with type 2.
		assertEquals("豆粕,1,1,null," + price + row + "豆粕,1,2,null," + price + row, rows());
	}

	@Test
	public void aRecycledCellOfAThirdColumnKeepsNoOtherCellsText() {
		ShareOptionContractVO call = new ShareOptionContractVO();
		call.setContractName("看涨3400");
		Context context = RuntimeEnvironment.getApplication();
		ShareOptionTableAdapter adapter = new ShareOptionTableAdapter(context, new String[] { "合约", "价格", "备注" },
				Arrays.asList(call), new int[] { 90, 90, 90 }, null);
		ViewGroup parent = new FrameLayout(context);
		// A cell built for column -1 is passed back as the convertView for column 1, the third
		// column, which has no data in the contract; it must come back blank rather than keep the
		// contract name.
		View cell = adapter.getCellView(0, -1, null, parent);
		assertEquals("", ((TextView) adapter.getCellView(0, 1, cell, parent).findViewById(android.R.id.text1)).getText().toString());
	}
}
