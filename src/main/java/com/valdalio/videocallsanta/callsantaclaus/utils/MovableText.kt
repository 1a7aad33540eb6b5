/*
 * A single-line text view that scrolls its text as a marquee from construction on, with no extra
 * setup needed in layouts.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MovableText : AppCompatTextView {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        marqueeRepeatLimit = -1 // Repeat the marquee effect indefinitely

        // A marquee runs only while the view is selected or focused, so selecting it here starts
        // scrolling without focus; text too short to overflow does not move.
        isSelected = true // Start the marquee


    }


}
