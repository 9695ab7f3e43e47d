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
import cn.norvavio.pdf.pay.databinding.FragmentPdfSubscriptionOrderLayoutBinding;
import cn.norvavio.pdf.pay.databinding.PdfPaySubscriptionOrderItemLayoutBinding;
import cn.norvavio.pdf.pay.model.OrderInfo;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.share.http.client.callback.JsonCallback;
import cn.norvavio.pdf.share.http.client.callback.convert.RequestCallback;
import cn.norvavio.pdf.share.util.MainHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The signed-in user's orders from the pay service, newest first; an empty or failed query says
 * so in place of the list.
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscriptionOrderFragment extends Fragment {
    private FragmentPdfSubscriptionOrderLayoutBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPdfSubscriptionOrderLayoutBinding.inflate(inflater, container, false);
        binding.orderList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        PayManager.queryOrder(new JsonCallback<OrderInfo.OrderListResponse>(new RequestCallback()) {
            @Override
            public void onSuccess(OrderInfo.OrderListResponse response) {
                List<OrderInfo> orders = response != null && response.getCode() == 200 && response.getData() != null
                        ? response.getData() : new ArrayList<>();
                MainHandler.getInstance().post(() -> showOrders(orders, R.string.pdf_pay_order_empty));
            }

            @Override
            public void onResponseError(Call call, int code) {
                MainHandler.getInstance().post(() -> showOrders(new ArrayList<>(), R.string.pdf_pay_order_failed));
            }

            @Override
            public void onError(Call call, Exception exception) {
                MainHandler.getInstance().post(() -> showOrders(new ArrayList<>(), R.string.pdf_pay_order_failed));
            }
        });
    }

    private void showOrders(List<OrderInfo> orders, int emptyText) {
        if (binding == null || !isAdded()) {
            return;
        }
        List<OrderInfo> sorted = new ArrayList<>(orders);
        sorted.sort((a, b) -> Integer.compare(b.getCreateTm(), a.getCreateTm()));
        binding.loadingView.setVisibility(View.GONE);
        binding.emptyView.setText(emptyText);
        binding.emptyView.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
        binding.orderList.setAdapter(new OrderAdapter(sorted));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private static class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        private final List<OrderInfo> orders;

        OrderAdapter(List<OrderInfo> orders) {
            this.orders = orders;
        }

        @NonNull
        @Override
        public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderHolder(PdfPaySubscriptionOrderItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
            OrderInfo order = orders.get(position);
            boolean paid = "ORDER_COMPLETE".equals(order.getStatus());
            holder.binding.tvTitle.setText(order.getThirdSkuName());
            holder.binding.tvPrice.setText(order.getShowPayPrice());
            holder.binding.tvTime.setText(paid ? order.getPayTm() : "");
            holder.binding.tvStatus.setText(paid ? R.string.pdf_pay_order_status_paid : R.string.pdf_pay_order_status_unpaid);
            holder.binding.tvOrderId.setText(order.getOrderId());
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    private static class OrderHolder extends RecyclerView.ViewHolder {
        final PdfPaySubscriptionOrderItemLayoutBinding binding;

        OrderHolder(PdfPaySubscriptionOrderItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
