package source.home.view.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog

// The bottom sheets the home menus show their rows in (DialogShowListener expands them).

typealias HostListSheetDialog = BottomSheetDialog

typealias KeyValueListSheetDialog = BottomSheetDialog

typealias MoveComputerSheetDialog = BottomSheetDialog

typealias GroupsMoreOptionsSheetDialog = BottomSheetDialog

/** The group options menu (rename, delete, cancel). */
typealias GroupsMoreOptionsDialog = StringListDialog
