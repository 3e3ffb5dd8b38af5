/*
 * Checks that the option pricer never values in-the-money calls or puts below their intrinsic
 * value when few steps remain to expiry.
 */
package com.neusoft.dcegame.core;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.GameTestSupport;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The hard mode's option price (Black's formula), which fills the price tables and values held options. */
public class HardModeOptionValueTest {

	/**
	 * Runs after each test so the static page value set below is not left for later tests.
	 */
	@After
	public void tearDown() throws InterruptedException {
		GameTestSupport.freshProcess();
	}

	@Test
	public void inTheMoneyOptionsNearExpiryAreWorthAtLeastTheirIntrinsicValue() {
		DceGameApplication.currentPage = 2;
		// The 365.0 literal forces floating division, giving about 0.0137, where integer 5/365
		// would be zero.
		double fiveStepsLeft = 5 / 365.0;
		// both 150 in the money at 3400
		float call = PriceCalculator.calcOptionValue(3400, 3250, 1, fiveStepsLeft);
		// Arguments 1 and 2 select the call and put priced here.
		float put = PriceCalculator.calcOptionValue(3400, 3550, 2, fiveStepsLeft);
		assertTrue("call " + call, call >= 150);
		assertTrue("put " + put, put >= 150);
	}
}
