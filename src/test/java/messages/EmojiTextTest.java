package messages;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;

import com.android.blue.messages.external.keyboard.emoji.emojicion.EmojiDrawableSpan;
import com.android.blue.messages.external.keyboard.emoji.emojicion.EmojiconTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Emoji text in a message line, drawn from the chosen emoji style when it can be. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTextTest {

    @Test
    public void emojiOfAStyleThatIsNotInstalledStayText() {
        EmojiconTextView view = new EmojiconTextView(Messages.app(), null);
        view.setmEmojiStyle(3);
        String text = "Party \uD83C\uDDFA\uD83C\uDDF8 \uD83D\uDE00";
        view.setText(text);

        assertEquals(text, view.getText().toString());
        Spanned shown = (Spanned) view.getText();
        assertEquals(0, shown.getSpans(0, shown.length(), EmojiDrawableSpan.class).length);
    }
}
