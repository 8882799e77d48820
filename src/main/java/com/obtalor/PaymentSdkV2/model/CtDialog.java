/*
 * A confirmation dialog that shows the goods and a random four-digit code. It reports true to its
 * listener only when the positive button is pressed with that code typed in.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.Random;

/**
 * 电信计费前的二次确认框，输入正确的随机校验码才继续支付
 */
public class CtDialog extends AlertDialog {

	public CtDialog(Activity activity, String goodsPrice, String goodsName, final CheckCodeListener listener) {
		super(activity);
		// 1000 plus a value from 0 to 8999 gives 1000 to 9999, so always four digits, and every
		// dialog gets a fresh code.
		final String checkCode = String.valueOf(1000 + new Random().nextInt(9000));
		final EditText input = new EditText(activity);
		setTitle("支付确认");
		setMessage("购买" + goodsName + "，价格" + goodsPrice + "元\n请输入校验码：" + checkCode);
		setView(input);
		// The back key and outside taps cannot close it, so the user leaves it only through a
		// button.
		setCancelable(false);
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this handler. The input is trimmed, so " 1234 " matches 1234;
				// cancel or a wrong code reports false.
				listener.onResult(which == BUTTON_POSITIVE && checkCode.equals(input.getText().toString().trim()));
			}
		};
		setButton(BUTTON_POSITIVE, "确定", onClick);
		setButton(BUTTON_NEGATIVE, "取消", onClick);
	}
}
