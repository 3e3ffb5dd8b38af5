/*
 * Drives the holdings screen on the handler's thread. Message 1 installs a fresh adapter after
 * loading, message 3 repaints capital and equity, and message 4 runs a refresh cycle. Case 1 hands
 * off to case 4, which re-posts itself until dataChanged is true and then resets the selection
 * state.
 */
package com.neusoft.dcegame.activities.position;

import android.os.Handler;
import android.os.Message;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.adapter.HoldPositionAdapter;
import com.neusoft.dcegame.core.PriceCalculator;

final class HolePositionHandler extends Handler {
	
	//关联活动，在创建的时候，把活动传进来
	final HolePositionActivity activity;
	
	HolePositionHandler(HolePositionActivity activity){
		this.activity = activity;
	}

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        //适配器更新
        case 1:
        	// Built over displayHoldings, the same list the item click listener indexes, so row
        	// positions match entries.
        	activity.positionAdapter = new HoldPositionAdapter(activity,activity.displayHoldings);
        	//列表加载里面的数据，就是adapter
            activity.shareOptionList.setAdapter(activity.positionAdapter);
            //选中当前的持仓
            activity.selectCurrentHolding();
            activity.handler.sendEmptyMessage(4);
        break;
        //资金权益更新
        case 3:
    		// Needs a non-empty assemblyList; its last entry supplies both the colours and the
    		// text.
    		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital(),activity.fundView, activity.fundTitleView);
    		activity.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity(),activity.equityView, activity.equityTitleView);
    		activity.fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getAvailableCapital()));
    		activity.equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size()-1).getEquity()));
        break;
        //更新当前行情
        case 4:
        	//为false，表示持仓数据没有改变
        	if(!activity.dataChanged){
        		// While dataChanged is false, each pass sets pendingIndex to 1, redraws the rows
        		// and posts 4 again, so the loop lasts as long as the flag stays false.
        		activity.pendingIndex = 1;
                activity.positionAdapter.notifyDataSetChanged();
                HolePositionActivity.markDataChanged(activity);
                //发送持仓消息
                activity.handler.sendEmptyMessage(4);
        	}
        	//如果持仓数据更新了
        	else{
        		// Once the flag is set, pendingIndex becomes -2, and the loaded flag and selected
        		// contract are cleared.
        		activity.pendingIndex = -2;
        		activity.dataLoaded = false;
        		activity.selectedContract = null;
        	}

        break;
        default:
            break;
        }
    }
}
