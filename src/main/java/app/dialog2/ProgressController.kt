package app.dialog2

/** Asked to confirm the cancel when the title of a ProgressDialog2 is pressed. */
interface ProgressController {
    fun showCancelConfirmation()
}
