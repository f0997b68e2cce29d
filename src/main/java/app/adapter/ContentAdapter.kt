/*
 * One adapter class serves four kinds of list. The constructor used fixes viewType, and that value
 * picks both the row layout in onCreateViewHolder and the fill-in branch in onBindViewHolder, so
 * one instance never mixes layouts. String, NavigationDrawerData and Item rows get an
 * AdapterClickListener whose kind leads back to this adapter's listener. Comment rows get no click
 * handler and are drawn by getChatInputSelectedRegex. AdapterClickListener is the shared row click
 * of several adapters and reads its adapter and two values by kind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.ui.binding.QuestionBinding
import app.ui.binding.SelectionBindingImpl
import app.ui.binding.SingleTextBaseBinding
import app.ui.binding.ThumbnailBinding
import app.click.ItemClickListener
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.model.Item
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BoundViewHolder
import com.fennetra.viewer.utils.KeyUtils
import source.home.model.CommentsData
import source.home.model.NavigationDrawerData
import source.home.view.activity.HomeCallbacks
import util.ActionModeController
import util.BaseViewHolder
import android.view.View
import com.fennetra.viewer.broker.model.HostDetail
import source.home.model.KeyValueData
import source.home.model.GroupData
import app.filetransfer.FileListAdapter
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.view.adapter.MonitorSwitchAdapter
import settings.SettingsData
import source.settings.view.SettingsAdapter
import source.home.view.activity.HomeActivity

/**
 * Argument order and types pick the constructor and so the mode: (Context, List,
 * ItemClickListener) is 0, (ArrayList, Context, HomeCallbacks) is 1, (Context, ActionCallback,
 * ArrayList) is 2 and (Context, List) is 3.
 */
class ContentAdapter : ActionModeController {
    val items: List<Any?>
    /**
     * Rows of modes 0 to 2 report clicks by casting this to ActionCallback; mode 3 stores its
     * Context here, which the comment rows read for strings and colours.
     */
    val listener: Any?
    val inflater: LayoutInflater
    val viewType: Int

    constructor(context: Context, items: List<Any?>, listener: ItemClickListener) : super() {
        this.viewType = 0
        this.items = items
        this.listener = listener
        val layoutInflater: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        this.inflater = layoutInflater as LayoutInflater
    }

    constructor(items: ArrayList<Any?>, context: Context, listener: HomeCallbacks) : super() {
        this.viewType = 1
        this.items = items
        this.listener = listener
        val layoutInflater: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        layoutInflater as LayoutInflater
        inflater = layoutInflater
    }
    constructor(context: Context, listener: ActionCallback<Item>?, items: ArrayList<Any?>) : super() {
        this.viewType = 2
        this.items = items
        this.listener = listener
        val layoutInflater: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        layoutInflater as LayoutInflater
        this.inflater = layoutInflater
    }

    constructor(context: Context, items: List<Any?>) : super() {
        this.viewType = 3
        this.listener = context
        this.items = items
        val layoutInflater: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        this.inflater = layoutInflater as LayoutInflater
    }

    // Return the size of your dataset
    override fun getItemCount() = items.size

    /** Redraws every row (the comments screen calls it after clearing its list). */
    fun d() = notifyDataSetChanged()

    // Replace the content of a view
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Modes 0, 1 and 3 index items by the holder's bindingPosition; mode 2 uses the
                // position argument.
                val mData =
                    items[((holder as BindingViewHolder).bindingPosition)] as String
                val groupBinding = holder.binding as SingleTextBaseBinding

