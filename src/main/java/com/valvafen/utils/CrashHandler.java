/*
 * Records uncaught exceptions and offers them back on a later run. install makes this object the
 * default uncaught handler while keeping the previous one, and each crash is saved to preferences
 * and to a timestamped file before the previous handler runs. On a later start,
 * showLastCrashDialog reads the saved log once and, if there is one, asks whether to send it as
 * feedback.
 */
package com.valvafen.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.valvafen.R;
import com.valvafen.ui.dlg.CustomDialog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private PreferenceStore preferences;
    private static final String LAST_CRASH_KEY = "last_crash_log_key";
    private static final String CRASH_DIR = "/.valvafen/crash/";

    private CrashHandler(Context context) {
        this.context = context;
        preferences = PreferenceStore.getInstance(this.context);
    }

    /**
     * Later calls swap in the newer context, but preferences stays bound to the context from the
     * first call.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void install() {
        // The previous handler is kept so that uncaughtException can pass the crash on after
        // saving it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    // Keeps the stack trace in the preferences and writes it to a file in the crash directory.
    private void saveCrashLog(Throwable ex) {
        String fileName = "valvafen_crash_log_"
                .concat(DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        try {
            String filePath = FileUtils.getDirPath(CRASH_DIR);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            // After the main trace, each cause in the chain is printed again as its own trace, so
            // the text holds the whole chain.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            String result = sw.toString();
            // The log goes to preferences before the file is written, so showLastCrashDialog still
            // finds it if the directory or file step throws.
            storeLastCrash(result);
            FileUtils.createDir(filePath);
            FileUtils2.writeLine(filePath.concat(fileName), result, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (FileUtils.FileException e2) {
            e2.printStackTrace();
        }
    }

    private void storeLastCrash(String crashLog) {
        preferences.putString(LAST_CRASH_KEY, crashLog);
    }

    // Returns the stored crash log once and clears it.
    public String getLastCrash() {
        String log = preferences.getString(LAST_CRASH_KEY, null);
        storeLastCrash((String)null);
        return log;
    }

    /**
     * Returns null when no crash was stored, otherwise the dialog, already shown; the feedback
     * button mails the log, and the second button is added with a null listener.
     */
    public CustomDialog showLastCrashDialog(final Context context) {
        // Reading clears the stored log, so this dialog appears at most once per saved crash.
        String log = getLastCrash();
        CustomDialog fmDialog = null;
        if (log != null) {
            String msg = context.getString(R.string.crash_info) + "\n" + log;
            fmDialog = new CustomDialog(context);
            fmDialog.setMessage(msg);
            fmDialog.setTitle(R.string.crash_last_time);
            
            fmDialog.addButton(context.getString(R.string.btn_feedback), new CrashFeedbackListener(this, context, log));
            
            fmDialog.addButton(context.getString(R.string.btn_no_but_thanks),null);
            fmDialog.refreshButtons();
            fmDialog.show();
        }
        return fmDialog;
    }
}
