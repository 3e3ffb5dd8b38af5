/*
 * Draws a line chart of a list of Float values on a screen-sized plot, scaled so that 100000 sits
 * at the vertical middle. setData and the window setters store state that the next onDraw reads.
 * onDraw scans the window for the range and makes the range symmetric about 100000. It then draws
 * the background, six horizontal bands with value labels, five vertical dividers and the segments
 * between neighbouring points. With no data it draws only the background and the horizontal grid,
 * labelled from the range left by the last draw.
 */
package com.neusoft.dcegame.views.fixheadtable.trendview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ScreenUtil;

import java.util.List;

/**
 * 权益折线图
 */
public class EquityView extends View {

	// 所有属性声明

	private Canvas canvas; // 绘制图形类Canvas
	private Paint linePaint, backgroundPaint;
	private Resources resources = this.getResources(); // 资源类
	private Paint textPaint, gridPaint, lightGridPaint, labelPaint, alertPaint; // 画笔类paint
	/**
	 * Plot area in pixels. It is fixed at construction from the screen size, so it does not follow
	 * the size the layout gives the view.
	 */
	private RectF plotRect; // 矩形类RectF
	private float density; // 屏幕分辨率类density
	private float gridStep = 0;// 网格间距
	private float pointSpacing = 0;// 两个折点间的间距
	private float minValue = 0;// 最小值
	float maxValue = 0;// 最大值
	private List data;
	private int dataSize;// 数据总长度
	int pointLimit = 241;// 坐标点上限
	float valueScale = 0;// 刻度比率
	/**
	 * Half-length of the tick mark drawn across the left edge at each grid row; the grid lines
	 * start and end this far inside the plot.
	 */
	float tickOffset = 1;;
	int pointCount;// 坐标点总数
	private int startIndex = 0;// 开始坐标
	/**
	 * Last index shown. With startIndex 0 the window holds 241 slots, or 150 after setEndIndex.
	 */
	private int endIndex = 240;// 结束坐标
	private float verticalPadding = 15;

	public EquityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public EquityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public EquityView(Context context) {
		super(context);
		initPaints();
	}

	// 画笔initPaints
	private void initPaints() {
		Resources res = getResources();

		// Compute sizes in actual pixels
		density = res.getDisplayMetrics().density;

		// 画布大小根据实际屏幕大小比例调整
		float width = ScreenUtil.getScreenWidth(getContext());
		float height = ScreenUtil.getScreenHeight(getContext());

		// 配置横向折线图矩形区域
		this.plotRect = new RectF(5.0F, 15.0F, width - 5, height / 3);

		// 清屏画笔
		this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundPaint.setColor(this.resources.getColor(R.color.background_color));

		// 刻度线表格字体文字画笔
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(this.resources.getColor(R.color.black));
		textPaint.setTextSize(13.0F * density);

		// 网格线画笔
		this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(resources.getColor(R.color.grid_color));
		gridPaint.setStrokeWidth(2);

		// 浅灰色线画笔
		this.lightGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lightGridPaint.setColor(resources.getColor(R.color.grid_light_gray_paint));
		lightGridPaint.setStrokeWidth(2);

		// 时间轴字体画笔
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.labelPaint.setColor(this.resources.getColor(R.color.x_line_txt_color));
		this.labelPaint.setTextSize(13.0F * density);

		// 折线（线宽 & 颜色）画笔
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(resources.getColor(R.color.pink_paint));
		linePaint.setTextSize(10 * density);
		linePaint.setStrokeWidth(2);

		// 纵向提示线画笔
		alertPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		alertPaint.setColor(resources.getColor(R.color.alert_paint));
		alertPaint.setStrokeWidth(2);

	}

	public final void resetStartIndex() {
		this.startIndex = 0;
	}

	public final void setData(List data) {
		this.data = data;
	}

