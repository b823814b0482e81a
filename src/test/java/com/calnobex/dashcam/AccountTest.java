/*
 * Drives the account screens through their real views and checks the outcome both on screen and in
 * the account records kept by the web-API server from startApi. The helpers combine into every
 * flow: tap and type act on a screen, started and next wait until one screen launches another and
 * then open it, and logIn seeds an account that is already signed in. Each test first assigns the
 * shared api field, because logIn and the assertions read accounts and mailed codes through
 * api.account. Passwords are always compared in their EncryptUtils.encrypt form, which is how both
 * the server records and the phone store them.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.calnobex.dashcam.Bean.APP.Country;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.AccountPageActivity;
import com.calnobex.dashcam.UI.MyCenter.CountrysActivity;
import com.calnobex.dashcam.UI.MyCenter.ForgetPwdActivity;
import com.calnobex.dashcam.UI.MyCenter.LoginAndRegisterActivity;
import com.calnobex.dashcam.UI.MyCenter.MyAccountActivity;
import com.calnobex.dashcam.UI.MyCenter.PersonalInfoEditorActivity;
import com.calnobex.stubs.api.ApiServer;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs as a user does them, against the web-API replacement, which mails its codes
 * to where the test reads them.
 */
public class AccountTest extends AppTestCase {
    /**
     * The one address every test registers, logs in with and looks up in api.account, so a code or
     * record is always found under this key.
     */
    static final String EMAIL = "ann@example.com";

