/*
 * Shows the subscription page: a table of member privileges, where each row names a privilege and
 * marks it in a free column and a paid column. When the page is laid out, it binds a
 * SubscriptionViewModel, which owns the title and region flags that the back handler resets. It
 * then builds one PayStatus row per entry of a string-array resource and hands the rows to a
 * private RecyclerView adapter. Each row's free-column flag comes from EditorFeatureConfig, found
 * by matching the row text to a known privilege title. A static flag set from elsewhere makes the
 * next resume ask EditorPrivilegeChecker to refresh the user's privileges.
 */
package cn.norvavio.pdf.user.subscription;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.pay.google.billing.info.PayStatus;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.profile.MySubscriptionBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/MySubscriptionActivity")
public class MySubscriptionActivity extends BaseActivity {
    /**
     * 1 when a membership check after a payment failed, so the state shown may be stale.
     */
    private static int userValidity;

    /**
     * initViews and onBackPressed both dereference this, so initLayout has to have run before
     * either of them.
     */
    private MySubscriptionBinding binding;

    /**
     * The value is static, so it outlives any one activity instance until the next onResume acts
     * on it and puts it back to zero.
     */
    public static void setUserValidity(int validity) {
        userValidity = validity;
    }


    @Override
    protected boolean isBackTitleEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // A fresh view model is created on each initViews call; its constructor builds the two
        // card backgrounds and sets the default title.
        binding.setViewModel(new SubscriptionViewModel(getApplication()));

        List<PayStatus> datas = buildPrivilegeList();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SubscriptionAdapter adapter = new SubscriptionAdapter(this, datas);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Each title string in the resource array becomes one row, in array order. The title is stored
     * in the pay-order-id field and the paid flag is cleared. An empty array gives an empty list.
     */
    private List<PayStatus> buildPrivilegeList() {
        List<PayStatus> result = new ArrayList<>();
        String[] payOrdIds = AppContext.getAppContext().getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays);
        for (int i = 0; i < payOrdIds.length; i++) {
            PayStatus item = new PayStatus();
            item.setPayOrderId(payOrdIds[i]);
            item.setHasPaid(false);
            bindPrivilegeIcon(item);
            result.add(item);
        }
        return result;
    }

    // 设置特权的图标
    private void bindPrivilegeIcon(PayStatus item) {
        // Matches the row text against localized title strings, so the matching follows the
        // current locale. The first matching branch wins, and a title that matches none leaves the
        // row as constructed. Most branches set the needs-refresh flag from whether
        // EditorFeatureConfig reports the given feature key as free.
        if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            // pdf转docx
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pdf2doc"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            // pdf转pptx
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pdf2ppt"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            // pdf转pxlsx
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pdf2xls"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_subscription_doc_excel_ppt_to_pdf))) {
            // doc excel ppt to pdf
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("convert2pdf"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_member_privilege_title_free_advertising))) {
            // 免广告
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pdfedit"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_member_privilege_title_pdf_to_word))
                || TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_member_privilege_title_large_file_conversion))
                || TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_member_privilege_title_pdf_to_ppt))
                || TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_member_privilege_title_fast_conversion))) {
            // 最大转换页数 不限页数
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pdfedit"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_subscription_pages_management))
                || TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_page_pdf_extract_title))) {
            // 页面管理
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("pagemanage"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            // 云空间
            item.setPayUrl("1GB");
            item.setPayMessage("20GB");
            // The cloud-space branch is the only one that sets the success flag, which the adapter
            // reads for the paid-column icon.
            item.setSuccess(false);
            // Reads back the label stored just above, so this flag follows whether that label is
            // empty.
            item.setCancelled(!TextUtils.isEmpty(item.getPayUrl()));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_page_no_ads_title))) {
            // 无广告
            item.setNeedsRefresh(true);
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_subscription_scan))) {
            // 扫描
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("scan"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_subscription_fill_pdf_form))) {
            // 填写
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("fill"));
        } else if (TextUtils.equals(item.getPayOrderId(), getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_page_pdf_saignature_title))) {
            // 签名
            item.setNeedsRefresh(EditorFeatureConfig.getInstance().isFreeFeature("sign"));
        }
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_subscription_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press first pops any fragment that an order or privilege click put on the stack.
        // Once no entry is left, the title goes back to the default order title.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            binding.getViewModel().title.set(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        }
        // The region flag is cleared on every back press, whether or not a fragment was popped.
        binding.getViewModel().isInrRegion.set(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed check after a payment asks the permit server again.
        if (userValidity != 0) {
            // The flag is cleared before the refresh, so one setting of it leads to a single
            // refresh for the current user id.
            userValidity = 0;
            EditorPrivilegeChecker.refreshPrivilege(ShareConfig.getInstance().getUserId());
        }
    }


    /**
     * Holds its own copy of the rows, so later changes to the list passed in are not seen. The row
     * set is fixed for the adapter's life.
     */
    private static class SubscriptionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final Context context;
        private final List<PayStatus> items = new ArrayList<>();

        public SubscriptionAdapter(Context context, List<PayStatus> items) {
            this.context = context;
            this.items.addAll(items);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.my_subscription_item_layout, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            PayStatus localMemberPrivilege = items.get(position);
            // Row backgrounds alternate: even positions are white and odd ones get a fixed tint.
            // For example, position 3 gets the tint.
            holder.itemView.setBackgroundColor((position % 2 == 0) ? Color.WHITE : Color.parseColor("#F5F7F9"));
            holder.nameText.setText(localMemberPrivilege.getPayOrderId());
            // Free column: a row whose needs-refresh flag is true gets the base icon, and any
            // other row gets the senior icon.
            holder.freeIcon.setImageResource(!localMemberPrivilege.isNeedsRefresh() ? R.drawable.me_icon_senior : R.drawable.me_icon_base);
            // The paid column uses the success flag the same way. For example, the cloud-space
            // row, whose success flag is false, gets the senior icon.
            holder.vipIcon.setImageResource(!localMemberPrivilege.isSuccess() ? R.drawable.me_icon_senior : R.drawable.me_icon_base);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Looks up the three child views once per inflated row, so binding a row does not search the
     * view tree again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView freeIcon;
        private ImageView vipIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            freeIcon = itemView.findViewById(R.id.free);
            vipIcon = itemView.findViewById(R.id.vip);
        }
    }
}
