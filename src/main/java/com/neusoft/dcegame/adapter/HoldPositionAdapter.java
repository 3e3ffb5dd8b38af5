/*
 * Binds a list of DisplayHoldPositionVO positions to rows. Items with contractType 1 or 2 get a
 * one-contract layout held by TextItemHolder, and any other type gets a two-leg layout held by
 * AssemblyItemHolder. A recycled view is reused only when its holder's value matches the item's
 * type; otherwise a fresh view is inflated. Three static fields of HolePositionActivity,
 * pendingIndex, dataLoaded and selectedItemIndex, choose between plain stripes and a loading
 * animation for the selected row. Before data is loaded the whole row animates, and after loading
 * only the hands cells animate.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.counter.ValueHolder;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.DisplayHoldPositionVO;

import java.util.ArrayList;

public final class HoldPositionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is stored by reference, so later changes to it show up on the next bind.
	 */
	private ArrayList items;


	public HoldPositionAdapter(Context context, ArrayList items) {

		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Elements of the raw list must be DisplayHoldPositionVO, or this cast throws
		// ClassCastException.
		final DisplayHoldPositionVO item = (DisplayHoldPositionVO) items.get(position);
		ValueHolder itemHolder = null;
		if (convertView == null) {

				// Types 1 and 2 share the one-contract layout. Every other value, not just 3,
				// falls to the two-leg layout.
				if (item.getContractType() == 1 || item.getContractType() == 2) {

					convertView = inflater.inflate(R.layout.hold_position_sample_item, null);
					itemHolder = new TextItemHolder();
					((TextItemHolder) itemHolder).nameView =(TextView)convertView.findViewById(R.id.text1);
					((TextItemHolder) itemHolder).typeView=(TextView)convertView.findViewById(R.id.text2);
					((TextItemHolder) itemHolder).handsView=(TextView)convertView.findViewById(R.id.text3);
					((TextItemHolder) itemHolder).priceView=(TextView)convertView.findViewById(R.id.text4);
					((TextItemHolder) itemHolder).pnlView=(TextView)convertView.findViewById(R.id.text5);
					
					convertView.setTag(itemHolder);
				} else {

					convertView = inflater.inflate(R.layout.hold_position_mu_item, null);
					itemHolder = new AssemblyItemHolder();
					((AssemblyItemHolder) itemHolder).assemblyNameView = (TextView)convertView.findViewById(R.id.text1);
					((AssemblyItemHolder) itemHolder).leg1NameView =(TextView)convertView.findViewById(R.id.text21);
					((AssemblyItemHolder) itemHolder).leg1TypeView =(TextView)convertView.findViewById(R.id.text22);
					((AssemblyItemHolder) itemHolder).leg1HandsView=(TextView) convertView.findViewById(R.id.text23);
					((AssemblyItemHolder) itemHolder).leg1PriceView=(TextView) convertView.findViewById(R.id.text24);
					((AssemblyItemHolder) itemHolder).leg1PnlView=(TextView)convertView.findViewById(R.id.text25);
					((AssemblyItemHolder) itemHolder).leg2NameView=(TextView) convertView.findViewById(R.id.text31);
					((AssemblyItemHolder) itemHolder).leg2TypeView=(TextView) convertView.findViewById(R.id.text32);
					((AssemblyItemHolder) itemHolder).leg2HandsView=(TextView) convertView.findViewById(R.id.text33);
					((AssemblyItemHolder) itemHolder).leg2PriceView=(TextView) convertView.findViewById(R.id.text34);
					((AssemblyItemHolder) itemHolder).leg2PnlView=(TextView)convertView.findViewById(R.id.text35);
					
					convertView.setTag(itemHolder);
				}
			

		} else {
			itemHolder = (ValueHolder) convertView.getTag();

			// A recycled view is kept only when holder value 1 meets type 1 or 2, or value 2 meets
			// type 3. For example, a view tagged 1 bound to a type-3 item is re-inflated as a
			// two-leg row. An item of any type other than 1, 2 or 3 never matches, so it is
			// re-inflated on every bind.
			if ((itemHolder.value == 1 && (item.getContractType() == 1 || item.getContractType() == 2))||
					(itemHolder.value == 2 && item.getContractType() == 3)) {
				itemHolder = (ValueHolder) convertView.getTag();

			} else {
				// Same choice as on first inflation: types 1 and 2 get the one-contract layout,
				// all others the two-leg layout.
				if (item.getContractType() == 1 || item.getContractType() == 2) {

					convertView = inflater.inflate(R.layout.hold_position_sample_item, null);
					itemHolder = new TextItemHolder();
					((TextItemHolder) itemHolder).nameView =(TextView)convertView.findViewById(R.id.text1);
					((TextItemHolder) itemHolder).typeView=(TextView)convertView.findViewById(R.id.text2);
					((TextItemHolder) itemHolder).handsView=(TextView)convertView.findViewById(R.id.text3);
					((TextItemHolder) itemHolder).priceView=(TextView)convertView.findViewById(R.id.text4);
					((TextItemHolder) itemHolder).pnlView=(TextView)convertView.findViewById(R.id.text5);
					convertView.setTag(itemHolder);
				}else{

					convertView = inflater.inflate(R.layout.hold_position_mu_item, null);
					itemHolder = new AssemblyItemHolder();
					((AssemblyItemHolder) itemHolder).assemblyNameView = (TextView)convertView.findViewById(R.id.text1);
					((AssemblyItemHolder) itemHolder).leg1NameView =(TextView)convertView.findViewById(R.id.text21);
					((AssemblyItemHolder) itemHolder).leg1TypeView =(TextView)convertView.findViewById(R.id.text22);
					((AssemblyItemHolder) itemHolder).leg1HandsView=(TextView) convertView.findViewById(R.id.text23);
					((AssemblyItemHolder) itemHolder).leg1PriceView=(TextView) convertView.findViewById(R.id.text24);
					((AssemblyItemHolder) itemHolder).leg1PnlView=(TextView)convertView.findViewById(R.id.text25);
					((AssemblyItemHolder) itemHolder).leg2NameView=(TextView) convertView.findViewById(R.id.text31);
					((AssemblyItemHolder) itemHolder).leg2TypeView=(TextView) convertView.findViewById(R.id.text32);
					((AssemblyItemHolder) itemHolder).leg2HandsView=(TextView) convertView.findViewById(R.id.text33);
					((AssemblyItemHolder) itemHolder).leg2PriceView=(TextView) convertView.findViewById(R.id.text34);
					((AssemblyItemHolder) itemHolder).leg2PnlView=(TextView)convertView.findViewById(R.id.text35);

					convertView.setTag(itemHolder);
				

			}
			}

		}
		// The fill-in branch is picked by holder class, not by contractType, so it always matches
		// the layout just chosen above.
		if (itemHolder instanceof AssemblyItemHolder) {
			DisplayHoldPositionVO leg;
			// subList must hold at least two entries, since legs are read at index 0 and 1; a
			// shorter list throws IndexOutOfBoundsException.
			leg = (DisplayHoldPositionVO) item.getSubList().get(0);
			((AssemblyItemHolder) itemHolder).assemblyNameView.setText(item.getAssemblyName());
			((AssemblyItemHolder) itemHolder).leg1NameView.setText(leg.getContractName());
			// Type 1 shows 多; any other value shows 空.
			if (leg.getType() == 1) {
				((AssemblyItemHolder) itemHolder).leg1TypeView.setText("多");
			} else {
				((AssemblyItemHolder) itemHolder).leg1TypeView.setText("空");
			}

			// Hands cells animate only when pendingIndex is 1, data has loaded and this row is the
			// selected one. Even rows use loading, and odd rows loading_deep_gray to fit the
			// darker two-leg stripe.
			if (HolePositionActivity.pendingIndex == 1 && HolePositionActivity.dataLoaded
					&& HolePositionActivity.selectedItemIndex == position) {
				if (position % 2 == 0) {
					((AssemblyItemHolder) itemHolder).leg1HandsView.setBackgroundResource(R.anim.loading);
					((AssemblyItemHolder) itemHolder).leg2HandsView.setBackgroundResource(R.anim.loading);
				} else {
					((AssemblyItemHolder) itemHolder).leg1HandsView.setBackgroundResource(R.anim.loading_deep_gray);
					((AssemblyItemHolder) itemHolder).leg2HandsView.setBackgroundResource(R.anim.loading_deep_gray);
				}
				// The cast needs the loading resources to inflate to AnimationDrawable, or it
				// throws ClassCastException.
				AnimationDrawable step1BgLoadingAnim = (AnimationDrawable) ((AssemblyItemHolder) itemHolder).leg1HandsView
						.getBackground();

				AnimationDrawable step2BgLoadingAnim = (AnimationDrawable) ((AssemblyItemHolder) itemHolder).leg2HandsView
						.getBackground();
				((AssemblyItemHolder) itemHolder).leg1HandsView.getViewTreeObserver().addOnPreDrawListener(
						new LoadingAnimationStarter(this, step1BgLoadingAnim));
				((AssemblyItemHolder) itemHolder).leg2HandsView.getViewTreeObserver().addOnPreDrawListener(
						new LoadingAnimationStarter(this, step2BgLoadingAnim));
			} else {
				((AssemblyItemHolder) itemHolder).leg1HandsView.setBackgroundColor(context.getResources().getColor(
						R.color.transparent));
				((AssemblyItemHolder) itemHolder).leg2HandsView.setBackgroundColor(context.getResources().getColor(
						R.color.transparent));
			}
			((AssemblyItemHolder) itemHolder).leg1HandsView.setText(String.valueOf(leg.getHands()));
			((AssemblyItemHolder) itemHolder).leg1PriceView.setText(String.valueOf(PriceCalculator.floorToHalf(leg.getAveragePrice())));
			//小数点的处理
			float totalPandL;
			totalPandL=leg.getProfitAndLoss();
			// An exact zero, and also -0.0f since it compares equal, is shown as "0.00". Every
			// other value goes through formatPrice.
			if (totalPandL==0) {
				((AssemblyItemHolder) itemHolder).leg1PnlView.setText("0.00");
			}else {
				((AssemblyItemHolder) itemHolder).leg1PnlView.setText(PriceCalculator.formatPrice(totalPandL));
				}			
			// The second leg fills the leg2 views in the same way as the first.
			leg = (DisplayHoldPositionVO) item.getSubList().get(1);
			((AssemblyItemHolder) itemHolder).assemblyNameView.setText(item.getAssemblyName());
			((AssemblyItemHolder) itemHolder).leg2NameView.setText(leg.getContractName());
			if (leg.getType() == 1) {
				((AssemblyItemHolder) itemHolder).leg2TypeView.setText("多");
			} else {
				((AssemblyItemHolder) itemHolder).leg2TypeView.setText("空");
			}
			((AssemblyItemHolder) itemHolder).leg2HandsView.setText(String.valueOf(leg.getHands()));
			((AssemblyItemHolder) itemHolder).leg2PriceView.setText(String.valueOf(PriceCalculator.floorToHalf(leg.getAveragePrice())));
			//小数点的处理
			float totalPandL2;
			totalPandL2=leg.getProfitAndLoss();
			if (totalPandL2==0) {
				((AssemblyItemHolder) itemHolder).leg2PnlView.setText("0.00");
			}else {
				((AssemblyItemHolder) itemHolder).leg2PnlView.setText(PriceCalculator.formatPrice(totalPandL2));
				}
		} else {
			((TextItemHolder) itemHolder).nameView.setText(item.getContractName());
			// Same labelling rule as the legs: type 1 shows 多, anything else shows 空.
			if (item.getType() == 1) {
				((TextItemHolder) itemHolder).typeView.setText("多");
			} else {
				((TextItemHolder) itemHolder).typeView.setText("空");
			}
			
			// Same animation rule as for two-leg rows, with loading_gray on odd rows.
			if (HolePositionActivity.pendingIndex == 1 && HolePositionActivity.dataLoaded
					&& HolePositionActivity.selectedItemIndex == position) {
				if (position % 2 == 0) {
					((TextItemHolder) itemHolder).handsView.setBackgroundResource(R.anim.loading);
				} else {
					((TextItemHolder) itemHolder).handsView.setBackgroundResource(R.anim.loading_gray);
				}
				AnimationDrawable step1BgLoadingAnim = (AnimationDrawable) ((TextItemHolder) itemHolder).handsView
						.getBackground();

				((TextItemHolder) itemHolder).handsView.getViewTreeObserver().addOnPreDrawListener(
						new LoadingAnimationStarter(this, step1BgLoadingAnim));
			} else {
				((TextItemHolder) itemHolder).handsView.setBackgroundColor(context.getResources().getColor(
						R.color.transparent));
			}
			((TextItemHolder) itemHolder).handsView.setText(String.valueOf(item.getHands()));
			((TextItemHolder) itemHolder).priceView.setText(String.valueOf(PriceCalculator.floorToHalf(item.getAveragePrice())));
			//小数点的处理			
			float totalPandL;
			totalPandL=item.getProfitAndLoss();
			if (totalPandL==0) {
				((TextItemHolder) itemHolder).pnlView.setText("0.00");
			}else {
				((TextItemHolder) itemHolder).pnlView.setText(PriceCalculator.formatPrice(totalPandL));
				}
		}

		// While pendingIndex is 1 and data has not loaded, the selected row's whole background
		// animates. Once dataLoaded is true, that row falls back to its stripe and its hands cells
		// animate instead, so the two effects never show together.
		if (position % 2 == 0) {
			if (HolePositionActivity.pendingIndex == 1 && !HolePositionActivity.dataLoaded
					&& HolePositionActivity.selectedItemIndex == position) {
				convertView.setBackgroundResource(R.anim.loading);
				AnimationDrawable step1BgLoadingAnim = (AnimationDrawable) convertView.getBackground();
				convertView.getViewTreeObserver().addOnPreDrawListener(
						new LoadingAnimationStarter(this, step1BgLoadingAnim));
			} else {
				// Setting a plain color on every bind clears any loading drawable a recycled row
				// still holds.
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		} else {
			if (HolePositionActivity.pendingIndex == 1 && !HolePositionActivity.dataLoaded
					&& HolePositionActivity.selectedItemIndex == position) {
				if (itemHolder instanceof TextItemHolder) {
					convertView.setBackgroundResource(R.anim.loading_gray);
				} else {
					convertView.setBackgroundResource(R.anim.loading_deep_gray);
				}
				AnimationDrawable step1BgLoadingAnim = (AnimationDrawable) convertView.getBackground();
				convertView.getViewTreeObserver().addOnPreDrawListener(
						new LoadingAnimationStarter(this, step1BgLoadingAnim));
			} else {
				// Odd rows are tinted by layout: putong_item_bg for one-contract rows, cl_item_bg
				// for two-leg rows.
				if (itemHolder instanceof TextItemHolder) {
					convertView.setBackgroundColor(context.getResources().getColor(R.color.putong_item_bg));
				} else {
					convertView.setBackgroundColor(context.getResources().getColor(R.color.cl_item_bg));
				}
			}
		}
		return convertView;
	}


}
