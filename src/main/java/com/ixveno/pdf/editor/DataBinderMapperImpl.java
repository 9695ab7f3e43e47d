/*
 * Resolves generated data-binding classes for this module's layouts. getDataBinder turns a
 * framework layout resource id into a local case number through layoutIds, then checks the
 * inflated root view's tag to pick the binding class for that layout variant. getLayoutId goes the
 * other way, from a root tag string back to a resource id, using the table in LayoutTags.
 * collectDependencies lists other modules' mappers, so a layout this class answers with null can
 * be resolved by them. The tables must stay in step: each layout in layoutIds needs its tag
 * strings in LayoutTags and a case in the switch.
 */
package com.ixveno.pdf.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.binding.CountdownLayoutBinding;
import com.ixveno.pdf.editor.binding.FeedbackBindingImpl;
import com.ixveno.pdf.editor.binding.FrameBaseBindingImpl;
import com.ixveno.pdf.editor.binding.FrameHostBindingImpl;
import com.ixveno.pdf.editor.binding.FrameLayoutBindingImpl;
import com.ixveno.pdf.editor.binding.FuncTipBinding;
import com.ixveno.pdf.editor.binding.GuideBindingImpl;
import com.ixveno.pdf.editor.binding.ConverterBindingImpl;
import com.ixveno.pdf.editor.binding.LoadingBindingImpl;
import com.ixveno.pdf.editor.binding.MainBindingImpl;
import com.ixveno.pdf.editor.binding.SplashBindingImpl;
import com.ixveno.pdf.editor.binding.SplashFrameBindingImpl;
import com.ixveno.pdf.editor.binding.StarDialogBindingImpl;
import com.ixveno.pdf.editor.binding.StartGuideBindingImpl;
import com.ixveno.pdf.editor.binding.ToolMoreBindingImpl;
import com.ixveno.pdf.editor.binding.ToolbarListBindingImpl;
import com.ixveno.pdf.editor.binding.ToolbarSelectBindingImpl;
import com.ixveno.pdf.editor.binding.WifiBindingImpl;
import com.ixveno.pdf.editor.binding.WifiSheetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.scanner.pro.R;

