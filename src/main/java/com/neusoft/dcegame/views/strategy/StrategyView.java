/*
 * Draws a profit-and-loss chart for a two-leg option strategy, with each leg's payoff line and the
 * combined line plotted as profit against price. The three-argument constructor stores the two
 * contracts, the base price and a numeric strategy code. init then derives the price range and
 * profit limit, turns each contract into four corner points through buildLegPoints, and builds the
 * combined corner points chosen by the strategy code. onDraw sets xScale and yScale from plotRect
 * and those ranges, and every drawing helper maps prices and profits through these shared fields,
 * so the helpers are only meaningful after that step. onMeasure sizes the view from plotRect.
 */
package com.neusoft.dcegame.views.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ScreenUtil;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

import java.util.ArrayList;

public class StrategyView extends View {

	/**
	 * Each list holds float[] {price, profit} pairs in rising price order, and entries are cast
	 * back to float[] when read.
	 */
	private ArrayList firstLegPoints;
	private ArrayList secondLegPoints;
	/**
	 * Corner points of the combined line: five entries for strategy codes 10, 11, 20, 21 and 30,
	 * and four for 31; onDraw reads at least four.
	 */
	private ArrayList profitPoints;

	/**
	 * Price range of the x axis, set in init; minPrice is also the left offset in every x mapping.
	 */
	private float minPrice;
	private float maxPrice;
	/**
	 * Half-height of the profit axis: the plot spans profits from -yLimit at the bottom to +yLimit
	 * at the top.
	 */
	private float yLimit;
	private ShareOptionContractVO[] contracts;
	/**
	 * Pixels per price unit; it is recomputed with yScale at the start of each onDraw.
	 */
	float xScale;
	private float yScale;
	float basePrice;

	String strategyType;

	private RectF plotRect;

	/**
	 * Used only in onMeasure, where four times this value (60 px) is added below plotRect for the
	 * legend row.
	 */
	private float heightPadding = 15.0f;
	private Paint leg1Paint;
	private Paint leg2Paint;
	private Paint combinedPaint;
	private Paint dashPaint;
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint fillPaint;

	private Resources resources = getResources();
	private float density;

	public StrategyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * contracts needs at least two entries, and strategyType must parse as an integer, or
	 * Integer.parseInt in init throws NumberFormatException.
	 */
	public StrategyView(Context context, ShareOptionContractVO contracts[], float basePrice,
			String strategyType) {
		super(context);
		this.contracts = contracts;
		this.basePrice = basePrice;
		this.strategyType = strategyType;
		init();
	}

	/**
	 * Returns the y of the straight line through v1 and v2 at x; for example, (100,-5) and (105,0)
	 * at x 103 give slope 1 and -2. Points that share an x make the float division give infinity
	 * or NaN.
	 */
	private static float interpolateY(float[] v1, float[] v2, float x) {
		return (v1[1] - v2[1]) / (v1[0] - v2[0]) * (x - v1[0]) + v1[1];
	}

	/**
	 * Inverse of interpolateY, giving the x where the line through v1 and v2 reaches y; the same
	 * points at y -2 give 103. Points that share a y divide by zero.
	 */
	private static float interpolateX(float[] v1, float[] v2, float y) {
		return (y - v1[1]) * (v1[0] - v2[0]) / (v1[1] - v2[1]) + v1[0];
	}

