/*
 * Trading screen that shows funds, the underlying futures price and the call and put contract
 * tables, and opens futures or option positions. Table rows and the futures button pass a contract
 * to the handler as a Message. The ensure button checks hands, works out the cost with
 * PriceCalculator, updates the latest assemblyList entry, inserts a holdposition row, logs the
 * action on the current priceSeries step and moves to HolePositionActivity. onCreate never sets
 * contract, orderDialog or the dialog views, so they must be assigned before updateAmount or the
 * order buttons run.
 */
package com.neusoft.dcegame.activities.optiondealing;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.adapter.ShareOptionTableAdapter;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.fixheadtable.TableFixHeaders;
import com.neusoft.dcegame.views.group.BaseActivityGroup;

/**
 * 
 * 合约买卖页
 * 
 */
public class ShareOptionDealActivity extends BaseActivity implements View.OnClickListener {

	private Resources resources;

	// 小标头
	private TextView titleView;

	// 期货主力合约
	private TextView futuresPriceView;

	private LinearLayout futuresOpenLayout;

	/**
	 * refreshFunds colours each value together with its title through setPriceColor, then writes
	 * the formatted amount.
	 */
	TextView equityView;
	TextView fundView;

	TextView equityTitleView;
	TextView fundTitleView;

	// 看涨合约
	private TableFixHeaders callTable;
	// 看跌合约
	private TableFixHeaders putTable;

	/**
	 * Rebuilt on every onResume so the tables show the current callContracts and putContracts
	 * lists.
	 */
	ShareOptionTableAdapter callAdapter;
	ShareOptionTableAdapter putAdapter;

	// 弹出层
	Dialog orderDialog;
	// 金额
	TextView amountView;
	// 金额类型（权利金/保证金）
	TextView amountLabel;
	// 买入按钮
	Button buyButton;
	// 卖出按钮
	Button saleButton;

	// 手数
	EditText handsInput;
	// 增加手数
	Button addButton;
	// 减少手数
	Button reduceButton;

	// 确定委托
	Button ensureButton;

	// 合约名称和价格
	TextView contractNameView;

	/**
	 * Column headers and widths shared by both tables; the two arrays pair by index.
	 */
	private String[] tabTitles = new String[] { "合约", "价格" };
	private int[] columnWidths = new int[] { 90, 90 };

	// 买入或卖出
	int buyOrSaleType = 1;

	// 事件处理
	Handler handler = new ShareOptionDealHandler(this);

	/**
	 * Only the screen views that are always present are bound here; cancelButton, pauseButton and
	 * helpButton are inherited fields and are wired through BaseActivity helpers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.shareoptiondeal);
		resources = getResources();

		equityView = (TextView) findViewById(R.id.equity);
		fundView = (TextView) findViewById(R.id.fund);
		equityTitleView = (TextView) findViewById(R.id.equityTit);
		fundTitleView = (TextView) findViewById(R.id.fundTit);

		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setText("合约买卖");
		futuresPriceView = (TextView) findViewById(R.id.dealfutherPrice);
		futuresOpenLayout = (LinearLayout) findViewById(R.id.futherOpenBt);
		futuresOpenLayout.setOnClickListener(this);

		callTable = (TableFixHeaders) findViewById(R.id.tableCall);
		putTable = (TableFixHeaders) findViewById(R.id.tablePut);

		cancelButton = (Button) findViewById(R.id.cancel_game);
		pauseButton = (Button) findViewById(R.id.pause);
		bindCancelButton(this);
		bindPauseButton(this);

		helpButton = (Button) findViewById(R.id.help_game);
		bindHelpButton(this);

	}

	/**
	 * Resets the order side to buy and refreshes funds before rebuilding the tables, so every
	 * return to the screen starts from the latest account state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		buyOrSaleType = 1;
		refreshFunds();
		
		// Once hasLoaded is set, both tables are hidden; they still get fresh adapters below but
		// stay GONE.
		if (DceGameApplication.hasLoaded) {
			callTable.setVisibility(View.GONE);
			putTable.setVisibility(View.GONE);
		}

		callAdapter = new ShareOptionTableAdapter(this, tabTitles,
				DceGameApplication.callContracts, columnWidths, handler);
		callTable.setAdapter(callAdapter);
		putAdapter = new ShareOptionTableAdapter(this, tabTitles,
				DceGameApplication.putContracts, columnWidths, handler);
		putTable.setAdapter(putAdapter);
		
		// The cast truncates underlyingPrice toward zero, so 2875.6 is shown as "2875".
		futuresPriceView.setText(String.valueOf((int) DceGameApplication.underlyingPrice));
	}
	
	// 刷新资金
		private void refreshFunds(){
			// Every value comes from the last assemblyList entry, the current account snapshot, so
			// the list must hold at least one entry or get(size() - 1) throws.
			setPriceColor(DceGameApplication.assemblyList.get(
					DceGameApplication.assemblyList.size() - 1).getAvailableCapital(),fundView,fundTitleView);
			setPriceColor(DceGameApplication.assemblyList.get(
					DceGameApplication.assemblyList.size() - 1).getEquity(),equityView,equityTitleView);
			
			fundView
					.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList
							.get(DceGameApplication.assemblyList.size() - 1)
							.getAvailableCapital()));
			equityView
					.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList
							.get(DceGameApplication.assemblyList.size() - 1)
							.getEquity()));
		}

	/**
	 * 修改选项卡样式样式
	 * 
	 * @param selected
	 *            选中的卡1：买入，2：卖出
	 */
	private void updateTabStyle(int selected) {
		// Any value other than 1 counts as sell, so both 2 and 0 highlight the sale button.
		if (selected == 1) {
			// 买入样式
			buyButton
					.setBackgroundColor(resources
							.getColor(R.color.futher_red_color));
			buyButton.setTextColor(resources.getColor(R.color.white));

			saleButton.setBackgroundColor(resources
					.getColor(R.color.white));
			saleButton.setTextColor(resources.getColor(R.color.black));
		} else {
			// 卖出样式
			saleButton.setBackgroundColor(resources
					.getColor(R.color.futher_red_color));
			saleButton.setTextColor(resources.getColor(R.color.white));

			buyButton
					.setBackgroundColor(resources.getColor(R.color.white));
			buyButton.setTextColor(resources.getColor(R.color.black));
		}
	}

