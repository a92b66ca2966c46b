/*
 * Every logging method has an empty body, so calls such as LogUtil.i(body) only evaluate their
 * arguments and print nothing.
 */
package com.misavo.beitaihongzhi.dangjian.util;

/**
 * 日志工具<br>
 * 当前所有日志输出均已关闭
 *
 */
@SuppressWarnings("all")
public final class LogUtil {

    /**
     * 标签前缀
     */
    private static final String TAG = "\u6f62\u5ddd";

    /**
     * Private so the class is used only through its static methods.
     */
    @SuppressWarnings("unused")
    private LogUtil() {
    }

    public static void d(Class<?> tag, String msg) {
    }
    public static void i(String msg) {
    }

    public static void e(Class<?> tag, String msg, Throwable throwable) {
    }

}
