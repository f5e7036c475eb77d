/*
 * Drives the add-shop form, reached by clicking the street main's top-bar image, through
 * Robolectric: its field checks in order, the record it saves, the refusal of a second shop with
 * the same API URL, its scroll when the keyboard shrinks the window, and the settings and about
 * screens behind it. Each test starts from the main activity built in the field initializer. Each
 * later screen is built from the intent the screen before it started, so that activity sees the
 * same extras the app sent.
 */
package com.telnotix.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.base.StreetItemStore;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.APPInfoActivity;
import com.telnotix.module.dispatch.activity.SK_AddShopActivity;
import com.telnotix.module.dispatch.activity.SettingActivity;
import com.telnotix.module.street.home.TelnoTixMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The add-shop-with-account form, reached from the shop list's top bar, and its settings with about. */
@RunWith(RobolectricTestRunner.class)
public class AddShopAndSettingsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own fully set-up
     * main activity with the top-bar click handler already in place.
     */
    private final ActivityController<TelnoTixMainActivity> main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup();

    private SK_AddShopActivity openForm() {
        main.get().findViewById(R.id.top_view_img).performClick();
        return next(main.get(), SK_AddShopActivity.class);
    }

    /**
     * Consumes the intent the activity started last, checks that it targets the expected class,
     * and builds that class from the same intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets all three fields, empty ones included, so text from an earlier call is overwritten,
     * then clicks login. It returns the newest toast, so a click that shows no toast would hand
     * back the previous toast's text.
     */
    private static String addShop(Activity form, String name, String password, String api) {
        ((EditText) form.findViewById(R.id.login_name)).setText(name);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        ((EditText) form.findViewById(R.id.login_api)).setText(api);
        form.findViewById(R.id.login_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addShopWithAccountChecksEveryFieldAndKeepsOneShopPerUrl() {
        SK_AddShopActivity form = openForm();
        // Each call fills one more field, which shows the form checks the name first, then the
        // password, then the API URL.
        assertEquals(form.getString(R.string.sk_username_cannot_be_empty), addShop(form, "", "", ""));
        assertEquals(form.getString(R.string.sk_password_cannot_be_empty), addShop(form, "courier", "", ""));
        assertEquals(form.getString(R.string.sk_api_cannot_be_empty), addShop(form, "courier", "123456", ""));
        assertEquals(form.getString(R.string.sk_add_success), addShop(form, "courier", "123456", TestSupport.SHOP_API));
        // A successful add closes the form.
        assertTrue(form.isFinishing());

        // A new store over the form's context reads back what the form saved, with the account
        // typed into the name field.
        StreetItemStore store = new StreetItemStore(form);
        assertEquals("courier", store.findByApiUrl(TestSupport.SHOP_API).getAccount());
        // Pausing and resuming the main makes it reload its list, and idling the looper runs the
        // posted refresh before its text is read.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(TestSupport.text(main.get()).contains(TestSupport.SHOP_API));

        SK_AddShopActivity again = openForm();
        // The same URL under another account is refused, and the store still holds exactly one
        // record.
        assertEquals(form.getString(R.string.sk_api_cannot_be_same), addShop(again, "clerk", "123456", TestSupport.SHOP_API));
        assertEquals(1, store.getAll().size());
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void openKeyboardKeepsTheFormScrolledOnEveryLayoutPass() {
        // The 400dp height qualifier runs this test on a short screen.
        View root = openForm().findViewById(R.id.ll_root);
        // The keyboard leaves 300 px of the root below the visible frame.
        View decor = root.getRootView();
        // The decor is laid out 300 px taller than the window, so the root's bottom falls outside
        // the visible frame.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + 300);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        int scrolled = root.getScrollY();
        assertTrue(scrolled > 0);
        // A second layout pass with nothing changed must leave the scroll where it is, so the
        // offset is set each time rather than added again.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(scrolled, root.getScrollY());
    }

    @Test
    public void settingsClearTheCacheAndAboutShowsTheVersion() throws Exception {
        SK_AddShopActivity form = openForm();
        // A 2048-byte file, above 1024, makes the cache size show in KB; only the unit is checked.
        File cached = new File(form.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        form.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(form, SettingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache);
        TestSupport.waitFor(() -> size.getText().toString().endsWith("KB"));

        // This click only opens the confirm dialog; confirming it on the next line is what clears
        // the cache.
        settings.findViewById(R.id.clear_cache).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        TestSupport.waitFor(() -> "0B".equals(size.getText().toString()));
        // Beyond the label reading 0B, the cache folder itself must be empty, including the file
        // written above.
        assertEquals(0, form.getCacheDir().list().length);

        settings.findViewById(R.id.ll_app_info).performClick();
        APPInfoActivity about = next(settings, APPInfoActivity.class);
        // The about text must hold the app name followed directly by "1.0", a line break and "1".
        assertTrue(TestSupport.text(about).contains(about.getString(R.string.app_name) + "1.0\n1"));
    }
}
