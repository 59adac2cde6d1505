/*
 * Login screen: it collects an account number and password, or starts a QQ, WeChat or Sina
 * third-party sign-in, hands the work to LoginPresenter, and reacts through the LoginView
 * callbacks the presenter invokes. The isEnable flag is the shared lock. Each click path that
 * starts a login clears it, and hideLoginProgress, showAlertDialog, onLoginFailure and
 * skipActivity set it again, so onClick ignores taps while a request is pending. Third-party
 * results arrive in umAuthListener, which stores openid and the access token through getAuthInfo
 * before calling authLogin. onActivityResult must forward results to the share SDK for those
 * callbacks to fire.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.presenter.CheckUpgradePresenter;
import com.caltenex.band.my.presenter.LoginPresenter;
import com.caltenex.band.my.presenter.impl.CheckUpgradePresenterImpl;
import com.caltenex.band.my.presenter.impl.LoginPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.LoginView;
import com.caltenex.band.my.utils.DialogUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.iangclifton.android.floatlabel.FloatLabel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录界面
 */

public class LoginActivity extends CrpBaseActivity implements LoginView {

    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.fl_login_number)
    FloatLabel flLoginNumber;
    @BindView(R.id.number_line)
    View numberLine;
    @BindView(R.id.fl_login_password)
    FloatLabel flLoginPassword;
    @BindView(R.id.password_line)
    View passwordLine;
    @BindView(R.id.tv_login_forget_psw)
    TextView tvLoginForgetpsd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_createaccount)
    TextView tvLoginCreateaccount;
    /**
     * Dialogs, toasts and intents use this activity as their context. It is set in onCreate before
     * any of them can run.
     */
    private Context context;
    /**
     * Starts true so the first tap is accepted; onClick returns early while it is false.
     */
    private boolean isEnable = true;

    private LoginPresenter loginPresenter;
    private CheckUpgradePresenter checkUpgradePresenter;
    private UMShareAPI mShareAPI;
    /**
     * Filled by getAuthInfo from the SDK callback maps and kept across callbacks, so a value seen
     * in one callback is still present when a later one triggers authLogin.
     */
    private String accessToken;
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        this.context = this;
        loginPresenter = new LoginPresenterImpl(this);
        checkUpgradePresenter = new CheckUpgradePresenterImpl(this);
        checkUpgradePresenter.checkNetVersion();
        // The QQ, WeChat and Sina click paths and onActivityResult all use mShareAPI, so it has to
        // exist before the first click.
        mShareAPI = UMShareAPI.get(this);
    }

    @OnClick({R.id.tv_login_forget_psw, R.id.btn_login, R.id.tv_login_createaccount, R.id.iv_login_qq, R.id.iv_login_wechat, R.id.iv_login_sina})
    public void onClick(View v) {

        // Every tap is dropped while a login is pending, the navigation links included.
        if (!isEnable()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_login_forget_psw:
                // AccountActivity receives the value under the key "fragment_falg". This link and
                // the create-account link differ only in that value, 3 here and 1 there.
                skipActivity(AccountActivity.class, "fragment_falg", 3);
                break;
            case R.id.btn_login:
                // Input is locked before the fields are read, so a second tap cannot send a
                // duplicate request. Both inputs are trimmed, so a field holding only spaces
                // reaches the presenter as empty.
                setIsEnable(false);
                String etLoginNumber = flLoginNumber.getEditText().getText().toString().trim();
                String etLoginPassword = flLoginPassword.getEditText().getText().toString().trim();
                loginPresenter.login(etLoginNumber, etLoginPassword);
                break;
            case R.id.tv_login_createaccount:
                skipActivity(AccountActivity.class, "fragment_falg", 1);
                break;
            case R.id.iv_login_qq:
                setIsEnable(false);
                loginPresenter.getAuthorize(mShareAPI, SHARE_MEDIA.QQ);
                break;
            case R.id.iv_login_wechat:
                setIsEnable(false);
                loginPresenter.getAuthorize(mShareAPI, SHARE_MEDIA.WEIXIN);

                break;
            case R.id.iv_login_sina:
                setIsEnable(false);
                // Sina skips the presenter and asks the SDK directly for profile data; the result
                // is delivered to umAuthListener.
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 一进来界面时默认取消关闭登录框。
        hideLoginProgress();
    }

    /**
     * 展示登陆对话框
     *
     * @param message
     */
    @Override
    public void showLoginProgress(String message) {
        DialogUtils.showCrpAlertDialog(context, 3, message);
    }

    /**
     * 隐藏登陆对话框
     */
    @Override
    public void hideLoginProgress() {
        //   可以进行下一步操作
        setIsEnable(true);

        // Posting to the UI thread lets this run from any thread. The finishing check avoids
        // touching the dialog while the activity is going away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    DialogUtils.dismissCrpDialog();
                }
            }
        });
    }

    /**
     * 展示错误消息
     *
     * @param message
     */
    @Override
    public void showAlertDialog(String message) {
        // Despite its name, this shows the message as a short toast and then re-enables input.
        setIsEnable(true);
        ToastUtils.showShort(context, message);
    }

    /**
     * 登录成功后跳转主界面
     */
    @Override
    public void onLoginSuccess() {
        // Closes the dialog first, then opens HomeActivity with no extra (null key and -1).
        // Finishing this screen means back does not return to login.
        hideLoginProgress();
        skipActivity(HomeActivity.class, null, -1);
        this.finish();
    }

    /**
     * 登录失败作出提示
     *
     * @param message
     */
    @Override
    public void onLoginFailure(String message) {
        ToastUtils.showShort(context, message);
        setIsEnable(true);
    }

    /**
     * 初始化用户信息跳转
     */
    @Override
    public void onInfoIncomplete() {
        // Opens SetUserInfoActivity on top of this screen, which stays running, and leaves
        // isEnable unchanged.
        Toast.makeText(context, getString(R.string.improve_user_info), Toast.LENGTH_LONG).show();
        startActivity(new Intent(context, SetUserInfoActivity.class));
    }

    /**
     * 第三方登录回调信息
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Runs for every completed action, so the fields pick up whatever keys this map
            // carries before the branch below reads them.
            getAuthInfo(data);

            // Action 0 chains a profile request back into this same listener. Action 2 logs in
            // only when both openid and the access token are non-empty. Anything else ends as a
            // failure does: input unlocked and the dialog closed.
            if (action == 0) {
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
            } else if (action == 2 && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(accessToken)) {
                loginPresenter.authLogin(platform, accessToken, openid);
            } else {
                hideLoginProgress();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations both unlock input and close the dialog.
            hideLoginProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoginProgress();
        }
    };

    /**
     * 获取第三方应用授权信息
     *
     * @param data
     */
    private void getAuthInfo(Map<String, String> data) {
        for (String key : data.keySet()) {
            // Logs every key with its value, with the access token masked.
            LogUtils.d(key + ": " + ("access_token".equals(key) ? "***" : data.get(key)));
            switch (key) {
                case "nickname":
                    //昵称
                    break;
                // Only the avatar URL is saved at once. The nickname case does nothing, and keys
                // not listed here are ignored.
                case "headimgurl":
                    //头像
                    UserInfoUtils.setUserAvatar(data.get(key));
                    break;
                case "openid":
                    openid = data.get(key);
                    break;
                case "access_token":
                    accessToken = data.get(key);
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the share SDK cannot complete an authorization started in another
        // app, and umAuthListener is not called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    private void skipActivity(Class activityClass, String flagName, int flag) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        // The extra is added only when the key is non-empty and the flag is not -1. For example,
        // ("fragment_falg", 3) adds 3, while (null, -1) from onLoginSuccess adds nothing.
        if (!TextUtils.isEmpty(flagName) && flag != -1) {
            intent.putExtra(flagName, flag);
        }
        startActivity(intent);
        // Input is unlocked after launching, so taps are accepted again on returning from the
        // opened screen.
        setIsEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the login presenter is released here.
        loginPresenter.onDestroy();
    }


}
