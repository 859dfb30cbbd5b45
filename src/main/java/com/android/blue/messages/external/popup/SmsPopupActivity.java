/*
 * Shows an incoming SMS as a narrow dialog over the lock screen, where the user can reply,
 * forward, delete, open the conversation or dismiss it. onCreate and onNewIntent build a PopupData
 * from the intent extras and append it to the SmsPager. Each action works on the pager's active
 * message, hands its bundle to SmsPopupUtilsService through ActionIntentService.enqueue, then
 * closeIfLastMessage drops it and finishes once the pager is empty. Most actions first need the
 * app to be the default SMS app; the request code sent to DefaultSmsPrompt tells onActivityResult
 * which action to repeat. A main-looper MessageHandler runs timed steps, and the wake lock and
 * keyguard lock taken at start are released in onDestroy.
 */
package com.android.blue.messages.external.popup;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import caller.id.phone.number.block.R;
import common.Analytics;
import com.android.blue.messages.external.providers.ProviderHelper;
import app.theme.ThemeResources;
import app.theme.ThemeManager2;
import app.cache.Contact;
import com.android.blue.messages.sms.DefaultSmsChecker;
import app.ui.style.MenuPrefKeys.ThemeWidgetStyle;
import com.android.blue.messages.sms.constant.ThemeViewMappings.PopupDialogView;
import app.util2.BitmapUtils;
import com.android.blue.messages.sms.util.MmsLog;
import app.util2.AppUtils;
import com.android.blue.messages.sms.ui.DefaultSmsPrompt;
import com.android.blue.messages.sms.views.LocalQuickContactBadge;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

/**
 * Also a ThemeListener; onResume calls onThemeChanged itself, so theming and the contact photo are
 * refreshed each time the popup returns to the front.
 */
