package com.neusoft.dcegame;

import android.app.Application;

import com.neusoft.dcegame.core.CrashHandler;
import com.neusoft.dcegame.dbaccess.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide game state held in static fields. Every reset method writes back the same starting
 * values as these initializers, so a change here must be repeated in each of them.
 */
public class DceGameApplication extends Application {

	/**
	 * orderList and contractList are never assigned here, so either may still be null. The reset
	 * methods check for that before clearing.
	 */
	public static List orderList;
	public static List contractList;
	public static float buyingPower = 3400;
	public static float initialFunds = 3400;// 初始资金
	public static float maxPosition = 100000;// 总持仓
	public static double accumulatedProfit;// 累计盈亏
	public static boolean isReady = false;
	public static List positionItems = new ArrayList();
	public static List strategyItems = new ArrayList();
	public static int defaultRowCount = 150;
	public static int pageSize = 5;
	public static int rowCount = defaultRowCount;
	public static int currentPage = 1;
	public static int selectedIndex = 0;
	public static List orderLegs = new ArrayList();
	public static List contractCodes = new ArrayList();
	public static List selectedContracts = new ArrayList();
	public static DbManager dbManager;
	public static List tradeRecords = new ArrayList();
	public static int viewMode = 1;
	public static boolean hasLoaded = false;
	public static String currentAssembly = "";
	public static int sortMode = 0;
	public static boolean isTrading = false;
	public static ArrayList assemblyList = new ArrayList();
	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before the database is opened, so it is already in place if opening fails.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.register(getApplicationContext());
		dbManager = DbManager.getInstance(this);
		dbManager.open();
	}

	/**
	 * 重置为初始值
	 */
	public static void resetAll(){
		// Starts the holdposition delete on its own thread and does not wait for it. The fields
		// below are reset while that delete may still be running.
		uploadHoldPosition();

        if(orderList != null){
        	orderList.clear();
        }
        if(contractList != null){
        	contractList.clear();
        }
        buyingPower = 3400;
        initialFunds = 3400;
	    maxPosition = 100000;
	    accumulatedProfit = 0;
	    isReady = false;
		hasLoaded = false;
        positionItems.clear();
        strategyItems.clear();
        rowCount = defaultRowCount;
        selectedIndex = 0;
        orderLegs.clear();
        selectedContracts.clear();
        currentPage = 1;
        tradeRecords.clear();
        contractCodes.clear();
        isTrading = false;
        currentAssembly = "";
    	sortMode = 0;
    	assemblyList.clear();
	}
	public static void uploadHoldPosition(){
		Thread t = new HoldPositionThread();
		t.start();
	}
    
    /**
     * Like resetAll, but leaves positionItems, tradeRecords and currentPage untouched.
     */
    public static void resetForLogin(){
    	Thread t = new HoldPositionThread2();
		t.start();

        if(orderList != null){
        	orderList.clear();
        }
        if(contractList != null){
        	contractList.clear();
        }
        buyingPower = 3400;
        initialFunds = 3400;
	    maxPosition = 100000;
	    accumulatedProfit = 0;
        isReady = false;
        isTrading = false;
		hasLoaded = false;
		strategyItems.clear();
        rowCount = defaultRowCount;
        selectedIndex = 0;
        orderLegs.clear();
        selectedContracts.clear();
        contractCodes.clear();
        currentAssembly = "";
    	sortMode = 0;
    	assemblyList.clear();
    
    }
    
    /**
     * Keeps more than resetForLogin does. It also leaves orderLegs, selectedContracts and
     * assemblyList as they are.
     */
    public static void resetForExit() {
    	Thread t = new HoldPositionThread3();
		t.start();

        if(orderList != null){
        	orderList.clear();
        }
        if(contractList != null){
        	contractList.clear();
        }
        buyingPower = 3400;
        initialFunds = 3400;
	    maxPosition = 100000;
	    accumulatedProfit = 0;
        isTrading = false;
	    isReady = false;
		hasLoaded = false;
		strategyItems.clear();
        rowCount = defaultRowCount;
        selectedIndex = 0;
        contractCodes.clear();
        currentAssembly = "";
    	sortMode = 0;

    }

}
