/*
 * Runs the price-trend screen of an options trading game. It builds the call and put strike
 * ladders around the underlying price, opens long or short option positions, closes held
 * positions, exercises checked long options, and turns short options into futures on random
 * assignment or at expiry. Positions live as rows in the holdposition table, and each change is
 * mirrored into the per-step account entries of the shared DceGameApplication.assemblyList. The
 * static helpers and the listener and task classes reach the activity's package-private fields
 * through an activity argument. Screen updates go through numbered messages posted to the handler,
 * while a one-second Timer schedules PriceTrendTickTask. onCreate must seed the price series and
 * the first account entry before refreshPriceRange builds contracts, and onPause and onResume stop
 * or restart the timer only when no dialog is showing.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.BaseActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.adapter.HoldPositionAdapter;
import com.neusoft.dcegame.adapter.HoldPositionCheckAdapter;
import com.neusoft.dcegame.adapter.HoldPositionDirectionAdapter;
import com.neusoft.dcegame.adapter.ShareOptionTableAdapter;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.db.vo.AllInfoVO;
import com.neusoft.dcegame.db.vo.DisplayHoldPositionVO;
import com.neusoft.dcegame.db.vo.EventsVO;
import com.neusoft.dcegame.db.vo.HoldPositionVO;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.ScrollAlwaysTextView;
import com.neusoft.dcegame.views.fixheadtable.DialogFactory;
import com.neusoft.dcegame.views.fixheadtable.TableFixHeaders;
import com.neusoft.dcegame.views.fixheadtable.trendview.EquityView;
import com.neusoft.dcegame.views.fixheadtable.trendview.PriceTrendView;
import com.neusoft.dcegame.views.group.BaseActivityGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static methods below take the activity as a parameter and read or write its fields directly,
 * so listener and task classes can call them without holding their own copies of that state.
 */
