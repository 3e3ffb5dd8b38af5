/*
 * Supplies the game's money arithmetic and fills DceGameApplication.priceSeries with a generated
 * price path. calcOptionValue prices an option either from intrinsic value (currentPage 1) or from
 * a Black-Scholes formula with fixed volatility 0.25 and rate 0.045, and calcOptionPnl and
 * calcOptionPnlOnly apply it to each HoldPositionVO in a list. Position totals scale by a contract
 * multiplier of 10. generatePriceSeries appends 150 prices starting from underlyingPrice; on page
 * 2 it mixes random steps with news events read from the events_store table and logged in
 * tradeRecords, otherwise it runs a bounded random walk.
 */
package com.neusoft.dcegame.core;

import android.database.Cursor;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.HoldPositionVO;
import com.neusoft.dcegame.db.vo.TimeVO;

import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

/**
 * 价格/盈亏计算工具。 仅做辅助计算、格式化与价格序列生成。
 */
public final class PriceCalculator {

	private static float maxPrice = 3400f;
	private static float minPrice = 3264f;
	/**
	 * 3400 × 1.04 = 3536; together with minPrice it bounds the non-page-2 random walk in
	 * generatePriceSeries, and maxPrice is read only here.
	 */
	private static float priceCeiling = (float) (maxPrice * 1.04);
	/**
	 * Scales each page-2 step: a 4% factor times 0.25 caps a single move at 1% of the last price.
	 */
	private static float volatility = 0.25f;

	/**
	 * 标准正态分布累积分布函数（多项式近似）
	 * 
	 * @param x
	 * @return
	 */
	private static double CNormCDF(double x) {
		// Approximates the standard normal CDF as 1 − 0.5·(1 + a1|x| + a2|x|² + a3|x|³ +
		// a4|x|⁴)^−4 for x ≥ 0 and mirrors it for x < 0; x = 0 gives exactly 0.5.
		double absX = x;
		if (absX < 0) {
			absX = -absX;
		}
		double fdR = 0.0;
		double[] tai = new double[4];
		double deltaT = 4.0;
		tai[0] = 0.196854;
		tai[1] = 0.115194;
		tai[2] = 0.000344;
		tai[3] = 0.019527;

		// deltaT is the term count, so i runs from 1 to 4 and picks coefficients tai[0] through
		// tai[3].
		for (int i = 1; i <= deltaT; i++) {
			fdR += tai[i - 1] * Math.pow(absX, i);
		}
		fdR = Math.pow((1 + fdR), -4);
		fdR = 1 - fdR;

		// fdR now holds 1 − p for the tail term p; x ≥ 0 yields 1 − p/2 and x < 0 yields p/2, so
		// the results for x and −x sum to 1.
		if (x >= 0) {
			fdR = (fdR + 1) * 0.5;
		} else {
			fdR = (1 - fdR) * 0.5;
		}

		return fdR;
	}

	/**
	 * 向下取整到0.5的倍数
	 * 
	 * @param price
	 * @return
	 */
	public static float floorToHalf(float price) {
		// The int cast truncates toward zero, so 12.7 gives 12.5 and 12.3 gives 12.0, while −1.7
		// gives −1.0.
		float sf = (int) (price / 1);
		if (price - sf >= 0.5) {
			sf = (int) ((price / 1)) + 0.5f;
		} else {
			sf = (int) (price / 1);
		}
		return sf;
	}

	/***
	 * 计算保证金
	 * 
	 * @param strikePrice
	 *            执行价
	 * @param currentPrice
	 *            当前价格
	 * @param optionPrice
	 *            期权价格
	 * @param callMode
	 *            1为认购，0为认沽
	 * @return
	 */
	public static float calcMargin(float strikePrice, float currentPrice, float optionPrice, int callMode) {
		// clrBond is 5% of the current price and slidePrice is how far the option is out of the
		// money. Example call with strike 3400, current 3300 and option 20: clrBond 165,
		// slidePrice 100, so max(20 + 165 − 50, 82.5 + 20) = 135.
		float clrBond = currentPrice * 0.05f;
		float slidePrice = 0;
		if (callMode == 1) {
			slidePrice = Math.max(strikePrice - currentPrice, 0);
		}
		// 认沽
		else {
			slidePrice = Math.max(currentPrice - strikePrice, 0);
		}

		return Math.max(optionPrice + clrBond - slidePrice / 2.0f, clrBond / 2 + optionPrice);

	}

