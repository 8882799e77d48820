/*
 * Runs the SDK in a Robolectric test the way an embedding game would. It sends plain HTTP through
 * a local stub server used as a proxy and starts both SDKs. It makes one charge, then redeems one
 * cd-key, printing what each callback and dialog reports.
 */
package com.obtalor;

import static android.app.AlertDialog.BUTTON_POSITIVE;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StubServer;

/** The README's start: a game that embeds the SDK. Run it with mvn -B test -Dtest=ExampleGame */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // The string passed here is the one later typed into the cd-key dialog.
        StubServer.start(0, null, "WELCOME");
        // With the proxy set, the SDK's plain-HTTP requests reach the stub server whatever host
        // they name, including PlaneBiz's fixed address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + StubServer.port());
        Activity activity = TestGame.start();
        PaymentCallback callback = (code, msg, value) -> System.out.println("callback: " + code + " " + msg + " " + value);

        // Calls the optional application hook the way a game's Application would, before init.
        PaymentJoy.onCreateOfApplication(activity);
        SdkAPI.init(activity);
        PaymentJoy.init(activity, callback);
        PaymentJoy.startCharge("1", "player-1", callback);

        SdkAPI.showCdKeyDialog();
        // Types WELCOME, confirms, and prints the dialog that shows the server's answer.
        System.out.println("the SDK shows: " + TestGame.nextDialog(TestGame.press("WELCOME", BUTTON_POSITIVE)));
        StubServer.stop();
    }
}