	private void init() {
		float k = contracts[0].getRoyaltyPirce();
		float e0 = contracts[0].getContractPrice();
		float j = contracts[1].getRoyaltyPirce();
		float e1 = contracts[1].getContractPrice();
		// Example: strikes 100 and 110 with royalties 5 and 3 give minPrice 90 and maxPrice 1.1 *
		// 113 = 124.3, so both strikes and both e + k points fall inside the range.
		if (e0 < e1) {
			minPrice = (float) (e0 * 0.90d);
		} else {
			minPrice = (float) (e1 * 0.90d);
		}

		if (e0 + k > e1 + j) {
			maxPrice = (float) ((e0 + k) * 1.10d);
		} else {
			maxPrice = (float) ((e1 + j) * 1.10d);
		}

		yLimit = basePrice * 1.2f;

		// Both legs are built before the switch, because every combined builder reads four points
		// from each leg.
		buildLegPoints(1, contracts[0]);
		buildLegPoints(2, contracts[1]);
		// Codes 10 and 20 share one builder and 11 and 21 share another, while 30 and 31 are built
		// inline below.
		switch (Integer.parseInt(strategyType)) {
		case 10:
			buildLongPayoffPoints();
			break;
		case 11:
			buildShortPayoffPoints();
			break;
		case 20:
			buildLongPayoffPoints();
			break;
		case 21:
			buildShortPayoffPoints();
			break;
		case 30:
			// Five points. If the first leg starts flat, the second point sits at its strike and
			// adds the second leg's first segment, the third sits at the second leg's third price,
			// the fourth is where the first leg's middle segment cancels the second leg's third
			// profit, and the last extends that segment to maxPrice; otherwise the legs swap
			// roles.
			profitPoints = new ArrayList<float[]>();
			float[] f1 = (float[]) firstLegPoints.get(0);
			float[] f2 = (float[]) firstLegPoints.get(1);
			float[] f3 = (float[]) firstLegPoints.get(2);
			float[] f4 = (float[]) firstLegPoints.get(3);
			float[] s1 = (float[]) secondLegPoints.get(0);
			float[] s2 = (float[]) secondLegPoints.get(1);
			float[] s3 = (float[]) secondLegPoints.get(2);
			float[] s4 = (float[]) secondLegPoints.get(3);
			profitPoints.add(new float[] { minPrice, f1[1] + s1[1] });
			if (f1[1] == f2[1]) {
				profitPoints.add(new float[] { f2[0],
						interpolateY(s1, s2, f2[0]) + f2[1] });
				profitPoints.add(new float[] { s3[0],
						interpolateY(f3, f4, s3[0]) + s3[1] });
				profitPoints.add(new float[] {
						interpolateX(f2, f3, 0 - s3[1]), 0 });
				profitPoints.add(new float[] { maxPrice,
						interpolateY(f2, f3, maxPrice) + s4[1] });
			} else {
				profitPoints.add(new float[] { s2[0],
						interpolateY(f1, f2, s2[0]) + s2[1] });
				profitPoints.add(new float[] { f3[0],
						interpolateY(s3, s4, f3[0]) + f3[1] });
				profitPoints.add(new float[] {
						interpolateX(s2, s3, 0 - f3[1]), 0 });
				profitPoints.add(new float[] { maxPrice,
						interpolateY(s2, s3, maxPrice) + f4[1] });
			}
			break;
		case 31:
			// Four points. Which leg starts flat decides which leg's third price fixes the second
			// point, and whether the other leg's second and third profits match picks the third
			// point's price. The last point extends one leg's outer segment to maxPrice plus the
			// other leg's end profit.
			profitPoints = new ArrayList<float[]>();
			float[] f11 = (float[]) firstLegPoints.get(0);
			float[] f21 = (float[]) firstLegPoints.get(1);
			float[] f31 = (float[]) firstLegPoints.get(2);
			float[] f41 = (float[]) firstLegPoints.get(3);
			float[] s11 = (float[]) secondLegPoints.get(0);
			float[] s21 = (float[]) secondLegPoints.get(1);
			float[] s31 = (float[]) secondLegPoints.get(2);
			float[] s41 = (float[]) secondLegPoints.get(3);
			profitPoints.add(new float[] { minPrice, f11[1] + s11[1] });
			if (f11[1] == f21[1]) {
				profitPoints.add(new float[] { s31[0],
						interpolateY(s11, s21, s31[0]) + f21[1] });
				if (f31[1] == f21[1]) {
					profitPoints.add(new float[] { f31[0], f11[1] + s31[1] });
				} else {
					profitPoints.add(new float[] { f21[0], f11[1] + s31[1] });
				}
				profitPoints.add(new float[] { maxPrice,
						interpolateY(f31, f41, maxPrice) + s41[1] });
			} else {
				profitPoints.add(new float[] { f31[0],
						interpolateY(f11, f21, f31[0]) + s21[1] });
				if (s31[1] == s21[1]) {
					profitPoints.add(new float[] { s31[0], s11[1] + f31[1] });
				} else {
					profitPoints.add(new float[] { s21[0], s11[1] + f31[1] });
				}
				profitPoints.add(new float[] { maxPrice,
						interpolateY(s31, s41, maxPrice) + f41[1] });
			}
			break;
		}

		density = getResources().getDisplayMetrics().density;
		float width = ScreenUtil.getScreenWidth(getContext());
		float height = ScreenUtil.getScreenHeight(getContext());
		// Pixel rectangle with a 50 px left margin that leaves room for profit labels drawn at x
		// 0, a top of 10 px, a right edge 50 px short of the screen width, and a bottom at half
		// the screen height plus 10.
		plotRect = new RectF(10.0f + 40, 10.0f, width - 50, height / 2 + 10);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setColor(resources.getColor(R.color.s_table_gray_color));

		leg1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		leg1Paint.setColor(resources.getColor(R.color.leg1_color));
		leg1Paint.setStrokeWidth(4);

		leg2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		leg2Paint.setColor(resources.getColor(R.color.leg2_color));
		leg2Paint.setStrokeWidth(4);

		combinedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		combinedPaint.setColor(resources.getColor(R.color.leg3_color));
		combinedPaint.setStrokeWidth(4);

		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Dashes of 5 on and 5 off with phase 1, used for every guide line.
		dashPaint.setPathEffect(new DashPathEffect(
				new float[] { 5, 5, 5, 5 }, 1));
		dashPaint.setColor(resources.getColor(R.color.leg3_color));
		dashPaint.setStrokeWidth(2);

		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Text size 20 is in raw pixels, while labelPaint below scales its size by density.
		axisPaint.setTextSize(20);
		axisPaint.setColor(resources.getColor(R.color.black));
		axisPaint.setStrokeWidth(2);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextSize(10 * density);
		labelPaint.setColor(resources.getColor(R.color.black));
		labelPaint.setStrokeWidth(2);

	}

