// Stand-in for the device's print service behind android.print.PrintManager (Robolectric has none):
// a Robolectric shadow that takes each print job as the system print dialog would, lays its
// document out and has the job's PrintDocumentAdapter write it into a file, which it keeps.
package stubs

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PrintManager::class)
class PrintServiceStandIn {

    /** A job the dialog printed: its name, the document's info and the bytes its adapter wrote. */
    class Job(val name: String, val info: PrintDocumentInfo?, val written: ByteArray)

    @Implementation
    protected fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        var info: PrintDocumentInfo? = null
        documentAdapter.onStart()
        documentAdapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(document: PrintDocumentInfo, changed: Boolean) {
                info = document
            }
        }, Bundle())
        val out = File.createTempFile("printed", ".pdf")
        // The adapter closes what it writes to; this JVM cannot close the descriptor a second time.
        val destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE)
        documentAdapter.onWrite(arrayOf(PageRange.ALL_PAGES), destination, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        documentAdapter.onFinish()
        jobs.add(Job(printJobName, info, out.readBytes()))
        out.delete()
        return null
    }

    companion object {
        /** The jobs printed so far, oldest first. */
        val jobs: MutableList<Job> = CopyOnWriteArrayList()
    }
}
