/*
 * Drives the account pages of the app through Robolectric: logging in, showing the user page,
 * logging out, and registering by email or by phone. Each test opens pages by action string with
 * open, or follows the intent the previous page started with openNext, then fills fields with type
 * and clicks buttons. Shared preferences carry the account between pages, and the tests read them
 * to see what was stored. Every controller opened is kept in opened so that closePages can tear
 * the pages down after each test.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Activities.BaseActivity;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Prefix of the intent action strings; the pages are started by action, so each test appends a
     * page's class name to it.
     */
    private static final String PKG = "com.lantafen.meshrep.appmarket.Activities.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller open builds, in order, so closePages can shut them all down once a test has
     * finished.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() {
        for (ActivityController<?> c : opened) {
            // Drives each page through pause, stop and destroy, the order the lifecycle needs
            // after setup left it resumed.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void loginFromControlPageToastsOnEmptyNameOrPassword() throws Exception {
        // Starts from the main page so the whole path to the login page is covered: the right icon
        // opens the control page, and with no account stored its user row opens the login page.
        Activity main = open(new Intent(PKG + "MainPageActivity"));
        main.findViewById(R.id.right_side_icon).performClick();
        Activity control = openNext(PKG + "ControlPageActivity");
        control.findViewById(R.id.control_page_user_RelativeLayout).performClick();
        Activity login = openNext(PKG + "LoginActivity");

        login.findViewById(R.id.login_page_btn_login_UyTextView).performClick();
        assertEquals(login.getString(R.string.toast_text_user_name_blank), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_page_user_name_EditText, "alice");
        login.findViewById(R.id.login_page_btn_login_UyTextView).performClick();
        assertEquals(login.getString(R.string.toast_text_user_password_blank), ShadowToast.getTextOfLatestToast());
        // Both blank-field checks stop before any page is started, so nothing is waiting in the
        // started-activity queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginWithWrongPasswordToastsError() throws Exception {
        Activity login = logIn("alice", "wrong", false);
        // The wrong-password answer arrives after the click, so the test waits for a toast before
        // comparing its text.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.toast_text_user_name_or_password_error), ShadowToast.getTextOfLatestToast());
        // With no login stored, the "0" default comes back, which is also the value logout writes.
        assertEquals("0", PreferencesUtils.getString(app, "user_id", "0"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithRightPasswordStoresIdAndOpensUserPage() throws Exception {
        Activity login = logIn("alice", "secret1", false);
        Wait.until(login::isFinishing);
        // A successful login saves the server's id for the account, here 501.
        assertEquals("501", PreferencesUtils.getString(app, "user_id", "0"));
        assertEquals("https POST null", TestApp.store("lastRequest", "login")); // the password travels in the body only
        assertEquals(PKG + "UserActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void loginAndRegisterAskedByAnotherPageOnlyReturnThere() throws Exception {
        // Asked by a download button, a login, or a register from it, goes back there, not to the user page.
        Activity login = logIn("bob", "secret2", true);
        Wait.until(login::isFinishing);
        assertEquals("502", PreferencesUtils.getString(app, "user_id", "0"));
        // A login asked for by another page finishes without starting the user page, so nothing is
        // left in the queue.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opens a second login page in the same asked-for mode and goes on to register from it, to
        // show that the mode passes to the register page.
        open(BaseActivity.makeIntent(PKG + "LoginActivity", true)).findViewById(R.id.login_page_btn_register_UyTextView).performClick();
        Activity reg = openNext(PKG + "RegisterActivity");
        ((ViewGroup) reg.findViewById(R.id.register_page_tabs_LinearTabsView)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The nanoTime in the address makes it one the server has not seen, so the registration is
        // not refused as taken.
        registerByEmail(reg, "o" + System.nanoTime() + "@example.com", "secret9", "secret9");
        Wait.until(reg::isFinishing);
        // The new account's id must be a fresh one above 502, so the 502 stored by the login above
        // has been replaced.
        assertTrue(Integer.parseInt(PreferencesUtils.getString(app, "user_id", "0")) > 502);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userPageShowsUserInfoAndLogoutClearsAccount() throws Exception {
        // Storing an id first makes the control page's user row open the user page rather than the
        // login page.
        PreferencesUtils.putString(app, "user_id", "501");
        Activity control = open(new Intent(PKG + "ControlPageActivity"));
        control.findViewById(R.id.control_page_user_RelativeLayout).performClick();
        Activity user = openNext(PKG + "UserActivity");
        TextView name = user.findViewById(R.id.user_page_user_name_UyTextView);
        // The user data is loaded after the page opens; once the name shows, the other fields have
        // been filled from the same answer.
        Wait.until(() -> "alice".contentEquals(name.getText()));
        assertEquals("alice@example.com", text(user, R.id.user_page_user_email_UyTextView));
        assertEquals("Urumqi", text(user, R.id.user_page_user_home_UyTextView));
        assertEquals("1990-05-01", text(user, R.id.user_page_user_birth_day_UyTextView));
        assertEquals("120", text(user, R.id.user_page_user_accumulate_UyTextView));
        // Besides showing the name, the user page saves it to preferences.
        assertEquals("alice", PreferencesUtils.getString(app, "user_name", ""));

        user.findViewById(R.id.user_page_btn_quit).performClick();
        // Reading with a null default shows that logout writes these values rather than removing
        // them.
        assertEquals("0", PreferencesUtils.getString(app, "user_id", null));
        assertEquals(" ", PreferencesUtils.getString(app, "user_pass", null));
        assertTrue(user.isFinishing());
    }

    @Test
    public void userInfoLackingAFieldShowsTheErrorPage() throws Exception {
        // With an id stored but a field missing from the answer, the page shows its error layout
        // instead of the data.
        PreferencesUtils.putString(app, "user_id", "503"); // carol has no birthday on file
        Activity user = open(new Intent(PKG + "UserActivity"));
        Wait.until(() -> user.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, user.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void userPageWithoutAccountToastsAndCloses() throws Exception {
        // Nothing has stored a user_id, so the page reports a parsing error and finishes at once,
        // with no wait.
        Activity user = open(new Intent(PKG + "UserActivity"));
        assertEquals(user.getString(R.string.toast_text_parsing_error), ShadowToast.getTextOfLatestToast());
        assertTrue(user.isFinishing());
    }

    @Test
    public void registerByEmailToastsOnBadInput() throws Exception {
        Activity reg = emailTab();
        // Each row holds email, password, repeated password and expected toast; the order covers
        // the blank email, blank password, mismatched pair, a password that is too short, and an
        // address with no at sign.
        Object[][] cases = {
                {"", "secret9", "secret9", R.string.toast_text_user_name_blank},
                {"new@example.com", "", "", R.string.toast_text_password_blank},
                {"new@example.com", "secret9", "secret8", R.string.toast_text_password_dont_same},
                {"new@example.com", "abc", "abc", R.string.toast_text_user_password_less},
                {"new.example.com", "secret9", "secret9", R.string.toast_text_not_email_address},
        };
        for (Object[] c : cases) {
            registerByEmail(reg, (String) c[0], (String) c[1], (String) c[2]);
            // The message names the email and password, so a failure points to its row; each click
            // replaces the latest toast, so one page serves every row.
            assertEquals(c[0] + "/" + c[1], reg.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
        // None of the bad inputs gets past its check to start the user page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registerByEmailTakenEmailToasts() throws Exception {
        Activity reg = emailTab();
        // This address belongs to an existing account, so the server refuses it and no id is
        // stored.
        registerByEmail(reg, "alice@example.com", "secret9", "secret9");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reg.getString(R.string.toast_text_email_registered), ShadowToast.getTextOfLatestToast());
        assertEquals("0", PreferencesUtils.getString(app, "user_id", "0"));
    }

    @Test
    public void registerByEmailNewEmailStoresIdAndOpensUserPage() throws Exception {
        Activity reg = emailTab();
        // As above, the nanoTime makes the address unused.
        registerByEmail(reg, "n" + System.nanoTime() + "@example.com", "secret9", "secret9");
        Wait.until(reg::isFinishing);
        assertEquals("https POST null", TestApp.store("lastRequest", "register"));
        assertTrue(Integer.parseInt(PreferencesUtils.getString(app, "user_id", "0")) > 502);
        assertEquals(reg.getString(R.string.toast_text_register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PKG + "UserActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void phoneCodeButtonSendsCodeAndCountsDown() throws Exception {
        Activity reg = registerPage();
        // Builds an 11-digit number in most cases, for example a nanoTime of 123456789012 leaves
        // 56789012 and gives 13956789012; a unique number keeps the code request from hitting one
        // already registered.
        String tel = "139" + (System.nanoTime() % 100000000);
        type(reg, R.id.register_page_phone_user_mobile_EditText, tel);
        TextView codeButton = reg.findViewById(R.id.register_btn_phone_verification_UyTextView);
        codeButton.performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reg.getString(R.string.toast_text_verification_success), ShadowToast.getTextOfLatestToast());
        // The code sent for the number can be read back from the test store, which the later tests
        // use to type it in.
        assertNotNull(TestApp.store("codeFor", tel));
        assertFalse(codeButton.isEnabled());
        // After sending, the button stays disabled and shows a countdown; the wait passes once the
        // label shows 58 seconds.
        Wait.until(() -> String.format(reg.getString(R.string.text_verification_registering), 58).contentEquals(codeButton.getText()));
    }

    @Test
    public void phoneWrongCodeMismatchedPasswordsAndTakenPhoneToast() throws Exception {
        Activity reg = registerPage();
        String tel = "137" + (System.nanoTime() % 100000000);
        type(reg, R.id.register_page_phone_user_mobile_EditText, tel);
        reg.findViewById(R.id.register_btn_phone_verification_UyTextView).performClick();
        Wait.until(() -> TestApp.store("codeFor", tel) != null);
        // Putting an "x" in front of the real code makes it wrong, and the server answers with the
        // verification error.
        registerByPhone(reg, tel, "x" + TestApp.store("codeFor", tel));
        Wait.until(() -> reg.getString(R.string.toast_text_verification_error).equals(ShadowToast.getTextOfLatestToast()));
        // Only the repeated password changes; the mismatch toast shows with no wait, so that check
        // runs before anything goes to the server.
        type(reg, R.id.register_page_phone_userpass02_EditText, "secret8");
        reg.findViewById(R.id.register_page_phone_btn_register_UyTextView).performClick();
        assertEquals(reg.getString(R.string.toast_text_password_dont_same), ShadowToast.getTextOfLatestToast());

        // This fixed number is already registered, so the server refuses it whatever the code.
        registerByPhone(reg, "13800000001", "123456");
        Wait.until(() -> reg.getString(R.string.toast_text_phone_number_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", PreferencesUtils.getString(app, "user_id", "0"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void phoneRightCodeRegistersAndOpensUserPage() throws Exception {
        Activity reg = registerPage();
        String tel = "135" + (System.nanoTime() % 100000000);
        type(reg, R.id.register_page_phone_user_mobile_EditText, tel);
        reg.findViewById(R.id.register_btn_phone_verification_UyTextView).performClick();
        Wait.until(() -> TestApp.store("codeFor", tel) != null);
        registerByPhone(reg, tel, TestApp.store("codeFor", tel));
        Wait.until(reg::isFinishing);
        assertEquals("https POST null", TestApp.store("lastRequest", "register"));
        String id = PreferencesUtils.getString(app, "user_id", "0");
        assertTrue(Integer.parseInt(id) > 502);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG + "UserActivity", next.getAction());
        // The user page is started with the new id in the "info" extra.
        assertEquals(id, next.getStringExtra("info"));
    }

    @Test
    public void backKeyBackIconAndLoginButtonOnRegisterPageReturnToLogin() throws Exception {
        // Zero stands for the back key; the other two entries are the ids of the views to click.
        int[] ways = {0, R.id.right_side_icon, R.id.register_page_btn_login_UyTextView};
        for (int way : ways) {
            Activity reg = registerPage();
            if (way == 0) {
                reg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                reg.findViewById(way).performClick();
            }
            // Each way starts the login page and finishes the register page;
            // getNextStartedActivity removes the intent it returns, so every pass sees only its
            // own start.
            assertEquals(PKG + "LoginActivity", shadowOf(app).getNextStartedActivity().getAction());
            assertTrue(reg.isFinishing());
        }
    }

    // ---- steps through the pages

    private Activity logIn(String name, String pass, boolean askedByOtherPage) throws Exception {
        // A download button asks for a login with LoginActivity.makeIntent(action, true).
        Activity login = open(askedByOtherPage ? BaseActivity.makeIntent(PKG + "LoginActivity", true)
                : new Intent(PKG + "LoginActivity"));
        // Fills both fields, then clicks login; the caller waits for the outcome, since the answer
        // comes back later.
        type(login, R.id.login_page_user_name_EditText, name);
        type(login, R.id.login_page_user_pass_EditText, pass);
        login.findViewById(R.id.login_page_btn_login_UyTextView).performClick();
        return login;
    }

    /** The register page as the login page's register button opens it (on the phone tab). */
    private Activity registerPage() throws Exception {
        // Opens the login page by action alone, so the register page it starts is not in the
        // asked-for mode.
        Activity login = open(new Intent(PKG + "LoginActivity"));
        login.findViewById(R.id.login_page_btn_register_UyTextView).performClick();
        return openNext(PKG + "RegisterActivity");
    }

    /**
     * The register page switched to its email tab, by the same child-0 click and looper idle as
     * the test above.
     */
    private Activity emailTab() throws Exception {
        Activity reg = registerPage();
        ((ViewGroup) reg.findViewById(R.id.register_page_tabs_LinearTabsView)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reg;
    }

    /**
     * Fills the email tab's three fields and clicks register; the caller checks the toast or waits
     * for the page to finish.
     */
    private static void registerByEmail(Activity reg, String email, String pass1, String pass2) {
        type(reg, R.id.register_page_email_user_email_EditText, email);
        type(reg, R.id.register_page_email_user_password01_EditText, pass1);
        type(reg, R.id.register_page_email_user_password02_EditText, pass2);
        reg.findViewById(R.id.register_page_email_btn_register_UyTextView).performClick();
    }

    /**
     * Types the number again because some tests change it; both passwords are the same valid
     * value, so only the number and code vary.
     */
    private static void registerByPhone(Activity reg, String tel, String code) {
        type(reg, R.id.register_page_phone_user_mobile_EditText, tel);
        type(reg, R.id.register_page_phone_verifcation_EditText, code);
        type(reg, R.id.register_page_phone_userpass01_EditText, "secret9");
        type(reg, R.id.register_page_phone_userpass02_EditText, "secret9");
        reg.findViewById(R.id.register_page_phone_btn_register_UyTextView).performClick();
    }

    /**
     * Takes the oldest intent started and not yet read, checks it is for the expected page, and
     * opens that page with the same intent so its extras reach it.
     */
    private Activity openNext(String action) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails with the expected page named if the click started nothing.
        assertNotNull("nothing started, expected " + action, intent);
        assertEquals(action, intent.getAction());
        return open(intent);
    }

    /**
     * Finds the activity class by resolving the intent against the manifest, builds it with setup
     * so it is created, started, resumed and visible, and records the controller for closePages.
     */
    private Activity open(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Assumes the view with this id is an EditText; replaces its text, so an empty string clears
     * it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView's current text as a plain string for equality checks.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
