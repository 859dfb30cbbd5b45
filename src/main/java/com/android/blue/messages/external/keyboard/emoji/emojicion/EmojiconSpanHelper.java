/*
 * Scans a Spannable one code point at a time, first removing every EmojiDrawableSpan already on
 * it, then covering each emoji that has a drawable with a new EmojiDrawableSpan. Drawables come
 * from EmojiManager, keyed by the hex code point. Keycap sequences (#, * or a digit followed by
 * U+20E3) use fixed ids, and pairs that start in 0x1F100..0x1F1FF are matched against a flag list
 * read from the style package. Style 2 turns off the whole pass.
 */
package com.android.blue.messages.external.keyboard.emoji.emojicion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import app.theme.ThemeResources;
import app.util.PipeFieldUtils;
import emoji.EmojiManager;

/**
 * A static helper that adds {@link EmojiDrawableSpan}s to a given {@link Spannable}, replacing
 * unicode emoji with static images.
 */
public final class EmojiconSpanHelper {

    /**
     * Replaces the emoji of the whole text with drawable glyphs.
     *
     * @param context The context to use for looking up the images.
     * @param spannable Input text that might contain emoji.
     * @param emojiSize The emoji pixel size to use for text spans.
     */
    public static void applyEmojis(Context context, Spannable spannable, int emojiSize, int emojiStyle) {
        // A length of -1 means the text from offset 0 to its end.
        applyEmojiSpans(context, spannable, emojiSize, 0, -1, emojiStyle);
    }

    /**
     * Updates a {@link Spannable} with {@link EmojiDrawableSpan}s.
     *
     * @param context The {@link Context} to use when accessing resources.
     * @param text The text to be updated with spans.
     */
    public static void applyEmojiSpans(Context context, Spannable text, int emojiSize,
                                       int textOffset, int textLength, int emojiStyle) {
        // Style 2 leaves the text untouched, including any spans set earlier.
        if (emojiStyle == 2) {
            return;
        }

        // Limit the loops only to text range if requested.
        final int end = textLength < 0 || textLength >= text.length() - textOffset ? text.length()
                : textOffset + textLength;

        // end was clamped above: offset 2 with length 3 on 10 chars gives 5, while length 8 or -1
        // gives 10. Old spans are removed over the whole text, not only this range.
        final EmojiDrawableSpan[] spans = text.getSpans(0, text.length(), EmojiDrawableSpan.class);

        for (int i = 0; i < spans.length; i++) {
            text.removeSpan(spans[i]);
        }

        // Styles 3, 5 and 6 read the flag list from their style package; every other style uses
        // this app's package.
        String packageName = context.getPackageName();

        if (emojiStyle == 3) {
            packageName = "com.emojifamily.emoji.keyboard.font.twitteremoji";
        } else if (emojiStyle == 5) {
            packageName = "com.emojifamily.emoji.keyboard.style.coloremoji";
        } else if (emojiStyle == 6) {
            packageName = "com.emojifamily.emoji.keyboard.style.androidemoji";
        }

        String[] flags = ThemeResources.getThemeStringArray(context,
                packageName, "emoji_eight_flags");
        if (flags == null) {
            // the style package is not installed or has no flag list: flags stay text
            flags = new String[0];
        }
        
        // Only iterate over the code points presented by the text.
        for (int i = textOffset; i < end; ) {
            // i is a char index; codePointAt joins a surrogate pair, so count is 2 for
            // supplementary code points.
            final int codePoint = Character.codePointAt(text, i);
            EmojiDrawableSpan span = null;
            // Move to the next code point.
            int count = Character.charCount(codePoint);
            // Code points in this block are never looked up alone; they only match as the first
            // half of a flag pair.
            boolean re = codePoint >= 0x1f100 && codePoint <= 0x1f1ff;
            Drawable drawable = null;

            // Code points 0 to 255 skip the direct lookup; others are keyed by lowercase hex, for
            // example 0x2764 becomes 2764.
            if (codePoint > 255 && !re) {
                String id = Integer.toHexString(codePoint);
                drawable = EmojiManager.getInstance(context).getDrawable(id);
            }

            // Pair handling runs only when the single lookup failed and another code point starts
            // before end.
            if (drawable == null && i + count < end) {
                final int next = Character.codePointAt(text, i + count);

                // U+20E3 after #, * or 0 to 9 (code points 35, 42 and 48 to 57) picks a fixed
                // keycap drawable and widens the span to both code points; after any other
                // character count2 is zeroed, so only the first code point is consumed.
                if (next == 8419) {
                    int count2 = Character.charCount(next);

                    switch (codePoint) {
                        case 35:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe82c");
                            break;
                        case 42:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe62b");
                            break;
                        case 48:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe837");
                            break;
                        case 49:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe82e");
                            break;
                        case 50:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe82f");
                            break;
                        case 51:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe830");
                            break;
                        case 52:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe831");
                            break;
                        case 53:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe832");
                            break;
                        case 54:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe833");
                            break;
                        case 55:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe834");
                            break;
                        case 56:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe835");
                            break;
                        case 57:
                            drawable = EmojiManager.getInstance(context).getDrawable("fe836");
                            break;
                        default:
                            count2 = 0;
                            break;
                    }

                    count += count2;
                } else {
                    // For a starter in 0x1F100..0x1F1FF, the next code point is consumed with it
                    // even when no flag matches, so the pair is skipped as a unit; any other
                    // starter advances by one code point.
                    int count2 = Character.charCount(next);

                    if (re) {
                        // An entry counts only if the text PipeFieldUtils.getDisplayText returns
                        // for it holds two comma-separated hex code points, and its first '|'
                        // field names the drawable. The first entry matching both code points
                        // wins, and a non-hex field throws NumberFormatException out of this
                        // method.
                        for (String flag : flags) {
                            if (!TextUtils.isEmpty(flag)) {
                                String params = PipeFieldUtils.getDisplayText(flag);

                                if (!TextUtils.isEmpty(params) && params.indexOf(',') >= 0) {
                                    String[] codes = params.split(",");

                                    if (codes != null && codes.length >= 2) {
                                        String encodedCode = null;
                                        final String[] encodes = flag.split("\\|", -1);

                                        if (encodes != null && encodes.length >= 1) {
                                            encodedCode = encodes[0];
                                        }

                                        if (!TextUtils.isEmpty(codes[0]) && !TextUtils.isEmpty(codes[1])) {
                                            int n1 = Integer.parseInt(codes[0], 16);
                                            int n2 = Integer.parseInt(codes[1], 16);

                                            if (codePoint == n1 && next == n2) {
                                                if (!TextUtils.isEmpty(encodedCode)) {
                                                    drawable = EmojiManager.getInstance(context).getDrawable(encodedCode);
                                                    // Leaves the flag loop, so later entries are not
                                                    // checked.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        count2 = 0;
                    }

                    count += count2;
                }
            }

            if (drawable != null) {
                span = new EmojiDrawableSpan(context, drawable, emojiSize);
                // The span covers the code points counted in count: for example '1' plus U+20E3
                // spans 2 chars, and a surrogate-pair emoji alone also spans 2.
                text.setSpan(span, i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Each pass advances by at least one code point, so the loop ends.
            i += count;
        }
    }
}
