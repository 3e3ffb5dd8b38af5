/*
 * Holds the game's shared state in public static fields that any class can read and change, and
 * opens the database when the process starts. onCreate registers the crash handler and then gets
 * and opens dbManager. The delete threads that the reset methods start need dbManager to be set by
 * then. resetAll, resetForLogin and resetForExit each start a background delete of the
 * holdposition table and then put fields back to their starting values. They differ only in how
 * much state they keep.
 */
package com.neusoft.dcegame;

import android.app.Application;

import com.neusoft.dcegame.core.CrashHandler;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.db.vo.TimeVO;
import com.neusoft.dcegame.dbaccess.DbManager;

import java.util.ArrayList;
import java.util.List;

public class DceGameApplication extends Application {

	/**
	 * callContracts and putContracts are never assigned here, so either may still be null. The reset
	 * methods check for that before clearing.
	 */
	public static List<ShareOptionContractVO> callContracts;
	public static List<ShareOptionContractVO> putContracts;
	/**
	 * underlyingPrice and previousPrice both start at 3400, and each of the three reset methods
	 * sets both back to 3400.
	 */
	public static float underlyingPrice = 3400;
	public static float previousPrice = 3400;// 上一价格
	public static float maxPosition = 100000;// 总持仓
	public static double timeToExpiry;// 距到期时间（年）
	public static boolean isPaused = false;
	public static List<TimeVO> priceSeries = new ArrayList<TimeVO>();
	public static List<TimeVO> shownPriceSeries = new ArrayList<TimeVO>();
	public static int defaultRowCount = 150;
	public static int pageSize = 5;
	/**
	 * rowCount starts from defaultRowCount, and every reset method sets it back to
	 * defaultRowCount, so changing defaultRowCount changes both the start value and the reset
	 * value.
	 */
	public static int rowCount = defaultRowCount;
	public static int endRowCount = 50;
	public static int currentPage = 1;
	public static int stepIndex = 0;
	public static List<Float> equityHistory = new ArrayList<Float>();
	public static List<Float> replayEquityHistory = new ArrayList<Float>();
	public static List selectedContracts = new ArrayList();
	/**
	 * Stays null until onCreate assigns it, and HoldPositionThread reads it on its own thread.
	 */
	public static DbManager dbManager;
	public static List<EventsVO> tradeRecords = new ArrayList<EventsVO>();
	public static int viewMode = 1;
	public static boolean hasLoaded = false;
	public static String gameTimeText = "";
	public static int timeProgress = 0;
	public static boolean isTrading = false;
	public static ArrayList<AllInfoVO> assemblyList = new ArrayList<AllInfoVO>();
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// The crash handler is registered before the database is obtained and opened.
		crashHandler.register(getApplicationContext());
		dbManager = DbManager.getInstance(this);
		dbManager.open();
	}

	/**
	 * 重置为初始值
	 */
	public static void resetAll(){
		// The delete runs on a new thread and this call returns at once. The fields below are
		// reset while the table delete may still be pending, so the table is not sure to be empty
		// when resetAll returns.
		deleteHoldPositions();

        if(callContracts != null){
        	callContracts.clear();
        }
        if(putContracts != null){
        	putContracts.clear();
        }
        underlyingPrice = 3400;
        previousPrice = 3400;
	    maxPosition = 100000;
	    timeToExpiry = 0;
	    isPaused = false;
		hasLoaded = false;
        priceSeries.clear();
        shownPriceSeries.clear();
        rowCount = defaultRowCount;
        stepIndex = 0;
        equityHistory.clear();
        selectedContracts.clear();
        currentPage = 1;
        tradeRecords.clear();
        replayEquityHistory.clear();
        isTrading = false;
        gameTimeText = "";
    	timeProgress = 0;
    	assemblyList.clear();
	}
	/**
	 * Each call starts a separate thread, so two quick resets issue two deleteAll calls.
	 */
	public static void deleteHoldPositions(){
		Thread t = new HoldPositionThread();
		t.start();
	}
    
    /**
     * Like resetAll, but keeps priceSeries (with the player's actions cleared), tradeRecords
     * and currentPage.
     */
    public static void resetForLogin(){
    	// Starts the same background delete as deleteHoldPositions, directly here.
    	Thread t = new HoldPositionThread();
		t.start();

        if(callContracts != null){
        	callContracts.clear();
        }
        if(putContracts != null){
        	putContracts.clear();
        }
        underlyingPrice = 3400;
        previousPrice = 3400;
	    maxPosition = 100000;
	    timeToExpiry = 0;
        isPaused = false;
        isTrading = false;
		hasLoaded = false;
		shownPriceSeries.clear();
		// Only each item's actions list is emptied. The TimeVO entries stay in priceSeries, so its
		// size does not change.
		for (TimeVO item : priceSeries) {
			item.getActions().clear();
		}
        rowCount = defaultRowCount;
        stepIndex = 0;
        equityHistory.clear();
        selectedContracts.clear();
        replayEquityHistory.clear();
        gameTimeText = "";
    	timeProgress = 0;
    	assemblyList.clear();
    
    }
    
    /**
     * Keeps more than resetForLogin does. It also leaves equityHistory, selectedContracts and
     * assemblyList as they are.
     */
    public static void resetForExit() {
    	// Same background table delete as the other reset methods. Unlike resetForLogin, it leaves
    	// priceSeries and each item's actions as they are.
    	Thread t = new HoldPositionThread();
		t.start();

        if(callContracts != null){
        	callContracts.clear();
        }
        if(putContracts != null){
        	putContracts.clear();
        }
        underlyingPrice = 3400;
        previousPrice = 3400;
	    maxPosition = 100000;
	    timeToExpiry = 0;
        isTrading = false;
	    isPaused = false;
		hasLoaded = false;
		shownPriceSeries.clear();
        rowCount = defaultRowCount;
        stepIndex = 0;
        replayEquityHistory.clear();
        gameTimeText = "";
    	timeProgress = 0;

    }

}
