/*
 * Runs the game replay screen. onCreate finds the views, adds a trend chart and an equity view,
 * wires the help, pause, cancel and overlay-touch listeners, and posts message 6 to the replay
 * handler. A TimerTask firing every 400 ms paces playback. The timer stops when a dialog opens or
 * the activity pauses, and restarts only when no tracked dialog is showing. The tip methods stop
 * the timer, post each message as what 4 and sleep 3 s per message on the calling thread, then
 * resume the timer unless the activity was destroyed.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.db.vo.TimeVO;
import com.neusoft.dcegame.views.fixheadtable.trendview.EquityView;
import com.neusoft.dcegame.views.fixheadtable.trendview.PriceTrendView;

import java.util.Timer;
import java.util.TimerTask;

public class RePlayActivity extends Activity implements View.OnClickListener{
	
	/** 标题 */
	private TextView titleText;
	private LinearLayout overlayLayout;
	private LinearLayout fundLayout,equityLayout;
	ProgressBar progressBar;
	TextView  actionMsgText, timeText;
	/** 自定义view，表示游戏回放的位置 */
	private FrameLayout  priceTrendLayout;
	private Button helpButton,cancelGameButton,pauseButton;
	/** 表示游戏回放的位置 */
	PriceTrendView priceTrendView;
	/** 表示权益、可用资金信息 */
	EquityView equityView;
	private Resources resources ;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set first in onDestroy; the tip loops check it to stop posting and to avoid restarting the
	 * timer after teardown.
	 */
	boolean destroyed = false;
	/**
	 * Created during construction, so it binds to the Looper of the thread that builds the
	 * activity; the same instance is passed to PriceTrendView.
	 */
	Handler handler = new ReplayHandler(this);
	/** 可用资金 */
	TextView fundText,
			 /** 权益 */
			 equityText,
			 /** 可用资金提示 */
			 fundTitleText,
			 /** 权益提示  */
			 equityTitleText;
	
	Dialog endDialog;
	Dialog tradeDialog;
	/** 撤销对话框  */
	Dialog gameDialog;
	Dialog confirmDialog;
	
	/** 把秒数格式化为 "0分:秒" 的形式 */
	static String formatRemainingTime(int seconds){
		// Example: 125 seconds gives minutes "2" and seconds "5", padded to "05", so the result is
		// "02:05"; a "0" is always put before the minutes.
		String minutes = String.valueOf(seconds / 60);
		String secs = String.valueOf(seconds % 60);
		return "0" + minutes + ":" + (secs.length() <= 1 ? "0" + secs : secs);
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_price_trend);
		resources = getResources();
		ActivityStack.getInstance().add(this);
		titleText = (TextView)findViewById(R.id.common_title);
		titleText.setText("游戏回放");
		cancelGameButton = (Button)findViewById(R.id.cancel_game);
		actionMsgText = (TextView)findViewById(R.id.actionMsg);
		equityTitleText = (TextView)findViewById(R.id.equityTit);
		fundTitleText = (TextView)findViewById(R.id.fundTit);
		fundLayout = (LinearLayout)findViewById(R.id.fundLayout);
		fundText = (TextView)findViewById(R.id.fund);
		equityText = (TextView)findViewById(R.id.equity);
		overlayLayout = (LinearLayout)findViewById(R.id.overlayout);
		progressBar = (ProgressBar)findViewById(R.id.timeProgressBar);
		priceTrendLayout = (FrameLayout)findViewById(R.id.priceTrendViewLayout);
		equityLayout = (LinearLayout)findViewById(R.id.equityLayout);
		timeText = (TextView)findViewById(R.id.time);
		pauseButton = (Button)findViewById(R.id.pause);
		// The chart gets this activity's handler, and initPaints() runs before the chart is added
		// to the layout.
		priceTrendView = new PriceTrendView(this,handler);
		priceTrendView.initPaints();
		priceTrendLayout.addView(priceTrendView);
		equityLayout = (LinearLayout)findViewById(R.id.equityLayout);
		equityView = new  EquityView(this);
		equityLayout.addView(equityView);
		helpButton = (Button)findViewById(R.id.help_game);
		helpButton.setOnClickListener(new HelpDialogShowListener(this));
		overlayLayout.setOnTouchListener(new PriceTrendTouchListener(this));
		pauseButton.setOnClickListener(new PausePlayClickListener(this));
		cancelGameButton.setOnClickListener(new ReplayActionListener(this));
		handler.sendEmptyMessage(6);				
	}
	
	@Override 
	public void onClick(View v) {
		v.getId();
	}
	
	@Override 
	public void onBackPressed(){
		// super is not called, so back never finishes the activity directly; the cancel dialog,
		// which also stops the timer, is shown instead.
		showCancelGameDialog(this);
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		// A dialog left open across a pause keeps the replay stopped when the activity returns.
		if(isNoDialogShowing()){
			this.startTimer();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		this.stopTimer();
	}
	
	@Override
	protected void onDestroy(){
		destroyed = true;
		super.onDestroy();
	}
	
	/**
	 * Checks only tradeDialog, endDialog and gameDialog; a null field counts as not showing.
	 */
	final boolean isNoDialogShowing(){
		if(tradeDialog!=null && tradeDialog.isShowing()){
			return false;
		}
		if(endDialog!=null && endDialog.isShowing()){
			return false;
		}
		if(gameDialog!=null && gameDialog.isShowing()){
			return false;
		}
		return true;
	}
	
	final void startTimer() {
		// A cancelled Timer cannot be scheduled again, so stopTimer nulls it and a new one is
		// created here.
		if(this.timer == null){
			timer = new Timer() ;
		}
		// A task is scheduled only when none exists, so repeated calls, e.g. from onResume and a
		// tip loop, do not double the 400 ms tick.
		if(this.timerTask == null){
			timerTask = new ReplayTickTask(this);
			timer.schedule(timerTask, 400, 400);
		}
	}
	
	final void stopTimer(){
		if(timer != null){
			// purge then cancel discards queued tasks and ends the timer thread; both fields are
			// nulled so startTimer rebuilds them.
			timer.purge();
			timer.cancel();
			timer = null ;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null ;
		}
	}
	
	/** 依次发送该时间点的操作，每条停留3秒 */
	final void showActions(TimeVO timeVO){
		// Blocks the calling thread 3 s per action, so 3 actions take about 9 s; on the main
		// thread that sleep would freeze the UI.
		if(timeVO.getActions().size() > 0){
			this.stopTimer();
			for(int i = 0; i < timeVO.getActions().size(); i++){
				// After destruction, the remaining actions are skipped without sleeping.
				if(!destroyed){
					Message message = new Message();
					message.obj = timeVO.getActions().get(i);
					message.what = 4;
					handler.sendMessage(message);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The timer comes back only if no dialog opened in the meantime and the activity is
			// still alive.
			if(isNoDialogShowing() && !destroyed){
				this.startTimer();
			}
		}
	}
	
	/** 在底部显示自定义提示 */
	final void showToast(String msg){
		LayoutInflater inflater = LayoutInflater.from(this);
		Toast toast = new Toast(this);
		View view = inflater.inflate(R.layout.replayer_msg, null);
		((TextView)view.findViewById(R.id.msg)).setText(msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	
	/** 发送与当前位置对应的事件提示 */
	final void showEventTips(){
		// The timer stops whenever any record exists, even if none matches stepIndex; in that case
		// it restarts at once without a pause.
		int size = DceGameApplication.tradeRecords.size();
		if(size > 0){
			this.stopTimer();
			for(int i = 0; i < size; i++){
				// Only the first record whose index equals stepIndex is shown, because break skips
				// any later one with the same index.
				if(DceGameApplication.stepIndex == DceGameApplication.tradeRecords.get(i).getIndex()){
					Message message = new Message();
					message.obj = DceGameApplication.tradeRecords.get(i).getTipMsgStr();
					message.what = 4;
					handler.sendMessage(message);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
			}
			if(isNoDialogShowing() && !destroyed){
				this.startTimer();
			}
		}
	}
	
	/** 期权到期提示 */
	final void showExpiryMessage(){
		// Posts one fixed message as what 4, sleeps 3 s, then resumes under the same dialog and
		// lifetime check.
		this.stopTimer();
		Message message = new Message();
		message.obj = "\u671f\u6743\u5230\u671f!";
		message.what = 4;
		handler.sendMessage(message);
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(isNoDialogShowing() && !destroyed){
			this.startTimer();
		}
	}
	
    public final void setValueColor(float assemblyValue, TextView valueView, TextView labelView){
		// The colour depends on how the value compares with 100000: above is red, below is green,
		// and exactly 100000 is black; e.g. 99999.5 shows green.
		if(assemblyValue>100000){
			valueView.setTextColor(this.getResources().getColor(R.color.red));
			labelView.setTextColor(this.getResources().getColor(R.color.red));
		}else if(assemblyValue<100000){

			valueView.setTextColor(this.getResources().getColor(R.color.priceGreen));
			labelView.setTextColor(this.getResources().getColor(R.color.priceGreen));
		}else{
			valueView.setTextColor(this.getResources().getColor(R.color.black));
			labelView.setTextColor(this.getResources().getColor(R.color.black));
		}
	}
    
    final void showCancelGameDialog(Context context){
        //游戏暂停
        this.stopTimer();

        // Uses the shared gameDialog field, so isNoDialogShowing sees this dialog and onResume
        // will not restart the timer while it is open.
        gameDialog = new Dialog(context,android.R.style.Theme_Panel);
	    // Not cancelable, so back or an outside tap cannot dismiss it; closing is left to the
	    // cancel and ensure button listeners.
	    gameDialog.setCancelable(false);
	    gameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    gameDialog.setContentView(R.layout.cancel_game_dialog);
	    Button cancelSelf = (Button)gameDialog.findViewById(R.id.cancel);
	    cancelSelf.setOnClickListener(new ReplayDialogRestartListener(this));
	    Button ensureSelf = (Button)gameDialog.findViewById(R.id.ensure);
	    // The exit listener receives both this activity and the context the dialog was built with.
	    ensureSelf.setOnClickListener(new ReplayExitListener(this, context));
	    gameDialog.show();
     }
    
    final void showPauseDialog(){
		this.stopTimer();
	    // Replaces any earlier gameDialog reference with the pause layout, which has its own
	    // restart and exit-to-menu listeners.
	    gameDialog = new Dialog(this,android.R.style.Theme_Panel);
	    gameDialog.setCancelable(false);
	    gameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    gameDialog.setContentView(R.layout.pause_game_dialog);
	    Button cancelSelf = (Button)gameDialog.findViewById(R.id.cancel);
	    cancelSelf.setOnClickListener(new ReplayRestartListener(this));
	    Button ensureSelf = (Button)gameDialog.findViewById(R.id.ensure);
	    ensureSelf.setOnClickListener(new ReplayExitToMenuListener(this));
	    gameDialog.show();
    }
	
}
