/*
 * Draws an intraday chart of TimeVO last prices, with an expiry marker and a circle for each trade
 * record kept on DceGameApplication. Taps on those circles are reported through a Handler. setData
 * and the window setters store state that onDraw reads. onDraw scans the window for the price
 * range and draws the grid, the expiry marker, the price line and the circles, rebuilding hitRects
 * with a square around each circle. onTouchEvent tests a tap against the hitRects from the latest
 * draw. With no data only the background and a labelled horizontal grid are drawn.
 */
package com.neusoft.dcegame.views.fixheadtable.trendview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ScreenUtil;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.TimeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时折线图 ; X时间轴 Y价格轴
 */
public class PriceTrendView extends View {

	// 所有属性声明

	private Canvas canvas; // 绘制图形类
	private Paint linePaint, backgroundPaint;
	private Resources resources = this.getResources(); // 资源类
	private Paint textPaint, gridPaint, lightGridPaint, labelPaint, alertPaint; // 画笔类paint
	/**
	 * Plot area fixed at construction: left 5, top 15, right at screen width minus 5, bottom at a
	 * quarter of the screen height.
	 */
	private RectF plotRect; // 矩形类RectF
	private float density; // 屏幕分辨率类density
	private float gridStep = 0;// 网格间距
	private float pointSpacing = 0;// 两个折点间的间距
	private float minValue = 0;// 最小交易价格
	float maxValue = 0;// 最大交易价格
	private List data;
	private int dataSize;// 数据总长度
	int pointLimit = 241;// 坐标点上限
	float valueScale = 0;// 刻度比率
	/**
	 * Half-length of the tick mark across the left edge at each grid row; grid lines are inset by
	 * the same amount.
	 */
	float tickOffset = 1;;
	int pointCount;// 坐标点总数
	private int startIndex = 0;// 开始价格坐标
	/**
	 * Last index of the window: 241 slots with startIndex 0, or 150 after setEndIndex.
	 */
	private int endIndex = 240;// 结束价格坐标
	/**
	 * Serves as the size of the expiry triangles and as vertical padding. The top triangle fills
	 * the 15 px above the plot, and onMeasure adds four of these below the plot.
	 */
	private float verticalPadding = 15;
	/**
	 * One 40 by 40 px square per drawn trade circle, in drawing order. onDraw clears and refills
	 * it on each pass, and onTouchEvent reads it.
	 */
	private List<RectF> hitRects = new ArrayList<RectF>();
	/**
	 * Set only by the (Context, Handler) constructor; it receives the position of a tapped trade.
	 * A view built from a layout has none, and its taps send nothing.
	 */
	private Handler handler;

