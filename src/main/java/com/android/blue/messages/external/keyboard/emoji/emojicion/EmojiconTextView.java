/*
 * Passes every non-empty text through EmojiconSpanHelper.applyEmojiSpans before display, over the
 * whole text, since no method here changes textOffset or textLength. Reading attributes resets the
 * style to 2, which makes the helper do nothing until setmEmojiStyle picks another style and text
 * is set again. Measuring, gravity changes and setText each retry once after an index exception,
 * dropping the first StyleSpan when there are several.
 */
package com.android.blue.messages.external.keyboard.emoji.emojicion;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import caller.id.phone.number.block.R;

public class EmojiconTextView extends TextView {

	/**
	 * Pixel size for emoji spans, taken from the Emojicon attribute with the text size as the
	 * default.
	 */
	private int emojiconSize;
	private int textOffset = 0;
	private int textLength = -1;
	private int emojiStyle = 2;

	private int fontStyle = -1;
	private int fontFlag = -1;

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Reads the attributes of this view defined in xml.
	 * 
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	private void readAttributes(AttributeSet attrs) {
		// Without attributes only the size is set, and font attributes are not read.
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(0, getTextSize());
			// Any style becomes 2 here, so spans stay off until setmEmojiStyle is called.
			emojiStyle = 2;
			a.recycle();

			readFontAttributes(attrs);
		}
		// Ensure the emojis are applied to the current text (which would be set before the above emojiconSize).
		setText(getText());
	}

	/**
	 * Reads the first two TextFontView attributes, each -1 when absent.
	 */
	public void readFontAttributes(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TextFontView);

		fontStyle = a.getInt(0, -1);
		fontFlag = a.getInt(1, -1);
		a.recycle();
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On ArrayIndexOutOfBoundsException with SpannedString text, drops the first StyleSpan
		// when there is more than one and measures again. Other text types rethrow without a
		// retry.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch(ArrayIndexOutOfBoundsException e) {
			CharSequence text = getText();
			if(text instanceof SpannedString) {
				SpannedString str = (SpannedString) text;
				SpannableStringBuilder b = new SpannableStringBuilder(str);
				StyleSpan[] spans = str.getSpans(0, str.length(), StyleSpan.class);
				if(spans.length > 1) {
					b.removeSpan(spans[0]);
				}
				super.setText(b);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				throw e;
			}
		}
	}

	/**
	 * super.setText(CharSequence) still goes through the setText override below, so spans are
	 * rebuilt at the new size.
	 */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		super.setText(getText());
	}

	/**
	 * Leaves the current text as it is; the new style applies from the next setText.
	 */
	public void setmEmojiStyle(int mEmojiStyle) {
		this.emojiStyle = mEmojiStyle;
	}

	/**
	 * Same retry as onMeasure, except that for text other than SpannedString the exception is
	 * dropped and gravity is not set again.
	 */
	@Override
	public void setGravity(int gravity) {
		try {
			super.setGravity(gravity);
		} catch(ArrayIndexOutOfBoundsException e) {
			CharSequence text = getText();
			if(text instanceof SpannedString) {
				SpannedString str = (SpannedString) text;
				SpannableStringBuilder b = new SpannableStringBuilder(str);
				StyleSpan[] spans = str.getSpans(0, str.length(), StyleSpan.class);
				if(spans.length > 1) {
					b.removeSpan(spans[0]);
				}
				super.setText(b);
				super.setGravity(gravity);
			}
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Spans go on a copy, so the caller's text is not modified; null or empty text skips the
		// helper.
		if (!TextUtils.isEmpty(text)) {
			final SpannableStringBuilder b = new SpannableStringBuilder(text);
			EmojiconSpanHelper.applyEmojiSpans(getContext(), b, emojiconSize, textOffset, textLength, emojiStyle);
			text = b;
		}
		try {
			super.setText(text, type);
		} catch(IndexOutOfBoundsException e) {
			if(text instanceof Spanned) {
				Spanned str = (Spanned) text;
				SpannableStringBuilder b = new SpannableStringBuilder(str);
				StyleSpan[] spans = str.getSpans(0, str.length(), StyleSpan.class);
				if(spans.length > 1) {
					b.removeSpan(spans[0]);
				}
				super.setText(b, type);
			}
		}
	}
}
