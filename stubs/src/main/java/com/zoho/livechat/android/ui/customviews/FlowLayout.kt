// Stand-in for Zoho SalesIQ (Mobilisten) FlowLayout (SDK not served): the row of selected dropdown chips.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
