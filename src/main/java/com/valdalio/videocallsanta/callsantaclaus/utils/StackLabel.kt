/*
 * A custom ViewGroup. setLabels rebuilds every child from a list. onMeasure and onLayout run the
 * same wrapping walk over the visible children, so the measured size matches where the labels are
 * placed. Attributes read in the constructor set each label's background, its text color, an
 * optional text size and the gap added after every label.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.model.QuestionAnswer

/**
 * Shows one label (R.layout.layout_label) per question, laid out left to right in rows that wrap
 * to the next line when the width is used up. A tap on a label reports its index, view and text.
 */
class StackLabel : ViewGroup {

    /**
     * As a fun interface it can be given as a Kotlin lambda.
     */
    fun interface OnLabelClickListener {
        fun onClick(index: Int, view: View, text: String)
    }

    private var labelBackground: Int = R.drawable.rect_label_bkg_normal
    private var textColor: Int = Color.BLACK
    /**
     * 0 means no size was set, and setLabels then keeps the text size from the label layout.
     */
    private var textSize: Float = 0f
    private var itemMargin: Int = 0
    private var onLabelClickListener: OnLabelClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StackLabel)
        labelBackground = a.getResourceId(R.styleable.StackLabel_labelBackground, labelBackground)
        textColor = a.getColor(R.styleable.StackLabel_textColor, textColor)
        textSize = a.getDimension(R.styleable.StackLabel_textSize, 0f)
        // The default gap is 4 dp in pixels, so 4 px at mdpi and 12 px at density 3.
        itemMargin = a.getDimensionPixelSize(
            R.styleable.StackLabel_itemMargin,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        )
        a.recycle()
    }

    fun setLabels(labels: List<QuestionAnswer>) {
        // Clears earlier labels first, so each call replaces the set instead of appending.
        removeAllViews()
        labels.forEachIndexed { index, questionAnswer ->
            val text = context.getString(questionAnswer.question)
            // Inflated against this parent without attaching, so the layout's LayoutParams apply
            // and addView attaches it once.
            val item = LayoutInflater.from(context).inflate(R.layout.layout_label, this, false)
            // Without box_label the whole item takes the background and the tap. Without txt_label
            // the question is skipped, but later labels keep their index in the list.
            val box: View = item.findViewById(R.id.box_label) ?: item
            val txt: TextView = item.findViewById(R.id.txt_label) ?: return@forEachIndexed
            box.setBackgroundResource(labelBackground)
            txt.text = text
            txt.setTextColor(textColor)
            if (textSize > 0f) txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            item.findViewById<View>(R.id.img_delete)?.visibility = View.GONE
            // The listener is read at tap time, so a listener set after setLabels still gets taps;
            // index is the position in the given list.
            box.setOnClickListener { onLabelClickListener?.onClick(index, item, text) }
            addView(item)
        }
    }

    fun setOnLabelClickListener(listener: OnLabelClickListener) {
        onLabelClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // An UNSPECIFIED width never wraps, so all labels stay on one row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // measureChild takes padding off the parent's specs, so a label can be as wide as the
            // inner width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth + itemMargin
            // Wraps only when the row already holds a label, so a label wider than maxWidth sits
            // alone on its row. With maxWidth 300 and labels 120 wide with margin 8, w is 128: x
            // goes 128, 256, then 256 + 128 = 384 > 300 puts the third label on a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            x += w
            usedWidth = maxOf(usedWidth, x)
            // The margin also counts below each label, so the last row's margin adds to the
            // height.
            rowHeight = maxOf(rowHeight, child.measuredHeight + itemMargin)
        }
        // Under AT_MOST the width shrinks to the widest row, and that width includes the row's
        // trailing margin.
        val width = if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else usedWidth + paddingLeft + paddingRight
        val height = y + rowHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    /**
     * Repeats onMeasure's wrap rule against the final inner width. The margin follows each label,
     * so it spaces labels to the right and below and never comes before the first one.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth + itemMargin
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            child.layout(
                paddingLeft + x, paddingTop + y,
                paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight
            )
            x += w
            rowHeight = maxOf(rowHeight, child.measuredHeight + itemMargin)
        }
    }
}
