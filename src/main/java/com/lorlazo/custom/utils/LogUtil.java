/*
 * Static facade over one log4j core logger named CustomManager, fetched once at class load; d and
 * i both log at info level, w at warn, and e at error with an optional throwable.
 */
package com.lorlazo.custom.utils;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;

public class LogUtil {

    private static Logger mLogger = LoggerContext.getContext().getLogger("CustomManager");

    public static void d(String msg) {
        mLogger.info(msg);
    }

    public static void i(String msg) {
        mLogger.info(msg);
    }

    public static void w(String msg) {
        mLogger.warn(msg);
    }

    public static void e(String msg) {
        mLogger.error(msg);
    }

    public static void e(String msg, Throwable e) {
        mLogger.error(msg, e);
    }

}
