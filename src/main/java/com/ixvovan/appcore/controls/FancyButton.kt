/*
 * Builds a compound view of an image and a label whose drawable and text switch between default
 * and selected values. The constructor reads the FancyButton attributes, inflates one of two
 * layouts into this view, finds both child views and caches both pairs of values. setSelected then
 * swaps the cached values in.
 */
package com.ixvovan.appcore.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvovan.appcore.R
import com.wppiotrek.android.hide

class FancyButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val textView: TextView
    private val image: Drawable?
    private val selectedImage: Drawable?
    private val defaultText: String?
    private val selectedText: String?

    init {
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FancyButton, 0, 0)

        // A fancy_side of 0 picks the left layout. Any other value, including the default of 1
        // when the attribute is unset, picks the other layout.
        val layout = if (typedArray.getInt(R.styleable.FancyButton_fancy_side, 1) == 0) {
            R.layout.fancy_button_left
        } else {
            R.layout.fancy_button
        }

        val viewTree = inflate(getContext(), layout, this)
        this.gravity = Gravity.CENTER_VERTICAL
        imageView = viewTree.findViewById<ImageView>(R.id.fancy_image)
        textView = viewTree.findViewById<TextView>(R.id.fancy_text)
        image = typedArray.getDrawable(R.styleable.FancyButton_fancy_img)
        selectedImage = typedArray.getDrawable(R.styleable.FancyButton_fancy_selected_img)
        imageView.setImageDrawable(image)
        defaultText = typedArray.getString(R.styleable.FancyButton_fancy_text)
        // Without a selected text, the label keeps showing the default text while selected.
        selectedText = typedArray.getString(R.styleable.FancyButton_fancy_selected_text) ?: defaultText
        // A missing or empty text hides the label. setSelected only changes the text, so the label
        // stays hidden in both states.
        if (defaultText == null || defaultText.length == 0) textView.hide()
        else textView.text = defaultText

        typedArray.recycle()
    }

    override fun setSelected(newValue: Boolean) {
        super.setSelected(newValue)
        if (newValue) {
            // If no selected image was set, this clears the image while the view is selected.
            imageView.setImageDrawable(selectedImage)
            textView.text = selectedText
        } else {
            imageView.setImageDrawable(image)
            textView.text = defaultText
        }

    }

}
