/*
 * Robolectric tests of PaymentJoy for each platform the meta-data can name. The platform SDK
 * classes have a static paid flag that the tests set to choose the outcome. Each test sets
 * meta-data with TestGame.meta, calls init, then charges, exits or asks for more games. Results
 * are read from a queue, where each callback becomes code, message and optional value.
 */
package com.obtalor;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.obtalor.TestGame.meta;
import static com.obtalor.TestGame.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.egame.terminal.paysdk.EgamePay;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final Activity activity = TestGame.start();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    /**
     * Joins code, message and value with spaces and leaves the value out when it is null, so an
     * init success reads 100 初始化成功.
     */
    private final PaymentCallback callback = (code, msg, value) -> results.add(code + " " + msg + (value == null ? "" : " " + value));

    private String init(String platform) throws InterruptedException {
        meta(activity, "platform", platform);
        PaymentJoy.init(activity, callback);
        // poll without a timeout returns null if nothing has arrived yet, so this relies on init
        // calling back before it returns, as the base onCreate does.
        return results.poll();
    }

    private String charge(String chargePoint) throws InterruptedException {
        PaymentJoy.startCharge(chargePoint, "u1", callback);
        // A charge may answer from another thread, so this waits up to ten seconds; null means no
        // answer came.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void initCreatesTheConfiguredPlatform() throws Exception {
        assertEquals("100 初始化成功", init("CT"));
    }

    @Test
    public void ctPaysListedPointsAtOnceAndOthersAfterTheCheckCode() throws Exception {
        EgamePay.paid = true;
        init("CT");
        // Point 1 is paid at once without a dialog, while point 2 below needs the check code
        // first.
        assertEquals("100 道具TOOL1支付成功 {\"chargeIndex\":1,\"goodsPrice\":2}", charge("1"));
        PaymentJoy.startCharge("2", "u1", callback);
        String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The code is the message's last four characters, since CtDialog appends it at the end.
        press(message.substring(message.length() - 4), BUTTON_POSITIVE);
        assertEquals("100 道具TOOL2支付成功 {\"chargeIndex\":2,\"goodsPrice\":4}", results.poll());
        meta(activity, "gameId", "300");
        // charge presses no button, so getting success here shows that point 2 is paid without the
        // check-code dialog once gameId is 300.
        assertEquals("100 道具TOOL2支付成功 {\"chargeIndex\":2,\"goodsPrice\":4}", charge("2"));
    }

    @Test
    public void ctCheckCodeRefusedOrCancelledGivesNoCharge() throws Exception {
        EgamePay.paid = true;
        init("CT");
        PaymentJoy.startCharge("2", "u1", callback);
        // A wrong code and the cancel button both end in 101 支付取消.
        press("0000x", BUTTON_POSITIVE);
        assertEquals("101 支付取消", results.poll());
        PaymentJoy.startCharge("2", "u1", callback);
        press(null, BUTTON_NEGATIVE);
        assertEquals("101 支付取消", results.poll());
    }

    @Test
    public void ctExitGameAsksFirst() throws Exception {
        init("CT");
        PaymentJoy.exitGame(callback);
        // CT asks before exiting: cancel gives 102, and confirm gives 100 and finishes the
        // activity.
        press(null, BUTTON_NEGATIVE);
        assertEquals("102 取消退出", results.poll());
        PaymentJoy.exitGame(callback);
        press(null, BUTTON_POSITIVE);
        assertEquals("100 成功退出", results.poll());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ctMoreGame() throws Exception {
        init("CT");
        PaymentJoy.moreGame(callback);
        // CT answers 100 here, where the base class would answer 101.
        assertEquals("100 成功调用更新游戏接口", results.poll());
    }

    @Test
    public void cuMapsPayFlags() throws Exception {
        init("CU");
        Utils.paid = true;
        assertEquals("100 支付成功 {\"chargeIndex\":2,\"goodsPrice\":4}", charge("2"));
        Utils.paid = false;
        // The same point gives 100 with the charge value while the paid flag is set, and 101
        // without a value once it is cleared.
        assertEquals("101 支付失败", charge("2"));
    }

    @Test
    public void cuForcedChargePointSendsTheMonthlyCommand() throws Exception {
        meta(activity, "cuForceCharge", "2");
        init("CU");
        Utils.paid = true;
        // The trailing space means the value is an empty string, not null, when cuForceCharge
        // names this point.
        assertEquals("100 支付成功 ", charge("2"));
    }

    @Test
    public void miLogsInWithTheConfiguredAppAndPays() throws Exception {
        meta(activity, "platform", "MI");
        // The platform is set first so this call reaches PlatformMI's static hook.
        PaymentJoy.onCreateOfApplication(activity);
        assertEquals("100 初始化成功", init("MI"));
        MiCommplatform.paid = true;
        assertEquals("100 支付成功 {\"chargeIndex\":2,\"goodsPrice\":4}", charge("2"));
    }

    @Test
    public void miwxOrdersFromTheServerThenPays() throws Exception {
        StubServer.start(0, null);
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + StubServer.port());
            // MIWX takes its order URL from meta-data, here pointed at the stub server.
            meta(activity, "miwx_order_url", "http://127.0.0.1:" + StubServer.port() + "/single_miwx/order");
            SdkAPI.init(activity);
            init("MIWX");
            HyWxWapPay.paid = true;
            assertEquals("100 支付成功", charge("1"));
            meta(activity, "gameId", "");
            // An empty gameId makes the charge fail with the message 支付失败0.
            assertEquals("101 支付失败0", charge("1"));
        } finally {
            // Cleared in finally so a failed assertion cannot leave the proxy on for later tests.
            System.clearProperty("http.proxyHost");
            StubServer.stop();
        }
    }

    @Test
    public void miwxWithoutNetworkRefuses() throws Exception {
        init("MIWX");
        // With no active network, the charge is refused with 101 and a toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("101 网络不可用", charge("1"));
        // The toast can appear after the callback, so its text is awaited.
        assertEquals("网络不可用  请打开网络", TestGame.await(ShadowToast::getTextOfLatestToast));
    }
}
