package cn.norvavio.pdf.document;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT = 1;
    private static final int LAYOUT_ACTIVITYSELECTORJUMPLAYOUT = 2;
    private static final int LAYOUT_DIALOGPDFCONVERTER = 3;
    private static final int LAYOUT_DIALOGSHARELAYOUT = 4;
    private static final int LAYOUT_DIALOGSHARELOADINGLAYOUT = 5;
    private static final int LAYOUT_DOCUMENTLISTITEMLAYOUT = 6;
    private static final int LAYOUT_FILEITEMLAYOUT = 7;
    private static final int LAYOUT_FRAGMENTHOME = 8;
    private static final int LAYOUT_FRAGMENTTOOLLOCALPERMISSION = 9;
    private static final int LAYOUT_ITEMCLOUDLOADINGLAYOUT = 10;
    private static final int LAYOUT_ITEMDOCUMENTAD = 11;
    private static final int LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT = 12;
    private static final int LAYOUT_ITEMSHARELAYOUT = 13;
    private static final int LAYOUT_SHAREACTIONNEWLAYOUT = 14;
    private static final int LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT = 15;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.activity_editor_all_document_item_layout, LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.activity_selector_jump_layout, LAYOUT_ACTIVITYSELECTORJUMPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.dialog_pdf_converter, LAYOUT_DIALOGPDFCONVERTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.dialog_share_layout, LAYOUT_DIALOGSHARELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.dialog_share_loading_layout, LAYOUT_DIALOGSHARELOADINGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.document_list_item_layout, LAYOUT_DOCUMENTLISTITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.file_item_layout, LAYOUT_FILEITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.fragment_tool_local_permission, LAYOUT_FRAGMENTTOOLLOCALPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.item_cloud_loading_layout, LAYOUT_ITEMCLOUDLOADINGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.item_document_ad, LAYOUT_ITEMDOCUMENTAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.item_google_drive_empty_layout, LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.item_share_layout, LAYOUT_ITEMSHARELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.activity_editor_all_document_layout, LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.share_action_new_layout, LAYOUT_SHAREACTIONNEWLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYEDITORALLDOCUMENTITEMLAYOUT: {
                    if ("layout/activity_editor_all_document_item_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.DocumentItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor_all_document_item_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSELECTORJUMPLAYOUT: {
                    if ("layout/activity_selector_jump_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.SelectorJumpBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_selector_jump_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGPDFCONVERTER: {
                    if ("layout/dialog_pdf_converter_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.ConvertDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pdf_converter is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSHARELAYOUT: {
                    if ("layout/dialog_share_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.DialogShareLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_share_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSHARELOADINGLAYOUT: {
                    if ("layout/dialog_share_loading_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.DialogShareLoadingLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_share_loading_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DOCUMENTLISTITEMLAYOUT: {
                    if ("layout/document_list_item_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.ListItemState(component, view);
                    }
                    throw new IllegalArgumentException("The tag for document_list_item_layout is invalid. Received: " + tag);
                }
                case LAYOUT_FILEITEMLAYOUT: {
                    if ("layout/file_item_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.FileItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for file_item_layout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.FragmentHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTOOLLOCALPERMISSION: {
                    if ("layout/fragment_tool_local_permission_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.FragmentLocalPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tool_local_permission is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCLOUDLOADINGLAYOUT: {
                    if ("layout/item_cloud_loading_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.LoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_cloud_loading_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDOCUMENTAD: {
                    if ("layout/item_document_ad_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.ItemDocumentAdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_document_ad is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMGOOGLEDRIVEEMPTYLAYOUT: {
                    if ("layout/item_google_drive_empty_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.LoginBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_google_drive_empty_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSHARELAYOUT: {
                    if ("layout/item_share_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.ItemShareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_share_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEDITORALLDOCUMENTLAYOUT: {
                    if ("layout/activity_editor_all_document_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.EditorAllDocumentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor_all_document_layout is invalid. Received: " + tag);
                }
                case LAYOUT_SHAREACTIONNEWLAYOUT: {
                    if ("layout/share_action_new_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.document.databinding.ShareActionNewLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for share_action_new_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

        static {
            sKeys.put("layout/activity_editor_all_document_item_layout_0", pdf.scanner.pro.R.layout.activity_editor_all_document_item_layout);
            sKeys.put("layout/activity_selector_jump_layout_0", pdf.scanner.pro.R.layout.activity_selector_jump_layout);
            sKeys.put("layout/dialog_pdf_converter_0", pdf.scanner.pro.R.layout.dialog_pdf_converter);
            sKeys.put("layout/dialog_share_layout_0", pdf.scanner.pro.R.layout.dialog_share_layout);
            sKeys.put("layout/dialog_share_loading_layout_0", pdf.scanner.pro.R.layout.dialog_share_loading_layout);
            sKeys.put("layout/document_list_item_layout_0", pdf.scanner.pro.R.layout.document_list_item_layout);
            sKeys.put("layout/file_item_layout_0", pdf.scanner.pro.R.layout.file_item_layout);
            sKeys.put("layout/fragment_home_0", pdf.scanner.pro.R.layout.fragment_home);
            sKeys.put("layout/fragment_tool_local_permission_0", pdf.scanner.pro.R.layout.fragment_tool_local_permission);
            sKeys.put("layout/item_cloud_loading_layout_0", pdf.scanner.pro.R.layout.item_cloud_loading_layout);
            sKeys.put("layout/item_document_ad_0", pdf.scanner.pro.R.layout.item_document_ad);
            sKeys.put("layout/item_google_drive_empty_layout_0", pdf.scanner.pro.R.layout.item_google_drive_empty_layout);
            sKeys.put("layout/item_share_layout_0", pdf.scanner.pro.R.layout.item_share_layout);
            sKeys.put("layout/activity_editor_all_document_layout_0", pdf.scanner.pro.R.layout.activity_editor_all_document_layout);
            sKeys.put("layout/share_action_new_layout_0", pdf.scanner.pro.R.layout.share_action_new_layout);
        }
    }
}