	private void buildLegPoints(int legNumber, ShareOptionContractVO vo) {
		int buyOrSaleType = vo.getBuyOrSaleType();
		int callOrPutType = vo.getCallOrPutType();
		// Joins the two type digits into one code; for example, 2 and 1 give "21" and then 21. Any
		// other pair matches no case and leaves that leg's list unassigned.
		int bocType = Integer.parseInt(String.valueOf(buyOrSaleType)
				+ String.valueOf(callOrPutType));
		ArrayList points;
		float k;
		float e;
		switch (bocType) {
		case 11:
			// Each leg list always has four {price, profit} points: minPrice, strike e, e + k and
			// maxPrice (a put leg has e - k and e instead). With e 100, k 5 and range 90..115.5,
			// this gives (90,-5), (100,-5), (105,0) and (115.5,10.5).
			points = new ArrayList<float[]>();
			k = vo.getRoyaltyPirce();
			e = vo.getContractPrice();
			points.add(new float[] { minPrice, -k });
			points.add(new float[] { e, -k });
			points.add(new float[] { e + k, 0 });
			points.add(new float[] { maxPrice, maxPrice - (e + k) });
			if (legNumber == 1)
				firstLegPoints = points;
			else
				secondLegPoints = points;
			break;

		// With e 100, k 5 and minPrice 90, this gives (90,5), (95,0), (100,-5), and then a flat -5
		// out to maxPrice.
		case 12:
			points = new ArrayList<float[]>();
			k = vo.getRoyaltyPirce();
			e = vo.getContractPrice();
			points.add(new float[] { minPrice, e - minPrice - k });
			points.add(new float[] { e - k, 0 });
			points.add(new float[] { e, -k });
			points.add(new float[] { maxPrice, -k });
			if (legNumber == 1)
				firstLegPoints = points;
			else
				secondLegPoints = points;
			break;

		// Mirror of case 11 with every profit negated: the same numbers give (90,5), (100,5),
		// (105,0), (115.5,-10.5).
		case 21:
			points = new ArrayList<float[]>();
			k = vo.getRoyaltyPirce();
			e = vo.getContractPrice();
			points.add(new float[] { minPrice, k });
			points.add(new float[] { e, k });
			points.add(new float[] { e + k, 0 });
			points.add(
					new float[] { maxPrice, -(maxPrice - (e + k)) });
			if (legNumber == 1)
				firstLegPoints = points;
			else
				secondLegPoints = points;
			break;

		// Mirror of case 12 with every profit negated, giving (90,-5), (95,0), (100,5) and a flat
		// 5.
		case 22:
			points = new ArrayList<float[]>();
			k = vo.getRoyaltyPirce();
			e = vo.getContractPrice();
			points.add(new float[] { minPrice, -(e - minPrice) + k });
			points.add(new float[] { e - k, 0 });
			points.add(new float[] { e, k });
			points.add(new float[] { maxPrice, k });
			if (legNumber == 1)
				firstLegPoints = points;
			else
				secondLegPoints = points;
			break;
		}
	}