/**
 * The LAYOUT_ case numbers 1 to 18 are local to this class; they only key the switch in
 * getDataBinder and are never handed back to the framework.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYBOOTGUIDE = 1;
    private static final int LAYOUT_ACTIVITYBOOTSPLASH = 2;
    private static final int LAYOUT_ACTIVITYDOCUMENTLIST = 3;
    private static final int LAYOUT_ACTIVITYEDITORTABACCOUNTLAYOUT = 4;
    private static final int LAYOUT_ACTIVITYEDITORTABLAYOUT = 5;
    private static final int LAYOUT_ACTIVITYMAIN = 6;
    private static final int LAYOUT_ACTIVITYMINE = 7;
    private static final int LAYOUT_ACTIVITYNEWCOMMENTLAYOUT = 8;
    private static final int LAYOUT_ACTIVITYTOOLS = 9;
    private static final int LAYOUT_COMMENTDIALOGLAYOUT = 10;
    private static final int LAYOUT_DIALOGSHAREFILEDOWNLOAD = 11;
    private static final int LAYOUT_FRAGMENTTABACCOUNTLAYOUT = 12;
    private static final int LAYOUT_FRAGMENTTABLAYOUT = 13;
    private static final int LAYOUT_FUNCTIONGUIDEDIALOG = 14;
    private static final int LAYOUT_VERSIONUPDATEDIALOGLAYOUT = 15;
    private static final int LAYOUT_VIEWGIFTLAYOUT = 16;
    private static final int LAYOUT_VIEWGUIDEFUNCTEXTLAYOUT = 17;
    private static final int LAYOUT_VIEWSTARLAYOUT = 18;
    /**
     * Maps R.layout ids to the case numbers above, with an initial capacity equal to the 18 puts
     * below. SparseIntArray.get returns 0 for an id that was never put, which is why 0 is not used
     * as a case number.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(18);

    static {
        // These literals must equal the LAYOUT_ constant of the same layout, because the switch
        // matches on those constants; for example activity_main is stored as 6 and reaches case
        // LAYOUT_ACTIVITYMAIN.
        layoutIds.put(R.layout.activity_boot_guide, 1);
        layoutIds.put(R.layout.activity_boot_splash, 2);
        layoutIds.put(R.layout.activity_document_list, 3);
        layoutIds.put(R.layout.activity_editor_tab_account_layout, 4);
        layoutIds.put(R.layout.activity_editor_tab_layout, 5);
        layoutIds.put(R.layout.activity_main, 6);
        layoutIds.put(R.layout.activity_mine, 7);
        layoutIds.put(R.layout.activity_new_comment_layout, 8);
        layoutIds.put(R.layout.activity_tools, 9);
        layoutIds.put(R.layout.comment_dialog_layout, 10);
        layoutIds.put(R.layout.dialog_share_file_download, 11);
        layoutIds.put(R.layout.fragment_tab_account_layout, 12);
        layoutIds.put(R.layout.fragment_tab_layout, 13);
        layoutIds.put(R.layout.function_guide_dialog, 14);
        layoutIds.put(R.layout.version_update_dialog_layout, 15);
        layoutIds.put(R.layout.view_gift_layout, 16);
        layoutIds.put(R.layout.view_guide_func_text_layout, 17);
        layoutIds.put(R.layout.view_star_layout, 18);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 11 matches the mappers added below; the data-binding framework consults
        // these alongside this mapper when resolving layouts that belong to the listed modules.
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(11);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new cn.norvavio.business.DataBinderMapperImpl());
        list.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.editor.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.picture.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        list.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id not registered above yields 0, the if is skipped and null is returned, which
        // leaves the lookup to the dependency mappers.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root tag written at inflation names the resource folder and layout, such as
            // "layout/activity_main_0"; without it no variant can be chosen, so a missing tag
            // fails fast instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own layout's tag; a tag belonging to another layout or to
            // an unlisted variant throws IllegalArgumentException instead of building a binding.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBOOTGUIDE: {
                    // Calling equals on the literal means a tag that is not a String never matches
                    // and falls through to the throw.
                    if ("layout/activity_boot_guide_0".equals(tag)) {
                        return new GuideBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_boot_guide is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYBOOTSPLASH: {
                    if ("layout/activity_boot_splash_0".equals(tag)) {
                        return new SplashFrameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_boot_splash is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYDOCUMENTLIST: {
                    if ("layout/activity_document_list_0".equals(tag)) {
                        return new ConverterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_document_list is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEDITORTABACCOUNTLAYOUT: {
                    if ("layout/activity_editor_tab_account_layout_0".equals(tag)) {
                        return new FrameLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor_tab_account_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEDITORTABLAYOUT: {
                    if ("layout/activity_editor_tab_layout_0".equals(tag)) {
                        return new FrameBaseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor_tab_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMINE: {
                    if ("layout/activity_mine_0".equals(tag)) {
                        return new FrameHostBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYNEWCOMMENTLAYOUT: {
                    if ("layout/activity_new_comment_layout_0".equals(tag)) {
                        return new FeedbackBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_comment_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTOOLS: {
                    if ("layout/activity_tools_0".equals(tag)) {
                        return new ToolMoreBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tools is invalid. Received: " + tag);
                }
                case LAYOUT_COMMENTDIALOGLAYOUT: {
                    if ("layout/comment_dialog_layout_0".equals(tag)) {
                        return new StarDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for comment_dialog_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSHAREFILEDOWNLOAD: {
                    if ("layout/dialog_share_file_download_0".equals(tag)) {
                        return new LoadingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_share_file_download is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTABACCOUNTLAYOUT: {
                    if ("layout/fragment_tab_account_layout_0".equals(tag)) {
                        return new ToolbarListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_account_layout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTABLAYOUT: {
                    if ("layout/fragment_tab_layout_0".equals(tag)) {
                        return new ToolbarSelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_layout is invalid. Received: " + tag);
                }
                case LAYOUT_FUNCTIONGUIDEDIALOG: {
                    if ("layout/function_guide_dialog_0".equals(tag)) {
                        return new SplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for function_guide_dialog is invalid. Received: " + tag);
                }
                // This layout has two variants, so the tag picks the class: a view inflated from
                // the layout-land folder carries "layout-land/version_update_dialog_layout_0" and
                // gets WifiBindingImpl, while the default folder's
                // "layout/version_update_dialog_layout_0" gets WifiSheetBindingImpl.
                case LAYOUT_VERSIONUPDATEDIALOGLAYOUT: {
                    if ("layout-land/version_update_dialog_layout_0".equals(tag)) {
                        return new WifiBindingImpl(bindingComponent, view);
                    }
                    if ("layout/version_update_dialog_layout_0".equals(tag)) {
                        return new WifiSheetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for version_update_dialog_layout is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWGIFTLAYOUT: {
                    if ("layout/view_gift_layout_0".equals(tag)) {
                        return new CountdownLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_gift_layout is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWGUIDEFUNCTEXTLAYOUT: {
                    if ("layout/view_guide_func_text_layout_0".equals(tag)) {
                        return new FuncTipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_guide_func_text_layout is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWSTARLAYOUT: {
                    if ("layout/view_star_layout_0".equals(tag)) {
                        return new StartGuideBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_star_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from layoutIds, since every matched case either returns a
        // binding or throws.
        return null;
    }

    /**
     * For a null or empty array it returns null before any lookup. For a registered layout it
     * still requires a tag on the first view, but no case builds a binding here, so every input
     * that does not throw gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        final int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // This module declares no binding variables by BR id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as a tag missing from the table, so both read as no
        // layout of this module.
        if (tag == null) {
            return 0;
        }
        // The first call here is what loads LayoutTags, because a nested class's static block runs
        // on its first use; getDataBinder never touches that table.
        Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holds 19 entries for 18 layouts because version_update_dialog_layout has both a layout-land
     * tag and a layout tag, and both map to the same resource id.
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(19);

        static {
            tagToLayoutId.put("layout/activity_boot_guide_0", R.layout.activity_boot_guide);
            tagToLayoutId.put("layout/activity_boot_splash_0", R.layout.activity_boot_splash);
            tagToLayoutId.put("layout/activity_document_list_0", R.layout.activity_document_list);
            tagToLayoutId.put("layout/activity_editor_tab_account_layout_0", R.layout.activity_editor_tab_account_layout);
            tagToLayoutId.put("layout/activity_editor_tab_layout_0", R.layout.activity_editor_tab_layout);
            tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
            tagToLayoutId.put("layout/activity_mine_0", R.layout.activity_mine);
            tagToLayoutId.put("layout/activity_new_comment_layout_0", R.layout.activity_new_comment_layout);
            tagToLayoutId.put("layout/activity_tools_0", R.layout.activity_tools);
            tagToLayoutId.put("layout/comment_dialog_layout_0", R.layout.comment_dialog_layout);
            tagToLayoutId.put("layout/dialog_share_file_download_0", R.layout.dialog_share_file_download);
            tagToLayoutId.put("layout/fragment_tab_account_layout_0", R.layout.fragment_tab_account_layout);
            tagToLayoutId.put("layout/fragment_tab_layout_0", R.layout.fragment_tab_layout);
            tagToLayoutId.put("layout/function_guide_dialog_0", R.layout.function_guide_dialog);
            tagToLayoutId.put("layout-land/version_update_dialog_layout_0", R.layout.version_update_dialog_layout);
            tagToLayoutId.put("layout/version_update_dialog_layout_0", R.layout.version_update_dialog_layout);
            tagToLayoutId.put("layout/view_gift_layout_0", R.layout.view_gift_layout);
            tagToLayoutId.put("layout/view_guide_func_text_layout_0", R.layout.view_guide_func_text_layout);
            tagToLayoutId.put("layout/view_star_layout_0", R.layout.view_star_layout);
        }
    }
}
