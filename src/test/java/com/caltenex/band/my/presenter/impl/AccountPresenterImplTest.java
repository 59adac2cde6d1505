/*
 * Runs the account and password presenters against BandServerRule's server. Each request is passed
 * to view.next, and the calls string lists the view callbacks, with their messages, in request
 * order. The server already knows token 111111 and the account guest with password guest123, as
 * the outcomes below show.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.ui.view.AccountView;
import com.caltenex.band.my.ui.view.AlterPasswordView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountPresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private final ViewRecorder view = new ViewRecorder();
    /**
     * The presenter reports to a view built by the recorder, so its callbacks land in view.calls.
     */
    private final AccountPresenterImpl presenter = new AccountPresenterImpl(view.of(AccountView.class));

    /**
     * Only account and password are put in, with no verification code, which is why resetting
     * guest fails on the code.
     */
    private static Map<String, String> form(String account, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        return form;
    }

    @Test
    public void registerKeepsTheAccountAndItsToken() throws Exception {
        // Register must replace the preset token with one for the new account.
        UserInfoUtils.setToken("111111");
        view.next(() -> presenter.register(form("ann", "pw1")));
        assertNotEquals("111111", UserInfoUtils.getToken());
        // The same account name fails a second time, even with a different password.
        view.next(() -> presenter.register(form("ann", "pw2")));
        assertEquals("[onRegisterSuccess, showErrorDialog Account already exists]", view.calls.toString());
    }

    @Test
    public void resetPasswordOnlyForAnExistingAccountWithItsCode() throws Exception {
        view.next(() -> presenter.resetPassWord(form("guest", "new1")));
        view.next(() -> presenter.resetPassWord(form("nobody", "new1")));
        assertEquals("[showErrorDialog Wrong verification code, showErrorDialog Account does not exist]",
                view.calls.toString());
    }

    @Test
    public void bindGivesTheSignedInUserAnAccount() throws Exception {
        UserInfoUtils.setToken("111111");
        view.next(() -> presenter.bindAccount(form("bob", "pw")));
        // Registering bob after the bind fails, so the bind really created the account.
        view.next(() -> presenter.register(form("bob", "pw")));
        // With a token the server does not know, bind fails with the sign-in message.
        UserInfoUtils.setToken("unknown");
        view.next(() -> presenter.bindAccount(form("carl", "pw")));
        assertEquals("[onBindSuccess, showErrorDialog Account already exists, "
                + "showErrorDialog Invalid token, please sign in again]", view.calls.toString());
    }

    @Test
    public void alterPasswordNeedsTheOldOneAndAKnownToken() throws Exception {
        ViewRecorder alterView = new ViewRecorder();
        AlterPasswordPresenterImpl alter = new AlterPasswordPresenterImpl(alterView.of(AlterPasswordView.class));
        alterView.next(() -> alter.alterPassword("111111", "guest123", "changed"));
        // guest123 no longer works once it has been changed, so the second attempt fails on the
        // password.
        alterView.next(() -> alter.alterPassword("111111", "guest123", "again"));
        alterView.next(() -> alter.alterPassword("no-such-token", "changed", "again"));
        // With the server stopped, the last attempt ends in the connection-failure callback.
        server.stopServer();
        alterView.next(() -> alter.alterPassword("111111", "changed", "again"));
        assertEquals("[onAlterSuccess, onAlterFailure Wrong password, "
                + "onAlterFailure Invalid token, please sign in again, onAlterFailure Cannot reach the server]",
                alterView.calls.toString());
    }
}
