/*
 * Displays one conversation row: names, snippet, date, attachment, error and unread markers, an
 * edit-mode selection circle and a contact badge avatar. bind fills these from a message store,
 * anchors the attachment and subject views by which markers are present, registers for contact
 * updates and applies the theme; releaseAvatar removes the registration. Colours and avatars come
 * from a theme package named in shared preferences when one is set, otherwise from a style table
 * indexed by a numeric theme id. The selection state lives on the bound conversation, so bind must
 * run before any Checkable call.
 */
package com.android.blue.messages.sms.ui.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeResources;
import app.theme.ThemeManager2;

import caller.id.phone.number.block.R;

import com.android.blue.messages.external.keyboard.emoji.emojicion.EmojiconTextView;
import com.android.blue.messages.sms.ui.MessageUtils;
import com.android.blue.messages.sms.views.LocalQuickContactBadge;

import app.cache.Contact;
import cache.MessageStore;
import app.ui.style.MenuPrefKeys;
import app.ui.style.StorageDirs;
import app.ui.style.ViewStyle;
import app.util.ThemeUtils;
import app.util2.BitmapUtils;

public class ConversationListItem extends RelativeLayout implements Contact.UpdateListener, Checkable {
  /**
   * Bound to the looper of the thread that creates the view; contact updates are posted through
   * it.
   */
  private final Handler handler = new Handler();

  private enum ContactType {
    DefaultContact,
    GroupContact,
    StrangerContact
  }

  /**
   * Static, so every row shares one drawable; loadAvatar replaces it for each row, and
   * updateAvatar reads it right after loading.
   */
  private static Drawable defaultAvatar;
  private TextView fromView;
  private EmojiconTextView subjectView;
  private TextView dateView;
  private View attachmentView;
  private View errorView;
  private ImageView editIndicator;
  private LocalQuickContactBadge avatarView;

  private MessageStore conversation;
  private StorageDirs.ToolbarMode mode;

  /**
   * Theme package and custom-settings flag recorded at the last detected theme change;
   * refreshTheme compares them with the current preferences.
   */
  private String themePkg;
  private boolean useCustomSettings;

  public ConversationListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    mode = StorageDirs.ToolbarMode.normal;
    themePkg = "default";
    useCustomSettings = false;