public class PriceTrendActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The contract chosen in the trade dialog. updateAmountLabels, the ensure branch of onClick
     * and openHoldingPage read it without a null check, so it must be set before any of them runs.
     */
    ShareOptionContractVO selectedContract;
    /**
     * The summary row chosen for closing. showCloseDialog prefills its hands, and closePosition
     * uses its type and contractType to find the matching table rows and its hands as the upper
     * limit.
     */
    DisplayHoldPositionVO selectedPosition;

    TextView contractNameView;
    TextView contractIdView;
    TextView contractPriceView;
    TextView amountView;
    TextView amountLabel;
    /**
     * buyTypeButton and saleTypeButton act as a two-way toggle; highlightTradeType paints one red
     * with white text and the other white with black text.
     */
    Button buyTypeButton;
    Button saleTypeButton;
    Button orderAddButton;
    Button addButton;
    Button orderReduceButton;
    Button reduceButton;

    Button confirmButton;
    Button ensureButton;
    /**
     * handsEdit is the hands field of the open-position dialog and is read by the add, reduce and
     * ensure branches of onClick. handsInput is the close dialog's own field and is read by
     * closePosition.
     */
    EditText handsEdit;
    EditText handsInput;
    private LinearLayout fundLayout;
    TextView fundView, equityView;
    ScrollAlwaysTextView messageView;
    TextView equityTitleView;
    TextView fundTitleView;
    Resources resources;
    /**
     * onPause and onResume check these dialogs together with the inherited dialog field. While any
     * of them is showing, the timer is neither stopped nor restarted.
     */
    Dialog equityDialog, executeDialog, closePositionDialog;
    Dialog selectDialog;
    private TextView titleTextView;
    LinearLayout tableLayout;
    LinearLayout tableHeadLayout;
    LinearLayout futureHoldLayout;
    /**
     * Both adapters are built over callContractList and putContractList in onCreate. They are
     * refreshed after an option is opened and on every resume.
     */
    ShareOptionTableAdapter callTableAdapter, putTableAdapter;
    HoldPositionDirectionAdapter exercisedAdapter;
    ListView shareOptionList;
    HoldPositionAdapter holdPositionAdapter;
    /**
     * selectionAdapter's checked states are matched by position against holdingDisplays in the
     * excute branch, so the two must list items in the same order.
     */
    HoldPositionDirectionAdapter assignedAdapter;
    HoldPositionCheckAdapter selectionAdapter;

    ProgressBar progressBar;
    private FrameLayout priceViewLayout;
    PriceTrendView priceTrendView;
    TextView timeView;
    /**
     * startTimer creates timer and timerTask together and stopTimer clears both to null. onResume
     * starts a new timer only when both are null.
     */
    private Timer timer;
    int shownProgress = 0;
    private TimerTask timerTask;
    private Button pauseGameButton;
    private TableFixHeaders callTable, putTable;
    /**
     * Starting bounds are plus and minus 4% of the base: 3400 × 0.96 = 3264 and 3400 × 1.04 =
     * 3536. refreshPriceRange replaces them with bounds around the live underlying price when
     * currentPage is 2.
     */
    private float basePrice = 3400f;
    private float lowerBoundPrice = (float) (basePrice * 0.96);
    private float upperBoundPrice = (float) (basePrice * 1.04);

    /**
     * Edges of the strike ladder, 50 apart per step. The defaults 3250 to 3550 give (3550 − 3250)
     * / 50 = 6 steps, which means 7 strikes. refreshPriceRange only ever widens them.
     */
    private float maxStrike = 3550f;
    private float minStrike = 3250f;

    /**
     * Column titles and widths shared by the call table and the put table adapters. The two arrays
     * are read in parallel, so they must have the same length.
     */
    private String[] tableTitles = new String[] { "合约", "价格" };

    private int[] tableWidths = new int[] { 90, 90 };
    /**
     * Reset to 1 by onResume and resetTradeType. It also picks the row type written by the ensure
     * branch and is handed to HolePositionActivity by openHoldingPage.
     */
    int tradeType = 1; // 1:buy 2:sale
    /**
     * Long option positions, merged by contract name, filled by loadOptionHoldings. That method
     * appends and merges without clearing the list first.
     */
    ArrayList<DisplayHoldPositionVO> holdingDisplays =
            new ArrayList<DisplayHoldPositionVO>();
    /**
     * Rebuilt in the excute branch from the checked rows of holdingDisplays; it holds the options
     * that are to be exercised into futures.
     */
    ArrayList<DisplayHoldPositionVO> selectedDisplays =
            new ArrayList<DisplayHoldPositionVO>();
    /**
     * Cleared and refilled by exerciseExpiredOptions with the in-the-money short options settled
     * at expiry, merged by contract name through indexOfDisplay.
     */
    ArrayList<DisplayHoldPositionVO> displayHoldings =
            new ArrayList<DisplayHoldPositionVO>();
    /**
     * Rebuilt by loadDisplayHoldings with at most two rows: the long futures total first, then the
     * short futures total. A side with no rows contributes nothing.
     */
    ArrayList<DisplayHoldPositionVO> summaryHoldings =
            new ArrayList<DisplayHoldPositionVO>();

    static void showCloseDialog(PriceTrendActivity activity) {
        // A new trade dialog is built on every call. The lookups below rebind the activity's
        // contractIdView, addButton, reduceButton, ensureButton and handsInput fields to this
        // dialog's views.
        activity.closePositionDialog = DialogFactory.createTradeDialog(activity);
        ((Button) activity.closePositionDialog.findViewById(R.id.cancel))
                .setOnClickListener(new DismissAndRestartListener(activity));
        ((Button) activity.closePositionDialog.findViewById(R.id.buyPosition))
                .setBackgroundColor(activity.resources
                        .getColor(R.color.futher_red_color));
        // After this rebinding, any later read of these fields reaches the close dialog's views
        // and no longer those of an earlier dialog.
        activity.contractIdView =
                (TextView) activity.closePositionDialog.findViewById(R.id.contractId);
        activity.addButton = (Button) activity.closePositionDialog.findViewById(R.id.add);
        activity.reduceButton =
                (Button) activity.closePositionDialog.findViewById(R.id.reduce);
        activity.ensureButton =
                (Button) activity.closePositionDialog.findViewById(R.id.ensure);
        activity.handsInput =
                (EditText) activity.closePositionDialog.findViewById(R.id.inputHands);
        // Prefilling the full holding means that confirming without editing closes the whole
        // position, which takes the delete branch in closePosition. selectedPosition must be
        // non-null here.
        activity.handsInput.setText(String.valueOf(activity.selectedPosition
                .getHands()));
        activity.addButton.setOnClickListener(new QuantityIncrementListener(activity));
        activity.reduceButton
                .setOnClickListener(new QuantityDecrementListener(activity));
        // ClosePositionEnsureListener receives the activity. closePosition reads handsInput and
        // closePositionDialog, so both must stay bound to this dialog until it is confirmed.
        activity.ensureButton
                .setOnClickListener(new ClosePositionEnsureListener(activity));
        activity.contractIdView.setText(activity.selectedPosition
                .getContractName());
    }

    static void showPauseDialog(PriceTrendActivity activity) {
        // The pause dialog is stored in the inherited dialog field, which onPause and onResume
        // inspect before they touch the timer.
        activity.dialog = new Dialog(activity, android.R.style.Theme_Panel);
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pause layout is used with no title bar on a panel theme. Cancel goes to
        // CancelDialogListener and ensure goes to ContinueGameListener.
        activity.dialog.setContentView(R.layout.pause_game_dialog);
        ((Button) activity.dialog.findViewById(R.id.cancel))
                .setOnClickListener(new CancelDialogListener(activity));
        ((Button) activity.dialog.findViewById(R.id.ensure))
                .setOnClickListener(new ContinueGameListener(activity));
        activity.dialog.show();
    }

    // With a 1% chance, one in-the-money short option is assigned and
    // turned into a futures position.
    static void autoAssign(PriceTrendActivity activity) {
        // Math.random() is uniform in [0, 1), so the product lies in [0, 100) and falls below 1.0
        // with a probability of 1% per call.
        if (Math.random() * 100.0 < 1.0) {
            // If the query throws, this empty list is kept and the size check below skips the
            // assignment.
            List<HoldPositionVO> shortOptions = new ArrayList<HoldPositionVO>();
            try {
                shortOptions.clear();
                // In the money means a call with strike at or below underlyingPrice or a put with
                // strike at or above it. underlyingPrice serves as the underlying price throughout
                // this class.
                Cursor cursor =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "SELECT contractType,contractName,contractType,hands,callOrPutType,strikePrice,id"
                                                + " FROM holdposition WHERE contractType = 2 AND type =2"
                                                + " AND ((strikePrice <= ? and callOrPutType =1) or ( ?<= strikePrice  and callOrPutType =2))",
                                        new String[] {
                                                DceGameApplication.underlyingPrice + "",
                                                DceGameApplication.underlyingPrice + "" });
                // The list from queryList replaces the empty one. It is checked for null below
                // before use.
                shortOptions =
                        DceGameApplication.dbManager.queryList(cursor,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shortOptions != null && shortOptions.size() > 0) {
                // Only the first qualifying row is assigned, even when several qualify. Because
                // the query has no ORDER BY, the table's own row order decides which one that is.
                HoldPositionVO positionVO = shortOptions.get(0);
                // The replacement row is a futures position (contractType 1) opened at the
                // option's strike. nIndex is set to the current step, so the later queries count
                // it among this step's futures.
                ContentValues values = new ContentValues();
                values.put("gameCode",
                        (((BaseActivityGroup) activity.getParent()).appTag));
                values.put("contractName", "豆粕");
                values.put("hands", positionVO.getHands());
                values.put("openPrice", positionVO.getStrikePrice());
                values.put("contractType", "1");
                values.put("nIndex", DceGameApplication.stepIndex);
                // An assigned short call becomes a short future (type 2) and an assigned short put
                // becomes a long future (type 1), matching the side the option writer must take on
                // exercise.
                if (positionVO.getCallOrPutType() == 1) {
                    values.put("type", "2");
                }
                else {
                    values.put("type", "1");
                }
                values.put("callOrPutType", positionVO.getCallOrPutType());
                // Margin changes go to the last entry of assemblyList. An empty list would throw
                // here, and onCreate adds the first entry when a game starts.
                float usedMargin =
                        DceGameApplication.assemblyList.get(
                                DceGameApplication.assemblyList.size() - 1)
                                .getUsedMargin();
                float availableCapital =
                        DceGameApplication.assemblyList.get(
                                DceGameApplication.assemblyList.size() - 1)
                                .getAvailableCapital();
                // The futures margin is marginOf(price) × hands × 10. For example, if marginOf
                // returned 200 for 3 hands, then 200 × 3 × 10 = 6000 moves from available capital
                // to used margin.
                float margin =
                        PriceCalculator.marginOf(DceGameApplication.underlyingPrice)
                                * (long) positionVO.getHands() * 10.0f;
                DceGameApplication.assemblyList.get(
                        DceGameApplication.assemblyList.size() - 1)
                        .setAvailableCapital(availableCapital - margin);
                DceGameApplication.assemblyList.get(
                        DceGameApplication.assemblyList.size() - 1)
                        .setUsedMargin(usedMargin + margin);
                // The insert and the delete share one try block. If the insert throws, the delete
                // is skipped and the option row stays in the table.
                try {
                    DceGameApplication.dbManager.insert("holdposition",
                            "null", values);
                    // The assigned option becomes the futures row: it is no longer held.
                    DceGameApplication.dbManager.deleteWhereEquals("holdposition",
                            "id", positionVO.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // calcEquity rebuilds the entry at stepIndex from the updated table. When that
                // entry is also the last one, its capital and margin replace the values set just
                // above.
                activity.calcEquity(positionVO);
                // Message code 11 carries display text in obj. showStepEvents uses the same code
                // for event tips.
                Message message = new Message();
                message.what = 11;
                message.obj =
                        "系统自动选中履约" + positionVO.getContractName() + ","
                                + positionVO.getHands() + "手";
                activity.handler.sendMessage(message);
            }
        }
    }

    // At expiry all short options are settled; the in-the-money ones
    // become futures positions.
    static void exerciseExpiredOptions(PriceTrendActivity activity) {
        // displayHoldings describes only this settlement, so any earlier contents are dropped
        // first.
        activity.displayHoldings.clear();
        List<HoldPositionVO> shortOptions = new ArrayList<HoldPositionVO>();
        try {
            shortOptions.clear();
            // This selects the short options, both single contracts (contractType 2) and
            // combinations (contractType 3), before any of them is removed.
            Cursor cursor =
                    DceGameApplication.dbManager
                            .rawQuery(
                                    "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                            + ",hands,openPrice,type,strikePrice,id"
                                            + " from   holdposition where type =2 and (contractType = 2 or contractType=3)",
                                    new String[0]);
            shortOptions =
                    DceGameApplication.dbManager.queryList(cursor,
                            HoldPositionVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first pass releases the margin of each short option: its per-unit margin × lots is
        // added back to available capital and taken out of used margin on the last entry.
        if (shortOptions != null) {
            for (int i = 0; i < shortOptions.size(); i++) {
                HoldPositionVO positionVO = shortOptions.get(i);
                float usedMargin =
                        DceGameApplication.assemblyList.get(
                                DceGameApplication.assemblyList.size() - 1)
                                .getUsedMargin();
                float availableCapital =
                        DceGameApplication.assemblyList.get(
                                DceGameApplication.assemblyList.size() - 1)
                                .getAvailableCapital();
                // One hand counts as 10 units, so 2 hands gives 20 lots.
                float lots = positionVO.getHands() * 10;
                // This is the same calcMargin formula that buildContractLists uses for
                // cashDeposit. It is fed the strike, the underlying price, the option's current
                // value from calcOptionValue with timeToExpiry, and the call or put type.
                float margin =
                        PriceCalculator.calcMargin(positionVO.getStrikePrice(),
                                DceGameApplication.underlyingPrice,
                                PriceCalculator.calcOptionValue(
                                        DceGameApplication.underlyingPrice,
                                        positionVO.getStrikePrice(),
                                        positionVO.getCallOrPutType(),
                                        DceGameApplication.timeToExpiry),
                                positionVO.getCallOrPutType())
                                * lots;
                DceGameApplication.assemblyList.get(
                        DceGameApplication.assemblyList.size() - 1)
                        .setAvailableCapital(availableCapital + margin);
                DceGameApplication.assemblyList.get(
                        DceGameApplication.assemblyList.size() - 1)
                        .setUsedMargin(usedMargin - margin);
            }
        }
        // The short option rows are removed in one statement before any futures rows are inserted.
        // The new rows have contractType 1, so this delete cannot reach them.
        if (shortOptions != null) {
            try {
                DceGameApplication.dbManager.deleteWhereColumn("holdposition",
                        " type =2 and (contractType = 2 or contractType=3)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < shortOptions.size(); i++) {
                HoldPositionVO positionVO = shortOptions.get(i);
                // The test passes a call whose strike is at or below the underlying price, or a
                // put whose strike is at or above it. For example, at 3400 a 3350 call and a 3450
                // put pass, a 3450 call does not, and a 3400 strike passes for either. A row whose
                // callOrPutType is neither 1 nor 2 passes both clauses.
                if ((positionVO.getCallOrPutType() != 1 || !(positionVO
                        .getStrikePrice() > DceGameApplication.underlyingPrice))
                        && (positionVO.getCallOrPutType() != 2 || !(DceGameApplication.underlyingPrice > positionVO
                                .getStrikePrice()))) {
                    // Rows with the same contract name are added together into one display row; a
                    // new name gets its own row.
                    int index = activity.indexOfDisplay(positionVO);
                    if (index != -1) {
                        DisplayHoldPositionVO displayVO =
                                activity.displayHoldings.get(index);
                        activity.displayHoldings.get(index).setHands(
                                positionVO.getHands() + displayVO.getHands());
                    }
                    else {
                        DisplayHoldPositionVO displayVO =
                                new DisplayHoldPositionVO();
                        displayVO.setContractName(positionVO.getContractName());
                        displayVO.setType(positionVO.getType());
                        displayVO.setHands(positionVO.getHands());
                        displayVO.setContractType(positionVO.getContractType());
                        displayVO.setStrikePrice(positionVO.getStrikePrice());
                        displayVO.setCallOrPutTpe(positionVO.getCallOrPutType());
                        activity.displayHoldings.add(displayVO);
                    }
                    // The futures row is built the same way as in autoAssign: contractType 1, open
                    // price at the strike, the current step, and a type opposite to the option's
                    // side.
                    ContentValues values = new ContentValues();
                    values.put("gameCode",
                            (((BaseActivityGroup) activity.getParent()).appTag));
                    values.put("contractName", "豆粕");
                    values.put("hands", positionVO.getHands());
                    values.put("openPrice", positionVO.getStrikePrice());
                    values.put("contractType", "1");
                    values.put("nIndex", DceGameApplication.stepIndex);
                    if (positionVO.getCallOrPutType() == 1) {
                        values.put("type", "2");
                    }
                    else {
                        values.put("type", "1");
                    }
                    values.put("callOrPutType", positionVO.getCallOrPutType());
                    float usedMargin =
                            DceGameApplication.assemblyList.get(
                                    DceGameApplication.assemblyList.size() - 1)
                                    .getUsedMargin();
                    float availableCapital =
                            DceGameApplication.assemblyList.get(
                                    DceGameApplication.assemblyList.size() - 1)
                                    .getAvailableCapital();
                    // New futures margin is marginOf(price) × hands × 10, taken from available
                    // capital and added to used margin on the last entry.
                    float margin =
                            PriceCalculator
                                    .marginOf(DceGameApplication.underlyingPrice)
                                    * (long) positionVO.getHands() * 10.0f;
                    DceGameApplication.assemblyList.get(
                            DceGameApplication.assemblyList.size() - 1)
                            .setAvailableCapital(availableCapital - margin);
                    DceGameApplication.assemblyList.get(
                            DceGameApplication.assemblyList.size() - 1)
                            .setUsedMargin(usedMargin + margin);
                    // A failed insert is only logged; the margin moved above and the calcEquity
                    // call below still run for that row.
                    try {
                        DceGameApplication.dbManager.insert("holdposition",
                                "null", values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // calcEquity runs once for each converted row, after its insert, so each pass
                    // reads a table that already holds the futures created so far.
                    activity.calcEquity(positionVO);
                }
            }
        }
        // Message 3 is posted once after the whole settlement, whether or not any option was in
        // the money.
        activity.handler.sendEmptyMessage(3);
    }

    static void reloadHoldings(PriceTrendActivity activity) {
        // Message 9 is posted first. loadDisplayHoldings then rebuilds summaryHoldings and posts
        // message 10 when it finishes.
        activity.handler.sendEmptyMessage(9);
        activity.loadDisplayHoldings();
    }

    // Shows the tip of every event that belongs to the current step.
    static void showStepEvents(PriceTrendActivity activity) {
        // Each event in tradeRecords whose index equals the current step is posted as message 11,
        // and the loop then sleeps 3 seconds before looking further.
        for (int i = 0; i < DceGameApplication.tradeRecords.size(); i++) {
            EventsVO eventsVO = DceGameApplication.tradeRecords.get(i);
            if (eventsVO.getIndex() == DceGameApplication.stepIndex) {
                Message message = new Message();
                message.what = 11;
                message.obj = eventsVO.getTipMsgStr();
                activity.handler.sendMessage(message);
                try {
                    // The sleep blocks the calling thread for 3 seconds for each matching event,
                    // so on the main thread it would freeze the screen for that long.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static String formatTime(int seconds) {
        // Integer division and remainder split the seconds. For example, 125 gives minutes "2" and
        // seconds "5", and the result is "02:05".
        String minutes = String.valueOf(seconds / 60);
        String secondsText = String.valueOf(seconds % 60);
        // The minutes always get one leading "0"; the seconds get a "0" only when they have a
        // single digit.
        return "0" + minutes + ":"
                + (secondsText.length() <= 1 ? "0" + secondsText : secondsText);
    }

    private void calcEquity(HoldPositionVO holdPosition) {
        // Rebuilds the entry at stepIndex after holdPosition's short option has turned into a
        // futures row. The six lists hold futures split by side and by step, and options split by
        // side.
        List<HoldPositionVO> lastLongFutures = null;
        List<HoldPositionVO> lastShortFutures = null;
        List<HoldPositionVO> curLongFutures = null;
        List<HoldPositionVO> curShortFutures = null;
        List<HoldPositionVO> longOptions = null;
        List<HoldPositionVO> shortOptions = null;
        // Without a database manager nothing is queried or written, and no message is posted.
        if (DceGameApplication.dbManager != null) {
            Cursor cursor1, cursor2, cursor3, cursor4, cursor5, cursor6;
            try {
                // Futures with nIndex below the current step are the earlier ones; nIndex equal to
                // stepIndex marks futures opened in this step.
                cursor1 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                        new String[] { "1", "1",
                                                String.valueOf(DceGameApplication.stepIndex) });
                lastLongFutures =
                        DceGameApplication.dbManager.queryList(cursor1,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor2 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                        new String[] { "2", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                lastShortFutures =
                        DceGameApplication.dbManager.queryList(cursor2,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor3 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                        new String[] { "1", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                curLongFutures =
                        DceGameApplication.dbManager.queryList(cursor3,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cursor4 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                        new String[] { "2", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                curShortFutures =
                        DceGameApplication.dbManager.queryList(cursor4,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Options are split only by side. Type 1 is long and type 2 is short; contractType
                // 2 is a single option and 3 is a combination.
                cursor5 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                        new String[] { "1", "2", "3" });
                longOptions =
                        DceGameApplication.dbManager.queryList(cursor5,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor6 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                        new String[] { "2", "2", "3" });
                shortOptions =
                        DceGameApplication.dbManager.queryList(cursor6,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            float underlyingPrice = DceGameApplication.underlyingPrice;
            float strikePrice = holdPosition.getStrikePrice();
            // The option's current value per unit, from calcOptionValue with timeToExpiry, is
            // scaled by hands × 10 to give the whole position.
            float currentOptionValue =
                    PriceCalculator.calcOptionValue(underlyingPrice, strikePrice,
                                         holdPosition.getCallOrPutType(),  DceGameApplication.timeToExpiry)
                            * holdPosition.getHands() * 10.0f;
            float currentPosition;
            // A put (2) became a long future, which gains underlying − strike; a call became a
            // short future, which gains strike − underlying. For example, a 3350 call with 2 hands
            // at 3400 gives (3350 − 3400) × 2 × 10 = −1000.
            if (holdPosition.getCallOrPutType() == 2) {
                currentPosition =
                        (underlyingPrice - strikePrice) * holdPosition.getHands()
                                * 10.0f;
            }
            else {
                currentPosition =
                        (strikePrice - underlyingPrice) * holdPosition.getHands()
                                * 10.0f;
            }

            // calcOptionPnlOnly values the long and short option rows at the current price and
            // time to expiry. These values move equity into or out of available capital below.
            float longOptionValue =
                    PriceCalculator.calcOptionPnlOnly(longOptions, DceGameApplication.underlyingPrice, DceGameApplication.timeToExpiry);
            float shortOptionValue =
                    PriceCalculator.calcOptionPnlOnly(shortOptions, DceGameApplication.underlyingPrice, DceGameApplication.timeToExpiry);
            float currentEquity = 0;
            // Equity builds on this step's entry, which the tick has already marked; the short
            // option's value (per ton × hands × 10) leaves the account with it. Without an entry,
            // the starting capital of 100000 is used instead.
            if (DceGameApplication.stepIndex < DceGameApplication.assemblyList.size()) {
                currentEquity = DceGameApplication.assemblyList.get(DceGameApplication.stepIndex)
                                        .getEquity()
                                + currentOptionValue
                                + currentPosition;
            }
            else {
                // When there is no entry at stepIndex, 100000 takes the place of the stored
                // equity.
                currentEquity = 100000 + currentOptionValue + currentPosition;
            }

            // Futures of both sides and both step groups, plus the short options, form the margin
            // base; long options are left out because they carry no margin.
            List<HoldPositionVO> all = new ArrayList<HoldPositionVO>();
            all.addAll(lastLongFutures);
            all.addAll(lastShortFutures);
            all.addAll(curLongFutures);
            all.addAll(curShortFutures);
            all.addAll(shortOptions);
            // This result is stored as the step's used margin.
            float totalNetPosition =
                    PriceCalculator.calcOptionPnl(all, underlyingPrice, DceGameApplication.timeToExpiry);
            // Available capital = equity − long option value + short option value − used margin.
            // For example, 100000 − 2000 + 1500 − 8000 = 91500.
            float availableCapital =
                    currentEquity - longOptionValue + shortOptionValue
                            - totalNetPosition;

            // assemblyList holds one entry per step. When the current step has none yet, one is
            // appended at the end; otherwise the entry at stepIndex is overwritten.
            if (DceGameApplication.stepIndex >= DceGameApplication.assemblyList.size()) {
            	// Appending places the entry at index size, which matches stepIndex only when
            	// stepIndex equals the list size.
            	AllInfoVO currinfo = new AllInfoVO();
                currinfo.setAvailableCapital(availableCapital);
                currinfo.setEquity(currentEquity);
                currinfo.setUsedMargin(totalNetPosition);
                DceGameApplication.assemblyList.add(currinfo);
            }
            else {
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setAvailableCapital(
                        availableCapital);
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setEquity(
                        currentEquity);
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setUsedMargin(
                        totalNetPosition);
            }
            // The instance handler is used here because this method is not static; message 3
            // follows every account rebuild in this class.
            handler.sendEmptyMessage(3);
        }
    }

    static void closePosition(PriceTrendActivity activity) {
        // Long.valueOf throws NumberFormatException on empty or non-numeric text, and nothing in
        // this method catches it.
        long closeHands = Long.valueOf(activity.handsInput.getText().toString());
        // Asking for more hands than are held only shows a toast. The dialog stays open and the
        // timer is not restarted, but message 3 and loadDisplayHoldings still run at the end.
        if (closeHands > activity.selectedPosition.getHands()) {
            Toast.makeText(activity, "手数不能大于持仓手数！", Toast.LENGTH_LONG)
                    .show();
        }
        else {
            // The timer starts again and the dialog closes before the account is touched, so a
            // tick can run while the rows below are still being changed.
            activity.startTimer();
            activity.closePositionDialog.dismiss();
            float availableCapital =
                    DceGameApplication.assemblyList.get(
                            DceGameApplication.assemblyList.size() - 1)
                            .getAvailableCapital();
            // calcMarginCost(price, hands) is the margin freed by the closed hands. It leaves used
            // margin and is added to available capital on the last entry.
            float usedMargin =
                    DceGameApplication.assemblyList.get(
                            DceGameApplication.assemblyList.size() - 1)
                            .getUsedMargin()
                            - PriceCalculator.calcMarginCost(
                                    DceGameApplication.underlyingPrice, closeHands);
            float currentAvailable =
                    availableCapital
                            + PriceCalculator.calcMarginCost(
                                    DceGameApplication.underlyingPrice, closeHands);
            DceGameApplication.assemblyList.get(
                    DceGameApplication.assemblyList.size() - 1)
                    .setAvailableCapital(currentAvailable);
            DceGameApplication.assemblyList.get(
                    DceGameApplication.assemblyList.size() - 1)
                    .setUsedMargin(usedMargin);
            // A full close deletes every row with the same type and contractType at once, across
            // every step.
            if (closeHands == activity.selectedPosition.getHands()) {
                try {
                    String where =
                            "type =" + activity.selectedPosition.getType()
                                    + " and contractType="
                                    + activity.selectedPosition.getContractType();
                    // The where clause is built from the position's type and contractType, so it
                    // matches every row of that side and kind, not only the rows behind this
                    // summary.
                    DceGameApplication.dbManager.deleteWhereColumn(
                            "holdposition", where);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // A partial close consumes rows in query order. Whole rows are deleted while the
                // remaining hands cover them, and the first larger row is reduced.
                long remainingHands = closeHands;
                try {
                    Cursor cursor =
                            DceGameApplication.dbManager.queryByColumns(
                                    "holdposition",
                                    new String[] {
                                            "contractType",
                                            "type" },
                                    new String[] {
                                            activity.selectedPosition
                                                    .getContractType() + "",
                                            activity.selectedPosition.getType()
                                                    + "" },
                                    new String[] {
                                            "contractName",
                                            "contractType",
                                            "callOrPutType",
                                            "assemblyId",
                                            "assemblyName",
                                            "hands",
                                            "openPrice",
                                            "type",
                                            "strikePrice",
                                            "id" },
                                    null);
                    // For example, rows holding 2, 3 and 5 hands with 4 to close: the 2-hand row
                    // is deleted (2 left), the 3-hand row becomes 1, and the loop stops, leaving 1
                    // and 5.
                    List<HoldPositionVO> records =
                            DceGameApplication.dbManager.queryList(cursor,
                                    HoldPositionVO.class);
                    // close the records one by one until the hands are used up
                    for (int i = 0; i < records.size(); i++) {
                        HoldPositionVO positionVO = records.get(i);
                        // A row exactly equal to the remaining hands is deleted and leaves 0. The
                        // next row then gets an update that leaves its hands unchanged before the
                        // loop breaks.
                        if (positionVO.getHands() > remainingHands) {
                            ContentValues values = new ContentValues();
                            values.put("hands", positionVO.getHands()
                                    - remainingHands);
                            DceGameApplication.dbManager.updateByColumns("holdposition",
                                    new String[] { "id" },
                                    new String[] { positionVO.getId() },
                                    values);
                            break;
                        }
                        DceGameApplication.dbManager.deleteWhereEquals(
                                "holdposition", "id", positionVO.getId());
                        // remainingHands must shrink before the next row is checked, otherwise a
                        // later row would be compared against hands already closed.
                        remainingHands -= (long) positionVO.getHands();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The action log of the current step records the close. priceSeries must hold an
            // entry at stepIndex.
            DceGameApplication.priceSeries.get(DceGameApplication.stepIndex)
                    .getActions().add(
                            "平仓"
                                    + activity.selectedPosition
                                            .getContractName()
                                    + closeHands + "手");
        }
        // Message 3 and the summary reload run after both the rejected and the accepted paths.
        activity.handler.sendEmptyMessage(3);
        activity.loadDisplayHoldings();
    }

    // 计算剩余交易天数（到期时间）
    public static double getTimeToExpiry() {
        // rowCount − endRowCount is taken as a number of days. Because days is a double, the
        // division by 365 keeps its fraction.
        double days = 0;
        days = DceGameApplication.rowCount - DceGameApplication.endRowCount;
        if (days > 0) {
            // For example, 73 remaining rows give 73 / 365 = 0.2 years; zero or a negative count
            // gives 0.
            return days / 365;
        }
        else {
        	return 0;
        }
        
    }

    private int indexOfHolding(HoldPositionVO holdPositionVO) {
        // A linear search by contract name that returns the first match, or −1 when nothing
        // matches. The stored display names must be non-null because equals is called on them.
        for (int i = 0; i < holdingDisplays.size(); i++) {
            if (holdingDisplays.get(i).getContractName()
                    .equals(holdPositionVO.getContractName())) {
                return i;
            }
        }
        return -1;
    }

    private void highlightTradeType(int tradeType) {
        // Only 1 highlights buy; any other value highlights sale.
        if (tradeType == 1) {

            buyTypeButton.setBackgroundColor(resources
                    .getColor(R.color.futher_red_color));
            buyTypeButton
                    .setTextColor(resources.getColor(R.color.white));

            saleTypeButton.setBackgroundColor(resources
                    .getColor(R.color.white));

            saleTypeButton.setTextColor(resources
                    .getColor(R.color.black));
        }
        else {
            saleTypeButton.setBackgroundColor(resources
                    .getColor(R.color.futher_red_color));
            saleTypeButton.setTextColor(resources
                    .getColor(R.color.white));

            buyTypeButton.setBackgroundColor(resources
                    .getColor(R.color.white));

            buyTypeButton.setTextColor(resources
                    .getColor(R.color.black));
        }
    }

    private int indexOfDisplay(HoldPositionVO holdPositionVO) {
        // Same lookup as indexOfHolding, but over displayHoldings, which exerciseExpiredOptions
        // fills.
        for (int i = 0; i < displayHoldings.size(); i++) {
            if (displayHoldings.get(i).getContractName()
                    .equals(holdPositionVO.getContractName())) {
                return i;
            }
        }
        return -1;
    }

    final void updateAmountLabels() {
        // Buy shows the premium royalty × hands × 10 and sell shows the margin cashDeposit × hands
        // × 10. For example, a royalty of 35.5 with 2 hands gives 710.
        if (tradeType == 1) {
            amountLabel.setText("权利金");
            // The amount is recomputed only when both texts are non-empty; otherwise only the
            // label changes and the old amount stays. Non-numeric hands text would make
            // Long.valueOf throw.
            if (contractPriceView.getText().toString().length() > 0
                    && handsEdit.getText().toString().length() > 0) {
                amountView.setText(PriceCalculator
                        .formatPrice(selectedContract.getRoyaltyPirce()
                                * Long.valueOf(handsEdit.getText().toString())
                                * 10.0f));
            }
        }
        else {
            amountLabel.setText("保证金");
            // In the sell case the guard checks amountView's own text rather than the contract
            // price view.
            if (amountView.getText().toString().length() > 0
                    && handsEdit.getText().toString().length() > 0) {
                amountView.setText(PriceCalculator
                        .formatPrice(selectedContract.getCashDeposit()
                                * Long.valueOf(handsEdit.getText().toString())
                                * 10.0f));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.price_trend);

        // density is stored in the package-private field for other code to read; resources is used
        // by the color lookups.
        density = getResources().getDisplayMetrics().density;
        resources = getResources();

        // The activity registers itself in ActivityStack before doing any work.
        ActivityStack.getInstance().add(this);
        // A price series is generated only when there is none. priceSeries.get(0) below requires
        // at least one entry.
        if (DceGameApplication.priceSeries == null
                || DceGameApplication.priceSeries.size() <= 0) {
            PriceCalculator.generatePriceSeries();
        }
        
        
        // Only the start of a game (shownPriceSeries is empty after every reset) appends the first
        // point and a fresh account of 100000 available capital, 100000 equity and no margin to
        // the global assemblyList; a running game keeps its own.
        if (DceGameApplication.shownPriceSeries.isEmpty()) {
            DceGameApplication.shownPriceSeries.add(DceGameApplication.priceSeries.get(0));
            // The first account entry sits at index 0, matching step 0 of the new game.
            AllInfoVO info = new AllInfoVO();
            info.setAvailableCapital(100000);
            info.setEquity(100000);
            info.setUsedMargin(0);
            DceGameApplication.assemblyList.add(info);
            // equityHistory starts with the opening equity and is the data shown by the equity curve.
            DceGameApplication.equityHistory.add(DceGameApplication.assemblyList.get(0).getEquity());
        }
        // Message 1 is posted before the contract lists exist; messages 0 and 3 follow after
        // refreshPriceRange.
        handler.sendEmptyMessage(1);
        // Both global lists are replaced with empty ones here, and buildContractLists refills them
        // inside refreshPriceRange.
        DceGameApplication.callContracts = new ArrayList<ShareOptionContractVO>();
        DceGameApplication.putContracts = new ArrayList<ShareOptionContractVO>();
        // The time-to-expiry value must be set before refreshPriceRange, because every
        // calcOptionValue call there takes timeToExpiry as its last argument.
        DceGameApplication.timeToExpiry = getTimeToExpiry();
        // refreshPriceRange creates callContractList and putContractList. The adapters below get
        // these same list objects, and later refreshes clear and refill them in place so the
        // adapters keep seeing current data.
        refreshPriceRange();
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(3);
        titleTextView = (TextView) findViewById(R.id.common_title);
        titleTextView.setText("期权模拟:价格走势");
        messageView = (ScrollAlwaysTextView) findViewById(R.id.msg);
        cancelButton = (Button) findViewById(R.id.cancel_game);
        callTable = (TableFixHeaders) findViewById(R.id.tableCall);
        putTable = (TableFixHeaders) findViewById(R.id.tablePut);
        fundLayout = (LinearLayout) findViewById(R.id.fundLayout);
        fundView = (TextView) findViewById(R.id.fund);
        equityView = (TextView) findViewById(R.id.equity);
        equityTitleView = (TextView) findViewById(R.id.equityTit);
        fundTitleView = (TextView) findViewById(R.id.fundTit);
        // The adapter keeps the list reference and the handler; refresh() on it is called after an
        // open and on resume.
        callTableAdapter =
                new ShareOptionTableAdapter(this, tableTitles,
                        callContractList, tableWidths, handler);
        callTable.setAdapter(callTableAdapter);

        putTableAdapter =
                new ShareOptionTableAdapter(this, tableTitles, putContractList,
                        tableWidths, handler);

        putTable.setAdapter(putTableAdapter);
        progressBar = (ProgressBar) findViewById(R.id.timeProgressBar);
        priceViewLayout =
                (FrameLayout) findViewById(R.id.priceTrendViewLayout);
        timeView = (TextView) findViewById(R.id.time);
        pauseGameButton = (Button) findViewById(R.id.pause);
        // PriceTrendView is built in code with the handler and added into priceViewLayout;
        // initPaints is called before it is attached.
        priceTrendView = new PriceTrendView(this, handler);
        priceTrendView.initPaints();

        priceViewLayout.addView(priceTrendView);
        // Tapping the fund area opens the equity curve through the fundLayout case of onClick.
        fundLayout.setOnClickListener(this);
        tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
        tableHeadLayout = (LinearLayout) findViewById(R.id.tableHeadLayout);
        futureHoldLayout = (LinearLayout) findViewById(R.id.futherHoldLayout);
        shareOptionList = (ListView) findViewById(R.id.shareoptionList);
        // Taps on held positions go to HoldPositionItemClickListener, and the pause button to
        // PauseTrendListener; both receive this activity.
        shareOptionList
                .setOnItemClickListener(new HoldPositionItemClickListener(this));
        pauseGameButton.setOnClickListener(new PauseTrendListener(this));
        // The cancel and help buttons are looked up here, then wired by the inherited bind
        // helpers.
        bindCancelButton(this);
        helpButton = (Button) findViewById(R.id.help_game);
        bindHelpButton(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only pauses the game and shows the cancel
        // dialog without finishing the activity.
        DceGameApplication.isPaused = true;
    		showCancelDialog(this);
    }

    /**
     * Rebuilds the current step's account entry from every open row in holdposition. Futures from
     * earlier steps (nIndex < stepIndex) and from this step are priced by different
     * PriceCalculator methods.
     */
    final void refreshAccount() {
        // The lists stay null if their query throws; the addAll calls further down need non-null
        // lists.
        List<HoldPositionVO> lastLongFutures = null;
        List<HoldPositionVO> lastShortFutures = null;
        List<HoldPositionVO> curLongFutures = null;
        List<HoldPositionVO> curShortFutures = null;
        List<HoldPositionVO> longOptions = null;
        List<HoldPositionVO> shortOptions = null;
        // Without a database manager nothing is recomputed and no message is posted.
        if (DceGameApplication.dbManager != null) {
            // cursor5 is reused for both option queries; each cursor is consumed by queryList
            // before the next one is opened.
            Cursor cursor1, cursor2, cursor5, cursor7, cursor8;
            try {
                cursor1 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                        new String[] { "1", "1",
                                                String.valueOf(DceGameApplication.stepIndex) });
                lastLongFutures =
                        DceGameApplication.dbManager.queryList(cursor1,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor2 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                        new String[] { "2", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                lastShortFutures =
                        DceGameApplication.dbManager.queryList(cursor2,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cursor7 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                        new String[] { "1", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                curLongFutures =
                        DceGameApplication.dbManager.queryList(cursor7,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor8 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                        new String[] { "2", "1",
                                                DceGameApplication.stepIndex
                                                        + "" });
                curShortFutures =
                        DceGameApplication.dbManager.queryList(cursor8,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cursor5 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                        new String[] { "1", "2", "3" });
                longOptions =
                        DceGameApplication.dbManager.queryList(cursor5,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cursor5 =
                        DceGameApplication.dbManager
                                .rawQuery(
                                        "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                + ",hands,openPrice,type,strikePrice,id"
                                                + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                        new String[] { "2", "2", "3" });
                shortOptions =
                        DceGameApplication.dbManager.queryList(cursor5,
                                HoldPositionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            float underlyingPrice = DceGameApplication.underlyingPrice;

            // Earlier-step futures are valued against previousPrice; this step's futures are valued
            // only against the current price.
            float lastLongPnlOfAccount =
                    PriceCalculator.calcSpreadPnl(underlyingPrice, DceGameApplication.previousPrice, lastLongFutures);

            // Short futures from earlier steps go through calcShortPnl with the same two prices,
            // and their result is added to the long side's.
            float lastPnlOfAccount =
                    PriceCalculator.calcShortPnl(underlyingPrice, DceGameApplication.previousPrice, lastShortFutures)
                            + lastLongPnlOfAccount;

            // This step's futures have no previous price to compare against, so calcOpenPnl and
            // calcShortOpenPnl price them from the current price alone.
            float curLongPnlOfAccount =
                    PriceCalculator.calcOpenPnl(underlyingPrice, curLongFutures);

            float curPnlOfAccount =
                    PriceCalculator.calcShortOpenPnl(underlyingPrice, curShortFutures)
                            + curLongPnlOfAccount;
            // Long option value adds to equity and short option value subtracts from it, in both
            // branches below.
            float longOptionValue =
                    PriceCalculator.calcOptionPnlOnly(longOptions, DceGameApplication.underlyingPrice, DceGameApplication.timeToExpiry);
            float shortOptionValue =
                    PriceCalculator.calcOptionPnlOnly(shortOptions, DceGameApplication.underlyingPrice, DceGameApplication.timeToExpiry);
            float currentEquity = 0;
            // Equity starts from the previous step's used margin plus available capital. For
            // example, 90000 + 8000 + 300 − 200 + 2000 − 1500 = 98600.
            if (DceGameApplication.stepIndex - 1 >= 0 && DceGameApplication.assemblyList.size() > DceGameApplication.stepIndex - 1) {
                float availableCapital = DceGameApplication.assemblyList.get(DceGameApplication.stepIndex - 1)
                                .getAvailableCapital();
                float usedMargin = DceGameApplication
                                        .assemblyList.get(DceGameApplication.stepIndex - 1)
                                        .getUsedMargin();
                currentEquity = usedMargin + availableCapital + curPnlOfAccount + lastPnlOfAccount
                        + longOptionValue - shortOptionValue;
            }
            else {
                // At step 0, or when there is no previous entry, 100000 is the starting base
                // instead.
                currentEquity =
                        100000 + curPnlOfAccount + lastPnlOfAccount
                                + longOptionValue - shortOptionValue;
            }

            // shortOptions holds the short single and combination options. Their value counts
            // toward the stored used margin together with all futures rows.
            List<HoldPositionVO> all = new ArrayList<HoldPositionVO>();
            // If any of the six queries failed and left its list null, addAll throws
            // NullPointerException here.
            all.addAll(lastLongFutures);
            all.addAll(lastShortFutures);
            all.addAll(curLongFutures);
            all.addAll(curShortFutures);
            all.addAll(shortOptions);
            float totalNetPosition =
                    PriceCalculator.calcOptionPnl(all, underlyingPrice, DceGameApplication.timeToExpiry);

            // The long option value is moved out of available capital and the short option value
            // back into it, then used margin is subtracted.
            float availableCapital =
                    currentEquity - longOptionValue + shortOptionValue
                            - totalNetPosition;
            // A missing entry is appended at the list's end, while an existing entry at stepIndex
            // is overwritten in place; earlier entries are never touched.
            if (DceGameApplication.stepIndex >= DceGameApplication.assemblyList.size()) {
            	AllInfoVO currinfo = new AllInfoVO();
                currinfo.setAvailableCapital(availableCapital);
                currinfo.setEquity(currentEquity);
                currinfo.setUsedMargin(totalNetPosition);
                DceGameApplication.assemblyList.add(currinfo);
            }
            else {
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setAvailableCapital(
                        availableCapital);
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setEquity(
                        currentEquity);
            	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex).setUsedMargin(
                        totalNetPosition);
            }

            // Message 3 follows the rebuild, as in calcEquity and the excute branch.
            handler.sendEmptyMessage(3);
        }

    }

    static void highlightBuyType(PriceTrendActivity activity) {
        // Only the buttons are repainted; tradeType itself is not changed by this call.
        activity.highlightTradeType(1);
    }

    /**
     * Set in onCreate from the display metrics.
     */
    float density;
    /**
     * Created by refreshPriceRange and handed to the two table adapters, so they must be replaced
     * only by clearing and refilling.
     */
    private List<ShareOptionContractVO> callContractList;
    private List<ShareOptionContractVO> putContractList;

    final void loadDisplayHoldings() {
        HoldPositionVO positionVO;
        // If a query throws, holdings keeps its last value. A null value makes the clear call in
        // the second block throw, which that block catches, so the short summary is skipped.
        List<HoldPositionVO> holdings = new ArrayList<HoldPositionVO>();
        holdings.clear();
        // summaryHoldings is emptied first so that each reload yields at most one long row and one
        // short row.
        if (summaryHoldings != null) summaryHoldings.clear();
        try {
            DisplayHoldPositionVO displayHoldingPositionVO =
                    new DisplayHoldPositionVO();
            float profitAndLoss = 0;
            int totalHands = 0;
            float totalAveragePrice = 0;
            // The first query returns long futures rows: contractType 1, type 1.
            Cursor cursor =
                    DceGameApplication.dbManager.queryByColumns(
                            "holdposition",
                            new String[] {
                                    "contractType",
                                    "type" },
                            new String[] {
                                    "1",
                                    "1" },
                            new String[] {
                                    "contractName",
                                    "contractType",
                                    "callOrPutType",
                                    "assemblyId",
                                    "assemblyName",
                                    "hands",
                                    "openPrice",
                                    "type",
                                    "strikePrice",
                                    "id" },
                            null);
            holdings =
                    DceGameApplication.dbManager.queryList(cursor,
                            HoldPositionVO.class);
            if (holdings != null && holdings.size() > 0) {
                for (int i = 0; i < holdings.size(); i++) {
                    positionVO = holdings.get(i);
                    if (positionVO.getContractType() == 1) {
                        totalHands += positionVO.getHands();

                        // The long profit per hand is (price − open) × 10. For example, opening at
                        // 3380 with the price at 3400 and 3 hands gives 20 × 10 × 3 = 600.
                        float currentPnl =
                                (DceGameApplication.underlyingPrice - positionVO
                                        .getOpenPrice())
                                        * 10.0f;

                        profitAndLoss += currentPnl
                                * positionVO.getHands();

                        // The sum of open × hands becomes a hand-weighted average. For example, 2
                        // hands at 3380 and 1 hand at 3410 give (6760 + 3410) / 3 = 3390.
                        totalAveragePrice += positionVO.getOpenPrice()
                                * positionVO.getHands();

                    }

                }
                // Dividing a float by an int is float division, so zero total hands gives NaN or
                // infinity instead of an exception.
                totalAveragePrice = totalAveragePrice / totalHands;
                displayHoldingPositionVO.setHands(totalHands);
                displayHoldingPositionVO.setContractType(1);
                displayHoldingPositionVO.setContractName("豆粕");
                displayHoldingPositionVO.setType(1);
                displayHoldingPositionVO.setProfitAndLoss(profitAndLoss);
                displayHoldingPositionVO
                        .setAveragePrice(totalAveragePrice);
                summaryHoldings.add(displayHoldingPositionVO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The second block queries short futures: contractType 1, type 2.
            holdings.clear();
            float profitAndLoss = 0;
            int totalHands = 0;
            float totalAveragePrice = 0;

            DisplayHoldPositionVO displayHoldingPositionVO =
                    new DisplayHoldPositionVO();
            Cursor cursor =
                    DceGameApplication.dbManager.queryByColumns(
                            "holdposition",
                            new String[] {
                                    "contractType",
                                    "type" },
                            new String[] {
                                    "1",
                                    "2" },
                            new String[] {
                                    "contractName",
                                    "contractType",
                                    "callOrPutType",
                                    "assemblyId",
                                    "assemblyName",
                                    "hands",
                                    "openPrice",
                                    "type",
                                    "strikePrice",
                                    "id" },
                            null);
            List<HoldPositionVO> shortHoldings =
                    DceGameApplication.dbManager.queryList(cursor,
                            HoldPositionVO.class);
            if (shortHoldings != null && shortHoldings.size() > 0) {
                for (int i = 0; i < shortHoldings.size(); i++) {
                    positionVO = shortHoldings.get(i);
                    if (positionVO.getContractType() == 1) {
                        totalHands += positionVO.getHands();
                        // The short profit is the mirror image, (open − price) × 10 per hand, so a
                        // fall in price is a gain.
                        float currentPnl =
                                (positionVO.getOpenPrice() - DceGameApplication.underlyingPrice)
                                        * 10.0f;
                        profitAndLoss += currentPnl
                                * positionVO.getHands();

                        totalAveragePrice += positionVO.getOpenPrice()
                                * positionVO.getHands();
                    }

                }
                totalAveragePrice = totalAveragePrice / totalHands;
                displayHoldingPositionVO.setHands(totalHands);
                displayHoldingPositionVO.setContractType(1);
                displayHoldingPositionVO.setContractName("豆粕");
                displayHoldingPositionVO.setType(2);
                displayHoldingPositionVO.setProfitAndLoss(profitAndLoss);
                displayHoldingPositionVO
                        .setAveragePrice(totalAveragePrice);
                summaryHoldings.add(displayHoldingPositionVO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message 10 is posted after both summaries, even when one or both blocks failed.
        handler.sendEmptyMessage(10);
    }

    // Collects the held long options (single and combination contracts)
    // into holdingDisplays, merging entries with the same contract name.
    static void loadOptionHoldings(PriceTrendActivity activity) {
        List<HoldPositionVO> holdings = new ArrayList<HoldPositionVO>();
        try {
            holdings.clear();
            // The first pass reads long single options (contractType 2, type 1); the second pass
            // below reads long combinations (contractType 3).
            Cursor cursor =
                    DceGameApplication.dbManager.queryByColumns(
                            "holdposition",
                            new String[] {
                                    "contractType",
                                    "type" },
                            new String[] {
                                    "2",
                                    "1" },
                            new String[] {
                                    "contractName",
                                    "contractType",
                                    "callOrPutType",
                                    "assemblyId",
                                    "assemblyName",
                                    "hands",
                                    "openPrice",
                                    "type",
                                    "strikePrice",
                                    "id" },
                            null);
            holdings =
                    DceGameApplication.dbManager.queryList(cursor,
                            HoldPositionVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holdings != null) {
            for (int i = 0; i < holdings.size(); i++) {
                HoldPositionVO positionVO = holdings.get(i);
                // A row whose name is already listed adds its hands to that row; otherwise it gets
                // a new display row.
                int index = activity.indexOfHolding(positionVO);
                if (index != -1) {
                    DisplayHoldPositionVO displayVO =
                            activity.holdingDisplays.get(index);
                    // displayVO and mergedVO refer to the same list element, so setHands updates
                    // the stored row directly.
                    DisplayHoldPositionVO mergedVO =
                            activity.holdingDisplays.get(index);
                    long hands = positionVO.getHands();
                    mergedVO.setHands(displayVO.getHands() + hands);
                }
                else {
                    DisplayHoldPositionVO displayVO =
                            new DisplayHoldPositionVO();
                    displayVO.setContractName(positionVO.getContractName());
                    displayVO.setType(positionVO.getType());
                    displayVO.setHands(positionVO.getHands());
                    displayVO.setContractType(positionVO.getContractType());
                    displayVO.setStrikePrice(positionVO.getStrikePrice());
                    displayVO.setCallOrPutTpe(positionVO.getCallOrPutType());
                    // The id of the first row with a given name is kept; hands merged in later do
                    // not change it.
                    displayVO.setId(positionVO.getId());
                    activity.holdingDisplays.add(displayVO);
                }
            }
        }
        try {
            holdings.clear();
            // Combination rows are merged into the same list and by the same name rule; their
            // callOrPutType is not copied.
            Cursor cursor =
                    DceGameApplication.dbManager.queryByColumns(
                            "holdposition",
                            new String[] {
                                    "contractType",
                                    "type" },
                            new String[] {
                                    "3",
                                    "1" },
                            new String[] {
                                    "contractName",
                                    "contractType",
                                    "callOrPutType",
                                    "assemblyId",
                                    "assemblyName",
                                    "hands",
                                    "openPrice",
                                    "type",
                                    "strikePrice",
                                    "id" },
                            null);
            holdings =
                    DceGameApplication.dbManager.queryList(cursor,
                            HoldPositionVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holdings != null) {
            for (int i = 0; i < holdings.size(); i++) {
                HoldPositionVO positionVO = holdings.get(i);
                int index = activity.indexOfHolding(positionVO);
                if (index != -1) {
                    DisplayHoldPositionVO displayVO =
                            activity.holdingDisplays.get(index);
                    DisplayHoldPositionVO mergedVO =
                            activity.holdingDisplays.get(index);
                    long hands = positionVO.getHands();
                    mergedVO.setHands(displayVO.getHands() + hands);
                }
                else {
                    DisplayHoldPositionVO displayVO =
                            new DisplayHoldPositionVO();
                    displayVO.setContractName(positionVO.getContractName());
                    displayVO.setType(positionVO.getType());
                    displayVO.setHands(positionVO.getHands());
                    displayVO.setContractType(positionVO.getContractType());
                    displayVO.setStrikePrice(positionVO.getStrikePrice());
                    displayVO.setId(positionVO.getId());
                    activity.holdingDisplays.add(displayVO);
                }
            }
        }
    }

    final void refreshPriceRange() {
        // The lists are cleared in place when they exist, because the table adapters hold these
        // exact objects.
        if (callContractList != null) {
            callContractList.clear();
        }
        else {
            callContractList = new ArrayList<ShareOptionContractVO>();
        }
        if (putContractList != null) {
            putContractList.clear();
        }
        else {
            putContractList = new ArrayList<ShareOptionContractVO>();
        }
        // The ladder is widened only when currentPage is 2; otherwise the current strike edges are
        // kept.
        if (DceGameApplication.currentPage == 2) {
            lowerBoundPrice = DceGameApplication.underlyingPrice * 0.96f;
            upperBoundPrice = DceGameApplication.underlyingPrice * 1.04f;

            if (upperBoundPrice > maxStrike) {
                // The upper gap is rounded up to whole 50 steps. For example, underlying 3500
                // gives an upper bound of 3640, 3640 − 3550 = 90, 90 % 50 = 40, so 2 steps and
                // maxStrike becomes 3650.
                int interval = (upperBoundPrice - maxStrike) % 50 == 0 ?
                		(int)((upperBoundPrice - maxStrike) / 50) :
                			(int)((upperBoundPrice - maxStrike) / 50) + 1;
                maxStrike += interval * 50;
            }
            if (lowerBoundPrice < minStrike) {
                // The lower edge uses the same rounding. For example, underlying 3300 gives 3168,
                // 3250 − 3168 = 82, which needs 2 steps, so minStrike becomes 3150. The edges
                // never move back inward.
                int interval = (minStrike - lowerBoundPrice) % 50 == 0 ?
                		(int)((minStrike - lowerBoundPrice) / 50) :
                			(int)((minStrike - lowerBoundPrice) / 50) + 1;
                minStrike -= interval * 50;
            }
        }
        // Both global lists are rebuilt before the visible subset is chosen from them.
        buildContractLists();

        // On an exact multiple of 50 the shown strikes are price − 50, price, price + 50 and price
        // + 100. For example, 3400 gives 3350, 3400, 3450 and 3500.
        if (DceGameApplication.underlyingPrice % 50 == 0) {
            for (int i = 0; i < DceGameApplication.callContracts.size(); i++) {
                float strikePrice =
                        DceGameApplication.callContracts.get(i).getContractPrice();
                if (DceGameApplication.underlyingPrice - 50 == strikePrice) {
                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice == strikePrice) {

                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice + 50 == strikePrice) {
                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice + 100 == strikePrice) {
                    addContractPair(i);
                }
            }

        }
        else {
            for (int i = 0; i < DceGameApplication.callContracts.size(); i++) {
                // Off a multiple, gap is the distance to the lower multiple of 50, and the same
                // four strikes are taken around that floor. For example, 3423 gives a gap of 23, a
                // floor of 3400, and the strikes 3350 to 3500.
                float gap = (DceGameApplication.underlyingPrice) % 50;
                float strikePrice =
                        DceGameApplication.callContracts.get(i).getContractPrice();
                // The matches use exact float equality against strikes built as minStrike + i ×
                // 50. A strike outside the ladder simply gives fewer than four rows.
                if (DceGameApplication.underlyingPrice - gap - 50 == strikePrice) {
                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice - gap == strikePrice) {

                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice - gap + 50 == strikePrice) {
                    addContractPair(i);
                }
                else if (DceGameApplication.underlyingPrice - gap + 100 == strikePrice) {
                    addContractPair(i);
                }
            }

        }

        // Message 6 is posted after the visible lists are filled.
        handler.sendEmptyMessage(6);
    }

    /**
     * The same index i is read from both global lists, so callContracts and putContracts must have
     * been filled together by buildContractLists. The visible tables keep the ascending strike
     * order of those lists.
     */
    private void addContractPair(int i) {
        ShareOptionContractVO shareOptionContractVO =
                DceGameApplication.callContracts.get(i);
        ShareOptionContractVO shareOptionPutContractVO =
                DceGameApplication.putContracts.get(i);
        // The put and call at index i are added together, so row k of the put table and row k of
        // the call table share a strike.
        putContractList.add(shareOptionPutContractVO);
        callContractList.add(shareOptionContractVO);
    }

    private void buildContractLists() {
        float callValue = 0;
        float putValue = 0;
        // An existing non-empty list is cleared in place; a null or empty list is replaced with a
        // new one.
        if (DceGameApplication.callContracts != null && DceGameApplication.callContracts.size() > 0)
        {
        	DceGameApplication.callContracts.clear();
        }
        else 
        {
        	DceGameApplication.callContracts = new ArrayList<ShareOptionContractVO>();
        }
        if (DceGameApplication.putContracts != null && DceGameApplication.putContracts.size() > 0)
        {
        	DceGameApplication.putContracts.clear();
        }
        else 
        {
        	DceGameApplication.putContracts = new ArrayList<ShareOptionContractVO>();
        }    
        // The cast applies to the strike difference before the division. For example, 3550 − 3250
        // = 300 gives 6, and the inclusive loop builds 7 strikes.
        int interval = (int) (maxStrike - minStrike) / 50;

        for (int i = 0; i <= interval; i++) {

            // For each strike, one call goes into callContracts and one put into putContracts at the
            // same index. addContractPair relies on this lockstep to pair them by position.
            ShareOptionContractVO callContractVO = new ShareOptionContractVO();
            callContractVO
                    .setContractPrice(minStrike
                    + i * 50);
            // The call value comes from calcOptionValue with type 1 and the shared timeToExpiry,
            // so timeToExpiry must be set before this runs.
            callValue =
                    PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice,
                    		minStrike + i * 50,
                            1, DceGameApplication.timeToExpiry);
            callContractVO.setRoyaltyPirce(callValue);
            // The name is a fixed prefix followed by the strike as an integer, so 3300.0 appears
            // as 3300.
            callContractVO.setContractName("看涨" + (int)(minStrike + i * 50));
            callContractVO.setCallOrPutType(1);
            // contractType 2 marks a single option; the ensure branch stores it as the row's
            // contractType.
            callContractVO.setContractType(2);
            // cashDeposit is the per-unit margin from calcMargin using strike, underlying price,
            // the option value just set, and the call or put type.
            callContractVO.setCashDeposit(PriceCalculator.calcMargin(callContractVO
                    .getContractPrice(), DceGameApplication.underlyingPrice, callContractVO
                    .getRoyaltyPirce(), callContractVO.getCallOrPutType()));
            DceGameApplication.callContracts.add(callContractVO);

            ShareOptionContractVO putContractVO = new ShareOptionContractVO();
            putContractVO
                    .setContractPrice(minStrike
                    + i * 50);
            // The put at the same strike is valued with type 2 and goes into putContracts at the
            // same index as its call.
            putValue =
                    PriceCalculator.calcOptionValue(DceGameApplication.underlyingPrice,
                    		minStrike + i * 50,
                            2, DceGameApplication.timeToExpiry);
            putContractVO.setRoyaltyPirce(putValue);
            putContractVO.setContractName("看跌" + (int)(minStrike + i * 50));
            putContractVO.setCallOrPutType(2);
            putContractVO.setContractType(2);
            putContractVO.setCashDeposit(PriceCalculator.calcMargin(putContractVO
                    .getContractPrice(), DceGameApplication.underlyingPrice, putContractVO
                    .getRoyaltyPirce(), putContractVO.getCallOrPutType()));
            DceGameApplication.putContracts.add(putContractVO);
        }
    }

    final void startTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so each start builds a new Timer
        // and a new task.
        timer = new Timer();
        timerTask = new PriceTrendTickTask(this);
        // The first tick runs after 1 second and then every second, on the Timer's own background
        // thread rather than the main thread.
        timer.schedule(timerTask, 1000, 1000);
    }

    final void stopTimer() {
        if (timer != null) {
            // purge drops cancelled tasks from the queue; cancel stops the timer thread after any
            // task that is currently running.
            timer.purge();
            timer.cancel();
            // Nulling both fields lets onResume's null check start a fresh timer later.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    static void resetTradeType(PriceTrendActivity activity) {
        // Only the field is reset; the buttons are not repainted here.
        activity.tradeType = 1;
    }

    /**
     * Created during construction, before onCreate, so any code in onCreate can post to it.
     */
    Handler handler = new PriceTrendHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The game is paused before the equity curve opens. The curve is drawn from equityHistory,
            // which onCreate seeds with the starting equity.
            case R.id.fundLayout:
            	// The game is paused while the curve is open; DismissFlagClearListener is attached
            	// to the dialog's dismiss.
            	DceGameApplication.isPaused = true;
                equityDialog =
                        new Dialog(PriceTrendActivity.this,
                                android.R.style.Theme_Panel);
                equityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                equityDialog
                        .setContentView(R.layout.total_profit_and_loss_curve);
                // The dialog's window dims what is behind it by half.
                WindowManager.LayoutParams params =
                        equityDialog.getWindow().getAttributes();
                params.dimAmount = 0.5f;
                equityDialog.getWindow().setAttributes(params);
                equityDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                equityDialog.show();
                // The dismiss listener is attached after show, and the back area dismisses the
                // dialog through DismissDialogListener.
                equityDialog
                        .setOnDismissListener(new DismissFlagClearListener(this));
                LinearLayout layout =
                        (LinearLayout) equityDialog
                                .findViewById(R.id.equityLayout);
                LinearLayout backButton =
                        (LinearLayout) equityDialog.findViewById(R.id.back);
                backButton.setOnClickListener(new DismissDialogListener(this));
               
                // A new EquityView is added each time the dialog opens, fed equityHistory, then
                // given its start and end index before it is redrawn.
                EquityView equityCurveView = new EquityView(this);
                layout.addView(equityCurveView);
                equityCurveView.setData(DceGameApplication.equityHistory);
                equityCurveView.resetStartIndex();
                equityCurveView.setEndIndex();
                equityCurveView.invalidate();
                break;
            case R.id.excute:
                // The branch does nothing when no selection adapter exists.
                if (selectionAdapter != null) {
                    selectedDisplays.clear();
                    ArrayList<Boolean> checkedItems = selectionAdapter.getCheckedStates();
                    int totalHands = 0;
                    // Checked position i maps to holdingDisplays position i, and the checked hands
                    // are summed for the futures margin.
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.get(i).booleanValue()) {
                            selectedDisplays.add(holdingDisplays.get(i));
                            totalHands += holdingDisplays.get(i).getHands();
                        }
                    }
                    // With nothing checked, every long option row (single and combination) is
                    // deleted without creating futures, and the account is rebuilt from the rows
                    // that remain.
                    if (selectedDisplays.size() == 0) {

                        try {
                            DceGameApplication.dbManager.deleteWhereColumn(
                                    "holdposition",
                                    "(contractType = 2 or contractType = 3) and type=1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        refreshAccount();

                        executeDialog.dismiss();
                        handler.sendEmptyMessage(5);
                    }
                    else {
                    	// The futures margin is 10 × marginOf(price) × total checked hands. For
                    	// example, a marginOf of 200 with 3 hands gives 6000.
                    	float margin = 10.0f *
                    				   (PriceCalculator.marginOf(DceGameApplication.underlyingPrice) *
                    				   totalHands);

                        // The margin moves from available capital to used margin on the last entry
                        // before any rows change.
                        float availableCapital =
                                DceGameApplication
                                        .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                        .getAvailableCapital()
                                        - margin;

                        executeDialog.dismiss();
                        float usedMargin =
                                DceGameApplication
                                        .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                        .getUsedMargin()
                                        + margin;
                        DceGameApplication
                                .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                .setAvailableCapital(availableCapital);
                        DceGameApplication
                                .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                .setUsedMargin(usedMargin);

                        // Every long option row is deleted here, the unchecked ones included,
                        // before futures rows are written for the checked ones.
                        try {
                            DceGameApplication.dbManager.deleteWhereColumn(
                                    "holdposition",
                                    "(contractType = 2 or contractType = 3) and type=1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each checked option becomes a futures row at its strike: a call becomes
                        // a long future (type 1) and a put a short future (type 2).
                        for (int i = 0; i < selectedDisplays.size(); i++) {
                            DisplayHoldPositionVO holdingViewVO =
                                    selectedDisplays.get(i);
                            ContentValues values = new ContentValues();
                            values
                                    .put(
                                            "gameCode",
                                            (((BaseActivityGroup) getParent()).appTag));
                            values
                                    .put("contractName", "豆粕");
                            values.put("hands", holdingViewVO
                                    .getHands());
                            values.put("openPrice",
                                    holdingViewVO.getStrikePrice());
                            values.put("contractType", "1");
                            values.put("nIndex",
                                    DceGameApplication.stepIndex);
                            if (holdingViewVO.getCallOrPutTpe() == 1) {
                                values.put("type", "1");
                            }
                            else {
                                values.put("type", "2");
                            }
                            values.put("callOrPutType",
                                    holdingViewVO.getCallOrPutTpe());
                            try {
                                DceGameApplication.dbManager.insert(
                                        "holdposition", "null",
                                        values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        	// For each inserted row, the six position groups are queried again, so
                        	// each pass sees the futures inserted so far.
                        	List<HoldPositionVO> lastLongFutures = null;
                        	List<HoldPositionVO> lastShortFutures = null;
                        	List<HoldPositionVO> curLongFutures = null;
                        	List<HoldPositionVO> curShortFutures = null;
                        	List<HoldPositionVO> longOptions = null;
                        	List<HoldPositionVO> shortOptions = null;
                        	
                            if (DceGameApplication.dbManager != null) {
                                Cursor cursor1, cursor2, cursor5, cursor6, cursor7, cursor8;
                                try {
                                    cursor1 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                                            new String[] { "1",
                                                                    "1",
                                                                    String.valueOf(DceGameApplication.stepIndex) });
                                    lastLongFutures =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor1,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    cursor2 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and contractType = ? and nIndex < ?",
                                                            new String[] {
                                                                    "2",
                                                                    "1",
                                                                    DceGameApplication.stepIndex
                                                                            + "" });
                                    lastShortFutures =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor2,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cursor7 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                                            new String[] {
                                                                    "1",
                                                                    "1",
                                                                    DceGameApplication.stepIndex
                                                                            + "" });
                                    curLongFutures =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor7,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    cursor8 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and contractType = ? and nIndex = ?",
                                                            new String[] {
                                                                    "2",
                                                                    "1",
                                                                    DceGameApplication.stepIndex
                                                                            + "" });
                                    curShortFutures =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor8,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cursor5 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                                            new String[] {
                                                                    "1", "2",
                                                                    "3" });
                                    longOptions =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor5,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cursor6 =
                                            DceGameApplication.dbManager
                                                    .rawQuery(
                                                            "select contractName,contractType,callOrPutType,assemblyId,assemblyName"
                                                                    + ",hands,openPrice,type,strikePrice,id"
                                                                    + " from   holdposition where type =? and (contractType = ? or contractType=?)",
                                                            new String[] {
                                                                    "2", "2",
                                                                    "3" });
                                    shortOptions =
                                            DceGameApplication.dbManager
                                                    .queryList(cursor6,
                                                            HoldPositionVO.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                float underlyingPrice = DceGameApplication.underlyingPrice;
                                float currentOptionValue =
                                        PriceCalculator
                                                .calcOptionValue(
                                                        underlyingPrice,
                                                        holdingViewVO.getStrikePrice(),
                                                        holdingViewVO
                                                                .getCallOrPutTpe(),  DceGameApplication.timeToExpiry)
                                                * holdingViewVO.getHands() * 10.0f;
                                float currentPosition;
                                // An exercised call gains underlying − strike and a put gains
                                // strike − underlying. For example, a 3350 call with 2 hands at
                                // 3400 gives 50 × 2 × 10 = 1000.
                                if (holdingViewVO.getCallOrPutTpe() == 1) {
                                    currentPosition =
                                            (underlyingPrice - holdingViewVO
                                                    .getStrikePrice())
                                                    * holdingViewVO.getHands()
                                                    * 10.0f;
                                }
                                else {
                                    currentPosition =
                                            (holdingViewVO.getStrikePrice() - underlyingPrice)
                                                    * holdingViewVO.getHands()
                                                    * 10.0f;
                                }

                                float longOptionValue =
                                        PriceCalculator
                                                .calcOptionPnlOnly(longOptions,
                                                        DceGameApplication.underlyingPrice,  DceGameApplication.timeToExpiry);
                                float shortOptionValue =
                                        PriceCalculator
                                                .calcOptionPnlOnly(
                                                        shortOptions,
                                                        DceGameApplication.underlyingPrice,  DceGameApplication.timeToExpiry);
                                float currentEquity = 0;

                                // The option's current value × hands × 10 is subtracted here,
                                // where calcEquity adds it. Equity again starts from this step's
                                // entry, or from 100000 when it has none.
                                if (DceGameApplication.stepIndex < DceGameApplication.assemblyList.size()) {
                                    currentEquity =
                                            DceGameApplication
                                                    .assemblyList.get(DceGameApplication.stepIndex)
                                                    .getEquity()
                                                    - currentOptionValue
                                                    + currentPosition;
                                }
                                else {
                                    currentEquity =
                                            100000 - currentOptionValue
                                                    + currentPosition;
                                }
                                // As in refreshAccount, futures and short options form the margin
                                // base; long options are left out.
                                List<HoldPositionVO> all =
                                        new ArrayList<HoldPositionVO>();
                                all.addAll(lastLongFutures);
                                all.addAll(lastShortFutures);
                                all.addAll(curLongFutures);
                                all.addAll(curShortFutures);
                                all.addAll(shortOptions);
                                float totalNetPosition =
                                        PriceCalculator
                                                .calcOptionPnl(
                                                        all,
                                                        underlyingPrice,  DceGameApplication.timeToExpiry);
                                // Available capital is derived by the same formula as in
                                // calcEquity and refreshAccount.
                                float currentAvailableCapital =
                                        currentEquity - longOptionValue
                                                + shortOptionValue
                                                - totalNetPosition;

                                if (DceGameApplication.stepIndex >= DceGameApplication.assemblyList.size()) {
                                	AllInfoVO currinfo = new AllInfoVO();
                                    currinfo.setAvailableCapital(currentAvailableCapital);
                                    currinfo.setEquity(currentEquity);
                                    currinfo.setUsedMargin(totalNetPosition);
                                    DceGameApplication.assemblyList.add(currinfo);
                                }
                                else {
                                	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex)
                                            .setAvailableCapital(
                                                    currentAvailableCapital);
                                	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex)
                                            .setEquity(
                                                    currentEquity);
                                	DceGameApplication.assemblyList.get(DceGameApplication.stepIndex)
                                            .setUsedMargin(
                                                    totalNetPosition);
                                }
                                // Message 3 is posted once for each exercised row, and message 5
                                // after the loop.
                                handler.sendEmptyMessage(3);
                            }
                        }

                        handler.sendEmptyMessage(5);
                    }

                }
                break;
            case R.id.buyPosition:
                tradeType = 1;
                highlightTradeType(1);
                updateAmountLabels();
                break;
            case R.id.salePosition:
                tradeType = 2;
                highlightTradeType(2);
                updateAmountLabels();
                break;
            case R.id.ensure:
                // Blank text and a value of 0 are both rejected. The later parses read the
                // untrimmed text.
                if (!"".equals(handsEdit.getText().toString().trim())
                        && Long.valueOf(handsEdit.getText().toString().trim()) != 0) {
                    if (tradeType == 1) {
                        // calcRemainingEquity gets the last available capital, the premium and the
                        // hands. A negative result rejects the buy and changes nothing.
                        float availableFund =
                                PriceCalculator
                                        .calcRemainingEquity(
                                                DceGameApplication
                                                        .assemblyList.get(
                                                               DceGameApplication.assemblyList.size() - 1)
                                                        .getAvailableCapital(),
                                                selectedContract
                                                        .getRoyaltyPirce(),
                                                Long.valueOf(handsEdit
                                                        .getText().toString()));

                        if (availableFund < 0) {
                            Toast.makeText(this, "可用资金不足不能开仓！",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The trade dialog dismissed here is the one held in equityDialog.
                            callTableAdapter.refresh();
                            putTableAdapter.refresh();
                            equityDialog.dismiss();
                            // A buy changes only available capital; used margin is left as it was.
                            DceGameApplication
                                    .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                    .setAvailableCapital(availableFund);

                            // The long option row stores the premium as openPrice, the strike,
                            // type 1 and the current step as nIndex.
                            ContentValues values = new ContentValues();
                            values
                                    .put(
                                            "gameCode",
                                            (((BaseActivityGroup) getParent()).appTag));
                            values.put("contractName",
                                    selectedContract.getContractName());
                            values.put("strikePrice",
                                    selectedContract.getContractPrice());
                            // Hands are stored as the raw text typed by the user.
                            values.put("hands", handsEdit
                                    .getText().toString());
                            values.put("openPrice",
                                    selectedContract.getRoyaltyPirce());
                            values.put("contractType",
                                    selectedContract.getContractType());
                            values.put("type", 1);
                            values.put("nIndex",
                                    DceGameApplication.stepIndex);

                            values.put("callOrPutType",
                                    selectedContract.getCallOrPutType());
                            try {
                                DceGameApplication.dbManager.insert(
                                        "holdposition", "null",
                                        values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // priceSeries must hold an entry at stepIndex for the action log, as
                            // in closePosition.
                            DceGameApplication.priceSeries.get(DceGameApplication.stepIndex)
                                    .getActions().add(
                                            "买开仓"
                                                    + selectedContract
                                                            .getContractName()
                                                    + ","
                                                    + handsEdit.getText()
                                                            .toString() + "手");
                            openHoldingPage();
                        }

                    }
                    else {
                        // A sale is checked with calcEquity(available, premium, per-unit margin,
                        // hands); a negative result rejects it.
                        float availableFund =
                                DceGameApplication
                                        .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                        .getAvailableCapital();
                        float optionValue =
                                selectedContract.getRoyaltyPirce();
                        float marginOfOnelot =
                                selectedContract.getCashDeposit();

                        long hands =
                                Long.valueOf(handsEdit.getText()
                                        .toString());
						int dir = selectedContract
								.getCallOrPutType();

                        float currentAvailableFund =
                                PriceCalculator.calcEquity(
                                        availableFund, optionValue,
                                        marginOfOnelot, hands);
                        if (currentAvailableFund < 0) {
                            Toast.makeText(this, "可用资金不足不能开仓！",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            equityDialog.dismiss();
                                              // Used margin grows by 10 × cashDeposit × hands. For
                                              // example, 300 × 2 × 10 = 6000 added to the last
                                              // entry's margin.
                                              float usedFund = 10.0f * (selectedContract.getCashDeposit()
			                                               * Long.valueOf(handsEdit.getText()
			                                                              .toString())) +
			                                             DceGameApplication.assemblyList.get(
			                                            DceGameApplication.assemblyList.size() - 1)
			                                               .getUsedMargin();
                            DceGameApplication
                                    .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                    .setAvailableCapital(currentAvailableFund);
                            DceGameApplication
                            		  .assemblyList.get(DceGameApplication.assemblyList.size() - 1)
                                      .setUsedMargin(usedFund);
                            ContentValues values = new ContentValues();
                            values
                                    .put(
                                            "gameCode",
                                            (((BaseActivityGroup) getParent()).appTag));
                            values.put("contractName",
                                    selectedContract.getContractName());
                            values.put("strikePrice",
                                    selectedContract.getContractPrice());
                            values.put("hands", handsEdit
                                    .getText().toString());
                            
                            values.put("contractType",
                                    selectedContract.getContractType());
                            
                            values.put("openPrice",
                                    selectedContract.getRoyaltyPirce());

                            // Type 2 marks the short side; autoAssign and exerciseExpiredOptions
                            // look for these rows.
                            values.put("type", 2);

                            values.put("nIndex",
                                    DceGameApplication.stepIndex);
                            values.put("callOrPutType",
                                    selectedContract.getCallOrPutType());
                            try {
                                DceGameApplication.dbManager.insert(
                                        "holdposition", "null",
                                        values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DceGameApplication.priceSeries.get(DceGameApplication.stepIndex)
                                    .getActions().add(
                                            "卖开仓"
                                                    + selectedContract
                                                            .getContractName()
                                                    + ","
                                                    + handsEdit.getText()
                                                            .toString() + "手");

                            openHoldingPage();
                        }
                    }
                    // Message 3 is posted after both the buy and the sale branches, including
                    // rejected ones.
                    handler.sendEmptyMessage(3);
                }
                else {

                    // Reached on blank or zero hands; nothing is stored.
                    Toast.makeText(this, "请输入手数！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.reduce:
                if (!"".equals(handsEdit.getText().toString().trim())) {
                    long currentHands = Long.valueOf(handsEdit.getText().toString());
                    // The count never drops below 1; at 1 the field is left unchanged.
                    if (currentHands >= 2) {
                        handsEdit.setText(String
                                .valueOf(currentHands - 1));
                    }

                }

                break;
            case R.id.ensureSelected:
                // The select dialog closes and HolePositionActivity opens with type "3", the same
                // extra that openHoldingPage sends.
                selectDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("type", "3");
                intent.setClass(this, HolePositionActivity.class);
                startActivity(intent);

                break;
            case R.id.add:

                // An empty field starts at 1; otherwise the count goes up by one unless it is
                // already 999999999.
                if ("".equals(handsEdit.getText().toString().trim())) {
                    handsEdit.setText("1");// 默认从1手开始
                }
                else {
                    long currentHands = Long.valueOf(handsEdit.getText().toString());
                    if (currentHands != 999999999) {
                        handsEdit.setText(String.valueOf(currentHands + 1));
                    }
                }

                break;
        }
    }

    private void openHoldingPage() {
        // The data is handed to HolePositionActivity through its static fields, so they must be
        // set before startActivity.
        Toast.makeText(this, "开仓成功！", Toast.LENGTH_LONG).show();

        Intent intent = new Intent();
        // dataLoaded takes the result of isContractNotHeld for the chosen contract and the trade
        // type as text.
        HolePositionActivity.dataLoaded = isContractNotHeld(selectedContract,String.valueOf(tradeType));
        // The trade side is stamped onto the shared contract object before HolePositionActivity
        // receives it.
        selectedContract.setBuyOrSaleType(tradeType);
        HolePositionActivity.selectedContract = selectedContract;
        intent.putExtra("type", "3");
        intent.setClass(this, HolePositionActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause--------", "onPause");
        // A Dialog does not pause its activity, so this check matters only when the activity
        // leaves the foreground. If any of the five dialogs is showing, the game flag and the
        // timer are left as they are.
        if ((equityDialog == null || !equityDialog.isShowing()) && (dialog == null || !dialog.isShowing())
                && (executeDialog == null || !executeDialog.isShowing())
                && (closePositionDialog == null || !closePositionDialog.isShowing())
                && (selectDialog == null || !selectDialog.isShowing())) 
        {
            DceGameApplication.isPaused = true;
            // Stopping clears timer and timerTask, which lets onResume start a new one.
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tables are refreshed on every resume, whether or not a dialog is showing.
        if (callTableAdapter != null)
        	callTableAdapter.refresh();
        if (putTableAdapter != null)
        	putTableAdapter.refresh();
        // The game resumes only when no dialog is showing, mirroring the check in onPause.
        if ((equityDialog == null || !equityDialog.isShowing()) && (dialog == null || !dialog.isShowing())
        		&& (executeDialog == null || !executeDialog.isShowing())
                && (closePositionDialog == null || !closePositionDialog.isShowing())
                && (selectDialog == null || !selectDialog.isShowing())) 
        {	
            handler.sendEmptyMessage(3);
        	DceGameApplication.isPaused = false;
            // Each resume returns the trade side to buy.
            tradeType = 1;
            // The futures summaries reload only after hasLoaded is set.
            if (DceGameApplication.hasLoaded)
                loadDisplayHoldings();

            // The null check stops a second Timer from starting while one is still running.
            if (timer == null && timerTask == null) {
                startTimer();
           }
        }
        
    }

    /**
     * Set to 1 by onStop.
     */
    private int stopFlag = 0;

    @Override
    protected void onStop() {
        super.onStop();
        stopFlag = 1;
        Log.e("stop--------", "stop");
    }

}
