package app.chat.sheets

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A chat bottom sheet whose header icon is loaded by Glide (see ImageLoadListener). */
class BottomSheetFragment : BottomSheetDialogFragment()
