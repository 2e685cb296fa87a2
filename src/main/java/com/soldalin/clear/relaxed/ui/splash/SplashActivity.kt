/*
 * Serves as the launch screen that gates entry to MainActivity on the user's agreement consent.
 * initData publishes four dynamic launcher shortcuts once per install, each opening MainActivity
 * with an "intent" extra that names a feature. initView starts a background fetch of agreement
 * URLs into MMKV. It then either proceeds at once, if consent is already stored in the
 * "app_config" preferences, or shows the agreement dialog first. Proceeding means starting
 * analytics and calling next, which plays the animation and posts a two-second task to openHome.
 * onDestroy cancels that pending task.
 */
package com.soldalin.clear.relaxed.ui.splash

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.api.QSRetrofitqClient
import com.soldalin.clear.relaxed.app.QSMyApplication
import com.soldalin.clear.relaxed.ui.MainActivity
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import com.soldalin.clear.relaxed.util.ChannelSUtil
import com.soldalin.clear.relaxed.util.MmkvSUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//启动页
class SplashActivity : BaseActivity() {

    /**
     * Read by mGoMainTask when the delay expires and forwarded as the "index" extra; it starts at
     * 0.
     */
    var index: Int = 0


    /**
     * str becomes the "intent" extra, for example "clear" or "speed", so MainActivity can tell
     * which shortcut opened it; ACTION_MAIN is set because a shortcut intent must carry an action.
     */
    private fun createIntent(str: String): Intent {
        return Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or  //在新任务中启动
                    Intent.FLAG_ACTIVITY_CLEAR_TOP) //如果栈中存在该实例则清除其上方的页面

            //自定义参数
            putExtra("intent", str)
        }
    }

    //创建快捷方式
    private fun createShortcut() {
        // Dynamic shortcuts need API 25 (N_MR1); below that nothing runs and the flag is never
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The "isShortcutCreated" flag makes this run once; it is written only after the
                // list is published, so a failure before that point retries on the next launch.
                if (!SPUtils.getInstance()
                        .getBoolean("isShortcutCreated", false)
                )//只创建一次
                {
                    val mShortcutManager =
                        getSystemService(ShortcutManager::class.java)
                    //创建多个快捷方式的集合
                    val shortcutInfoList = ArrayList<ShortcutInfo>()

                    //单个快捷方式
                    var title = resources.getString(R.string.clear)
                    var desc = resources.getString(R.string.clear)
                    // Title and description come from the same string resource; rank 0 to 3
                    // follows the order of these four calls.
                    createShortcutInfo(title, desc, 0, R.mipmap.qstydj_icon, "clear")?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }
                    title = resources.getString(R.string.bdcs)
                    desc = resources.getString(R.string.bdcs)
                    createShortcutInfo(title, desc, 1, R.mipmap.qsfyfx_icon, "antivirus")?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }
                    title = resources.getString(R.string.cqsd)
                    desc = resources.getString(R.string.cqsd)
                    createShortcutInfo(title, desc, 2, R.mipmap.qsjckz_icon, "charge")?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }
                    title = resources.getString(R.string.sjjs)
                    desc = resources.getString(R.string.sjjs)
                    createShortcutInfo(title, desc, 3, R.mipmap.qswlcs_icon, "speed")?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }

                    //动态快捷方式
                    mShortcutManager?.dynamicShortcuts = shortcutInfoList
                    SPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (ex: Exception) {
                // Any exception is printed and swallowed, which leaves the flag unset.
                ex.printStackTrace()
            }
        }
    }

    //创建快捷方式
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private fun createShortcutInfo(
        title: String,
        desc: String,
        pos: Int,
        icon: Int,
        tag: String
    ): ShortcutInfo? {
        var shortcut: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(tag)
            // The title doubles as the shortcut id, so the four titles must differ for each entry
            // to stay distinct.
            shortcut = ShortcutInfo.Builder(this, title)
                .setShortLabel(desc)
                .setLongLabel(desc)
                .setRank(pos)
                .setIcon(Icon.createWithResource(this, icon))
                .setIntent(intent)
                .build()
        }
        return shortcut
    }

    override fun setLayoutId(): Int {
        return R.layout.qshome_activity_splash
    }


    override fun initData() {
        //创建快捷方式
        createShortcut()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Fired on every launch before the consent check; nothing here waits for its result.
        getAgreementList()
        // Consent stored earlier skips the dialog and starts analytics straight away.
        if (SPUtils.getInstance("app_config")
                .getBoolean("agreement_status", false)
        ) {
            initUM()
            next()
        } else {
            QSAgreementDialog.showAgreementDialog(this, object : QSAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    SPUtils.getInstance("app_config")
                        .put("agreement_status", true)
                    // Analytics starts here on the launch where the user agrees; later launches
                    // start it in the branch that skips the dialog.
                    initUM()
                    next()
                }

                // Closing without storing consent means the dialog is shown again on the next
                // launch.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            // Any failure, network or parsing, is dropped, so URLs stored by an earlier launch
            // stay in place.
            try {
                val retrofit = QSRetrofitqClient(2)
                val apiService = retrofit.getService()
                val data = apiService.getAgreementConfig()

                // Only a 200 code with a non-null list is used; each entry's protocolType picks
                // the MMKV key, for example type 2 stores its protocolUrl under "user_agreement",
                // and types other than 1, 2, 7 and 8 are ignored.
                if (data.code == 200 && data.data != null) {
                    data.data.forEach {
                        if (it.protocolType == 1) {
                            MmkvSUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if (it.protocolType == 2) {
                            MmkvSUtil.set("user_agreement", it.protocolUrl)
                        }
                        if (it.protocolType == 7) {
                            MmkvSUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it.protocolType == 8) {
                            MmkvSUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Called only after consent is known; preInit and init receive the same key and the same
     * channel from ChannelSUtil.
     */
    private fun initUM() {
        val UM_APP_KEY = "YOUR_UMENG_APP_KEY"
        UMConfigure.preInit(
            this,
            UM_APP_KEY,
            ChannelSUtil.getChannel(QSMyApplication.CONTEXT)
        )
        UMConfigure.init(
            QSMyApplication.CONTEXT,
            UM_APP_KEY,
            ChannelSUtil.getChannel(QSMyApplication.CONTEXT),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // Page views are then collected automatically rather than through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // 支持在子进程中统计自定义事件
        UMConfigure.setProcessEvent(true)
    }

    /**
     * Runs once consent is settled; the splash animation layout starts hidden and is revealed
     * here.
     */
    fun next() {
        val gifLayout = findViewById<LinearLayout>(R.id.ll_splash_ani)
        gifLayout.visibility = View.VISIBLE
        val gifImageView = findViewById<ImageView>(R.id.iv_ani)
        // The animation is loaded with the memory cache skipped.
        Glide.with(this).load(R.drawable.main_splash_ani)
            .skipMemoryCache(true)
            .into(gifImageView)
        // After 2000 ms mGoMainTask opens MainActivity, unless onDestroy removed it first.
        mHandler.postDelayed(mGoMainTask, 2000L)
    }

    /**
     * Created during construction, so it posts to the looper of the main thread.
     */
    val mHandler = Handler()
    val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        openHome(index)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing every callback cancels a pending mGoMainTask if the user leaves within the two
        // seconds, so MainActivity is not started from a destroyed splash.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The "tag", "index" and "fromTag" extras tell MainActivity it came from the splash; finish
     * removes the splash, so Back does not return to it.
     */
    fun openHome(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