	public final void setEndIndex() {
		// Fixes the window end at 149, so the next onDraw spreads 150 slots across the width with
		// wider spacing.
		this.endIndex = 149;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.canvas = canvas;

		if ((data != null) && (data.size() > 0)) {
			this.dataSize = data.size();
			// Slot count comes from the window bounds, not the data, so a short list leaves the
			// right-hand slots empty.
			this.pointCount = (this.endIndex - this.startIndex + 1);

			// The maximum scan is seeded with the list's last value, which counts even when it
			// lies outside the window; indexes outside the list are skipped.
			float f = ((Float) this.data.get(this.data.size() - 1));
			for (int i = this.startIndex; i <= this.endIndex; i++) {
				if ((i < 0) || (i >= this.dataSize))
					continue;
				float f1 = ((Float) this.data.get(i));
				if (f < f1) {
					f = f1;
				}
			}

			// 最大值
			this.maxValue = f;

			// The minimum scan is seeded with the list's first value in the same way.
			f = ((Float) this.data.get(0));
			for (int i = this.startIndex; i <= this.endIndex; i++) {
				if ((i < 0) || (i >= this.dataSize))
					continue;
				float f1 = ((Float) this.data.get(i));
				if (f > f1) {
					f = f1;
				}
			}
			// 最小值
			this.minValue = f;

			// 最大值和最小值都为100000时上下各扩展60
			if (this.maxValue == this.minValue && this.maxValue == 100000f) {
				this.minValue -= 60;
				this.maxValue += 60;
			}
			// Stretches the nearer side to match the farther one, so 100000 becomes the midpoint.
			// For example, with max 100300 and min 99900 the max is 300 away against 100. The min
			// becomes 99700, so the range is 600, or 100 per band.
			if (Math.abs(this.maxValue - 100000f) > Math.abs(this.minValue - 100000f)) {
				this.minValue = (100000f - Math.abs(this.maxValue - 100000f));
			} else if (Math.abs(this.maxValue - 100000f) < Math.abs(this.minValue - 100000f)) {

				this.maxValue = (100000f + Math.abs(this.minValue - 100000f));

			} else {

				// With equal distances, a flat window off 100000 is mirrored: both at 99900 give
				// max 100100, min 99900 and a range of 200.
				this.maxValue = (100000f + Math.abs(this.maxValue - 100000f));
				this.minValue = (100000f - Math.abs(this.minValue - 100000f));
			}

			// Pixels per unit of value. The widening above leaves the range nonzero in every case.
			this.valueScale = ((this.plotRect.bottom - this.plotRect.top) / (this.maxValue - this.minValue));

			this.canvas.drawRect(this.plotRect, backgroundPaint);
			// 画刻度线区域
			for (int i = 0; i <= 6; i++) {
				// Six equal bands: row 0 is the top edge and row 6 the bottom edge.
				this.gridStep = ((this.plotRect.bottom - this.plotRect.top) / 6.0F);
				float f1 = this.gridStep * i + this.plotRect.top;
				float step = (this.maxValue - this.minValue) / 6.0F;

				// 画grid线模块(左)
				this.canvas.drawLine(this.plotRect.left - this.tickOffset, f1, this.plotRect.left + this.tickOffset, f1,
						this.textPaint);
				// 画grid线模块(grid线)
				this.canvas.drawLine(this.plotRect.left + this.tickOffset, f1, this.plotRect.right - this.tickOffset, f1,
						this.gridPaint);
				// 画grid线数字模块
				if (i != 0) {
					// The label for row i is maxValue minus i bands, truncated by the int cast.
					// Row 0 gets none, so the top value is not printed. The text baseline sits on
					// the line.
					this.canvas.drawText(String.valueOf((int) (this.maxValue - i * step)),
							this.plotRect.left, f1, this.textPaint);
				}
			}

			// 画时间区域
			this.pointSpacing = ((this.plotRect.right - this.plotRect.left) / this.pointCount);
			// Starts the drawing at 1 because the left edge needs no divider; rows 1 to 5 give
			// five inner lines splitting the width into six columns.
			for (int i = 0; i <= 5; i++) {
				this.gridStep = ((this.plotRect.right - this.plotRect.left) / 6.0F);
				float f1 = this.gridStep * i;
				f1 += this.plotRect.left;
				if (i != 0) {
					this.canvas.drawLine(f1, this.plotRect.bottom, f1, this.plotRect.top, this.gridPaint);
				}
			}

			// Each pass joins point i to point i+1, with each point at the middle of its slot:
			// left + spacing * (i - startIndex) + spacing / 2. A 964 px plot with 241 slots gives
			// a spacing of 4, so point 0 is at left + 2 and point 1 at left + 6.
			for (int i = this.startIndex; i < this.endIndex; i++) {
				if ((i < 0) || (i + 1 >= this.data.size()))
					continue;
				this.canvas.drawLine(this.pointSpacing * (i - this.startIndex) + this.pointSpacing / 2.0F
						+ this.plotRect.left, this.plotRect.bottom - (((Float) this.data.get(i)) - this.minValue)
						* this.valueScale, this.pointSpacing * (i - this.startIndex)
						+ this.pointSpacing * 3.0F / 2.0F + this.plotRect.left, this.plotRect.bottom
						- (((Float) this.data.get(i + 1)) - this.minValue) * this.valueScale, this.linePaint);
			}

		} else {

			this.canvas.drawRect(this.plotRect, backgroundPaint);

			this.pointCount = (this.endIndex - this.startIndex + 1);
			// 画刻度线区域
			for (int i = 0; i <= 6; i++) {
				this.gridStep = ((this.plotRect.bottom - this.plotRect.top) / 6.0F);
				float f1 = this.gridStep * i + this.plotRect.top;
				// maxValue and minValue still hold the range of the last drawn data, or 0 before
				// any. The labels repeat those values, and with both 0 every label reads 0.
				float step = (this.maxValue - this.minValue) / 6.0F;

				// 画grid线模块(左)
				this.canvas.drawLine(this.plotRect.left - this.tickOffset, f1, this.plotRect.left + this.tickOffset, f1,
						this.textPaint);
				// 画grid线模块(grid线)
				if (i == 0 || i == 6 || i == 3) {
					this.canvas.drawLine(this.plotRect.left + this.tickOffset, f1, this.plotRect.right - this.tickOffset,
							f1, this.gridPaint);
				} else {
					this.canvas.drawLine(this.plotRect.left + this.tickOffset, f1, this.plotRect.right - this.tickOffset,
							f1, this.lightGridPaint);

				}
				// 画grid线数字模块
				if (i != 0) {
					this.canvas.drawText(String.valueOf((int) (this.maxValue - i * step)),
							this.plotRect.left, f1, this.textPaint);
				}
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The specs are ignored. Width is the screen width and height is the plot height plus 60
		// px of padding.
		setMeasuredDimension(ScreenUtil.getScreenWidth(getContext()), (int) (this.plotRect.height() + this.verticalPadding * 4));
	}
}
