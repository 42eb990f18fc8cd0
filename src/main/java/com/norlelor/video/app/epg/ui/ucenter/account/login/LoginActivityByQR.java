/*
 * Hosts the QR-code login flow. onCreate reads the launch extras and, unless an account is already
 * logged in, shows a key, scan or TV login fragment in the main frame. Fragments advance through
 * switchFragment, which stacks each one. The Back key pops one entry or, on the last one, finishes
 * the activity, first calling couponOut when successTo is 11. When a launched activity returns and
 * the user is logged in, onActivityResult opens the coupon page, or sets a result for the caller
 * and asks the point system, and then finishes.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.BackHandlerFragment;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.BaseLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginKeyFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginScanFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.TvLoginFragment;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifimpl.interaction.ReflectTWClassTool;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.integral.PointToast;
import com.norlelor.video.lib.share.integral.point.PointCallback;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.ActivityUtils;
import com.norlelor.video.lib.share.utils.ActionUtils;

public class LoginActivityByQR extends QMultiScreenActivity implements LoginFragmentHost
{

    /**
     * From "succ_to", -1 if absent; passed to the first fragment and checked for 11 on Back and in
     * onActivityResult.
     */
    private int successTo;
    private Context mContext;
    /**
     * Only 7 and 14 can select the key login fragment; -1 when the extra is missing.
     */
    private int enterType = -1;
    /**
     * Copied into the coupon page parameters as incomesrc; null when the extra is absent.
     */
    private String incomeSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.epg_activity_login);

        initParams();
        showLoginFragment();
    }

    public void initParams() {
        // Uses the application context rather than this activity; the same value is later passed
        // to isLoggedIn.
        mContext = AppRuntimeEnv.get().getApplicationContext();
        successTo = getIntent().getIntExtra("succ_to", -1);

        enterType = getIntent().getIntExtra("enter_type", -1);

        // 入口来源
        incomeSource = getIntent().getStringExtra("incomsrc");
    }

    public void showLoginFragment() {
        if (mContext != null) {
            String userId = ServiceManager.getAccountManager()
                    .getUserId();
            String uid = ServiceManager.getAccountManager().getUid();
            String cookie = ServiceManager
                    .getAccountManager().getCookie();
            // 已经登录时不显示登录页
            if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(cookie)
                    && !StringUtils.isEmpty(userId)) {
                return;
            }

            // 带过来的参数是，比如要去优惠券窗口等等
            Bundle bundle = new Bundle();
            bundle.putInt("succ_to", successTo);
            BaseLoginFragment mLoginFragment = null;
            // Example: key login enabled with enterType 7 gives LoginKeyFragment; otherwise the
            // Taiwan build gets a fragment created by class name through reflection, and every
            // other build gets LoginScanFragment.
            if (ServiceManager.getLoginStrategyProvider()
                    .isKeyLoginEnabled()
                    && (enterType == 7 || enterType == 14)) {
                mLoginFragment = new LoginKeyFragment();
            } else {
                if (AppCapabilityManager.getInstance()
                        .getAppConfig().isOttTaiwanVersion()) {
                    // The reflected instance is cast directly, so the named class must extend
                    // BaseLoginFragment.
                    mLoginFragment = (BaseLoginFragment) ReflectTWClassTool
                            .createInstance("ScanLogin4TWFragment");
                } else {
                    mLoginFragment = new LoginScanFragment(); // 普通扫码登陆
                }
            }

            // This customer-name match replaces whatever was chosen above with TvLoginFragment.
            if (AppCapabilityManager.getInstance()
                    .getAppConfig().getCustomerName()
                    .contains("qianhuanmojing")) {
                switchFragment(new TvLoginFragment(), bundle);
            } else {
                switchFragment(mLoginFragment, bundle);
            }
        }
    }

    @Override
    public void switchFragment(BaseLoginFragment fragment, Bundle bundle) {
        if (isFinishing()) {
            return;
        }

        // 0 means the frame is empty, so the first fragment is added and later ones replace it.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        fragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 是第一个，add,其它的用replace
        if (count <= 0) {
            // No tag is given, so fragments are found by container id only, as handleKeyEvent
            // does.
            transaction.add(R.id.epg_login_main_frame, fragment);
        } else {
            transaction.replace(R.id.epg_login_main_frame, fragment);
        }
        // Every fragment, the first included, gets a back-stack entry named by its class.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean ret=true;

        // Only key-down presses are handled here; everything else goes to the base class.
        if(event.getAction()!=KeyEvent.ACTION_DOWN)
        {
            ret= super.handleKeyEvent(event);
        }
        else
        {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    int count=getSupportFragmentManager().getBackStackEntryCount();
                    LogUtils.i("EPG/login/LoginActivityByQR","TEST - " + count);
                    // Example: count 2 pops back to the first fragment; count 1 or 0 leaves the
                    // activity.
                    if (count>1) {
                        LogUtils.i("EPG/login/LoginActivityByQR","TEST ---- mCurFragment.updateItem --- onBackPressed");
                        BackHandlerFragment mCurFragment=(BackHandlerFragment) getSupportFragmentManager().findFragmentById(R.id.epg_login_main_frame);
                        if (mCurFragment != null) {

                            // Flags the fragment on top before the pop removes it.
                            mCurFragment.setBack(true);
                            getSupportFragmentManager().popBackStack();
                        }
                    } else

                    {
                        LogUtils.i("EPG/login/LoginActivityByQR",
                                ">>>>> PageIOUtils.activityOut");
                        // couponOut runs only when successTo is 11, and always before the activity
                        // finishes.
                        if (successTo == 11){
                            ModuleManager.getPageIOApi().couponOut(this, true);
                        }
                        ActivityUtils.finishWithExitAnimation(this);
                    }

                    ret=true;
                    break;
                default:
                    ret = super.handleKeyEvent(event);
                    break;
            }
        }

        return ret;
    }

    @Override
    protected View getBackgroundContainer() {
        // Container view handed to the base class as the background holder.
        return findViewById(R.id.epg_login_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("EPG/login/LoginActivityByQR",
                    ">>>>> onActivityResult");

        // If no one is logged in, the result is ignored and the activity stays open.
        if (ServiceManager.getAccountManager().isLoggedIn(mContext)) {
            LogUtils.d("EPG/login/LoginActivityByQR",
                        ">>>>> onActivityResult -- requestCode : ", requestCode);

            if (requestCode == 6
                    || requestCode == 11) { // 跳到优惠券界面
                LogUtils.d("EPG/login/LoginActivityByQR",
                            "LoginConstant.LOGIN_SUCC_TO_COUPON");

                // Coupon data come from this activity's own launch intent, not from the returned
                // data Intent.
                Intent coupenIntent = getIntent();
                String couponKey = "", couponSign = "", fromSource = "";
                // This local enterType shadows the field; the value sent is coupon_enter_type,
                // defaulting to 0.
                int enterType = 0;
                if (coupenIntent != null) {
                    // getStringExtra yields null for a missing key, so the empty-string defaults
                    // hold only when the intent itself is null.
                    couponKey = coupenIntent.getStringExtra("coupon_code");
                    couponSign = coupenIntent.getStringExtra("coupon_sign_key");
                    fromSource = coupenIntent.getStringExtra("from_s2");
                    enterType = coupenIntent.getIntExtra("coupon_enter_type", 0);
                }

                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.from = fromSource;
                webIntentParams.couponActivityCode = couponKey;
                webIntentParams.couponSignKey = couponSign;
                webIntentParams.enterType = enterType;
                webIntentParams.incomesrc = incomeSource;
                // isFromOutside is set only when succ_to was 11.
                if(successTo == 11){
                	webIntentParams.isFromOutside = true;
                }
                    LogUtils.d("EPG/login/LoginActivityByQR",">>>>> from, coupon_key, coupon_sign, enterType, incomsrc = ",
                                fromSource, ", ", couponKey, ", ", couponSign,
                                ", ", enterType, ", ", incomeSource);
                ServiceManager.getWebEntry().startCouponPage(this, webIntentParams);

            } else
            if (requestCode == 5) { // 跳到码流界面

                LogUtils.d("EPG/login/LoginActivityByQR",
                        "LoginConstant.LOGIN_SUCC_TO_BITSTREAM ");
                // Result code 22, with an action built from the album detail activity name, is
                // returned to the caller when this activity finishes.
                this.setResult(22, new Intent(ActionUtils
                        .getAction("com.norlelor.video.app.player.albumdetail.AlbumDetailActivity")));

                // The point query is only started here; the finish below does not wait for its
                // callback.
                PointSystemProvider.getInstance().askPoint(new PointCallback() {

                    @Override
                    public void onSuccess(int pointType, boolean isHover, final boolean hasRecord, final int point, int total) {
                        // A toast shows only when isHover and hasRecord are both true, and it is
                        // posted through runOnUiThread so PointToast runs on the UI thread.
                        if (isHover && hasRecord) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    PointToast.show(point);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.e("EPG/login/LoginActivityByQR",
                                "pointShowAndFinish Ask Point Failed");
                    }

                }, false);

            }

            // Any logged-in result finishes the activity, whatever the request code.
            finish();
        }
    }

}
