/*
 * Drives six different lists shown in a RecyclerView from one adapter class: each constructor
 * fixes VIEW_TYPE, the data list, the listener and an inflater, and every later call branches on
 * VIEW_TYPE. The per-row type from c picks the layout that h inflates, and g then casts the list
 * element and the holder's binding to the classes that mode expects and fills in text, icons,
 * colors and click or link handlers. Because mData and context are stored untyped, each branch
 * relies on the constructor having stored the matching element class and a Context (or, for
 * groups, a String); a mismatch surfaces as a ClassCastException when a row is bound.
 */
package app.adapter

import B.b_2
import adapters.ItemClickListener
import app.ui.binding.SettingsItemBinding
import app.ui.binding.ItemFileAccessMoreOptionBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.OverlayBinding
import app.adapter.AdapterClickListener
import app.ui.binding.StatusPairBinding
import app.ui.binding.ThumbLabelBaseBinding
import app.ui.binding.TwoTextBinding
import fileaccess.BreadCrumbListener
import fileaccess.MoreOptionsListener
import app.fileaccess.adapter.HostOptionClickListener
import app.transfer.ActionHandler
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.view.adapter.ChatEventListener
import com.fennetra.viewer.session.view.adapter.ClickableLinkMovementMethod
import com.fennetra.viewer.utils.BindingViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import l0.z_2
import source.home.model.GroupData
import source.home.model.HostOptionsData

// One adapter for several lists; VIEW_TYPE selects which list is shown:
// 0 host options, 1 groups, 2 file access options, 3 file access breadcrumb,
// 4 file transfer breadcrumb, 5 chat messages.
class MultiTypeAdapter : z_2<BindingViewHolder> {
    /**
     * Set once by whichever constructor ran; h and g treat any value other than 0 to 4 as the chat
     * mode through their else branches.
     */
    val VIEW_TYPE: Int
    // A Context, or for the group list the id of the selected group
    var context: Any
    /**
     * The element class depends on VIEW_TYPE and every read casts it back, so the list must hold
     * only the class that its constructor takes.
     */
    val mData: List<*>
    /**
     * Held as Any because each constructor takes a different listener interface.
     */
    val listener: Any
    /**
     * Obtained from the Context's layout inflater service in every constructor, so h never needs
     * the context field.
     */
    val inflater: LayoutInflater