    /** Taps within half a second of the last one are dropped, as a finger never makes them. */
    static void tap(View view) throws InterruptedException {
        // 600 ms clears the half-second window by 100 ms, so every tap is counted even when two
        // come right after each other.
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * Sets the text directly, so text watchers on the field fire just as they would for typed
     * input, but no key events are sent.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for from to start the screen. */
    static Intent started(final Activity from, final Class<?> screen) throws Exception {
        // A one-slot array, because the lambda can only capture final locals and still has to hand
        // the intent back.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next intent off the activity's queue, so intents for other
            // screens are used up and lost; only one naming the wanted class ends the wait.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for from to start the screen, and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Building with the intent found means its extras reach the new screen; setup runs create,
        // start and resume so its views can be used at once.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** An account registered earlier, logged in on this phone. */
    static UserInfoBean logIn(ApiServer api, String password) {
        // The server record and the local user hold the same encrypted password, so requests the
        // app makes for this user match the account.
        api.account.addAccount(EMAIL, EncryptUtils.encrypt(password));
        UserInfoBean user = new UserInfoBean();
        user.userAccount = EMAIL;
        user.userPwd = EncryptUtils.encrypt(password);
        // Saving the user here has the same effect as a finished login, so a test can open the
        // account screens without going through the login form.
        AppDataManager.getInstance(AppApplication.getInstance()).saveUserInfo(user);
        return user;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        api = startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the account row on the Me tab shows the login-or-register text,
        // which the next line checks before it is tapped.
        tap(main.findViewById(R.id.tab_me));
        TextView row = main.findViewById(R.id.tv_me_account);
        assertEquals(main.getString(R.string.account_login_register), row.getText().toString());
        tap(row);
        final Activity login = next(main, LoginAndRegisterActivity.class);
        tap(login.findViewById(R.id.btn_two_ly));
        type(login, R.id.account_ete, EMAIL);
        type(login, R.id.pwdr_et, "secret1");
        tap(login.findViewById(R.id.sendCodeLy));
        // The code arrives asynchronously after the send tap, so the test polls the server until a
        // code is stored for the address.
        waitFor(() -> api.account.getCode(EMAIL) != null);
        type(login, R.id.code_et, api.account.getCode(EMAIL));
        tap(login.findViewById(R.id.registerLy));
        // A finished registration fills the login field with the new address; that is the sign the
        // test waits on before logging in.
        waitFor(() -> EMAIL.equals(text(login, R.id.et_login_account)));

        type(login, R.id.et_login_pwd, "secret1");
        tap(login.findViewById(R.id.btn_login));
        // A fresh account has no profile yet, so a successful login opens the account page on its
        // complete-info page instead of returning.
        Intent complete = started(login, AccountPageActivity.class);
        assertEquals(AccountPageActivity.PAGE_COMPLETE_INFO, complete.getIntExtra("page", -1));
        assertEquals(EncryptUtils.encrypt("secret1"), AppDataManager.getInstance(login).getUserInfo().getUserPwd());
        // The row object was read before login and is still shown by the main screen, so this
        // checks that login also updated the main screen.
        assertEquals(EMAIL, row.getText().toString());

        // The profile form can be saved once every field is filled.
        Activity info = Robolectric.buildActivity(AccountPageActivity.class, complete).setup().get();
        type(info, R.id.firstNameEt, "Ann");
        type(info, R.id.lastNameEt, "Lee");
        // With the phone number still empty the save button stays disabled; filling it as the last
        // field is what enables it.
        assertFalse(info.findViewById(R.id.saveBtn).isEnabled());
        type(info, R.id.phoneNumberEt, "2079460000");
        assertTrue(info.findViewById(R.id.saveBtn).isEnabled());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        api = startApi();
        // The account exists only on the server side; nothing is saved on the phone, so the login
        // screen starts empty.
        api.account.addAccount(EMAIL, EncryptUtils.encrypt("secret1"));
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // The address is only typed on the login screen, so the forgot-password screen has to take
        // it from there to request a code.
        type(login, R.id.et_login_account, EMAIL);
        tap(login.findViewById(R.id.tv_login_forget));
        final Activity forget = next(login, ForgetPwdActivity.class);
        tap(forget.findViewById(R.id.nextLy));
        // The code field is polled for rather than read at once, because it only exists after the
        // first step has been handled.
        waitFor(() -> forget.findViewById(R.id.et_forget_code) != null);
        type(forget, R.id.et_forget_code, api.account.getCode(EMAIL));
        tap(forget.findViewById(R.id.forgetsecondnext_ll));
        waitFor(() -> forget.findViewById(R.id.et_forget_pwd_new) != null);
        type(forget, R.id.et_forget_pwd_new, "secret2");
        type(forget, R.id.et_forget_pwd_again, "secret2");
        tap(forget.findViewById(R.id.ll_forget_reset));
        // Finishing the screen marks the end of the reset, and only then is the server record
        // checked for the new password.
        waitFor(forget::isFinishing);
        assertEquals(EncryptUtils.encrypt("secret2"), api.account.getAccount(EMAIL).get("userPwd").getAsString());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        api = startApi();
        logIn(api, "secret1");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals(EMAIL, text(account, R.id.tv_account_email));
        tap(account.findViewById(R.id.tv_account_password));
        final Activity change = next(account, AccountPageActivity.class);
        // The password page first shows a loading dialog; typing before it closes could be undone
        // by what loads.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(change, R.id.et_pwd_old, "secret1");
        type(change, R.id.et_pwd_new, "secret2");
        type(change, R.id.et_pwd_new_re, "secret2");
        tap(change.findViewById(R.id.btn_save));
        // Both conditions are needed: the result dialog must not be the progress dialog, and the
        // server must already hold the new encrypted password.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && EncryptUtils.encrypt("secret2").equals(api.account.getAccount(EMAIL).get("userPwd").getAsString()));

        // Dismissing the result dialog is what opens the login screen, and at that point the local
        // user must already be cleared.
        ShadowDialog.getLatestDialog().dismiss();
        final Activity login = next(change, LoginAndRegisterActivity.class);
        assertNull(AppDataManager.getInstance(login).getUserInfo());
        type(login, R.id.et_login_account, EMAIL);
        type(login, R.id.et_login_pwd, "secret2");
        tap(login.findViewById(R.id.btn_login));
        // Logging in with the new password saves the user again, which is the success this test
        // waits for.
        waitFor(() -> AppDataManager.getInstance(login).getUserInfo() != null);
    }

    @Test
    public void editFirstName() throws Exception {
        api = startApi();
        logIn(api, "secret1");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        tap(account.findViewById(R.id.tv_account_info));
        Activity info = next(account, AccountPageActivity.class);
        tap(info.findViewById(R.id.first_rl));
        // The name row opens the editor for a result; the request keeps the intent under which the
        // result has to come back.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        final Activity editor = Robolectric.buildActivity(PersonalInfoEditorActivity.class, request.intent).setup().get();
        type(editor, R.id.NameEd, "Ann");
        tap(editor.findViewById(R.id.btn_save));
        waitFor(editor::isFinishing);
        assertEquals("Ann", api.account.getAccount(EMAIL).get("userFirstName").getAsString());

        // Robolectric does not pass results between activities built separately, so the editor's
        // result is handed to the info page here.
        shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Ann", text(info, R.id.firstNameTx));
    }

    @Test
    public void pickACountryForThePhone() throws Exception {
        api = startApi();
        UserInfoBean user = logIn(api, "secret1");
        // The editor takes the user and a type number as extras; 3 gives the screen with the
        // country code and telephone fields used below.
        Intent edit = new Intent(AppApplication.getInstance(), PersonalInfoEditorActivity.class)
                .putExtra("PERSONAL_INFO", user).putExtra("PERSONAL_INFO_TYPE", 3);
        final Activity editor = Robolectric.buildActivity(PersonalInfoEditorActivity.class, edit).setup().get();
        tap(editor.findViewById(R.id.countryCodeLayout));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CountrysActivity.class.getName(), request.intent.getComponent().getClassName());
        final Activity picker = Robolectric.buildActivity(CountrysActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        int gb = 0;
        // A linear scan of the adapter for the entry whose shortName is GB; its index is needed to
        // scroll to it and tap it.
        while (!"GB".equals(((Country) ((com.calnobex.dashcam.UI.MyCenter.adapter.CountryAdapter) list.getAdapter()).getItem(gb)).shortName)) {
            gb++;
        }
        list.scrollToPosition(gb);
        // Running the main looper lays out the scrolled list, because without it
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        tap(list.findViewHolderForAdapterPosition(gb).itemView);
        waitFor(picker::isFinishing);

        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+44", text(editor, R.id.countryCodeTv));
        type(editor, R.id.telEd, "2079460000");
        tap(editor.findViewById(R.id.btn_save));
        waitFor(editor::isFinishing);
        // The saved number is the country code, a space, then the digits typed into the field.
        assertEquals("+44 2079460000", api.account.getAccount(EMAIL).get("userMPhone").getAsString());

        // A stored number of another shape is shown whole, cut to the 20 characters allowed.
        user.setUserMPhone("+1 555 010 0199 ext. 12345");
        Activity other = Robolectric.buildActivity(PersonalInfoEditorActivity.class, new Intent(edit).putExtra("PERSONAL_INFO", user)).setup().get();
        // Delayed main-thread work runs for 200 ms, so the field is filled before it is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Counted through: two characters for the code, then groups and spaces up to and including
        // the dot make exactly 20, and the extension digits are dropped.
        assertEquals("+1 555 010 0199 ext.", text(other, R.id.telEd));
    }
}
