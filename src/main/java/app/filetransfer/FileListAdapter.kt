/*
 * Binds each FTData entry of the shared listData to a SelectableItemBinding row, choosing its
 * title, icon, "date | size" subtitle and checkbox state. onCreateViewHolder inflates rows with
 * the inflater taken from the constructor's context. onBindViewHolder then fills the row for the
 * entry at the holder's adapter position and attaches click, long-click and checkbox-container
 * listeners that receive this adapter and the holder. isFileSelMode is mutable and is read at each
 * bind, so changing it affects only rows bound afterwards.
 */
package app.filetransfer

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickHandler
import app.ui.listeners.SwitchingClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import app.ui.binding.SelectableItemBinding
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.KeyUtils
import util.ActionModeController
import util.BaseViewHolder

class FileListAdapter(
    val listData: ArrayList<FTData>,
    val listener: FileListListener,
    var isFileSelMode: Boolean,
    context: Context,
    val isLinuxHostSupported: Boolean,
    val hostDetail: HostDetail,
) : ActionModeController() {

    var mLastClickTime: Long = 0
    /**
     * Alias for mLastClickTime: reads and writes both go to that same field.
     */
    var lastUpdate: Long
        get() = mLastClickTime
        set(value) {
            mLastClickTime = value
        }
    /**
     * The inflater is fetched once here; the context itself is not kept.
     */
    val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // The row's data is looked up by the holder's adapter position, not by the position
        // argument.
        val adapterPosition = viewHolder.getAdapterPosition()
        val ftData = listData[adapterPosition]
        val binding = viewHolder.binding as SelectableItemBinding

        // Default headings are drawn as plain headings unless the host is a supported Linux host.
        if (!ftData.isDefaultHeading || (ViewerUtils.isLinuxHost(hostDetail.hostOs) && isLinuxHostSupported)) {
            binding.titleView.text = ftData.fileName
            val subtitleView = binding.subtitleView
            // Directories and fileType 1 entries hide the subtitle (8 is View.GONE) and show a
            // folder icon. Clearing Glide first stops an earlier image load on this recycled view
            // from replacing that icon later.
            if (ftData.isDir || ftData.fileType == 1) {
                subtitleView.visibility = 8
                val requestManager = Glide.with(binding.iconView.context)
                requestManager.clear(binding.iconView)
                binding.iconView.setImageResource(R.drawable.ic_folder)
            } else {
                subtitleView.visibility = 0
                val fileIconRes = KeyUtils.getFileIconRes(ftData.filePath)
                // Only files whose icon resolves to ic_image get a thumbnail. It is loaded from
                // filePath at 100x100, center-cropped and without animation.
                if (fileIconRes == R.drawable.ic_image) {
                    val requestManager = Glide.with(binding.iconView.context)
                    val request = requestManager.load(ftData.filePath).dontAnimate().override(100, 100)
                    val transformedRequest = request.transform(CenterCrop())
                    transformedRequest.into(binding.iconView)
                } else {
                    val requestManager = Glide.with(binding.iconView.context)
                    requestManager.clear(binding.iconView)
                    binding.iconView.setImageResource(fileIconRes)
                }
                // When the local timestamp is 0, the remote timestamp string is parsed. If parsing
                // also gives 0, the raw remote text is shown as is, for example "<remoteFileLMD> |
                // <formatted size>".
                if (ftData.fileLMD == 0L) {
                    val parsedDateTime = KeyUtils.parseDateTime(ftData.remoteFileLMD)
                    if (parsedDateTime == 0L) {
                        val format = String.format("%s | %s", ftData.remoteFileLMD, KeyUtils.formatFileSize(ftData.fileSize))
                        subtitleView.text = format
                    } else {
                        val format2 = String.format("%s | %s", KeyUtils.formatDateTime(parsedDateTime), KeyUtils.formatFileSize(ftData.fileSize))
                        subtitleView.text = format2
                    }
                } else {
                    val format3 = String.format("%s | %s", KeyUtils.formatDateTime(ftData.fileLMD), KeyUtils.formatFileSize(ftData.fileSize))
                    subtitleView.text = format3
                }
            }
            val checkBoxContainer = binding.container
            // The checkbox shows (0 is View.VISIBLE) only in selection mode and never on default
            // headings, even those drawn as normal rows for a Linux host.
            if (isFileSelMode && !ftData.isDefaultHeading) {
                checkBoxContainer.visibility = 0
                binding.checkBox.isChecked = ftData.isItemSelected
            } else {
                checkBoxContainer.visibility = 8
            }
        } else {
            // Heading rows hide the subtitle and checkbox. They use iconResId when it is non-zero;
            // otherwise fileType 4 gets ic_rpc106 and all other types get the folder icon.
            binding.titleView.text = ftData.fileName
            binding.subtitleView.visibility = 8
            binding.container.visibility = 8
            val fileIconRes2 = ftData.iconResId
            val iconView = binding.iconView
            Glide.with(iconView.context).clear(iconView)
            if (fileIconRes2 != 0) {
                iconView.setImageResource(ftData.iconResId)
            } else {
                iconView.setImageResource(if(ftData.fileType == 4) R.drawable.ic_rpc106 else R.drawable.ic_folder)
            }
        }
        // Listeners are set again on every bind because rows are recycled. Each gets the adapter
        // and holder so it can act on the row's current item.
        binding.root.setOnClickListener(SwitchingClickListener(3, this, viewHolder))
        binding.root.setOnLongClickListener(ItemLongClickListener(this, viewHolder))
        // This handler also captures the ftData bound here, not only the holder.
        binding.container.setOnClickListener(ItemClickHandler(this, 7, viewHolder, ftData))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        return BindingViewHolder(SelectableItemBinding.inflate(this.mInflater, parent, false))
    }
}