	/**
	 * 计算权益
	 * 
	 * @param buyingPower
	 * @param oppositePrice
	 * @param openPrice
	 * @param handCount
	 * @return
	 */
	public static float calcEquity(float buyingPower, float oppositePrice, float openPrice, long handCount) {
		// Adds the move from openPrice to oppositePrice, times hands and the multiplier 10, to
		// buyingPower: 5000 + (3320 − 3300)·2·10 = 5400.
		return (oppositePrice * 10 * handCount) + buyingPower - (openPrice * handCount * 10);
	}

	/**
	 * Black-Scholes-Merton option valuation
	 * 
	 * @param currentPrice
	 * @param strikePrice
	 * @param callOrPutType
	 * @param timeToMaturity
	 *            Time to maturity
	 * @return 期权价格
	 */
	public static float calcOptionValue(float currentPrice, float strikePrice, int callOrPutType,
			double timeToMaturity) {
		double d1, d2;
		Float optionPrice = 0f;
		// Page 1 uses intrinsic value: a call with current 3300 and strike 3250 is worth 50, and
		// any result at or below 0.5 becomes 0.5.
		if (DceGameApplication.currentPage == 1) {
			if (callOrPutType == 1) {
				optionPrice = currentPrice - strikePrice;
			}
			// 认沽
			else {
				optionPrice = strikePrice - currentPrice;
			}
			if (optionPrice <= 0.5) {
				optionPrice = 0.5f;
			}
		} else {
			if (callOrPutType == 1) {

				double eq = Math.exp(-0.045 * timeToMaturity);
				double sli = Math.pow(0.25, 2);
				double shockRate = Math.pow(0.25, 2);
				// 认购期权价值计算(Black Scholes公式)
				d1 = (Math.log((double) currentPrice / strikePrice) + Math.pow(0.25, 2) / 2 * timeToMaturity)
						/ (0.25 * Math.sqrt(timeToMaturity));
				// d1 = (ln(S/K) + σ²/2·T) / (σ√T) with σ = 0.25 and no rate term; d2 subtracts σ√T
				// from d1.
				d2 = d1 - 0.25 * Math.sqrt(timeToMaturity);
				// Call value is e^(−0.045T)·(S·N(d1) − K·N(d2)), discounting both legs at the same
				// rate.
				optionPrice = (float) ((currentPrice * Math.exp(-0.045 * timeToMaturity) * CNormCDF(d1))
						- (strikePrice * Math.exp(-0.045 * timeToMaturity) * CNormCDF(d2)));
			}
			// 认沽
			else {
				d1 = (Math.log((double) currentPrice / strikePrice) + Math.pow(0.25, 2) / 2 * timeToMaturity)
						/ (0.25 * Math.sqrt(timeToMaturity));
				d2 = d1 - 0.25 * Math.sqrt(timeToMaturity);
				double lnFP = 0 / Math.pow(0.25, 2);
				double rS2 = 0.09 / Math.pow(0.25, 2);
				double eI = 1 - Math.exp(-0.045 * timeToMaturity);
				double fzm = Math.pow(lnFP - 1, 2);
				double mm = rS2 * 4 / eI;

				double xb = Math.sqrt(fzm + mm);
				// Put value is e^(−0.045T)·(K·N(−d2) − S·N(−d1)), the call formula mirrored
				// through N(−x) = 1 − N(x).
				optionPrice = (float) ((strikePrice * Math.exp(-0.045 * timeToMaturity) * CNormCDF(-1 * d2))
						- (currentPrice * Math.exp(-0.045 * timeToMaturity) * CNormCDF(-1 * d1)));
			}
			// Model values at or below 0.5 are raised to 0.5 before rounding.
			if (optionPrice <= 0.5) {
				optionPrice = 0.5f;
			}
		}

		// Both branches pass through floorToHalf, so the returned price is a multiple of 0.5 that is
		// at least 0.5.
		return floorToHalf(optionPrice);
	}

