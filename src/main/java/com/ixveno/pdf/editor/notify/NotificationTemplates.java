/*
 * Maps each supported feature key to its notification title and body, read from string resources
 * once when the class first loads. NotificationHelper looks picked features up here, and a key
 * missing from this map makes it skip the notification.
 */
package com.ixveno.pdf.editor.notify;

import java.util.HashMap;
import java.util.Map;

import com.ixveno.pdf.editor.notify.data.NotifyLabelPair;

import cn.norvavio.base.AppContext;

/**
 * 提示消息的模板引导类。
 */
public class NotificationTemplates {
    /**
     * 每一个功能对应的提示消息的标题和内容。
     */
    public static final Map<String, NotifyLabelPair> notificationItems = new HashMap<String, NotifyLabelPair>() {{
        // The strings are resolved with the locale active at class load, so a later language
        // change is not reflected until the process restarts.
        put(NotifyConstants.FUNC_SCAN, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_scan), loadString(pdf.scanner.pro.R.string.notification_content_scan)));
        put(NotifyConstants.FUNC_EDIT, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_edit), loadString(pdf.scanner.pro.R.string.notification_content_edit)));
        put(NotifyConstants.FUNC_CONVERT, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_convert), loadString(pdf.scanner.pro.R.string.notification_content_convert)));
        put(NotifyConstants.FUNC_FORM, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_form), loadString(pdf.scanner.pro.R.string.notification_content_form)));
        put(NotifyConstants.FUNC_SIGN, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_sign), loadString(pdf.scanner.pro.R.string.notification_content_sign)));
        put(NotifyConstants.FUNC_ANNOTATION, new NotifyLabelPair(loadString(pdf.scanner.pro.R.string.notification_title_annotation), loadString(pdf.scanner.pro.R.string.notification_content_annotation)));
    }};

    /**
     * Relies on AppContext already holding a context when the map is first used.
     */
    private static String loadString(int id) {
        return AppContext.getContext2().getString(id);
    }
}
