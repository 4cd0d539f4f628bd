// Stand-in for SMSSDK. No SMS is sent: getVerificationCode makes a random four-digit code, keeps it
// for the phone (readable through getSentCode, so a test can type it) and reports
// EVENT_GET_VERIFICATION_CODE; submitVerificationCode accepts only the code kept for that phone.
// Every outcome goes to the registered EventHandlers on the main thread, RESULT_COMPLETE or
// RESULT_ERROR with a Throwable as data.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static String sentPhone, sentCode;

    private SMSSDK() {
    }

    /** Nothing to set up: no SMS service is reached. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void getVerificationCode(String country, String phone) {
        if (phone == null || phone.isEmpty()) {
            answer(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("手机号码为空"));
            return;
        }
        sentPhone = country + phone;
        sentCode = String.format("%04d", random.nextInt(10000));
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        if (sentCode != null && sentCode.equals(code) && (country + phone).equals(sentPhone)) {
            sentCode = null;
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("验证码错误"));
        }
    }

    /** The code last sent and not yet used, or null. */
    public static synchronized String getSentCode() {
        return sentCode;
    }

    private static void answer(int event, int result, Object data) {
        final List<EventHandler> targets = new ArrayList<>(handlers);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : targets) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
