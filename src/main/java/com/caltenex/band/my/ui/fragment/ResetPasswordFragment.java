/*
 * Collects an account, an auth code and a new password. ButterKnife fills the fields in
 * onCreateView and routes two taps to onClick: one asks the host's presenter for an auth code, the
 * other toggles password visibility. getResetPassWordInfo validates all three inputs and packages
 * them.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.activity.AccountActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码界面: 账号, 验证码, 新密码.
 */
public class ResetPasswordFragment extends CrpBaseFragment {

    @BindView(R.id.et_reset_number)
    EditText etResetNumber;
    @BindView(R.id.et_reset_authcode)
    EditText etResetAuthcode;
    @BindView(R.id.tv_reset_get_authcode)
    TextView tvResetGetAuthcode;
    @BindView(R.id.et_reset_password)
    EditText etResetPassword;
    @BindView(R.id.tv_reset_show_password)
    TextView tvResetShowPassword;

    /**
     * Flipped on every visibility tap, and the transformation applied in onClick always follows
     * its new value.
     */
    private boolean isShowPassword = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        // Binding has to happen before any click or getResetPassWordInfo call, because both read
        // the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * One handler serves both ids and branches on the id of the view that was tapped.
     */
    @OnClick({R.id.tv_reset_get_authcode, R.id.tv_reset_show_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_get_authcode:
                // Requesting a code only needs the account, so only the account is checked here.
                // The host must be an AccountActivity, and its mAccountPresenter is used.
                String account = etResetNumber.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort(getContext(), getString(R.string.input_incomplete));
                } else {
                    ((AccountActivity) getActivity()).mAccountPresenter.getAuthCode(account);
                }
                break;
            case R.id.tv_reset_show_password:
                // The flag is flipped first and then applied. For example, the first tap turns
                // false into true and switches to HideReturnsTransformationMethod, which shows the
                // text; the next tap masks it again.
                isShowPassword = !isShowPassword;
                etResetPassword.setTransformationMethod(isShowPassword
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    /**
     * 获取重置密码信息, 有空项时返回 null
     */
    public Map<String, String> getResetPassWordInfo() {
        // All three values are trimmed, so input made only of spaces counts as missing.
        String account = etResetNumber.getText().toString().trim();
        String authCode = etResetAuthcode.getText().toString().trim();
        String password = etResetPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getContext(), getString(R.string.input_incomplete));
            return null;
        }
        // The auth code goes under the key "code"; the other two keys match RegisterFragment's.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("code", authCode);
        map.put("password", password);
        return map;
    }
}
