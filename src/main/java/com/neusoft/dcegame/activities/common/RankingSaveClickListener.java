/*
 * Saves the player's final result into the result_ranking table from a name-entry dialog. The
 * trimmed name must not be empty, the last assemblyList entry supplies the equity, and currentPage
 * is stored as the ranking type. Each name and type pair keeps one row: it is inserted on the
 * first save and afterwards updated only when the new equity beats the stored profit.
 */
package com.neusoft.dcegame.activities.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.dbaccess.DbManager;
import com.neusoft.dcegame.db.vo.ResultRankingVO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

// 内部点击事件
final class RankingSaveClickListener implements View.OnClickListener {
	private final EditText nameInput;
	final DialogHandler owner;

	RankingSaveClickListener(final DialogHandler dialogHandler,
			final EditText nameEdit) {
		owner = dialogHandler;
		nameInput = nameEdit;
	}

	@Override
	public final void onClick(final View paramView) {
		String playerName = nameInput.getText().toString().trim();
		// A name made only of spaces trims to empty and is rejected here, and the dialog stays
		// open so the user can retry.
		if ("".equals(playerName)) {
			Toast.makeText(owner.activity, "名称不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			owner.activity.dialog.dismiss();
			try {
				Calendar cd = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
				String dateText = sdf.format(cd.getTime());
				// Looks up an existing row for this name and type, reading only id and profit for
				// the comparison below.
				Cursor c = DceGameApplication.dbManager.queryByColumns(
						"result_ranking", new String[] { "name", "type" },
						new String[] { playerName,
								DceGameApplication.currentPage + "" }, new String[] { "id", "profit" }, null);
				List<ResultRankingVO> list = DbManager.queryList(c,
						ResultRankingVO.class);
				if (list == null || list.size() == 0) {
					ContentValues cv = new ContentValues();
					cv.put("name", playerName);
					cv.put("profit", DceGameApplication.assemblyList.get(
							DceGameApplication.assemblyList.size() - 1)
							.getEquity() + "");
					cv.put("type", DceGameApplication.currentPage + "");
					cv.put("date", dateText);
					DceGameApplication.dbManager.insert("result_ranking", "null", cv);
				} else {
					ResultRankingVO resultRanking = list.get(0);
					// Profit is stored as text and parsed back to a float: with a stored "1500.0",
					// an equity of 1800 updates the row, while 1200 leaves it unchanged.
					if (DceGameApplication.assemblyList.get(
							DceGameApplication.assemblyList.size() - 1)
							.getEquity() > Float.valueOf(resultRanking
							.getProfit())) {
						ContentValues cv = new ContentValues();
						cv.put("profit", DceGameApplication.assemblyList.get(
								DceGameApplication.assemblyList.size() - 1)
								.getEquity()
								+ "");
						cv.put("date", dateText);
						DceGameApplication.dbManager.updateByColumns("result_ranking",
								new String[] { "name", "type" },
								new String[] { playerName,
										DceGameApplication.currentPage + "" }, cv);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