	/**
	 * 计算可用余额
	 * 
	 * @param newPrice
	 * @param buyingPower
	 * @param handCount
	 * @return
	 */
	public static float calcBalanceAfterCost(float newPrice, float buyingPower, long handCount) {

		// Subtracts calcMarginCost: with price 3300 and 2 hands the cost is 0.05·3300·2·10 = 3300.
		return buyingPower - calcMarginCost(newPrice, handCount);
	}

	/**
	 * 计算持仓盈亏-MOC
	 * 
	 * @param newPrice
	 * @param holdContracts
	 * @return
	 */
	public static float calcOpenPnl(float newPrice, List holdContracts) {
		// Each long position adds (newPrice − openPrice)·hands·10, so open 3300, new 3320 and 2
		// hands give 400; a null or empty list gives 0.
		float openMOC = 0;
		if (holdContracts != null) {
			for (int i = 0; i < holdContracts.size(); i++) {
				openMOC += (((newPrice - ((HoldPositionVO) holdContracts.get(i)).getOpenPrice()) * ((HoldPositionVO) holdContracts
						.get(i)).getHands()) * 10);// 10为合约乘数
			}
			return openMOC;
		}
		return 0;
	}

	/**
	 * 计算成本
	 * 
	 * @param newPrice
	 * @param handCount
	 * @return
	 */
	public static float calcMarginCost(float newPrice, long handCount) {

		// 5% of the notional price·hands·10, equal to marginOf(newPrice)·handCount·10.
		return 0.05f * newPrice * handCount * 10;
	}

	/**
	 * 计算持仓盈亏-spread
	 * 
	 * @param newPrice
	 * @param preNewPrice
	 * @param holdSpreads
	 * @return
	 */
	public static float calcSpreadPnl(float newPrice, float preNewPrice, List holdSpreads) {
		float spreadPnl = 0;
		if (holdSpreads != null) {
			for (int i = 0; i < holdSpreads.size(); i++) {
				// Every position adds the same tick change (newPrice − preNewPrice) times its own
				// hands and 10; its open price is not used.
				spreadPnl += (((newPrice - preNewPrice)) * ((HoldPositionVO) holdSpreads.get(i)).getHands() * 10);
			}
		}
		return spreadPnl;
	}

	/**
	 * 计算持仓盈亏-option
	 * 
	 * @param holdContracts
	 * @param newPrice
	 * @param timeLeftPercent
	 * @return
	 */
	public static float calcOptionPnl(List holdContracts, float newPrice, double timeLeftPercent) {
		float holdOptionPnl = 0;
		// holdContracts must not be null. The total is a margin figure: contractType 1 positions
		// add 5% of newPrice·hands·10, and every other position recomputes option value and
		// calcMargin at newPrice.
		for (int i = 0; i < holdContracts.size(); i++) {
			if (((HoldPositionVO) holdContracts.get(i)).getContractType() == 1) {
				holdOptionPnl += ((((HoldPositionVO) holdContracts.get(i)).getHands() * (newPrice * 0.05f)) * 10) * 1;
			} else {
				float optionPrice = calcOptionValue(newPrice, ((HoldPositionVO) holdContracts.get(i)).getStrikePrice(),
						((HoldPositionVO) holdContracts.get(i)).getCallOrPutType(), timeLeftPercent);
				float newMargin = calcMargin(((HoldPositionVO) holdContracts.get(i)).getStrikePrice(), newPrice,
						optionPrice, ((HoldPositionVO) holdContracts.get(i)).getCallOrPutType());
				holdOptionPnl += (((newMargin) * ((HoldPositionVO) holdContracts.get(i)).getHands()) * 10);// 10为合约乘数
			}

		}
		return holdOptionPnl;
	}