                groupBinding.titleText.text = mData
                // Kinds 1, 6 and 9 all reach AdapterClickListener's fallback branch, which passes
                // the row index and this item to the listener.
                groupBinding.root.setOnClickListener(AdapterClickListener(this,
                    1, holder,
                mData
                ))
            }
            1 -> {
                val mData =
                    items[((holder as BindingViewHolder).bindingPosition)] as NavigationDrawerData
                val dataBinding = holder.binding as ThumbnailBinding

                dataBinding.labelView.text = mData.content
                dataBinding.imageView.setImageResource(mData.icon)
                dataBinding.root.setOnClickListener(AdapterClickListener(this,
                    6, holder,
                    mData))
            }
            2 -> {
                val scheduler=items[position] as Item
                (holder as BoundViewHolder).binding.let {
                    // The Item goes to the binding under variable id 6 before the click handler is
                    // attached.
                    it.setVariable(6,scheduler)
                    it.c()
                    it.root.setOnClickListener(AdapterClickListener(this,
                    9, holder, scheduler))
                }
            }
            else -> {
                // Only mode 3 reaches this branch, and onCreateViewHolder gives it
                // SelectionBindingImpl rows, so the helper's type check passes.
                val commentList = (holder as BindingViewHolder).binding
                val commentDataList = items[((holder.bindingPosition))] as CommentsData
                getChatInputSelectedRegex(holder = commentList, comment = commentDataList)
            }
        }
    }

    // Create new views
    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        // Branches on the field, not the viewType parameter; mode 3 falls through to the comments
        // layout below.
        when (this.viewType) {
            0 -> {
                val binding =
                    DataBindingUtil.inflate<SingleTextBaseBinding>(inflater, R.layout.item_group_more_options, parent, false)
                return (BindingViewHolder(binding))
            }
            2 -> {
                val binding =
                    DataBindingUtil.inflate<QuestionBinding>(inflater, R.layout.item_help, parent, false)
                // Mode 2 alone uses BoundViewHolder; each holder type must match the cast in its
                // bind branch.
                return (BoundViewHolder(binding))
            }
            1 -> {
                val binding =
                    DataBindingUtil.inflate<ThumbnailBinding>(inflater, R.layout.item_drawer_content, parent, false)
                return (BindingViewHolder(binding))
            }
        }
        val binding =
            DataBindingUtil.inflate<SelectionBindingImpl>(inflater, R.layout.item_comments, parent, false)
        return (BindingViewHolder(binding))
    }

    /**
     * This returns without change unless the binding is an SelectionBindingImpl.
     */
    private fun getChatInputSelectedRegex(holder: ViewDataBinding,comment: CommentsData){
        if (holder !is SelectionBindingImpl) return
        val chatInputWatcher = holder
        // listener is a Context here because only the fourth constructor yields these bindings;
        // this cast also smart-casts listener for the getColor calls below.
        chatInputWatcher.textView.text = (listener as Context).getString(R.string.comment_person, comment.commentPerson)
        // Under a restricted session, or else on a team plan, the name is colorPrimary only when
        // the stored hostMachineOwnerPt preference equals the comment's proxy topic ignoring case
        // (stored ABC and topic abc match), and msgTextColor otherwise; with neither condition
        // every name is colorPrimary.
        if (ViewerUtils.isSessionRestricted()){
            if (KeyUtils.getStringPref("hostMachineOwnerPt","").equals(comment.commentProxyTopic, ignoreCase = true))
                chatInputWatcher.textView.setTextColor(listener.getColor(R.color.colorPrimary))
            else
                chatInputWatcher.textView.setTextColor(listener.getColor(R.color.msgTextColor))
        }else{
            if (KeyUtils.isTeamPlan()){
                if (KeyUtils.getStringPref("hostMachineOwnerPt","").equals(comment.commentProxyTopic, ignoreCase = true))
                    chatInputWatcher.textView.setTextColor(listener.getColor(R.color.colorPrimary))
                else
                    chatInputWatcher.textView.setTextColor(listener.getColor(R.color.msgTextColor))
            }
            else
                chatInputWatcher.textView.setTextColor(listener.getColor(R.color.colorPrimary))
        }
        chatInputWatcher.textView.invalidate()
        // The comment's text goes to nameView and its formatted time to valueView, while textView
        // holds the commenter.
        chatInputWatcher.nameView.text = comment.commentText
        chatInputWatcher.valueView.text = ViewerUtils.formatTimestamp(listener,comment.commentTime)

    }
}

/** The row click listener under the name some adapters use. */
typealias ItemClickHandler = AdapterClickListener

