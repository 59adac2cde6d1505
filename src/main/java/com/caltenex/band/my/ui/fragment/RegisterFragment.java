/*
 * Collects an account and a password from two text fields. The submit button calls the host
 * AccountActivity, and getAccountInfo is the public read that validates the two values and
 * packages them.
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
import com.caltenex.band.my.ui.activity.AccountActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面: 账号, 密码. 注册页标题栏没有右侧按钮, 由本页的按钮提交.
 */
public class RegisterFragment extends CrpBaseFragment {

    /**
     * Both fields are assigned in onCreateView, so getAccountInfo must only be called after the
     * view has been created.
     */
    private EditText etRegisterNumber;
    private EditText etRegisterPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        etRegisterNumber = view.findViewById(R.id.et_register_number);
        etRegisterPassword = view.findViewById(R.id.et_register_password);
        // The host must be an AccountActivity for this cast to succeed.
        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountActivity) getActivity()).regesterAccount();
            }
        });
        return view;
    }

    /**
     * 获取注册信息, 有空项时返回 null
     */
    public Map<String, String> getAccountInfo() {
        // Trimming means input made only of spaces counts as empty, and leading or trailing spaces
        // are removed from the password as well as the account.
        String account = etRegisterNumber.getText().toString().trim();
        String password = etRegisterPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getContext(), getString(R.string.input_incomplete));
            return null;
        }
        // A fresh map is built on each call with the keys "account" and "password"; null is
        // returned instead whenever either value is empty.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        return map;
    }
}