	// 开仓成功
	private void openHolePosition() {
		Toast.makeText(ShareOptionDealActivity.this, "开仓成功！", Toast.LENGTH_LONG)
				.show();
		Intent intent = new Intent();
		// dataLoaded takes isContractNotHeld's answer for this contract and side before
		// setBuyOrSaleType changes the contract; the contract then reaches HolePositionActivity
		// through a static field, and the intent carries only type "3".
		HolePositionActivity.dataLoaded = isContractNotHeld(contract,String.valueOf(buyOrSaleType));
		contract.setBuyOrSaleType(buyOrSaleType);
		HolePositionActivity.selectedContract = contract;
		intent.putExtra("type","3");
		intent.setClass(this, HolePositionActivity.class);
		startActivity(intent);
	}

	/**
	 * Sets the order side back to buy without touching the tab colours; highlightBuyTab does the
	 * styling separately.
	 */
	static void resetToBuy(ShareOptionDealActivity activity) {
		activity.buyOrSaleType = 1;
	}

	/**
	 * The contract the order dialog works on; updateAmount, openHolePosition and the ensure branch
	 * all dereference it.
	 */
	ShareOptionContractVO contract;

	/**
	 * Only a buy of contract type 2 shows the premium; every other case, including any sell and
	 * type 1 futures, shows the margin. Each amount is 10 times hands times the per-unit figure,
	 * so 3 hands at a premium of 12.5 gives 375.
	 */
	final void updateAmount() {
		// 如果是买权，显示权利金
		if (buyOrSaleType == 1
				&& 2 == contract.getContractType()) {
			amountLabel.setText("权利金");
			// The premium is recomputed only when unitPriceView and handsInput both hold text;
			// otherwise the previous amount stays.
			if (unitPriceView.getText().toString().length() > 0
					&& handsInput.getText().toString().length() > 0) {
				amountView.setText(PriceCalculator
						.formatPrice(10
								* (Long.valueOf(
										handsInput.getText().toString())
										.longValue() * contract.getRoyaltyPirce())));
			}
		} else {
			amountLabel.setText("保证金");
			if (amountView.getText().toString().length() > 0
					&& handsInput.getText().toString().length() > 0) {
				amountView.setText(PriceCalculator.formatPrice(10
						* (Long.valueOf(
								handsInput.getText().toString())
								.longValue() * contract.getCashDeposit())));
			}
		}
	}

	TextView unitPriceView;

	/**
	 * Static wrapper that applies the buy tab colours only; buyOrSaleType is not changed.
	 */
	static void highlightBuyTab(ShareOptionDealActivity activity) {
		activity.updateTabStyle(1);
	}

