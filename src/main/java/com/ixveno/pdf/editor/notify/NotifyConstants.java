package com.ixveno.pdf.editor.notify;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The features that a local notification can point to, by the names that the remote config
 * ("notify_local_config") and the ad groups use.
 */
public final class NotifyConstants {

    public static final String FUNC_SCAN = "scan";
    public static final String FUNC_EDIT = "edit";
    public static final String FUNC_CONVERT = "convert";
    public static final String FUNC_FORM = "form";
    public static final String FUNC_SIGN = "sign";
    public static final String FUNC_ANNOTATION = "annotation";

    public static final List<String> VALID_FUNCTIONS = Collections.unmodifiableList(Arrays.asList(
            FUNC_SCAN, FUNC_EDIT, FUNC_CONVERT, FUNC_FORM, FUNC_SIGN, FUNC_ANNOTATION));

    /**
     * Every feature with the same weight, for an item whose config names none.
     */
    public static final String DEFAULT_FUNCS = FUNC_SCAN + "," + FUNC_EDIT + "," + FUNC_CONVERT + ","
            + FUNC_FORM + "," + FUNC_SIGN + "," + FUNC_ANNOTATION;

    private NotifyConstants() {
    }
}
