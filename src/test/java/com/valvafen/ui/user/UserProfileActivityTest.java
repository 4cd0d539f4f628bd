package com.valvafen.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.ui.base.TextActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private UserProfileActivity a;

    @Before
    public void setUp() {
        UserSession.login();
        a = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    private ApiServer.User me() {
        return TestHost.server().user(UserSession.EMAIL);
    }

    /** Types the name into the text screen the profile opened and hands its result back. */
    private void editName(String name) {
        a.findViewById(R.id.field_user_name).performClick();
        IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9, edit.requestCode);
        TextActivity t = Robolectric.buildActivity(TextActivity.class, edit.intent).setup().get();
        ((EditText) t.findViewById(R.id.text)).setText(name);
        t.findViewById(R.id.finish).performClick();
        assertTrue(t.isFinishing());
        shadowOf(a).receiveResult(edit.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    @Test
    public void nameAndRoleAreSaved() {
        editName("爸爸");
        assertEquals("爸爸", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        TestHost.until(() -> "爸爸".equals(me().name));
        a.findViewById(R.id.field_user_role).performClick();
        UserSession.clickDialogItem(1);
        assertEquals(a.getString(R.string.role_type_wife), ((TextView) a.findViewById(R.id.role)).getText().toString());
        TestHost.until(() -> me().role == 1);
    }

    @Test
    public void nameRules() {
        editName("");
        assertEquals(a.getString(R.string.user_profile_empty_name), TestHost.toast());
        editName("一二三四五六七八九十一二三四五六七八九十一");
        TestHost.until(() -> a.getString(R.string.user_profile_name_too_long).equals(TestHost.toast()));
        assertNotEquals("一二三四五六七八九十一二三四五六七八九十一", me().name);
    }

    @Test
    public void avatarIsClippedAndUploaded() throws Exception {
        a.findViewById(R.id.user_icon).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(13, pick.requestCode);
        File photo = new File(a.getExternalCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(14, clip.requestCode);
        assertEquals(photo.getPath(), clip.intent.getStringExtra("path"));
        ClipImageActivity c = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        TestHost.idle(100);
        c.findViewById(R.id.start_clip).performClick();
        TestHost.until(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertNotNull(me().iconUrl);
        byte[] uploaded = TestHost.server().files().get(me().iconUrl.substring(me().iconUrl.lastIndexOf('/') + 1));
        assertTrue(uploaded.length > 0);
    }

    @Test
    public void emailValidationIsRequested() {
        a.findViewById(R.id.account_info).performClick();
        assertEquals(a.getString(R.string.validate_email), UserSession.dialogMessage());
        UserSession.clickDialog(a.getString(R.string.btn_validate));
        TestHost.until(() -> a.getString(R.string.validate_success).equals(TestHost.toast()));
        assertTrue(TestHost.server().mails().contains("validate:" + UserSession.EMAIL));
    }
}
