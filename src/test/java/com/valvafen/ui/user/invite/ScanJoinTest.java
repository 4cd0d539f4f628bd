package com.valvafen.ui.user.invite;

import static com.valvafen.ui.user.invite.InviteHelp.click;
import static com.valvafen.ui.user.invite.InviteHelp.launch;
import static com.valvafen.ui.user.invite.InviteHelp.logic;
import static com.valvafen.ui.user.invite.InviteHelp.menu;
import static com.valvafen.ui.user.invite.InviteHelp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.utils.QrCodeUtils;
import com.valvafen.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJoinTest {

    /** D scans C's QR code and joins C's family; quitting leaves it, which C alone cannot. */
    @Test
    public void scanQrCodeJoinThenQuit() throws Exception {
        ApiServer server = TestHost.server();
        signIn("c@test.cn");
        InviteActivity invite = launch(InviteActivity.class, new Intent());
        quit(invite);
        TestHost.until(() -> TestHost.toast() != null);
        assertEquals("家庭里只有你一个人，不能退出", TestHost.toast());
        assertFalse(invite.isFinishing());
        Bitmap qr = QrCodeUtils.createQrBitmap(360, logic().getUser().getJoinGroupUrl());
        File png = new File(TestHost.app().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        signIn("d@test.cn");
        invite = launch(InviteActivity.class, new Intent());
        invite.findViewById(R.id.scan_qrcode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(invite).getNextStartedActivityForResult();
        CaptureActivity capture = launch(CaptureActivity.class, scan.intent.putExtra("path", png.getPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(invite).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        InviteResultActivity result = (InviteResultActivity) TestHost.startNext();
        TestHost.until(() -> TestHost.texts(result).contains("c@test.cn"));
        shadowOf(TestHost.app()).clearBroadcastIntents();
        result.findViewById(R.id.accept).performClick();
        TestHost.until(result::isFinishing);
        assertEquals(2, server.members("c@test.cn").size());
        assertEquals(server.user("c@test.cn").groupId, logic().getUser().getGroupId());
        assertTrue(actions().contains("com.valvafen.ACTION_START_SYNC"));

        InviteActivity mine = launch(InviteActivity.class, new Intent());
        shadowOf(TestHost.app()).clearBroadcastIntents();
        quit(mine);
        TestHost.until(mine::isFinishing);
        assertEquals(1, server.members("c@test.cn").size());
        assertEquals(1, logic().getUserList().size());
        assertTrue(actions().contains("com.valvafen.ACTION_EXIT_GROUP"));
    }

    /** Picks the menu's quit item and confirms. */
    private static void quit(InviteActivity invite) {
        menu(invite, 1);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(TestHost.app()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }
}
