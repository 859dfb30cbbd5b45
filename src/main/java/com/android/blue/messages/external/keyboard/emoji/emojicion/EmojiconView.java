/*
 * Shows one chosen emoji image: when emojiId is set and the style is not 2, each non-empty text
 * gets an EmojiDrawableSpan with that id's drawable over its first code point. setEmojiconSize and
 * setmEmojiId re-set the current text so the span is rebuilt, while setmEmojiStyle takes effect
 * only at the next setText. Measuring, gravity changes and setText each retry once after an index
 * exception, dropping the first StyleSpan when there are several.
 */
package com.android.blue.messages.external.keyboard.emoji.emojicion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import emoji.EmojiManager;

public class EmojiconView extends TextView {

	private int emojiconSize;
	private int emojiStyle = 2;
	/**
	 * An empty id means no drawable span at all.
	 */
	private String emojiId = "";

	public EmojiconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Reads the attributes of this view defined in xml.
	 * 
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	private void readAttributes(AttributeSet attrs) {
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

			emojiconSize = (int) a.getDimension(0, getTextSize());
			// The style always becomes 2 here, so no span is drawn until setmEmojiStyle selects
			// another style.
			emojiStyle = 2;

			a.recycle();
		}
		// Ensure the emojis are applied to the current text (which would be set before the above emojiconSize).
		setText(getText());
	}

	/**
	 * Puts an {@link EmojiDrawableSpan} for the current emoji id over the first code point of the text.
	 * 
	 * @param text The text to be updated with spans.
	 */
	private void applyEmojiDrawable(SpannableStringBuilder text) {
		// Style 2 gets no drawable spans.
		if (emojiStyle == 2) {
			return;
		}

		if (!TextUtils.isEmpty(emojiId)) {
			Drawable drawable = null;

			// Any failure in EmojiManager leaves drawable null, so the text shows as plain
			// characters.
			try {
				final EmojiManager manager = EmojiManager.getInstance(getContext());
				drawable = manager.getDrawable(emojiId);
			} catch (Exception e2) {
			}

			if (drawable != null) {
				int offset = 0;
				// Only the first code point is covered: 1 char for a BMP character, 2 for a
				// surrogate pair. The text is non-empty here because setText checks it first.
				int codePoint = Character.codePointAt(text, offset);
				// Move to the next code point.
				int charCount = Character.charCount(codePoint);

				text.setSpan(new EmojiDrawableSpan(getContext(), drawable, emojiconSize), offset, offset
						+ charCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		super.setText(getText());
	}

	/**
	 * Re-sets the text so the span is rebuilt for the new id.
	 */
	public void setmEmojiId(String mEmojiId) {
		this.emojiId = mEmojiId;
		super.setText(getText());
	}

	public void setmEmojiStyle(int mEmojiStyle) {
		this.emojiStyle = mEmojiStyle;
	}

	/**
	 * On ArrayIndexOutOfBoundsException with SpannedString text, removes the first StyleSpan when
	 * there are at least two and measures again; other text types rethrow.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
	 * Same retry as onMeasure, but for other text types the exception is dropped and gravity is
	 * not set again.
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
		// Spans are added to a copy; null or empty text is passed through unchanged.
		if (!TextUtils.isEmpty(text)) {
			final SpannableStringBuilder b = new SpannableStringBuilder(text);
			applyEmojiDrawable(b);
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
