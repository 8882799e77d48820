/* Stand-in for the telecom (Egame) billing SDK, which can't be had here: it answers unpaid unless a test sets paid. */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

/**
 * Pay answers success or failure code -1 by the static paid flag; exit confirms through a
 * two-button dialog.
 */
public class EgamePay {

	public static boolean paid = false;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> payInfo, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(payInfo);
		} else {
			listener.payFailed(payInfo, -1);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.exit();
				} else {
					listener.cancel();
				}
			}
		};
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
				.setPositiveButton("退出", onClick).setNegativeButton("取消", onClick).show();
	}

	public static void moreGame(Activity activity) {
	}
}
