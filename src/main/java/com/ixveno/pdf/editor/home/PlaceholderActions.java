/*
 * Provides app start and stop hooks that do nothing when called.
 */
package com.ixveno.pdf.editor.home;

/**
 * 占位类，方法均为空实现。
 */

public class PlaceholderActions {
    public static void onAppStop() {
    }

    public static void onAppStart() {
    }
}
