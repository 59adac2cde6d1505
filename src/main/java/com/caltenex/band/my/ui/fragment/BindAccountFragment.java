/*
 * Holds two input fields for an account and a password and hands their values to its caller as a
 * map.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定账号界面: 给当前登录用户绑定账号和密码.
 */
public class BindAccountFragment extends CrpBaseFragment {

    private EditText etBindNumber;
    private EditText etBindPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_account, container, false);
        // The fields are set in onCreateView, so getBandAccountInfo must not be called before the
        // view exists.
        etBindNumber = view.findViewById(R.id.et_bind_number);
        etBindPassword = view.findViewById(R.id.et_bind_password);
        return view;
    }

    /**
     * 获取绑定信息, 有空项时返回 null
     */
    public Map<String, String> getBandAccountInfo() {
        String account = etBindNumber.getText().toString().trim();
        String password = etBindPassword.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty; the user
        // then sees a toast and the caller gets null.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getContext(), getString(R.string.input_incomplete));
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // The keys are account and password, each mapped to the trimmed text.
        map.put("account", account);
        map.put("password", password);
        return map;
    }
}
