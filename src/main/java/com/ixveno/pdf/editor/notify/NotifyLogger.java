/*
 * Sends notification log lines to the shared logging utility under the tag "Notify".
 */
package com.ixveno.pdf.editor.notify;

import cn.norvavio.base.util.LogUtils;

public class NotifyLogger {
    public static void log(String message) {
        LogUtils.log("Notify", message);
    }
}
