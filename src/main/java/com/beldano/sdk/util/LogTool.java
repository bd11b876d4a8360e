/*
 * Wraps android.util.Log so each message is prefixed with the calling class, method, file and
 * line. Each public method builds its text in createLog and routes it through printLog, which
 * chooses the Log level. Info, warn, debug and printStack log only while isDebug is true, and
 * verbose and error always log. Error output uses the public tag and the other levels use the
 * private one; the Throwable overloads also log the stack trace under the private tag.
 */
package com.beldano.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class LogTool {
    public static   String TAG_PUBLIC="wtjpublic";
    /**
     * Starts from Kits.Package.isDebug(), which returns false; being public and volatile, the flag
     * can be switched at runtime and the change is seen by every thread.
     */
    public static volatile boolean isDebug=Kits.Package.isDebug();
    private static final String  TAG = "wtj";
    private static final int VERBOSE = Log.VERBOSE;
    private static final int DEBUG = Log.DEBUG;
    private static final int INFO = Log.INFO;
    private static final int WARN = Log.WARN;
    private static final int ERROR = Log.ERROR;

    public static void v(String tag, String msg) {
        printLog(VERBOSE,createLog(tag,msg));
    }

    public static void v(String msg) {
        printLog(VERBOSE,createLog("",msg));
    }
    public static void i(String tag, String msg) {
        if (isDebug) {
            printLog(INFO,createLog(tag,msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            printLog(INFO,createLog("",msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            printLog(WARN,createLog(tag,msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            printLog(WARN,createLog("",msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            printLog(DEBUG,createLog(tag,msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            printLog(DEBUG,createLog("",msg));
        }
    }

    public static void e(String msg) {
        printLog(ERROR,createLog("",msg));
    }

    public static void e(Throwable e) {
        // A null throwable logs an empty message; the throwable's stack trace goes to the private
        // tag through Log.e, and then the prefixed message goes to the public tag.
        String errorMsg = e == null ? "" : e.getMessage();
        Log.e(TAG, errorMsg, e);
        printLog(ERROR,createLog("",errorMsg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(TAG, tag, e);
        printLog(ERROR,createLog(tag,e == null ? "" : e.getMessage()));
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            msg = "";
        }
        printLog(ERROR,createLog(tag,msg));
    }

    private static void printLog(int logType, String log) {
        // The cases are Log's own priority constants, and a level outside these five prints
        // nothing.
        switch (logType) {

                case VERBOSE:
                    Log.v(TAG, log);
                    break;
                case DEBUG:
                    Log.d(TAG, log);
                    break;
                case INFO:
                    Log.i(TAG, log);
                    break;
                case WARN:
                    Log.w(TAG, log);
                    break;
                case ERROR:
                    Log.e(TAG_PUBLIC, log);
                    break;
                default:
                    break;

        }
    }

    /**
     * 拼接调用位置（类名、方法名、文件名、行号）与日志内容
     */
    private static String createLog(String tag, String log) {
            // Index 4 is taken to be the caller of the public logging method: on Android the array
            // begins with the stack-fetch frames, then createLog, then the public method. This
            // holds only while each public method calls createLog directly; for printStack, which
            // goes through e, the frame reported is printStack itself.
            StackTraceElement LogElement = Thread.currentThread().getStackTrace()[4];
            String fullClassName = LogElement.getClassName();
            // Keeps only the simple class name, so com.example.Foo becomes Foo, and nested classes
            // keep their $ suffix.
            String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
            String methodName = LogElement.getMethodName();
            String fileName = LogElement.getFileName();
            int lineNumber = LogElement.getLineNumber();


            StringBuilder buffer = new StringBuilder();
            // An empty tag is left out, so the text then starts directly with "=>>".
            if (!TextUtils.isEmpty(tag)) {
                buffer.append(tag);
            }
            buffer.append("=>>");
            buffer.append("at ");
            buffer.append("[");
            buffer.append(className);
            buffer.append(".");
            buffer.append(methodName);
            buffer.append("(");
            buffer.append(fileName);
            buffer.append(":");
            buffer.append(lineNumber);
            buffer.append(")");
            buffer.append("]");
            buffer.append(" ----> ");
            buffer.append(log);
            return buffer.toString();
    }

    /**
     * 打印调用堆栈
     */
    public static void printStack() {
        if (isDebug) {
            e(TAG, "调用堆栈" + Log.getStackTraceString(new Exception()));
        }
    }
}
