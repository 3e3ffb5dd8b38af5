/*
 * Hosts each tab's content as a child activity inside one container layout, switching it when a
 * tab-bar radio button is checked or tapped. onCreate reads the subclass's parallel radio-id,
 * class and title arrays, fills lookup maps keyed by radio id, wires both listeners and shows the
 * initially checked tab. Every start first clears the container, so it holds one child view at a
 * time.
 */
package com.neusoft.dcegame.views.group;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.core.PriceCalculator;

import java.util.HashMap;

public abstract class BaseActivityGroup  extends ActivityGroup{
	    protected Intent tabIntent = new Intent();
	    int checkedId;
		public String appTag;

	    private LinearLayout container = null;
	    private RadioGroup radioGroup = null;
	    RadioButton[] radioButtons = null;

	    private HashMap tabMap = null;
	    private int[] radioIds = null;
	    private String[] tabTitles = null;
	    HashMap tabClasses = new HashMap();
	    /**
	     * Per radio id, the class to open when that tab is next selected; it starts equal to
	     * tabClasses, then TabCheckListener overwrites the leaving tab's entry with whatever
	     * activity it was showing, while tabClasses keeps each tab's root class.
	     */
	    public HashMap activityClasses = new HashMap();
	    public HashMap tagMap = new HashMap();
	    HashMap idToIndex = new HashMap();
	    int currentTabIndex;

	    /** RadioButton的点击事件和RadioGroup的Check事件会相互触发，而实际只需要响应其中一个事件即可。
	     * 所以设置两个标志位来保证每次只执行其中一个事件，避免事件多次执行。*/
	    boolean tabChanging;
	    /**
	     * showActivity sets this just before checking a button itself, so the check listener only
	     * updates colours and ids and leaves the start to showActivity; the listener clears it
	     * again.
	     */
	    boolean suppressSwitch;
	    protected Intent launchIntent;

	    private void hideKeyboard() {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
	    }


	    protected abstract HashMap buildTabMap();
	    //设置tabIntent所跳转到的Activity
	    protected final void setTabClass(int checkedId) {
	        Class c = (Class)activityClasses.get(checkedId);
	        tabIntent.setClass(this, c);
	    }
	    public final void showActivity(Intent intent) {
	        String type =intent.getStringExtra("type");
	       if(!TextUtils.isEmpty(type)){
	        // A non-empty "type" extra is a tab index: "1" checks radioButtons[1], whose listener
	        // updates checkedId before the start below. An already checked button fires no check
	        // event, so the flag stays false.
	        suppressSwitch = !radioButtons[(Integer.parseInt(type))].isChecked(); //触发setOnCheckedChangeListener的事件
	        radioButtons[(Integer.parseInt(type))].setChecked(true);
	       }

	         container.removeAllViews();
	        // Appending checkedId to the class name gives the same class a separate child instance
	        // per tab.
	        View view = getLocalActivityManager().startActivity(intent.getComponent().getClassName()+checkedId, intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        container.addView(view);
	    }
	    public final void startChildActivity( BaseActivity parent,Intent intent,int subId){

	        // subId reaches the child as the "requestCode" extra; the cast below requires the
	        // started activity to be a BaseActivity.
	        intent.putExtra("requestCode", subId);
	        container.removeAllViews();
	        View view = getLocalActivityManager().startActivity(intent.getComponent().getClassName()+checkedId, intent.addFlags(
	                Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	        container.addView(view);
	        ((BaseActivity)getCurrentActivity()).setParent(parent);
	        hideKeyboard();
	    }
	    public final void replaceActivity(Intent intent) {
	        /*将父容器中已有的View都清除*/
	        container.removeAllViews();
	        String activityId = intent.getComponent().getClassName() + checkedId;
	        // Same id scheme as showActivity, but with SINGLE_TOP instead of CLEAR_TOP; both
	        // listeners switch tabs through here.
	        View view = getLocalActivityManager().startActivity(activityId, intent.addFlags(
	                Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
	        	container.addView(view);
	        hideKeyboard();
	    }

	    protected abstract String[] getTabTitles();
	    public abstract Class[] getTabClasses();
	    protected abstract int[] getRadioIds();

	    @Override
	    public void onBackPressed() {
	        // Back goes to the visible child first, so the child decides how to step back within
	        // its tab; only with no child does the group handle it.
	        Activity currentActivity = getLocalActivityManager().getCurrentActivity();
	        if (currentActivity != null ) {
	            currentActivity.onBackPressed();
	        } else {
	            super.onBackPressed();
	        }
	    }
	    @Override 
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        appTag=PriceCalculator.uuid();
	        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.main_view);
	        launchIntent = getIntent();

	        radioIds = getRadioIds();
	        tabMap = buildTabMap();
	        tabTitles = getTabTitles();
	        // radioIds, getTabClasses() and tabTitles are indexed together, so the class and title
	        // arrays must be at least as long as radioIds; a null tabTitles keeps the layout's own
	        // texts.
	        for(int i = 0; i<radioIds.length;i++){
	            tabClasses.put(radioIds[i], getTabClasses()[i]);
	            activityClasses.put(radioIds[i], getTabClasses()[i]);
	            idToIndex.put(radioIds[i],i);
	        }

	        container = (LinearLayout)findViewById(R.id.activity_group_container);
	        radioGroup = (RadioGroup)findViewById(R.id.activity_group_radioGroup);
	        radioButtons = new RadioButton[radioIds.length];
	        for (int i = 0; i < radioButtons.length; i++) {

	            radioButtons[i] = (RadioButton)findViewById(radioIds[i]);
	            if(tabTitles !=null){
	                radioButtons[i].setText(tabTitles[i]);
	            }
	            
	            radioButtons[i].setOnClickListener(new TabClickListener(this));
	        }

	        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));

	        // The first tab is whichever button the layout marks checked; tabIntent has no "type"
	        // extra, so no check event fires during startup.
	        checkedId = radioGroup.getCheckedRadioButtonId();

	        setTabClass(checkedId);
	        showActivity(tabIntent);
	        
	        Button bottomTab = (Button)findViewById(R.id.bottom_line);
	        // When currentPage is 1 the third tab and bottom_line are hidden, otherwise shown;
	        // this needs at least three radio ids.
	        if(DceGameApplication.currentPage ==1){
	            radioButtons[2].setVisibility(View.GONE);
	            bottomTab.setVisibility(View.GONE);
	         }else{
	        	radioButtons[2].setVisibility(View.VISIBLE);
	        	bottomTab.setVisibility(View.VISIBLE);
	        	
	         }
	    }


}
