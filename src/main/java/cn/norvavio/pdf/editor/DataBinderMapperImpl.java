/*
 * Connects this module's data-binding layouts to their binding classes. getDataBinder turns an
 * Android layout resource id into a small local constant through layoutIds, confirms that the root
 * view's tag equals the expected "layout/<name>_0" string, then constructs the matching
 * ViewDataBinding. getLayoutId runs the reverse path, from a tag string back to the resource id,
 * through the LayoutTagLookup table. collectDependencies returns mappers from the other modules,
 * which the data binding library consults alongside this one. Both lookup tables are static,
 * filled once during class initialization, and must agree with each other and with the switch
 * cases.
 */
package cn.norvavio.pdf.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.binding.BottomConvertBinding;
import cn.norvavio.pdf.editor.binding.BottomSheetNewPageBinding;
import cn.norvavio.pdf.editor.binding.ColorMenuPopupBinding;
import cn.norvavio.pdf.editor.binding.ConvertStatusBinding;
import cn.norvavio.pdf.editor.binding.ConvertTipBinding;
import cn.norvavio.pdf.editor.binding.DocInfoBinding;
import cn.norvavio.pdf.editor.binding.EditSignBottomBinding;
import cn.norvavio.pdf.editor.binding.EditTypeBinding;
import cn.norvavio.pdf.editor.binding.FillBottomTabBinding;
import cn.norvavio.pdf.editor.binding.FillSignFragmentBinding;
import cn.norvavio.pdf.editor.binding.FontBinding;
import cn.norvavio.pdf.editor.binding.FontColorBinding;
import cn.norvavio.pdf.editor.binding.FontItemBinding;
import cn.norvavio.pdf.editor.binding.FontMainBinding;
import cn.norvavio.pdf.editor.binding.FontNameLayoutBinding;
import cn.norvavio.pdf.editor.binding.FontSizeItemBinding;
import cn.norvavio.pdf.editor.binding.FontSizesFragmentBinding;
import cn.norvavio.pdf.editor.binding.MoreMenuBinding;
import cn.norvavio.pdf.editor.binding.PictureEditorFragmentBinding;
import cn.norvavio.pdf.editor.binding.ReadAdBinding;
import cn.norvavio.pdf.editor.binding.ReadNoAdCardBinding;
import cn.norvavio.pdf.editor.binding.SignChooserBinding;
import cn.norvavio.pdf.editor.binding.SignInputBinding;
import cn.norvavio.pdf.editor.binding.SignMainBinding;
import cn.norvavio.pdf.editor.binding.SignPanelBinding;
import cn.norvavio.pdf.editor.binding.SizeMenuPopupBinding;
import cn.norvavio.pdf.editor.binding.TextBoxFragmentBinding;
import cn.norvavio.pdf.editor.binding.TextEditorFragmentBinding;
import cn.norvavio.pdf.editor.binding.TextEditorGuideFragmentBinding;
import cn.norvavio.pdf.editor.binding.TextFragmentBinding;
import cn.norvavio.pdf.editor.binding.ThumbnailPreviewFragmentBinding;
import cn.norvavio.pdf.editor.binding.ThumbnailRecyclerItemBinding;
import cn.norvavio.pdf.editor.binding.TipFontDismissBinding;
import cn.norvavio.pdf.editor.binding.ToolbarBinding2;
import cn.norvavio.pdf.editor.binding.ToolbarDecryptBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lookup methods answer an unknown layout or tag with null or 0 rather than an exception. They
 * raise their own exceptions only when a registered layout's view carries a missing or unexpected
 * tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The local constants run densely from 1 to 35 and none is 0, because SparseIntArray.get
     * returns 0 for a missing key and getDataBinder reads 0 as a layout this module does not own.
     */
    private static final int LAYOUT_ACTIVITYBOTTOMCONVERTLAYOUT = 1;
    private static final int LAYOUT_ACTIVITYBOTTOMSHEETNEWPAGELAYOUT = 2;
    private static final int LAYOUT_ACTIVITYEDITMORE = 3;
    private static final int LAYOUT_ACTIVITYEDITTYPE = 4;
    private static final int LAYOUT_ACTIVITYSIGNMAIN = 5;
    private static final int LAYOUT_COLORMENUPOPUP = 6;
    private static final int LAYOUT_EDITSIGNBOTTOM = 7;
    private static final int LAYOUT_PDFANNOTATIONFILLSIGN = 8;
    private static final int LAYOUT_PDFCONVERTSTATUSACTIVITYLAYOUT = 9;
    private static final int LAYOUT_PDFDOCINFO = 10;
    private static final int LAYOUT_PDFFILLBOTTOMTAB = 11;
    private static final int LAYOUT_PDFFILLSIGNFRAGMENT = 12;
    private static final int LAYOUT_PDFFONTCOLORLAYOUT = 13;
    private static final int LAYOUT_PDFFONTLAYOUT = 14;
    private static final int LAYOUT_PDFFONTMAINLAYOUT = 15;
    private static final int LAYOUT_PDFFONTNAMEITEM = 16;
    private static final int LAYOUT_PDFFONTNAMELAYOUT = 17;
    private static final int LAYOUT_PDFFONTSIZEITEM = 18;
    private static final int LAYOUT_PDFFONTSIZESFRAGMENT = 19;
    private static final int LAYOUT_PDFPICTUREEDITORFRAGMENT = 20;
    private static final int LAYOUT_PDFSEARCHLAYOUT = 21;
    private static final int LAYOUT_PDFTEXTBOXFRAGMENT = 22;
    private static final int LAYOUT_PDFTEXTEDITORFRAGMENT = 23;
    private static final int LAYOUT_PDFTEXTEDITORGUIDEFRAGMENT = 24;
    private static final int LAYOUT_PDFTEXTFRAGMENT = 25;
    private static final int LAYOUT_PDFTHUMBNAILPREVIEWFRAGMENT = 26;
    private static final int LAYOUT_PDFTHUMBNAILRECYCLERITEM = 27;
    private static final int LAYOUT_PDFTOOLBARDECRYPTLAYOUT = 28;
    private static final int LAYOUT_PDFTOOLBARFONTDISMISSLAYOUT = 29;
    private static final int LAYOUT_PDFTOOLBARLAYOUT = 30;
    private static final int LAYOUT_SIGNCHOOSERLAYOUT = 31;
    private static final int LAYOUT_SIZEMENUPOPUP = 32;
    private static final int LAYOUT_VIEWCONVERTTIPLAYOUT = 33;
    private static final int LAYOUT_VIEWREADADLAYOUT = 34;
    private static final int LAYOUT_VIEWREADNOADCARDLAYOUT = 35;

    /**
     * Keyed by R.layout resource id, whose values are large and scattered, so a sparse int map is
     * used instead of an array. The capacity of 35 matches the entries put below and only presizes
     * the storage.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(35);

    static {
        // Example: R.layout.activity_edit_more maps to 3, so getDataBinder takes the
        // LAYOUT_ACTIVITYEDITMORE case and builds a MoreMenuBinding. Each layout here also needs a
        // switch case and a tagIds entry under the same name.
        layoutIds.put(R.layout.activity_bottom_convert_layout, LAYOUT_ACTIVITYBOTTOMCONVERTLAYOUT);
        layoutIds.put(R.layout.activity_bottom_sheet_new_page_layout, LAYOUT_ACTIVITYBOTTOMSHEETNEWPAGELAYOUT);
        layoutIds.put(R.layout.activity_edit_more, LAYOUT_ACTIVITYEDITMORE);
        layoutIds.put(R.layout.activity_edit_type, LAYOUT_ACTIVITYEDITTYPE);
        layoutIds.put(R.layout.activity_sign_main, LAYOUT_ACTIVITYSIGNMAIN);
        layoutIds.put(R.layout.color_menu_popup, LAYOUT_COLORMENUPOPUP);
        layoutIds.put(R.layout.edit_sign_bottom, LAYOUT_EDITSIGNBOTTOM);
        layoutIds.put(R.layout.pdf_annotation_fill_sign, LAYOUT_PDFANNOTATIONFILLSIGN);
        layoutIds.put(R.layout.pdf_convert_status_activity_layout, LAYOUT_PDFCONVERTSTATUSACTIVITYLAYOUT);
        layoutIds.put(R.layout.pdf_doc_info, LAYOUT_PDFDOCINFO);
        layoutIds.put(R.layout.pdf_fill_bottom_tab, LAYOUT_PDFFILLBOTTOMTAB);
        layoutIds.put(R.layout.pdf_fill_sign_fragment, LAYOUT_PDFFILLSIGNFRAGMENT);
        layoutIds.put(R.layout.pdf_font_color_layout, LAYOUT_PDFFONTCOLORLAYOUT);
        layoutIds.put(R.layout.pdf_font_layout, LAYOUT_PDFFONTLAYOUT);
        layoutIds.put(R.layout.pdf_font_main_layout, LAYOUT_PDFFONTMAINLAYOUT);
        layoutIds.put(R.layout.pdf_font_name_item, LAYOUT_PDFFONTNAMEITEM);
        layoutIds.put(R.layout.pdf_font_name_layout, LAYOUT_PDFFONTNAMELAYOUT);
        layoutIds.put(R.layout.pdf_font_size_item, LAYOUT_PDFFONTSIZEITEM);
        layoutIds.put(R.layout.pdf_font_sizes_fragment, LAYOUT_PDFFONTSIZESFRAGMENT);
        layoutIds.put(R.layout.pdf_picture_editor_fragment, LAYOUT_PDFPICTUREEDITORFRAGMENT);
        layoutIds.put(R.layout.pdf_search_layout, LAYOUT_PDFSEARCHLAYOUT);
        layoutIds.put(R.layout.pdf_text_box_fragment, LAYOUT_PDFTEXTBOXFRAGMENT);
        layoutIds.put(R.layout.pdf_text_editor_fragment, LAYOUT_PDFTEXTEDITORFRAGMENT);
        layoutIds.put(R.layout.pdf_text_editor_guide_fragment, LAYOUT_PDFTEXTEDITORGUIDEFRAGMENT);
        layoutIds.put(R.layout.pdf_text_fragment, LAYOUT_PDFTEXTFRAGMENT);
        layoutIds.put(R.layout.pdf_thumbnail_preview_fragment, LAYOUT_PDFTHUMBNAILPREVIEWFRAGMENT);
        layoutIds.put(R.layout.pdf_thumbnail_recycler_item, LAYOUT_PDFTHUMBNAILRECYCLERITEM);
        layoutIds.put(R.layout.pdf_toolbar_decrypt_layout, LAYOUT_PDFTOOLBARDECRYPTLAYOUT);
        layoutIds.put(R.layout.pdf_toolbar_font_dismiss_layout, LAYOUT_PDFTOOLBARFONTDISMISSLAYOUT);
        layoutIds.put(R.layout.pdf_toolbar_layout, LAYOUT_PDFTOOLBARLAYOUT);
        layoutIds.put(R.layout.sign_chooser_layout, LAYOUT_SIGNCHOOSERLAYOUT);
        layoutIds.put(R.layout.size_menu_popup, LAYOUT_SIZEMENUPOPUP);
        layoutIds.put(R.layout.view_convert_tip_layout, LAYOUT_VIEWCONVERTTIPLAYOUT);
        layoutIds.put(R.layout.view_read_ad_layout, LAYOUT_VIEWREADADLAYOUT);
        layoutIds.put(R.layout.view_read_no_ad_card_layout, LAYOUT_VIEWREADNOADCARDLAYOUT);
    }

    /**
     * Returns null for every localId, so this mapper offers no readable names for binding variable
     * ids.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Builds a fresh list with new mapper instances on each call. The initial capacity of 12
     * equals the twelve mappers added, so the list never has to grow. Layouts owned by those
     * modules are resolved by their own mappers, not by the tables in this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        // The AndroidX base adapters mapper comes first, followed by the business and pdf module
        // mappers in alphabetical package order.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.converter.library.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.font.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.logic.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a single-root layout. The resource id must be in layoutIds and the view's tag must
     * be exactly the string for that layout; otherwise the method returns null for an unknown id
     * or throws for a bad tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A resource id this module never registered yields 0, which skips the whole block and
        // falls through to the null at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the id is known to belong here, so views of foreign
            // layouts never need to be tagged.
            final Object tag = view.getTag();
            // A registered layout whose root has no tag cannot be verified, so this is an error
            // rather than a "not mine" null.
            if (tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            // Each case builds a new binding object on every call; nothing is cached per view in
            // this class.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBOTTOMCONVERTLAYOUT: {
                    // equals is called on the literal, so a tag that is not a String simply fails
                    // the comparison and reaches the IllegalArgumentException below instead of a
                    // ClassCastException.
                    if ("layout/activity_bottom_convert_layout_0".equals(tag)) {
                        return new BottomConvertBinding(component, view);
                    }
                    // The message carries the received tag, so a root inflated from a different
                    // layout reports its own "layout/..._0" string here.
                    throw new IllegalArgumentException("The tag for activity_bottom_convert_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYBOTTOMSHEETNEWPAGELAYOUT: {
                    if ("layout/activity_bottom_sheet_new_page_layout_0".equals(tag)) {
                        return new BottomSheetNewPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bottom_sheet_new_page_layout is invalid. Received: " + tag);
                }
                // Binding class names do not always follow the layout name: activity_edit_more
                // builds MoreMenuBinding. Find a layout's binding through this switch, not by its
                // name.
                case LAYOUT_ACTIVITYEDITMORE: {
                    if ("layout/activity_edit_more_0".equals(tag)) {
                        return new MoreMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_more is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEDITTYPE: {
                    if ("layout/activity_edit_type_0".equals(tag)) {
                        return new EditTypeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_type is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSIGNMAIN: {
                    if ("layout/activity_sign_main_0".equals(tag)) {
                        return new SignMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_main is invalid. Received: " + tag);
                }
                case LAYOUT_COLORMENUPOPUP: {
                    if ("layout/color_menu_popup_0".equals(tag)) {
                        return new ColorMenuPopupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_menu_popup is invalid. Received: " + tag);
                }
                case LAYOUT_EDITSIGNBOTTOM: {
                    if ("layout/edit_sign_bottom_0".equals(tag)) {
                        return new EditSignBottomBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_sign_bottom is invalid. Received: " + tag);
                }
                // pdf_annotation_fill_sign is bound to SignPanelBinding.
                case LAYOUT_PDFANNOTATIONFILLSIGN: {
                    if ("layout/pdf_annotation_fill_sign_0".equals(tag)) {
                        return new SignPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_annotation_fill_sign is invalid. Received: " + tag);
                }
                case LAYOUT_PDFCONVERTSTATUSACTIVITYLAYOUT: {
                    if ("layout/pdf_convert_status_activity_layout_0".equals(tag)) {
                        return new ConvertStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_status_activity_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFDOCINFO: {
                    if ("layout/pdf_doc_info_0".equals(tag)) {
                        return new DocInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_doc_info is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFILLBOTTOMTAB: {
                    if ("layout/pdf_fill_bottom_tab_0".equals(tag)) {
                        return new FillBottomTabBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_fill_bottom_tab is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFILLSIGNFRAGMENT: {
                    if ("layout/pdf_fill_sign_fragment_0".equals(tag)) {
                        return new FillSignFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_fill_sign_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTCOLORLAYOUT: {
                    if ("layout/pdf_font_color_layout_0".equals(tag)) {
                        return new FontColorBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_color_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTLAYOUT: {
                    if ("layout/pdf_font_layout_0".equals(tag)) {
                        return new FontBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTMAINLAYOUT: {
                    if ("layout/pdf_font_main_layout_0".equals(tag)) {
                        return new FontMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_main_layout is invalid. Received: " + tag);
                }
                // pdf_font_name_item builds FontItemBinding, while pdf_font_name_layout in the
                // next case builds FontNameLayoutBinding. The two tags differ only in "item"
                // versus "layout", so a swapped tag throws here.
                case LAYOUT_PDFFONTNAMEITEM: {
                    if ("layout/pdf_font_name_item_0".equals(tag)) {
                        return new FontItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_name_item is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTNAMELAYOUT: {
                    if ("layout/pdf_font_name_layout_0".equals(tag)) {
                        return new FontNameLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_name_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTSIZEITEM: {
                    if ("layout/pdf_font_size_item_0".equals(tag)) {
                        return new FontSizeItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_size_item is invalid. Received: " + tag);
                }
                case LAYOUT_PDFFONTSIZESFRAGMENT: {
                    if ("layout/pdf_font_sizes_fragment_0".equals(tag)) {
                        return new FontSizesFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_sizes_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTUREEDITORFRAGMENT: {
                    if ("layout/pdf_picture_editor_fragment_0".equals(tag)) {
                        return new PictureEditorFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_editor_fragment is invalid. Received: " + tag);
                }
                // pdf_search_layout is bound to SignInputBinding, not to a class named after
                // search.
                case LAYOUT_PDFSEARCHLAYOUT: {
                    if ("layout/pdf_search_layout_0".equals(tag)) {
                        return new SignInputBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_search_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTEXTBOXFRAGMENT: {
                    if ("layout/pdf_text_box_fragment_0".equals(tag)) {
                        return new TextBoxFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_box_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTEXTEDITORFRAGMENT: {
                    if ("layout/pdf_text_editor_fragment_0".equals(tag)) {
                        return new TextEditorFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_editor_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTEXTEDITORGUIDEFRAGMENT: {
                    if ("layout/pdf_text_editor_guide_fragment_0".equals(tag)) {
                        return new TextEditorGuideFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_editor_guide_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTEXTFRAGMENT: {
                    if ("layout/pdf_text_fragment_0".equals(tag)) {
                        return new TextFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTHUMBNAILPREVIEWFRAGMENT: {
                    if ("layout/pdf_thumbnail_preview_fragment_0".equals(tag)) {
                        return new ThumbnailPreviewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_preview_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTHUMBNAILRECYCLERITEM: {
                    if ("layout/pdf_thumbnail_recycler_item_0".equals(tag)) {
                        return new ThumbnailRecyclerItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_recycler_item is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTOOLBARDECRYPTLAYOUT: {
                    if ("layout/pdf_toolbar_decrypt_layout_0".equals(tag)) {
                        return new ToolbarDecryptBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_decrypt_layout is invalid. Received: " + tag);
                }
                // pdf_toolbar_font_dismiss_layout maps to TipFontDismissBinding, and
                // pdf_toolbar_layout, two cases below, maps to ToolbarBinding2.
                case LAYOUT_PDFTOOLBARFONTDISMISSLAYOUT: {
                    if ("layout/pdf_toolbar_font_dismiss_layout_0".equals(tag)) {
                        return new TipFontDismissBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_font_dismiss_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFTOOLBARLAYOUT: {
                    if ("layout/pdf_toolbar_layout_0".equals(tag)) {
                        return new ToolbarBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_layout is invalid. Received: " + tag);
                }
                case LAYOUT_SIGNCHOOSERLAYOUT: {
                    if ("layout/sign_chooser_layout_0".equals(tag)) {
                        return new SignChooserBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sign_chooser_layout is invalid. Received: " + tag);
                }
                case LAYOUT_SIZEMENUPOPUP: {
                    if ("layout/size_menu_popup_0".equals(tag)) {
                        return new SizeMenuPopupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for size_menu_popup is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWCONVERTTIPLAYOUT: {
                    if ("layout/view_convert_tip_layout_0".equals(tag)) {
                        return new ConvertTipBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_convert_tip_layout is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWREADADLAYOUT: {
                    if ("layout/view_read_ad_layout_0".equals(tag)) {
                        return new ReadAdBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_read_ad_layout is invalid. Received: " + tag);
                }
                // Last case. A layout added to layoutIds without a case here would match no case
                // and fall through to the null below, even though its id is known.
                case LAYOUT_VIEWREADNOADCARDLAYOUT: {
                    if ("layout/view_read_no_ad_card_layout_0".equals(tag)) {
                        return new ReadNoAdCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_read_no_ad_card_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unregistered ids and for a registered constant that has no case.
        return null;
    }

    /**
     * Multi-root variant. A null or empty views array returns null before any lookup, and only
     * views[0] is inspected.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a registered layout, a missing tag on the first view still throws. When the tag
            // is present no case follows, so the method returns null for every layout listed here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root view tag to its R.layout id. 0 stands for "unknown", both for a
     * null tag and for a string that is not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Touching LayoutTagLookup here is what first initializes that nested class and fills
        // tagIds. Example: "layout/pdf_doc_info_0" gives R.layout.pdf_doc_info, while
        // "layout/pdf_doc_info_1" is absent and gives 0.
        Integer tmpVal = LayoutTagLookup.tagIds.get(tag);
        // Checking for null first avoids unboxing a missing entry into a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder class that the JVM initializes on first access. The string table is therefore
     * built only when getLayoutId first runs with a non-null tag, not when the mapper itself
     * loads.
     */
    private static class LayoutTagLookup {

        /**
         * An initial capacity of 35 rounds up to a 64-bucket table with a resize threshold of 48
         * (0.75 × 64), so the 35 entries go in without rehashing. The map is not modified after
         * the static block.
         */
        static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(35);

        static {
            // Keys must be the exact strings compared in getDataBinder, and values the same
            // R.layout ids used as keys in layoutIds. A tag then round-trips: getLayoutId gives
            // the id, and getDataBinder with that id and view accepts the same tag.
            tagIds.put("layout/activity_bottom_convert_layout_0", R.layout.activity_bottom_convert_layout);
            tagIds.put("layout/activity_bottom_sheet_new_page_layout_0", R.layout.activity_bottom_sheet_new_page_layout);
            tagIds.put("layout/activity_edit_more_0", R.layout.activity_edit_more);
            tagIds.put("layout/activity_edit_type_0", R.layout.activity_edit_type);
            tagIds.put("layout/activity_sign_main_0", R.layout.activity_sign_main);
            tagIds.put("layout/color_menu_popup_0", R.layout.color_menu_popup);
            tagIds.put("layout/edit_sign_bottom_0", R.layout.edit_sign_bottom);
            tagIds.put("layout/pdf_annotation_fill_sign_0", R.layout.pdf_annotation_fill_sign);
            tagIds.put("layout/pdf_convert_status_activity_layout_0", R.layout.pdf_convert_status_activity_layout);
            tagIds.put("layout/pdf_doc_info_0", R.layout.pdf_doc_info);
            tagIds.put("layout/pdf_fill_bottom_tab_0", R.layout.pdf_fill_bottom_tab);
            tagIds.put("layout/pdf_fill_sign_fragment_0", R.layout.pdf_fill_sign_fragment);
            tagIds.put("layout/pdf_font_color_layout_0", R.layout.pdf_font_color_layout);
            tagIds.put("layout/pdf_font_layout_0", R.layout.pdf_font_layout);
            tagIds.put("layout/pdf_font_main_layout_0", R.layout.pdf_font_main_layout);
            tagIds.put("layout/pdf_font_name_item_0", R.layout.pdf_font_name_item);
            tagIds.put("layout/pdf_font_name_layout_0", R.layout.pdf_font_name_layout);
            tagIds.put("layout/pdf_font_size_item_0", R.layout.pdf_font_size_item);
            tagIds.put("layout/pdf_font_sizes_fragment_0", R.layout.pdf_font_sizes_fragment);
            tagIds.put("layout/pdf_picture_editor_fragment_0", R.layout.pdf_picture_editor_fragment);
            tagIds.put("layout/pdf_search_layout_0", R.layout.pdf_search_layout);
            tagIds.put("layout/pdf_text_box_fragment_0", R.layout.pdf_text_box_fragment);
            tagIds.put("layout/pdf_text_editor_fragment_0", R.layout.pdf_text_editor_fragment);
            tagIds.put("layout/pdf_text_editor_guide_fragment_0", R.layout.pdf_text_editor_guide_fragment);
            tagIds.put("layout/pdf_text_fragment_0", R.layout.pdf_text_fragment);
            tagIds.put("layout/pdf_thumbnail_preview_fragment_0", R.layout.pdf_thumbnail_preview_fragment);
            tagIds.put("layout/pdf_thumbnail_recycler_item_0", R.layout.pdf_thumbnail_recycler_item);
            tagIds.put("layout/pdf_toolbar_decrypt_layout_0", R.layout.pdf_toolbar_decrypt_layout);
            tagIds.put("layout/pdf_toolbar_font_dismiss_layout_0", R.layout.pdf_toolbar_font_dismiss_layout);
            tagIds.put("layout/pdf_toolbar_layout_0", R.layout.pdf_toolbar_layout);
            tagIds.put("layout/sign_chooser_layout_0", R.layout.sign_chooser_layout);
            tagIds.put("layout/size_menu_popup_0", R.layout.size_menu_popup);
            tagIds.put("layout/view_convert_tip_layout_0", R.layout.view_convert_tip_layout);
            tagIds.put("layout/view_read_ad_layout_0", R.layout.view_read_ad_layout);
            // Adding a layout means a new constant, a layoutIds entry, a switch case and a line
            // here. Leaving out this line makes getLayoutId return 0 for the new tag while
            // getDataBinder still binds the layout.
            tagIds.put("layout/view_read_no_ad_card_layout_0", R.layout.view_read_no_ad_card_layout);
        }
    }
}
