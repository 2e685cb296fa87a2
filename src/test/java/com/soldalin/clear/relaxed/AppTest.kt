/*
 * Robolectric tests that drive the real activities end to end. A MockWebServer, set as
 * QSRetrofitqClient.BASE_URL before each test, answers the network calls. Results are read from
 * SPUtils and the mmkv preferences file, shadow dialogs and toasts, and the intents that
 * activities start. Helpers open a started intent as a new activity, press buttons on the latest
 * alert dialog and move the looper clock forward, which the splash delay and the 3 s exit depend
 * on.
 */
package com.soldalin.clear.relaxed

import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.content.DialogInterface.*
import android.content.pm.ShortcutManager
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.blankj.utilcode.util.SPUtils
import com.soldalin.clear.relaxed.api.QSRetrofitqClient
import com.soldalin.clear.relaxed.ui.MainActivity
import com.soldalin.clear.relaxed.ui.mine.QSProtectActivity
import com.soldalin.clear.relaxed.ui.splash.SplashActivity
import com.soldalin.clear.relaxed.util.*
import com.umeng.commonsdk.UMConfigure
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration
import u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.VersionDialog

/**
 * Runs the main looper up to 100 times, 50 ms apart (about 5 s), until cond holds. It returns
 * quietly on timeout, so the assertion that follows reports the failure. This is needed because
 * OkHttp works on real threads and posts its results back to the main thread.
 */
