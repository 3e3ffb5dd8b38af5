/*
 * Menu for the combination strategies. Three buttons share one click handler, and each opens
 * GroupStrategyActivity with a family flag and a resource string array of option labels. The back
 * key opens the cancel dialog instead of leaving the screen. The equity and available-capital
 * header is filled from the last entry of DceGameApplication.assemblyList each time the screen
 * resumes.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;

//组合策略菜单
public class GroupStrategyMenuActivity extends BaseActivity implements View.OnClickListener {

        private Button niuButton;

        private Button xiongButton;

        private Button tupoButton;

        // 框架
        private TextView equityView;// 权益

        private TextView fundView;// 可用资金

        private TextView equityTitleView;// 权益Title

        private TextView fundTitleView;// 可用资金Title

        private TextView titleView;// 标题



        @Override
        public void onBackPressed() {
                // Back does not finish this screen; it only calls showCancelDialog.
                this.showCancelDialog(this);
        }

        /**
         * Only the three strategy buttons are registered with this handler. The flag sent becomes
         * the first digit of the codes in GroupStrategyActivity.showStrategy: "1" covers 10 and
         * 11, "2" covers 20 and 21, and "3" covers 30 and 31.
         */
        public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GroupStrategyMenuActivity.this, GroupStrategyActivity.class);

                // Each case pairs a flag with its own label array, and the detail screen reads
                // both: "array" supplies its two radio labels.
                switch (v.getId()) {
                case R.id.group_niushi_btn:
                        intent.putExtra("flag", "1");
                        intent.putExtra("array", this.getResources().getStringArray(R.array.niu_cl_array));
                        break;

                case R.id.group_xiongshi_btn:
                        intent.putExtra("flag", "2");
                        intent.putExtra("array", this.getResources().getStringArray(R.array.xs_cl_array));
                        break;

                case R.id.group_tupo_btn:
                        intent.putExtra("flag", "3");
                        intent.putExtra("array", this.getResources().getStringArray(R.array.tp_cl_array));
                        break;

                }
                // Starts the detail screen without finishing this one.
                this.startActivity(intent);
        }

        // 画面初期化//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                ActivityStack.getInstance();
                ActivityStack.add(this);
                // This layout has no initial capital values; they are first written in onResume.
                this.setContentView(R.layout.zhcl);

                this.equityTitleView = (TextView) this.findViewById(R.id.equityTit);
                this.fundTitleView = (TextView) this.findViewById(R.id.fundTit);

                // 权益
                this.equityView = (TextView) this.findViewById(R.id.equity);
                // 可用资金
                this.fundView = (TextView) this.findViewById(R.id.fund);

                // Inherited fields, set before bindCancelButton and bindPauseButton are called
                // with this activity; helpButton is likewise set just before bindHelpButton.
                this.cancelButton = (Button) this.findViewById(R.id.cancel_game);
                this.pauseButton = (Button) this.findViewById(R.id.pause);

                this.niuButton = (Button) this.findViewById(R.id.group_niushi_btn);
                this.niuButton.setOnClickListener(this);
                this.xiongButton = (Button) this.findViewById(R.id.group_xiongshi_btn);
                this.xiongButton.setOnClickListener(this);
                this.tupoButton = (Button) this.findViewById(R.id.group_tupo_btn);
                this.tupoButton.setOnClickListener(this);

                // 标题
                this.titleView = (TextView) this.findViewById(R.id.common_title);
                this.titleView.setText(this.getResources().getString(R.string.group_title));

                this.bindCancelButton(this);
                this.bindPauseButton(this);
                this.helpButton = (Button) this.findViewById(R.id.help_game);
                this.bindHelpButton(this);
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Both values come from the newest assemblyList entry at size() - 1; an empty list
                // throws IndexOutOfBoundsException. Colors are set first, then the text is
                // formatted with PriceCalculator.formatPrice.
                this.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getAvailableCapital(), this.fundView,
                        this.fundTitleView);
                this.setPriceColor(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity(), this.equityView,
                        this.equityTitleView);

                this.fundView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                        .getAvailableCapital()));
                this.equityView.setText(PriceCalculator.formatPrice(DceGameApplication.assemblyList.get(DceGameApplication.assemblyList.size() - 1).getEquity()));
        }

}
