/*
 * Starts document pick or create flows through a SafFragment attached to the calling activity.
 * Results come back to a SafCallback through a ResultReceiver running on the MainHandler handler.
 * Each launch removes any fragment already under the shared tag before adding its own, and only
 * the new fragment's receiver holds the new callback. The static intent helpers set, read and
 * clear a boolean extra that marks an Intent as coming from this flow.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.util.MainHandler;

import java.util.ArrayList;

/**
 * Saf管理
 */

public final class SAFManager {

    /**
     * 验证一个{@link Intent}是否来自saf
     */
    public static boolean isIntentFromSaf(@Nullable Intent intent) {
        // Exceptions thrown while reading extras are swallowed, so a null intent and an unreadable
        // one both give false.
        try {
            if (intent != null) {
                return intent.getBooleanExtra("k_flag_intent_from_saf", false);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 标记一个{@link Intent}来自saf
     */
    public static Intent markIntentFromSaf(@Nullable Intent intent) {
        // Returns the intent it was given so calls can be chained; a null intent passes through
        // unchanged.
        if (intent != null) {
            intent.putExtra("k_flag_intent_from_saf", true);
        }
        return intent;
    }

    /**
     * 清除{@link Intent}的saf标记
     */
    public static void clearSafFlag(@Nullable Intent intent) {
        if (intent != null) {
            intent.removeExtra("k_flag_intent_from_saf");
        }
    }

    /**
     * 调用saf创建文档选择界面
     *
     * @param callback 回调
     */
    public static void pickDocument(@NonNull Activity activity, @Nullable String tag, @Nullable SafCallback callback) {
        // Does nothing for a null, finishing or destroyed activity, and the callback is then never
        // invoked.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        SafFragment fragment = createSafFragment(activity, callback);
        fragment.pickDocument(tag);
    }

    /**
     * 调用saf创建文档保存界面
     *
     * @param callback 回调
     */
    public static void createDocument(@NonNull Activity activity, @Nullable String tag, @Nullable SafCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        SafFragment fragment = createSafFragment(activity, callback);
        fragment.createDocument(tag);
    }

    /**
     * 创建一个{@link SafFragment}实例
     *
     * @param callback 回调
     * @return {@link SafFragment}
     */
    private static SafFragment createSafFragment(@NonNull Activity activity, @Nullable final SafCallback callback) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The earlier fragment is removed so the new one alone holds the tag, and the next lookup
        // finds it.
        Fragment old = fragmentManager.findFragmentByTag("TAG_SAF_FRAGMENT");
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        final SafFragment fragment = new SafFragment();
        // ResultReceiver posts onReceiveResult to the MainHandler handler, so callbacks run on
        // that handler's thread.
        fragment.setResultReceiver(new ResultReceiver(MainHandler.getInstance().getHandler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback == null || resultData == null) {
                    return;
                }

                // Code 5 calls onResult only when both the intent and the URI-list extras are
                // present. Code 4 calls onCancel. Any other code, a null callback or a null bundle
                // produces no call.
                switch (resultCode) {

                    case 5: {
                        Intent data = resultData.getParcelable("result_code_pick_ok_intent");
                        if (data == null) {
                            return;
                        }
                        ArrayList<Uri> paths = resultData.getParcelableArrayList("result_code_pick_ok_list");
                        if (paths == null) {
                            return;
                        }
                        callback.onResult(data, paths);
                        break;
                    }

                    case 4: {
                        callback.onCancel();
                        break;
                    }
                }
            }
        });
        // executePendingTransactions applies the add at once, so the fragment is attached before
        // the caller invokes pickDocument, createDocument or pickDocuments on it.
        fragmentManager.beginTransaction().add(fragment, "TAG_SAF_FRAGMENT").commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    /**
     * Uses the same guards and fragment setup as pickDocument, but passes tags and orderBy
     * unchanged to the fragment's pickDocuments.
     */
    public static void pickDocuments(@NonNull Activity activity, @Nullable String[] tags, @Nullable String orderBy, @Nullable final SafCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        SafFragment fragment = createSafFragment(activity, callback);
        fragment.pickDocuments(tags, orderBy);
    }
}
