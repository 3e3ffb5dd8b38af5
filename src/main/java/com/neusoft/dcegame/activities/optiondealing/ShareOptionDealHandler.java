/*
 * Handles the deal screen's UI messages on the handler's thread. Message 2 builds and fills the
 * order dialog for the contract in msg.obj. Message 3 repaints available capital and equity from
 * the newest assembly entry. The dialog's widgets are stored on the activity, so the activity's
 * click handler, the hands watcher and the cancel and dismiss listeners all work on the same
 * views. Opening the dialog sets the global trading flag, and the dismiss listener clears it
 * again.
 */
package com.neusoft.dcegame.activities.optiondealing;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.fixheadtable.ContractDialogFactory;

final class ShareOptionDealHandler extends Handler{
	
	final ShareOptionDealActivity activity;
	
	ShareOptionDealHandler(ShareOptionDealActivity activity){
		this.activity = activity;
	}
		
    @SuppressWarnings("deprecation")
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        //行情弹框更新
        case 2:
        	// A new dialog is built only when none exists yet or the earlier one is no longer
        	// showing, so a second quote tap while it is open is ignored.
        	if(activity.orderDialog!=null && (activity.orderDialog==null || activity.orderDialog.isShowing()))return;
        	DceGameApplication.isTrading = true;
        	ShareOptionDealActivity.resetToBuy(activity);
			// msg.obj must be a ShareOptionContractVO, or the cast throws; every text filled in
			// below reads from this contract.
			activity.contract = (ShareOptionContractVO) msg.obj;
        	//期货弹框
			activity.orderDialog = ContractDialogFactory.create(activity);
			//取消后
        	activity.orderDialog.setOnDismissListener(new ShareOptionDismissListener(this));
        	//合约名称
			activity.contractNameView = (TextView)activity.orderDialog.findViewById(R.id.contractId);
			//合约价格
			activity.unitPriceView = (TextView)activity.orderDialog.findViewById(R.id.futherPrice);
			//保证金
			activity.amountView = (TextView)activity.orderDialog.findViewById(R.id.cashDeposit);
			//保证金或权利金标记
			activity.amountLabel = (TextView)activity.orderDialog.findViewById(R.id.addPrice);
			//买入
			activity.buyButton = (Button) activity.orderDialog.findViewById(R.id.buyPosition);
			//卖出
			activity.saleButton = (Button) activity.orderDialog.findViewById(R.id.salePosition);
			//手数增加
			activity.addButton = (Button)activity.orderDialog.findViewById(R.id.add);
			//手数减少
			activity.reduceButton = (Button)activity.orderDialog.findViewById(R.id.reduce);
			//确认
			activity.ensureButton = (Button)activity.orderDialog.findViewById(R.id.ensure);
			//取消
			Button cancelButton = (Button) activity.orderDialog.findViewById(R.id.cancel);
			//取消按钮监听
			cancelButton.setOnClickListener(new ShareOptionCancelListener(this));
			//手数
			activity.handsInput = (EditText)activity.orderDialog.findViewById(R.id.inputHands);
			//手数
			activity.handsInput.addTextChangedListener(new HandsTextWatcher(this));
			//开启买入期货监听
			activity.buyButton.setOnClickListener(activity);
			//开启卖出期货监听
			activity.saleButton.setOnClickListener(activity);
			//增加手数监听
			activity.addButton.setOnClickListener(activity);
			//减少手数监听
			activity.reduceButton.setOnClickListener(activity);
			// All five trade buttons share the activity as their one click listener; only cancel
			// gets a separate listener.
			activity.ensureButton.setOnClickListener(activity);
			ShareOptionDealActivity.highlightBuyTab(activity);
			activity.contractNameView.setText(activity.contract.getContractName());

			 //当为期货
			if(1 == activity.contract.getContractType()){

				//保证金或权利金标记
				activity.amountLabel.setText("保证金");
				//合约价格
				activity.unitPriceView.setText(String.valueOf((int)activity.contract.getContractPrice()));
				// Type 1 shows margin: the price is cast to int, so 1234.7 shows as 1234, and the
				// deposit is multiplied by ten, so 52.5 is formatted from 525.0.
				activity.amountView.setText(PriceCalculator.formatPrice(activity.contract.getCashDeposit()*10.0F));
			}
			//当为期权
			else{
				//合约价格
				activity.unitPriceView.setText(String.valueOf(activity.contract.getRoyaltyPirce()));
				//保证金或权利金标记
				activity.amountLabel.setText("权利金");
				// Any other type shows the royalty price and ten times it as premium, e.g. 3.2 is
				// formatted from 32.0.
				activity.amountView.setText(PriceCalculator.formatPrice(activity.contract.getRoyaltyPirce()*10.0F));
			}
				
        break;
        //资金及权益
        case 3:
    		// Reads the last element of assemblyList, so that list must be non-empty when message
    		// 3 arrives; the same figures set both the colours and the text.
    		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital(),activity.fundView, activity.fundTitleView);
    		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity(),activity.equityView, activity.equityTitleView);
    		activity.fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital()));
    		activity.equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity()));
        break;
        default:
            break;
        }
    }

}