	public PriceTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PriceTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PriceTrendView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		initPaints();
	}

	// 画笔initPaints
	public final void initPaints() { // 初始化画笔

		Resources res = getResources(); // 资源

		// Compute sizes in actual pixels
		density = res.getDisplayMetrics().density; // 屏幕分辨率

		// 画布大小根据实际屏幕大小比例调整
		float width = ScreenUtil.getScreenWidth(getContext());
		float height = ScreenUtil.getScreenHeight(getContext());

		// 配置横向折线图矩形区域
		this.plotRect = new RectF(5.0F, 15.0F, width - 5, height / 4);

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
		// The text size matters because this paint also draws the expiry caption.
		linePaint.setStrokeWidth(2);

		// 期权到期纵向线画笔
		alertPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		alertPaint.setColor(resources.getColor(R.color.alert_paint));
		alertPaint.setStrokeWidth(2);

	}

	public final void setData(List data) {
		this.data = data;
	}

	public final void resetStartIndex() {
		this.startIndex = 0;
	}

	public final void setEndIndex() {
		// Fixes the window end at 149, so the next onDraw uses 150 slots and a wider spacing.
		this.endIndex = 149;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Cleared first so taps never match circles from an earlier frame, including when the list
		// is now empty.
		hitRects.clear();
		this.canvas = canvas;

		if ((data != null) && (data.size() > 0)) {
			this.dataSize = data.size();
			// Slot count comes from the window bounds, not the data size.
			this.pointCount = (this.endIndex - this.startIndex + 1);// startIndex，endIndex-->
																	// X轴起点和终点

			// 最高价
			float f = (((TimeVO) data.get(data.size() - 1)).getLastPrice());
			for (int i = this.startIndex; i <= this.endIndex; i++) {
				if ((i < 0) || (i >= this.dataSize))
					continue;
				float f1 = (((TimeVO) data.get(i)).getLastPrice());
				if (f < f1) {
					f = f1;
				}
			}
			this.maxValue = f;

			// 最低价
			f = (((TimeVO) data.get(0)).getLastPrice());
			for (int i = this.startIndex; i <= this.endIndex; i++) {
				if ((i < 0) || (i >= this.dataSize))
					continue;
				float f1 = (((TimeVO) data.get(i)).getLastPrice());
				if (f > f1) {
					f = f1;
				}
			}
			this.minValue = f;

			// A flat window, such as a single point, would give a zero range; widening by 60 each
			// way keeps the line and the trade circles on the plot.
			if (this.maxValue == this.minValue) {
				this.minValue -= 60;
				this.maxValue += 60;
			}

			// 刻度比率
			this.valueScale = ((this.plotRect.bottom - this.plotRect.top) / (this.maxValue - this.minValue));

			this.canvas.drawRect(this.plotRect, backgroundPaint);
			// 画刻度线区域
			for (int i = 0; i <= 6; i++) {
				this.gridStep = ((this.plotRect.bottom - this.plotRect.top) / 6.0F);
				float f1 = this.gridStep * i + this.plotRect.top;
				float step = (this.maxValue - this.minValue) / 6.0F;

				// 画grid线模块(刻度)
				this.canvas.drawLine(this.plotRect.left - this.tickOffset, f1, this.plotRect.left + this.tickOffset, f1,
						this.textPaint);
				// 画grid线模块(线)
				this.canvas.drawLine(this.plotRect.left + this.tickOffset, f1, this.plotRect.right - this.tickOffset, f1,
						this.gridPaint);
				// 画grid线文字价格模块
				if (i != 0) {
					// The label is maxValue minus i bands, cast to int. For 3000 to 3060 rows 1 to
					// 6 read 3050, 3040 and so on down to 3000, and the top row has no label.
					this.canvas.drawText(String.valueOf((int) (this.maxValue - i * step)),
							this.plotRect.left, f1, this.textPaint);
				}

			}

			// 期权到期纵向线
			this.pointSpacing = ((this.plotRect.right - this.plotRect.left) / this.pointCount);
			// The expiry line sits at the centre of slot (defaultRowCount - endRowCount), measured from
			// plotRect.left without subtracting startIndex. With a spacing of 4 and an offset of
			// 100, x = left + 400 + 2.
			float alertRight = this.pointSpacing * (DceGameApplication.defaultRowCount - DceGameApplication.endRowCount) + this.plotRect.left;
			alertRight = this.pointSpacing / 2.0F + alertRight;
			this.canvas.drawLine(alertRight, this.plotRect.bottom, alertRight, this.plotRect.top, this.alertPaint);

			// 到期线底部三角标记及文字
			Path mPath = new Path();
			// Triangle under the plot with its apex on the bottom edge, 30 px wide and 15 px tall.
			// The caption's baseline sits 30 px below the plot, starting 45 px left of the line.
			mPath.moveTo(alertRight, this.plotRect.bottom);
			mPath.lineTo(alertRight - this.verticalPadding, this.plotRect.bottom + this.verticalPadding);
			mPath.lineTo(alertRight + this.verticalPadding, this.plotRect.bottom + this.verticalPadding);
			this.canvas.drawPath(mPath, this.alertPaint);
			this.canvas.drawText("期权到期", alertRight - this.verticalPadding * 3,
					this.plotRect.bottom + this.verticalPadding * 2, this.linePaint);

			// 到期线顶部三角标记
			Path mPath2 = new Path();
			// Mirror triangle above the top edge, filling the 15 px margin the plot leaves there.
			mPath2.moveTo(alertRight, this.plotRect.top);
			mPath2.lineTo(alertRight - this.verticalPadding, this.plotRect.top - this.verticalPadding);
			mPath2.lineTo(alertRight + this.verticalPadding, this.plotRect.top - this.verticalPadding);
			this.canvas.drawPath(mPath2, this.alertPaint);

			// 画价格折线
			for (int i = this.startIndex; i < this.endIndex; i++) {
				if ((i < 0) || (i + 1 >= this.data.size()))
					continue;
				this.canvas.drawLine(this.pointSpacing * (i - this.startIndex) + this.pointSpacing / 2.0F
						+ this.plotRect.left, this.plotRect.bottom
						- (((TimeVO) this.data.get(i)).getLastPrice() - this.minValue) * this.valueScale,
						this.pointSpacing * (i - this.startIndex) + this.pointSpacing * 3.0F
								/ 2.0F + this.plotRect.left, this.plotRect.bottom
								- (((TimeVO) this.data.get(i + 1)).getLastPrice() - this.minValue) * this.valueScale,
						this.linePaint);
			}

			// 画交易的圆圈
			for (int i = 0; i < DceGameApplication.tradeRecords.size(); i++) {
				EventsVO event = (EventsVO) DceGameApplication.tradeRecords.get(i);
				int index = event.getIndex();
				if (index < data.size()) {

					// The centre uses the same x and y as the line point at that index, so the 10
					// px circle sits on the price line. It is drawn with linePaint's default fill
					// style.
					this.canvas
							.drawCircle(this.plotRect.left + (this.pointSpacing * (index - this.startIndex)
									+ this.pointSpacing / 2.0F), this.plotRect.bottom
									- (((TimeVO) this.data.get(index)).getLastPrice() - this.minValue) * this.valueScale,
									10.0F, this.linePaint);

					// 点击命中区域
					RectF hitRect = new RectF(this.plotRect.left + this.pointSpacing * (index - this.startIndex) + this.pointSpacing / 2.0F
							- 20.0F, this.plotRect.bottom
							- (((TimeVO) this.data.get(index)).getLastPrice() - this.minValue) * this.valueScale
							- 20.0F, this.plotRect.left + this.pointSpacing * (index - this.startIndex) + this.pointSpacing / 2.0F + 20.0F,
							this.plotRect.bottom
									- (((TimeVO) this.data.get(index)).getLastPrice() - this.minValue) * this.valueScale
									+ 20.0F);

					// The square reaches 20 px from the circle centre each way, past the 10 px
					// radius.
					hitRects.add(hitRect);
				}
			}

		} else {

			this.canvas.drawRect(this.plotRect, backgroundPaint); // 图形边框

			// The slot count is kept current here even though nothing below uses it.
			this.pointCount = (this.endIndex - this.startIndex + 1); // 价格坐标点总数
			// 画刻度线区域
			for (int i = 0; i <= 6; i++) {
				this.gridStep = ((this.plotRect.bottom - this.plotRect.top) / 6.0F);
				float f1 = this.gridStep * i + this.plotRect.top;
				// maxValue and minValue still hold the last drawn range, or 0 before any data, so
				// the labels repeat those values.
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
		// The specs are ignored. The height is the plot height plus 60, and since the plot starts
		// 15 px down, 45 px remain below it for the lower triangle and caption.
		setMeasuredDimension(ScreenUtil.getScreenWidth(getContext()), (int) (this.plotRect.height() + this.verticalPadding * 4));
	}

	/**
	 * Where the current gesture went down; later MOVE and UP events are measured against it, and
	 * the hit test uses it.
	 */
	float touchDownY;
	float touchDownX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer-index bits, so secondary-pointer actions fall to the default
		// branch.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			touchDownX = event.getX();
			touchDownY = event.getY();

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			// 移动超过10像素不算点击
			if (touchDownX > event.getX() + 10 || touchDownX < event.getX() - 10
					|| (!(touchDownY >= event.getY() - 10))
					|| (!(touchDownY <= event.getY() + 10))) {
				// Once the pointer moves more than 10 px from the down point on either axis, the
				// event is consumed without a hit test. Only an UP within 10 px sends the tapped
				// trade.
				return true;
			}

			// The down point, not the up point, is tested, so a tap that drifts up to 10 px still
			// hits the circle where it began.
			float x = touchDownX;
			float y = touchDownY;

			// -1 means no hit. The first square containing the point wins, with its edges
			// excluded, so where squares overlap the earlier one is reported.
			int i = -1;
			for (int j = 0; j < hitRects.size(); j++) {
				if (y > hitRects.get(j).top && y < hitRects.get(j).bottom && x > hitRects.get(j).left && x < hitRects.get(j).right) {
					i = j;
					break;
				}
			}

			// 通知点中的交易序号
			if (i != -1 && handler != null && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

				// arg1 carries the position in hitRects, not the data index stored on the trade
				// record.
				Message message = new Message();
				message.what = 7;
				message.arg1 = i;
				handler.sendMessage(message);
			}

			break;

		default:
			break;
		}
		// Returning true for every action, DOWN included, keeps the gesture's later MOVE and UP
		// events coming to this view.
		return true;
	}
}
