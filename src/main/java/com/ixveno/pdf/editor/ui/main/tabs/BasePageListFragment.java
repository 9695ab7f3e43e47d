/*
 * Base for tab list fragments that splice native ad placeholders into a loaded item list and later
 * fill them with ads. preparePageList works out ad positions from HomeFlowStrategy's first
 * position and row offset, inserts NativeAdItem entries at those indices, and ends non-empty lists
 * with a footer. bindPageView then shows a loaded ad in each placeholder row or requests one. The
 * position-to-item cache and the strategy's ads are cleared on each prepare unless isCacheRetained
 * returns true, and again in onDestroy.
 */
package com.ixveno.pdf.editor.ui.main.tabs;

import android.app.Activity;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.business.nativead.AdScene2.AdSceneListener;
import cn.norvavio.pdf.document.databinding.ItemDocumentAdBinding;
import cn.norvavio.pdf.document.entites.FooterItem;
import cn.norvavio.pdf.document.entites.NativeAdItem;
import cn.norvavio.pdf.document.item.BaseItem;
import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment;

import com.ixveno.pdf.editor.appinfo.HomeFlowStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BasePageListFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> {

    /**
     * Created lazily by the first preparePageList call; until then bindPageView shows no ads.
     */
    private HomeFlowStrategy pageHelper;
    /**
     * Maps a list index to the placeholder inserted there, so a retained cache puts the same item,
     * with its ad position, back at that index.
     */
    private HashMap<Integer, NativeAdItem> pageItems = new HashMap<>();

    public boolean isCacheRetained() {
        return false;
    }

    private void clearPageCache() {
        pageItems.clear();
        if (pageHelper != null) {
            pageHelper.releaseAll();
        }
    }

    @SuppressWarnings("unchecked")
    private void appendFooter(List items) {
        // A null or empty list gets no footer; the raw List type is why the unchecked warning is
        // suppressed.
        if (items != null && !items.isEmpty()) {
            items.add(new FooterItem(""));
        }
    }

    protected void bindPageView(ItemDocumentAdBinding binding, BaseItem item, int pos) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Both containers are hidden first, so a recycled row shows no stale ad or content until
        // this item's ad is ready.
        if (null != binding && item instanceof NativeAdItem && null != pageHelper && pageHelper.canShowAd()) {
            binding.adContainer.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);

            AdSceneListener listener = new AdSceneListener() {
                @Override
                public void onAdLoaded(String adPosition) {
                    if (null != pageHelper) {
                        binding.adContainer.setVisibility(View.VISIBLE);
                        pageHelper.showAd(binding.adContainer, adPosition);
                    }
                }

                @Override
                public void onAdClosed(String posId) {
                    binding.adContainer.removeAllViews();
                    binding.adContainer.setVisibility(View.GONE);
                    // Dropping the cached entry means the next preparePageList builds a fresh
                    // placeholder at this index instead of reusing the closed one.
                    pageItems.remove(pos);
                    if (null != pageHelper) {
                        pageHelper.destroyAd(posId);
                    }
                }

                @Override
                public void onAdFailed(String adPosition, String error) {

                }

                @Override
                public void onAdShown(String adPosition) {

                }

                @Override
                public void onAdCleared(String adPosition) {

                }
            };
            NativeAdItem pageItem = (NativeAdItem) item;
            String adPosition = pageItem.getAdPosition();
            // A placeholder whose ad already loaded is shown at once with the new listener;
            // otherwise the position returned by requestAd is stored on the item, so a later bind
            // of the same item finds it loaded.
            if (pageHelper.isAdLoaded(adPosition)) {
                pageHelper.bindListener(adPosition, listener);
                binding.adContainer.setVisibility(View.VISIBLE);
                pageHelper.showAd(binding.adContainer, adPosition);
            } else {
                pageItem.setAdPosition(pageHelper.requestAd(activity, listener));
            }

        }
    }

    @SuppressWarnings("unchecked")
    protected void preparePageList(List items, int position) {

        if (pageHelper == null) {
            pageHelper = new HomeFlowStrategy();
        }

        // A page hidden inside a ViewPager gets only the footer and no ads.
        if (isInViewPager() && !isVisibleToUser()) {
            pageHelper.reportError("view pager is invisible");
            appendFooter(items);
            return;
        }

        //空数据或者 pdf 文件数量不满足条件
        if (null == items || !pageHelper.isPdfCountValid(items)) {
            appendFooter(items);
            return;
        }

        int firstPos = pageHelper.getFirstPos();
        int rowOffset = pageHelper.getRowOffset();

        List<Integer> pagePosList = new ArrayList<>();
        // Worked example with firstPos 3, rowOffset 4 and 10 items: the first ad goes at 2; the
        // loop adds 7 (3+4 <= 10+1) and 12 (8+4 <= 10+2), then stops at 17 > 13. These are final
        // indices after insertion, so each pair of ads has four items between them.
        int nextPos = firstPos - 1;
        if (nextPos >= 0) {
            pagePosList.add(nextPos);
            nextPos++;
        }
        // The rowOffset > 0 check also keeps the loop finite: with an offset of zero, nextPos and
        // the bound would both grow by one each pass.
        if (pageHelper.hasMoreRowSwitch() && rowOffset > 0) {
            while (nextPos + rowOffset <= items.size() + pagePosList.size()) {
                pagePosList.add(nextPos + rowOffset);
                nextPos = nextPos + rowOffset + 1;
            }
        }

        // 内存缓存重用策略模式
        if (!isCacheRetained()) {
            clearPageCache();
        }

        NativeAdItem pageItem;
        // Insertion must go in ascending order, because each index already counts the placeholders
        // inserted before it. Only the first placeholder is flagged as first.
        for (int i = 0; i < pagePosList.size(); i++) {
            int pagePos = pagePosList.get(i);
            pageItem = pageItems.get(pagePos);
            if (null == pageItem) {
                pageItem = new NativeAdItem(i == 0, pagePos);
                // New placeholders are cached by index for reuse when the cache is retained.
                items.add(pagePos, pageItem);
                pageItems.put(pagePos, pageItem);
            } else {
                items.add(pagePos, pageItem);
            }
        }

        appendFooter(items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the strategy's ads and drops all cached placeholders when the fragment is
        // destroyed.
        clearPageCache();
    }

    /**
     * Whether the list is in its selection mode; a list that has one says so.
     */
    public boolean isEditMode() {
        return false;
    }

    public abstract int getTitleResId();

    public abstract int getTabPosition();
}
