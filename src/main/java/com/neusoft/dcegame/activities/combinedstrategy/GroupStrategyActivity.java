/*
 * Shows one family of option combination strategies picked on the menu screen: the Intent extra
 * "flag" gives the family digit and "array" gives the labels for the two radio buttons.
 * showStrategy turns a two-digit code (family digit, then variant digit) into a strategy name and
 * picture. The header reads equity and available capital from the last entry of
 * DceGameApplication.assemblyList. onCreate writes them as plain numbers, and onResume, which runs
 * after it, recolors them and replaces them with formatted text. The radio group, order button and
 * back button each get a listener built with this activity, and the back key calls goBackToSource.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;

//组合策略
public class GroupStrategyActivity extends BaseActivity {

        /**
         * Starts as "0". Like the other fields without a modifier, it is package-private, so other
         * classes in this package can read or change it.
         */
        String selectedStrategy = "0";

        private TextView strategyText;//策略名称

        private ImageView strategyImage;//策略图片

        /**
         * The family digit from the "flag" extra; the menu screen sends "1", "2" or "3".
         */
        String strategyFlag;// 策略种类标志

        RadioButton firstRadio;// RadioButton0

        RadioButton secondRadio;// RadioButton1

        /**
         * Labels from the "array" extra; it needs at least two entries, or setting the second
         * radio button's text throws ArrayIndexOutOfBoundsException.
         */
        String[] optionNames;

        private RadioGroup radioGroup;

        // 框架
        private TextView equityView;// 权益

        private TextView fundView;// 可用资金

        private TextView equityTitleView;// 权益Title

        private TextView fundTitleView;// 可用资金Title

        private Button orderButton;// 新增策略

        private Button backButton;// 返回

        private TextView titleView;// 标题

        // 显示所选策略种类
        void showStrategy(String strategyCode) {
                // The code is the flag with a variant digit appended; onCreate passes flag + "0",
                // so flag "2" gives "20" and the first bearish entry. Any code outside the six
                // cases leaves the text and image as they were. A null flag gives "null0", and
                // Integer.parseInt throws NumberFormatException on it.
                switch (Integer.parseInt(strategyCode)) {
                case 10:
                        this.strategyText.setText(this.getResources().getString(R.string.niu_call_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.niu_call_img));
                        break;
                case 11:
                        this.strategyText.setText(this.getResources().getString(R.string.niu_put_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.niu_put_img));
                        break;

                case 20:
                        this.strategyText.setText(this.getResources().getString(R.string.xiong_call_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.xiong_call_img));
                        break;
                case 21:
                        this.strategyText.setText(this.getResources().getString(R.string.xiong_put_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.xiong_put_img));
                        break;

                case 30:
                        this.strategyText.setText(this.getResources().getString(R.string.kua_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.kua_img));
                        break;
                case 31:
                        this.strategyText.setText(this.getResources().getString(R.string.kuan_kua_txt));
                        this.strategyImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.kuankua_img));
                        break;
                }

        }

        @Override
        public void onBackPressed() {
                this.goBackToSource();
        }

        // 画面初期化//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Registers this screen with ActivityStack before the layout is set.
                ActivityStack.getInstance();
                ActivityStack.add(this);
                this.setContentView(R.layout.zhcl_content);

                this.equityView = (TextView) this.findViewById(R.id.equity);
                this.fundView = (TextView) this.findViewById(R.id.fund);
                this.equityTitleView = (TextView) this.findViewById(R.id.equityTit);
                this.fundTitleView = (TextView) this.findViewById(R.id.fundTit);
                this.strategyText = (TextView) this.findViewById(R.id.cl_txt);
                this.strategyImage = (ImageView) this.findViewById(R.id.cl_img);
                this.backButton = (Button) this.findViewById(R.id.back_btn);
                this.backButton.setOnClickListener(new ReturnClickListener(this));

                // These are inherited fields; they are set here, ahead of the bindCancelButton and
                // bindPauseButton calls that receive this activity.
                this.cancelButton = (Button) this.findViewById(R.id.cancel_game);
                this.pauseButton = (Button) this.findViewById(R.id.pause);

                // 权益
                this.equityView = (TextView) this.findViewById(R.id.equity);
                // 可用资金
                this.fundView = (TextView) this.findViewById(R.id.fund);
                // Reads the newest entry at index size() - 1; an empty list gives index -1 and
                // throws IndexOutOfBoundsException. The values are written unformatted here and
                // overwritten in onResume.
                this.equityView.setText(String.valueOf(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
                this.fundView.setText(String.valueOf(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                        .getAvailableCapital()));

                // RadioGroup
                this.radioGroup = (RadioGroup) this.findViewById(R.id.zhcl_group_radioGroup);
                this.radioGroup.setOnCheckedChangeListener(new ModeCheckedListener(this));

                // 标题
                this.titleView = (TextView) this.findViewById(R.id.common_title);
                this.titleView.setText(this.getResources().getString(R.string.group_title));

                // 新增策略
                this.orderButton = (Button) this.findViewById(R.id.order_btn);
                this.orderButton.setOnClickListener(new OrderStartListener(this));

                this.bindCancelButton(this);
                this.bindPauseButton(this);

                // 接收前一个界面传值
                Intent intent = this.getIntent();
                // 期权名称
                this.optionNames = intent.getStringArrayExtra("array");
                // 策略种类标志
                this.strategyFlag = intent.getStringExtra("flag");
                // 显示默认期权组合策略
                this.showStrategy(this.strategyFlag + "0");

                // Looked up after showStrategy has run; the radio texts come from optionNames,
                // which was read from the intent just above.
                this.firstRadio = (RadioButton) this.findViewById(R.id.zhcl_radioButton0);
                this.secondRadio = (RadioButton) this.findViewById(R.id.zhcl_radioButton1);

                // Index 0 labels the first button and index 1 the second, in the order the menu's
                // resource array lists them.
                this.firstRadio.setText(this.optionNames[0]);
                this.secondRadio.setText(this.optionNames[1]);
        }

        @Override
        protected void onResume() {
                super.onResume();

                // setPriceColor gets each value together with its view and title. It runs on every
                // return to the front, so the header follows the newest assemblyList entry.
                this.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital(), this.fundView,
                        this.fundTitleView);
                this.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity(), this.equityView,
                        this.equityTitleView);

                // Replaces the String.valueOf text set in onCreate with
                // PriceCalculator.formatPrice output.
                this.fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                        .getAvailableCapital()));
                this.equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
        }

}
