/*
 * Shows a progress dialog for a file transfer that back presses and outside touches cannot close.
 * It also keeps the last percent and file counts in fields. onCreate fills the lateinit binding,
 * so updateProgress and updateFileCount must run only after the dialog is created. updateProgress
 * sets the count label, bar, percent and size labels. updateFileCount changes only the count label
 * and leaves the percent as it was.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseDialog
import app.click.ClickAction
import app.ui.binding.ProgressBaseBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils

class ProgressDialog2(context: Context, themeRes: Int) : BaseDialog(context, themeRes) {
    lateinit var binding: ProgressBaseBinding
    var controller: ProgressController? = null
    var percent: Int = 0
    var completedFiles: Int = 0
    var totalFiles: Int = 0

    fun updateProgress(completed: Int, total: Int, uploadedBytes: Long, totalBytes: Long) {
        val b = binding
        b.labelOne.text = context.getString(R.string.label_one_text, completed, total)
        // The multiply happens in Long before the divide, so 512 of 2048 bytes gives 100*512/2048
        // = 25. A zero total shows 0 instead of dividing by zero.
        val pct = if (totalBytes == 0L) 0 else ((100 * uploadedBytes / totalBytes).toInt())
        percent = pct
        completedFiles = completed
        totalFiles = total
        b.progressBar.progress = pct
        b.labelTwo.text = "$pct%"
        b.labelThree.text = KeyUtils.formatFileSize(uploadedBytes) + " of " + KeyUtils.formatFileSize(
            totalBytes
        )
    }

    /** Shows the file count alone, as "completed of total", when a transfer's file list changes. */
    fun updateFileCount(completed: Int, total: Int) {
        completedFiles = completed
        totalFiles = total
        binding.labelOne.text = context.getString(R.string.label_one_text, completed, total)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ProgressBaseBinding.inflate(LayoutInflater.from(context))
        binding = b
        setContentView(b.getRoot())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        b.titleText.setOnClickListener(ClickAction(this, 3))
    }
}