	// 返回键弹出取消对话框
	@Override
	public void onBackPressed() {
		// Back does not leave the screen directly; it goes through the cancel dialog instead.
		showCancelDialog(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		// An empty field becomes 1; otherwise hands grows by one, except that a value of exactly
		// 999999999 is left as it is.
		case R.id.add:
			if ("".equals(handsInput.getText().toString().trim())) {
				handsInput.setText("1");
			} else {
				long handsCount = Long.valueOf(handsInput.getText().toString());
				if (handsCount != 999999999) {
					handsInput.setText((handsCount + 1) + "");
				}
			}
			break;
		// This button never takes hands below 1: 2 becomes 1, while 1 and an empty field are left
		// unchanged.
		case R.id.reduce:
			if (!"".equals(handsInput.getText().toString().trim())) {
				long handsCount = Long.valueOf(handsInput.getText().toString());
				if (handsCount >= 2) {
					handsInput.setText((handsCount - 1) + "");
				}
			}
			break;
			
		// Builds a type 1 contract from underlyingPrice, with margin from PriceCalculator.marginOf. It
		// is posted to the handler as what 2.
		case R.id.futherOpenBt:
			ShareOptionContractVO shareOptionContract = new ShareOptionContractVO();
			shareOptionContract.setContractName("豆粕");
			shareOptionContract.setContractPrice(DceGameApplication.underlyingPrice);
			shareOptionContract.setCashDeposit(PriceCalculator.marginOf(DceGameApplication.underlyingPrice));
			shareOptionContract.setContractType(1);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = shareOptionContract;
			handler.sendMessage(msg);
			break;
		// Switching side restyles the tabs and recomputes the amount, since a type 2 buy shows
		// premium and a sell shows margin.
		case R.id.buyPosition:
			buyOrSaleType = 1;
			updateTabStyle(buyOrSaleType);
			updateAmount();
			break;
		case R.id.salePosition:
			buyOrSaleType = 2;
			updateTabStyle(buyOrSaleType);
			updateAmount();
			break;
		// Blank input or 0 hands is rejected before any funds check, and nothing in the account
		// changes.
		case R.id.ensure:
			if ("".equals(handsInput.getText().toString().trim())
					|| Long.valueOf(handsInput.getText().toString().trim())
							.longValue() == 0) {
				Toast.makeText(ShareOptionDealActivity.this, "请输入手数！",
						Toast.LENGTH_LONG).show();
			} else {
				// 期货
				if (1 == contract.getContractType()) {
					// For futures, calcBalanceAfterCost gets the underlying price, the available
					// capital and the hands; a negative result means the order does not fit, and
					// only a toast is shown.
					float availableFunds = PriceCalculator
							.calcBalanceAfterCost(DceGameApplication.underlyingPrice,
									DceGameApplication.assemblyList.get(
											DceGameApplication.assemblyList.size() - 1)
											.getAvailableCapital(),
									Long.valueOf(
											handsInput.getText().toString())
											.longValue());
					if (availableFunds < 0) {
						Toast.makeText(ShareOptionDealActivity.this, "可用资金不足！",
								Toast.LENGTH_LONG).show();
					} else {
						orderDialog.dismiss();
						// Used margin grows by hands times the per-unit deposit times 10: 2 hands
						// at a deposit of 300, with 1000 already used, gives 7000.
						float usedMarginQuota = Long.valueOf(handsInput.getText()
								.toString()) * contract.getCashDeposit() * 10
								+ DceGameApplication.assemblyList.get(DceGameApplication.assemblyList
										.size() - 1).getUsedMargin();
						// 插入交易记录
						DceGameApplication.assemblyList
								.get(DceGameApplication.assemblyList.size() - 1)
								.setAvailableCapital(
										availableFunds);
						DceGameApplication.assemblyList
								.get(DceGameApplication.assemblyList.size() - 1)
								.setUsedMargin(
										usedMarginQuota);
						// Futures rows store the underlying price as openPrice and carry no
						// strikePrice, unlike the option rows below.
						ContentValues cv = new ContentValues();
						// gameCode is read from the parent activity group, so this screen must run
						// inside a BaseActivityGroup or the cast throws ClassCastException.
						cv.put("gameCode",
								((BaseActivityGroup) getParent()).appTag);
						cv.put("contractName", contract.getContractName());
						cv.put("hands", handsInput.getText().toString());
						cv.put("openPrice", DceGameApplication.underlyingPrice);
						cv.put("contractType", contract.getContractType());
						cv.put("type", buyOrSaleType);
						cv.put("nIndex", DceGameApplication.stepIndex);
						cv.put("callOrPutType",
								contract.getCallOrPutType());
						// An insert failure is only printed; capital and margin were already
						// updated above, and the action is still logged and the screen still moves
						// on.
						try {
							DceGameApplication.dbManager.insert("holdposition", "null", cv);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						// The action text goes onto the priceSeries step at stepIndex, so 2 hands
						// bought add the contract name followed by ",2手" after "买开仓".
						if (buyOrSaleType == 1) {
							DceGameApplication.priceSeries.get(
									DceGameApplication.stepIndex)
									.getActions()
									.add("买开仓"
											+ contract.getContractName()
											+ ","
											+ handsInput.getText().toString()
											+ "手");
						} else {
							DceGameApplication.priceSeries.get(
									DceGameApplication.stepIndex)
									.getActions()
									.add("卖开仓"
											+ contract
													.getContractName()
											+ ","
											+ handsInput.getText().toString()
											+ "手");
						}
						openHolePosition();
					}
					// 期权
				} else {
					// 买入
					if (buyOrSaleType == 1) {
						// Buying an option costs only the premium, so calcRemainingEquity takes
						// capital, premium and hands, and used margin is left unchanged.
						float remainingEquity = PriceCalculator
								.calcRemainingEquity(
										DceGameApplication.assemblyList
												.get(DceGameApplication.assemblyList
														.size() - 1)
												.getAvailableCapital(),
										contract.getRoyaltyPirce(),
										Integer.valueOf(
												handsInput.getText()
														.toString())
												.intValue());
						if (remainingEquity < 0) {
							Toast.makeText(ShareOptionDealActivity.this,
									"可用资金不足！", Toast.LENGTH_LONG).show();
						} else {
							orderDialog.dismiss();
							// 插入交易记录
							DceGameApplication.assemblyList
									.get(DceGameApplication.assemblyList.size() - 1)
									.setAvailableCapital(
											remainingEquity);
							ContentValues cv = new ContentValues();
							cv.put("gameCode",
									((BaseActivityGroup) getParent()).appTag);
							cv.put("contractName", contract.getContractName());
							// For options, strikePrice holds the contract price and openPrice
							// holds the premium paid.
							cv.put("strikePrice", contract.getContractPrice());
							cv.put("hands", handsInput.getText().toString());
							cv.put("openPrice", contract.getRoyaltyPirce());
							cv.put("contractType", contract.getContractType());
							cv.put("type", buyOrSaleType);
							cv.put("nIndex", DceGameApplication.stepIndex);
							cv.put("callOrPutType",
									contract.getCallOrPutType());
							try {
								DceGameApplication.dbManager.insert("holdposition", "null", cv);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							DceGameApplication.priceSeries.get(
									DceGameApplication.stepIndex)
									.getActions()
									.add("买开仓"
											+ contract.getContractName()
											+ ","
											+ handsInput.getText().toString()
											+ "手");
							openHolePosition();
						}
						// 卖出
					} else {
						contract.getCallOrPutType();
						// Selling an option checks calcEquity with capital, premium, deposit and
						// hands; on success both available capital and used margin change, as they
						// do for futures.
						float equity = PriceCalculator.calcEquity(
								DceGameApplication.assemblyList.get(DceGameApplication.assemblyList
										.size() - 1).getAvailableCapital(),
								contract.getRoyaltyPirce(),
								contract.getCashDeposit(),
								Long.valueOf(handsInput.getText().toString())
										.longValue());
						if (equity < 0) {
							Toast.makeText(ShareOptionDealActivity.this,
									"可用资金不足！", Toast.LENGTH_LONG).show();
						} else {
							orderDialog.dismiss();
							float usedMarginQuota = Long.valueOf(
									handsInput.getText().toString())
									.longValue()
									* contract.getCashDeposit()
									* 10
									+ DceGameApplication.assemblyList.get(DceGameApplication.assemblyList
											.size() - 1).getUsedMargin();
							// 插入交易记录
							DceGameApplication.assemblyList
									.get(DceGameApplication.assemblyList.size() - 1)
									.setAvailableCapital(equity);
							DceGameApplication.assemblyList
									.get(DceGameApplication.assemblyList.size() - 1)
									.setUsedMargin(
											usedMarginQuota);
							ContentValues cv = new ContentValues();
							cv.put("gameCode",
									((BaseActivityGroup) getParent()).appTag);
							cv.put("contractName", contract.getContractName());
							cv.put("strikePrice", contract.getContractPrice());
							cv.put("hands", handsInput.getText().toString());
							cv.put("contractType", contract.getContractType());
							cv.put("openPrice", contract.getRoyaltyPirce());
							cv.put("type", buyOrSaleType);
							cv.put("nIndex", DceGameApplication.stepIndex);
							cv.put("callOrPutType",
									contract.getCallOrPutType());
							try {
								DceGameApplication.dbManager.insert("holdposition", "null", cv);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							DceGameApplication.priceSeries.get(
									DceGameApplication.stepIndex)
									.getActions()
									.add("卖开仓"
											+ contract.getContractName()
											+ ","
											+ handsInput.getText().toString()
											+ "手");
							openHolePosition();
						}
					}
				}
				// Runs after every ensure with a nonzero hands value, whether the order went
				// through or was refused for funds, so the header matches the account.
				refreshFunds();
			}
			break;
		}

	}

}