/**
 * Row click of the list adapters. [kind] decides how [first] and [second] are read:
 * - 0: OptionsAdapter filter row (holder, KeyValueData): the row becomes the selection, then the
 *   adapter's owner is told.
 * - 1, 6, 9: ContentAdapter row (holder, item): the adapter's listener is told.
 * - 2: HostGroupAdapter host row (HostDetail, holder): the host becomes the selected one, under the
 *   resource and schedule of its group, and its options are shown.
 * - 4: MultiTypeAdapter host option row (holder, HostOptionsData): the adapter's listener is told.
 * - 5: MultiTypeAdapter group row (holder, GroupData): the group becomes the marked one, then the
 *   adapter's listener is told.
 * - 7: FileListAdapter check box (holder, FTData): the row's selection is toggled.
 * - 10: SettingsAdapter row (holder, SettingsData): the adapter's listener is told.
 * - 11: MonitorSwitchAdapter row (holder, SwitchMonitorData): the adapter's listener is told.
 */
class AdapterClickListener(
    private val adapter: Any,
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : View.OnClickListener {

    /** A MonitorSwitchAdapter row: kind 11. */
    constructor(adapter: Any, data: Any?, holder: BaseViewHolder) : this(adapter, 11, holder, data)

    /**
     * Covers the casts to ActionCallback<Any?>, whose type argument is not checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Each branch casts adapter, first and second to what its kind expects, so a kind paired
        // with the wrong adapter throws ClassCastException on the click, not when the listener is
        // built.
        when (kind) {
            0 -> {
                val options = adapter as OptionsAdapter
                val holder = first as BaseViewHolder
                val item = second as KeyValueData
                // Stores the row's key, not its index, matching OptionsAdapter mode 0's
                // comparison; the full redraw moves the radio mark before the owner is told.
                options.selectedPosition = item.key
                options.notifyDataSetChanged()
                (options.owner as ActionCallback<Any?>?)?.onItemClick(holder.bindingPosition, view, item)
            }
            // Here first is the HostDetail and second the holder, the reverse of the other kinds.
            2 -> {
                val hosts = adapter as HostGroupAdapter
                val holder = second as BaseViewHolder
                // With no activity the click does nothing.
                val activity = hosts.activity as HomeActivity? ?: return
                // An index past the end gives null through getOrNull, which clears both selected
                // values instead of throwing.
                val group = hosts.groups.getOrNull(hosts.countGroupsBefore(holder.bindingPosition))
                activity.selectedResourceData = group?.resourceData
                activity.selectedSchedulerData = group?.schedulerData
                activity.selectedHost = first as HostDetail
                activity.showHostDialog()
            }
            4, 5 -> {
                val options = adapter as MultiTypeAdapter
                val holder = first as BaseViewHolder
                if (kind == 5) {
                    // The group list keeps the marked group's id where the others keep a Context.
                    options.context = (second as GroupData).groupID ?: "-"
                    // A null groupID is stored as "-", and the redraw rebuilds every row with the
                    // new value.
                    options.notifyDataSetChanged()
                }
                (options.listener as ActionCallback<Any?>).onItemClick(holder.bindingPosition, view, second)
            }
            7 -> {
                val files = adapter as FileListAdapter
                val holder = first as BaseViewHolder
                // Kind 7 passes a nullable FTData, so a row without data reaches the listener with
                // null.
                files.listener.onItemSelectionChanged(holder.bindingPosition, second as FTData?)
            }
            10 -> {
                val settings = adapter as SettingsAdapter
                val holder = first as BaseViewHolder
                settings.listener.onItemClick(holder.bindingPosition, view, second as SettingsData)
            }
            11 -> (adapter as MonitorSwitchAdapter).listener.onMonitorSelected(second as SwitchMonitorData)
            else -> {
                // Kinds 1, 6, 9 and any unlisted kind land here, so adapter must be a
                // ContentAdapter; a null listener skips the callback.
                val content = adapter as ContentAdapter
                val holder = first as BaseViewHolder
                (content.listener as ActionCallback<Any?>?)?.onItemClick(holder.bindingPosition, view, second)
            }
        }
    }
}
