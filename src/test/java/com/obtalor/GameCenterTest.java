/*
 * Robolectric tests of the game-center SDK against a local stub server reached through an HTTP
 * proxy. They cover cd-key redemption from both entry points, nickname checks, and apk downloads
 * that end in the system installer. The server starts once per class and serves copies of a built
 * apk, while each test gets a fresh activity. Tests drive dialogs through TestGame.press and check
 * the latest toast, the next dialog, or the next started activity.
 */
package com.obtalor;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.obtalor.TestGame.await;
import static com.obtalor.TestGame.nextDialog;
import static com.obtalor.TestGame.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    /** a real apk (versionCode 1): the one the build makes from the manifest */
    private static final Path APK = Paths.get("target/resources.apk");

    /**
     * Created for each test instance, so each test gives SdkAPI its own activity.
     */
    private final Activity activity = TestGame.start();

    @BeforeClass
    public static void startServer() throws Exception {
        File apkDir = Files.createTempDirectory("apk").toFile();
        // The two copies carry the names the download URLs end in, so each test finds its file.
        Files.copy(APK, apkDir.toPath().resolve("com.vivo.game.apk"));
        Files.copy(APK, apkDir.toPath().resolve("movie.apk"));
        // The server outlives single tests, and a code is accepted only once, so each cd-key test
        // redeems a different code.
        StubServer.start(0, apkDir, "GIFT-A", "GIFT-B");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Plain HTTP to any host now reaches the stub instead.
        System.setProperty("http.proxyPort", "" + StubServer.port());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the host alone turns the proxy off, since the port setting has no effect
        // without it.
        System.clearProperty("http.proxyHost");
        StubServer.stop();
    }

    private Intent installStarted() throws Exception {
        // The installer is started after a background download, so the intent is awaited rather
        // than read once.
        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    @Test
    public void cdKeyIsExchangedOnce() throws Exception {
        SdkAPI.init(activity);
        SdkAPI.showCdKeyDialog();
        // An empty code ends in the 兑换码为空 toast, not a server dialog.
        press("", BUTTON_POSITIVE);
        assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
        SdkAPI.showCdKeyDialog();
        // The second attempt with the same code is reported as used, which shows the server keeps
        // state between requests.
        assertEquals("兑换成功", nextDialog(press("GIFT-A", BUTTON_POSITIVE)));
        SdkAPI.showCdKeyDialog();
        assertEquals("兑换码已被使用", nextDialog(press("GIFT-A", BUTTON_POSITIVE)));
    }

    @Test
    public void unityGameGetsTheCdKeyAnswer() throws Exception {
        // Cleared first so the await below can only see this test's message.
        UnityPlayer.lastMessage = null;
        SingleAPI.init(activity, "GameCenter");
        SingleAPI.showCdKeyDialog("OnCdKey");
        press("GIFT-B", BUTTON_POSITIVE);
        // The message goes to the object named in init and the method named in showCdKeyDialog,
        // carrying the server answer as JSON with code 0.
        assertArrayEquals(new String[] {"GameCenter", "OnCdKey", "{\"code\":0,\"msg\":\"兑换成功\"}"},
                await(() -> UnityPlayer.lastMessage));
    }

    @Test
    public void nicknameFollowsTheRules() throws Exception {
        SdkAPI.init(activity);
        SdkAPI.showNicknameDialog();
        // A single space counts as empty, so the text is trimmed before the check.
        press(" ", BUTTON_POSITIVE);
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        SdkAPI.showNicknameDialog();
        // 玩家_42 fails the nickname rule, while 熊大 below passes and reaches the server.
        press("玩家_42", BUTTON_POSITIVE);
        assertEquals("昵称不符合规则", ShadowToast.getTextOfLatestToast());
        SdkAPI.showNicknameDialog();
        assertEquals("修改成功", nextDialog(press("熊大", BUTTON_POSITIVE)));
    }

    @Test
    public void qqGiftDownloadsAndInstalls() throws Exception {
        SdkAPI.init(activity);
        // The query in the URL checks that it is dropped from the saved name, so the install
        // target is movie.apk.
        SdkAPI.showQqGift("2", "http://127.0.0.1:" + StubServer.port() + "/apk/movie.apk?from=game", "com.tencent.movie");
        assertEquals("礼包抽奖", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // null confirms without typing anything; the next dialog reports that the download has
        // started.
        assertEquals("开始下载~,请稍等！", nextDialog(press(null, BUTTON_POSITIVE)));
        assertEquals(new File(PathConfig.PATH_DOWNLOAD_APP, "movie.apk").getPath(), installStarted().getData().getPath());
    }

    @Test
    public void vivoGameCenterIsDownloadedThenOfferedForInstall() throws Exception {
        File apk = new File(PathConfig.PATH_DOWNLOAD_APP, "com.vivo.game.apk");
        // Removing any earlier copy makes the first call download instead of installing at once.
        apk.delete();
        SdkAPI.init(activity);
        SdkAPI.showVivoGameCenter();
        press(null, BUTTON_POSITIVE);
        assertEquals(apk.getPath(), installStarted().getData().getPath());
        // The download address is kept as a config entry named after the package, and it points at
        // the stub server.
        assertEquals("http://127.0.0.1:" + StubServer.port() + "/apk/com.vivo.game.apk", SdkAPI.getConfig("com.vivo.game"));
        // The second call finds the apk already on disk and only offers to install it.
        SdkAPI.showVivoGameCenter();
        assertEquals("vivo官方游戏中心已下载完成，是否立即安装？",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        press(null, BUTTON_POSITIVE);
        assertEquals(apk.getPath(), installStarted().getData().getPath());
    }
}
