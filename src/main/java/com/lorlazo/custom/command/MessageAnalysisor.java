/*
 * Classifies build log lines by substring: a Gradle finish marker, a Gradle failure marker, and
 * success markers for Gradle, the "enc success" line and signed-apk completion. Subclasses supply
 * the onSuccess and onFailed handlers.
 */
package com.lorlazo.custom.command;

public abstract class MessageAnalysisor {
    public String process;

    public static boolean isFinishLine(String line) {
        if (line.contains("Task execution finished 'build'.")) { // gradle
            return true;
        } else
            return false;

    }

    public static boolean isFailedLine(String line) {
        if (line.contains("BUILD FAILED")) { // gradle
            return true;
        } else
            return false;
    }

    /**
     * Matching is case-sensitive and may occur anywhere in the line.
     */
    public static boolean isSuccessLine(String line) {
        if (line.contains("BUILD SUCCESSFUL")) { // gradle
            return true;
        }else if (line.contains("enc success")) {
            return true;
        } else if(line.contains("signed apk finished successfully")) {
            return true;
        } else
            return false;
    }

    public abstract void onSuccess(String log);

    public abstract void onFailed();
}
