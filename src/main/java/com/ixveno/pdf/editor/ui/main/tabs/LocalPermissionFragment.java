/*
 * Tab shown when local files cannot be listed for lack of storage access. Its button waits until
 * MainActivity is ready, then restores the tab fragments directly if storage permission is already
 * held or no SAF config service exists. Otherwise it asks that service for SAF access and restores
 * the tabs whatever the answer. The item-loading callbacks do nothing, and getPageItems returns
 * null. The host must be MainActivity, since the activity is cast to it.
 */
package com.ixveno.pdf.editor.ui.main.tabs;

import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.document.databinding.FragmentLocalPermissionBinding;
import cn.norvavio.pdf.document.item.BaseItem;
import cn.norvavio.pdf.document.item.loader.ItemLoader;
import cn.norvavio.pdf.document.permission.PermissionChecker;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.listener.BaseClickListener;
import cn.norvavio.pdf.share.util.Callback;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import java.util.List;

import pdf.scanner.pro.R;

public class LocalPermissionFragment extends BasePageListFragment<FragmentLocalPermissionBinding> implements ItemLoader.LoadCallback<BaseItem> {
    /**
     * The argument bundle is empty; it only makes sure the fragment has arguments set.
     */
    public static BasePageListFragment newInstance() {
        BasePageListFragment fragment = new LocalPermissionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool_local_permission;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().permissionButton.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                requestStoragePermission();
            }
        });
    }

    private void requestStoragePermission() {
        // Checked first because requireActivity throws once the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        MainActivity activity = (MainActivity) requireActivity();
        if (activity.isReady()) {
            ensureStoragePermission();
        } else {
            // Defers the check until the activity reports ready, so restoreTabFragments is never
            // called on an activity that is not set up.
            activity.runWhenReady(() -> ensureStoragePermission());
        }
    }

    private void ensureStoragePermission() {
        // Checked again because a deferred call can run after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }

        MainActivity activity = (MainActivity) requireActivity();
        if (PermissionChecker.hasStoragePermission()) {
            activity.restoreTabFragments();
        } else {
            ISAFConfigService service = ShareConfigProvider.getInstance().getSAFConfigService();
            if (service == null) {
                activity.restoreTabFragments();
            } else {
                service.requestSafPermission(activity, new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        // The tabs are restored whether or not access was granted, so the result
                        // value is not read.
                        activity.restoreTabFragments();
                    }
                });
            }
        }
    }

    @Override
    public void onPageItemsLoaded(List<BaseItem> items, int error) {
    }

    @Override
    public List<BaseItem> getPageItems() {
        return null;
    }

    @Override
    public int getTitleResId() {
        return R.string.main_tab_all;
    }

    @Override
    public int getTabPosition() {
        return 2;
    }
}
