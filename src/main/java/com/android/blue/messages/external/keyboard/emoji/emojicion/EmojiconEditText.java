package com.android.blue.messages.external.keyboard.emoji.emojicion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import caller.id.phone.number.block.R;

import app.keyboard.KeyboardUtil;

public class EmojiconEditText extends EditText {

	/** The emoji size in pixels. */
	protected int emojiconSize;

	/**
	 * Field initializers run only after the EditText constructor returns. Any callback made from
	 * inside that constructor sees emojiStyle 0 and emojiconSize 0.
	 */
	protected int emojiStyle = 2;

	private int fontStyle = -1;
	private int fontFlag = -1;

	/** False while the EditText constructor runs, before field initializers. */
	private boolean constructed = true;

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Reads the attributes set through xml.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
		emojiconSize = (int) a.getDimension(0, getTextSize());
		// The xml value is not read here. Style 2 makes applyEmojiSpans return at once, so no
		// drawable spans are added.
		emojiStyle = 2;
		a.recycle();
		// Ensure the emojis are applied to the current text (which would be set before the above emojiconSize).
		setText(getText());

		readFontAttributes(attrs);
	}

	/**
	 * Updates the emojis with the current emoji size.
	 */
	private void updateEmojis() {
		EmojiconSpanHelper.applyEmojis(getContext(), getText(), emojiconSize, emojiStyle);
	}

	/** Deletes the last emoji of the text. */
	public void deleteEmojiBeforeCursor() {
		// Surrogate pairs occupy two characters.
		final int n = Character.isSupplementaryCodePoint(getCodePointBeforeCursor()) ? 2 : 1;
		// The code point checked above is the last one in the text, whatever the cursor position.
		// On empty text it is -1, so n is 1.
		final StringBuilder s = new StringBuilder().append(getText());
		KeyboardUtil.truncateAndDelete(getEditableText(), s, n, 0);
	}

	/**
	 * Inserts the emoji into the text.
	 * 
	 * @param emoji The {@code CharSequence} to insert.
	 */
	public void insertEmoji(CharSequence emoji) {
		final StringBuilder s = new StringBuilder().append(getText());
		KeyboardUtil.resetAndInsert(getEditableText(), s, emoji, 1);
	}

	public void readFontAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TextFontView);

			fontStyle = a.getInt(0, -1);
			fontFlag = a.getInt(1, -1);
			a.recycle();
		}
	}

	/**
	 * Gets the last code point of the text.
	 * 
	 * @return The code point value, or -1 if the text is empty.
	 */
	public int getCodePointBeforeCursor() {
		// Reads the end of the text, not the selection.
		if (getText().length() < 1) {
			return -1;
		} else {
			return Character.codePointBefore(getText(), getText().length());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Every text change reapplies spans over the whole text.
		if (constructed) {
			updateEmojis();
		}
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		updateEmojis();
	}

	public void setmEmojiStyle(int mEmojiStyle) {
		this.emojiStyle = mEmojiStyle;
	}
}
