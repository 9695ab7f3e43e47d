/*
 * Resolves this module's data-binding layouts: given a layout resource id and an inflated root
 * view, it returns the matching ViewDataBinding subclass, and given a root view's tag string it
 * returns the layout resource id. Resource ids are first turned into local numbers 1 to 38 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on that number and requires the view's tag to
 * equal the expected "layout/<name>_0" string before it constructs the binding. getLayoutId works
 * the other way, through the sKeys map in InnerLayoutIdLookup. collectDependencies hands the data
 * binding runtime three other modules' mappers to consult as well, and both lookup tables are
 * filled once in static initializers and only read afterwards.
 */
package cn.norvavio.pdf.pay;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.databinding.ActivityNewRetainLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPayTmPayLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfOrderLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayEditorBillingSubscriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayFontPurchaseBinding;
import cn.norvavio.pdf.pay.databinding.BillingSubscriptionItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.BillingSubscriptionTitleLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ChangePayItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ChangePaymentMethodLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogBillingRetainLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogFileSaveLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogGooglePlayPremissionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogNoLoginTipLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogOptimizePayLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogOptimizeReportReasonLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorFileSaveLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorPdfMemberLayoutBinding;
import cn.norvavio.pdf.pay.databinding.DialogPaymentLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentBillingStyle2Binding;
import cn.norvavio.pdf.pay.databinding.FragmentBillingStyle3Binding;
import cn.norvavio.pdf.pay.databinding.FragmentBillingStyle4Binding;
import cn.norvavio.pdf.pay.databinding.FragmentPayPrivilegeDescriptionLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentPdfOrderMainLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentPdfPaySubscriptionMemberLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentPdfSubscriptionOrderLayoutBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayFontPreviewItemBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayFontPurchaseFontItemBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayMemberCarouseItemBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayMemberCarouseViewBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayMemberRetainDialogItemBinding;
import cn.norvavio.pdf.pay.databinding.PdfPayMemberSubscriptionItemBinding;
import cn.norvavio.pdf.pay.databinding.PdfPaySubscriptionOrderItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewBillingPayButtomLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewBillingStyle3PayButtomLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewBillingUserCommentLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewLoadingLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewPayButtonLayoutBinding;
import cn.norvavio.pdf.pay.databinding.ViewRetainUserCommentLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup here answers null or 0 for a layout id, tag or variable id it does not know, rather
 * than throwing, so a caller holding several mappers can move on to the next one. Exceptions come
 * only from a known layout whose view tag is missing or wrong.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids for the 38 layouts, numbered 1 to 38 in alphabetical order of layout name.
     * Numbering starts at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0 is kept
     * free to mean "not one of this module's layouts". The values only need to be distinct and
     * positive; they serve as switch labels in getDataBinder and as values in
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    private static final int LAYOUT_ACTIVITYNEWRETAINLAYOUT = 1;

    private static final int LAYOUT_ACTIVITYPAYTMPAYLAYOUT = 2;

    private static final int LAYOUT_ACTIVITYPDFORDERLAYOUT = 3;

    private static final int LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT = 4;

    private static final int LAYOUT_ACTIVITYPDFPAYFONTPURCHASE = 5;

    private static final int LAYOUT_BILLINGSUBSCRIPTIONITEMLAYOUT = 6;

    private static final int LAYOUT_BILLINGSUBSCRIPTIONTITLELAYOUT = 7;

    private static final int LAYOUT_CHANGEPAYITEMLAYOUT = 8;

    private static final int LAYOUT_CHANGEPAYMENTMETHODLAYOUT = 9;

    private static final int LAYOUT_DIALOGBILLINGRETAINLAYOUT = 10;

    private static final int LAYOUT_DIALOGFILESAVELAYOUT = 11;

    private static final int LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT = 12;

    private static final int LAYOUT_DIALOGNOLOGINTIPLAYOUT = 13;

    private static final int LAYOUT_DIALOGOPTIMIZEPAYLAYOUT = 14;

    private static final int LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT = 15;

    private static final int LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT = 16;

    private static final int LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT = 17;

    private static final int LAYOUT_DIALOGPAYMENTLAYOUT = 18;

    private static final int LAYOUT_FRAGMENTBILLINGSTYLE2 = 19;

    private static final int LAYOUT_FRAGMENTBILLINGSTYLE3 = 20;

    private static final int LAYOUT_FRAGMENTBILLINGSTYLE4 = 21;

    private static final int LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT = 22;

    private static final int LAYOUT_FRAGMENTPDFORDERMAINLAYOUT = 23;

    private static final int LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT = 24;

    private static final int LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT = 25;

    private static final int LAYOUT_PDFPAYFONTPREVIEWITEM = 26;

    private static final int LAYOUT_PDFPAYFONTPURCHASEFONTITEM = 27;

    private static final int LAYOUT_PDFPAYMEMBERCAROUSEITEM = 28;

    private static final int LAYOUT_PDFPAYMEMBERCAROUSEVIEW = 29;

    private static final int LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM = 30;

    private static final int LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM = 31;

    private static final int LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT = 32;

    private static final int LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT = 33;

    private static final int LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT = 34;

    private static final int LAYOUT_VIEWBILLINGUSERCOMMENTLAYOUT = 35;

    private static final int LAYOUT_VIEWLOADINGLAYOUT = 36;

    private static final int LAYOUT_VIEWPAYBUTTONLAYOUT = 37;

    /**
     * 38 is the highest local id and also the initial capacity given to the SparseIntArray and the
     * sKeys HashMap. Those capacities are only sizing hints, so a layout added past 38 still
     * works, but the containers then grow on insertion.
     */
    private static final int LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT = 38;

    /**
     * Maps an R.layout resource id to its local id. Resource ids are large, sparse integers, so a
     * SparseIntArray keyed by them avoids boxing, and it finds a key by binary search over its
     * sorted keys.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

    static {
        // Runs once when the class is initialized, before any getDataBinder call can read the
        // table. Example: R.layout.view_loading_layout is stored with value 36, so a later lookup
        // of that resource id selects the LAYOUT_VIEWLOADINGLAYOUT case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_retain_layout, LAYOUT_ACTIVITYNEWRETAINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_tm_pay_layout, LAYOUT_ACTIVITYPAYTMPAYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_order_layout, LAYOUT_ACTIVITYPDFORDERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_pay_editor_billing_subscription_layout, LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_pay_font_purchase, LAYOUT_ACTIVITYPDFPAYFONTPURCHASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_subscription_item_layout, LAYOUT_BILLINGSUBSCRIPTIONITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_subscription_title_layout, LAYOUT_BILLINGSUBSCRIPTIONTITLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_pay_item_layout, LAYOUT_CHANGEPAYITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_payment_method_layout, LAYOUT_CHANGEPAYMENTMETHODLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_billing_retain_layout, LAYOUT_DIALOGBILLINGRETAINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_save_layout, LAYOUT_DIALOGFILESAVELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_google_play_premission_layout, LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_no_login_tip_layout, LAYOUT_DIALOGNOLOGINTIPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_optimize_pay_layout, LAYOUT_DIALOGOPTIMIZEPAYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_optimize_report_reason_layout, LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_editor_file_save_layout, LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_editor_pdf_member_layout, LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_layout, LAYOUT_DIALOGPAYMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_style_2, LAYOUT_FRAGMENTBILLINGSTYLE2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_style_3, LAYOUT_FRAGMENTBILLINGSTYLE3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_style_4, LAYOUT_FRAGMENTBILLINGSTYLE4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pay_privilege_description_layout, LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf_order_main_layout, LAYOUT_FRAGMENTPDFORDERMAINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf_pay_subscription_member_layout, LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf_subscription_order_layout, LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_font_preview_item, LAYOUT_PDFPAYFONTPREVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_font_purchase_font_item, LAYOUT_PDFPAYFONTPURCHASEFONTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_member_carouse_item, LAYOUT_PDFPAYMEMBERCAROUSEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_member_carouse_view, LAYOUT_PDFPAYMEMBERCAROUSEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_member_retain_dialog_item, LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_member_subscription_item, LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pay_subscription_order_item_layout, LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_billing_pay_buttom_layout, LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_billing_style_3_pay_buttom_layout, LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_billing_user_comment_layout, LAYOUT_VIEWBILLINGUSERCOMMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_layout, LAYOUT_VIEWLOADINGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_pay_button_layout, LAYOUT_VIEWPAYBUTTONLAYOUT);
        // Adding a layout takes four matching changes: a new constant, an entry here, a case in
        // getDataBinder and an sKeys entry, all spelling the layout name the same way. Without the
        // entry here, getDataBinder returns null for that layout even when its case exists.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_retain_user_comment_layout, LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT);
    }

    /**
     * Returns the mappers of three other modules: the androidx base adapters, login and share. The
     * data binding runtime can then consult those mappers for layouts that this one does not
     * resolve. Each call creates fresh mapper instances in a fresh list sized for exactly those
     * three.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. It returns null when layoutId is not one of this
     * module's layouts and throws RuntimeException when the view has no tag. It throws
     * IllegalArgumentException when the tag differs from the one expected for that layout.
     * Otherwise it returns a new binding built from the given bindingComponent and view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A resource id absent from the table comes back as 0, SparseIntArray's default, which the
        // next check treats as a layout this mapper does not handle.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only positive local ids reach the tag checks, so an id not put in the static block never
        // causes an exception here. Such an id yields 0 and falls through to the final return
        // null.
        if(localizedLayoutId > 0) {
            // The root view's tag is what ties the view to a layout file. A view with no tag stops
            // at the check below, before any layout-specific comparison.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one literal and constructs the matching binding
            // class. No case falls through to the next, since every branch either returns or
            // throws. The table only yields values 1 to 38, so there is no default branch.
            // Example: localizedLayoutId 36 selects the view_loading_layout case, which accepts
            // only the tag "layout/view_loading_layout_0".
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYNEWRETAINLAYOUT: {
                    // equals is called on the String literal, so a tag of any type can be passed
                    // without a cast. A tag that is not a String, or differs by even one
                    // character, does not match and goes to the throw below.
                    if("layout/activity_new_retain_layout_0".equals(tag)) {
                        return new ActivityNewRetainLayoutBinding(bindingComponent, view);
                    }
                    // The message names the layout that was expected and shows the tag that was
                    // received. This is the case where a view carrying one layout's tag is passed
                    // with another layout's id.
                    throw new IllegalArgumentException("The tag for activity_new_retain_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPAYTMPAYLAYOUT: {
                    if("layout/activity_pay_tm_pay_layout_0".equals(tag)) {
                        return new ActivityPayTmPayLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pay_tm_pay_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPDFORDERLAYOUT: {
                    if("layout/activity_pdf_order_layout_0".equals(tag)) {
                        return new ActivityPdfOrderLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_order_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPDFPAYEDITORBILLINGSUBSCRIPTIONLAYOUT: {
                    if("layout/activity_pdf_pay_editor_billing_subscription_layout_0".equals(tag)) {
                        return new ActivityPdfPayEditorBillingSubscriptionLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_billing_subscription_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPDFPAYFONTPURCHASE: {
                    if("layout/activity_pdf_pay_font_purchase_0".equals(tag)) {
                        return new ActivityPdfPayFontPurchaseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_font_purchase is invalid. Received: " + tag);
                }
                case  LAYOUT_BILLINGSUBSCRIPTIONITEMLAYOUT: {
                    if("layout/billing_subscription_item_layout_0".equals(tag)) {
                        return new BillingSubscriptionItemLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for billing_subscription_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_BILLINGSUBSCRIPTIONTITLELAYOUT: {
                    if("layout/billing_subscription_title_layout_0".equals(tag)) {
                        return new BillingSubscriptionTitleLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for billing_subscription_title_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_CHANGEPAYITEMLAYOUT: {
                    if("layout/change_pay_item_layout_0".equals(tag)) {
                        return new ChangePayItemLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for change_pay_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_CHANGEPAYMENTMETHODLAYOUT: {
                    if("layout/change_payment_method_layout_0".equals(tag)) {
                        return new ChangePaymentMethodLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for change_payment_method_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGBILLINGRETAINLAYOUT: {
                    if("layout/dialog_billing_retain_layout_0".equals(tag)) {
                        return new DialogBillingRetainLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_billing_retain_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFILESAVELAYOUT: {
                    if("layout/dialog_file_save_layout_0".equals(tag)) {
                        return new DialogFileSaveLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_save_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGGOOGLEPLAYPREMISSIONLAYOUT: {
                    if("layout/dialog_google_play_premission_layout_0".equals(tag)) {
                        return new DialogGooglePlayPremissionLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_google_play_premission_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGNOLOGINTIPLAYOUT: {
                    if("layout/dialog_no_login_tip_layout_0".equals(tag)) {
                        return new DialogNoLoginTipLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_no_login_tip_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGOPTIMIZEPAYLAYOUT: {
                    if("layout/dialog_optimize_pay_layout_0".equals(tag)) {
                        return new DialogOptimizePayLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_optimize_pay_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGOPTIMIZEREPORTREASONLAYOUT: {
                    if("layout/dialog_optimize_report_reason_layout_0".equals(tag)) {
                        return new DialogOptimizeReportReasonLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_optimize_report_reason_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPAYEDITORFILESAVELAYOUT: {
                    if("layout/dialog_pay_editor_file_save_layout_0".equals(tag)) {
                        return new DialogPayEditorFileSaveLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_editor_file_save_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPAYEDITORPDFMEMBERLAYOUT: {
                    if("layout/dialog_pay_editor_pdf_member_layout_0".equals(tag)) {
                        return new DialogPayEditorPdfMemberLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_editor_pdf_member_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPAYMENTLAYOUT: {
                    if("layout/dialog_payment_layout_0".equals(tag)) {
                        return new DialogPaymentLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_payment_layout is invalid. Received: " + tag);
                }
                // The digit in each billing style layout name is part of the literal that must
                // match, so a style 3 view passed with the style 2 id fails here rather than being
                // bound with the wrong class.
                case  LAYOUT_FRAGMENTBILLINGSTYLE2: {
                    if("layout/fragment_billing_style_2_0".equals(tag)) {
                        return new FragmentBillingStyle2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILLINGSTYLE3: {
                    if("layout/fragment_billing_style_3_0".equals(tag)) {
                        return new FragmentBillingStyle3Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_3 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILLINGSTYLE4: {
                    if("layout/fragment_billing_style_4_0".equals(tag)) {
                        return new FragmentBillingStyle4Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_4 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYPRIVILEGEDESCRIPTIONLAYOUT: {
                    if("layout/fragment_pay_privilege_description_layout_0".equals(tag)) {
                        return new FragmentPayPrivilegeDescriptionLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pay_privilege_description_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPDFORDERMAINLAYOUT: {
                    if("layout/fragment_pdf_order_main_layout_0".equals(tag)) {
                        return new FragmentPdfOrderMainLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_order_main_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPDFPAYSUBSCRIPTIONMEMBERLAYOUT: {
                    if("layout/fragment_pdf_pay_subscription_member_layout_0".equals(tag)) {
                        return new FragmentPdfPaySubscriptionMemberLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_pay_subscription_member_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPDFSUBSCRIPTIONORDERLAYOUT: {
                    if("layout/fragment_pdf_subscription_order_layout_0".equals(tag)) {
                        return new FragmentPdfSubscriptionOrderLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_subscription_order_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYFONTPREVIEWITEM: {
                    if("layout/pdf_pay_font_preview_item_0".equals(tag)) {
                        return new PdfPayFontPreviewItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_font_preview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYFONTPURCHASEFONTITEM: {
                    if("layout/pdf_pay_font_purchase_font_item_0".equals(tag)) {
                        return new PdfPayFontPurchaseFontItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_font_purchase_font_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYMEMBERCAROUSEITEM: {
                    if("layout/pdf_pay_member_carouse_item_0".equals(tag)) {
                        return new PdfPayMemberCarouseItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYMEMBERCAROUSEVIEW: {
                    if("layout/pdf_pay_member_carouse_view_0".equals(tag)) {
                        return new PdfPayMemberCarouseViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_view is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYMEMBERRETAINDIALOGITEM: {
                    if("layout/pdf_pay_member_retain_dialog_item_0".equals(tag)) {
                        return new PdfPayMemberRetainDialogItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_retain_dialog_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYMEMBERSUBSCRIPTIONITEM: {
                    if("layout/pdf_pay_member_subscription_item_0".equals(tag)) {
                        return new PdfPayMemberSubscriptionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_subscription_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFPAYSUBSCRIPTIONORDERITEMLAYOUT: {
                    if("layout/pdf_pay_subscription_order_item_layout_0".equals(tag)) {
                        return new PdfPaySubscriptionOrderItemLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_subscription_order_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWBILLINGPAYBUTTOMLAYOUT: {
                    if("layout/view_billing_pay_buttom_layout_0".equals(tag)) {
                        return new ViewBillingPayButtomLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_pay_buttom_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWBILLINGSTYLE3PAYBUTTOMLAYOUT: {
                    if("layout/view_billing_style_3_pay_buttom_layout_0".equals(tag)) {
                        return new ViewBillingStyle3PayButtomLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_style_3_pay_buttom_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWBILLINGUSERCOMMENTLAYOUT: {
                    if("layout/view_billing_user_comment_layout_0".equals(tag)) {
                        return new ViewBillingUserCommentLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_user_comment_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWLOADINGLAYOUT: {
                    if("layout/view_loading_layout_0".equals(tag)) {
                        return new ViewLoadingLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_loading_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWPAYBUTTONLAYOUT: {
                    if("layout/view_pay_button_layout_0".equals(tag)) {
                        return new ViewPayButtonLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_pay_button_layout is invalid. Received: " + tag);
                }
                // Last case in the switch. A layout added to the tables without a case here would
                // reach neither a return nor a throw in the switch and would fall through to
                // return null.
                case  LAYOUT_VIEWRETAINUSERCOMMENTLAYOUT: {
                    if("layout/view_retain_user_comment_layout_0".equals(tag)) {
                        return new ViewRetainUserCommentLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_retain_user_comment_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId has no local id, since every case above either returns or
        // throws.
        return null;
    }

    /**
     * Variant for a layout bound from several root views. After the null and empty guard it maps
     * the id, and for one of this module's layouts it only requires the first view to carry a tag.
     * No case builds a multi-view binding, so every path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Guards the views[0] access below: a null or empty array returns null without touching
        // the lookup table.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other views in the array are not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for unknown layout ids and, once the tag check passes, for known ones as well.
        return null;
    }

    /**
     * Names of the binding variable ids (BR) of this module's layouts.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than the three listed returns null. The case labels are BR's constants, so
        // this switch follows whatever values BR assigns to _all, item and viewModel.
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.item:
                return "item";
            case BR.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }

    /**
     * Reverses the tag check in getDataBinder: it turns a root-view tag such as
     * "layout/view_loading_layout_0" into R.layout.view_loading_layout, not into a local id. Null
     * and unknown tags give 0, the same "not found" value the local lookup uses.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returns before InnerLayoutIdLookup is touched, so a null tag never triggers that class's
        // initialization.
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for an absent key. The ternary turns that null into 0 instead
        // of letting the unboxing throw NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeps the tag map in its own class, so the JVM initializes it and fills the 38 entries only
     * when sKeys is first read. That happens on the first getLayoutId call with a non-null tag,
     * not when DataBinderMapperImpl itself is loaded.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings that getDataBinder checks, and values are R.layout ids.
         * With capacity 38, HashMap sizes its table to 64 slots with a resize threshold of 48 at
         * the default load factor 0.75, so the 38 puts below never trigger a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

        static {
            // Each string here must match, character for character, the literal in the
            // corresponding getDataBinder case. A mismatch makes getLayoutId return 0 for a tag
            // that getDataBinder would accept.
            sKeys.put("layout/activity_new_retain_layout_0", R.layout.activity_new_retain_layout);
            sKeys.put("layout/activity_pay_tm_pay_layout_0", R.layout.activity_pay_tm_pay_layout);
            sKeys.put("layout/activity_pdf_order_layout_0", R.layout.activity_pdf_order_layout);
            sKeys.put("layout/activity_pdf_pay_editor_billing_subscription_layout_0", R.layout.activity_pdf_pay_editor_billing_subscription_layout);
            sKeys.put("layout/activity_pdf_pay_font_purchase_0", R.layout.activity_pdf_pay_font_purchase);
            sKeys.put("layout/billing_subscription_item_layout_0", R.layout.billing_subscription_item_layout);
            sKeys.put("layout/billing_subscription_title_layout_0", R.layout.billing_subscription_title_layout);
            sKeys.put("layout/change_pay_item_layout_0", R.layout.change_pay_item_layout);
            sKeys.put("layout/change_payment_method_layout_0", R.layout.change_payment_method_layout);
            sKeys.put("layout/dialog_billing_retain_layout_0", R.layout.dialog_billing_retain_layout);
            sKeys.put("layout/dialog_file_save_layout_0", R.layout.dialog_file_save_layout);
            sKeys.put("layout/dialog_google_play_premission_layout_0", R.layout.dialog_google_play_premission_layout);
            sKeys.put("layout/dialog_no_login_tip_layout_0", R.layout.dialog_no_login_tip_layout);
            sKeys.put("layout/dialog_optimize_pay_layout_0", R.layout.dialog_optimize_pay_layout);
            sKeys.put("layout/dialog_optimize_report_reason_layout_0", R.layout.dialog_optimize_report_reason_layout);
            sKeys.put("layout/dialog_pay_editor_file_save_layout_0", R.layout.dialog_pay_editor_file_save_layout);
            sKeys.put("layout/dialog_pay_editor_pdf_member_layout_0", R.layout.dialog_pay_editor_pdf_member_layout);
            sKeys.put("layout/dialog_payment_layout_0", R.layout.dialog_payment_layout);
            sKeys.put("layout/fragment_billing_style_2_0", R.layout.fragment_billing_style_2);
            sKeys.put("layout/fragment_billing_style_3_0", R.layout.fragment_billing_style_3);
            sKeys.put("layout/fragment_billing_style_4_0", R.layout.fragment_billing_style_4);
            sKeys.put("layout/fragment_pay_privilege_description_layout_0", R.layout.fragment_pay_privilege_description_layout);
            sKeys.put("layout/fragment_pdf_order_main_layout_0", R.layout.fragment_pdf_order_main_layout);
            sKeys.put("layout/fragment_pdf_pay_subscription_member_layout_0", R.layout.fragment_pdf_pay_subscription_member_layout);
            sKeys.put("layout/fragment_pdf_subscription_order_layout_0", R.layout.fragment_pdf_subscription_order_layout);
            sKeys.put("layout/pdf_pay_font_preview_item_0", R.layout.pdf_pay_font_preview_item);
            sKeys.put("layout/pdf_pay_font_purchase_font_item_0", R.layout.pdf_pay_font_purchase_font_item);
            sKeys.put("layout/pdf_pay_member_carouse_item_0", R.layout.pdf_pay_member_carouse_item);
            sKeys.put("layout/pdf_pay_member_carouse_view_0", R.layout.pdf_pay_member_carouse_view);
            sKeys.put("layout/pdf_pay_member_retain_dialog_item_0", R.layout.pdf_pay_member_retain_dialog_item);
            sKeys.put("layout/pdf_pay_member_subscription_item_0", R.layout.pdf_pay_member_subscription_item);
            sKeys.put("layout/pdf_pay_subscription_order_item_layout_0", R.layout.pdf_pay_subscription_order_item_layout);
            sKeys.put("layout/view_billing_pay_buttom_layout_0", R.layout.view_billing_pay_buttom_layout);
            sKeys.put("layout/view_billing_style_3_pay_buttom_layout_0", R.layout.view_billing_style_3_pay_buttom_layout);
            sKeys.put("layout/view_billing_user_comment_layout_0", R.layout.view_billing_user_comment_layout);
            sKeys.put("layout/view_loading_layout_0", R.layout.view_loading_layout);
            sKeys.put("layout/view_pay_button_layout_0", R.layout.view_pay_button_layout);
            sKeys.put("layout/view_retain_user_comment_layout_0", R.layout.view_retain_user_comment_layout);
        }
    }
}
