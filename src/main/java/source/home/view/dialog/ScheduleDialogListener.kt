package source.home.view.dialog

/**
 * The screen that CommentDialog's comment editor reports to (CommentsActivity). The dialog hands
 * the submitted notes to CommentsActivity.onSaveDescription.
 */
interface ScheduleDialogListener