    if (defaultAvatar == null) {
      defaultAvatar = context.getResources().getDrawable(R.drawable.ic_contact_picture);
    }
  }

  /**
   * Names are joined by comma and space and wrapped so spans can be added.
   */
  private CharSequence buildFromText() {
    String separation = ", ";
    String names = conversation.getRecipients().formatNames(separation);
    return new SpannableStringBuilder(names);
  }

  /**
   * The draft label is prefixed to the body, and only the range from 0 to the label's length gets
   * the small style and colour. With a five-character label and body "hi", characters 0 to 4 are
   * styled and "hi" keeps the default look.
   */
  private CharSequence buildDraftText(String body) {
    StringBuilder buf = new StringBuilder();

    String draft = getResources().getString(R.string.has_draft);
    int draftLength = draft.length();
    buf.append(draft).append(body);

    SpannableStringBuilder span = new SpannableStringBuilder(buf.toString());

    // Set draft style
    span.setSpan(new TextAppearanceSpan(getContext(), android.R.style.TextAppearance_Small, 0), 0, draftLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    int color;

    String newKeyboardThemePkgName = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_pkg", "");

    // A non-empty theme package wins; otherwise the stored theme id is parsed, and
    // Integer.parseInt throws if it is not a decimal integer.
    if (!newKeyboardThemePkgName.equals("")) {
      color = ThemeResources.getThemeColor(getContext(), newKeyboardThemePkgName, "conversation_draft_color");
    } else {
      int keyboardThemeId = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_id", "0"));
      ViewStyle viewStyle = MenuPrefKeys.ThemeWidgetStyle.conv_item_draft;
      int textColorRes = viewStyle.getTextColorRes(keyboardThemeId);
      color = getResources().getColor(textColorRes);
    }
    span.setSpan(new ForegroundColorSpan(color), 0, draftLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return span;
  }

  /**
   * Built like buildDraftText but with the scheduled label. Its colour is the theme's new-message
   * colour or, without a package, the new-message button's background colour.
   */
  private CharSequence buildScheduledText(String body) {
    StringBuilder buf = new StringBuilder();

    String scheduled = getResources().getString(R.string.has_scheduled);
    int draftLength = scheduled.length();
    buf.append(scheduled).append(body);

    SpannableStringBuilder span = new SpannableStringBuilder(buf.toString());

    // Set scheduled style
    span.setSpan(new TextAppearanceSpan(getContext(), android.R.style.TextAppearance_Small, 0), 0, draftLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    int color;

    String ttsKeyboardThemePkgName = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_pkg", "");

    if (!ttsKeyboardThemePkgName.equals("")) {
      color = ThemeResources.getThemeColor(getContext(), ttsKeyboardThemePkgName, "msg_new_normal_color");
    } else {
      int keyboardThemeId = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_id", "0"));
      ViewStyle viewStyle = MenuPrefKeys.ThemeWidgetStyle.float_new_message_button;
      int backgroundColorRes = viewStyle.getBackgroundColorRes(keyboardThemeId);
      color = getResources().getColor(backgroundColorRes);
    }
    span.setSpan(new ForegroundColorSpan(color), 0, draftLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return span;
  }

  private void loadAvatar() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    String newDefaultAvatarThemePkgName = preferences.getString("keyboard_theme_pkg", "");
    ContactType contactType = ContactType.DefaultContact;

    // Two or more recipients count as a group; zero or one are treated as a single contact.
    if (conversation.getRecipients().size() > 1) {
      contactType = ContactType.GroupContact;
    }

    if (newDefaultAvatarThemePkgName.equals("")) {
      int avatarThemeId = Integer.parseInt(preferences.getString("keyboard_theme_id", "0"));
      ViewStyle viewStyle = MenuPrefKeys.ThemeWidgetStyle.conversation_item_header_default;

      if (contactType == ContactType.GroupContact) {
        viewStyle = MenuPrefKeys.ThemeWidgetStyle.conversation_item_header_group;
        int backgroundColorRes = viewStyle.getDrawableRes(avatarThemeId);
        defaultAvatar = getContext().getResources().getDrawable(backgroundColorRes);
      } else if (contactType == ContactType.DefaultContact) {
        // Cleared first, so with zero recipients, or when no header drawable is built, the style
        // table drawable is used.
        defaultAvatar = null;
        if (conversation.getRecipients().size() == 1) {
          Contact c = conversation.getRecipients().get(0);
          defaultAvatar = BitmapUtils.createHeaderDrawable(getContext(), c, getResources());
        }

        if (defaultAvatar == null) {
          int backgroundColorRes = viewStyle.getDrawableRes(avatarThemeId);
          defaultAvatar = getContext().getResources().getDrawable(backgroundColorRes);
        }
      }
    } else {
      String resourceKey = (contactType == ContactType.GroupContact) ? "msg_default_group_head" : "msg_default_head";
      Drawable drawable = ThemeResources.getThemeDrawable(getContext(), newDefaultAvatarThemePkgName, resourceKey);

      // A theme without a group head falls back to its single-contact head.
      if (drawable == null) {
        drawable = ThemeResources.getThemeDrawable(getContext(), newDefaultAvatarThemePkgName, "msg_default_head");
      }

      defaultAvatar = drawable;
    }
  }

  private void updateEditIndicator() {
    if (mode == StorageDirs.ToolbarMode.edit) {
      editIndicator.setVisibility(VISIBLE);
    } else {
      editIndicator.setVisibility(GONE);
    }
  }

  private void updateAvatar() {
    loadAvatar();
    Drawable bigAvatar = defaultAvatar;

    // Only a single-recipient conversation gets a personal avatar and a contact link; other rows
    // show the default drawable with the badge unlinked.
    if (conversation.getRecipients().size() == 1) {
      Contact c = conversation.getRecipients().get(0);

      // When the contact has no avatar data, the default drawable is encoded as PNG bytes and
      // stored on it. The temporary bitmap is recycled after encoding.
      if (c.getAvatarData() == null) {
        Bitmap bitmap = BitmapUtils.toBitmap(defaultAvatar);
        byte[] bitmapData = BitmapUtils.toPngBytes(bitmap);
        c.setAvatarData(bitmapData);

        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }

      bigAvatar = c.getAvatar(getContext(), defaultAvatar);

      // Saved contacts are linked by URI and unsaved ones by phone number.
      if (c.existsInDatabase()) {
        avatarView.setContactUri(c.getUri());
      } else {
        avatarView.setContactPhone(c.getNumber(), true);
      }
    } else {
      avatarView.setContactUri(null);
    }

    avatarView.setImageDrawable(bigAvatar);
    avatarView.setVisibility(VISIBLE);
  }

  private void updateFrom() {
    fromView.setText(buildFromText());
    updateAvatar();
  }

  private void updateCheckIndicator() {
    if (isChecked()) {
      editIndicator.setImageResource(R.drawable.ic_selected_circle_small);
    } else {
      editIndicator.setImageResource(R.drawable.ic_select_circle_small);
    }
  }

  public final void bind(Context context, final MessageStore conversation) {
    this.conversation = conversation;

    // The attachment icon sits left of the error icon when there is an error, otherwise left of
    // the date. addRule with the same verb replaces the earlier anchor, so a recycled row drops
    // its old one.
    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) attachmentView.getLayoutParams();
    final boolean hasError = conversation.hasError();
    if (hasError) {
      rlp.addRule(RelativeLayout.LEFT_OF, R.id.error);
    } else {
      rlp.addRule(RelativeLayout.LEFT_OF, R.id.date);
    }

    final boolean hasAttachment = conversation.hasAttachment();
    attachmentView.setVisibility(hasAttachment ? VISIBLE : GONE);

    dateView.setText(MessageUtils.formatTimeStamp(context, conversation.getDate()));

    fromView.setText(buildFromText());

    // Stays registered until releaseAvatar removes this row.
    Contact.addListener(this);

    // A draft takes precedence over a scheduled message; the snippet is shown plain only when
    // neither is set.
    if (conversation.hasDraft()) {
      subjectView.setText(buildDraftText(conversation.getSnippet()));
    } else if (conversation.hasScheduled()) {
      subjectView.setText(buildScheduledText(conversation.getSnippet()));
    } else {
      subjectView.setText(conversation.getSnippet());
    }

    rlp = (RelativeLayout.LayoutParams) subjectView.getLayoutParams();
    // The subject ends at the first marker present, checked as attachment, then error, then date.
    rlp.addRule(RelativeLayout.LEFT_OF, hasAttachment ? R.id.attachment : (hasError ? R.id.error : R.id.date));

    // Shown only when the conversation has an error, matching the anchors above.
    errorView.setVisibility(hasError ? VISIBLE : GONE);
    findViewById(R.id.conversation_item_new_indicator).setVisibility(conversation.hasUnreadMessages() ? VISIBLE : GONE);

    updateEditIndicator();
    updateCheckIndicator();
    // refreshTheme may already reload the avatar; updateAvatar loads it again and puts it on the
    // badge.
    refreshTheme();
    updateAvatar();
  }

  public void refreshTheme() {
    boolean oldUseCustomSettings = useCustomSettings;
    String oldThemePkg = themePkg;

    // Styles are re-applied and the avatar reloaded only when ThemeUtils reports a change against
    // the stored values. The current preferences are then stored for the next comparison.
    if (ThemeUtils.isThemeChanged(getContext(), oldThemePkg, oldUseCustomSettings)) {
      ThemeManager2.getInstance().applyViewThemesArray(this, MenuPrefKeys.ConversationItemStyle.values());
      loadAvatar();

      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
      themePkg = preferences.getString("keyboard_theme_pkg", "");
      useCustomSettings = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_key_use_custom_settings", false);
    }
  }

  public MessageStore getConversation() {
    return conversation;
  }

  public final void releaseAvatar() {
    if (avatarView != null) {
      avatarView.setContactUri(null);
      avatarView.clearContact();
    }
    Contact.removeListener(this);
  }

  /**
   * Reads the bound conversation's flag, so a recycled row reports the state of whichever
   * conversation it shows.
   */
  @Override
  public boolean isChecked() {
    return conversation.isChecked();
  }

  @Override
  public void onContactUpdated(final Contact c) {
    // Deferred to the handler's thread, where the names and avatar are redrawn.
    handler.post(() -> updateFrom());
  }

  /**
   * Only stores the mode; updateEditIndicator reads it on the next bind.
   */
  public void setMode(StorageDirs.ToolbarMode mode) {
    this.mode = mode;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    fromView = (TextView) findViewById(R.id.from);
    subjectView = (EmojiconTextView) findViewById(R.id.subject);
    // Integer.decode also accepts hex and octal forms; the default style is 2.
    String emojiStyle = PreferenceManager.getDefaultSharedPreferences(getContext())
        .getString("kbd_emoji_style", "2");
    subjectView.setmEmojiStyle(Integer.decode(emojiStyle));

    dateView = (TextView) findViewById(R.id.date);
    attachmentView = findViewById(R.id.attachment);
    errorView = findViewById(R.id.error);

    editIndicator = (ImageView) findViewById(R.id.conversation_item_edit_indicator);
    avatarView = (LocalQuickContactBadge) findViewById(R.id.avatar);
  }

  @Override
  public void setChecked(boolean b) {
    conversation.setChecked(b);
  }

  @Override
  public void toggle() {
    conversation.setChecked(!conversation.isChecked());
  }
}