	private void drawPointLabel(Canvas canvas, float[] point) {
		// A point at the left edge gets its profit printed at canvas x 0, left of plotRect, at the
		// point's height, and a point on the price axis gets its price printed 20 px below the
		// axis. Any other point gets no label here.
		if (point[0] == minPrice)
			canvas.drawText(String.valueOf(point[1]),
					(point[0] - minPrice) * xScale, plotRect.bottom
							- (point[1] - -yLimit) * yScale, axisPaint);
		else if (point[1] == 0)
			canvas.drawText(String.valueOf(point[0]), (point[0] - minPrice)
					* xScale + plotRect.left, plotRect.bottom
					- (point[1] - -yLimit) * yScale + 20, axisPaint);
	}

	// previousY of -1.0E8f means there is no previous point
	private void drawPointGuides(Canvas canvas, float[] current,
			float previousY) {
		// Guides appear only when there is a previous point, a nonzero price and profit, and a
		// profit inside ±yLimit, so the first point and zero crossings get none.
		if (previousY != -1.0E8f && current[0] != 0 && current[1] != 0
				&& Math.abs(current[1]) < yLimit) {
			boolean drawValueGuide;
			if (current[1] != previousY) {
				// True when the profit equals the flat opening value of either leg (both of its
				// first two points); then the horizontal guide and value label are skipped. They
				// are also skipped when the profit equals the previous point's profit.
				drawValueGuide = (current[1] == ((float[]) firstLegPoints
						.get(0))[1] && current[1] == ((float[]) firstLegPoints
						.get(1))[1])
						|| (current[1] == ((float[]) secondLegPoints.get(0))[1] && current[1] == ((float[]) secondLegPoints
								.get(1))[1]);
				if (!drawValueGuide) {
					drawSegment(new float[] { minPrice, current[1] }, current,
							canvas, dashPaint);
					canvas.drawText(
							String.valueOf(current[1]),
							0,
							plotRect.bottom - (current[1] - -yLimit) * yScale
									+ 10, axisPaint);
				}
			}
			// A vertical dashed guide runs to the price axis, and the price is printed 10 px above
			// the axis.
			drawSegment(current, new float[] { current[0], 0 }, canvas,
					dashPaint);
			canvas.drawText(String.valueOf(current[0]), (current[0] - minPrice)
					* xScale + plotRect.left, plotRect.bottom - (0 - -yLimit) * yScale - 10,
					axisPaint);
		}
	}

	private void drawSegment(float[] a, float[] b, Canvas canvas, Paint paint) {
		// Maps price to left + (price - minPrice) * xScale and profit to bottom - (profit +
		// yLimit) * yScale. With top 10, bottom 410 and yLimit 12, yScale is 400/24, so profit 0
		// lands at 210, mid-height.
		canvas.drawLine(plotRect.left + (a[0] - minPrice) * xScale,
				plotRect.bottom - (a[1] - -yLimit) * yScale, plotRect.left
						+ (b[0] - minPrice) * xScale, plotRect.bottom
						- (b[1] - -yLimit) * yScale, paint);
	}

