package cn.norvavio.pdf.document.shares.eidtor.adapter;

import android.content.Context;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.ItemShareBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.model.ShareTarget;

/**
 * The apps of the share panel: icon and name.
 */
public class ShareItemAdapter extends BaseRecyclerAdapter<ShareTarget, ItemShareBinding> {

    public ShareItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_share_layout;
    }

    @Override
    protected void onBindItem(ItemShareBinding binding, ShareTarget item, int position) {
        binding.shareIcon.setImageDrawable(item.getIcon());
        binding.shareName.setText(item.getLabel());
    }
}
