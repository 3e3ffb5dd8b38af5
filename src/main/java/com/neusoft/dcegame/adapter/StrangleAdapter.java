/*
 * List adapter for the strangle pick: each row shows an option contract's name and royalty price,
 * with a buy side and a sell side. A true entry in buyVisible or sellVisible puts that side's
 * button in place of its check box, and the checked arrays tick the boxes. StrangleBuyListener and
 * StrangleSellListener, attached on every bind, rewrite these arrays and the two selected
 * positions, call initButtonStates again and then notifyDataSetChanged. After that, getView
 * redraws every row from the arrays.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

import java.util.List;

/**
 * Adapter for option contract rows. The four state arrays are sized once from the list, so the
 * list must not change size while this adapter is in use, or getView indexes past them.
 */
public final class StrangleAdapter extends BaseAdapter {

        private Context context;
        private int whiteColor;
        private int grayColor;
        private LayoutInflater inflater;
        /**
         * Elements are cast to ShareOptionContractVO here and in both listeners.
         */
        List contracts ;


        boolean[] buyVisible;// 买入按钮是否可见
        boolean[] sellVisible;// 卖出按钮是否可见
        boolean[] buyChecked;// 买入框是否被选中
        boolean[] sellChecked;// 卖出框是否被选中
        /**
         * Only the listeners read or change these two positions; getView never uses them.
         */
        int selectedBuyPosition = -1;
        int selectedSellPosition = -1;

        /**
         * initButtonStates must run after the arrays are allocated, and it uses
         * DceGameApplication.underlyingPrice as it stands at construction time.
         */
        public StrangleAdapter(Context con, List list) {
                super();
                this.context = con;
                this.contracts = list;
                this.inflater = LayoutInflater.from(con);
                // Stripe colours are resolved once, not on each bind.
                this.whiteColor = con.getResources().getColor(R.color.white);
                this.grayColor = con.getResources().getColor(R.color.s_table_gray_color);

                // All four arrays start all-false. Only the visible flags are set from the
                // contracts below; both checked flags start cleared.
                buyVisible = new boolean[list.size()];
                sellVisible = new boolean[list.size()];

                buyChecked = new boolean[list.size()];
                sellChecked = new boolean[list.size()];

                initButtonStates();
        }

        // 根据看涨看跌类型和合约价格初始化买入、卖出按钮的显示状态
        final void initButtonStates() {

                ShareOptionContractVO contract = null;
                // The size is read once, and the loop indexes the arrays up to it, so they must be
                // at least this long.
                int size = this.contracts.size();

                // Flags are only ever set to true here. A contract that fails its test keeps
                // whatever it already had, and a second call never hides a button.
                for (int i = 0; i < size; i++) {
                        contract = (ShareOptionContractVO) this.contracts.get(i);
                        int cpType = contract.getCallOrPutType();
                        float contractPrice = contract.getContractPrice();

                        // Type 1 shows both buttons when price <= underlyingPrice; any other type
                        // needs price >= underlyingPrice. With underlyingPrice 2.5, price 2.0 shows only
                        // for type 1, and price 2.5 shows for both types.
                        if (cpType == 1) {
                                if (contractPrice <= DceGameApplication.underlyingPrice) {
                                        this.buyVisible[i] = true;
                                        this.sellVisible[i] = true;
                                }
                        }
                        else {
                                if (contractPrice >= DceGameApplication.underlyingPrice) {
                                        this.buyVisible[i] = true;
                                        this.sellVisible[i] = true;
                                }
                        }
                }

        }

        /**
         * Counts the live list, not the arrays, so growth beyond their length shows up as an index
         * error in getView.
         */
        public int getCount() {
                return this.contracts.size();
        }

        public Object getItem(int position) {
                return this.contracts.get(position);
        }

        /**
         * The id is the position, so it is not stable if rows are reordered.
         */
        public long getItemId(int position) {
                return position;
        }

        /**
         * Rows are recycled, so every per-row value (background, texts, listeners, visibility,
         * checked state) is set on each call. Otherwise a reused view would keep another row's
         * state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

                // The six row views are kept in a StrategyItemHolder stored as the view tag, so
                // findViewById runs only for newly inflated rows.
                StrategyItemHolder holder = null;
                if (convertView == null) {
                        // With a null root, the layout params declared on the item's root element
                        // are not applied.
                        convertView = this.inflater.inflate(R.layout.strategy_item, null);

                        holder = new StrategyItemHolder();


                        holder.contractName= (TextView) convertView.findViewById(R.id.s_contract_txt);
                        holder.price = (TextView) convertView.findViewById(R.id.s_price_txt);
                        holder.buyBox = (CheckBox) convertView.findViewById(R.id.s_buy_box);
                        holder.sellBox = (CheckBox) convertView.findViewById(R.id.s_sell_box);
                        holder.buyButton = (Button) convertView.findViewById(R.id.s_buy_btn);
                        holder.sellButton = (Button) convertView.findViewById(R.id.s_sell_btn);

                        convertView.setTag(holder);
                } else {
                        holder = (StrategyItemHolder) convertView.getTag();

                }

                // Even positions are white and odd positions gray: row 0 is white, row 1 gray.
                int backColor = (position % 2 == 0) ? this.whiteColor: this.grayColor;
                convertView.setBackgroundColor(backColor);

                // The cast fails with ClassCastException if the list holds another type.
                ShareOptionContractVO contract = (ShareOptionContractVO) this.contracts.get(position);
                // 期权合约名称
                String temp = String.valueOf(contract.getContractName());
                // String.valueOf shows a null name as the text "null" instead of throwing.
                holder.contractName.setText(temp);
                // 期权权利金
                temp = String.valueOf(contract.getRoyaltyPirce());
                // The price column shows getRoyaltyPirce; getContractPrice is used only by
                // initButtonStates and the listeners.
                holder.price.setText(temp);

                // 买入框事件监听
                holder.buyBox.setOnClickListener(new StrangleBuyListener(this, position));

                // 卖出框事件监听
                holder.sellBox.setOnClickListener(new StrangleSellListener(this, position));

                // 买入按钮变成实体框
                if (this.buyVisible[position]) {
                        // Example: a type 1 row priced at or below underlyingPrice has both flags
                        // set by initButtonStates, so it shows two buttons and no boxes.
                        holder.buyButton.setVisibility(View.VISIBLE);
                        holder.buyBox.setVisibility(View.GONE);
                }
                // 买入空心框
                else {
                        holder.buyButton.setVisibility(View.GONE);
                        holder.buyBox.setVisibility(View.VISIBLE);
                }

                // 卖出按钮变成实体框
                if (this.sellVisible[position]) {
                        holder.sellButton.setVisibility(View.VISIBLE);
                        holder.sellBox.setVisibility(View.GONE);
                }
                // 卖出空心框
                else {
                        holder.sellButton.setVisibility(View.GONE);
                        holder.sellBox.setVisibility(View.VISIBLE);
                }

                // Restored after the listeners are attached. This is harmless, because setChecked
                // does not fire an OnClickListener.
                holder.buyBox.setChecked(this.buyChecked[position]);
                holder.sellBox.setChecked(this.sellChecked[position]);

                return convertView;
        }

}