fun idleUntil(cond: () -> Boolean) {
    repeat(100) {
        shadowOf(getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(50)
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The rule starts the server before each test and shuts it down afterwards, so each test gets
     * a fresh queue and request count.
     */
    @get:Rule val server = MockWebServer()
    private val config get() = SPUtils.getInstance("app_config")
    private val mmkv get() = getApplication().getSharedPreferences("mmkv", MODE_PRIVATE)

    //SPUtils caches its files across tests
    @Before fun setUp() {
        // Must run before any activity builds a service, because getService reads BASE_URL at that
        // moment.
        QSRetrofitqClient.BASE_URL = server.url("/").toString()
        SPUtils.getInstance().clear()
        config.clear()
    }

    /**
     * setup runs create, start, resume and visible, so dialogs shown during start-up already exist
     * when it returns.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup()
    private fun settings() = Robolectric.buildActivity(QSProtectActivity::class.java).setup().get()
    /**
     * Moves the looper clock forward, running delayed posts such as the splash timer without real
     * waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each call takes the intent off the shadow's queue, so the next call gives the following
     * intent or null.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    private fun Activity.startedName() = started()?.component?.className
    /**
     * Launches the activity named by the next started intent, with that intent, so its extras
     * reach the new page.
     */
    private fun Activity.openStarted(): Activity {
        val intent = started()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Clicks a button on the newest alert dialog, then runs whatever the click posted.
     */
    private fun press(which: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Disagreeing finishes the splash without storing agreement. Agreeing stores it, starts
     * analytics and shows the splash animation, and only after 2 s of looper time does
     * MainActivity start with tag splash, index 0 and fromTag 1.
     */
    @Test fun firstStartDisagreeThenAgreeOpensHomeAfter2sThenSettings() {
        val first = splash().get()
        press(BUTTON_NEGATIVE)
        assertTrue(first.isFinishing && !config.contains("agreement_status"))
        // Cleared so the check below proves that this agreement started analytics.
        UMConfigure.isInit = false
        val splash = splash().get()
        press(BUTTON_POSITIVE)
        assertTrue(config.getBoolean("agreement_status") && UMConfigure.isInit)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_splash_ani).visibility)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idleFor(2)
        assertTrue(splash.isFinishing)
        val main = splash.openStarted() as MainActivity
        val home = main.intent
        // Defaults of 9 make a missing extra fail, instead of matching 0 or 1.
        assertEquals(listOf("splash", 0, 1), listOf(home.getStringExtra("tag"), home.getIntExtra("index", 9), home.getIntExtra("fromTag", 9)))
        main.click(R.id.btn_mine)
        assertEquals(QSProtectActivity::class.java.name, main.startedName())
    }

    /**
     * With agreement already stored there is no dialog and analytics start at once; a splash
     * destroyed before its 2 s delay starts nothing, while the live one opens MainActivity.
     */
    @Test fun laterStartSkipsDialogStartsAnalyticsAndGoesHomeUnlessLeftFirst() {
        config.put("agreement_status", true)
        UMConfigure.isInit = false
        val left = splash().pause().stop().destroy().get()
        val splash = splash().get()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(UMConfigure.isInit)
        idleFor(2)
        assertEquals(MainActivity::class.java.name, splash.startedName())
        assertNull(left.startedName())
    }

    /**
     * Four shortcuts get ranks 0 to 3 with the intent extras clear, antivirus, charge and speed; a
     * second launch after removing them must not add them back.
     */
    @Test fun fourShortcutsCreatedOnce() {
        splash()
        val manager = getApplication().getSystemService(ShortcutManager::class.java)
        val shortcuts = manager.dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf(0, 1, 2, 3), shortcuts.map { it.rank })
        assertEquals(listOf("clear", "antivirus", "charge", "speed"), shortcuts.map { it.intent!!.getStringExtra("intent") })
        manager.removeAllDynamicShortcuts()
        splash()
        assertTrue(manager.dynamicShortcuts.isEmpty())
    }

    /**
     * Of agreement types 1 to 8 only 1, 2, 7 and 8 are kept, under the four keys; a second launch
     * that gets code 500 leaves them unchanged.
     */
    @Test fun agreementAddressesStoredForTypes1278AndKeptOnError() {
        val body = (1..8).joinToString(",", "{\"code\":200,\"data\":[", "]}") { "{\"protocolType\":$it,\"protocolUrl\":\"u$it\"}" }
        val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
        server.enqueue(MockResponse().setBody(body))
        // The same list with code 500 and every u turned into x, so saving this error reply would
        // change the stored values.
        server.enqueue(MockResponse().setBody(body.replace("200", "500").replace("u", "x")))
        splash()
        // Waits for the first reply's last key before launching again, so each reply goes to the
        // right launch.
        idleUntil { mmkv.contains("detailed_list_agreement") }
        splash()
        idleUntil { server.requestCount == 2 }
        Thread.sleep(300)
        idleFor(1)
        assertEquals(listOf("u1", "u2", "u7", "u8"), keys.map { MmkvSUtil.getString(it) })
    }

    /**
     * Push stored as on shows a selected check that one tap clears; About Us shows the app name
     * and version 1.0.0.
     */
    @Test fun versionPushSwitchAboutUsAndBack() {
        MmkvSUtil.set("person_push", true)
        val page = settings()
        assertEquals("V 1.0.0", page.text(R.id.tv_version))
        val check = page.findViewById<View>(R.id.iv_check)
        assertTrue(check.isSelected)
        check.performClick()
        assertFalse(check.isSelected || MmkvSUtil.getBoolean("person_push"))
        page.click(R.id.rl_gywm)
        assertEquals("轻松清理\nV 1.0.0", page.openStarted().text(R.id.tv_about))
        page.click(R.id.iv_pro_back)
        assertTrue(page.isFinishing)
    }

    @Test fun agreementRowsOpenStoredUrlsWithTitles() {
        val page = settings()
        for ((row, key, title) in listOf(Triple(R.id.rl_invite1, "user_agreement", "用户协议"), Triple(R.id.rl_ys, "privacy_agreement", "隐私政策"))) {
            MmkvSUtil.set(key, "http://u/$key")
            page.click(row)
            val web = page.openStarted()
            assertEquals(title, web.text(R.id.tv_title))
            assertEquals("http://u/$key", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    /**
     * An equal version or a status other than 1 gives the up-to-date toast, an HTTP 500 gives the
     * failure toast, and 1.0.10 against 1.0.0 gives a VersionDialog.
     */
    @Test fun updateShowsVersionDialogOnlyForNewerVersion() {
        val page = settings()
        // configValue is itself JSON text, escaped inside the outer reply.
        fun answer(versionId: String, status: Int = 1) =
            """{"code":200,"data":{"status":$status,"configValue":"{\"versionId\":\"$versionId\",\"versionBody\":\"v2 notes\",\"downloadUrl\":\"http://u/a.apk\",\"mustUpdate\":true}"}}"""
        // One reply is queued per tap, and only the last one, a newer version, leaves a dialog for
        // the checks below.
        for (response in listOf(answer("1.0.0"), answer("2.0.0", 2), "", answer("1.0.10"))) {
            server.enqueue(MockResponse().setResponseCode(if (response == "") 500 else 200).setBody(response))
            ShadowToast.reset()
            page.click(R.id.rl_update1)
            idleUntil { ShadowAlertDialog.getLatestDialog() != null || toast() != null }
            if (response != answer("1.0.10")) assertEquals(if (response == "") "检测更新失败" else "您已是最新版本", toast())
            idleFor(1)
        }
        assertTrue(server.takeRequest().body.readUtf8().contains("\"configKey\":\"version_message_info\""))
        val dialog = ShadowAlertDialog.getLatestDialog() as VersionDialog
        assertEquals("v2 notes", dialog.findViewById<TextView>(android.R.id.message).text)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        assertEquals("http://u/a.apk", page.started().dataString)
        assertTrue(dialog.isShowing)
    }

    /**
     * Parts compare as numbers, so 10 beats 9 and a missing part counts as 0.
     */
    @Test fun isUpdataComparesPartsAsNumbers() {
        assertTrue(AppSSizeUtils.isUpdata("1.9.0", "1.10.0") && AppSSizeUtils.isUpdata("1.2", "1.2.1"))
        assertFalse(AppSSizeUtils.isUpdata("1.2.0", "1.2.0") || AppSSizeUtils.isUpdata("1.10.0", "1.9.9"))
    }

    /**
     * An empty submit only shows a toast and sends nothing; with text, a code 200 reply closes the
     * page.
     */
    @Test fun feedbackRefusesEmptyAndSendsText() {
        val page = settings()
        page.click(R.id.rl_yjfk)
        val feedback = page.openStarted()
        feedback.click(R.id.btn_submit)
        idleFor(1)
        assertEquals("请输入反馈内容", toast())
        assertEquals(0, server.requestCount)
        server.enqueue(MockResponse().setBody("{\"code\":200}"))
        feedback.findViewById<EditText>(R.id.et_feedback).setText("good app")
        feedback.click(R.id.btn_submit)
        idleUntil { feedback.isFinishing }
        assertTrue(server.takeRequest().body.readUtf8().contains("good app") && feedback.isFinishing)
    }

    /**
     * Shared end of both exit flows: the toast, then after 3 s of looper time the flags are off,
     * permission is stored as a Long 0, and every given activity is finishing.
     */
    private fun assertResetAfter3s(toast: String, vararg open: Activity) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        idleFor(3)
        // The default true makes a removed agreement key fail as well, so the key must hold false.
        assertFalse(MmkvSUtil.getBoolean("person_push") || config.getBoolean("agreement_status", true))
        assertEquals(0, mmkv.getLong("permission", -1))
        open.forEach { assertTrue(it.isFinishing) }
    }

    /**
     * Cancelling the account needs two confirmations, and the home page opened earlier must close
     * too.
     */
    @Test fun cancellationTwoDialogsThenResetAndExit() {
        config.put("agreement_status", true)
        MmkvSUtil.set("person_push", true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = settings()
        page.click(R.id.rl_delete)
        press(BUTTON_POSITIVE)
        press(BUTTON_POSITIVE)
        assertResetAfter3s("已注销，3s后将自动退出应用", home, page)
    }

    /**
     * Revoking needs one confirmation and ends in the same reset.
     */
    @Test fun revokeConfirmResetsAndExits() {
        config.put("agreement_status", true)
        val page = settings()
        page.click(R.id.rl_delete_user)
        press(BUTTON_POSITIVE)
        assertResetAfter3s("已撤销协议，3s后将自动退出应用", page)
    }
}