	/**
	 * Example: a case 11 leg with e 100, k 5 and a case 21 leg with e 110, k 3 give (90,-2),
	 * (100,-2), (102,0), (110,8), (124.3,8). The zero price adds the opening loss to the lower
	 * strike, and the last point repeats the fourth point's profit, so the line ends flat.
	 */
	private void buildLongPayoffPoints() {
		profitPoints = new ArrayList<float[]>();
		float[] f1 = (float[]) firstLegPoints.get(0);
		float[] f2 = (float[]) firstLegPoints.get(1);
		float[] f3 = (float[]) firstLegPoints.get(2);
		float[] s1 = (float[]) secondLegPoints.get(0);
		float[] s2 = (float[]) secondLegPoints.get(1);
		float[] s3 = (float[]) secondLegPoints.get(2);
		profitPoints.add(new float[] { minPrice, f1[1] + s1[1] });
		if (f2[0] < s2[0]) {
			profitPoints.add(new float[] { f2[0], f1[1] + s1[1] });
			profitPoints.add(new float[] { f2[0]
					+ Math.abs(f1[1] + s1[1]), 0 });
			profitPoints.add(new float[] { s2[0],
					interpolateY(f2, f3, s2[0]) + s2[1] });
			profitPoints.add(new float[] { maxPrice,
					interpolateY(f2, f3, s2[0]) + s2[1] });
		} else {
			profitPoints.add(new float[] { s2[0], f1[1] + s1[1] });
			profitPoints.add(new float[] { s2[0]
					+ Math.abs(f1[1] + s1[1]), 0 });
			profitPoints.add(new float[] { f2[0],
					interpolateY(s2, s3, f2[0]) + f2[1] });
			profitPoints.add(new float[] { maxPrice,
					interpolateY(s2, s3, f2[0]) + f2[1] });
		}
	}

