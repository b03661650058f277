/*
 * Records any uncaught exception and then ends the process. The throwable's stack trace becomes
 * text through getErrorInfo. App version, device model, OS level and release, and the current time
 * are appended to it. The report is written to a cache file named "Crash" before the process is
 * killed.
 */
package com.draleren.expressnews.model.Crash;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.mb.library.app.App;
import com.mb.library.utils.file.FileUtil;
import com.mb.library.utils.time.DateTimeUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class BelvonorCrashHandler implements Thread.UncaughtExceptionHandler {


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        String error = getErrorInfo(throwable);
        if (error != null) {
            try {
                // If the package info can't be read, the exception is only logged and the bare
                // stack trace is still written below.
                PackageInfo pi = App.getInstance().getPackageManager().
                        getPackageInfo(App.getInstance().getPackageName(), 0);
                error += "\n\n\n----------------------" +
                        "\nApp Ver:"+pi.versionName
                        + "\nmodel:"+ Build.MODEL
                        +"\nAndroid OS:" + Build.VERSION.SDK_INT
                        +"\nAndroid RELEASE:" + Build.VERSION.RELEASE
                        + "\nTime:" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                        +"\n----------------------";

            } catch (final Exception e) {
                e.printStackTrace();
            }

            FileUtil.createNewFile(FileUtil.DIR_CACHE, "Crash", error.getBytes());

        }
        // The process is killed only after the report is written, so the file is on disk before
        // the app goes away.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // Printing into a StringWriter captures the full trace, including its causes, as one
        // string.
        throwable.printStackTrace(pw);
        pw.close();

        return writer.toString();
    }

}
