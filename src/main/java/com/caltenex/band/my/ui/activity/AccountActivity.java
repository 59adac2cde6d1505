/*
 * Hosts the create-account, bind-account and reset-password forms as three fragments in one
 * container, chosen by the integer extra "fragment_falg" (1, 2 or 3). The title bar's right button
 * runs the form of the page on top of fragmentHistorylist and sends its data to the
 * AccountPresenter, which reports back through the AccountView callbacks. The left button and the
 * back key pop that history or close the screen. Fragments are created on first use and afterwards
 * only hidden and shown, so each one keeps its state while another page is visible.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.presenter.AccountPresenter;
import com.caltenex.band.my.presenter.impl.AccountPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.BindAccountFragment;
import com.caltenex.band.my.ui.fragment.RegisterFragment;
import com.caltenex.band.my.ui.fragment.ResetPasswordFragment;
import com.caltenex.band.my.ui.view.AccountView;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountActivity extends CrpBaseActivity implements AccountView, TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {
    @BindView(R.id.tb_account_title)
    TitleBar tbAccountTitle;

    private BindAccountFragment bindAccountFragment;
    private RegisterFragment registerFragment;
    private ResetPasswordFragment resetPasswordFragment;
    /**
     * Holds the last position passed to switchFragmentPosition; pages are 1 register, 2 bind and 3
     * reset.
     */
    private int fragmentPosition;
    /**
     * Stack of visited positions; its last element is the current page for the save and back
     * actions.
     */
    private List<Integer> fragmentHistorylist;
    public AccountPresenter mAccountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // A missing extra gives -1, which shows no fragment and sets no title, yet -1 is still
        // pushed onto the history below.
        fragmentPosition = getIntent().getIntExtra("fragment_falg", -1);
        fragmentHistorylist = new ArrayList<Integer>();
        if (fragmentPosition != -1) {
            switchFragmentPosition(fragmentPosition);
        }
        tbAccountTitle.setOnLeftClickListener(this);
        tbAccountTitle.setOnRightClickListener(this);
        tbAccountTitle.setLeftAreaContext(-1, getString(R.string.cancel));
        setTitle(fragmentPosition);
        addFragmentHistory(fragmentPosition);
        mAccountPresenter = new AccountPresenterImpl(this);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int fragmentPosition) {
        // Only pages 2 and 3 get a Save label on the right; this method sets that label but never
        // clears it.
        switch (fragmentPosition) {
            case 1:
                tbAccountTitle.setTitleContent(getString(R.string.create_account));
                break;
            case 2:
                tbAccountTitle.setTitleContent(getString(R.string.bond_account));
                tbAccountTitle.setRightAreaContext(-1, getString(R.string.save));
                break;
            case 3:
                tbAccountTitle.setTitleContent(getString(R.string.reset_psw));
                tbAccountTitle.setRightAreaContext(-1, getString(R.string.save));
                break;
            default:
                break;
        }
    }

    @Override
    public void switchFragmentPosition(int position) {
        // Every existing fragment is hidden first. The requested one is then added the first time
        // and only shown after that; an unknown position leaves them all hidden.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        fragmentPosition = position;
        switch (position) {
            case 1:
                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                    fragmentTransaction.add(R.id.fl_account_content, registerFragment);
                } else {
                    fragmentTransaction.show(registerFragment);
                }
                break;
            case 2:
                if (bindAccountFragment == null) {
                    bindAccountFragment = new BindAccountFragment();
                    fragmentTransaction.add(R.id.fl_account_content, bindAccountFragment);
                } else {
                    fragmentTransaction.show(bindAccountFragment);
                }
                break;
            case 3:
                if (resetPasswordFragment == null) {
                    resetPasswordFragment = new ResetPasswordFragment();
                    fragmentTransaction.add(R.id.fl_account_content, resetPasswordFragment);
                } else {
                    fragmentTransaction.show(resetPasswordFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void onRegisterSuccess() {
        // After registration the user goes on to SetUserInfoActivity; finish is not called, so
        // this screen stays underneath.
        skipActivity(SetUserInfoActivity.class, "", -1);
    }

    @Override
    public void onResetPassWordSuccess() {
        skipActivity(LoginActivity.class, "", -1);
    }

    @Override
    public void onBindSuccess() {
        finish();
    }

    /**
     * 隐藏所有Fragment
     */

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (registerFragment != null) {
            fragmentTransaction.hide(registerFragment);
        }
        if (resetPasswordFragment != null) {
            fragmentTransaction.hide(resetPasswordFragment);
        }
        if (bindAccountFragment != null) {
            fragmentTransaction.hide(bindAccountFragment);
        }
    }

    /**
     * 根据页面执行相应的完成操作
     */
    public void accountCompleteOperation() {
        // Uses the top of the history rather than fragmentPosition; with -1 on top nothing
        // happens.
        switch (getCurrentFragmentPosition()) {
            case 1:
                regesterAccount();
                break;
            case 2:
                bondAccount();
                break;
            case 3:
                resetPasswors();
                break;
            default:
                break;
        }
    }

    /**
     * 注册账号
     */
    public void regesterAccount() {
        // Each form method expects its fragment to exist, which holds once switchFragmentPosition
        // has shown that page. A null map from the fragment skips the presenter call.
        Map<String, String> registerInfo = registerFragment.getAccountInfo();
        if (registerInfo != null) {
            mAccountPresenter.register(registerInfo);
        }
    }

    /**
     * 重置密码
     */
    public void resetPasswors() {
        Map<String, String> receSetPassWordInfo = resetPasswordFragment.getResetPassWordInfo();
        if (receSetPassWordInfo != null) {
            mAccountPresenter.resetPassWord(receSetPassWordInfo);
        }
    }

    /**
     * 绑定账号
     */
    public void bondAccount() {
        Map<String, String> bindAccountInfo = bindAccountFragment.getBandAccountInfo();
        if (bindAccountInfo != null) {
            mAccountPresenter.bindAccount(bindAccountInfo);
        }
    }

    @Override
    public void onLeftClick(int position) {
        backEvent();
    }

    @Override
    public void onRightClick(int position) {
        accountCompleteOperation();
    }

    @Override
    public void onBackPressedSupport() {
        backEvent();
    }

    private void backEvent() {
        // With one entry left the screen closes. Otherwise the top is popped and the page below is
        // titled and shown; for example, history [1, 2] becomes [1] and page 1 is shown.
        if (fragmentHistorylist.size() > 1) {
            removeFragmentHistory();
            setTitle(getCurrentFragmentPosition());
            switchFragmentPosition(getCurrentFragmentPosition());
        } else {
            finish();
        }
    }

    /**
     * 添加页面位置到历史列表
     */
    public void addFragmentHistory(int falg) {
        fragmentHistorylist.add(falg);
    }

    /**
     * 从历史列表删除最后的页面位置
     */
    private void removeFragmentHistory() {
        fragmentHistorylist.remove(fragmentHistorylist.size() - 1);
    }

    /**
     * 获得当前fragment所在的位置
     */
    private int getCurrentFragmentPosition() {
        return fragmentHistorylist.get(fragmentHistorylist.size() - 1);
    }

    private void skipActivity(Class<?> intentClass, String keyName, int intValue) {
        Intent intent = new Intent();
        intent.setClass(this, intentClass);
        // Both calls in this class pass "" and -1, so no extra is added.
        if (!TextUtils.isEmpty(keyName) && intValue != -1) {
            intent.putExtra(keyName, intValue);
        }
        startActivity(intent);
    }
}
