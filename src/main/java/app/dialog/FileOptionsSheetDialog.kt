package app.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog

/** The bottom sheet that FileOptionsDialog shows its options in. */
typealias FileOptionsSheetDialog = BottomSheetDialog
