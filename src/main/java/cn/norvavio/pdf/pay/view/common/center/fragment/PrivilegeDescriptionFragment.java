package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.BillingSubscriptionItemLayoutBinding;
import cn.norvavio.pdf.pay.databinding.FragmentPayPrivilegeDescriptionLayoutBinding;
import cn.norvavio.pdf.pay.google.billing.info.PayStatus;
import cn.norvavio.pdf.pay.view.editor.subscription.BillingMemberHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * What the membership gives: each VIP privilege with whether a free user has it.
 */
@Route(path = "/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
public class PrivilegeDescriptionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentPayPrivilegeDescriptionLayoutBinding binding = FragmentPayPrivilegeDescriptionLayoutBinding.inflate(inflater, container, false);
        binding.privilegeList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.privilegeList.setAdapter(new PrivilegeAdapter(BillingMemberHelper.INSTANCE.buildBillingMembers()));
        return binding.getRoot();
    }

    private static class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeHolder> {
        private final List<PayStatus> items;

        PrivilegeAdapter(List<PayStatus> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public PrivilegeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PrivilegeHolder(BillingSubscriptionItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PrivilegeHolder holder, int position) {
            PayStatus item = items.get(position);
            holder.binding.name.setText(item.getPayOrderId());
            // A VIP function is closed to free users; the member has every privilege.
            holder.binding.free.setImageResource(item.isNeedsRefresh() ? R.drawable.icon_premium_account_closed : R.drawable.icon_premium_account_selected);
            holder.binding.vip.setImageResource(R.drawable.icon_premium_account_selected);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class PrivilegeHolder extends RecyclerView.ViewHolder {
        final BillingSubscriptionItemLayoutBinding binding;

        PrivilegeHolder(BillingSubscriptionItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
