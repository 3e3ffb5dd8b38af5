/*
 * Covers the app's start path. startFromLauncher asks the package manager for the launcher intent,
 * runs the splash until it finishes, and builds the menu from the intent the splash started; other
 * test classes reuse it as their starting point. The remaining tests check the database the start
 * leaves behind, the exit dialog with System.exit intercepted, and that CrashHandler passes
 * exceptions on to the default handler.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.activities.common.StartActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.CrashHandler;
import com.neusoft.dcegame.dbaccess.DbFileOpener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start: launcher, splash, main menu and the menu's exit dialog. README's start command runs
 * this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	/** Launches the manifest's launcher activity and lets the splash fade run out. */
	static MenuCheckActivity startFromLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("manifest has a launcher", launch);
		StartActivity splash = (StartActivity) Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		// Three seconds of main-looper time covers the splash's delayed finish; the assert below
		// fails if the splash needs longer.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue("splash finished", splash.isFinishing());
		Intent next = GameTestSupport.nextStarted(splash);
		assertEquals(MenuCheckActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric records a started intent without launching it, so the menu is built from
		// that intent here.
		return Robolectric.buildActivity(MenuCheckActivity.class, next).setup().get();
	}

	@Test
	public void launcherShowsSplashThenMainMenuWithDatabaseReady() {
		MenuCheckActivity menu = startFromLauncher();
		assertTrue(menu.findViewById(R.id.game_btn).isShown());
		System.out.println("main menu reached: " + menu.getClass().getSimpleName());

		Context context = RuntimeEnvironment.getApplication();
		// The database file sits in the app's files directory under the name dcegame.db.
		assertEquals(new File(context.getFilesDir(), "dcegame.db").getPath(), DbFileOpener.database.getPath());
		Cursor tables = DceGameApplication.dbManager.rawQuery(
				"select count(*) from sqlite_master where type='table' and name in (?,?,?)",
				new String[] { "holdposition", "result_ranking", "events_store" });
		tables.moveToFirst();
		// All three tables exist, counted in one query with their names bound as parameters.
		assertEquals(3, tables.getInt(0));
		tables.close();
		Cursor events = DceGameApplication.dbManager.rawQuery(
				"select count(*), min(ID), max(ID) from events_store", null);
		events.moveToFirst();
		assertEquals(40, events.getInt(0));
		assertEquals(0, events.getInt(1));
		assertEquals(39, events.getInt(2));
		events.close();
	}

	@Test
	public void backOnMenuAsksBeforeExiting() {
		MenuCheckActivity menu = startFromLauncher();
		menu.onBackPressed();
		Dialog exit = GameTestSupport.latestDialog();
		assertTrue(exit.isShowing());
		((Button) exit.findViewById(R.id.cancel)).performClick();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		Dialog exitAgain = GameTestSupport.latestDialog();
		SecurityManager before = System.getSecurityManager();
		// A security manager whose checkExit throws turns the app's System.exit into a
		// SecurityException; checkPermission allows everything else, and the old manager comes
		// back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			((Button) exitAgain.findViewById(R.id.ensure)).performClick();
		} catch (SecurityException expected) {
			// the app ends its process here; the test JVM stays
		} finally {
			System.setSecurityManager(before);
		}
		assertFalse(exitAgain.isShowing());
		// Every activity ActivityStack still holds must be finishing after the exit.
		for (Object each : ActivityStack.activities) {
			assertTrue(((Activity) each).isFinishing());
		}
	}

	@Test
	public void uncaughtExceptionIsHandedOnToTheSystemHandler() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handedOn = new Throwable[1];
		// stands in for the system's handler, which ends the process on a device
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
		try {
			// The recording handler is installed before register, the order the assert below
			// depends on.
			CrashHandler.getInstance().register(RuntimeEnvironment.getApplication());
			RuntimeException crash = new RuntimeException("crash");
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);
		} finally {
			// Restored in finally so later tests get the JVM's original handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