    /**
     * The Context is kept in the field because g casts it back to a Context when it colors the
     * label.
     */
    constructor(context: Context, mDrawerOptionsData: List<HostOptionsData>, listener: HostOptionClickListener) {
        VIEW_TYPE = 0
        this.context = context
        this.mData = mDrawerOptionsData
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    // The extra byte only tells this constructor apart from the host options one
    constructor(context: Context, multiTypeList: List<GroupData>, listener: HostOptionClickListener, marker: Byte) {
        VIEW_TYPE = 1
        this.mData = multiTypeList
        this.listener = listener
        // The Context argument only serves to obtain the inflater; the field gets a String because
        // g compares it with groupID in this mode, so until it is replaced no row counts as
        // selected unless its groupID is "-".
        this.context = "-"
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(fileAccessMoreOptionsDataList: ArrayList<FileAccessMoreOptionsData>, context: Context, listener: MoreOptionsListener) {
        VIEW_TYPE = 2
        this.mData = fileAccessMoreOptionsDataList
        this.context = context
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Both breadcrumb modes share the SettingsItemBinding row layout and are told apart only by
     * VIEW_TYPE in g.
     */
    constructor(fileAccessBreadCrumbList: List<FileAccessBreadCrumbData>, context: Context, listener: BreadCrumbListener) {
        VIEW_TYPE = 3
        this.mData = fileAccessBreadCrumbList
        this.context = context
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(mBreadCrumbData: List<FTBreadcrumbData>, context: Context, listener: ActionHandler) {
        VIEW_TYPE = 4
        this.mData = mBreadCrumbData
        this.context = context
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Chat is the only mode with no numbered branch in h and g; it is handled by their else
     * branches.
     */
    constructor(context: Context, dataList: List<ChatData>, listener: ChatEventListener) : super() {
        VIEW_TYPE = 5
        this.context = context
        this.mData = dataList
        this.listener = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Creates a row holder whose layout depends first on VIEW_TYPE and, for host options and chat,
     * also on the per-row viewType that c returns; attachToRoot is false, so inflation does not
     * attach the row to parent.
     */
    override fun h(parent: RecyclerView, viewType: Int): BindingViewHolder {
        return when(VIEW_TYPE){
            0->{
                // Host option type 1 gets the overlay layout and every other type the thumbnail
                // and label layout, so types 0 and 3 both yield ThumbLabelBaseBinding.
                if (viewType == 1) {
                    BindingViewHolder(OverlayBinding.inflate(inflater, parent, false))
                } else {
                    BindingViewHolder(
                        ThumbLabelBaseBinding.inflate(
                            inflater,
                            parent,
                            false
                        )
                    )
                }
            }
            1->{
                BindingViewHolder(ImageTextBinding.inflate(inflater, parent, false))
            }
            2->{
                BindingViewHolder(ItemFileAccessMoreOptionBinding.inflate(inflater, parent, false))
            }
            3->{
                BindingViewHolder(SettingsItemBinding.inflate(inflater, parent, false))
            }
            4->{
                BindingViewHolder(SettingsItemBinding.inflate(inflater, parent, false))
            }
            else->{
                // A chat messageType of 2 gets the status pair layout; any other messageType gets
                // the two-text layout.
                if (viewType == 2) {
                    BindingViewHolder(StatusPairBinding.inflate(inflater, parent, false))
                } else {
                    BindingViewHolder(TwoTextBinding.inflate(inflater, parent, false))
                }
            }
        }
    }

    /**
     * Fills one row; modes 0, 1, 3 and chat index mData through holder.c(), while modes 2 and 4
     * use the position argument.
     */
    override fun g(holder: BindingViewHolder, position: Int) {
        when(VIEW_TYPE){
            0->{
                val position1 = holder.c()
                val element = mData[position1] as HostOptionsData
                val binding = holder.binding
                // Overlay rows are not ThumbLabelBaseBinding, so this branch sets no text, icon or
                // click listener on them.
                if (binding is ThumbLabelBaseBinding) {
                    val finalHolder: ThumbLabelBaseBinding = binding
                    finalHolder.label.setText(element.content)
                    finalHolder.ivIcon.setImageResource(element.icon)
                    val drawable = element.contentTextColor
                    val color = b_2.a(context as Context, drawable)
                    finalHolder.label.setTextColor(color)

                    // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
                    if (element.showSideArrow) {
                        finalHolder.secondImage.setVisibility(View.VISIBLE)
                    } else {
                        finalHolder.secondImage.setVisibility(View.GONE)
                    }
                    finalHolder.root.setOnClickListener(
                        AdapterClickListener(this, 4, holder, element)
                    )
                }
            }
            1->{
                val position1 = holder.c()
                val element = mData[position1] as GroupData
                val binding = holder.binding as ImageTextBinding
                binding.labelView.setText(element.groupName?.trim())
                // groupName is trimmed for display, but groupID is compared with the field exactly
                // as stored.
                if ((context as String) == element.groupID) {
                    binding.ivCheckBox.setImageResource(R.drawable.ic_three_dots)
                } else {
                    binding.ivCheckBox.setImageResource(R.drawable.three_dot_vertical_dark)
                }

                binding.root.setOnClickListener(AdapterClickListener(this, 5, holder, element))
            }
            2->{
                val binding = holder.binding as ItemFileAccessMoreOptionBinding
                binding.label.setText((mData[position] as FileAccessMoreOptionsData).optionName)
                val context1 = context as Context
                // The label's original text colors are cached in its tag the first time this view
                // is bound, so a recycled view that once showed the idle option in red is restored
                // to its normal colors instead of staying red.
                if (binding.label.getTag() !is ColorStateList) binding.label.setTag(binding.label.getTextColors())
                // The check reads back the label just set, so only the option whose optionName
                // equals the sessionidle string turns red.
                if (binding.label.getText() == context1.getString(R.string.sessionidle)) {
                    binding.label.setTextColor(b_2.a(context1, R.color.red))
                } else {
                    binding.label.setTextColor(binding.label.getTag() as ColorStateList)
                }
                // The breadcrumb branches pass codes 2 and 3 with the position before the adapter,
                // while this call passes the adapter first and code 1.
                binding.container.setOnClickListener(ItemClickListener(this, position, 1))
            }
            3->{
                val binding = holder.binding as SettingsItemBinding
                val position: Int = holder.c()
                val finalHolder: SettingsItemBinding = binding
                finalHolder.titleView.setText((this.mData[position] as FileAccessBreadCrumbData).folderName)
                // The last crumb is magenta and all earlier ones black_1001: with three crumbs,
                // indexes 0 and 1 are black_1001 and index 2 magenta.
                val lastindex = mData.size - 1
                val context = this.context as Context
                if(position==lastindex){
                    finalHolder.titleView.setTextColor(b_2.a(context, R.color.magenta))
                }
                else{
                    finalHolder.titleView.setTextColor(b_2.a(context, R.color.black_1001))
                }
                finalHolder.titleView.setText((mData[position] as FileAccessBreadCrumbData).folderName)
                finalHolder.root.setOnClickListener(ItemClickListener(position,this,2))

            }
            4->{
                val binding = holder.binding as SettingsItemBinding
                val finalHolder: SettingsItemBinding = binding
                finalHolder.titleView.setText((mData[position] as FTBreadcrumbData).mFolderName)
                val context1 = this.context as Context
                // Index 0 is checked first, so it stays grey_dark even when it is also the last
                // crumb: with four crumbs index 3 is blue and 0 to 2 grey_dark, while a single
                // crumb is grey_dark.
                if (position == 0) {
                    finalHolder.titleView.setText((mData[position] as FTBreadcrumbData).mFolderName)
                    finalHolder.titleView.setTextColor(b_2.a(context1, R.color.grey_dark))
                } else {
                    if (position == mData.size - 1) {
                        finalHolder.titleView.setTextColor(b_2.a(context1, R.color.blue))
                    } else {
                        finalHolder.titleView.setTextColor(b_2.a(context1, R.color.grey_dark))
                    }
                    finalHolder.titleView.setText((mData[position] as FTBreadcrumbData).mFolderName)
                }
                finalHolder.root.setOnClickListener(ItemClickListener(position,this,3))

            }
            else->{
                // Both the message and the index handed to the movement method come from
                // holder.c().
                val data = mData[holder.c()] as ChatData
                val position = holder.c()
                // The pattern h:mm a gives 12-hour time, so 14:05 shows as 2:05 PM in an English
                // default locale.
                val formatter = SimpleDateFormat("h:mm a", Locale.getDefault())
                val dateString = formatter.format(data.messageTime)
                val binding = holder.binding
                val context1 = context as Context
                // Both chat layouts get identical content; only the row layout differs, as chosen
                // in h from messageType.
                if (binding is StatusPairBinding) {
                    binding.titleText.setText(data.messageText)
                    binding.titleText.setMovementMethod(ClickableLinkMovementMethod(this, context1, position))
                    binding.subtitleText.setText(dateString)
                } else if (binding is TwoTextBinding) {
                    binding.titleText.setText(data.messageText)
                    binding.titleText.setMovementMethod(ClickableLinkMovementMethod(this, context1, position))
                    binding.subtitleText.setText(dateString)
                }
            }
        }

    }

    /**
     * Supplies the viewType that h receives: the host option's type in mode 0 and the message's
     * messageType in mode 5, with the other modes deferring to the superclass because h ignores
     * viewType for them.
     */
    override fun c(position: Int): Int {
        return when(VIEW_TYPE){
            0 -> {
                (mData[position] as HostOptionsData).type
            }
            5 -> {
                val data = mData[position] as ChatData
                return data.messageType

            }
            else -> super.c(position)
        }

    }

    /**
     * The row count is the data list's size in every mode; all branches return the same value.
     */
    override fun a(): Int {
        return when(VIEW_TYPE) {
            0 -> mData.size
            1 -> mData.size
            2 -> mData.size
            3 -> mData.size
            4 -> mData.size
            else -> mData.size
        }
    }
}