	/**
	 * 价格序列生成-新闻
	 */
	public static void generatePriceSeries() {
		// The first entry is seeded from underlyingPrice. Each step reads the last entry, so the
		// series starts there and ends with 150 entries.
		TimeVO mi = new TimeVO();
		mi.setLastPrice(DceGameApplication.underlyingPrice);
		DceGameApplication.priceSeries.add(mi);
		// Page 2 uses the event model below; any other page runs the bounded ±30 walk.
		if (DceGameApplication.currentPage == 2) {
			boolean isHappen = false;
			int count = 0;
			int seq = 0;
			EventsVO ev = null;
			for (int index = 0; index < 149; index++) {
				float price = 0;
				// number sets the step size as a fraction of the cap and lastNumber sets the
				// direction, with 0.5 or more moving up.
				double number = Math.random();
				double lastNumber = Math.random();
				float lastPrice = DceGameApplication.priceSeries.get(DceGameApplication.priceSeries.size() - 1)
						.getLastPrice();
				// seq counts the steps an event still affects; once it reaches 0, the next step
				// may start a new event.
				if (seq == 0) {
					isHappen = false;
				}
				if (!isHappen) {
					// At most 5 events per series, each step having a 2% chance to start one while
					// none is active.
					if (count < 5) {
						if (Math.random() * 100 < 2) {
							isHappen = true;
							count++;
							// Picks an event ID from 0 to 39 in events_store; the event is stamped
							// with index + 1 before being logged.
							int rand = (int) (Math.random() * 40);
							try {
								Cursor cursor = DceGameApplication.dbManager.queryByIntColumn("events_store", "ID", rand,
										new String[] { "ID", "curOrLaterType", "longOrShortType", "impactType",
												"tipMsgStr" });
								ev = (EventsVO) DbManager.queryOne(cursor, EventsVO.class);
								ev.setIndex(index + 1);
								DceGameApplication.tradeRecords.add(ev);

								// Events with longOrShortType 0 affect the next 25 steps, others
								// the next 8.
								if (ev.getLongOrShortType() == 0) {
									seq = 25;
								} else {
									seq = 8;
								}
								// curOrLaterType 0 applies the impact at once. impactType sets the
								// caps before the ×0.25 scaling: 0 is up 4%/down 2%, 1 is up
								// 2%/down 4%, 2 is up 4%/down 3%, 3 is up 3%/down 4%, 4 is up
								// 4%/down 4%.
								if (ev.getCurOrLaterType() == 0) {
									switch (ev.getImpactType()) {
									case 0:
										if (lastNumber >= 0.5) {
											price = (float) (number * 0.04f * volatility + 1) * lastPrice;
										} else {
											price = (float) (1 - number * 0.02f * volatility) * lastPrice;
										}
										break;
									case 1:
										if (lastNumber >= 0.5) {
											price = (float) (number * 0.02f * volatility + 1) * lastPrice;
										} else {
											price = (float) (1 - number * 0.04f * volatility) * lastPrice;
										}
										break;
									case 2:
										if (lastNumber >= 0.5) {
											price = (float) (number * 0.04f * volatility + 1) * lastPrice;
										} else {
											price = (float) (1 - number * 0.03f * volatility) * lastPrice;
										}
										break;
									case 3:
										if (lastNumber >= 0.5) {
											price = (float) (number * 0.03f * volatility + 1) * lastPrice;
										} else {
											price = (float) (1 - number * 0.04f * volatility) * lastPrice;
										}
										break;
									case 4:
										if (lastNumber >= 0.5) {
											price = (float) (number * 0.04f * volatility + 1) * lastPrice;
										} else {
											price = (float) (1 - number * 0.04f * volatility) * lastPrice;
										}
										break;
									}
								} else {
									// Delayed events add 10 generic steps first: a long event gets
									// seq 35, steps with seq 34 down to 26 stay generic, and 25
									// down to 0 use the impact caps through the seq > 25 check
									// below.
									seq = seq + 10;
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							TimeVO m = new TimeVO();
							// The int cast drops the fraction: 3300·1.005 = 3316.5 is stored as
							// 3316.
							m.setLastPrice((int) price);
							DceGameApplication.priceSeries.add(m);
							// Skips the shared append below so the event step adds exactly one
							// entry.
							continue;
						}
						if (lastNumber >= 0.5) {
							price = (float) (1 + number * 0.04f * volatility) * lastPrice;
						} else {
							price = (float) (1 - number * 0.04f * volatility) * lastPrice;
						}
					} else {
						if (lastNumber >= 0.5) {
							price = (float) (1 + number * 0.04f * volatility) * lastPrice;
						} else {
							price = (float) (1 - number * 0.04f * volatility) * lastPrice;
						}
					}
					TimeVO mo = new TimeVO();
					mo.setLastPrice((int) price);
					DceGameApplication.priceSeries.add(mo);
				} else {
					// Decrementing first means the step that brings seq to 0 still uses the
					// event's caps.
					seq--;
					if (ev.getCurOrLaterType() == 0) {
						switch (ev.getImpactType()) {
						case 0:
							if (lastNumber >= 0.5) {
								price = (float) (number * 0.04f * volatility + 1) * lastPrice;
							} else {
								price = (float) (1 - number * 0.02f * volatility) * lastPrice;
							}
							break;
						case 1:
							if (lastNumber >= 0.5) {
								price = (float) (number * 0.02f * volatility + 1) * lastPrice;
							} else {
								price = (float) (1 - number * 0.04f * volatility) * lastPrice;
							}
							break;
						case 2:
							if (lastNumber >= 0.5) {
								price = (float) (number * 0.04f * volatility + 1) * lastPrice;
							} else {
								price = (float) (1 - number * 0.03f * volatility) * lastPrice;
							}
							break;
						case 3:
							if (lastNumber >= 0.5) {
								price = (float) (number * 0.03f * volatility + 1) * lastPrice;
							} else {
								price = (float) (1 - number * 0.04f * volatility) * lastPrice;
							}
							break;
						case 4:
							if (lastNumber >= 0.5) {
								price = (float) (number * 0.04f * volatility + 1) * lastPrice;
							} else {
								price = (float) (1 - number * 0.04f * volatility) * lastPrice;
							}
							break;
						}
					} else {
						// Thresholds 25 and 8 match the durations set when the event started, so
						// seq above them means the 10-step delay is still running.
						if (ev.getLongOrShortType() == 0) {
							if (seq > 25) {

								if (lastNumber >= 0.5) {
									price = (float) (number * 0.04f * volatility + 1) * lastPrice;
								} else {
									price = (float) (1 - number * 0.04f * volatility) * lastPrice;
								}
							} else {
								switch (ev.getImpactType()) {
								case 0:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.02f * volatility) * lastPrice;
									}
									break;
								case 1:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.02f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								case 2:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.03f * volatility) * lastPrice;
									}
									break;
								case 3:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.03f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								case 4:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								}
							}
						} else {
							if (seq > 8) {
								if (lastNumber >= 0.5) {
									price = (float) (number * 0.04f * volatility + 1) * lastPrice;
								} else {
									price = (float) (1 - number * 0.04f * volatility) * lastPrice;
								}
							} else {
								switch (ev.getImpactType()) {
								case 0:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.02f * volatility) * lastPrice;
									}
									break;
								case 1:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.02f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								case 2:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.03f * volatility) * lastPrice;
									}
									break;
								case 3:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.03f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								case 4:
									if (lastNumber >= 0.5) {
										price = (float) (number * 0.04f * volatility + 1) * lastPrice;
									} else {
										price = (float) (1 - number * 0.04f * volatility) * lastPrice;
									}
									break;
								}
							}
						}
					}
					TimeVO mo = new TimeVO();
					mo.setLastPrice((int) price);
					DceGameApplication.priceSeries.add(mo);

				}
			}
		} else {
			// Each step moves at most 30 either way from the last price.
			for (int p = 0; p < 149; p++) {
				float price = 0;
				double number = Math.random();
				double lastNumber = Math.random();
				float lastPrice = DceGameApplication.priceSeries.get(DceGameApplication.priceSeries.size() - 1)
						.getLastPrice();
				if (lastNumber >= 0.5) {
					price = (float) (lastPrice + number * 30);
				} else {
					price = (float) (lastPrice - number * 30);
				}
				// Out-of-range prices are pushed back inside by 20 to 50: from 3270 with
				// lastNumber 0.3 and number 0.5 the step gives 3255, below 3264, so the price
				// becomes 3284 to 3314.
				if (price < minPrice) {
					price = minPrice + randomFloat();
				} else if (price > priceCeiling) {
					price = priceCeiling - randomFloat();
				}
				TimeVO m = new TimeVO();
				m.setLastPrice((int) price);
				DceGameApplication.priceSeries.add(m);
			}
		}
	}

	private static float randomFloat() {

		// Returns a value in [20, 50).
		return 20 + 30 * (float) Math.random();
	}

	/**
	 * 期权盈亏-不计算保证金盈亏
	 * 
	 * @param holdContracts
	 * @param newPrice
	 * @param timeLeftPercent
	 * @return
	 */
	public static float calcOptionPnlOnly(List holdContracts, float newPrice, double timeLeftPercent) {
		// Sums current option value·hands·10 without subtracting any open price; a null list gives
		// 0.
		float holdOptionPnl = 0;
		if (holdContracts != null) {
			for (int i = 0; i < holdContracts.size(); i++) {
				float optionPrice = calcOptionValue(newPrice, ((HoldPositionVO) holdContracts.get(i)).getStrikePrice(),
						((HoldPositionVO) holdContracts.get(i)).getCallOrPutType(), timeLeftPercent);
				holdOptionPnl += ((optionPrice * ((HoldPositionVO) holdContracts.get(i)).getHands()) * 10);
			}
		}
		return holdOptionPnl;
	}

	/**
	 * 计算账户净值
	 * 
	 * @param buyingPower
	 *            可用余额
	 * @param newPrice
	 *            最新价
	 * @param holdHands
	 *            计算保证金的持仓手数
	 * @return
	 */
	public static float calcRemainingEquity(float buyingPower, float newPrice, long holdHands) {
		// Subtracts the full notional 10·price·hands, not the 5% margin: price 3300 with 1 hand
		// removes 33000.
		return buyingPower - (10 * newPrice * holdHands);
	}

	public static float marginOf(float newPrice) {

		// 5% of one unit's price, so 3300 gives 165.
		return newPrice * 0.05f;
	}

	/**
	 * 计算持仓盈亏-Short
	 * 
	 * @param newPrice
	 * @param preNewPrice
	 * @param holdContracts
	 * @return
	 */
	public static float calcShortPnl(float newPrice, float preNewPrice, List holdContracts) {
		float openMOC = 0;
		if (holdContracts != null) {
			for (int i = 0; i < holdContracts.size(); i++) {
				// Each short position gains when the price falls: preNewPrice 3320 to newPrice
				// 3300 with 1 hand gives +200.
				openMOC += (((preNewPrice - newPrice) * ((HoldPositionVO) holdContracts.get(i)).getHands()) * 10);// 10为合约乘数
			}
			return openMOC;
		}
		return 0;
	}

	/**
	 * 计算可用余额-期货合约价值
	 * 
	 * @param newPrice
	 * @param handCount
	 * @return
	 */
	public static float calcTickValue(float newPrice, long handCount) {
		// Same notional that calcRemainingEquity subtracts.
		return 10 * newPrice * handCount;
	}

	/**
	 * 计算持仓盈亏-MOC-Short
	 * 
	 * @param newPrice
	 * @param holdContracts
	 * @return
	 */
	public static float calcShortOpenPnl(float newPrice, List holdContracts) {
		float openMOC = 0;
		if (holdContracts != null) {
			for (int i = 0; i < holdContracts.size(); i++) {
				// Short gain measured from the open price: open 3320, new 3300 and 2 hands give
				// 400; a null list gives 0.
				openMOC += (((((HoldPositionVO) holdContracts.get(i)).getOpenPrice() - newPrice) * ((HoldPositionVO) holdContracts
						.get(i)).getHands()) * 10);// 10为合约乘数
			}
			return openMOC;
		}
		return 0;
	}

	public static String uuid() {
		// Random (type 4) UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}

	public static String formatPrice(float price) {
		// The # pattern prints no leading zero, so 0.5 formats as .50 and −0.5 as −.50; the two
		// checks turn these into 0.50 and −0.50.
		String formatStr = new DecimalFormat("#.00").format(price);
		if (".".equals(formatStr.substring(0, 1))) {
			formatStr = "0" + formatStr;
		}
		if ("-.".equals(formatStr.substring(0, 2))) {
			formatStr = "-0" + formatStr.substring(1, formatStr.length());
		}
		return formatStr;
	}

}
