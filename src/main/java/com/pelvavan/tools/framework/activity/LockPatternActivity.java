/*
 * Shows a lock-pattern screen that either records a new pattern, drawn twice to confirm it, or
 * checks a drawn pattern against one or two expected values. Settings come from Intent extras read
 * once in onCreate. LockPatternView then drives the flow through the OnPatternListener callbacks,
 * and onPatternDetected turns the pattern into a string, optionally hashes it, and hands it to the
 * setup or authentication handler. Wrong attempts count toward a timed cool-down, and an optional
 * idle timer, run through AutoFinishRunnable and a Handler, closes the screen. On every finish,
 * the last result code and the extras bundle go to a listener method found by reflection.
 */
package com.pelvavan.tools.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.pelvavan.tools.framework.R;
import com.pelvavan.tools.framework.view.LockPatternView;
import com.pelvavan.tools.framework.view.LockPatternView.Cell;
import com.pelvavan.tools.framework.view.LockPatternView.DisplayMode;
import com.pelvavan.tools.framework.view.LockPatternView.OnPatternListener;
import com.pelvavan.tools.framework.view.PatternUtils;
import com.pelvavan.tools.supermoney.util.Encryption;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LockPatternActivity extends Activity implements OnPatternListener {
	/**
	 * Extra keys read by loadArguments; EXTRA_PASSWORD is also the key of the new pattern in the
	 * setup result Intent and in the bundle passed to the listener.
	 */
	public static final String EXTRA_PASSWORD = "password";
	public static final String EXTRA_SECOND_PASSWORD = "second_password";
	public static final String EXTRA_INPUT_TYPE = "input_type";
	public static final String EXTRA_DIGEST_TYPE = "digest_type";
	public static final String EXTRA_COOL_DOWN_COUNT = "cool_down_count";
	public static final String EXTRA_COOL_DOWN_TIME = "cool_down_time";
	public static final String EXTRA_MIN_INPUT_COUNT = "min_input_count";
	public static final String EXTRA_ICON = "icon";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_AUTO_FINISH_TIME = "auto_finish_time";
	public static final String EXTRA_KEEP_SCREEN_UNLOCK = "is_keep_screen_unlock";
	public static final String EXTRA_STEALTH_MODE = "is_in_stealth_mode";
	public static final String EXTRA_ON_FINISH_LISTENER = "on_finish_listener";

	/**
	 * onPatternDetected routes any value other than INPUT_TYPE_SETUP to authentication, but
	 * loadArguments reads the passwords only for INPUT_TYPE_AUTHENTICATE.
	 */
	public static final int INPUT_TYPE_AUTHENTICATE = 1;
	public static final int INPUT_TYPE_SETUP = 2;
	/**
	 * Values for EXTRA_DIGEST_TYPE; an unknown value behaves like DIGEST_NONE and leaves the
	 * pattern string unhashed.
	 */
	public static final int DIGEST_NONE = 0;
	public static final int DIGEST_MD5 = 1;
	public static final int DIGEST_SHA1 = 2;
	public static final int DIGEST_SHA256 = 3;

	private static final int DEFAULT_MIN_INPUT_COUNT = 4;
	/**
	 * 10 * 60 * 1000 ms is ten minutes of cool-down.
	 */
	private static final int DEFAULT_COOL_DOWN_TIME = 10 * 60 * 1000;
	private static final int DEFAULT_COOL_DOWN_COUNT = 5;
	private static final int DEFAULT_DIGEST_TYPE = DIGEST_NONE;
	private static final int DEFAULT_MAX_ATTEMPTS = 5;

	private static final String TAG = "LockPatternActivity";

	private LockPatternView lockPatternView;

	/**
	 * In authentication this is the expected pattern string, in the digest form chosen by
	 * EXTRA_DIGEST_TYPE; in setup it is null until the first pattern is drawn, then holds that
	 * entry while it awaits confirmation.
	 */
	private String password;

	/**
	 * Optional second accepted value in authentication; null otherwise, and a null never matches.
	 */
	private String secondPassword;

	private int minInputCount;

	private int digestType;

	private int coolDownCount;

	private int coolDownTime;

	/**
	 * Wrong attempts since the last cool-down began; reset to zero when a cool-down starts.
	 */
	private int failedCount;

	/**
	 * Wall-clock time in ms before which authentication refuses every pattern; 0 means no
	 * cool-down has started.
	 */
	private long coolDownUntil;

	private int inputType;

	private String description;

	/**
	 * Idle timeout in ms; 0 turns the auto-finish timer off.
	 */
	private long autoFinishTime;

	private boolean keepScreenUnlock;

	private boolean stealthMode;

	/**
	 * Null when no digest is chosen or the algorithm is unavailable; patterns are then compared as
	 * drawn.
	 */
	private MessageDigest messageDigest;

	private Serializable onFinishListener;

	/**
	 * Requested orientation saved when drawing starts and put back once a pattern is complete.
	 */
	private int originalOrientation;

	/**
	 * Time of the last touch or load, which checkAutoFinish measures idle time from.
	 */
	private long lastActivityTime;

	/**
	 * Copy of the code last passed to setResult, because Activity gives no getter for it; finish
	 * reports it to the listener.
	 */
	private int resultCode;

	/**
	 * The launching Intent's extras; in setup it receives the new password, and it is handed to
	 * the listener on finish.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set to cancelled first, so any finish before a success reports RESULT_CANCELED.
		setResultCode(Activity.RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Log.w(TAG, "There is no extra-data in Intent");
			finish();
		} else {
			// Order matters: the layout must exist before initPatternView looks up the view, and
			// the arguments must be loaded before the stealth flag and the timer use them.
			initContentView();
			loadArguments(extras);
			initPatternView();
			recordActivityTime();
			scheduleAutoFinish();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending AutoFinishRunnable posts so none runs after the activity is destroyed.
		autoFinishHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	private final Handler autoFinishHandler = new Handler();

	private void initContentView() {
		setContentView(R.layout.lock_pattern);
	}

	/**
	 * Load extra data
	 */
	private void loadArguments(Bundle intentExras) {
		this.extras = intentExras;
		minInputCount = intentExras.getInt(EXTRA_MIN_INPUT_COUNT,
				DEFAULT_MIN_INPUT_COUNT);
		digestType = intentExras.getInt(EXTRA_DIGEST_TYPE, DEFAULT_DIGEST_TYPE);
		inputType = intentExras.getInt(EXTRA_INPUT_TYPE,
				INPUT_TYPE_AUTHENTICATE);
		// Passwords are read only for authentication; in setup password stays null, so
		// handleSetupInput treats the first pattern as a new entry.
		password = inputType == INPUT_TYPE_AUTHENTICATE ? intentExras
				.getString(EXTRA_PASSWORD) : null;
		secondPassword = inputType == INPUT_TYPE_AUTHENTICATE ? intentExras
				.getString(EXTRA_SECOND_PASSWORD) : null;
		coolDownCount = intentExras.getInt(EXTRA_COOL_DOWN_COUNT,
				DEFAULT_COOL_DOWN_COUNT);
		coolDownTime = intentExras.getInt(EXTRA_COOL_DOWN_TIME,
				DEFAULT_COOL_DOWN_TIME);
		autoFinishTime = intentExras.getLong(EXTRA_AUTO_FINISH_TIME, 0L);
		keepScreenUnlock = intentExras.getBoolean(EXTRA_KEEP_SCREEN_UNLOCK,
				false);
		stealthMode = intentExras.getBoolean(EXTRA_STEALTH_MODE, false);
		description = intentExras.getString(EXTRA_DESCRIPTION);

		if (description == null) {
			switch (inputType) {
			case INPUT_TYPE_SETUP:
				description = getString(R.string.lock_pattern_setting_description);
				break;
			case INPUT_TYPE_AUTHENTICATE:
			default:
				description = getString(R.string.lock_pattern_auth_description);
				break;
			}
		}

		// check password
		if (inputType == INPUT_TYPE_AUTHENTICATE && password == null) {
			// Without a password the activity finishes; the digest and the finish listener below
			// are then left unset, so notifyListener has no one to call.
			Log
					.w(TAG,
							"the input-type of INPUT_TYPE_AUTHENTICATE need a password");
			finish();
		} else {
			String algorithm = null;
			// The names go to MessageDigest.getInstance; an unknown digestType leaves algorithm
			// null.
			switch (digestType) {
			case DIGEST_MD5:
				algorithm = "md5";
				break;
			case DIGEST_SHA1:
				algorithm = "sha1";
				break;
			case DIGEST_SHA256:
				algorithm = "sha256";
				break;
			case DIGEST_NONE:
				algorithm = null;
				break;
			default:
				algorithm = null;
				break;
			}
			try {
				messageDigest = algorithm == null ? null : MessageDigest
						.getInstance(algorithm);
			} catch (NoSuchAlgorithmException e) {
				Log.w(TAG, "", e);
				messageDigest = null;
			}
			// Any Serializable object; notifyListener later looks for its @OnFinish method.
			onFinishListener = intentExras
					.getSerializable(EXTRA_ON_FINISH_LISTENER);
		}
	}

	private void initPatternView() {
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
		lockPatternView.setOnPatternListener(this);
		lockPatternView.enableInput();
		lockPatternView.setInStealthMode(stealthMode);
		// Haptic feedback is off whatever the extras say.
		lockPatternView.setTactileFeedbackEnabled(false);
	}

	@Override
	public void onPatternStart() {
		fixOrientation();
		recordActivityTime();
	}

	private void fixOrientation() {
		// Saves the requested orientation for restoreOrientation, then asks for a fixed one only
		// when the saved value equals one of the two Configuration constants; any other value
		// leaves the request unchanged.
		originalOrientation = getRequestedOrientation();
		switch (originalOrientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	private void restoreOrientation() {
		setRequestedOrientation(originalOrientation);
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		// Each added cell counts as activity and pushes back the idle deadline.
		recordActivityTime();
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// minInputCount is checked against the length of this string, before any hashing.
		String currentPassword = PatternUtils.patternToString(pattern);
		restoreOrientation();
		if (isPasswordLongEnough(currentPassword)) {
			currentPassword = digestPassword(currentPassword);
			switch (inputType) {
			case INPUT_TYPE_SETUP:
				handleSetupInput(currentPassword);
				break;
			case INPUT_TYPE_AUTHENTICATE:
			default:
				handleAuthInput(currentPassword);
				break;
			}
			// A new timer is posted only after a long-enough pattern; a too-short one returns
			// without posting.
			scheduleAutoFinish();
		}
	}

	private void scheduleAutoFinish() {
		// Each call posts another runnable, and each one checks idle time itself. Example with
		// autoFinishTime 30000: a runnable posted at 0 s fires at 30 s; if the last touch was at
		// 10 s, idle time is 20 s, so nothing happens, and no new check is queued until the next
		// detected pattern.
		if (autoFinishTime != 0) {
			autoFinishHandler
					.postDelayed(new AutoFinishRunnable(this), autoFinishTime);
		}
	}

	private void recordActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}

	final void checkAutoFinish() {
		// isFinishing stops a second finish, which would notify the listener again.
		if (!isFinishing() && System.currentTimeMillis() - lastActivityTime >= autoFinishTime) {
			finish();
		}
	}

	private boolean isPasswordLongEnough(String password) {
		boolean result = false;
		// Example: with the default minInputCount of 4, a string of length 3 is rejected, shown as
		// wrong, and never reaches the handlers.
		if (password.length() < minInputCount) {
			showMessage(getString(R.string.lock_pattern_password_too_less,
					minInputCount));
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Called after the first pattern of a setup has been entered, before it
	 * is confirmed
	 * 
	 * @param password
	 */
	protected void onPasswordSet(String password) {
	}

	private void handleSetupInput(String newPassword) {
		// First entry: store it and ask for confirmation. Second entry: compare it with the stored
		// one.
		if (password == null) {
			password = newPassword;
			showMessageRes(R.string.lock_pattern_confirm_password);
			lockPatternView.clearPattern();
			onPasswordSet(newPassword);
		} else {
			if (password.equals(newPassword)) {
				showMessageRes(R.string.lock_pattern_password_success);
				if (extras != null) {
					// Writes into the launching bundle so the listener also sees the new password.
					extras.putString(EXTRA_PASSWORD, newPassword);
				}
				Intent result = new Intent();
				// The result carries the password in digest form if a digest was chosen.
				result.putExtra(EXTRA_PASSWORD, newPassword);
				setResultWithIntent(Activity.RESULT_OK, result);
				finish();
			} else {
				showMessageRes(R.string.lock_pattern_password_not_match);
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
				lockPatternView.clearPattern();
				// Clearing the stored entry makes the next pattern a fresh first entry.
				password = null;
			}
		}
	}

	/**
	 * Hook for subclasses, called with the accepted and possibly hashed pattern just before
	 * finishing with RESULT_OK.
	 */
	protected void onAuthSuccess(String password) {
	}

	private void handleAuthInput(String newPassword) {
		// The cool-down is checked first, so even a correct pattern is refused until coolDownUntil
		// passes, and attempts during a cool-down do not count as failures.
		if (System.currentTimeMillis() < coolDownUntil) {
			showMessageRes(R.string.lock_pattern_cool_down);
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
		} else if (newPassword.equals(password) || newPassword.equals(secondPassword)) {
			showMessageRes(R.string.lock_pattern_auth_success);
			onAuthSuccess(newPassword);
			setResultCode(Activity.RESULT_OK);
			finish();
		} else {
			showMessageRes(R.string.lock_pattern_auth_fail);
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			// After coolDownCount wrong patterns in a row, no pattern is taken for coolDownTime.
			if (++failedCount >= coolDownCount) {
				// Example with the defaults: the fifth wrong pattern resets the count and blocks
				// input for 600000 ms.
				failedCount = 0;
				coolDownUntil = System.currentTimeMillis() + coolDownTime;
				showMessageRes(R.string.lock_pattern_cool_down);
			}
		}
	}

	/**
	 * Empty here, so messages reach the user only if a subclass overrides it.
	 */
	protected void showMessage(String message) {
	}

	private void showMessageRes(int messageRes) {
		showMessage(getString(messageRes));
	}

	private String digestPassword(String pwd) {
		// Hashes the default-charset bytes and turns the digest into a string with
		// Encryption.toHex; without a digest the input is returned as is.
		String digestPassword = messageDigest != null ? Encryption
				.toHex(messageDigest.digest(pwd.getBytes())) : pwd;
		return digestPassword;
	}

	/**
	 * No digest type is set, so pwd must be the raw string that PatternUtils.patternToString
	 * produces.
	 */
	public static Intent createAuthenticateIntent(Context context, String pwd) {
		Intent intent = new Intent(context, LockPatternActivity.class);
		intent.putExtra(EXTRA_INPUT_TYPE, INPUT_TYPE_AUTHENTICATE);
		intent.putExtra(EXTRA_PASSWORD, pwd);
		return intent;
	}

	/**
	 * The chosen pattern comes back in the result Intent under EXTRA_PASSWORD.
	 */
	public static Intent createSetupIntent(Context context) {
		Intent intent = new Intent(context, LockPatternActivity.class);
		intent.putExtra(EXTRA_INPUT_TYPE, INPUT_TYPE_SETUP);
		return intent;
	}

	@Override
	public void finish() {
		// The listener is told after super.finish and uses the stored code, so it runs on every
		// finish path, including the early ones in onCreate.
		super.finish();
		notifyListener(resultCode, extras);
	}

	private void setResultCode(int resultCode) {
		setResult(resultCode);
		this.resultCode = resultCode;
	}

	private void setResultWithIntent(int resultCode, Intent data) {
		setResult(resultCode, data);
		this.resultCode = resultCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key records result code 5 first, so a finish that follows reports 5 instead
			// of RESULT_CANCELED.
			setResultCode(5);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void notifyListener(int resultCode, Bundle extras) {
		// getMethods lists public methods, inherited ones included, in no fixed order; the first
		// one with @OnFinish is invoked with this activity, the result code and the extras. A
		// listener without such a method is ignored, and exceptions from the call are only logged.
		if (onFinishListener != null) {
			Method onFinishMethod = null;
			for (Method method : onFinishListener.getClass().getMethods()) {
				if (method.getAnnotation(OnFinish.class) != null) {
					onFinishMethod = method;
					break;
				}
			}
			if (onFinishMethod != null) {
				try {
					onFinishMethod.invoke(onFinishListener, this, resultCode,
							extras);
				} catch (Exception e) {
					Log.w(TAG, "error onFinish", e);
				}
			}
		}
	}

	/**
	 * Gives subclasses the view, which is null until initPatternView runs.
	 */
	protected final LockPatternView getLockPatternView() {
		return this.lockPatternView;
	}
}
