/*
 * Applies UI updates for the price trend screen on the handler's thread, chosen by msg.what.
 * Message 0 ticks the countdown and progress bar, and 1 redraws the chart. Message 2 opens the
 * order dialog, and 3 repaints capital and equity. Messages 4 and 5 open the two end-of-game
 * dialogs, 6 refreshes the call and put tables, and 9 and 10 switch to and fill the holdings list.
 * Messages 7 and 11 show a tip that message 8 later hides. Every widget built or found is stored
 * on the activity, whose onClick serves most dialog buttons, so later messages and clicks share
 * the same views and adapters.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.adapter.HoldPositionAdapter;
import com.neusoft.dcegame.adapter.HoldPositionCheckAdapter;
import com.neusoft.dcegame.adapter.HoldPositionDirectionAdapter;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.fixheadtable.ContractDialogFactory;

final class PriceTrendHandler extends Handler {
	
	final PriceTrendActivity activity;
	
	PriceTrendHandler(PriceTrendActivity activity){
		this.activity = activity;
	}
	
	//实现handleMessage方法，用于接收负责线程传递的信息，进行处理包
	@SuppressWarnings("deprecation")
	public final void handleMessage(Message msg) {
        switch (msg.what) {
	        case 11:
        		activity.messageView.setVisibility(View.VISIBLE);
        		activity.messageView.setText((String)msg.obj);
            	//sendEmptyMessageDelayed() 方法，表示在延时 10 秒的情况下再向 Handler 对象发送了一个 8 号标识的消息。
        		activity.handler.removeMessages(8);
        		// Removing any pending 8 first restarts the hide delay, so a tip shown right after
        		// another still stays up for the full time instead of vanishing when the older
        		// delay ends.
        		activity.handler.sendEmptyMessageDelayed(8, 10000);
	        break;
        	case 10:    
        		// A new adapter over summaryHoldings replaces the old one each time instead of
        		// notifying it.
        		activity.holdPositionAdapter = new HoldPositionAdapter(activity,activity.summaryHoldings);
        		activity.shareOptionList.setAdapter(activity.holdPositionAdapter);
            break;
            case 9:
            	 // Hides the contract table and its header and reveals the holdings area; message
            	 // 10 supplies that list's adapter.
            	 activity.tableHeadLayout.setVisibility(View.GONE);
	       		 activity.tableLayout.setVisibility(View.GONE);
	       		 activity.futureHoldLayout.setVisibility(View.VISIBLE);
	       		 activity.shareOptionList.setVisibility(View.VISIBLE);
			break;
        	case 8:
        		activity.messageView.setVisibility(View.INVISIBLE);
        		activity.messageView.setText("");
            break;
            case 7:
            	// arg1 indexes tradeRecords and must be below its size, or get throws.
            	int index = msg.arg1;
            	activity.messageView.setVisibility(View.VISIBLE);
            	activity.messageView.setText(DceGameApplication.tradeRecords.get(index).getTipMsgStr());
            	//sendEmptyMessageDelayed() 方法，表示在延时8秒的情况下再向 Handler 对象发送了一个 8 号标识的消息。
            	activity.handler.removeMessages(8);
            	activity.handler.sendEmptyMessageDelayed(8, 8000);
            break;
            case 6:
               	 //提供一个依据判断拿到数据
                activity.callTableAdapter.refresh();
       		    activity.putTableAdapter.refresh();
            break;
            case 5: {
              	// The dim amount of 0.5 takes effect with FLAG_DIM_BEHIND below, and
              	// setCancelable(false) stops the back key from closing the dialog, so closing is
              	// left to the ensure button, whose click goes to the activity.
              	Dialog selectDialog = new Dialog(activity,android.R.style.Theme_Panel);
    		    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		    selectDialog.setContentView(R.layout.shareoption_end_ensure_dialog);
    		    WindowManager.LayoutParams layoutParams = selectDialog.getWindow().getAttributes();
    		    layoutParams.dimAmount = 0.5f;
    		    selectDialog.getWindow().setAttributes(layoutParams);
    		    selectDialog.setCancelable(false);
                selectDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    		    ListView exercisedList = (ListView) selectDialog.findViewById(R.id.shareoptionEndSelectedList);
    		    ListView assignedList = (ListView) selectDialog.findViewById(R.id.shareoptionEndSelectedList1);
    		    Button ensureSelectedButton = (Button) selectDialog.findViewById(R.id.ensureSelected);
    		    ensureSelectedButton.setOnClickListener(activity);
    		    selectDialog.show();
    		    activity.selectDialog = selectDialog;
    		    // Both lists use the same adapter type: the upper one shows selectedDisplays and
    		    // the lower one displayHoldings.
    		    activity.exercisedAdapter = new HoldPositionDirectionAdapter(activity,activity.selectedDisplays);
    		    activity.assignedAdapter = new HoldPositionDirectionAdapter(activity,activity.displayHoldings);
    		    exercisedList.setAdapter(activity.exercisedAdapter);
    		    // More than five selected rows caps the upper list at 180 dp converted with the
    		    // screen density, e.g. density 2.0 gives 360 px; with five or fewer it keeps its
    		    // layout height.
    		    if(activity.selectedDisplays.size()>5){
					ViewGroup.LayoutParams para;
					float temp = 180.0f*activity.density;
					if(exercisedList.getAdapter() != null){
						para = exercisedList.getLayoutParams();
						para.height = (int)temp;
						exercisedList.setLayoutParams(para);
					}
    		    }
    		    assignedList.setAdapter(activity.assignedAdapter);
    		break;
            }
            case 4: {
            	// The held long options are loaded first, so the dialog lists them.
            	PriceTrendActivity.loadOptionHoldings(activity);
            	PriceTrendActivity.reloadHoldings(activity);
        		// Built like the dialog of message 5: dimmed to 0.5, not closable with back, and
        		// only the execute button is wired to the activity.
        		Dialog endDialog = new Dialog(activity,android.R.style.Theme_Panel);
        		endDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		endDialog.setContentView(R.layout.shareoption_end_dialog);
    		    WindowManager.LayoutParams layoutParams = endDialog.getWindow().getAttributes();
    		    layoutParams.dimAmount = 0.5f;
    		    endDialog.getWindow().setAttributes(layoutParams);
    		    endDialog.setCancelable(false);
                endDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    		 	endDialog.show();
    		 	activity.executeDialog = endDialog;	
    		 	// The check-list adapter over holdingDisplays is attached after show(), once the
    		 	// two load calls above have run.
    		 	activity.selectionAdapter = new HoldPositionCheckAdapter(activity,activity.holdingDisplays);
    		 	ListView holdSelectionList = (ListView) activity.executeDialog.findViewById(R.id.shareoptionEndList);
    		    Button executeButton = (Button) activity.executeDialog.findViewById(R.id.excute);
    		    holdSelectionList.setAdapter(activity.selectionAdapter);
    		    executeButton.setOnClickListener(activity);
            break;
            }
            //行情弹框更新
            case 2:

        		// An order dialog that is already showing wins, so a quote that arrives while it
        		// is open is dropped.
        		if(activity.equityDialog!=null && activity.equityDialog.isShowing()){
        			return;
        		}
        		DceGameApplication.isTrading = true;
            	PriceTrendActivity.resetTradeType(activity);
            	activity.selectedContract = (ShareOptionContractVO)msg.obj;
            	
        		activity.equityDialog = ContractDialogFactory.create(activity);
        		//禁止back键
        		activity.equityDialog.setCancelable(false);
        		//取消后
        		activity.equityDialog.setOnDismissListener(new DismissFlagResetListener(this));
        		// 取消按钮监听
        		Button closeButton = (Button)activity.equityDialog.findViewById(R.id.cancel);
        		// Unlike the other buttons, cancel gets its own listener rather than the
        		// activity's onClick.
        		closeButton.setOnClickListener(new ConfirmCloseListener(this));

        		//合约
        		activity.contractNameView = (TextView) activity.equityDialog.findViewById(R.id.contractId);
        		//合约价格
        		activity.contractPriceView = (TextView) activity.equityDialog.findViewById(R.id.futherPrice); 
        		//保证金或权利金
        		activity.amountView = (TextView) activity.equityDialog.findViewById(R.id.cashDeposit); 
        		//保证金或权利金标记
        		activity.amountLabel = (TextView) activity.equityDialog.findViewById(R.id.addPrice);
        		//买入
                activity.buyTypeButton = (Button)activity.equityDialog.findViewById(R.id.buyPosition);
                //卖出
                activity.saleTypeButton = (Button)activity.equityDialog.findViewById(R.id.salePosition);
                
        		//手数增加
        		activity.orderAddButton = (Button)activity.equityDialog.findViewById(R.id.add);  
        		//手数减少  
        		activity.orderReduceButton = (Button)activity.equityDialog.findViewById(R.id.reduce);
        		//确认
        		activity.confirmButton  = (Button)activity.equityDialog.findViewById(R.id.ensure); 

        		//开启按钮状态
        		PriceTrendActivity.highlightBuyType(activity);
        		
        		//手数
        		activity.handsEdit = (EditText)activity.equityDialog.findViewById(R.id.inputHands);
        		// Attached after handsEdit is looked up, and it fires on every change to the
        		// text.
        		activity.handsEdit.addTextChangedListener(new InputChangeWatcher(this));
        		
                // These calls must follow the lookups above, since every button is found in the
                // dialog first.
                activity.buyTypeButton.setOnClickListener(activity);
                activity.saleTypeButton.setOnClickListener(activity);
        		activity.orderAddButton.setOnClickListener(activity);
                activity.orderReduceButton.setOnClickListener(activity);
                activity.confirmButton.setOnClickListener(activity);
        		
                activity.contractNameView.setText(activity.selectedContract.getContractName());
                // This screen always treats the contract as an option: it shows the royalty price
                // and ten times it as premium, e.g. 12.5 is formatted from 125.0, with no margin
                // branch.
                activity.contractPriceView.setText(String.valueOf(activity.selectedContract.getRoyaltyPirce()));
                activity.amountLabel.setText("权利金");
                activity.amountView.setText(PriceCalculator.formatPrice(activity.selectedContract.getRoyaltyPirce()*10.0F));

        	break;
	        //资金权益更新
	        case 3:
	    		// Same refresh as on the other screens: the last assemblyList entry, which must
	    		// exist, sets colour and text.
	    		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital(),activity.fundView, activity.fundTitleView);
        		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity(),activity.equityView, activity.equityTitleView);
        		activity.fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital()));
        		activity.equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity()));
	        break;
	        case 1:
	        	// Gives the chart the shared shownPriceSeries and resets its start and end
	        	// indices; invalidate() then schedules a redraw with that data.
	        	activity.priceTrendView.setData(DceGameApplication.shownPriceSeries);
        		//画线
        		activity.priceTrendView.resetStartIndex();
        		activity.priceTrendView.setEndIndex();
        		activity.priceTrendView.invalidate();
	        break;
	        //倒数计时及进度
	        case 0:

	        	// The same formatted rowCount goes to the view and to the shared gameTimeText.
	        	activity.timeView.setText(PriceTrendActivity.formatTime(DceGameApplication.rowCount));	
	        	DceGameApplication.gameTimeText=PriceTrendActivity.formatTime(DceGameApplication.rowCount);
        		// Progress is the share of rows already played, truncated to a whole percent: with
        		// defaultRowCount 300 and rowCount 225 it is (75/300)*100 = 25.
        		int progress = (int) (((float)(DceGameApplication.defaultRowCount-DceGameApplication.rowCount)/(float)DceGameApplication.defaultRowCount)*100);
        		DceGameApplication.timeProgress = progress;

        		// The bar only moves forward: a value below the one shown, e.g. 24 after 25, is
        		// ignored.
        		if(activity.shownProgress<progress){
        			activity.shownProgress = progress;
        			activity.progressBar.setProgress(activity.shownProgress);
        		}

	        break;
	        default:
	            break;
        }
    }
        
}
