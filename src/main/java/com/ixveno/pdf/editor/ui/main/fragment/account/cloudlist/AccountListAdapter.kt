/*
 * Shows a sectioned account list in a RecyclerView: each item type owns one list in an
 * insertion-ordered map, and adapter positions are found by walking those lists in order, so every
 * lookup and notification depends on the order in which sections were registered or first added.
 * Sections are changed through replaceSection, clearSection and removal by name, each of which
 * reads section bounds before mutating so it can send exact insert, change or remove
 * notifications. A mode flag switches account rows between selecting the current cloud account and
 * removing it. Add rows forward clicks to the action listener, and an observable empty state
 * reports when a deletion leaves the account section empty.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account.cloudlist

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils

import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker

import com.ixveno.pdf.editor.ui.main.fragment.account.AccountAddItem
import com.ixveno.pdf.editor.ui.main.fragment.account.AccountItem
import com.ixveno.pdf.editor.ui.main.fragment.account.AccountTitleItem
import com.ixveno.pdf.editor.ui.main.fragment.account.ListItem

import pdf.scanner.pro.R

class AccountListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_TITLE = 101
        const val TYPE_ACCOUNT = 102
        const val TYPE_ADD = 103
        const val MODE_NORMAL = 1006
        const val EMPTY_STATE_EMPTY = -1
        const val EMPTY_STATE_DELETED = 103
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Insertion order of this map is display order; a type first added by replaceSection is placed
     * after all earlier sections.
     */
    private val itemsByType = LinkedHashMap<Int, MutableList<ListItem>>()
    private var actionListener: AccountActionListener? = null
    private var mode = MODE_NORMAL
    /**
     * Starts at EMPTY_STATE_EMPTY and is set to EMPTY_STATE_DELETED by removeByName once the
     * account section has no items left.
     */
    private val emptyState = MutableLiveData(EMPTY_STATE_EMPTY)

    /**
     * Any type other than title or add inflates an account row, including the Int.MIN_VALUE that
     * getItemViewType returns for positions with no item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            TYPE_TITLE -> {
                val itemView = inflater.inflate(R.layout.item_account_title_layout, parent, false)
                TitleViewHolder(itemView)
            }
            TYPE_ADD -> {
                val itemView =
                    inflater.inflate(R.layout.item_switch_account_layout, parent, false)
                SwitchAccountViewHolder(itemView)
            }
            else -> {
                val itemView = inflater.inflate(R.layout.item_account_layout, parent, false)
                AccountViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_TITLE -> {
                val item = getItemAt(position) as? AccountTitleItem
                val holder = holder as? TitleViewHolder
                holder?.run {
                    titleView?.text = item?.title
                    logoView?.setImageDrawable(ResourceUtils.getDrawable(item?.icon ?: -1))
                }
            }
            TYPE_ADD -> {
                val item = getItemAt(position) as? AccountAddItem ?: return
                val holder = holder as? SwitchAccountViewHolder ?: return
                holder.run {
                    titleView?.text = item.title
                    logoView?.setImageResource(item.icon)
                    // Reassigned on each bind, so a recycled holder reports the item most recently
                    // bound to it.
                    rootView?.setOnClickListener { v ->
                        notifyActionSelected(item, v)
                    }
                    // Outside MODE_NORMAL the add row is disabled and faded to 20% opacity.
                    val (enable, alpha) = if (getMode() == MODE_NORMAL) {
                        Pair<Boolean, Float>(true, 1.0f)
                    } else {
                        Pair<Boolean, Float>(false, 0.2f)
                    }
                    rootView?.isEnabled = enable
                    rootView?.alpha = alpha
                }
            }
            else -> {
                val holder = holder as? AccountViewHolder ?: return
                val item = getItemAt(position) as? AccountItem ?: return
                holder.run {
                    nameView?.text = item.name
                    rootView?.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            // Makes this row the current account; the full rebind then moves the
                            // selected mark to it.
                            AccountCloudHelper.setCurrentGoogleDriverAccount(item.json)
                            notifyDataSetChanged()
                        }
                    })
                    iconLayout?.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            val name = item.name
                            // Rows without a name are ignored, because local and stored removal
                            // are both matched by name.
                            if (name.isNullOrEmpty()) {
                                return
                            }
                            TabManageTracker.trackClick("tab_manage_setting_delete_btn")
                            AccountCloudHelper.deleteGoogleDriverAccount(name)
                            removeByName(name)
                        }
                    })
                    // In MODE_NORMAL the row is clickable and the icon area only marks the current
                    // account; INVISIBLE keeps the icon's space reserved on the other rows.
                    if (mode == MODE_NORMAL) {
                        rootView?.isEnabled = true
                        iconLayout?.isEnabled = false
                        val accountName = AccountCloudHelper.getCurrentCloudAccountName()
                        if (accountName != null && accountName == item.name) {
                            iconLayout?.visibility = View.VISIBLE
                            stateLogo?.setImageResource(R.drawable.tab_icon_account_selected)
                        } else {
                            iconLayout?.visibility = View.INVISIBLE
                        }

                    } else {
                        rootView?.isEnabled = false
                        iconLayout?.isEnabled = true
                        iconLayout?.let {
                            val layoutWidth = iconLayout.width.toFloat()
                            iconLayout.visibility = View.VISIBLE
                            stateLogo?.setImageResource(R.drawable.icon_remove_red)
                            // The icon starts one width toward the end side and slides to 0 over
                            // 300 ms, so a 48 px wide icon starts at translationX 48, or -48 in
                            // right-to-left layouts.
                            val start = if (DensityUtils.isLayoutRtl()) -layoutWidth else layoutWidth
                            val animator = ObjectAnimator.ofFloat(
                                iconLayout, View.TRANSLATION_X,
                                start, 0f
                            )
                            animator.run {
                                duration = 300
                                interpolator = LinearInterpolator()
                                start()
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Registers an empty section for each item type; sections are shown in registration order.
     */
    fun registerItemTypes(vararg types: Int) {
        types.forEach { itemsByType[it] = ArrayList() }
    }

    /**
     * Same size sends a change over the old range; a different size removes the old range and
     * inserts the new one. Example: with a 1-item title section and 3 accounts, replacing accounts
     * with 2 items removes 3 items at position 1, then inserts 2 at position 1.
     */
    fun replaceSection(type: Int, insertList: List<ListItem>) {
        val list = itemsByType[type]
        val size = insertList.size
        // Read before the list is cleared, because an emptied section has no range.
        val range = getSectionRange(type)
        if (null == list) {
            // Stored as a copy, so later changes to the caller's list do not reach the adapter.
            val copy = ArrayList(insertList)
            itemsByType[type] = copy
            getSectionRange(type)?.let {
                notifyItemRangeInserted(it[0], size)
            }
        } else {
            val originSize = list.size
            list.clear()
            // With both sizes zero the section was empty, the range is null and nothing is
            // notified.
            if (originSize == size) {
                list.addAll(insertList)
                range?.let {
                    notifyItemRangeChanged(it[0], size)
                }
            } else {
                range?.let {
                    notifyItemRangeRemoved(it[0], originSize)
                }
                list.addAll(insertList)
                // Recomputed because the old range is null when the section started empty.
                val range = getSectionRange(type)
                range?.let { notifyItemRangeInserted(it[0], size) }
            }
        }
    }

    fun clearSection(type: Int) {
        val list = itemsByType[type]
        // Taken before clearing for the same reason as in replaceSection; an already empty section
        // sends no notification.
        val range = getSectionRange(type)
        list?.clear()
        range?.let {
            notifyItemRangeRemoved(it[0], it[1] - it[0])
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return item?.type() ?: Int.MIN_VALUE
    }

    fun getMode(): Int {
        return mode
    }

    /**
     * Rebinds every row so mode-dependent enabling, icons and the slide-in animation take effect.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    fun setActionListener(actionListener: AccountActionListener?) {
        this.actionListener = actionListener
    }

    fun getEmptyState(): MutableLiveData<Int> {
        return emptyState
    }

    /**
     * Sum of all section sizes; empty sections add nothing.
     */
    override fun getItemCount(): Int {
        var count = 0
        itemsByType.values.forEach {
            count += it.size
        }
        return count
    }

    /**
     * Walks sections in order, subtracting each size from the position. Example: sections of sizes
     * 1, 3 and 1 map position 2 to index 1 of the second section; positions past the total give
     * null.
     */
    private fun getItemAt(position: Int): ListItem? {
        var offset = 0
        itemsByType.keys.forEach { type ->

            val list = itemsByType[type]
            list?.let {
                if (it.size + (offset) > position) {
                    return it[position - offset]
                } else {
                    offset += it.size
                }
            }
        }
        return null
    }

    // Adapter positions [start, end) of a non-empty section, or null if it is absent or empty.
    private fun getSectionRange(type: Int): IntArray? {
        var offset = 0
        // Empty sections add zero to the offset, so with sizes 1, 0 and 3 the third section's
        // range is [1, 4).
        itemsByType.forEach { (itemType, itemList) ->
            if (itemType == type && itemList.isNotEmpty()) {
                return intArrayOf(offset, offset + itemList.size)
            } else {
                offset += itemList.size
            }
        }
        return null
    }

    private fun removeItemAt(type: Int, index: Int) {
        itemsByType[type]?.let { list ->
            if (index < list.size) {
                // Range is taken before removal, since removing a section's last item would make
                // it null.
                val range = getSectionRange(type)
                list.removeAt(index)
                range?.let { notifyItemRemoved(it[0] + index) }
            }
        }
    }

    private fun removeByName(name: String) {
        val list = itemsByType[TYPE_ACCOUNT]
        list?.run {
            var find = -1
            forEachIndexed { index, item ->
                if (find < 0 && (item as? AccountItem)?.name == name) {
                    find = index
                }
            }
            if (find >= 0) {
                removeItemAt(TYPE_ACCOUNT, find)
            }
            // Checked even when no match was found, so an account section that was already empty
            // also reports EMPTY_STATE_DELETED.
            if (list.size == 0) {
                emptyState.value = EMPTY_STATE_DELETED
            }
        }
    }

    private fun notifyActionSelected(item: AccountAddItem, v: View?) {
        actionListener?.onActionSelected(item)
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView = itemView.findViewById<View>(R.id.rl_root)
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val stateLogo = itemView.findViewById<ImageView>(R.id.iv_state_logo)
        val iconLayout = itemView.findViewById<View>(R.id.ll_icon)
    }

    inner class SwitchAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView = itemView.findViewById<View>(R.id.ll_root)
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val logoView = itemView.findViewById<ImageView>(R.id.iv_logo)
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val logoView = itemView.findViewById<ImageView>(R.id.iv_logo)
    }
}
