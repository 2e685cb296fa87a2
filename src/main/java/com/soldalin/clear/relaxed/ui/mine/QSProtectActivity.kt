/*
 * Runs the settings screen: it shows the app version and a push-preference toggle, and wires each
 * row to an action once the layout is bound. initView registers the handlers, which record an
 * analytics event and then open a web page or an activity, run an update check in a coroutine, or
 * step through confirmation dialogs. Both account-removal flows end by posting mGoExitTask to a
 * main-looper handler three seconds later, which clears stored consent values and pops every
 * activity. Dialogs are created on first use and kept in fields, and the update coroutine is held
 * in updateJob so that onDestroy can cancel it.
 */
package com.soldalin.clear.relaxed.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.Gson
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.api.QSRetrofitqClient
import com.soldalin.clear.relaxed.bean.UpdateqRequest
import com.soldalin.clear.relaxed.bean.UpdatesInfoBean
import com.soldalin.clear.relaxed.ext.click
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import com.soldalin.clear.relaxed.ui.wb.WebHelper
import com.soldalin.clear.relaxed.util.ActivityUtil
import com.soldalin.clear.relaxed.util.AppSSizeUtils
import com.soldalin.clear.relaxed.util.ChannelSUtil
import com.soldalin.clear.relaxed.util.MmkvSUtil
import com.soldalin.clear.relaxed.util.RxUtils
import com.soldalin.clear.relaxed.util.StatusBarUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_tool.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.DeleteUserDialog
import u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.UnRegistAccountDialog
import u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.VersionDialog
import u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.QSAC

class QSProtectActivity :BaseActivity() {
    /**
     * Each dialog is built on first use and then reused; the two UnRegistAccountDialog fields hold
     * the first and second confirmation steps, constructed with 0 and 1.
     */
    private var versionDialog: VersionDialog? = null
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo:UnRegistAccountDialog?=null
    private var deleteUserDialog:DeleteUserDialog?=null

    /**
     * Bound to the main looper, so the posted exit task runs on the UI thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    private val mGoExitTask = object : Runnable {
        override fun run() {
            // Dropping every pending callback first means that if the exit was scheduled more than
            // once, only the first run does the work.
            mHandler.removeCallbacksAndMessages(null)
            //3s 后退出app
            QSAC.getInstance()
            // Resets the push preference, the "permission" value and the agreement flag in the
            // "app_config" store, so the next read gets false, 0 and false.
            MmkvSUtil.set("person_push", false)
            MmkvSUtil.setLong("permission",0)
            SPUtils.getInstance("app_config").put("agreement_status",false)
            ActivityUtil.getInstance().popAllActivity()
        }
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_tool
    }
    /**
     * Only the back button is wired here; all other handlers are set in initView.
     */
    override fun initData() {
        iv_pro_back.setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        // Shows "V " followed by the version name of the installed package.
        tv_version.text = "V "+AppUtils.getAppVersionName()
        QSAC.getInstance()
        // The checkbox's selected state mirrors the "person_push" value; each click flips it and
        // writes the new value straight back, so the store and the view stay equal.
        iv_check.isSelected = MmkvSUtil.getBoolean("person_push")
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            QSAC.getInstance()
            MmkvSUtil.set("person_push",iv_check.isSelected)
        }

