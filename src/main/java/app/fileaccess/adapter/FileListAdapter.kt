/*
 * Binds file rows for a RecyclerView, showing each file's transfer state next to its name, date
 * and size. On every bind it looks up the row's progress in the FileAccessSocket singleton, keyed
 * by file path. Remote lists use the download map and local lists use the upload map. The status
 * found decides which layouts show and is written back to the item, and later steps read it to
 * override the detail text. Taps go through FileItemClickListener with a per-view code, long
 * presses through FileItemLongClickListener and footer taps through FileActionClickListener, all
 * reaching mListener.
 */
package app.fileaccess.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import androidx.core.content.ContextCompat
import app.ui.binding.ProgressItemBinding

/**
 * remote picks the download side and the remote-only labels. hostDetail may be null and is read
 * only to test for a Linux host.
 */
class FileListAdapter internal constructor(
    private val mFilesList: MutableList<FileAccessData>,
    val mListener: FileItemListener,
    var multiSelect: Boolean,
    private val context: Context,
    private val remote: Boolean,
    private val hostDetail: HostDetail?
) : RecyclerView.Adapter<BindingViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * selectMode and multiSelect are checked together: if either is true, a bind shows rowLayout
     * and hides detailLayout. A change reaches a row only when that row is bound again.
     */
    var selectMode: Boolean = false

    // The rows shown, as DownloadFragment removes a deleted one.
    val files: MutableList<FileAccessData> get() = mFilesList

    init {
        // Fetched once here and reused by every onCreateViewHolder call.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return mFilesList.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Skips binding when position is past the end of the list. The item itself is read at the
        // holder's current adapter position.
        if (position < mFilesList.size) {
            val binding = holder.binding as ProgressItemBinding
            val item = mFilesList[holder.bindingAdapterPosition]
            // The color resource depends on remote. It tints the indeterminate drawable with
            // MULTIPLY, and the null check covers a bar with no such drawable.
            val colorResId = if (remote) 2131099794 else 2131100484
            val progressIndeterminateDrawable = binding.progressIndicator.indeterminateDrawable
            if (progressIndeterminateDrawable != null) {
                progressIndeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(context, colorResId), PorterDuff.Mode.MULTIPLY
                )
            }
            // A null result means this path has no transfer entry, which leads to the plain-row
            // branch below.
            val data: ProgressData? = if (remote) {
                FileAccessSocket.getInstance().downloadMap[item.filePath]
            } else {
                FileAccessSocket.getInstance().uploadMap[item.filePath]
            }
            // Hidden on every bind, so a recycled row drops an old file count. Only the VISIBLE
            // and PENDING branches show it again, and only when fileCount is above 1.
            binding.nameText.visibility = View.GONE
            if (data != null) {
                // Stored on the item so the text override after the icon block can see this bind's
                // status.
                item.progressStatus = data.status
                when (data.status) {
                    ProgressStatus.VISIBLE -> {
                        binding.progressIndicator.progress = data.progress
                        binding.rowLayout.visibility = View.GONE
                        binding.detailLayout.visibility = View.GONE
                        binding.actionLayout.visibility = View.VISIBLE
                        binding.sizeText.visibility = View.GONE
                        binding.extraText.visibility = View.GONE
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.statusText.visibility = View.VISIBLE
                        // For example, fileCount 3 shows the count string in nameText and hides
                        // the percent, while fileCount 1 with progress 42 shows "42%" in
                        // statusText.
                        if (data.fileCount > 1) {
                            binding.nameText.visibility = View.VISIBLE
                            binding.statusText.visibility = View.GONE
                            binding.nameText.text =
                                context.getString(2131820976, data.fileCount)
                        } else binding.statusText.text =
                            "${data.progress}%"
                    }

                    // Pending keeps the bar at 0 and shows no percent, with the footer still
                    // visible for its retry tap.
                    ProgressStatus.PENDING -> {
                        binding.progressIndicator.progress = 0
                        binding.rowLayout.visibility = View.GONE
                        binding.detailLayout.visibility = View.GONE
                        binding.actionLayout.visibility = View.VISIBLE
                        binding.sizeText.visibility = View.GONE
                        binding.extraText.visibility = View.GONE
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.statusText.visibility = View.GONE
                        if (data.fileCount > 1) {
                            binding.nameText.visibility = View.VISIBLE
                            binding.nameText.text =
                                context.getString(2131820976, data.fileCount)
                        }
                    }

                    // Only sizeText stays visible, holding one of two strings chosen by remote.
                    // The footer is hidden, so the retry listener cannot be reached here.
                    ProgressStatus.COMPLETE -> {
                        binding.progressIndicator.progress = 0
                        binding.rowLayout.visibility = View.GONE
                        binding.detailLayout.visibility = View.GONE
                        binding.actionLayout.visibility = View.GONE
                        binding.sizeText.visibility = View.VISIBLE
                        binding.extraText.visibility = View.GONE
                        binding.footerLayout.visibility = View.GONE
                        binding.statusText.visibility = View.GONE
                        if (remote) binding.sizeText.text =
                            context.getString(2131820933) else binding.sizeText.text =
                            context.getString(2131821283)
                    }

                    // Resets progressCount and shows the plain row layout, but with click code 0,
                    // so the listener can tell a cancelled row apart.
                    ProgressStatus.CANCEL -> {
                        binding.progressIndicator.progress = 0
                        item.progressCount = 0
                        binding.detailLayout.visibility =
                            if ((selectMode || multiSelect)) View.GONE else View.VISIBLE
                        binding.actionLayout.visibility = View.GONE
                        binding.footerLayout.visibility = View.GONE
                        binding.extraText.visibility = View.VISIBLE
                        binding.statusText.visibility = View.GONE
                        binding.sizeText.visibility = View.GONE
                        binding.thumbnailImage.setImageResource(
                            if ((item.fileType == 4 || item.fileType == 1))
                                2131231066
                            else 2131231149
                        )
                        binding.detailLayout.setOnClickListener(
                            FileItemClickListener(
                                this, holder, item, 0
                            )
                        )
                        binding.rowLayout.visibility =
                            if ((selectMode || multiSelect)) View.VISIBLE else View.GONE
                    }

                    // Same layout as CANCEL, but with click code 1.
                    ProgressStatus.FAILED -> {
                        binding.progressIndicator.progress = 0
                        item.progressCount = 0
                        binding.detailLayout.visibility =
                            if ((selectMode || multiSelect)) View.GONE else View.VISIBLE
                        binding.actionLayout.visibility = View.GONE
                        binding.footerLayout.visibility = View.GONE
                        binding.extraText.visibility = View.VISIBLE
                        binding.statusText.visibility = View.GONE
                        binding.sizeText.visibility = View.GONE
                        binding.thumbnailImage.setImageResource(
                            if ((item.fileType == 4 || item.fileType == 1))
                                2131231066
                            else 2131231149
                        )
                        binding.detailLayout.setOnClickListener(
                            FileItemClickListener(
                                this, holder, item, 1
                            )
                        )
                        binding.rowLayout.visibility =
                            if ((selectMode || multiSelect)) View.VISIBLE else View.GONE
                    }

                    else -> {}
                }
            } else {
                // No map entry means no transfer, so the item is marked GONE and given click code
                // 2.
                item.progressStatus = ProgressStatus.GONE
                binding.progressIndicator.progress = 0
                item.progressCount = 0
                binding.detailLayout.visibility =
                    if ((selectMode || multiSelect)) View.GONE else View.VISIBLE
                binding.actionLayout.visibility = View.GONE
                binding.footerLayout.visibility = View.GONE
                binding.extraText.visibility = View.VISIBLE
                binding.statusText.visibility = View.GONE
                binding.sizeText.visibility = View.GONE
                binding.thumbnailImage.setImageResource(
                    if ((item.fileType == 4 || item.fileType == 1))
                        2131231066
                    else 2131231149
                )
                binding.detailLayout.setOnClickListener(FileItemClickListener(this, holder, item, 2))
                binding.rowLayout.visibility =
                    if ((selectMode || multiSelect)) View.VISIBLE else View.GONE
            }
            // The checkbox always mirrors the item's own selection flag, whatever the branch above
            // showed.
            binding.selectCheckBox.isChecked = item.isItemSelected
            binding.rowLayout.setOnClickListener(FileItemClickListener(this, holder, item, 3))
            binding.ownerText.text = item.fileName
            binding.dateText.text = item.filePath
            // The path text shows only while FileAccessSocket reports a pending search.
            if (FileAccessSocket.getInstance().searchPending) binding.dateText.visibility =
                View.VISIBLE
            else binding.dateText.visibility = View.GONE
            // Cancels any Glide load still bound to this recycled ImageView, so it cannot
            // overwrite the icon set below.
            Glide.with(binding.iconImage.context).clear(binding.iconImage)
            // Headings get the heading icon unless the list is remote and the host is Linux. For
            // example, a remote heading on a Linux host falls into the else branch and is drawn
            // like an ordinary file.
            if (item.isDefaultHeading && (!ViewerUtils.isLinuxHost(hostDetail?.hostOs) || !remote)) {
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.ownerText.text = item.fileName
                binding.extraText.visibility = View.GONE
                binding.rowLayout.visibility = View.GONE
                binding.iconImage.setImageResource(if (item.fileType == 4) 2131231082 else 2131231085)
            } else {
                // A heading of fileType 0 that reaches this branch keeps its name but loses the
                // detail layout.
                if (item.isDefaultHeading && item.fileType == 0) {
                    binding.detailLayout.visibility = View.GONE
                }
                binding.ownerText.text = item.fileName
                // Directories and fileType 1 get a fixed icon and no date or size line.
                if (item.isDir || item.fileType == 1) {
                    binding.extraText.visibility = View.GONE
                    binding.iconImage.setImageResource(2131231085)
                } else {
                    binding.extraText.visibility = View.VISIBLE
                    val resId = KeyUtils.getFileIconRes(item.filePath)
                    // When KeyUtils returns this one icon id, Glide loads the file path itself
                    // into the icon at 100 by 100, centre-cropped, instead of using the static
                    // resource.
                    if (resId == 2131231093) {
                        Glide.with(binding.iconImage.context)
                            .load(item.filePath)
                            .dontAnimate()
                            .override(100, 100)
                            .transform(CenterCrop())
                            .into(binding.iconImage)
                    } else {
                        binding.iconImage.setImageResource(resId)
                    }
                }
                // A zero fileLMD falls back to remoteFileLMD. If that string parses to 0, it is
                // shown raw, as in "raw | size". Otherwise the parsed time is formatted.
                if (item.fileLMD == 0L) {
                    val tm = KeyUtils.parseDateTime(item.remoteFileLMD)
                    if (tm == 0L) binding.extraText.text = String.format(
                        "%s | %s",
                        item.remoteFileLMD,
                        KeyUtils.formatFileSize(item.fileSize)
                    )
                    else binding.extraText.text = String.format(
                        "%s | %s",
                        KeyUtils.formatDateTime(tm),
                        KeyUtils.formatFileSize(item.fileSize)
                    )
                } else binding.extraText.text = String.format(
                    "%s | %s",
                    KeyUtils.formatDateTime(item.fileLMD),
                    KeyUtils.formatFileSize(item.fileSize)
                )
                // Rows with a transfer entry hide the date and size line. The status block below
                // can still show extraText again for CANCEL or FAILED.
                if (data != null) binding.extraText.visibility = View.GONE
            }
            // This runs after the date and size text is set, so a cancel or failure message
            // replaces it and uses the alert color.
            if (item.progressStatus == ProgressStatus.CANCEL) {
                binding.extraText.visibility = View.VISIBLE
                binding.extraText.text = context.getString(2131820856)
                binding.extraText.setTextColor(ContextCompat.getColor(context, 2131100559))
            } else if (item.progressStatus == ProgressStatus.FAILED) {
                binding.extraText.visibility = View.VISIBLE
                // The failure message differs for remote and local lists.
                if (remote) binding.extraText.text =
                    context.getString(2131820931) else binding.extraText.text =
                    context.getString(2131821279)
                binding.extraText.setTextColor(ContextCompat.getColor(context, 2131100559))
            } else {
                // Resets the text color, because a recycled row may still carry the alert color
                // from an earlier bind.
                binding.extraText.setTextColor(ContextCompat.getColor(context, 2131099807))
            }
            // Code 4 marks a tap on the row's root view. Long presses go to a separate listener.
            val clickListener = FileItemClickListener(this, holder, item, 4)
            binding.root.setOnClickListener(clickListener)
            binding.root.setOnLongClickListener(FileItemLongClickListener(this, holder, item))
            // The footer's retry listener is replaced on every bind, so it always holds this
            // bind's item and holder.
            binding.footerLayout.setOnClickListener(
                FileActionClickListener(
                    binding,
                    this,
                    holder,
                    item
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val itemBinding = ProgressItemBinding.inflate(inflater, parent, false)
        return BindingViewHolder(itemBinding)
    }
}
