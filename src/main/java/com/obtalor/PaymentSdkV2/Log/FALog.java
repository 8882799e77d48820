/*
 * Gives the payment package its own name for the shared logging class and adds nothing to it.
 */
package com.obtalor.PaymentSdkV2.Log;

public class FALog extends com.fxlib.util.android.FALog {
}