public class SmsPopupActivity extends Activity
        implements View.OnClickListener, ThemeManager2.ThemeListener {
    Contact messageData;
    /**
     * Static, so it is shared by every instance; loadAvatarDrawable reassigns it on each
     * updateContactPhoto call.
     */
    private static Drawable avatarDrawable;
    LocalQuickContactBadge contactPhoto;
    TextView contactName;
    ImageButton sendButton;
    SmsPager smsPager;
    PopupData popupData;
    Button replyButton;
    Button forwardButton;
    Button dropButton;
    Button openButton;
    Button notShowAgainButton;
    /**
     * Current screen wake lock from acquireWakeLock; cleared by releaseWakeLock only while it is
     * still held.
     */
    PowerManager.WakeLock wl;
    View quickOprView;
    View quickReplyLayout;
    ViewGroup windowContainer;
    Button closeButton;
    View newsBtnLayout;
    TextView indicator;
    EditText quickReplyEdit;
    View contactInfoView;
    Button newsOpenButton;
    /**
     * Fetched lazily by isKeyguardActive and reset to null by reenableKeyguard, so the next check
     * fetches it again.
     */
    KeyguardManager km;
    /**
     * Non-null only while this activity has the keyguard disabled; reenableKeyguard undoes it and
     * clears it.
     */
    KeyguardManager.KeyguardLock kl;
    /**
     * acquireWakeLock does nothing when this is false; nothing in this class sets it to false.
     */
    boolean wakeLockEnabled = true;
    /**
     * Created first in onCreate because later onCreate steps post delayed messages to it; codes 0
     * to 4 are handled in MessageHandler.
     */
    MessageHandler handler;
    HideReceiver hideReceiver = new HideReceiver();
    /**
     * True when this instance was started by restartActivity; bindPopup reads it once to clear the
     * pager before adding the first message.
     */
    private boolean restarted;

    /**
     * Replaces this instance with a fresh one from the same intent, marked with the "restart"
     * extra so the new instance neither schedules another restart check nor keeps stale pager
     * content. The zero transitions around finish suppress both exit and enter animations.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("restart", true);
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Order matters here: window flags and the lock-screen theme are set before setContentView,
     * views are found before anything is bound, and the handler exists before messages are posted
     * to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MessageHandler(getMainLooper());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the popup appear over the lock screen, dismiss a non-secure keyguard and turn the
        // screen on when it arrives.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // setTheme must run before the layout is inflated, so the locked-screen theme is chosen
        // here rather than after setContentView.
        if (isKeyguardActive()) {
            setTheme(R.style.dialog_theme_lock);
        }
        setContentView(R.layout.sms_popup_dialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // The dialog takes 80% of the display width, truncated to an int; a 1080 px wide display
        // gives 864 px.
        lpWindow.width = (int) (display.getWidth() * 0.80);
        getWindow().setAttributes(lpWindow);
        popupData = new PopupData(getApplicationContext(), getIntent().getExtras());
        popupData.loadDetails();
        initViews();
        // Set after initViews, so the photo bound during initViews falls back to the default
        // avatar; onResume then calls onThemeChanged, whose updateContactPhoto binds this contact.
        messageData = Contact.get(popupData.getAddress(), false);
        restarted = getIntent().getBooleanExtra("restart", false);
        // Only a first-launch instance schedules the one-second top-of-stack check, so a restarted
        // instance cannot keep restarting itself.
        if (!restarted) {
            // restarts the popup if it is not in front after a second
            handler.sendEmptyMessageDelayed(4, 1000);
        }
        bindPopup(popupData);
        // The 3000 ms wake lock and the 3000 ms keyguard re-enable message share one window:
        // screen on and keyguard off for about three seconds.
        acquireWakeLock(3000);
        disableKeyguard();
        // re-enables the keyguard
        handler.sendEmptyMessageDelayed(0, 3000);
        // The thread id is not used by showReplyLayout; it only switches the visible button rows.
        showReplyLayout(popupData.getThreadId());

    }

    /**
     * Binds the name and appends the message to the pager; used when a new message arrives.
     */
    void bindPopup(PopupData pd) {
        bindPopup(pd, true);
    }

    /**
     * Calls equals on the contact name, so PopupData must return a non-null name. With bindPager
     * false only the name is refreshed, which closeIfLastMessage uses for a message already in the
     * pager.
     */
    void bindPopup(PopupData pd, boolean bindPager) {
        contactName.setText(pd.getContactName());
        if (pd.getContactName().equals(pd.getAddress())) {
            contactName.setText(pd.getAddress());
        } else {
            contactName.setText(pd.getContactName());
        }
        if (bindPager) {
            // A restarted instance starts from the old intent, so the pager is cleared once before
            // the message is added; resetting the flag lets later messages from onNewIntent
            // accumulate.
            if (restarted) {
                smsPager.clearMessages();
                restarted = false;
            }
            smsPager.addMessage(pd);
        }
    }

    /**
     * The lock is not reference counted and is acquired with a timeout, so it lapses by itself
     * after timeout ms and one release frees it however often it was acquired. Each call replaces
     * the stored lock with a new one.
     */
    private void acquireWakeLock(int timeout) {
        if (wakeLockEnabled) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            wl.setReferenceCounted(false);
            wl.acquire(timeout);
            this.wl = wl;
        }
    }

    /**
     * A timed lock may already have lapsed, so release is attempted only while it is still held; a
     * lapsed lock stays stored in wl.
     */
    private void releaseWakeLock() {
        if (wl != null && wl.isHeld()) {
            wl.release();
            wl = null;
        }
    }

    /**
     * Finds the views, wires every button to onClick and upper-cases the button labels.
     */
    void initViews() {
        windowContainer = (ViewGroup) findViewById(R.id.sms_popup_window);
        quickOprView = findViewById(R.id.QuickOpr);
        newsBtnLayout = findViewById(R.id.news_btn_layout);
        quickReplyLayout = findViewById(R.id.QuickReplyEntryLinearLayout);
        closeButton = ((Button) findViewById(R.id.quickly_close));
        closeButton.setOnClickListener(this);
        dropButton = (Button) findViewById(R.id.opr_drop);
        dropButton.setOnClickListener(this);
        dropButton.setText(getString(R.string.delete_message)
                .toUpperCase());
        newsOpenButton = (Button) findViewById(R.id.news_open);
        newsOpenButton.setOnClickListener(this);
        newsOpenButton.setText(getString(R.string.opr_open)
                .toUpperCase());
        notShowAgainButton = (Button) findViewById(R.id.news_not_show_again);
        notShowAgainButton.setOnClickListener(this);
        notShowAgainButton.setText(getString(R.string.sms_popup_not_show_again)
                .toUpperCase());
        openButton = (Button) findViewById(R.id.opr_open);
        openButton.setOnClickListener(this);
        openButton.setText(getString(R.string.opr_open)
                .toUpperCase());
        forwardButton = (Button) findViewById(R.id.opr_forward);
        forwardButton.setOnClickListener(this);
        forwardButton.setText(getString(R.string.menu_forward)
                .toUpperCase());
        replyButton = (Button) findViewById(R.id.opr_reply);
        replyButton.setOnClickListener(this);
        replyButton.setText(getString(R.string.reply)
                .toUpperCase());
        contactPhoto = (LocalQuickContactBadge) findViewById(R.id.contact_photo);
        contactName = (TextView) findViewById(R.id.contact_name);
        quickReplyEdit = (EditText) findViewById(R.id.QuickReplyEditText);
        // A saved signature is prefilled after a leading newline, leaving an empty first line for
        // the reply above it.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        String signContent = p.getString("pref_sign_content", "");
        if (!TextUtils.isEmpty(signContent)) {
            quickReplyEdit.setText("\n" + signContent);
        }
        sendButton = (ImageButton) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        // The signature is set before the TextWatcher is attached, so the prefill alone never
        // enables Send.
        sendButton.setEnabled(false);
        quickReplyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so Send becomes enabled only once the text is
                // neither empty nor just the signature.
                if (hasValidReply()) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        smsPager = (SmsPager) findViewById(R.id.sms_content);
        indicator = (TextView) findViewById(R.id.sms_indicator);
        contactInfoView = findViewById(R.id.contact_info);
        contactInfoView.setOnClickListener(this);
        // Must come after contactPhoto is found; messageData may still be null here, which gives
        // the default avatar.
        updateContactPhoto();
    }

    /**
     * Shows the reply entry and the action row and hides the news button row; threadId is ignored.
     */
    private void showReplyLayout(long threadId) {
        findViewById(R.id.QuickReplyEntryLinearLayout).setVisibility(View.VISIBLE);
        newsBtnLayout.setVisibility(View.GONE);
        quickOprView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the compose screen for the active message's thread. closeIfLastMessage drops that
     * message, and closeActivity then finishes anyway, so the popup closes even when other
     * messages remain; with three queued, one is removed, the name is rebound, then the activity
     * finishes.
     */
    private void openConversation() {
        Intent intent = AppUtils.createComposeIntent(this, smsPager.getActiveMessage().getThreadId(), 10);
        startActivity(intent);
        closeIfLastMessage();
        closeActivity();
    }

    /**
     * With no theme package stored, the built-in header for the stored theme index is used; the
     * index is parsed from the "keyboard_theme_id" string (default "0"), and a non-numeric value
     * throws NumberFormatException. Otherwise the "msg_default_head" drawable is read from the
     * theme package.
     */
    private void loadAvatarDrawable() {
        String pkgName = PreferenceManager.getDefaultSharedPreferences(this).getString("keyboard_theme_pkg", "");
        if (pkgName.equals("")) {
            int themeIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("keyboard_theme_id", "0"));
            int headerResId = ThemeWidgetStyle.conversation_item_header_default.getDrawableRes(themeIndex);
            avatarDrawable = this.getResources()
                    .getDrawable(headerResId);
        } else {
            avatarDrawable = ThemeResources.getThemeDrawable(this, pkgName, "msg_default_head");
        }
    }

    /**
     * Without a contact, the default avatar is shown with no contact link. With one that has no
     * avatar bytes, the default drawable is saved into the contact as PNG bytes and the temporary
     * bitmap is recycled. A contact found in the database is linked by URI, otherwise by phone
     * number.
     */
    private void updateContactPhoto() {
        loadAvatarDrawable();
        Drawable avatar;
        if (messageData != null) {
            if (messageData.getAvatarData() == null) {
                Bitmap b = BitmapUtils.toBitmap(avatarDrawable);
                byte[] ab = BitmapUtils.toPngBytes(b);
                messageData.setAvatarData(ab);
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            avatar = messageData.getAvatar(this, avatarDrawable);
            if (messageData.existsInDatabase()) {
                contactPhoto.bindContactUri(messageData.getUri());
            } else {
                contactPhoto.bindContactFromPhone(messageData.getNumber(), true);
            }
        } else {
            avatar = avatarDrawable;
            contactPhoto.bindContactUri(null);
        }
        contactPhoto.setImageDrawable(avatar);
        contactPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Further messages arrive here while the popup exists and are appended to the pager. The
     * contact is looked up after bindPopup and before updateContactPhoto, so the photo matches the
     * new sender.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        popupData = new PopupData(getApplicationContext(), intent.getExtras());
        popupData.loadDetails();
        bindPopup(popupData);
        showReplyLayout(popupData.getThreadId());
        messageData = Contact.get(popupData.getAddress(), false);
        updateContactPhoto();
    }

    /**
     * The hide receiver is only registered between onResume and onPause; unregistering one that is
     * not registered throws IllegalArgumentException, which is caught and logged.
     */
    @Override
    protected void onPause() {
        try {
            unregisterReceiver(hideReceiver);
        } catch (IllegalArgumentException e) {
            MmsLog.d("", " unregisterReceiver IllegalArgumentException " + e.getMessage());
        }
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        MobclickAgent.onPause(this);
    }

    /**
     * On API 33 and later the receiver is registered as not exported, so it only gets broadcasts
     * from this app, such as the one SmsPopupUtilsService sends after a quick reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppEventsLogger.activateApp(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.blue.messages.external.popup.hide");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(hideReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hideReceiver, filter);
        }
        onThemeChanged();
    }

    /**
     * The default-app check and the analytics event run on every click, whatever the view. Reply
     * and close act at once; the other actions, when the app is not the default SMS app, request
     * it with a code from 100 to 106 that onActivityResult maps back to the action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean hasDefaultSMS = DefaultSmsChecker.isDefaultSmsApp(this);
        Analytics.logEvent(this, "click_sms_popup_set_default_hint");
        switch (id) {
            case R.id.opr_reply:
                openConversation();
                break;
            case R.id.opr_forward:
                // Code 104 makes onActivityResult run forward once the app is the default.
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 104);
                } else {
                    forward();
                }
                break;
            case R.id.opr_open:
            case R.id.news_open:
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 102);
                } else {
                    openConversation();
                }
                break;
            case R.id.quickly_close:
                markRead();
                break;
            case R.id.news_not_show_again:
                // When the app is already the default this button does nothing, and code 106 only
                // logs the event.
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 106);
                }
                break;
            case R.id.send_button:
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 101);
                } else {
                    sendQuickReply(quickReplyEdit.getText().toString());
                }
                break;
            case R.id.opr_drop:
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 100);
                } else {
                    confirmDelete();
                }
                break;
            case R.id.contact_info:
                if (!hasDefaultSMS) {
                    DefaultSmsPrompt.requestDefaultSms(this, 105);
                } else {
                    openConversation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The result code is ignored: default status is checked again, and only if it is now granted
     * is the first-default time recorded, the providers refreshed and the original action run. For
     * example, code 101 re-sends the text still in the reply box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                confirmDelete();
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 103) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                openConversation();
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 101) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                sendQuickReply(quickReplyEdit.getText().toString());
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 102) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                openConversation();
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 104) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                forward();
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 105) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                openConversation();
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        } else if (requestCode == 106) {
            if (DefaultSmsChecker.isDefaultSmsApp(getApplicationContext())) {
                AppUtils.initFirstSetDefaultTime(this);
                ProviderHelper.refresh(SmsPopupActivity.this);
                Analytics.logEvent(this, "click_sms_popup_set_default_ok");
            }
        }
    }

    private void sendQuickReply(String reply) {
        // Null or empty text is ignored. The reply goes with the active message's bundle; the hide
        // broadcast SmsPopupUtilsService sends once it is sent removes that message.
        if (reply != null && reply.length() > 0) {
            Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
            i.setAction("caller.id.phone.number.block.ACTION_QUICK_REPLY");
            i.putExtras(smsPager.getActiveMessage().toBundle());
            i.putExtra("caller.id.phone.number.block.EXTRAS_QUICKREPLY", reply);
            ActionIntentService.enqueue(getApplicationContext(), i);
        }
    }

    /**
     * False for empty text or text matching the signature, so the "\n" plus signature prefill from
     * initViews counts as no reply.
     */
    private boolean hasValidReply() {
        String r = quickReplyEdit.getText().toString();
        return !(TextUtils.isEmpty(r) || AppUtils.matchesSignature(this, r));
    }

    /**
     * Asks the service to mark the active message read, then drops it from the popup.
     */
    private void markRead() {
        Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
        i.setAction("caller.id.phone.number.block.ACTION_MARK_MESSAGE_READ");
        i.putExtras(smsPager.getActiveMessage().toBundle());
        ActionIntentService.enqueue(getApplicationContext(), i);
        closeIfLastMessage();
    }

    /**
     * The service performs the forward from the message's bundle; the popup only drops the
     * message.
     */
    private void forward() {
        Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
        i.setAction("caller.id.phone.number.block.ACTION_FORWARD");
        i.putExtras(smsPager.getActiveMessage().toBundle());
        ActionIntentService.enqueue(getApplicationContext(), i);
        closeIfLastMessage();
    }

    private void closeIfLastMessage() {
        // Always removes the active message; the activity finishes only when the pager reports it
        // removed the last one, else the name is bound to the message now shown.
        if (smsPager.removeActiveMessage() == SmsPager.REMOVED_LAST) {
            closeActivity();
        } else {
            bindPopup(smsPager.getActiveMessage(), false);
        }
    }

    /**
     * Pending handler messages are removed first, so no restart or keyguard step runs after
     * destruction; then the wake lock is released and the keyguard restored.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releaseWakeLock();
        reenableKeyguard();
        super.onDestroy();
    }

    /**
     * Back drops the active message and finishes even if more remain, and returns true to consume
     * the key; other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeIfLastMessage();
            closeActivity();
            return true;
        }
        return false;
    }

    void closeActivity() {
        finish();
    }

    /**
     * Reuses the like_us_dialog layout with delete texts. Yes enqueues the delete for the message
     * active at click time, drops it from the pager and dismisses; Nope only dismisses.
     */
    private void confirmDelete() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.like_us_dialog, null);
        final TextView nopeButton = (TextView) dialogView
                .findViewById(R.id.like_us_nope);
        final TextView yesButton = (TextView) dialogView
                .findViewById(R.id.like_us_yes);
        final TextView title = (TextView) dialogView
                .findViewById(R.id.like_us_title);
        final TextView message = (TextView) dialogView
                .findViewById(R.id.like_us_message);
        title.setText(R.string.confirm_dialog_title);
        message.setText(R.string.confirm_delete_message);
        yesButton.setText(R.string.confirm_to_delete);
        nopeButton.setText(R.string.cancel_from_delete);
        final Dialog dialog = AppUtils.showCenteredDialog(this, dialogView);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
                i.setAction("caller.id.phone.number.block.ACTION_DELETE_MESSAGE");
                i.putExtras(smsPager.getActiveMessage().toBundle());
                ActionIntentService.enqueue(getApplicationContext(), i);
                closeIfLastMessage();
                dialog.dismiss();
            }
        });
        nopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Re-applies the popup view theme to the whole window container, then refreshes the avatar,
     * which depends on the theme preferences.
     */
    @Override
    public void onThemeChanged() {
        ThemeManager2.getInstance().applyViewThemesArray(windowContainer, PopupDialogView.values());
        updateContactPhoto();
    }

    /**
     * Disables the keyguard only when isKeyguardActive reports it, storing the lock so
     * reenableKeyguard can undo it.
     */
    private void disableKeyguard() {
        if (isKeyguardActive()) {
            kl = km.newKeyguardLock(getClass().getCanonicalName());
            kl.disableKeyguard();
        }
    }

    /**
     * Checks more as the API level rises: on API 22 and later the device-locked state is added,
     * and below API 16 only restricted input mode is checked. isKeyguardSecure is true whenever a
     * secure lock is set up, so such a device counts as active even when unlocked.
     */
    private boolean isKeyguardActive() {
        boolean keyguardSecure = false;
        if (km == null) {
            km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            keyguardSecure = km.isKeyguardSecure()
                    || km.isDeviceLocked()
                    || km.isKeyguardLocked()
                    || km.inKeyguardRestrictedInputMode();
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            keyguardSecure = km.isKeyguardSecure()
                    || km.isKeyguardLocked()
                    || km.inKeyguardRestrictedInputMode();
        } else {
            keyguardSecure = km.inKeyguardRestrictedInputMode();
        }
        return keyguardSecure;
    }

    /**
     * Does nothing unless this activity disabled the keyguard; clearing km makes the next
     * isKeyguardActive fetch the service again.
     */
    private void reenableKeyguard() {
        if (kl != null) {
            kl.reenableKeyguard();
            kl = null;
            km = null;
        }
    }

    /**
     * Gets the hide broadcast, which SmsPopupUtilsService sends after a quick reply, and drops the
     * active message, closing the popup if it was the last one.
     */
    class HideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.blue.messages.external.popup.hide")) {
                closeIfLastMessage();
            }
        }
    }

    /**
     * Runs the timed steps on the main looper: 0 re-enables the keyguard, 1 disables it, 2 takes a
     * 3000 ms wake lock, 3 releases it, and 4 restarts the popup if it is not the top activity.
     * This class posts only codes 0 and 4.
     */
    class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reenableKeyguard();
                    break;
                case 1:
                    disableKeyguard();
                    break;
                case 2:
                    acquireWakeLock(3000);
                    break;
                case 3:
                    releaseWakeLock();
                    break;
                case 4:
                    String className = SmsPopupActivity.class.getName();
                    // If another activity covered the popup within the first second, it is
                    // relaunched so it comes to the front.
                    if (!AppUtils.isTopActivity(SmsPopupActivity.this, className)) {
                        restartActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
