/*
 * Lets the user change their password. The title bar's Save runs save, which checks the three
 * fields locally and only then hands the stored token and both passwords to the
 * AlterPasswordPresenter. The presenter answers through onAlterSuccess, which closes the screen,
 * or onAlterFailure, which save also uses for its own validation messages.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.presenter.AlterPasswordPresenter;
import com.caltenex.band.my.presenter.impl.AlterPasswordPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.AlterPasswordView;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

public class AlterPasswordActivity extends CrpBaseActivity implements AlterPasswordView {

    @BindView(R.id.tb_alter_title)
    TitleBar tbAlterTitle;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_repeat_pwd)
    EditText etRepeatPwd;
    private Context context;
    private AlterPasswordPresenter alterPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterpassword);
        ButterKnife.bind(this);
        context = this;
        initTitle();
        alterPasswordPresenter = new AlterPasswordPresenterImpl(this);
    }

    private void initTitle() {
        tbAlterTitle.setTitleContent(getString(R.string.alert_password));
        tbAlterTitle.setRightAreaContext(-1, getString(R.string.save));
        tbAlterTitle.setLeftAreaContext(-1, getString(R.string.cancel));
        tbAlterTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                AlterPasswordActivity.this.finish();
            }
        });
        tbAlterTitle.setOnRightClickListener(new TitleBar.OnRightClickListener() {

            @Override
            public void onRightClick(int position) {
                save();
            }
        });

    }


    /**
     * 保存
     */
    public void save() {
        String tokenSting = UserInfoUtils.getToken();
        // All three inputs are trimmed, so surrounding spaces are ignored in both the checks and
        // the request.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String newPwdRepeat = etRepeatPwd.getText().toString().trim();

        // Only the old and new fields are tested for emptiness. An empty repeat with a non-empty
        // new password fails the equality check and shows the mismatch message instead.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            onAlterFailure(getString(R.string.password_warn));
        } else if (!newPwd.equals(newPwdRepeat)) {
            onAlterFailure(getString(R.string.password_differ));
        } else {
            // The token is read from UserInfoUtils at save time and passed on unchecked, even if
            // empty.
            alterPasswordPresenter.alterPassword(tokenSting, oldPwd, newPwd);
        }
    }

    @Override
    public void onAlterSuccess() {
        finish();
    }

    @Override
    public void onAlterFailure(String message) {
        ToastUtils.showShort(context, message);
    }
}
