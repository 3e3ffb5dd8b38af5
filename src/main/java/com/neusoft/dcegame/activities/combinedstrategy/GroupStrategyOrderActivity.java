/*
 * Lets the player choose two option legs for a combined strategy, set a number of hands, preview
 * the payoff chart and place the order. onCreate binds the views, opens the database and reads the
 * strategy flag and name from the launching Intent. Each onResume refreshes capital and equity
 * from the last entry of DceGameApplication.assemblyList, then calls showContracts, which clears
 * the static selectedContracts and builds the adapter chosen by flag. onClick handles the plus and
 * minus buttons, the preview dialog and the order. An order checks capital leg by leg, writes
 * capital and margin back, stores one holdposition row per leg, logs an action at the current step
 * and opens HolePositionActivity.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.adapter.ContractStrategyAdapter;
import com.neusoft.dcegame.adapter.ContractStrategyListAdapter;
import com.neusoft.dcegame.adapter.StrategyAdapter;
import com.neusoft.dcegame.adapter.StraddleAdapter;
import com.neusoft.dcegame.adapter.StrangleAdapter;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.strategy.StrategyView;

import java.util.ArrayList;
import java.util.List;

public class GroupStrategyOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private TextView equityTitle;
	private TextView fundTitle;
	private TextView equityText;
	private TextView fundText;
	private ListView contractTable;
	private EditText quantityEdit;
	private Button plusButton;
	private Button subButton;
	private Button previewButton;
	private Button backButton;
	private Button orderButton;
	private BaseAdapter adapter;
	private TextView sellTitleText;
	/**
	 * Largest royalty price among the contracts shown, set by showContracts and passed to
	 * StrategyView for the chart; stays 0 when the list is empty or no price reaches 0.
	 */
	private float maxRoyalty;
	/**
	 * Static and fixed at two slots, so other classes read the same legs. Index 0 is the leg
	 * passed on to HolePositionActivity. onResume clears both slots.
	 */
	public static ShareOptionContractVO[] selectedContracts = new ShareOptionContractVO[2];
	/**
	 * Strategy code taken from the Intent extra "flag". showContracts parses it as an int to pick
	 * the adapter, it prefixes the assembly id, and it is passed to StrategyView.
	 */
	private String flag;
	/**
	 * Stored as assemblyName in each holdposition row and used in the action text logged for the
	 * order.
	 */
	private String strategyName;
	private DbManager database;

	@Override
	public void onBackPressed() {
		goBackToSource();
	}

	@Override
	public void onClick(View v) {
		// Defaults to 1 when the field is empty. The plus and minus branches adjust this value;
		// the order and preview branches leave it as parsed, and the tail of the method writes it
		// back either way.
		String quantityStr = quantityEdit.getText().toString();
		long quantity = 1;
		if (!TextUtils.isEmpty(quantityStr))
			quantity = Long.parseLong(quantityStr);
		switch (v.getId()) {
		case R.id.strategy_btn_plus:
			quantity++;
			break;
		case R.id.strategy_btn_sub:
			// Minus stops at 1: a value of 3 becomes 2, and 1 stays 1.
			if (quantity > 1)
				quantity--;
			break;
		case R.id.strategy_order_btn:
			// This raw text is validated here, parsed for each leg's charge, and stored as the
			// hands value of every row.
			String handsText = this.quantityEdit.getText().toString();
			if (GroupStrategyOrderActivity.selectedContracts[0] == null
					|| GroupStrategyOrderActivity.selectedContracts[1] == null) {
				Toast.makeText(GroupStrategyOrderActivity.this, "请先选择策略", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(handsText)
					|| Long.parseLong(handsText) <= 0) {
				Toast.makeText(GroupStrategyOrderActivity.this, "请输入下单手数", Toast.LENGTH_SHORT).show();
				break;
			}
			if (GroupStrategyOrderActivity.selectedContracts.length < 2) {
				Toast.makeText(GroupStrategyOrderActivity.this, "请选择两条腿", Toast.LENGTH_SHORT).show();
				break;
			}
			ShareOptionContractVO[] contracts = GroupStrategyOrderActivity.selectedContracts;
			// The last entry of assemblyList is read as the current account; both values are only
			// local copies until the loop has passed.
			float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList
					.size() - 1).getAvailableCapital();
			float usedMargin = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList
					.size() - 1).getUsedMargin();
			boolean success = true;
			// Legs are charged in array order against a running availableCapital. Buy legs (type
			// 1) go through calcRemainingEquity; every other leg goes through calcEquity with its
			// deposit and also adds margin. The loop stops at the first leg that takes capital
			// below 0.
			for (int i = 0, len = contracts.length; i < len; i++) {
				ShareOptionContractVO contract = contracts[i];
				if (contract.getBuyOrSaleType() == 1) {
					availableCapital = PriceCalculator.calcRemainingEquity(availableCapital,
							contract.getRoyaltyPirce(), Long.valueOf(handsText));
					if (availableCapital < 0) {
						success = false;
						break;
					}
				} else {
					contract.getCallOrPutType();
					availableCapital = PriceCalculator
							.calcEquity(availableCapital,
									contract.getRoyaltyPirce(), contract
											.getCashDeposit(), Long.valueOf(handsText));
					if (availableCapital < 0) {
						success = false;
						break;
					}
					// Margin grows by deposit × 10 × hands; for example, a deposit of 500 at 2
					// hands adds 10000.
					usedMargin = usedMargin + contract.getCashDeposit()
							* 10.0f
							* Long.valueOf(handsText);
				}
			}
			// Capital and margin are written back only when every leg fits. setUsedMargin receives
			// the margin already used plus this order's sell-leg margin.
			if (success) {
				DceGameApplication.assemblyList.get(
						DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
				DceGameApplication.assemblyList.get(
						DceGameApplication.assemblyList.size() - 1).setUsedMargin(usedMargin);
			} else {
				Toast.makeText(GroupStrategyOrderActivity.this, "可用资金不足不能下单！",
						Toast.LENGTH_LONG).show();
				break;
			}
			//保存到持仓部位
			List<ContentValues> volumeList = new ArrayList<ContentValues>();
			// Every row shares hands, contractType "3", the current stepIndex and assemblyName.
			// assemblyId is flag followed by both contract names, so flag "30" with legs named A
			// and B gives "30AB".
			for (int i = 0; i < GroupStrategyOrderActivity.selectedContracts.length; i++) {
				ContentValues values = new ContentValues();
				values.put("contractName",
						selectedContracts[i].getContractName());
				values.put("strikePrice",
						selectedContracts[i].getContractPrice());
				values.put("hands", handsText);
				values.put("openPrice",
						selectedContracts[i].getRoyaltyPirce());
				values.put("contractType",
						"3");
				values.put("nIndex", DceGameApplication.stepIndex);
				values.put("type", String
						.valueOf(selectedContracts[i].getBuyOrSaleType()));
				values.put("callOrPutType",
						selectedContracts[i].getCallOrPutType());// 认购认沽
				values.put("assemblyId", flag + selectedContracts[0].getContractName() + selectedContracts[1].getContractName());
				values.put("assemblyName", strategyName);
				volumeList.add(values);
			}
			try {
				// Exceptions from the insert are printed and not rethrown, so logging and
				// navigation below still run.
				database.insertAll("holdposition", "null", volumeList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adds the order text to the actions of the price-series entry for the current
			// stepIndex.
			DceGameApplication.priceSeries.get(
					DceGameApplication.stepIndex)
					.getActions().add("下单" + strategyName + handsText + "手");
			Intent intent = new Intent();
			// The position screen gets a new entry with the same assembly id and type 3 as the
			// stored rows, so it can match them; the listed leg itself stays unchanged.
			ShareOptionContractVO assembly = new ShareOptionContractVO();
			assembly.setAssemblyName(flag + selectedContracts[0].getContractName() + selectedContracts[1].getContractName());
			assembly.setContractType(3);
			HolePositionActivity.selectedContract = assembly;
			HolePositionActivity.dataLoaded = isAssemblyNotHeld(assembly);
			// "3" matches the contractType written to the rows and set on the assembly entry
			// above.
			intent.putExtra("type",
					"3");
			intent.setClass(GroupStrategyOrderActivity.this,
					HolePositionActivity.class);
			startActivity(intent);
			break;
		case R.id.preview_chart_btn:
			if (GroupStrategyOrderActivity.selectedContracts[0] == null
					|| GroupStrategyOrderActivity.selectedContracts[1] == null) {
				Toast.makeText(GroupStrategyOrderActivity.this, "请先选择策略", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog uses a panel theme with no title bar and shows StrategyView, drawn from
			// both legs, maxRoyalty and flag.
			final Dialog dialog = new Dialog(GroupStrategyOrderActivity.this,
					android.R.style.Theme_Panel);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.preview_char);
			Button dialogButton = (Button) dialog.findViewById(R.id.char_return);
			// The return button closes only the dialog; this activity and its selected legs stay
			// as they are.
			DialogDismissListener returnButtonClickListener = new DialogDismissListener(
					GroupStrategyOrderActivity.this, dialog);
			dialogButton
					.setOnClickListener(returnButtonClickListener);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.equityLayout);
			StrategyView strategyView = new StrategyView(
					GroupStrategyOrderActivity.this,
					GroupStrategyOrderActivity.selectedContracts,
					maxRoyalty, flag);

			layout.addView(strategyView);
			strategyView.invalidate();
			// dimAmount takes effect only together with FLAG_DIM_BEHIND, added below; 0.5 darkens
			// the screen behind halfway.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.5f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.show();
			break;
		}

		// Runs after every branch, including the early breaks on failed checks. An empty field
		// therefore becomes "1", and the cursor moves to the end so further typing appends.
		this.quantityEdit.setText(String.valueOf(quantity));
		Editable textEditable = this.quantityEdit.getText();
		if (textEditable instanceof Spannable) {
			Selection.setSelection((Spannable) textEditable, textEditable.length());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.zhcl_contract);

		equityTitle = (TextView) findViewById(R.id.equityTit);
		fundTitle = (TextView) findViewById(R.id.fundTit);
		equityText = (TextView) findViewById(R.id.equity);
		fundText = (TextView) findViewById(R.id.fund);
		previewButton = (Button) findViewById(R.id.preview_chart_btn);
		previewButton.setOnClickListener(this);
		sellTitleText = (TextView) findViewById(R.id.s_title_sell_txt);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new OrderBackClickListener(this));

		// cancelButton and pauseButton are not declared in this class; they are assigned here
		// before bindCancelButton and bindPauseButton run.
		cancelButton = (Button) findViewById(R.id.cancel_game);
		pauseButton = (Button) findViewById(R.id.pause);

		equityText = (TextView) findViewById(R.id.equity);
		fundText = (TextView) findViewById(R.id.fund);
		// These first texts are raw String.valueOf output; onResume replaces them with formatPrice
		// values and colours.
		equityText
				.setText(String.valueOf(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
		fundText.setText(String.valueOf(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1)
				.getAvailableCapital()));

		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(getResources().getString(R.string.group_title));

		contractTable = (ListView) findViewById(R.id.s_contract_table);
		quantityEdit = (EditText) findViewById(R.id.strategy_edt);
		plusButton = (Button) findViewById(R.id.strategy_btn_plus);
		plusButton.setOnClickListener(this);
		subButton = (Button) findViewById(R.id.strategy_btn_sub);
		subButton.setOnClickListener(this);
		orderButton = (Button) findViewById(R.id.strategy_order_btn);
		orderButton.setOnClickListener(this);

		bindCancelButton(this);
		bindPauseButton(this);
		// Opened here so that the order branch of onClick can insert into holdposition.
		database = DbManager.getInstance(this);
		database.open();

		Intent intent = getIntent();
		// OrderStartListener supplies both extras: flag as strategyFlag plus selectedStrategy, and
		// strategyName from optionNames.
		flag = intent.getStringExtra("flag");
		strategyName = intent.getStringExtra("strategyName");
	}

	/**
	 * Every tick refills the contract lists, so each time the screen shows, the legs are cleared
	 * and the adapter is made anew on the current contracts.
	 */
	private void showContracts() {
		selectedContracts[0] = null;
		selectedContracts[1] = null;
		// Integer.parseInt throws if flag is null or not numeric. A code without a case leaves
		// adapter as it was (null on the first show) and maxRoyalty unchanged.
		switch (Integer.parseInt(flag)) {
		// Codes 10 and 11 share StrategyAdapter over calls or puts; 20 uses
		// ContractStrategyAdapter on calls and 21 uses ContractStrategyListAdapter on puts.
		case 10: {
			adapter = new StrategyAdapter(this, DceGameApplication.callContracts);
			maxRoyalty = findMaxRoyalty(DceGameApplication.callContracts);
			break;
		}
		case 11: {
			adapter = new StrategyAdapter(this, DceGameApplication.putContracts);
			maxRoyalty = findMaxRoyalty(DceGameApplication.putContracts); // 卖
			break;
		}
		case 20: {
			adapter = new ContractStrategyAdapter(this,
					DceGameApplication.callContracts);
			maxRoyalty = findMaxRoyalty(DceGameApplication.callContracts);
			break;
		}
		case 21: {
			adapter = new ContractStrategyListAdapter(this,
					DceGameApplication.putContracts);
			maxRoyalty = findMaxRoyalty(DceGameApplication.putContracts);
			break;
		}
		case 30: {
			// For 30 and 31 the column title switches to the buy text, as each pair of rows holds
			// one call and one put.
			sellTitleText.setText(this.getResources().getString(
					R.string.s_title_buy));
			List<ShareOptionContractVO> data = new ArrayList<ShareOptionContractVO>();
			// Rows alternate buy and sell for the same index. callContracts must be at least as long
			// as putContracts.
			for (int i = 0, len = DceGameApplication.putContracts.size(); i < len; i++) {
				data.add(DceGameApplication.callContracts.get(i)); // 买
				data.add(DceGameApplication.putContracts.get(i)); // 卖
			}
			adapter = new StraddleAdapter(this, data);
			maxRoyalty = findMaxRoyalty(data);
			break;
		}

		// Builds the same interleaved call/put list as case 30 but hands it to StrangleAdapter.
		case 31: {
			sellTitleText.setText(this.getResources().getString(
					R.string.s_title_buy));
			List<ShareOptionContractVO> data = new ArrayList<ShareOptionContractVO>();
			for (int i = 0, len = DceGameApplication.putContracts.size(); i < len; i++) {
				data.add(DceGameApplication.callContracts.get(i)); // 买
				data.add(DceGameApplication.putContracts.get(i)); // 卖
			}
			adapter = new StrangleAdapter(this, data);

			maxRoyalty = findMaxRoyalty(data);
			break;
		}
		}
		contractTable.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so capital and equity changed by an order show when the
		// player returns here; each value is passed to setPriceColor with its text and title
		// views.
		setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital(), fundText, fundTitle);
		setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity(), equityText, equityTitle);
		fundText.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1)
				.getAvailableCapital()));
		equityText.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
		// Called last, so the legs chosen on an earlier visit are cleared each time the screen
		// returns.
		showContracts();
	}

	/**
	 * Starts at 0 and keeps any price at least as large, so [1.5, 3.2, 2.0] gives 3.2, and an
	 * empty list gives 0.
	 */
	private static float findMaxRoyalty(List<ShareOptionContractVO> list) {
		float maxRoyalty = 0;
		for (int i = 0, len = list.size(); i < len; i++) {
			float tempRoyalty = list.get(i).getRoyaltyPirce();
			if (tempRoyalty >= maxRoyalty) {
				maxRoyalty = tempRoyalty;
			}
		}
		return maxRoyalty;
	}
}