        //检测更新
        RxUtils.doubleClick(rl_update1, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QSProtectActivity, "jcgx")
                // The request names the app source, the install channel and the config key whose
                // value holds the update description.
                var updateRequest = UpdateqRequest().apply {
                    appSource = "qsql"
                    channelName = ChannelSUtil.getChannel(this@QSProtectActivity)
                    configKey = "version_message_info"
                }
                // The job is kept in updateJob: each click replaces it, and onDestroy cancels it.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val ret = QSRetrofitqClient(2).getService()
                            .getUpdate(updateRequest)
                        // All three must hold: code 200, non-null data and a non-empty
                        // configValue. Otherwise a toast says "already latest", or that the check failed.
                        if (ret.code == 200 && null != ret.data && !ret.data.configValue.isNullOrEmpty()) {
                            // configValue is a JSON string that Gson turns into UpdatesInfoBean;
                            // malformed JSON throws and lands in the catch, showing the failure
                            // toast.
                            val vb = Gson().fromJson(
                                ret.data.configValue,
                                UpdatesInfoBean::class.java
                            )
                            // A status other than 1 counts as no update available. With status 1
                            // but no parsed bean or no versionId, nothing is shown at all.
                            if (ret.data.status == 1) {
                                if (vb != null && vb.versionId != null){
                                    // A dialog appears only when isUpdata reports the server
                                    // versionId as newer than the installed version name;
                                    // versionBody, downloadUrl and mustUpdate must then be
                                    // non-null, or the !! throws into the catch and the failure
                                    // toast appears.
                                    if (AppSSizeUtils.isUpdata(AppUtils.getAppVersionName(), vb.versionId)) {
                                        versionDialog = VersionDialog(
                                            this@QSProtectActivity,
                                            vb.versionId,
                                            vb.versionBody!!,
                                            vb.downloadUrl!!,
                                            vb.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }else{
                            // Code 200 with missing data or an empty configValue reads as up to
                            // date; any other code reads as a failed check.
                            ToastUtils.showShort(if (ret.code == 200) "您已是最新版本" else "检测更新失败")
                        }
                    } catch (e: Exception) {
                        // Network, parsing and null-assertion errors all end here with the same
                        // toast.
                        ToastUtils.showShort("检测更新失败")
                    }
                }
            }
        })

        //用户协议
        RxUtils.doubleClick(rl_invite1, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QSProtectActivity, "xhys")
                // Passes the agreement key and its title; the privacy row below does the same with
                // its own key.
                WebHelper.showWeb1(this@QSProtectActivity, "user_agreement", "用户协议")
            }
        })

        //关于我们
        RxUtils.doubleClick(rl_gywm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QSProtectActivity, "gywm")
                startActivity<QSAboutUsActivity>()
            }
        })

        //意见反馈
        RxUtils.doubleClick(rl_yjfk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QSProtectActivity, "yjfk")
                startActivity<QSFeedbackActivity>()
            }
        })

        //隐私政策
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@QSProtectActivity, "ysxy")
                WebHelper.showWeb1(this@QSProtectActivity, "privacy_agreement", "隐私政策")
            }
        })

        //账号注销
        RxUtils.doubleClick(rl_delete,object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Step one of account deletion. Its agree listener is set again on each click and
                // opens the second confirmation instead of acting directly.
                if(unRegistAccountDialog == null){
                    unRegistAccountDialog = UnRegistAccountDialog(this@QSProtectActivity,0)
                }
                unRegistAccountDialog!!.setOnClickListen(object : UnRegistAccountDialog.OnClickAgree{
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }

        })
        //注销用户
        RxUtils.doubleClick(rl_delete_user,object :RxUtils.OnEvent{
            override fun onEventClick() {
                if (deleteUserDialog == null){
                    deleteUserDialog = DeleteUserDialog(this@QSProtectActivity)
                }
                // Confirming schedules the same delayed exit as the unregister flow, after telling
                // the user the agreement was revoked.
                deleteUserDialog!!.setOnClickListen(object :DeleteUserDialog.OnClickSure{
                    override fun onClickSure() {
                        Toast.makeText(this@QSProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The 3000 ms delay matches the three seconds the toast announces.
                        mHandler.postDelayed(mGoExitTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * Second confirmation of account deletion, reached only from the first dialog's agree button;
     * agreeing here announces the deletion and posts the exit task after 3000 ms.
     */
    fun showUnRegistAccountTwo(){
        if(unRegistAccountDialogTwo == null){
            unRegistAccountDialogTwo = UnRegistAccountDialog(this,1)
        }
        unRegistAccountDialogTwo!!.setOnClickListen(object : UnRegistAccountDialog.OnClickAgree{
            override fun onClickAgree() {
                Toast.makeText(this@QSProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Only the newest update job is referenced, so that is the one onDestroy cancels.
     */
    private var updateJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // The coroutine runs on a scope not tied to this activity, so it is cancelled here by
        // hand.
        updateJob?.cancel()
    }
}
