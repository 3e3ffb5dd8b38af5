/*
 * Robolectric tests of the 策略 tab. menu starts a hard game and opens the tab, tap clicks a view of
 * the group's current activity and returns the activity shown afterwards, and order walks menu,
 * strategy screen and order screen. list measures and lays out the order screen's ListView by hand
 * so that its rows exist as children, and box and boxes read which rows offer a buy or sell box.
 * Static order-screen state such as selectedContracts is read directly.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyActivity;
import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyMenuActivity;
import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendGameTest;
import com.neusoft.dcegame.adapter.ContractStrategyAdapter;
import com.neusoft.dcegame.adapter.ContractStrategyListAdapter;
import com.neusoft.dcegame.adapter.StrategyAdapter;
import com.neusoft.dcegame.adapter.StraddleAdapter;
import com.neusoft.dcegame.adapter.StrangleAdapter;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.strategy.StrategyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.neusoft.dcegame.GameTestSupport.account;
import static com.neusoft.dcegame.GameTestSupport.text;
import static com.neusoft.dcegame.ShareOptionDealTest.rows;
import static com.neusoft.dcegame.ShareOptionDealTest.startGame;
import static com.neusoft.dcegame.ShareOptionDealTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The combined strategies (tab 策略): the menu, the strategy screen and the two-leg order.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupStrategyTest {

	@After
	public void tearDown() throws InterruptedException {
		// Position loads started by the test are awaited before freshProcess resets the state they
		// work on.
		ShareOptionDealTest.awaitPositionLoads();
		GameTestSupport.freshProcess();
	}

	/**
	 * Button b covers strategy flags 2b and 2b + 1, one for each of its two radio choices.
	 */
	static final int[] STRATEGIES = { R.id.group_niushi_btn, R.id.group_xiongshi_btn, R.id.group_tupo_btn };

	/**
	 * Set by menu; tap and the tab calls need it, so every test calls menu first.
	 */
	MainActivityGroup group;

	/** Hard game, 策略 tab. */
	Activity menu() {
		group = startGame(R.id.difficulty_btn2);
		return tab(group, R.id.activity_group_radioButton2);
	}

	/** Taps a view of the current screen and returns the screen shown then. */
	Activity tap(int id) {
		// The current activity is read after idle, so a click that switches screens returns the
		// new one and a refused click returns the same one.
		group.getCurrentActivity().findViewById(id).performClick();
		GameTestSupport.idle();
		return group.getCurrentActivity();
	}

	/** From the menu: the strategy button, the strategy's radio (0 or 1), then the order button. */
	GroupStrategyOrderActivity order(int strategyButton, int radio) {
		tap(strategyButton);
		// Radio 0 is selected by default, so only radio 1 needs a tap.
		if (radio == 1) {
			tap(R.id.zhcl_radioButton1);
		}
		return (GroupStrategyOrderActivity) tap(R.id.order_btn);
	}

	static ListView list(Activity order) {
		ListView list = (ListView) order.findViewById(R.id.s_contract_table);
		// A ListView creates row children only when laid out, so it is sized 1000 by 20000 px,
		// tall enough for every row the tests read, before getChildAt is used.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 20000);
		return list;
	}

	/** The row's buy (side 0) or sell (side 1) box, or null when a button shows in its place. */
	static View box(Activity order, int position, int side) {
		View box = list(order).getChildAt(position).findViewById(side == 0 ? R.id.s_buy_box : R.id.s_sell_box);
		return box.getVisibility() == View.VISIBLE ? box : null;
	}

	static void tick(Activity order, int position, int side) {
		// box returns null for a row that offers nothing on that side, so ticking such a row
		// throws and fails the test.
		box(order, position, side).performClick();
	}

	/** Which rows offer the side's box, e.g. "0011111". */
	static String boxes(Activity order, int side) {
		StringBuilder out = new StringBuilder();
		// The list is laid out again for each row, so the string shows the rows as they stand
		// after the last tick.
		for (int i = 0; i < list(order).getAdapter().getCount(); i++) {
			out.append(box(order, i, side) == null ? '0' : '1');
		}
		return out.toString();
	}

	@Test
	public void menuOpensEachStrategyWithItsTwoNamesTextsAndPictures() {
		Activity menu = menu();
		assertTrue(menu instanceof GroupStrategyMenuActivity);
		int[] names = { R.array.niu_cl_array, R.array.xs_cl_array, R.array.tp_cl_array };
		int[] texts = { R.string.niu_call_txt, R.string.niu_put_txt, R.string.xiong_call_txt, R.string.xiong_put_txt,
				R.string.kua_txt, R.string.kuan_kua_txt };
		int[] pictures = { R.drawable.niu_call_img, R.drawable.niu_put_img, R.drawable.xiong_call_img,
				R.drawable.xiong_put_img, R.drawable.kua_img, R.drawable.kuankua_img };
		// texts and pictures hold two entries per button: index 2b + s is button b with radio s.
		for (int b = 0; b < 3; b++) {
			assertTrue(menu.findViewById(STRATEGIES[b]).isShown());
			Activity strategy = tap(STRATEGIES[b]);
			assertTrue(strategy instanceof GroupStrategyActivity);
			String[] pair = menu.getResources().getStringArray(names[b]);
			assertEquals(pair[0], text(strategy, R.id.zhcl_radioButton0));
			assertEquals(pair[1], text(strategy, R.id.zhcl_radioButton1));
			for (int s = 0; s < 2; s++) {
				if (s == 1) {
					tap(R.id.zhcl_radioButton1);
				}
				assertEquals(menu.getString(texts[2 * b + s]), text(strategy, R.id.cl_txt));
				// Robolectric records the resource id a drawable was loaded from, which identifies
				// the picture without comparing bitmaps.
				assertEquals(pictures[2 * b + s],
						shadowOf(strategy.findViewById(R.id.cl_img).getBackground()).getCreatedFromResId());
			}
			assertSame(menu, tap(R.id.back_btn));
		}
	}

	@Test
	public void afterExpiryTheOrderButtonOpensNothing() {
		menu();
		Activity strategy = tap(R.id.group_niushi_btn);
		// hasLoaded true is the expired state: the order button then only shows a toast and the
		// screen stays.
		DceGameApplication.hasLoaded = true;
		assertSame(strategy, tap(R.id.order_btn));
		assertEquals("期权已到期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderScreenListsTheContractsTheFlagPicks() {
		Activity menu = menu();
		// Flag f is 2 × button + radio. Flags 0 to 3 are spreads listing one side's contracts;
		// flags 4 and 5 list both sides.
		Class[] adapters = { StrategyAdapter.class, StrategyAdapter.class, ContractStrategyAdapter.class,
				ContractStrategyListAdapter.class, StraddleAdapter.class, StrangleAdapter.class };
		for (int flag = 0; flag < 6; flag++) {
			GroupStrategyOrderActivity order = order(STRATEGIES[flag / 2], flag % 2);
			ListAdapter adapter = list(order).getAdapter();
			assertSame(adapters[flag], adapter.getClass());
			if (flag < 4) {
				java.util.List contracts = flag % 2 == 0 ? DceGameApplication.callContracts : DceGameApplication.putContracts;
				assertEquals(contracts.size(), adapter.getCount());
				assertSame(contracts.get(3), adapter.getItem(3));
				assertEquals("卖出", text(order, R.id.s_title_sell_txt));
			} else {
				// 14 rows pair the call and put of each strike, so row 2k is callContracts[k] and
				// row 2k + 1 is putContracts[k]; rows 6 and 7 are strike index 3.
				assertEquals(14, adapter.getCount());
				assertSame(DceGameApplication.callContracts.get(3), adapter.getItem(6));
				assertSame(DceGameApplication.putContracts.get(3), adapter.getItem(7));
				assertEquals("买入", text(order, R.id.s_title_sell_txt));
			}
			assertTrue(tap(R.id.back_btn) instanceof GroupStrategyActivity);
			assertSame(menu, tap(R.id.back_btn));
		}
	}

	@Test
	public void legsAreTickedAsEachAdapterAllows() {
		menu();
		ShareOptionContractVO[] legs = GroupStrategyOrderActivity.selectedContracts;
		// 10, bull call spread: buy a lower strike, sell a higher one
		GroupStrategyOrderActivity order = order(R.id.group_niushi_btn, 0);
		// The 7 strikes ascend, so the highest cannot be bought and the lowest cannot be sold.
		assertEquals("1111110", boxes(order, 0));
		assertEquals("0111111", boxes(order, 1));
		tick(order, 2, 0);
		assertSame(DceGameApplication.callContracts.get(2), legs[0]);
		// buyOrSaleType 1 is a buy and 2 is a sale, here and in the bear spread below.
		assertEquals(1, legs[0].getBuyOrSaleType());
		assertEquals("0010000", boxes(order, 0));
		assertEquals("0001111", boxes(order, 1));
		tick(order, 4, 1);
		assertSame(DceGameApplication.callContracts.get(4), legs[1]);
		assertEquals(2, legs[1].getBuyOrSaleType());
		// Ticking the bought row again clears leg 0 and offers buy boxes up to row 3, below the
		// sale at row 4 that remains.
		tick(order, 2, 0);
		assertNull(legs[0]);
		assertEquals("1111000", boxes(order, 0));
		tap(R.id.back_btn);
		tap(R.id.back_btn);

		// 30, straddle: a call and the put of the same strike, both bought
		order = order(R.id.group_tupo_btn, 0);
		// Row 2 is the call of strike index 1; one tick fills both legs and shows the matching put
		// at row 3 already checked.
		tick(order, 2, 0);
		assertSame(DceGameApplication.callContracts.get(1), legs[0]);
		assertSame(DceGameApplication.putContracts.get(1), legs[1]);
		assertEquals(1, legs[1].getBuyOrSaleType());
		assertEquals("00100000000000", boxes(order, 0));
		assertEquals("00010000000000", boxes(order, 1));
		assertTrue(((android.widget.CheckBox) box(order, 3, 1)).isChecked());
		tap(R.id.back_btn);

		// 31, strangle: out-of-the-money calls (above 3400) and puts (below 3400) only, both bought
		tap(R.id.zhcl_radioButton1);
		order = (GroupStrategyOrderActivity) tap(R.id.order_btn);
		// Puts of strike indexes 0 to 2 and calls of indexes 4 to 6 are offered; index 3, rows 6
		// and 7, is offered on neither side, so its strike is neither above nor below 3400.
		assertEquals("01010100101010", boxes(order, 0));
		assertEquals("01010100101010", boxes(order, 1));
		tick(order, 8, 0);
		assertSame(DceGameApplication.callContracts.get(4), legs[0]);
		assertEquals("00000000100000", boxes(order, 0));
		assertEquals("01010100000000", boxes(order, 1));
		// The second leg is picked in the sell column but still booked as a buy.
		tick(order, 5, 1);
		assertSame(DceGameApplication.putContracts.get(2), legs[1]);
		assertEquals(1, legs[1].getBuyOrSaleType());
	}

	@Test
	public void orderingBooksBothLegsUnderOneAssembly() {
		menu();
		ShareOptionContractVO[] legs = GroupStrategyOrderActivity.selectedContracts;
		// 20, bear call spread: sell the lower strike, buy the higher one
		GroupStrategyOrderActivity order = order(R.id.group_xiongshi_btn, 0);
		assertEquals("0111111", boxes(order, 0));
		tick(order, 4, 0);
		// For the bear spread legs[0] is the sold lower strike and legs[1] the bought higher one,
		// whichever column holds each.
		assertEquals("1111000", boxes(order, 1));
		tick(order, 2, 1);
		ShareOptionContractVO sold = DceGameApplication.callContracts.get(2);
		ShareOptionContractVO bought = DceGameApplication.callContracts.get(4);
		assertSame(sold, legs[0]);
		assertSame(bought, legs[1]);

		EditText hands = (EditText) order.findViewById(R.id.strategy_edt);
		// Hands start at 1: plus makes 2, two minuses stop at 1 rather than 0, and the last plus
		// sets 2 hands for the order.
		tap(R.id.strategy_btn_plus);
		assertEquals("2", hands.getText().toString());
		tap(R.id.strategy_btn_sub);
		tap(R.id.strategy_btn_sub);
		assertEquals("1", hands.getText().toString());
		tap(R.id.strategy_btn_plus);

		tap(R.id.preview_chart_btn);
		Dialog preview = GameTestSupport.latestDialog();
		assertTrue(preview.isShowing());
		View chart = ((ViewGroup) preview.findViewById(R.id.equityLayout)).getChildAt(0);
		assertTrue(chart instanceof StrategyView);
		// Drawing on a 480×800 bitmap runs the chart's drawing code; the test only needs it not to
		// throw.
		chart.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		preview.findViewById(R.id.char_return).performClick();
		assertTrue(!preview.isShowing());

		// Expected capital chains PriceCalculator: calcEquity from 100000 with the sold leg's
		// premium and deposit, then calcRemainingEquity with the bought leg's premium, both for 2
		// hands.
		float capital = PriceCalculator.calcRemainingEquity(PriceCalculator.calcEquity(100000, sold.getRoyaltyPirce(),
				sold.getCashDeposit(), 2), bought.getRoyaltyPirce(), 2);
		account().setUsedMargin(500); // margin of positions already held
		order.findViewById(R.id.strategy_order_btn).performClick();
		String id = "20" + sold.getContractName() + bought.getContractName();
		// Each written row is name, 3 (the contract type the booked position later shows), 2 for a
		// sale or 1 for a buy, strike, premium, hands, step, assembly id and strategy name, with
		// the sold leg first.
		String end = ",2," + DceGameApplication.stepIndex + "," + id + ",熊市看涨价差;";
		assertEquals(sold.getContractName() + ",3,2," + sold.getContractPrice() + "," + sold.getRoyaltyPirce() + end
				+ bought.getContractName() + ",3,1," + bought.getContractPrice() + "," + bought.getRoyaltyPirce() + end,
				rows());
		assertEquals(capital, account().getAvailableCapital(), 0.01f);
		// Only the sold leg adds margin, 20 × its cashDeposit for 2 hands, on top of the 500
		// already held.
		assertEquals(500 + 20 * sold.getCashDeposit(), account().getUsedMargin(), 0.01f);
		assertEquals("下单熊市看涨价差2手", GameTestSupport.lastAction());
		ShareOptionDealTest.assertPositionsOpenedWith(group, HolePositionActivity.selectedContract);
		assertEquals(id, HolePositionActivity.selectedContract.getAssemblyName());
		assertEquals(3, HolePositionActivity.selectedContract.getContractType());
	}

	@Test
	public void backFromTheClockTheOrderScreenListsTheLatestContractsWithNoLegTicked() {
		menu();
		GroupStrategyOrderActivity order = order(R.id.group_niushi_btn, 0);
		tick(order, 1, 0);
		tick(order, 3, 1);
		PriceTrendActivity game = (PriceTrendActivity) tab(group, R.id.activity_group_radioButton0);
		PriceTrendGameTest.assertTimerRestarted(game);
		// The next step's price is set to 3420 before the hand-driven tick, so the contracts are
		// rebuilt around it.
		DceGameApplication.priceSeries.get(DceGameApplication.stepIndex + 1).setLastPrice(3420);
		PriceTrendGameTest.tick(game);
		// The same order screen instance comes back, but its legs are cleared and its rows follow
		// the new contracts.
		assertSame(order, tab(group, R.id.activity_group_radioButton2));
		assertNull(GroupStrategyOrderActivity.selectedContracts[0]);
		assertNull(GroupStrategyOrderActivity.selectedContracts[1]);
		// at 3420 the ladder gains the strike 3600
		assertEquals("11111110", boxes(order, 0));
		assertEquals(String.valueOf(DceGameApplication.callContracts.get(1).getRoyaltyPirce()),
				((TextView) list(order).getChildAt(1).findViewById(R.id.s_price_txt)).getText().toString());
	}

	@Test
	public void refusedStrategyOrdersWriteNothing() {
		menu();
		GroupStrategyOrderActivity order = order(R.id.group_niushi_btn, 0);
		// Counted before any refused click, so the last assert proves that no action was recorded.
		int actionsBefore = GameTestSupport.actions().size();
		tap(R.id.preview_chart_btn);
		assertEquals("请先选择策略", ShadowToast.getTextOfLatestToast());
		tick(order, 1, 0);
		tick(order, 3, 1);
		EditText hands = (EditText) order.findViewById(R.id.strategy_edt);
		for (String refused : new String[] { "0", "" }) {
			// Reset before each refusal, so each assert sees only its own toast.
			ShadowToast.reset();
			hands.setText(refused);
			assertSame(order, tap(R.id.strategy_order_btn));
			assertEquals("请输入下单手数", ShadowToast.getTextOfLatestToast());
		}
		// 999999 hands cost more than the 100000 capital, so the order is refused and rows,
		// capital, margin and actions all stay as they were.
		hands.setText("999999");
		assertSame(order, tap(R.id.strategy_order_btn));
		assertEquals("可用资金不足不能下单！", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows());
		assertEquals(100000, account().getAvailableCapital(), 0);
		assertEquals(0, account().getUsedMargin(), 0);
		assertEquals(actionsBefore, GameTestSupport.actions().size());
	}

	@Test
	public void previewOfABullPutSpreadTakesBothPremiumsIntoTheLegs() {
		menu();
		GroupStrategyOrderActivity order = order(R.id.group_niushi_btn, 1);
		tick(order, 2, 0);
		tick(order, 4, 1);
		ShareOptionContractVO bought = DceGameApplication.putContracts.get(2);
		ShareOptionContractVO sold = DceGameApplication.putContracts.get(4);
		tap(R.id.preview_chart_btn);
		View chart = ((ViewGroup) GameTestSupport.latestDialog().findViewById(R.id.equityLayout)).getChildAt(0);
		// a bought put loses its premium from the strike up, a sold put keeps its premium there
		assertArrayEquals(new float[] { bought.getContractPrice(), -bought.getRoyaltyPirce() },
				(float[]) ((List) ReflectionHelpers.getField(chart, "firstLegPoints")).get(2), 0.01f);
		assertArrayEquals(new float[] { sold.getContractPrice(), sold.getRoyaltyPirce() },
				(float[]) ((List) ReflectionHelpers.getField(chart, "secondLegPoints")).get(2), 0.01f);
	}

	@Test
	public void anEmptyContractListOpensTheSpreadOrderScreensWithNoRows() {
		menu();
		DceGameApplication.callContracts.clear();
		DceGameApplication.putContracts.clear();
		// Only the four spread flags are tried with both contract lists empty.
		for (int flag = 0; flag < 4; flag++) {
			assertEquals(0, list(order(STRATEGIES[flag / 2], flag % 2)).getAdapter().getCount());
			tap(R.id.back_btn);
			tap(R.id.back_btn);
		}
	}
}
