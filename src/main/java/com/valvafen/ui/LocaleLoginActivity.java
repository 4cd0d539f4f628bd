/*
 * Splash entry activity that routes the user after a 1500 ms delay. start() reads the target
 * activity class from the "class" extra, falling back to HomeActivity. routeByLoginState then does
 * one of two things. A logged-out user goes to WelcomeActivity. A logged-in user first has
 * messages from other owners deleted, then goes through AuthActivity when a local password is set,
 * or straight to the target. onActivityResult opens the target only for request code 8 with
 * RESULT_OK.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppPreferences;
import com.valvafen.CustomApplication;
import com.valvafen.dao.MessageDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.ChatMessage;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.password.AuthActivity;

import java.util.List;

public class LocaleLoginActivity extends Activity {
    private static final int SPLASH_DELAY_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashHandler.postDelayed(new LocaleLoginRunnable(this), SPLASH_DELAY_MS);
        // dao is set after posting the runnable but before it can run, because the post only fires
        // later on this thread's message loop.
        dao = DAOManager.getMessageDAO(this);
    }

    @Override
    protected void onDestroy() {
        // Dropping all pending callbacks keeps the delayed runnable from firing after the activity
        // is gone.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created as a field on the main thread, so posted runnables run on the main looper.
     */
    private final Handler splashHandler = new Handler();

    private Class<? extends Activity> targetClass;
    private MessageDAO dao;
    final void start() {
        targetClass = (Class<? extends Activity>) getIntent().getSerializableExtra("class");
        if (targetClass == null) {
            targetClass = HomeActivity.class;
        }
        routeByLoginState();
    }

    /**
     * Returns true only when the application supplies a dialog, after attaching a dismiss listener
     * bound to this activity.
     */
    private boolean showPendingDialog() {
        CustomDialog dialog = ((CustomApplication) getApplication()).createDialog(this);
        boolean filed = false;
        if (dialog != null) {
            dialog.setOnDismissListener(new LocaleLoginDismissListener(this));
            filed = true;
        }
        return filed;
    }

    private void routeByLoginState() {
        AppPreferences sp = AppPreferences.getInstance2(this);
        ProfileLogic logic = LogicProvider.getUserLogic(this);
        if (!logic.isLoggedIn()) {
            // Extras are forwarded to WelcomeActivity, and the splash finishes so it leaves the
            // back stack.
            Intent intent = new Intent(this, WelcomeActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            finish();
        } else {
            List<ChatMessage> messages = dao.listAll();
            long localId = logic.getUserId();
            // Every message whose getOwnerId() differs from the logged-in user id has its
            // sender's messages deleted by uid.
            for (ChatMessage message : messages) {
                if (message.getOwnerId() != localId) {
                    dao.deleteByUid(message.getUid());
                }
            }
            String pwd = sp.getLocalePassword();
            // A non-empty local password sends the user through AuthActivity; its result comes
            // back in onActivityResult.
            if (StringUtils.isNotEmpty((CharSequence) pwd)) {
                AuthActivity.start(this, pwd);
            } else {
                openTarget(targetClass);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes again with the targetClass already stored, without reading the new intent's
        // "class" extra.
        routeByLoginState();
    }

    public static void launch(Context context) {
        launch(context, HomeActivity.class);
    }

    /**
     * The Class object travels as a Serializable extra and is read back with getSerializableExtra
     * in start().
     */
    public static void launch(Context context, Class<? extends android.app.Activity> clazz) {
        Intent intent = new Intent(context, LocaleLoginActivity.class);
        intent.putExtra("class", clazz);
        context.startActivity(intent);
    }

    /**
     * Copies the incoming extras and data URI onto the new intent, so the target receives the same
     * launch data. It then finishes the splash.
     */
    private void openTarget(Class<? extends Activity> targetClass2) {
        Intent intent = new Intent();
        intent.setClass(this, targetClass2);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            intent.setData(data);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code closes the splash without opening the target.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            openTarget(targetClass);
        } else {
            finish();
        }
    }

}
