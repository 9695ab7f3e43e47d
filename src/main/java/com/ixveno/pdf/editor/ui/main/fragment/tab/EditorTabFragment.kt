/*
 * Shows the editor tabs in a four-span grid whose items can be dragged to reorder them, with a
 * toolbar for leaving the screen and opening tab settings. setupViews builds the layout manager,
 * touch helper and adapter. It seeds the adapter with TabIconManager's ordered tabs and its
 * remaining optional tabs. The two injected values are passed on unchanged to the settings route.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixveno.pdf.editor.binding.ToolbarSelectBinding
import com.ixveno.pdf.editor.ui.main.fragment.tab.adapter.OnItemClickListener
import com.ixveno.pdf.editor.ui.main.fragment.tab.adapter.TabSelectionAdapter
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabItemTouchCallback
import pdf.scanner.pro.R

@Route(path = "/fragment/editor/tab")
class EditorTabFragment : BaseBindingFragment<ToolbarSelectBinding>() {

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Returns without building anything if the fragment has no context or the binding is not
        // yet available, which leaves the list empty.
        val context = context ?: return
        val binding = binding ?: return

        val layoutManager = GridLayoutManager(context, 4)
        binding.recyclerSelectContent.layoutManager = layoutManager
        // Long-press dragging is off in this callback, so a drag can start only through this
        // helper, which is why the adapter receives it.
        val callBack: ItemTouchHelper.Callback = TabItemTouchCallback()
        val touchHelper = ItemTouchHelper(callBack)
        touchHelper.attachToRecyclerView(binding.recyclerSelectContent)
        val adapter = TabSelectionAdapter(context, touchHelper, TabIconManager.getOrderedTabs().toMutableList(), TabIconManager.getTabs().toMutableList())
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // With four spans, four items of type 102 or 104 share one row, while an item of
                // any other type fills a row by itself.
                val itemViewType = adapter.getItemViewType(i)
                // Title rows (types 102 and 104) take a single span, all other rows the full width
                return if (itemViewType != 102 && itemViewType != 104) {
                    4
                } else {
                    1
                }
            }
        })
        binding.recyclerSelectContent.adapter = adapter
        adapter.setListener(object : OnItemClickListener {
            // Item clicks are received but have no effect here.
            override fun onItemClick(view: View, position: Int) {
            }
        })


        binding.toolbar.setOnLeftButtonClickListener { this.onBackClick(it) }
        binding.toolbar.setOnRightButtonTwoClickListener { this.onManageClick(it) }
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    private fun onManageClick(view: View) {
        TabManageTracker.trackClick("tab_manage_setting_btn")
        // Forwards the injected values to the settings screen and starts it with the application
        // context rather than the activity.
        ARouter.getInstance().build("/account/activity/editor/tab")
            .withString("pdf_refer", refer)
            .withString("pdf_refer_detail", referDetail)
            .navigation(AppContext.getContext())
    }
}
