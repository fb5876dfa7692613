/*
 * Catches uncaught exceptions on any thread, writes each stack trace with a timestamp to an error
 * file, then passes the crash to the handler that was set before. init records that earlier
 * handler and installs the shared instance. uncaughtException calls handleCrash, which starts a
 * LooperThread and logs through saveCrashLog and writeLog, then waits three seconds before
 * delegating.
 */
package com.ALVOLIO.Qhuale;

import android.content.Context;

import com.ALVOLIO.Qhuale.config.FilePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private static CrashHandler instance = new CrashHandler();


    /**
     * Default handler from before init; when it is null, nothing is delegated after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Appends one entry to error.txt under FilePaths.dataDir, creating the file if needed;
     * IOExceptions are printed and swallowed, so callers never see a failure.
     */
    public static void writeLog(String log) {
        File file = new File(FilePaths.dataDir + "/error." + "txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            String errorlog = "Qhuale 1.2.1(test) bug log------>" + log;

            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(errorlog);
            bw.flush();
            bw.newLine();
            bw.close();
            osw.close();
            fos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void init(Context context) {
        // Installed once: a second init would make the handler pass crashes on to itself
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // handleCrash returns false only for a null throwable; that case goes straight to the
        // earlier handler without logging or waiting.
        if (!handleCrash(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {

            try {
                // The log is already written by now; this pause delays the earlier handler by
                // three seconds, and an interrupt cuts it short.
                Thread.sleep(3000);
            } catch (InterruptedException e) {

            }

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }

        }

    }


    private boolean handleCrash(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        new LooperThread(this).start();


        saveCrashLog(throwable);


        return true;
    }


    private String saveCrashLog(Throwable t) {
        StringWriter writer = new StringWriter();

        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        // Then each cause down the chain is printed too.
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        // Entry layout: timestamp as year-month-day-hour-minute-second joined by hyphens, a colon,
        // then the traces; writeLog adds its own prefix in front.
        String message = dateFormat.format(new Date()) + ":" + writer.toString();
        writeLog("crash : " + message);
        return null;
    }

}
