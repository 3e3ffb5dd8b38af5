/*
 * Lists the futures, single-option and combination holdings stored in the "holdposition" table and
 * lets the user close or exercise them, keeping the shared capital records in
 * DceGameApplication.assemblyList in step. loadHoldings groups the table rows into the entries of
 * displayHoldings, and showTradeDialog builds the trade dialog for selectedHolding. The dialog's
 * confirm button leads, by tradeMode and contract type, to closeFutures, closeOption,
 * closeAssembly or exerciseContracts. Each of these changes the latest capital record and the
 * table, logs an action on the current price step, then refreshes the capital panel and reloads
 * the list. Exercises also call settleTrade, which recomputes equity, margin and available capital
 * for the current step.
 */
package com.neusoft.dcegame.activities.position;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.adapter.HoldPositionAdapter;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.db.vo.DisplayHoldPositionVO;
import com.neusoft.dcegame.db.vo.HoldPositionVO;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.fixheadtable.DialogFactory;
import com.neusoft.dcegame.views.group.BaseActivityGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓页
 */
public class HolePositionActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView       titleView;
	/**
	 * Capital panel views, a title and a value for equity and for available funds;
	 * refreshCapitalView colours each pair through setPriceColor according to the amount.
	 */
	TextView               equityTitleView;
	TextView               fundTitleView;
	TextView               equityView;
	TextView               fundView;
	/**
	 * A new dialog is made on each showTradeDialog call. The trade methods dismiss it only after
	 * their checks pass, so a refused entry leaves it open for the user to correct.
	 */
	Dialog                 tradeDialog;
	/**
	 * These views live inside tradeDialog and are looked up again on each showTradeDialog call;
	 * they are null until that method has run at least once.
	 */
	Button                 closeTabButton;
	Button                 exerciseTabButton;
	EditText               handsInput;
	Button                 addButton;
	Button                 reduceButton;
	Button                 ensureButton;
	Resources              resources;
	public static boolean  dataLoaded;
	TextView               contractIdView;
	
	// 持仓列表
	List                   holdPositions;
	
	/**
	 * Static, so every instance of this activity shares them; both start at -2, and
	 * selectCurrentHolding writes selectedItemIndex.
	 */
	public static int      pendingIndex =-2;
	public static int      selectedItemIndex =-2;
	/**
	 * showTradeDialog resets this to 1, and the two tab buttons in onClick switch it.
	 */
	int                    tradeMode = 1;				// 操作方式：1平仓，2行权
	boolean                dataChanged;
	/**
	 * Static and read by selectCurrentHolding, whose matching rule depends on this contract's
	 * type.
	 */
	public static ShareOptionContractVO   selectedContract;									// 需要在列表中定位的合约
	HoldPositionAdapter    positionAdapter;
	ListView               shareOptionList;
	LinearLayout           executingLayout;
	
	// 当前所选中的要展示的列表项
	DisplayHoldPositionVO  selectedHolding;
	/**
	 * Only loadHoldings adds to this list and it only appends; reloadHoldings empties it first so
	 * each reload starts from nothing.
	 */
	ArrayList<DisplayHoldPositionVO> displayHoldings=new ArrayList<DisplayHoldPositionVO>();

	/**
	 * Receives message 2, carrying a contract, from the futures open button and message 3 after
	 * each settlement.
	 */
	Handler                handler = new HolePositionHandler(this);
	
	// 设置平仓/行权标签的背景色和字体色
	private void updateTradeTabs(int selectMode) {
		// Mode 1 highlights the close tab and mode 2 the exercise tab. The exercise tab's
		// background goes back to white only while it is clickable, so a tab that showTradeDialog
		// has disabled keeps its disabled colour.
		if (selectMode == 1) {
			closeTabButton.setBackgroundColor(resources.getColor(R.color.futher_red_color));
			closeTabButton.setTextColor(resources.getColor(R.color.white));
			if (exerciseTabButton.isClickable()) {
				exerciseTabButton.setBackgroundColor(resources.getColor(R.color.white));
			}
			exerciseTabButton.setTextColor(resources.getColor(R.color.black));
		} else {
			exerciseTabButton.setBackgroundColor(resources.getColor(R.color.futher_red_color));
			exerciseTabButton.setTextColor(resources.getColor(R.color.white));
			closeTabButton.setBackgroundColor(resources.getColor(R.color.white));
			closeTabButton.setTextColor(resources.getColor(R.color.black));
		}
	}

	// 行权
	private void exerciseHoldings(List exercises) {
		// Exercises every long option row passed in. The cost of each row is chained through
		// calcBalanceAfterCost, starting from the latest available capital; for example rows of 3
		// and 2 hands give hands = 5 and the balance left after both costs. Nothing is written
		// unless that final balance is at least 0.
		float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
		int hands=0;
		
		for (int i = 0; i < exercises.size(); i++) {
			availableCapital = PriceCalculator.calcBalanceAfterCost(((HoldPositionVO) exercises.get(i)).getStrikePrice(),
					availableCapital, ((HoldPositionVO) exercises.get(i)).getHands());
			hands+=((HoldPositionVO) exercises.get(i)).getHands();
		}
		// A negative balance refuses the whole batch: no row is changed and the dialog stays open.
		if (availableCapital < 0) {
			Toast.makeText(this, "可用资金不足！", Toast.LENGTH_LONG).show();
		} else {
			tradeDialog.dismiss();
		
			// Each option row becomes a new futures row (contractType 1) at its strike price,
			// stamped with the current step in nIndex. Insert and delete share one try block, so
			// if the insert throws, the option row is kept.
			for (int i = 0; i < exercises.size(); i++) 
			{
				// 维护数据库持仓表，将行权的期权转成期货
				ContentValues values = new ContentValues();
	            values.put("gameCode", ((BaseActivityGroup) getParent()).appTag);
	            values.put("contractName", "豆粕");
	            values.put("hands", ((HoldPositionVO) exercises.get(i)).getHands());
	            values.put("openPrice",((HoldPositionVO) exercises.get(i)).getStrikePrice());
	            values.put("contractType", "1");
	            values.put("nIndex", DceGameApplication.stepIndex);
	            //买入
	            if(((HoldPositionVO) exercises.get(i)).getCallOrPutType()==1){
	            	values.put("type", "1");
	            }else{//卖出
	            	values.put("type", "2");
	            }
	            
	            values.put("callOrPutType",((HoldPositionVO) exercises.get(i)).getCallOrPutType() );
	            try {
					DceGameApplication.dbManager.insert("holdposition", "null", values);
					DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", ((HoldPositionVO) exercises.get(i)).getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				//结算
				DisplayHoldPositionVO settleVo=new DisplayHoldPositionVO();
				settleVo.setCallOrPutTpe(((HoldPositionVO) exercises.get(i)).getCallOrPutType());
				settleVo.setStrikePrice(((HoldPositionVO) exercises.get(i)).getStrikePrice());
				settleVo.setHands(((HoldPositionVO) exercises.get(i)).getHands());
				settleTrade(settleVo);
			}
			
			// The log line uses the hands summed over all rows.
			DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().add("行权"+selectedHolding.getContractName()+hands+"手");
		}
	}

	/**
	 * displayHoldings is emptied on this thread before HolePositionLoadThread starts, so whatever
	 * the thread adds goes into an empty list rather than after the old entries.
	 */
	private void reloadHoldings() {
		if(displayHoldings!=null){
			displayHoldings.clear();
		}
		new HolePositionLoadThread(this).start();
	}

	// 平仓期货
	private void closeFutures() {
		// The hands come from the dialog text; the confirm branch in onClick has already refused
		// empty text and "0". This value is reduced while rows are consumed below, so the log line
		// parses the text again.
		long hands = Long.valueOf(handsInput.getText().toString());
		
		// 平仓手数不能大于持仓手数
		if(hands > selectedHolding.getHands()) {
			Toast.makeText(this, "手数不能大于持仓手数！", Toast.LENGTH_LONG).show();
		} else {
			tradeDialog.dismiss();
			// The released margin is calcMarginCost at the current underlying price for the closed
			// hands. The same amount leaves used margin and goes back to available capital, and
			// both are written to the latest record, the one refreshCapitalView shows.
			float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
			float usedMargin = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getUsedMargin();
			// 可用资金+=平仓释放的保证金
			availableCapital += PriceCalculator.calcMarginCost(DceGameApplication.underlyingPrice, hands);
			// 占用资金-=平仓释放的保证金
			usedMargin -= PriceCalculator.calcMarginCost(DceGameApplication.underlyingPrice,hands);
			DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
			DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setUsedMargin(usedMargin);
		
			// 平仓输入框的手数等于持仓手数-全平
			if(hands == selectedHolding.getHands()) {	// 如果平仓手数等于持仓手数，则在数据库将这一条持仓删除
				// A full close deletes every row with this side and contract type, that is, all
				// futures on that side, matching the way loadHoldings sums them into a single
				// entry.
				try {
					String whereClause = "type =" + selectedHolding.getType() + " and contractType=" + selectedHolding.getContractType();
					DceGameApplication.dbManager.deleteWhereColumn("holdposition", whereClause);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {	// 部分平仓
				// Rows are consumed in query order. Example: rows of 3 and 5 hands, closing 4: the
				// first row (3 ≤ 4) is deleted and hands drops to 1; the second row (5 > 1) is
				// updated to 4 hands and the loop stops.
				try {
					Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", new String[]{
							"contractType","type"},
							new String[]{selectedHolding.getContractType()+"",selectedHolding.getType()+""}, 
							new String[]{"contractName",
							"contractType", 
							"callOrPutType",
							"assemblyId",
							"assemblyName",
							"hands", 
							"openPrice", "type",
				    		"strikePrice", "id"}, null);
					
					List<HoldPositionVO> listHolding = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
				
					for (int i = 0; i < listHolding.size(); i++) {
						HoldPositionVO bean = listHolding.get(i);
						if (bean.getHands() > hands) {
							ContentValues values = new ContentValues();
							values.put("hands", bean.getHands() - hands);
							DceGameApplication.dbManager.updateByColumns("holdposition", new String[] { "id" }, new String[] { bean.getId() }, values);
							break;
						} else {
							DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", bean.getId());
							hands = hands - bean.getHands();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The text is parsed again because the loop above may have reduced hands.
			DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().add("平仓"+selectedHolding.getContractName()+Long.valueOf(handsInput.getText().toString())+"手");
		}
		
		// This runs whether or not the close went through, so the panel and the list are refreshed
		// after a refused entry too.
		refreshCapitalView();
		reloadHoldings();
	}

	// 平仓期权
	private void closeOption() {	
		// 合约手数
		long hands = Long.valueOf(handsInput.getText().toString());
		
		// 平仓手数不能大于持仓手数
		if(hands>selectedHolding.getHands()){
			Toast.makeText(this, "手数不能大于持仓手数！", Toast.LENGTH_LONG).show();
		}else{
			tradeDialog.dismiss();
			
			// A long option (type 1) is sold back: its current value from calcOptionValue, turned
			// into an amount for the hands by calcTickValue, is added to available capital, and no
			// margin moves.
			if (selectedHolding.getType() == 1) {
				float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
				availableCapital += PriceCalculator.calcTickValue(
						PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
								selectedHolding.getStrikePrice(), selectedHolding.getCallOrPutTpe(), DceGameApplication.timeToExpiry),
								Long.valueOf(handsInput.getText().toString()));
				
				DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
			} else if (selectedHolding.getType() == 2) {
				// A short option (type 2) is bought back: the buy-back amount is taken from
				// available capital, and the margin calcMargin × 10 × hands leaves used margin and
				// returns to available capital. Example: calcMargin 50 and 2 hands release 50 × 10
				// × 2 = 1000. Other type values change no capital but are still removed from the
				// table below.
				float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
				float usedMargin = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getUsedMargin();
				
				usedMargin -= PriceCalculator.calcMargin(selectedHolding.getStrikePrice(),
						DceGameApplication.underlyingPrice, PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
								selectedHolding.getStrikePrice(), 
								selectedHolding.getCallOrPutTpe(), DceGameApplication.timeToExpiry), 
								selectedHolding.getCallOrPutTpe())*10.0F*hands;
				availableCapital -= PriceCalculator.calcTickValue(
						PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
								selectedHolding.getStrikePrice(), selectedHolding.getCallOrPutTpe(), DceGameApplication.timeToExpiry),
								Long.valueOf(handsInput.getText().toString()));
						
				availableCapital += PriceCalculator.calcMargin(selectedHolding.getStrikePrice(),
						DceGameApplication.underlyingPrice, PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
								selectedHolding.getStrikePrice(), selectedHolding.getCallOrPutTpe(), DceGameApplication.timeToExpiry), 
								selectedHolding.getCallOrPutTpe())*10.0F*hands;
			
				DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
				DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setUsedMargin(usedMargin);
			}
			
			// A full close deletes every row matching type, name and contract type. A partial
			// close consumes rows one by one, as in closeFutures.
			if(hands==selectedHolding.getHands()){
				try {
					String whereClause = "type =" + selectedHolding.getType() + " and contractName =\"" +
							 selectedHolding.getContractName() + "\" and contractType =\""+selectedHolding.getContractType()+"\"";
					DceGameApplication.dbManager.deleteWhereColumn("holdposition", whereClause);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Query values are passed as strings, including the numeric side and contract
				// type.
				try {
					Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", 
							new String[]{"contractName",
							"type", "contractType"}, 
							new String[]{selectedHolding.getContractName()+"",
							selectedHolding.getType()+"",
							selectedHolding.getContractType()+""},
							new String[]{"contractName", 
							"contractType", 
							"callOrPutType",
							"assemblyId",
							"assemblyName",
							"hands", 
							"openPrice", "type",
							"strikePrice", "id"}, null);
					List<HoldPositionVO> listHolding = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
					
					for (int i = 0; i < listHolding.size(); i++) {
						HoldPositionVO bean = listHolding.get(i);
						if (bean.getHands() > hands) {
							ContentValues values = new ContentValues();
							values.put("hands", bean.getHands() - hands);
							DceGameApplication.dbManager.updateByColumns("holdposition", new String[] { "id" }, new String[] { bean.getId() }, values);
							break;
						}
						else {
							DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", bean.getId());
							hands = hands - bean.getHands();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// As in closeFutures, the text is parsed again because hands was used up by the loop.
			DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().add("平仓"+selectedHolding.getContractName()+Long.valueOf(handsInput.getText().toString())+"手");
		}
		
		refreshCapitalView();
		reloadHoldings();
	}
	
	// 行权方法
	private void exerciseContracts() {
		// Two copies of the entered hands: the affordability loop uses up inputHands and the table
		// loop uses up hands, so each loop starts from the full amount.
		long hands = Long.valueOf(handsInput.getText().toString());
		long inputHands= Long.valueOf(handsInput.getText().toString());

		// 行权手数不能大于持仓手数
		if(inputHands>selectedHolding.getHands()){
			Toast.makeText(this, "手数不能大于持仓手数！", Toast.LENGTH_LONG).show();
		}
		else{
			float buyCapital=DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
			List <HoldPositionVO>exercises=new ArrayList<HoldPositionVO>();
			try {
				exercises.clear();
				// Only long rows (type "1") of the selected option are fetched; showTradeDialog
				// makes the exercise tab clickable only for long single options on page 2.
				Cursor cursor = DceGameApplication.dbManager.queryByColumns(
						"holdposition", 
						new String[]{"contractName",
								"type", "contractType"}, 
								new String[]{selectedHolding.getContractName(),"1",selectedHolding.getContractType()+""},
								new String[]{
								"contractName",
								"contractType", 
								"callOrPutType",
								"assemblyId",
								"assemblyName",
								"hands", 
								"openPrice",
								"type",
								"strikePrice",
								"id"}, null);	
				exercises = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Exercising every held hand goes to exerciseHoldings, which checks the cost and
			// settles row by row.
			if(inputHands==selectedHolding.getHands()){
				exerciseHoldings(exercises);
			}
			else{
				try {
					int i=0;
					// The balance is chained through the rows: each row's cost is taken from
					// buyCapital, which starts at the latest available capital.
					while(i<exercises.size()) {
						HoldPositionVO bean=exercises.get(i);
						// Example: rows of 3 and 5 hands, exercising 4: the cost of the first
						// row's 3 hands is taken and inputHands drops to 1, then the cost of 1
						// hand at the second row's strike is taken and the loop stops.
						if (bean.getHands()> inputHands) {
							buyCapital=PriceCalculator.calcBalanceAfterCost(
									bean.getStrikePrice(), 
									buyCapital, inputHands);
							break;
						} else {
							buyCapital=PriceCalculator.calcBalanceAfterCost(
									bean.getStrikePrice(), buyCapital, bean.getHands());
							inputHands= inputHands-bean.getHands();
							i++;
						}
					}
					// Rows are converted only when the chained balance stays at or above 0;
					// otherwise the dialog stays open.
					if(buyCapital<0){
						Toast.makeText(this, "可用资金不足不能开仓！", Toast.LENGTH_LONG).show();
					}else{
						tradeDialog.dismiss();
					
						for (int j = 0; j < exercises.size(); j++) {
							HoldPositionVO bean=exercises.get(j);
							// A row whose hands fit in what remains is converted whole into a
							// futures row. The first row larger than the rest is split: a futures
							// row for the remaining hands is inserted and the option row keeps the
							// difference.
							if (bean.getHands()<= hands) 
							{	// 维护数据库持仓表，将行权的期权转成期货
								ContentValues values = new ContentValues();
					            values.put("gameCode", ((BaseActivityGroup) getParent()).appTag);
					            values.put("contractName", "豆粕");
					            values.put("hands", bean.getHands());
					            values.put("openPrice",bean.getStrikePrice());
					            values.put("contractType", "1");
					            values.put("nIndex", DceGameApplication.stepIndex);
					            if(bean.getCallOrPutType()==1){
					            	values.put("type", "1");
					            }else{
					            	values.put("type", "2");
					            }
					            
					            values.put("callOrPutType", bean.getCallOrPutType());
					            try {
									DceGameApplication.dbManager.insert("holdposition", "null", values);
									DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", bean.getId());
								} catch (Exception e) {
									e.printStackTrace();
								}
					            
								hands=hands-bean.getHands();
								// The loop stops once the entered hands are used up exactly, so
								// later rows are left as they are.
								if(hands==0){
									break;
								}
							}else{
								ContentValues values = new ContentValues();
					            values.put("gameCode", ((BaseActivityGroup) getParent()).appTag);
					            values.put("contractName", "豆粕");
					            // At this point hands is what is left after the whole rows
					            // converted before.
					            values.put("hands", hands);
					            values.put("openPrice",bean.getStrikePrice());
					            values.put("contractType", "1");
					            values.put("nIndex", DceGameApplication.stepIndex);
					            if(bean.getCallOrPutType()==1){
					            	values.put("type", "1");
					            }else{
					            	values.put("type", "2");
					            }
					            
					            values.put("callOrPutType",bean.getCallOrPutType() );
					            try {
									DceGameApplication.dbManager.insert("holdposition", "null", values);
									ContentValues values1 = new ContentValues();
									values1.put("hands", bean.getHands() - hands);

									DceGameApplication.dbManager.updateByColumns("holdposition", new String[] { "id" }, new String[] { bean.getId() }, values1);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
						//结算
						DisplayHoldPositionVO settleVo=new DisplayHoldPositionVO();
						// The settlement entry takes the selected holding's strike price and the
						// hands entered.
						settleVo.setCallOrPutTpe(selectedHolding.getCallOrPutTpe());
						settleVo.setStrikePrice(selectedHolding.getStrikePrice());
						settleVo.setHands(Long.valueOf(handsInput.getText().toString()));
						// Settlement runs once for the whole exercise here, unlike
						// exerciseHoldings, which settles each row.
						settleTrade(settleVo);
						DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().add("行权"+selectedHolding.getContractName()+Long.valueOf(handsInput.getText().toString())+"手");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		refreshCapitalView();
		reloadHoldings();
	}

	// 平仓组合
	private void closeAssembly() {
		
		// 合约手数
		long hands = Long.valueOf(handsInput.getText().toString());
		
		// 平仓手数不能大于持仓手数
		if(hands > selectedHolding.getSubList().get(0).getHands()) {
			// Hands are checked against the first leg only; the partial close below changes both
			// legs by the same amount, so the legs are expected to hold equal hands.
			Toast.makeText(this, "手数不能大于持仓手数！", Toast.LENGTH_LONG).show();
		} else {
			tradeDialog.dismiss();
			
			// Exactly the first two legs of subList are handled. Each is settled as in
			// closeOption: a long leg is sold back, and any other type is bought back with its
			// margin released.
			for (int j = 0; j < 2; j++) {
				if (selectedHolding.getSubList().get(j).getType() == 1) {
					float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
					availableCapital += PriceCalculator.calcTickValue(
							PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
									selectedHolding.getSubList().get(j).getStrikePrice(), selectedHolding.getSubList().get(j).getCallOrPutTpe(), DceGameApplication.timeToExpiry),
									Long.valueOf(handsInput.getText().toString()));
					
					DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
				} else {
					float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital();
					float usedMargin = DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getUsedMargin();
					
					usedMargin -= PriceCalculator.calcMargin(
								selectedHolding.getSubList().get(j).getStrikePrice(), 
								DceGameApplication.underlyingPrice, 
								PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, selectedHolding.getSubList().get(j).getStrikePrice(), 
										selectedHolding.getSubList().get(j).getCallOrPutTpe(), DceGameApplication.timeToExpiry), 
								selectedHolding.getSubList().get(j).getCallOrPutTpe())*10.0F*hands;
					availableCapital -= PriceCalculator.calcTickValue(
							PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
									selectedHolding.getSubList().get(j).getStrikePrice(), selectedHolding.getSubList().get(j).getCallOrPutTpe(), DceGameApplication.timeToExpiry),
									Long.valueOf(handsInput.getText().toString()));
					
					availableCapital += PriceCalculator.calcMargin(selectedHolding.getSubList().get(j).getStrikePrice(),
							DceGameApplication.underlyingPrice, PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, 
									selectedHolding.getSubList().get(j).getStrikePrice(), selectedHolding.getSubList().get(j).getCallOrPutTpe(), DceGameApplication.timeToExpiry), 
									selectedHolding.getSubList().get(j).getCallOrPutTpe())*10.0F*hands;
				
					DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setAvailableCapital(availableCapital);
					DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).setUsedMargin(usedMargin);
				}
			}
				
			// A full close removes every row of the combination by its assemblyId, both legs at
			// once.
			if(hands == selectedHolding.getSubList().get(0).getHands()){
				try {
					String whereClause = "assemblyId =\"" + selectedHolding.getAssemblyId() + "\"";
                    DceGameApplication.dbManager.deleteWhereColumn("holdposition", whereClause);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// 组合第一腿
					Cursor cursor = DceGameApplication.dbManager.queryByColumns(
							"holdposition", 
							new String[]{"assemblyId",
									"contractName"}, 
									new String[]{selectedHolding.getAssemblyId(),selectedHolding.getSubList().get(0).getContractName()},
									new String[]{
									"contractName",
									"contractType", 
									"callOrPutType",
									"assemblyId",
									"assemblyName",
									"hands", 
									"openPrice",
									"type",
									"strikePrice",
									"id"}, null);	
					List<HoldPositionVO>firstLegRows = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
					
					// 组合第二腿
					Cursor cursor2 = DceGameApplication.dbManager.queryByColumns(
							"holdposition", 
							new String[]{"assemblyId",
									"contractName"}, 
									new String[]{selectedHolding.getAssemblyId(),selectedHolding.getSubList().get(1).getContractName()},
									new String[]{
									"contractName",
									"contractType", 
									"callOrPutType",
									"assemblyId",
									"assemblyName",
									"hands", 
									"openPrice",
									"type",
									"strikePrice",
									"id"}, null);
					List<HoldPositionVO>secondLegRows = DceGameApplication.dbManager.queryList(cursor2, HoldPositionVO.class);
					
					// 两腿同步平仓
					for (int k = 0; k < firstLegRows.size(); k++) {
						// Rows of the two legs are paired by position k, so both queries must
						// return rows in matching order and the second list must be at least as
						// long as the first. The same new hands value is written to both legs.
						HoldPositionVO bean = firstLegRows.get(k);
						HoldPositionVO bean2 = secondLegRows.get(k);
						if (bean.getHands() > hands) {
							ContentValues values = new ContentValues();
							values.put("hands", bean.getHands() - hands);
							DceGameApplication.dbManager.updateByColumns("holdposition", new String[] { "id" }, new String[] { bean.getId() }, values);
							DceGameApplication.dbManager.updateByColumns("holdposition", new String[] { "id" }, new String[] { bean2.getId() }, values);
							break;
						} else {
							DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", bean.getId());
							DceGameApplication.dbManager.deleteWhereEquals("holdposition", "id", bean2.getId());
							hands = hands - bean.getHands();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The log line names the combination rather than a leg.
			DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions().add("平仓"+selectedHolding.getAssemblyName()+Long.valueOf(handsInput.getText().toString())+"手");
		}
		refreshCapitalView();
		reloadHoldings();
	}

	// 结算
	@SuppressWarnings("static-access")
	private void settleTrade(DisplayHoldPositionVO selected) {
		// Recomputes the capital record of the current step after an exercise; selected carries
		// the exercised option's call/put type, strike and hands. Nothing happens while dbManager
		// is null.
		float pnl;
		
		if (DceGameApplication.dbManager != null) {
			List <HoldPositionVO>lastLongFutures = null;
			List <HoldPositionVO>lastShortFutures= null;
			List <HoldPositionVO>curLongFutures = null;
			List <HoldPositionVO>longOptions = null;
			List <HoldPositionVO> curShortFutures = null;
			List <HoldPositionVO> shortOptions= null;
			
			// 历史 多头期货
			try {
				// Futures rows opened at earlier time points (nIndex < stepIndex) are queried
				// apart from those at the current point (nIndex = stepIndex). The option and
				// combination queries further down take every time point.
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and contractType = ? and nIndex < ?",new String[] { "1", "1", DceGameApplication.stepIndex + ""});
				lastLongFutures = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 历史 空头期货
			try {
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and contractType = ? and nIndex < ?",new String[] { "2", "1", DceGameApplication.stepIndex+""});
				lastShortFutures= DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 当前 多头期货
			try {
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and contractType = ? and nIndex = ?",new String[] { "1", "1", DceGameApplication.stepIndex + ""});
				curLongFutures = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 当前 空头期货
			try {
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and contractType = ? and nIndex = ?",new String[] { "2", "1", DceGameApplication.stepIndex+""});
				curShortFutures = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 期权及组合 买
			try {
				// Single options (contractType 2) and combination legs (3) are fetched together,
				// the long side here and the short side in the next query.
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and (contractType = ? or contractType=?)",new String[] { "1", "2", "3"});
				longOptions= DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 期权及组合 卖
			try {
				Cursor cursor = DceGameApplication.dbManager.rawQuery("select contractName,contractType,callOrPutType,assemblyId,assemblyName,hands,openPrice,type,strikePrice,id from   holdposition where type =? and (contractType = ? or contractType=?)",new String[] { "2", "2", "3"});
				shortOptions= DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// optionValue is the exercised options' model value × hands × 10, and pnl their
			// intrinsic amount × hands × 10. Example: underlying 3000, strike 2900, a call, 2
			// hands: pnl = (3000 − 2900) × 2 × 10 = 2000; for a put the sign flips to −2000.
			float optionValue =PriceCalculator.calcOptionValue( DceGameApplication.underlyingPrice,
					selected.getStrikePrice(),selected.getCallOrPutTpe(), DceGameApplication.timeToExpiry)
					* selected.getHands() * 10.0F;
			
			if(selected.getCallOrPutTpe()==1){
				pnl=(DceGameApplication.underlyingPrice-selected.getStrikePrice())*selected.getHands()*10.0F;
			}else{
				pnl=(selected.getStrikePrice()-DceGameApplication.underlyingPrice)*selected.getHands()*10.0F;
			}
			
			// Model values of all long options and of all short options, each from
			// calcOptionPnlOnly.
			float longOptionValue = PriceCalculator.calcOptionPnlOnly(longOptions, DceGameApplication.underlyingPrice,DceGameApplication.timeToExpiry);
			float shortOptionValue = PriceCalculator.calcOptionPnlOnly(shortOptions, DceGameApplication.underlyingPrice,DceGameApplication.timeToExpiry);
			float equity;
			// Equity starts from this time point's record (100000 when it has none); the option's
			// value × hands × 10 leaves it. Example: 100000 - 100 * 2 * 10 + pnl 2000 = 100000.
			if (DceGameApplication.stepIndex < DceGameApplication.assemblyList.size()) {
				equity = DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).getEquity() - optionValue+pnl; // 权益
			} else {
				equity = 100000 - optionValue+pnl;
			}
			
			float usedMargin=0;
			// Futures of both sides and all time points, plus the short options, go into one list,
			// from which calcOptionPnl gives the used margin; long options are left out of it.
			List <HoldPositionVO>total=new ArrayList<HoldPositionVO>();
			total.addAll(lastLongFutures);
			total.addAll(lastShortFutures);
			total.addAll(curLongFutures);
			total.addAll(curShortFutures);
			total.addAll(shortOptions);
			
			usedMargin = PriceCalculator.calcOptionPnl(total, DceGameApplication.underlyingPrice, DceGameApplication.timeToExpiry);
			// Available capital = equity − long option value + short option value − used margin.
			// Example: equity 100000, long 1500, short 800 and margin 20000 give 79300.
			float availableCapital = equity-longOptionValue+shortOptionValue-usedMargin;
			
			// 当前时间点尚无资金记录则新增
			if(DceGameApplication.stepIndex >= DceGameApplication.assemblyList.size()) {
				// The new record is appended at the end, so it sits at index stepIndex only when
				// the list held exactly stepIndex records.
				AllInfoVO latest = new AllInfoVO();
				latest.setAvailableCapital(availableCapital);
				latest.setEquity(equity);
				latest.setUsedMargin(usedMargin);
				DceGameApplication.assemblyList.add(latest);
			} 
			// 否则更新当前时间点的资金记录
			else {
				DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setAvailableCapital(availableCapital);
				DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setEquity(equity);
				DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setUsedMargin(usedMargin);
			}
			
			// Posts message 3 to handler once the record is written.
			handler.sendEmptyMessage(3);
		}
	}

	
	// 计算刷新资金面板
	private void refreshCapitalView() {
		// Shows the latest record, the last element of assemblyList, so the list must not be
		// empty; onCreate calls this before any trade.
		setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital(), fundView, fundTitleView);
		setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity(), equityView, equityTitleView);
		
		fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital()));
		equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
	}
	
	static void markDataChanged(HolePositionActivity activity) {
		activity.dataChanged = true;
	}
	
	// 弹出平仓/行权对话框
	static void showTradeDialog(HolePositionActivity activity) {
		// Each call builds a new dialog and binds every dialog view field again, so the fields
		// point at the latest dialog. The mode goes back to close (1), with the close tab in the
		// highlight colour.
		activity.tradeDialog = DialogFactory.createTradeDialog(activity);
		activity.contractIdView = (TextView) activity.tradeDialog.findViewById(R.id.contractId);
		activity.closeTabButton = (Button) activity.tradeDialog.findViewById(R.id.buyPosition);
		activity.closeTabButton.setBackgroundColor(activity.resources.getColor(R.color.futher_red_color));
		activity.executingLayout = (LinearLayout) activity.tradeDialog.findViewById(R.id.excutingLayout);
		activity.exerciseTabButton = (Button) activity.tradeDialog.findViewById(R.id.salePosition);
		activity.tradeMode = 1;
		// 行权标签只对该模式下的单腿期权多头可用
		if (DceGameApplication.currentPage == 2 && activity.selectedHolding.getContractType() == 2
				&& activity.selectedHolding.getType() == 1) {
			// The tab becomes clickable and sends its clicks to onClick.
			activity.executingLayout.setBackgroundColor(activity.resources.getColor(R.color.transparent));
			activity.exerciseTabButton.setBackgroundColor(activity.resources.getColor(R.color.transparent));
			activity.exerciseTabButton.setClickable(true);
			activity.exerciseTabButton.setOnClickListener(activity);
		} else {
			// Otherwise the tab is greyed out and not clickable, so tradeMode stays at 1 and
			// confirming closes the holding.
			activity.executingLayout.setBackgroundColor(activity.resources.getColor(R.color.hold_enale_color));
			activity.exerciseTabButton.setBackgroundColor(activity.resources.getColor(R.color.hold_enale_color));
			activity.exerciseTabButton.setClickable(false);
		}
		activity.addButton = (Button) activity.tradeDialog.findViewById(R.id.add);
		activity.reduceButton = (Button) activity.tradeDialog.findViewById(R.id.reduce);
		activity.ensureButton = (Button) activity.tradeDialog.findViewById(R.id.ensure);
		activity.handsInput = (EditText) activity.tradeDialog.findViewById(R.id.inputHands);
		activity.closeTabButton.setOnClickListener(activity);
		activity.addButton.setOnClickListener(activity);
		activity.reduceButton.setOnClickListener(activity);
		activity.ensureButton.setOnClickListener(activity);
		// A combination (a non-empty subList) shows its assembly name and the first leg's hands;
		// any other entry shows its own name and hands. The input starts at the full holding, so
		// confirming at once closes or exercises all of it.
		if (activity.selectedHolding.getSubList() != null && activity.selectedHolding.getSubList().size() > 0) {
			activity.contractIdView.setText(activity.selectedHolding.getAssemblyName());
			activity.handsInput.setText(activity.selectedHolding.getSubList().get(0).getHands() + "");
		} else {
			activity.contractIdView.setText(activity.selectedHolding.getContractName());
			activity.handsInput.setText(activity.selectedHolding.getHands() + "");
		}
	}
	
	// 从数据库读取持仓并汇总成展示列表
	static void loadHoldings(HolePositionActivity activity) {
		// Builds display entries from the table in four passes and appends them to
		// displayHoldings, which it does not clear itself. Futures are summed into one entry per
		// side; single options are merged by name and side, and combinations by assemblyId.
		if (activity.holdPositions != null) {
			activity.holdPositions.clear();
		}
		// 期货多头
		try {
			DisplayHoldPositionVO buyHolding = new DisplayHoldPositionVO();
			Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", new String[]{"contractType", "type"},
					new String[]{"1", "1"},
					new String[]{"contractName", "contractType", "callOrPutType", "assemblyId", "assemblyName", "hands",
					"openPrice", "type", "strikePrice", "id"}, null);
			activity.holdPositions = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			if (activity.holdPositions != null && activity.holdPositions.size() > 0) {
				// Hands-weighted average open price and P&L at the current underlying. Example:
				// rows of 2 at 3000 and 3 at 3100 with the underlying at 3050: hands 5, average
				// (6000 + 9300) / 5 = 3060, P&L 2×10×50 + 3×10×(−50) = −500.
				float averagePrice = 0;
				float profitAndLoss = 0;
				int hands = 0;
				for (int i = 0; i < activity.holdPositions.size(); i++) {
					HoldPositionVO bean = (HoldPositionVO) activity.holdPositions.get(i);
					if (bean.getContractType() == 1) {
						hands += bean.getHands();
						profitAndLoss += bean.getHands() * (10.0F * (DceGameApplication.underlyingPrice - bean.getOpenPrice()));
						averagePrice += bean.getHands() * bean.getOpenPrice();
					}
				}
				// Turns the hands-weighted sum into the average open price.
				averagePrice /= hands;
				buyHolding.setHands(hands);
				buyHolding.setContractType(1);
				buyHolding.setContractName("豆粕");
				buyHolding.setType(1);
				buyHolding.setProfitAndLoss(profitAndLoss);
				buyHolding.setAveragePrice(averagePrice);
				activity.displayHoldings.add(buyHolding);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 期货空头
		try {
			activity.holdPositions.clear();
			DisplayHoldPositionVO saleHolding = new DisplayHoldPositionVO();
			Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", new String[]{"contractType", "type"},
					new String[]{"1", "2"},
					new String[]{"contractName", "contractType", "callOrPutType", "assemblyId", "assemblyName", "hands",
					"openPrice", "type", "strikePrice", "id"}, null);
			activity.holdPositions = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
			if (activity.holdPositions != null && activity.holdPositions.size() > 0) {
				float averagePrice = 0;
				float profitAndLoss = 0;
				int hands = 0;
				for (int i = 0; i < activity.holdPositions.size(); i++) {
					HoldPositionVO bean = (HoldPositionVO) activity.holdPositions.get(i);
					if (bean.getContractType() == 1) {
						hands += bean.getHands();
						// On the short side P&L is open price minus underlying, the reverse of the
						// long side.
						profitAndLoss += bean.getHands() * (10.0F * (bean.getOpenPrice() - DceGameApplication.underlyingPrice));
						averagePrice += bean.getHands() * bean.getOpenPrice();
					}
				}
				averagePrice /= hands;
				saleHolding.setHands(hands);
				saleHolding.setContractType(1);
				saleHolding.setContractName("豆粕");
				saleHolding.setType(2);
				saleHolding.setProfitAndLoss(profitAndLoss);
				saleHolding.setAveragePrice(averagePrice);
				activity.displayHoldings.add(saleHolding);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 单腿期权
		try {
			activity.holdPositions.clear();
			// Single options come sorted by contractName; each row either merges into an entry
			// with the same name and side or starts a new one.
			Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", new String[]{"contractType"}, new String[]{"2"},
					new String[]{"contractName", "contractType", "callOrPutType", "assemblyId", "assemblyName", "hands",
					"openPrice", "type", "strikePrice", "id", "nIndex"}, "contractName");
			activity.holdPositions = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.holdPositions != null && activity.holdPositions.size() > 0) {
			for (int i = 0; i < activity.holdPositions.size(); i++) {
				HoldPositionVO bean = (HoldPositionVO) activity.holdPositions.get(i);
				// 查找同名同方向的已汇总项
				int index = -1;
				// The search covers every entry in displayHoldings, including the two futures
				// entries added above.
				for (int j = 0; j < activity.displayHoldings.size(); j++) {
					if (activity.displayHoldings.get(j).getContractName().equals(bean.getContractName())
							&& activity.displayHoldings.get(j).getType() == bean.getType()) {
						index = j;
						break;
					}
				}
				if (index != -1) {
					DisplayHoldPositionVO existing = activity.displayHoldings.get(index);
					// The weighted average is computed before the hands are added. Example: an
					// entry of 2 at 50 and a new row of 3 at 60 give (100 + 180) / 5 = 56 with
					// hands 5.
					existing.setAveragePrice((existing.getAveragePrice() * existing.getHands() + bean.getOpenPrice() * bean.getHands())
							/ (existing.getHands() + bean.getHands()));
					existing.setHands(bean.getHands() + existing.getHands());
					// Row P&L is (model value − open) × 10 × hands for a long and (open − model
					// value) × 10 × hands for a short; it is added to the entry's running P&L.
					float pnl;
					if (existing.getType() == 1) {
						pnl = bean.getHands() * ((PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
								bean.getCallOrPutType(), DceGameApplication.timeToExpiry) - bean.getOpenPrice()) * 10.0F);
					} else {
						pnl = bean.getHands() * ((bean.getOpenPrice() - PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice,
								bean.getStrikePrice(), bean.getCallOrPutType(), DceGameApplication.timeToExpiry)) * 10.0F);
					}
					existing.setProfitAndLoss(existing.getProfitAndLoss() + pnl);
				} else {
					DisplayHoldPositionVO item = new DisplayHoldPositionVO();
					item.setContractName(bean.getContractName());
					item.setType(bean.getType());
					item.setHands(bean.getHands());
					item.setContractType(bean.getContractType());
					item.setProfitAndLoss(bean.getType() == 1
							? (PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
							bean.getCallOrPutType(), DceGameApplication.timeToExpiry) - bean.getOpenPrice()) * 10.0F * bean.getHands()
							: (bean.getOpenPrice() - PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
							bean.getCallOrPutType(), DceGameApplication.timeToExpiry)) * 10.0F * bean.getHands());
					item.setAveragePrice(bean.getOpenPrice());
					item.setStrikePrice(bean.getStrikePrice());
					item.setCallOrPutTpe(bean.getCallOrPutType());
					activity.displayHoldings.add(item);
				}
			}
		}
		// 组合
		try {
			activity.holdPositions.clear();
			// Combination rows are grouped by assemblyId into one entry whose subList holds one
			// leg per contract name and side.
			Cursor cursor = DceGameApplication.dbManager.queryByColumns("holdposition", new String[]{"contractType"}, new String[]{"3"},
					new String[]{"contractName", "contractType", "callOrPutType", "assemblyId", "assemblyName", "hands",
					"openPrice", "type", "strikePrice", "id", "nIndex"}, null);
			activity.holdPositions = DceGameApplication.dbManager.queryList(cursor, HoldPositionVO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.holdPositions != null && activity.holdPositions.size() > 0) {
			for (int i = 0; i < activity.holdPositions.size(); i++) {
				HoldPositionVO bean = (HoldPositionVO) activity.holdPositions.get(i);
				// 查找同一组合
				int index = -1;
				for (int j = 0; j < activity.displayHoldings.size(); j++) {
					// Within this method only combination entries are given an assembly id.
					if (bean.getAssemblyId().equals(activity.displayHoldings.get(j).getAssemblyId())) {
						index = j;
						break;
					}
				}
				if (index != -1) {
					DisplayHoldPositionVO existing = activity.displayHoldings.get(index);
					List subList = existing.getSubList();
					// 查找组合内同名同方向的腿
					int legIndex = -1;
					for (int j = 0; j < subList.size(); j++) {
						if (((DisplayHoldPositionVO) subList.get(j)).getContractName().equals(bean.getContractName())
								&& ((DisplayHoldPositionVO) subList.get(j)).getType() == bean.getType()) {
							legIndex = j;
							break;
						}
					}
					if (legIndex != -1) {
						DisplayHoldPositionVO leg = (DisplayHoldPositionVO) subList.get(legIndex);
						// A leg merge follows the single-option merge: weighted average first,
						// then hands, then the row's P&L added.
						existing.getSubList().get(legIndex)
								.setAveragePrice((leg.getAveragePrice() * leg.getHands() + bean.getOpenPrice() * bean.getHands())
								/ (leg.getHands() + bean.getHands()));
						existing.getSubList().get(legIndex).setHands(bean.getHands() + leg.getHands());
						float pnl;
						if (leg.getType() == 1) {
							pnl = bean.getHands() * ((PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
									bean.getCallOrPutType(), DceGameApplication.timeToExpiry) - bean.getOpenPrice()) * 10.0F);
						} else {
							pnl = bean.getHands() * ((bean.getOpenPrice() - PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice,
									bean.getStrikePrice(), bean.getCallOrPutType(), DceGameApplication.timeToExpiry)) * 10.0F);
						}
						leg.setProfitAndLoss(pnl + leg.getProfitAndLoss());
					} else {
						DisplayHoldPositionVO leg = new DisplayHoldPositionVO();
						leg.setContractName(bean.getContractName());
						leg.setType(bean.getType());
						leg.setHands(bean.getHands());
						leg.setContractType(bean.getContractType());
						leg.setStrikePrice(bean.getStrikePrice());
						leg.setCallOrPutTpe(bean.getCallOrPutType());
						leg.setProfitAndLoss(bean.getType() == 1
								? (PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
								bean.getCallOrPutType(), DceGameApplication.timeToExpiry) - bean.getOpenPrice()) * 10.0F * bean.getHands()
								: (bean.getOpenPrice() - PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice,
								bean.getStrikePrice(), bean.getCallOrPutType(), DceGameApplication.timeToExpiry)) * 10.0F * bean.getHands());
						leg.setAveragePrice(bean.getOpenPrice());
						existing.getSubList().add(leg);
					}
				} else {
					// First row of a new combination: the entry carries only the name and id, and
					// its leg holds the figures.
					DisplayHoldPositionVO assembly = new DisplayHoldPositionVO();
					List<DisplayHoldPositionVO> legs = new ArrayList<DisplayHoldPositionVO>();
					assembly.setAssemblyName(bean.getAssemblyName());
					assembly.setAssemblyId(bean.getAssemblyId());
					DisplayHoldPositionVO leg = new DisplayHoldPositionVO();
					leg.setContractName(bean.getContractName());
					leg.setType(bean.getType());
					leg.setHands(bean.getHands());
					leg.setContractType(bean.getContractType());
					leg.setProfitAndLoss(bean.getType() == 1
							? (PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
							bean.getCallOrPutType(), DceGameApplication.timeToExpiry) - bean.getOpenPrice()) * 10.0F * bean.getHands()
							: (bean.getOpenPrice() - PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice, bean.getStrikePrice(),
							bean.getCallOrPutType(), DceGameApplication.timeToExpiry)) * 10.0F * bean.getHands());
					leg.setStrikePrice(bean.getStrikePrice());
					leg.setCallOrPutTpe(bean.getCallOrPutType());
					leg.setAveragePrice(bean.getOpenPrice());
					legs.add(leg);
					assembly.setSubList(legs);
					activity.displayHoldings.add(assembly);
				}
			}
		}
	}
	
	// 选中当前的合约
	protected final void selectCurrentHolding() {
		// Finds the display entry that matches selectedContract and stores its position in
		// selectedItemIndex.
		if (selectedContract != null) {
			if (selectedContract.getContractType() == 1) {
				for (DisplayHoldPositionVO item : displayHoldings) {
					// Futures match on the first two characters of the contract name, the prefix
					// the futures open button puts before the price and the fixed name
					// loadHoldings gives futures entries, plus side and contract type.
					if (selectedContract.getContractName().substring(0, 2).equals(item.getContractName())
							&& selectedContract.getBuyOrSaleType() == item.getType()
							&& selectedContract.getContractType() == item.getContractType()) {
						selectedItemIndex = displayHoldings.indexOf(item);
						// Returning here skips setSelection below; the list is scrolled only for
						// combinations or when no futures or option entry matches.
						return;
					}
				}
			} else if (selectedContract.getContractType() == 2) {
				for (DisplayHoldPositionVO item : displayHoldings) {
					if (selectedContract.getContractName().equals(item.getContractName())
							&& selectedContract.getBuyOrSaleType() == item.getType()
							&& selectedContract.getContractType() == item.getContractType()) {
						selectedItemIndex = displayHoldings.indexOf(item);
						return;
					}
				}
			} else {
				for (DisplayHoldPositionVO item : displayHoldings) {
					// Combinations compare the contract's assembly name with the entry's assembly
					// id and keep scanning, so the last match wins.
					if (selectedContract.getAssemblyName().equals(item.getAssemblyId())) {
						selectedItemIndex = displayHoldings.indexOf(item);
					}
				}
			}
			shareOptionList.setSelection(selectedItemIndex);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through showCancelDialog instead of closing the screen.
		showCancelDialog(this);
	}
	
	@Override
	public void onClick(View view) {
		// Handles the dialog's tabs, plus, minus and confirm buttons as well as the page's futures
		// open button.
		switch (view.getId()) {
		case R.id.buyPosition:
			tradeMode = 1;
			updateTradeTabs(1);
			break;
			
		case R.id.salePosition:
			tradeMode = 2;
			updateTradeTabs(2);
			break;
			
		case R.id.ensure:
			String inputHands = handsInput.getText().toString();
			
			 // Empty text and a bare "0" are refused; any other text goes to a trade method, which
			 // parses it with Long.valueOf.
			 if ("".equals(inputHands) || "0".equals(inputHands)) {
				 Toast.makeText(this, "手数不能为空", Toast.LENGTH_LONG).show();
			 } else {
				// Mode 1 closes by contract type (1 futures, 2 single option, anything else a
				// combination); mode 2 exercises.
				if (tradeMode == 1) {
					if (selectedHolding.getContractType() == 1) { 
						closeFutures();
					} else if (selectedHolding.getContractType() == 2) { 
						closeOption();
					} else { // 组合
						closeAssembly();
					}
				} else {
					exerciseContracts();
				 }
			 }
			
			break;
			
		case R.id.add:
			// Empty input becomes 1; otherwise the value goes up by one unless it equals the large
			// constant it is compared with.
			if ("".equals(handsInput.getText().toString().trim())) {
				handsInput.setText("1");
			} else {
				long hands = Long.valueOf(handsInput.getText().toString());

				if (hands != 99999999999999999L) {
					handsInput.setText((hands + 1) + "");
				}
			}	
			
			break;
		case R.id.reduce:
			if (!"".equals(handsInput.getText().toString().trim())) {
				long hands =Long.valueOf(handsInput.getText().toString());

				// Lowers the value only from 2 upward, so the minus button never takes the input
				// below 1.
				if (hands >= 2) {
					handsInput.setText((hands - 1) + "");
				}
			}	
			break;
		case R.id.futherOpenBt:
			// Builds a futures contract at the current underlying price, named by the fixed prefix
			// plus the price, with its cash deposit from marginOf, and hands it to handler as
			// message 2.
			ShareOptionContractVO futuresContract=new ShareOptionContractVO();
			futuresContract.setContractName("豆粕"+DceGameApplication.underlyingPrice);
			futuresContract.setContractPrice(DceGameApplication.underlyingPrice);
			futuresContract.setCashDeposit(PriceCalculator.marginOf(DceGameApplication.underlyingPrice));
			futuresContract.setContractType(1);
			Message optionMsg = new Message();
			optionMsg.what = 2;
			optionMsg.obj = futuresContract;
			handler.sendMessage(optionMsg);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with ActivityStack, binds the list and capital views, and hooks up list item
		// clicks, cancel, pause and help; the button fields and bind helpers are inherited from
		// BaseActivity.
		super.onCreate(savedInstanceState);
		
		ActivityStack.getInstance().add(this);
		setContentView(R.layout.holdposition);
		resources = getResources();
		// 初始化视图
		shareOptionList = (ListView) findViewById(R.id.shareoptionList);
		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setText("持仓");
		equityView = (TextView) findViewById(R.id.equity);
		fundView = (TextView) findViewById(R.id.fund);
		equityTitleView= (TextView) findViewById(R.id.equityTit);
		fundTitleView= (TextView) findViewById(R.id.fundTit);
		shareOptionList.setOnItemClickListener(new HolePositionItemClickListener(this));
        cancelButton = (Button) findViewById(R.id.cancel_game);
        pauseButton = (Button) findViewById(R.id.pause);
        bindCancelButton(this);
        bindPauseButton(this);
       
		// 绑定"帮助"按钮事件
        helpButton = (Button) findViewById(R.id.help_game);
        bindHelpButton(this);
		// Fills the capital panel right away; the list itself is loaded in onResume.
		refreshCapitalView();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen refreshes capital and rebuilds the holdings list from the
		// table.
		refreshCapitalView();
		reloadHoldings();
	}
	
}