	/**
	 * Example: a case 12 leg with e 100, k 5 and a case 22 leg with e 110, k 8 over 90..129.8 give
	 * (90,-7), (100,-7), (107,0), (110,3), (129.8,3). The zero price is where the other leg's
	 * first segment offsets the third-point profit.
	 */
	private void buildShortPayoffPoints() {
		profitPoints = new ArrayList<float[]>();
		float[] f1 = (float[]) firstLegPoints.get(0);
		float[] f2 = (float[]) firstLegPoints.get(1);
		float[] f3 = (float[]) firstLegPoints.get(2);
		float[] s1 = (float[]) secondLegPoints.get(0);
		float[] s2 = (float[]) secondLegPoints.get(1);
		float[] s3 = (float[]) secondLegPoints.get(2);
		profitPoints.add(new float[] { minPrice, f1[1] + s1[1] });
		if (f2[0] < s2[0]) {
			profitPoints.add(new float[] { f3[0], f1[1] + s1[1] });
			profitPoints.add(new float[] {
					interpolateX(s1, s2, 0 - f3[1]), 0 });
			profitPoints.add(new float[] { s3[0], s3[1] + f3[1] });
			profitPoints.add(new float[] { maxPrice, f3[1] + s3[1] });
		} else {
			profitPoints.add(new float[] { s3[0], f1[1] + s1[1] });
			profitPoints.add(new float[] {
					interpolateX(f1, f2, 0 - s3[1]), 0 });
			profitPoints.add(new float[] { f3[0], s3[1] + f3[1] });
			profitPoints.add(new float[] { maxPrice, f3[1] + s3[1] });
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Because top is 10, profit 0 maps to (bottom - top) / 2 + 10, which is exactly where the
		// price axis is drawn next.
		yScale = (plotRect.bottom - plotRect.top) / (yLimit * 2);
		xScale = (plotRect.right - plotRect.left) / (maxPrice - minPrice);

		canvas.drawLine(plotRect.left, (plotRect.bottom - plotRect.top) / 2 + 10,
				plotRect.right + 10, (plotRect.bottom - plotRect.top) / 2 + 10,
				axisPaint);
		canvas.drawText("期货价格", plotRect.right - 40, (plotRect.bottom - plotRect.top) / 2
				+ 40, axisPaint);
		canvas.drawLine(plotRect.left, plotRect.top - 10, plotRect.left,
				plotRect.bottom + 10, axisPaint);
		canvas.drawText("收", 10, plotRect.top + 10, axisPaint);
		canvas.drawText("益", 10, plotRect.top + 30, axisPaint);

		// Two short strokes form the arrowhead on the profit axis, and the pair further down forms
		// the one on the price axis.
		canvas.drawLine(plotRect.left, plotRect.top - 10, plotRect.left - 6,
				plotRect.top + 6, axisPaint);
		canvas.drawLine(plotRect.left, plotRect.top - 10, plotRect.left + 6,
				plotRect.top + 6, axisPaint);

		canvas.drawLine(plotRect.right - 6, (plotRect.bottom - plotRect.top) / 2 + 10
				- 6, plotRect.right + 10, (plotRect.bottom - plotRect.top) / 2
				+ 10, axisPaint);
		canvas.drawLine(plotRect.right - 6, (plotRect.bottom - plotRect.top) / 2 + 10
				+ 6, plotRect.right + 10, (plotRect.bottom - plotRect.top) / 2
				+ 10, axisPaint);

		// 腿1损益
		canvas.drawLine(plotRect.left + 10 * density, plotRect.bottom + 30,
				plotRect.left + 25 * density, plotRect.bottom + 30, leg1Paint);
		// The legend row sits 30 px below plotRect, with one colored stroke and caption per line
		// at density-scaled offsets.
		canvas.drawText("腿1损益", plotRect.left + 33 * density,
				plotRect.bottom + 30, labelPaint);
		// 腿2损益
		canvas.drawLine(plotRect.left + 73 * density, plotRect.bottom + 30,
				plotRect.left + 87 * density, plotRect.bottom + 30, leg2Paint);
		canvas.drawText("腿2损益", plotRect.left + 93 * density,
				plotRect.bottom + 30, labelPaint);
		// 組合损益
		canvas.drawLine(plotRect.left + 133 * density, plotRect.bottom + 30,
				plotRect.left + 147 * density, plotRect.bottom + 30, combinedPaint);
		canvas.drawText("組合损益", plotRect.left + 160 * density,
				plotRect.bottom + 30, labelPaint);

		// 腿1
		Paint paint = leg1Paint;
		// Each leg is drawn as three segments joining its four points.
		float[] a = (float[]) firstLegPoints.get(0);
		float[] b = (float[]) firstLegPoints.get(1);
		float[] c = (float[]) firstLegPoints.get(2);
		float[] d = (float[]) firstLegPoints.get(3);
		drawSegment(a, b, canvas, paint);
		drawSegment(b, c, canvas, paint);
		drawSegment(c, d, canvas, paint);
		// 腿2
		paint = leg2Paint;
		a = (float[]) secondLegPoints.get(0);
		b = (float[]) secondLegPoints.get(1);
		c = (float[]) secondLegPoints.get(2);
		d = (float[]) secondLegPoints.get(3);
		drawSegment(a, b, canvas, paint);
		drawSegment(b, c, canvas, paint);
		drawSegment(c, d, canvas, paint);
		// 组合
		paint = combinedPaint;
		// a to d are the first four combined points; paint stays combinedPaint for the optional
		// fifth segment.
		a = (float[]) profitPoints.get(0);
		b = (float[]) profitPoints.get(1);
		c = (float[]) profitPoints.get(2);
		d = (float[]) profitPoints.get(3);
		drawSegment(a, b, canvas, paint);
		drawSegment(b, c, canvas, paint);
		drawSegment(c, d, canvas, paint);

		// draw guides A, A/B and B/C
		drawPointGuides(canvas, a, -1.0E8f);
		drawPointGuides(canvas, b, a[1]);
		drawPointGuides(canvas, c, b[1]);

		// labels for A/B/C (at the left edge or on the price axis)
		drawPointLabel(canvas, a);
		drawPointLabel(canvas, b);
		drawPointLabel(canvas, c);

		// D != C
		if (d[1] != c[1]) {
			drawPointLabel(canvas, d);
		}

		// draw guides C/D (if D is not at endpoint)
		if (d[0] != maxPrice) {
			drawPointGuides(canvas, d, c[1]);
		}

		// optional fifth point E
		if (profitPoints.size() > 4) {
			float[] e = (float[]) profitPoints.get(4);
			drawSegment(d, e, canvas, paint);
			if (e[1] != d[1]) {
				drawPointLabel(canvas, e);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// plotRect is already built in init, so its height of half the screen plus 60 px gives
		// room for the legend row.
		setMeasuredDimension(ScreenUtil.getScreenWidth(getContext()),
				(int) (plotRect.height() + 4 * heightPadding));
	}

}
