/*
 * Shared test helpers. freshProcess undoes the static state a test leaves behind, idle drains the
 * main looper, startFromDifficulty opens a game through the difficulty screen, and small finders
 * read views, dialogs, started intents and the current step's account and actions from
 * DceGameApplication's statics. freshProcess must run after every test, and idle after clicks that
 * post work.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.neusoft.dcegame.activities.common.DifficultyCkeckActivtiy;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.dbaccess.DbFileOpener;
import com.neusoft.dcegame.dbaccess.DbManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: each Robolectric test gets a new Application and files folder, while the app keeps
 * its database and game state in statics; this starts every test as a fresh process would.
 */
public final class GameTestSupport {

	private GameTestSupport() {
	}

	/** Forgets this test's database and game state (call it @After), so that the next test starts as a fresh process. */
	public static void freshProcess() throws InterruptedException {
		// Joined first, so the database is closed only after those threads have ended.
		joinCleanupThreads();
		SQLiteDatabase db = DbFileOpener.database;
		if (db != null && db.isOpen()) {
			db.close();
		}
		DbFileOpener.database = null;
		ActivityStack.instance = null;
		// mInstance is private, so it is cleared by reflection and no DbManager instance from this
		// test reaches the next one.
		ReflectionHelpers.setStaticField(DbManager.class, "mInstance", null);
		// the starting values of DceGameApplication's fields; resetAll would also start a delete
		// thread on the database just closed
		DceGameApplication.dbManager = null;
		// a fresh process's default handler is not CrashHandler, which would otherwise hand on to itself
		Thread.setDefaultUncaughtExceptionHandler(null);
		DceGameApplication.callContracts = null;
		DceGameApplication.putContracts = null;
		DceGameApplication.underlyingPrice = 3400;
		DceGameApplication.previousPrice = 3400;
		DceGameApplication.timeToExpiry = 0;
		DceGameApplication.isPaused = false;
		DceGameApplication.hasLoaded = false;
		DceGameApplication.isTrading = false;
		DceGameApplication.priceSeries.clear();
		DceGameApplication.shownPriceSeries.clear();
		DceGameApplication.rowCount = DceGameApplication.defaultRowCount;
		DceGameApplication.stepIndex = 0;
		DceGameApplication.equityHistory.clear();
		DceGameApplication.replayEquityHistory.clear();
		DceGameApplication.selectedContracts.clear();
		DceGameApplication.tradeRecords.clear();
		DceGameApplication.assemblyList.clear();
		DceGameApplication.currentPage = 1;
		DceGameApplication.gameTimeText = "";
		DceGameApplication.timeProgress = 0;
		HolePositionActivity.pendingIndex = HolePositionActivity.selectedItemIndex = -2;
		HolePositionActivity.dataLoaded = false;
	}

	/** Waits for the holdposition clean-up threads that StartActivity and the reset methods start. */
	public static void joinCleanupThreads() throws InterruptedException {
		for (Thread each : Thread.getAllStackTraces().keySet()) {
			// Threads are picked by the prefix of their class's simple name. Each join waits at
			// most 5000 ms, so a thread that never ends delays teardown instead of hanging it.
			if (each.getClass().getSimpleName().startsWith("HoldPositionThread")) {
				each.join(5000);
			}
		}
	}

	/** Runs the main looper until it is idle, letting 100 ms pass first. */
	public static void idle() {
		// The first call advances the clock by 100 ms and runs the delayed messages due in that
		// time; the second runs whatever they posted.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ShadowLooper.idleMainLooper();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The activity that the given one asked to start last, or null. */
	public static Intent nextStarted(Activity activity) {
		// Each call takes the intent off Robolectric's queue of started activities, so two calls
		// return successive starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps easy or hard on the difficulty screen and resumes the tab group it starts (not yet visible). */
	public static ActivityController<MainActivityGroup> startFromDifficulty(int difficultyButton) {
		DifficultyCkeckActivtiy difficulty = Robolectric.buildActivity(DifficultyCkeckActivtiy.class).setup().get();
		difficulty.findViewById(difficultyButton).performClick();
		// The intent started by the difficulty screen carries the choice into the group;
		// postCreate(null) means there is no saved state.
		return Robolectric.buildActivity(MainActivityGroup.class, nextStarted(difficulty)).create().start()
				.postCreate(null).resume();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The account of the current step: the last entry of assemblyList. */
	public static AllInfoVO account() {
		// Throws IndexOutOfBoundsException when assemblyList is empty.
		return DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1);
	}

	/** The actions recorded at the current step. */
	public static List actions() {
		// priceSeries must hold at least stepIndex + 1 entries.
		return DceGameApplication.priceSeries.get(DceGameApplication.stepIndex).getActions();
	}

	public static Object lastAction() {
		// Throws when the current step has no actions.
		return actions().get(actions().size() - 1);
	}
}
