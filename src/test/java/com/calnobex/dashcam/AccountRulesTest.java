/*
 * Robolectric tests of the account pages, driven through the helpers type, tap and text from
 * AccountTest. The first test needs no server and checks when the buttons enable and which local
 * toasts appear. The others start a test API with startApi, act on the pages and use waitFor, with
 * the helper waitForToast, until the expected toast or state appears, then check the server's
 * account and code records. Toasts are compared with the activity's strings, so the checks hold in
 * any language.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Intent;

import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.AccountPageActivity;
import com.calnobex.dashcam.UI.MyCenter.ForgetPwdActivity;
import com.calnobex.dashcam.UI.MyCenter.LoginAndRegisterActivity;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calnobex.dashcam.AccountTest.EMAIL;
import static com.calnobex.dashcam.AccountTest.tap;
import static com.calnobex.dashcam.AccountTest.text;
import static com.calnobex.dashcam.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks the account jobs rest on: what the forms accept, and what the user is told when the
 * server refuses a code, a password or an account.
 */
public class AccountRulesTest extends AppTestCase {

    private static void waitForToast(final Activity screen, final int message) throws Exception {
        // Compares the latest toast with the string resource, so it waits for that exact message
        // rather than any toast.
        waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formsTakeOnlyAnEmailAndA6To20CharacterPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // Each case is email, password, expected sendCodeLy state: "ann@example" is refused, 5
        // characters is too short, 6 and 20 are accepted, and 21 is too long.
        String[][] cases = {{"ann@example", "secret1", "false"}, {EMAIL, "12345", "false"}, {EMAIL, "123456", "true"},
                {EMAIL, "12345678901234567890", "true"}, {EMAIL, "123456789012345678901", "false"}};
        for (String[] input : cases) {
            type(login, R.id.account_ete, input[0]);
            type(login, R.id.pwdr_et, input[1]);
            assertEquals(input[0] + " " + input[1], Boolean.parseBoolean(input[2]), login.findViewById(R.id.sendCodeLy).isEnabled());
        }
        // A valid pair again, so only the code length decides registerLy below: 5 digits keep it
        // off, 6 turn it on.
        type(login, R.id.pwdr_et, "secret1");
        type(login, R.id.code_et, "12345");
        assertFalse(login.findViewById(R.id.registerLy).isEnabled());
        type(login, R.id.code_et, "123456");
        assertTrue(login.findViewById(R.id.registerLy).isEnabled());

        type(login, R.id.et_login_account, "ann.example.com");
        type(login, R.id.et_login_pwd, "secret1");
        // No waiting before the assertion, so the email format toast must come from the page
        // itself on tap.
        tap(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.mycenter_check_email_format), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_account, EMAIL);
        type(login, R.id.et_login_pwd, "12345");
        tap(login.findViewById(R.id.btn_login));
        // A 5-character password is refused locally with its own message, after the email now
        // passes.
        assertEquals(login.getString(R.string.mycenter_pwd_format_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        api = startApi();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        type(login, R.id.account_ete, EMAIL);
        type(login, R.id.pwdr_et, "secret1");
        tap(login.findViewById(R.id.sendCodeLy));
        waitFor(() -> api.account.getCode(EMAIL) != null);
        // Picks "000000" unless that is the real code, then "111111", so the typed code always
        // differs from the one sent.
        String wrong = api.account.getCode(EMAIL).equals("000000") ? "111111" : "000000";
        type(login, R.id.code_et, wrong);
        tap(login.findViewById(R.id.registerLy));
        waitForToast(login, R.string.CODE_50005);
        // The refused code must leave no account behind on the server.
        assertNull(api.account.getAccount(EMAIL));

        // The account is stored with EncryptUtils.encrypt applied to the password, as the server
        // keeps it for a registered user.
        api.account.addAccount("bob@example.com", EncryptUtils.encrypt("secret1"));
        Intent forgetIntent = new Intent(login, ForgetPwdActivity.class).putExtra("account", "bob@example.com");
        final Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, forgetIntent).setup().get();
        tap(forget.findViewById(R.id.nextLy));
        // Waits until the second step's code field exists, that is, until the code has been
        // requested.
        waitFor(() -> forget.findViewById(R.id.et_forget_code) != null);
        type(forget, R.id.et_forget_code, api.account.getCode("bob@example.com").equals("000000") ? "111111" : "000000");
        tap(forget.findViewById(R.id.forgetsecondnext_ll));
        waitForToast(forget, R.string.CODE_50005);
        // The third step's new-password field never appears after a wrong code.
        assertNull(forget.findViewById(R.id.et_forget_pwd_new));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        api = startApi();
        // Logs in with "secret1", which the old-password checks below compare against.
        AccountTest.logIn(api, "secret1");
        Intent intent = new Intent(AppApplication.getInstance(), AccountPageActivity.class)
                .putExtra("page", AccountPageActivity.PAGE_CHANGE_PASSWORD);
        final Activity change = Robolectric.buildActivity(AccountPageActivity.class, intent).setup().get();
        // Waits for the page's loading dialog to close before typing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(change, R.id.et_pwd_old, "secret9");
        type(change, R.id.et_pwd_new, "secret2");
        type(change, R.id.et_pwd_new_re, "secret2");
        tap(change.findViewById(R.id.btn_save));
        // Asserted straight after the tap, so the page itself rejects the wrong old password.
        assertEquals(change.getString(R.string.mycenter_pwd_old_error), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_pwd_old, "secret1");
        // The old password is now right but the new fields differ ("secret2" and "secret3"), which
        // gives the mismatch message instead.
        type(change, R.id.et_pwd_new_re, "secret3");
        tap(change.findViewById(R.id.btn_save));
        assertEquals(change.getString(R.string.mycenter_pwd_not_same_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownAccountIsRefused() throws Exception {
        api = startApi();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        type(login, R.id.et_login_account, EMAIL);
        type(login, R.id.et_login_pwd, "secret1");
        tap(login.findViewById(R.id.btn_login));
        // Logging in to an account the server lacks gives the CODE_50001 message.
        waitForToast(login, R.string.CODE_50001);

        Intent forgetIntent = new Intent(login, ForgetPwdActivity.class).putExtra("account", EMAIL);
        final Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, forgetIntent).setup().get();
        tap(forget.findViewById(R.id.nextLy));
        waitForToast(forget, R.string.CODE_50001);
        // The forgotten-password page gets the same refusal and no code is ever issued for that
        // email.
        assertNull(api.account.getCode(EMAIL));
        // The email passed in the Intent stays in its field after the refusal.
        assertEquals(EMAIL, text(forget, R.id.et_forget_email));
    }
}
