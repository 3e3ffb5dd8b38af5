/*
 * Follows the menu's screens without a real launcher. Each click makes a screen ask for the next
 * one, started() reads that request back and checks its target, and follow() builds the requested
 * screen from the same intent. The static helpers are shared with other tests, and openGame stops
 * before resume so no price timer runs. The tests cover the remember-me box, the back routes, how
 * difficulty sets the game mode, and the menu's return, resume and reset choices over a running
 * game.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.activities.common.DifficultyCkeckActivtiy;
import com.neusoft.dcegame.activities.common.EnterGameActivity;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu's game flow: entry screen, difficulty, the game, and the menu over a running game. */
@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {

	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The intent that the given screen asked to start last, checked to name the expected screen. */
	static Intent started(Activity from, Class<?> expected) {
		Intent next = GameTestSupport.nextStarted(from);
		assertNotNull(expected.getSimpleName() + " started", next);
		// Compared by class name, so an intent for any other screen fails here.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the screen that the given one asked for, as the platform would. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// setup() runs create, start, resume and makes the activity visible before returning it.
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/**
	 * Opens the game the given screen asked for, created but not resumed: resuming starts the price
	 * tab's Timer on a thread of its own, so tests tick the game themselves.
	 */
	static MainActivityGroup openGame(Activity from) {
		return Robolectric.buildActivity(MainActivityGroup.class, started(from, MainActivityGroup.class))
				.create().start().get();
	}

	/** 开始游戏 while no "remember me" choice is saved. */
	static EnterGameActivity openEntry(MenuCheckActivity menu) {
		click(menu, R.id.game_btn);
		return follow(menu, EnterGameActivity.class);
	}

	/** 开始游戏, 进入 on the entry screen, then the given difficulty button. */
	static MainActivityGroup startGame(MenuCheckActivity menu, int difficultyButton) {
		EnterGameActivity enter = openEntry(menu);
		click(enter, R.id.enter_btn);
		DifficultyCkeckActivtiy difficulty = follow(enter, DifficultyCkeckActivtiy.class);
		click(difficulty, difficultyButton);
		// The difficulty click must itself ask for the game, or started() inside openGame fails.
		return openGame(difficulty);
	}

	/** The price tab's pause button, then the pause dialog's way back to the menu. */
	static MenuCheckActivity pauseToMenu(MainActivityGroup game) {
		// The group's current activity is the price tab, where the pause button lives.
		Activity trend = game.getLocalActivityManager().getCurrentActivity();
		click(trend, R.id.pause);
		// After ensure, the menu is built from the intent the price tab asked for.
		GameTestSupport.latestDialog().findViewById(R.id.ensure).performClick();
		return follow(trend, MenuCheckActivity.class);
	}

	private static boolean remembered(Activity activity) {
		// Mode 0 is MODE_PRIVATE; the result is false whenever the key was never saved.
		return activity.getSharedPreferences("ENTER_GAME", 0).getBoolean("ischecked", false);
	}

	@Test
	public void boxLeftUncheckedSavesNothingAndTheEntryScreenShowsAgain() {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		EnterGameActivity enter = openEntry(menu);
		// Two clicks leave the box unchecked, and no ischecked key may be written at all, not even
		// false.
		click(enter, R.id.enter_checkbox); // checked, then unchecked again
		click(enter, R.id.enter_checkbox);
		click(enter, R.id.enter_btn);
		started(enter, DifficultyCkeckActivtiy.class);
		assertFalse(enter.getSharedPreferences("ENTER_GAME", 0).contains("ischecked"));

		// Without a saved choice, the menu goes to the entry screen again.
		click(menu, R.id.game_btn);
		started(menu, EnterGameActivity.class);
	}

	@Test
	public void boxCheckedIsSavedOnEnterAndTheMenuThenSkipsTheEntryScreen() {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		EnterGameActivity enter = openEntry(menu);
		click(enter, R.id.enter_checkbox);
		assertFalse("saved only on 进入", remembered(enter));
		click(enter, R.id.enter_btn);
		started(enter, DifficultyCkeckActivtiy.class);
		assertTrue(remembered(enter));

		// With the choice saved, the menu skips straight to difficulty.
		click(menu, R.id.game_btn);
		started(menu, DifficultyCkeckActivtiy.class);
	}

	@Test
	public void entryAndDifficultyBackButtonsAndBackReopenTheMenu() {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		// way 0 uses the screens' back buttons and way 1 the Back key; the same menu serves both
		// rounds.
		for (int way = 0; way < 2; way++) {
			EnterGameActivity enter = openEntry(menu);
			click(enter, R.id.enter_btn);
			DifficultyCkeckActivtiy difficulty = follow(enter, DifficultyCkeckActivtiy.class);
			// Difficulty first, then the entry screen beneath it, each reopening the menu as it
			// finishes.
			goBack(difficulty, R.id.difficulty_back_btn, way == 0);
			goBack(enter, R.id.enter_back_btn, way == 0);
		}
	}

	/** The screen's back button or Back reopens the menu and closes the screen. */
	private static void goBack(Activity screen, int backButton, boolean byButton) {
		if (byButton) {
			click(screen, backButton);
		} else {
			// onBackPressed stands for the Back key.
			screen.onBackPressed();
		}
		started(screen, MenuCheckActivity.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void easyHidesTheStrategyTabAndHardShowsIt() {
		MenuCheckActivity menu = StartAppTest.startFromLauncher();
		// difficulty_btn1 leaves mode 1 (easy); the game opens on the price tab with the strategy
		// tab and its divider hidden.
		MainActivityGroup easy = startGame(menu, R.id.difficulty_btn1);
		assertEquals(1, DceGameApplication.currentPage);
		assertTrue(easy.getLocalActivityManager().getCurrentActivity() instanceof PriceTrendActivity);
		assertEquals(View.GONE, easy.findViewById(R.id.activity_group_radioButton2).getVisibility());
		assertEquals(View.GONE, easy.findViewById(R.id.bottom_line).getVisibility());

		MainActivityGroup hard = startGame(menu, R.id.difficulty_btn2);
		assertEquals(2, DceGameApplication.currentPage);
		assertTrue(hard.getLocalActivityManager().getCurrentActivity() instanceof PriceTrendActivity);
		assertEquals(View.VISIBLE, hard.findViewById(R.id.activity_group_radioButton2).getVisibility());
		assertEquals(View.VISIBLE, hard.findViewById(R.id.bottom_line).getVisibility());
	}

	@Test
	public void menuOverARunningGameReturnsToItResumesItOrResetsIt() throws InterruptedException {
		// Hard mode, reached the way a player would reach it.
		MainActivityGroup game = startGame(StartAppTest.startFromLauncher(), R.id.difficulty_btn2);
		MenuCheckActivity menu = pauseToMenu(game);
		View returnButton = menu.findViewById(R.id.mc_return_game_btn);
		assertTrue(returnButton.isShown());
		// Return only finishes the menu; the game activity is left alive beneath it.
		returnButton.performClick();
		assertTrue(menu.isFinishing());
		assertFalse(game.isFinishing());

		menu = pauseToMenu(game);
		click(menu, R.id.game_btn);
		Dialog dialog = GameTestSupport.latestDialog();
		assertTrue(dialog.isShowing());
		// cancel_btn dismisses the dialog and starts nothing.
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertNull(GameTestSupport.nextStarted(menu));

		// the chart's points, the equity curve and the accounts (权益 shows the last) are kept as they were
		List<List<?>> shown = List.of(DceGameApplication.shownPriceSeries, DceGameApplication.equityHistory, DceGameApplication.assemblyList);
		String before = shown.toString();
		click(menu, R.id.game_btn);
		dialog = GameTestSupport.latestDialog();
		// The resume choice asks for the game again; it opens on the price tab with the same data.
		dialog.findViewById(R.id.return_game_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(openGame(menu).getLocalActivityManager().getCurrentActivity() instanceof PriceTrendActivity);
		assertEquals(before, shown.toString());

		click(menu, R.id.game_btn);
		dialog = GameTestSupport.latestDialog();
		// The reset choice drops the game's data and puts the mode back to 1.
		dialog.findViewById(R.id.cancel_game_btn).performClick();
		GameTestSupport.joinCleanupThreads(); // resetAll's holdposition clean-up
		assertFalse(dialog.isShowing());
		assertTrue(DceGameApplication.priceSeries.isEmpty());
		assertEquals(1, DceGameApplication.currentPage);
		// With no game running, the return button is gone.
		assertFalse(menu.findViewById(R.id.mc_return_game_btn).isShown());
		click(menu, R.id.game_btn);
		// No new dialog appears, since the newest is still the dismissed one. Because no remember
		// choice was saved in this test, the menu goes straight to the entry screen.
		assertEquals(dialog, GameTestSupport.latestDialog());
		started(menu, EnterGameActivity.class);
	}
}
