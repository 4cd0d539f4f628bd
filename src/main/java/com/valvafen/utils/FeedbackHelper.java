/*
 * Opens an email client chooser for user feedback, cooperation mail or business mail. sendFeedback
 * builds a block of app and device facts, optionally followed by a crash log, as the message body;
 * the other two send a subject with an empty body. Every route ends in sendEmail, which fills an
 * ACTION_SEND intent with one recipient, a subject and text.
 */
package com.valvafen.utils;

import android.content.Context;
import android.content.Intent;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.DeviceEnv;
import com.pelvavan.tools.supermoney.util.ScreenInfo;
import com.valvafen.R;

public class FeedbackHelper {
    public static final String DEVELOPER_EMAIL = "developer@mail.example";
    public static final String SERVICE_EMAIL = "support@mail.example";

    /**
     * The body starts with three empty lines, then a header line, then one labelled line per fact:
     * version name and code, ROM board, root state number, API level, model, SIM country, screen
     * inches, dpi, screen size and channel.
     */
    private static String buildDeviceInfo(Context context) {
        String ver = AppVersion.getVersionName(context);
        int verCode= AppVersion.getVersionCode(context);
        String screen = DensityUtils.getScreenWidth(context) + "x"
                + DensityUtils.getScreenHeight(context);
        String header = context.getString(R.string.text_feedback_content＿heaer);
        String rom = DeviceEnv.getBoardName(context);
        int root = DeviceEnv.getRootState();
        String sdk = "API:" + DeviceEnv.getSdkInt();
        String model = "Model:" + DeviceEnv.getModel();
        String country = "Country:" + DeviceEnv.getSimCountryIso2(context);
        String inches = "Inch:" + ScreenInfo.getInch(context);
        String dpi = "dpi:" + ScreenInfo.getDpi(context);
        // The channel here comes straight from the resource string, not from ChannelManager, so a
        // channel stored in the file or in preferences does not show here.
        StringBuilder builder = new StringBuilder().append("\n").append("\n").append("\n").append(header).append("\n")
                .append("App verName:").append(ver).append("\n").append("App verCode:").append(verCode).append("\n")
                .append("\n").append("ROM:").append(rom).append("\n").append("Root:").append(root).append("\n")
                .append(sdk).append("\n").append(model).append("\n").append(country)
                .append("\n").append(inches).append("\n").append(dpi).append("\n").append("screen:")
                .append(screen).append("\n").append("channel:")
                .append(context.getString(R.string.channel_id));
        return builder.toString();
    }

    public static void sendFeedback(Context context) {
        sendFeedback(context, null);
    }
    
    public static void sendCooperationEmail(Context context) {
    	sendEmail(context, context.getString(R.string.text_cooperate_title), "", SERVICE_EMAIL);
    }

    public static void sendFeedback(Context context, String crash) {
        String device = buildDeviceInfo(context);
        // A null crash sends only the device block; otherwise the log follows a "Crash:" line.
        if (crash != null) {
            device += "\nCrash:\n";
            device += crash;
        }
        sendEmail(context, context.getString(R.string.text_feedback_title), device, SERVICE_EMAIL);
    }

    private static void sendEmail(Context context, String title, String body, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        String[] mEmailReiceiver = { email };
        intent.putExtra(Intent.EXTRA_EMAIL, mEmailReiceiver);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // createChooser shows the app picker with the given title each time instead of going to a
        // default mail app.
        context.startActivity(Intent.createChooser(intent,
                context.getString(R.string.select_email_client)));
    }

    public static void sendBusinessEmail(Context context) {
        sendEmail(context, context.getString(R.string.default_business_email_title), "",
                DEVELOPER_EMAIL);
    }
}
