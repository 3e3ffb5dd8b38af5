/*
 * Plays back a finished hard game in RePlayActivity, which is reached from the finish screen's
 * replay button. replayFinishedGame builds and resumes the activity, and its Timer is stopped
 * after every check, so only tick, which runs one ReplayTickTask on the test thread, advances the
 * replay. The tests follow the confirm dialog shown at start, the shared DceGameApplication lists
 * the replay fills, the toasts each step raises, the dialogs that pause the replay and every exit
 * to the menu or to a new game.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.FinishGameTest;
import com.neusoft.dcegame.GameTestSupport;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.FinishGameActivity;
import com.neusoft.dcegame.activities.common.MainActivityGroup;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.neusoft.dcegame.GameTestSupport.text;

/**
 * Issue 6, job 2: the replay reached through 再来一盘 on the finish screen. The ticks are run here
 * directly (ReplayTickTask.run) instead of on the activity's Timer thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

	@After
	public void tearDown() throws InterruptedException {
		// Cleanup threads are joined first, so the reset comes only after they have ended.
		GameTestSupport.joinCleanupThreads();
		GameTestSupport.freshProcess();
	}

	/**
	 * Finishes a hard game (see FinishGameTest.finishGame: a tip at step 2, an action at step 3)
	 * and presses 再来一盘; the replay is created and resumed in one go, as a device launches it.
	 */
	private static RePlayActivity replayFinishedGame() {
		// The replay button finishes the finish screen, and the next intent it started names
		// RePlayActivity.
		FinishGameActivity finish = FinishGameTest.finishGame(2, 112000);
		finish.findViewById(R.id.replay).performClick();
		assertTrue(finish.isFinishing());
		Intent next = GameTestSupport.nextStarted(finish);
		assertEquals(RePlayActivity.class.getName(), next.getComponent().getClassName());
		final ActivityController<RePlayActivity> replay = Robolectric.buildActivity(RePlayActivity.class, next);
		// runPaused keeps posted work queued until all three lifecycle calls have run; the idle
		// after it then delivers that work.
		shadowOf(Looper.getMainLooper()).runPaused(() -> replay.create().start().resume());
		GameTestSupport.idle();
		return replay.get();
	}

	private static boolean playing(RePlayActivity replay) {
		// The replay counts as playing while its private timerTask field is set; opening any of
		// the pausing dialogs leaves it null.
		return ReflectionHelpers.getField(replay, "timerTask") != null;
	}

	/** Checks that the timer runs, then stops it so that only the test drives the replay. */
	private static void assertResumed(RePlayActivity replay) {
		assertTrue(playing(replay));
		replay.stopTimer();
	}

	private static void tick(RePlayActivity replay) {
		// One run is one replay step; stopTimer after it keeps any Timer from adding steps the
		// test did not ask for.
		new ReplayTickTask(replay).run();
		replay.stopTimer();
		GameTestSupport.idle();
	}

	private static void touch(RePlayActivity replay) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on overlayout is enough: it opens endDialog and pauses the replay.
		replay.findViewById(R.id.overlayout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		GameTestSupport.idle();
	}

	private static List<String> toastTexts() {
		List<String> texts = new ArrayList<String>();
		// Shown toasts build up over the whole test, so the list grows step by step; each toast's
		// text is taken from the msg TextView of its custom view.
		for (Toast each : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(((TextView) each.getView().findViewById(R.id.msg)).getText().toString());
		}
		return texts;
	}

	private static void assertColor(RePlayActivity replay, int id, int colorId) {
		// Compares the resolved color resource with the text color the replay set on the view.
		assertEquals(replay.getResources().getColor(colorId), ((TextView) replay.findViewById(id)).getCurrentTextColor());
	}

	@Test
	public void replayPlaysTheFinishedGameStepByStep() {
		RePlayActivity replay = replayFinishedGame();
		// The replay starts behind tradeDialog with no timer; only its ensure button starts play.
		assertTrue(replay.tradeDialog.isShowing());
		assertFalse("nothing plays behind the confirm dialog", playing(replay));
		replay.tradeDialog.findViewById(R.id.ensure).performClick();
		assertFalse(replay.tradeDialog.isShowing());
		assertResumed(replay);

		tick(replay);
		assertEquals("02:30", text(replay, R.id.time)); // each step's time as the game showed it
		assertEquals("100000.00", text(replay, R.id.equity));
		assertColor(replay, R.id.equity, R.color.black);
		// On the second step, fund 99990 shows in priceGreen and equity 100020 in red, while the
		// first step's 100000 was black.
		tick(replay);
		assertEquals("99990.00", text(replay, R.id.fund));
		assertEquals("100020.00", text(replay, R.id.equity));
		assertColor(replay, R.id.fund, R.color.priceGreen);
		assertColor(replay, R.id.equity, R.color.red);
		assertEquals(2, DceGameApplication.shownPriceSeries.size());
		// The replay shares objects: shown steps are the very TimeVOs of priceSeries, and the
		// chart and the equity view hold the shared lists themselves rather than copies.
		assertSame(DceGameApplication.priceSeries.get(1), DceGameApplication.shownPriceSeries.get(1));
		assertEquals(100020f, DceGameApplication.replayEquityHistory.get(1), 0.001f);
		assertSame(DceGameApplication.shownPriceSeries, ReflectionHelpers.getField(replay.priceTrendView, "data"));
		assertSame(DceGameApplication.replayEquityHistory, ReflectionHelpers.getField(replay.equityView, "data"));
		assertTrue(toastTexts().isEmpty());

		// Steps 2 and 3 raise the tip toast and the action toast, in that order.
		tick(replay);
		tick(replay);
		assertEquals(List.of("豆粕库存下降", "买入看涨3400 2手"), toastTexts());
		while (DceGameApplication.rowCount > 75) {
			tick(replay);
		}
		assertEquals("01:16", text(replay, R.id.time)); // step 74
		assertEquals(49, replay.progressBar.getProgress());
		// Running on until rowCount drops below 50 raises exactly one more toast, the expiry
		// message, in third place.
		while (DceGameApplication.rowCount >= 50) {
			tick(replay);
		}
		assertEquals("期权到期!", toastTexts().get(2));
		assertEquals(3, toastTexts().size());

		// Once rowCount goes below zero every step has been shown, 151 entries, the clock reads
		// 00:00 and no confirm dialog exists yet.
		while (DceGameApplication.rowCount >= 0) {
			tick(replay);
		}
		assertEquals(151, DceGameApplication.shownPriceSeries.size());
		assertEquals("00:00", text(replay, R.id.time));
		assertNull(replay.confirmDialog);
		// One tick past the end opens confirmDialog instead of adding a step.
		tick(replay);
		assertTrue(replay.confirmDialog.isShowing());
		assertEquals(151, DceGameApplication.shownPriceSeries.size());

		// reSee starts over: stepIndex 0, the shown series emptied, the clock back at 02:30 and
		// the timer running; the next tick shows step 0 of priceSeries again.
		replay.confirmDialog.findViewById(R.id.reSee).performClick();
		GameTestSupport.idle();
		assertFalse(replay.confirmDialog.isShowing());
		assertResumed(replay);
		assertEquals(0, DceGameApplication.stepIndex);
		assertTrue(DceGameApplication.shownPriceSeries.isEmpty());
		assertEquals("02:30", text(replay, R.id.time));
		tick(replay);
		assertSame(DceGameApplication.priceSeries.get(0), DceGameApplication.shownPriceSeries.get(0));
	}

	/** Each dialog that pauses the replay; its continue button resumes where it stopped. */
	@Test
	public void pauseHelpCancelBackAndTouchPauseUntilContinued() {
		RePlayActivity replay = replayFinishedGame();
		replay.tradeDialog.findViewById(R.id.ensure).performClick();
		assertResumed(replay);
		tick(replay);
		Runnable[] opens = { () -> replay.findViewById(R.id.pause).performClick(),
				() -> replay.findViewById(R.id.help_game).performClick(),
				() -> replay.findViewById(R.id.cancel_game).performClick(),
				replay::onBackPressed,
				() -> touch(replay) };
		// Each entry is the button that resumes the dialog opened by the same index of opens.
		int[] continues = { R.id.cancel, R.id.ensure, R.id.cancel, R.id.cancel, R.id.cancel };
		for (int i = 0; i < opens.length; i++) {
			// The timer is restarted before each open, so the not-playing check shows that the
			// open itself stopped it.
			replay.startTimer();
			opens[i].run();
			GameTestSupport.idle();
			// Only the touch opens endDialog; the other four share gameDialog.
			Dialog dialog = i == 4 ? replay.endDialog : replay.gameDialog;
			assertTrue(dialog.isShowing());
			assertFalse(playing(replay));
			if (i == 1) {
				assertEquals(replay.getString(R.string.help_title_txt_msg4),
						((TextView) dialog.findViewById(R.id.help_title_txt_msg3)).getText().toString());
			}
			dialog.findViewById(continues[i]).performClick();
			assertFalse(dialog.isShowing());
			assertResumed(replay);
			assertFalse(replay.isFinishing());
		}
		// Five pauses and resumes left the replay at step 1, the one tick run before them.
		assertEquals(1, DceGameApplication.stepIndex);
	}

	/** Every way out of the replay to the menu resets the game. */
	@Test
	public void exitsLeaveToTheMenuWithTheGameReset() {
		// Exit 0 cancels tradeDialog at the start; exits 1 to 4 confirm it first and then leave
		// through pause, cancel_game, a touch, or the end dialog's toHome button.
		for (int exit = 0; exit < 5; exit++) {
			RePlayActivity replay = replayFinishedGame();
			Dialog dialog = replay.tradeDialog;
			int button = R.id.cancel;
			if (exit > 0) {
				dialog.findViewById(R.id.ensure).performClick();
				replay.stopTimer();
				button = R.id.ensure;
			}
			if (exit == 1) {
				replay.findViewById(R.id.pause).performClick();
				dialog = replay.gameDialog;
			} else if (exit == 2) {
				replay.findViewById(R.id.cancel_game).performClick();
				dialog = replay.gameDialog;
			} else if (exit == 3) {
				touch(replay);
				dialog = replay.endDialog;
			} else if (exit == 4) {
				// Message 8 opens confirmDialog at once, the dialog shown by the tick after the
				// last step, without playing every step.
				replay.handler.sendEmptyMessage(8);
				GameTestSupport.idle();
				dialog = replay.confirmDialog;
				button = R.id.toHome;
			}
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			assertTrue(replay.isFinishing());
			assertEquals(MenuCheckActivity.class.getName(), GameTestSupport.nextStarted(replay).getComponent().getClassName());
			// Every exit empties priceSeries and tradeRecords and sets currentPage to 1.
			assertTrue(DceGameApplication.priceSeries.isEmpty());
			assertTrue(DceGameApplication.tradeRecords.isEmpty());
			assertEquals(1, DceGameApplication.currentPage);
		}
	}

	@Test
	public void endDialogNewGameStartsMainActivityGroup() {
		RePlayActivity replay = replayFinishedGame();
		replay.tradeDialog.findViewById(R.id.ensure).performClick();
		replay.stopTimer();
		replay.handler.sendEmptyMessage(8);
		GameTestSupport.idle();
		// playAgain starts MainActivityGroup for a new game, and by then assemblyList is empty.
		replay.confirmDialog.findViewById(R.id.playAgain).performClick();
		Intent next = GameTestSupport.nextStarted(replay);
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
		assertTrue(DceGameApplication.assemblyList.isEmpty());
	}
}
