/*
 * Hosts BindAccountFragment under a title bar: Cancel closes the screen, and Save passes the
 * fragment's account info to AccountPresenterImpl.bindAccount. The presenter answers through the
 * AccountView callbacks. On this screen only showErrorDialog and onBindSuccess act; the other
 * callbacks are empty, because they belong to the register and reset-password flows.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caltenex.band.my.R;
import com.caltenex.band.my.presenter.AccountPresenter;
import com.caltenex.band.my.presenter.impl.AccountPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.BindAccountFragment;
import com.caltenex.band.my.ui.view.AccountView;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.Map;

/**
 * 账号设置: 给当前用户绑定账号, 成功后关闭.
 */
public class BindAccountActivity extends CrpBaseActivity implements AccountView {

    private BindAccountFragment bindAccountFragment;
    private AccountPresenter mAccountPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        TitleBar titleBar = findViewById(R.id.tb_account_title);
        titleBar.setTitleContent(getString(R.string.bond_account));
        titleBar.setLeftAreaContext(-1, getString(R.string.cancel));
        titleBar.setRightAreaContext(-1, getString(R.string.save));
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(int position) {
                // A null result from the fragment means nothing is sent to the presenter.
                Map<String, String> bindAccountInfo = bindAccountFragment.getBandAccountInfo();
                if (bindAccountInfo != null) {
                    mAccountPresenter.bindAccount(bindAccountInfo);
                }
            }
        });
        // The fragment is created and added in code rather than declared in the layout; the Save
        // listener reads this field.
        bindAccountFragment = new BindAccountFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_account_content, bindAccountFragment).commit();
        mAccountPresenter = new AccountPresenterImpl(this);
    }

    /**
     * Left empty: this screen has one fragment and a fixed title.
     */
    @Override
    public void setTitle(int fragmentPosition) {
    }

    @Override
    public void switchFragmentPosition(int position) {
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        // Errors are shown as a short toast rather than a dialog.
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void onRegisterSuccess() {
    }

    @Override
    public void onResetPassWordSuccess() {
    }

    @Override
    public void onBindSuccess() {
        // A successful bind closes the screen without setting a result.
        finish();
    }
}
