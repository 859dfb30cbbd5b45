/*
 * Holds the views of one call log row in a RecyclerView and binds the current call's state to
 * them: a call or voicemail primary button, the contact photo, and an actions panel that is
 * inflated lazily from a ViewStub. The adapter fills the public fields (number, name, callType,
 * callIds, voicemailUri, contactInfo and the rest) and then calls setExpanded or loadContactPhoto.
 * On expand, setExpanded inflates the panel the first time, gives each action view its ActionTag
 * and visibility, reads the block state from the database and refreshes the primary button. Clicks
 * on action views are turned into intents through their ActionTag, while the block action writes
 * to the block and unblock tables through DialerDatabaseHelper and flips its own label. Icons and
 * text colors come from an external theme package when ThemeManager reports one, and otherwise
 * from bundled drawables with a tint.
 */
package call.log;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import contacts.ContactPhotoLoader;

import caller.id.phone.number.block.R;

import com.android.blue.calllog.CallLogAsyncTaskUtil;

import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.android.blue.voicemail.VoicemailPlaybackLayout;
import com.android.blue.voicemail.VoicemailPlayer;

import java.util.List;

import common.Analytics;

import m3.ContactLookups;

import provider.DatabaseHelperProvider;


import app.util3.AppUtils;
import app.util3.PhoneNumbers;
import app.util3.UiUtils;

import toast.ToastHelper;

/**
 * This is an object containing references to views contained by the call log list item.
 */
public final class CallLogViewHolder extends RecyclerView.ViewHolder implements
    OnClickListener {

    /** The root view of the call log list item */
    public final View rootView;
    /** The quick contact badge for the contact. */
    public final QuickContactBadge quickContactBadge;
    /** The primary action view of the entry. */
    public final View primaryActionView;
    /** The details of the phone call. */
    public final DetailViews detailViews;
    /**
     * Card of the row, found by id call_log_row in create; this class only stores it for the
     * adapter.
     */
    public final CardView rowCard;
    /**
     * Day group heading view, found by id call_log_day_group_label; stored here and not read by
     * any method of this class.
     */
    public final TextView dayGroupLabel;
    /** The call / play button of the entry. */
    public final ImageView primaryActionButton;
    /**
     * Block mark container, found by id block_mark; stored here and not read by any method of this
     * class.
     */
    public LinearLayout blockMark;
    /** The contact info */
    public MetaDataReader contactInfo;
    /** The phone number of the entry. */
    public String number;
    /** The contact display name. */
    public CharSequence name;
    /** The call type (e.g. Incoming). */
    public int callType;
    /** The IDs of the calls. */
    public long callIds[];
    /** The account information for the call. */
    public PhoneAccountHandle phoneAccount;
    /** The voicemail Uri. */
    public String voicemailUri;
    /** The presentation restriction of the phone call */
    public int numberPresentation;
    /**
     * Call timestamp, passed together with callIds into the details ActionTag built in
     * bindCallActions.
     */
    public long callDate;

    /**
     * bindCallActions reads isEnabled from this helper and tolerates null. updatePrimaryAction
     * calls isUnknownNumber with no null check, so a callable row without voicemail needs a
     * non-null helper.
     */
    private final PhoneAccountHelper phoneAccountHelper;
    /**
     * Its onActionsBound is called at the end of every bindCallActions, after all action tags and
     * visibilities are set.
     */
    private final AdapterCallback adapterCallback;
    /**
     * When null, the voicemail playback panel stays hidden even for voicemail entries.
     */
    private final VoicemailPlayer voicemailPlayer;
    private final Context context;
    /**
     * Outer listener. It receives clicks on the photo view directly, and primary-button clicks on
     * voicemail rows forwarded by onClick as if the photo view had been clicked.
     */
    private final OnClickListener clickListener;
    /**
     * Block and unblock storage, read by updateBlockAction and read and written by toggleBlock.
     */
    private final DialerDatabaseHelper mDb;

    /**
     * Each panel view below is null until inflateActions inflates the stub. bindCallActions,
     * updateBlockAction and toggleBlock dereference them, so those methods may run only after
     * inflation.
     */
    public View actionsLayout;
    public VoicemailPlaybackLayout voicemailPlayback;
    public View callAction;
    /**
     * Its text doubles as the block state. toggleBlock compares it with the block and unblock
     * strings to decide which way to switch.
     */
    public TextView blockActionText;
    public View videoCallAction;
    public View createContactAction;
    public View addToContactAction;
    public View sendMessageAction;
    public View detailsAction;
    public View blockAction;
    public View deleteAction;
    public View searchAction;
    /**
     * Indicate that the user wants to play the associated voicemail as soon as the view shows up.
     */
    private boolean autoPlay;
    /** The size in pixels of the contact photo. */
    private final int mPhotoSize;

    /**
     * Receives every subview already looked up by create. It applies theming to the call button
     * and to the name and location text, then wires the listeners.
     */
    private CallLogViewHolder(
        Context context,
        OnClickListener clickListener,
        PhoneAccountHelper phoneAccountHelper,
        AdapterCallback adapterCallback,
        VoicemailPlayer voicemailPlayer,
        View rootView,
        QuickContactBadge quickContactBadge,
        View photoView,
        DetailViews detailViews,
        CardView rowCard,
        TextView dayGroupLabel,
        LinearLayout blockMark,
        ImageView button) {
        super(rootView);
        this.context = context;
        this.clickListener = clickListener;
        this.phoneAccountHelper = phoneAccountHelper;
        this.adapterCallback = adapterCallback;
        this.voicemailPlayer = voicemailPlayer;
        this.rootView = rootView;
        this.quickContactBadge = quickContactBadge;
        this.primaryActionView = photoView;
        this.detailViews = detailViews;
        this.rowCard = rowCard;
        this.dayGroupLabel = dayGroupLabel;
        this.blockMark = blockMark;
        this.primaryActionButton = button;
        // The database helper is obtained once per holder and used only by the block methods.
        mDb = DatabaseHelperProvider.getHelper(context);
        // The name and location views are looked up from the root here, not through DetailViews,
        // and are used only for recoloring.
        TextView tv =  (TextView) rootView.findViewById(R.id.name);
        TextView location =  (TextView) rootView.findViewById(R.id.call_location_and_date);
        if (ThemeManager.getsInstance(context).isExternalTheme()) {
            Drawable d_button = ThemeManager.getsInstance(context).getDrawable(
                    ThemeManager.getsInstance(context).getThemePkg(), "ic_call_24dp");
            // The theme package may lack this drawable. In that case the bundled call icon and
            // tint are used, exactly as in the non-theme branch below.
            if (d_button != null) {
                button.setImageDrawable(d_button);
            } else {
                button.setImageResource(R.drawable.ic_call_24dp);
                button.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
            }
            // Both texts first take color_text_content. This lookup is not inside the try, so it
            // runs unguarded.
            int tint = ThemeManager.getsInstance(context).getColor(
                    ThemeManager.getsInstance(context).getThemePkg(), "color_text_content");
            tv.setTextColor(tint);
            location.setTextColor(tint);
            // The location text is then recolored with color_note_text. If that lookup throws, the
            // exception is printed and the location keeps the content color set just above.
            try {
                tint = ThemeManager.getsInstance(context).getColor(
                        ThemeManager.getsInstance(context).getThemePkg(), "color_note_text");
                location.setTextColor(tint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            button.setImageResource(R.drawable.ic_call_24dp);
            button.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
        }
        // Target pixel size, passed only to loadFromUri in loadContactPhoto.
        mPhotoSize = this.context.getResources().getDimensionPixelSize(R.dimen.contact_photo_size);
        final int sdk = Build.VERSION.SDK_INT;
        detailViews.nameView.setElegantTextHeight(false);
        detailViews.dateView.setElegantTextHeight(false);
        // setPrioritizedMimeType exists from API 23 (M) on, so older devices keep the badge's
        // default behavior.
        if (sdk >= Build.VERSION_CODES.M) {
            quickContactBadge.setPrioritizedMimeType(Phone.CONTENT_ITEM_TYPE);
        }

        // The button goes through this holder's onClick, which chooses between voicemail playback
        // and the tag's intent. The photo view bypasses this holder and goes to the outer
        // listener.
        button.setOnClickListener(this);
        photoView.setOnClickListener(clickListener);
    }

    /**
     * Sets the tag and visibility of each panel action from the current fields. It needs the panel
     * views filled by inflateActions, which calls it on every invocation, so a recycled row gets
     * everything rebound.
     */
    private void bindCallActions() {
        // Uses the numberPresentation field, which updatePrimaryAction overwrites with
        // PRESENTATION_ALLOWED. Any bind after that call therefore sees an allowed presentation.
        final boolean canPlaceCallsTo =
                PhoneNumbers.isValidCallNumber(number, numberPresentation);

        // The call action appears only when the entry has a voicemail URI and a callable number.
        // For other rows the call tag sits on the primary button instead, as set in
        // updatePrimaryAction.
        if (!TextUtils.isEmpty(voicemailUri) && canPlaceCallsTo) {
            // TextUtils.expandTemplate fills the template's ^1 placeholder with the name, or with
            // the number when name is null.
            callAction.setTag(ActionTag.call(number));
            ((TextView) callAction.findViewById(R.id.call_action_text)).setText(
                TextUtils.expandTemplate(
                    context.getString(R.string.call_log_action_call),
                    (name == null) ? number : name));
            callAction.setVisibility(View.VISIBLE);
        } else {
            callAction.setVisibility(View.GONE);
        }
        // Every condition must hold: a non-null and enabled helper, a callable number, and detail
        // views whose call type icons report video shown. Any null among them hides the action
        // instead of throwing.
        if (phoneAccountHelper != null && phoneAccountHelper.isEnabled()
                && canPlaceCallsTo && detailViews!=null && detailViews.callTypeIcons!=null
                && detailViews.callTypeIcons.isVideoShown()) {
            videoCallAction.setTag(ActionTag.videoCall(number));
            videoCallAction.setVisibility(View.VISIBLE);
        } else {
            videoCallAction.setVisibility(View.GONE);
        }
        // The voicemail is bound with the current autoPlay, and autoPlay is then cleared. Only the
        // first bind after a primary-button click starts playback, while the voicemail is marked
        // read on every bind of a voicemail row.
        if (callType == CallLog.Calls.VOICEMAIL_TYPE && voicemailPlayer != null) {
            voicemailPlayback.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(voicemailUri);
            voicemailPlayer.bind(voicemailPlayback, uri, autoPlay);
            autoPlay = false;
            CallLogAsyncTaskUtil.markVoicemailRead(context, uri);
        } else {
            voicemailPlayback.setVisibility(View.GONE);
        }
        detailsAction.setVisibility(View.VISIBLE);
        // The details tag carries the call date and every call id of the row; its third argument
        // is null.
        detailsAction.setTag(
                ActionTag.details(callDate, callIds, null));
        // The search and delete views are fetched again from actionsLayout on each bind. Both end
        // up hidden on every bind: delete here and search below.
        searchAction = actionsLayout.findViewById(R.id.cdo_search_action);
        deleteAction = actionsLayout.findViewById(R.id.delete_action);
        deleteAction.setVisibility(View.GONE);
        // Both contact actions need a lookup URI accepted by ContactLookups. They get the same
        // contact data and differ only in the last flag, true for create and false for add to
        // existing.
        if (contactInfo != null && ContactLookups.isValidLookup(contactInfo.lookupUri)) {
            createContactAction.setTag(ActionTag.contact(contactInfo.lookupUri,
                contactInfo.displayName, contactInfo.photoUri,contactInfo.normalizedNumber, true));
            createContactAction.setVisibility(View.VISIBLE);

            addToContactAction.setTag(ActionTag.contact(contactInfo.lookupUri,
                contactInfo.displayName, contactInfo.photoUri,contactInfo.normalizedNumber, false));
            addToContactAction.setVisibility(View.VISIBLE);
        } else {
            createContactAction.setVisibility(View.GONE);
            addToContactAction.setVisibility(View.GONE);
        }
        searchAction.setVisibility(View.GONE);
        // The SMS tag is set whatever the callability of the number, and this view's visibility is
        // left as inflated.
        sendMessageAction.setTag(ActionTag.sms(number));
        // The callback runs last, so the adapter sees the final tags and visibilities.
        adapterCallback.onActionsBound(this);
    }

    /** Factory method for {@link CallLogViewHolder}. */
    public static CallLogViewHolder create(
        View view,
        Context context,
        OnClickListener clickListener,
        PhoneAccountHelper phoneAccountHelper,
        AdapterCallback adapterCallback,
        VoicemailPlayer voicemailPlayer) {
        // Looks up each subview by id in the inflated row, and DetailViews.create reads its own
        // views. The constructor dereferences the button, the photo view and the badge, so the row
        // layout must contain those ids.
        return new CallLogViewHolder(
            context,
            clickListener,
            phoneAccountHelper,
            adapterCallback,
            voicemailPlayer,
            view,
            (QuickContactBadge) view.findViewById(R.id.quick_contact_photo),
            view.findViewById(R.id.primary_action_view),
            DetailViews.create(view),
            (CardView) view.findViewById(R.id.call_log_row),
            (TextView) view.findViewById(R.id.call_log_day_group_label),
            (LinearLayout) view.findViewById(R.id.block_mark),
            (ImageView) view.findViewById(R.id.primary_action_button));
    }
    /**
     * The displayed label chooses the direction. The block string adds the number to the block
     * table, the unblock string removes it, and any other text does nothing.
     */
    private void toggleBlock(View v) {
        if (TextUtils.equals(blockActionText.getText(), context.getResources().getString(R.string.call_log_action_block))) {
            Analytics.logEvent(context, "calllog_block");
            // The new record is marked with mBlockFromCallLog = 1. The name is filled only when
            // contactInfo is present and otherwise keeps its default.
            BlockdPeople blockdPeople = new BlockdPeople();
            if (contactInfo!=null)blockdPeople.mName = contactInfo.displayName;
            blockdPeople.mNumber = number;
            blockdPeople.mBlockFromCallLog= 1;//from calllog
            // A matching unblock record with the same number and name is built so that any
            // exception entry for this number can be removed once blocking succeeds.
            UnBlockdPeople unBlockdPeople = new UnBlockdPeople();
            unBlockdPeople.mNumber=blockdPeople.mNumber;
            unBlockdPeople.mName =blockdPeople.mName;
            // If the number is already blocked, only a toast is shown and the method returns: the
            // label is unchanged and no share dialog opens.
            if (mDb.isBlockdPeopleExist(blockdPeople)){
                ToastHelper.getInstance(context).show(context.getResources().getString(R.string.
                        add_blocklist_alerday_exist_tips));
                return;
            }
            boolean ret = mDb.saveBlockdPeople(blockdPeople);
            // The unblock entry is removed only after a successful save, so a failed save leaves
            // an existing unblock entry in place.
            if (ret && mDb.isUnBlockPeopleExist(unBlockdPeople)){
                mDb.removeUnBlockdPeople(unBlockdPeople);//remove from unblock list
            }
            // On success the label switches to unblock and the icon follows. A themed icon clears
            // any color filter, and the bundled fallback is tinted with color_ic_func.
            if (ret) {
                blockActionText.setText(context.getResources().getString(R.string.call_log_action_unblock));
                if (ThemeManager.getsInstance(context).isExternalTheme()) {
                    Drawable d = ThemeManager.getsInstance(context).getDrawable(
                            ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_unblock_24dp");
                    if (d != null) {
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageDrawable(d);
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).clearColorFilter();
                    } else {
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_unlock);
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                                context.getResources().getColor(R.color.color_ic_func));
                    }
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_unlock);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
            } else {
                // On a failed save the label stays on block and only a toast reports it.
                ToastHelper.getInstance(context).show(context.getString(R.string.save_blocklist_fail_tips));
            }
            // Reached after both the success and the failure branch, so the share dialog opens
            // either way. It gets an empty name when there is no contact info.
            AppUtils.showBlockShareDialog(context, contactInfo != null ? contactInfo.displayName : "", number);
        }else if (TextUtils.equals(blockActionText.getText(), context.getResources().getString(R.string.call_log_action_unblock))) {
            Analytics.logEvent(context, "calllog_unblock");
            // The unblock path matches the blocked record on the number alone.
            BlockdPeople blockdPeople = new BlockdPeople();
            blockdPeople.mNumber = number;
            UnBlockdPeople unBlockdPeople = new UnBlockdPeople();
            if (contactInfo!=null)unBlockdPeople.mName = contactInfo.displayName;
            unBlockdPeople.mNumber = number;
            // The unblock record is stored with mBlockType = 1 if a prefix match below requires
            // it.
            unBlockdPeople.mBlockType = 1;

            // The exact-number block entry is removed when present.
            if (mDb.isBlockdPeopleExist(blockdPeople)) {
                mDb.removeBlockPeople(blockdPeople);//remove from blocklist
            }
            // Each non-empty mNumber from getDifferentBlockTypeList(1) is treated as a prefix. For
            // example, number "12345" and an entry "123" match, an unblock record is saved if
            // absent, and the loop stops at that first match. number must be non-null here
            // whenever the list is non-empty.
            List<BlockdPeople> blockedPeoples = mDb.getDifferentBlockTypeList(1);
            if (blockedPeoples != null && blockedPeoples.size() > 0) {
                for (BlockdPeople people : blockedPeoples) {
                    //is matched
                    String auto_pattern = people.mNumber;
                    if (!TextUtils.isEmpty(auto_pattern)){
                        if (number.startsWith(auto_pattern)) {
                            //add to unblock list
                            if (!mDb.isUnBlockPeopleExist(unBlockdPeople))
                                mDb.saveUnBlockPeople(unBlockdPeople);
                            break;
                        }
                    }
                }
            }
            // Counts as success when no exact block entry remains or an unblock record exists. For
            // example, a plain removal with no prefix match still succeeds, and any other outcome
            // leaves the label unchanged with a failure toast.
            if (!mDb.isBlockdPeopleExist(blockdPeople) || mDb.isUnBlockPeopleExist(unBlockdPeople)) {
                ToastHelper.getInstance(context).show(context.getString(R.string.auto_block_success_dialog_unblock_success));
                blockActionText.setText(context.getResources().getString(R.string.call_log_action_block));
                if (ThemeManager.getsInstance(context).isExternalTheme()) {
                    Drawable d = ThemeManager.getsInstance(context).getDrawable(
                            ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_block_24dp");
                    if (d != null) {
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageDrawable(d);
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).clearColorFilter();
                    } else {
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                        ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                                context.getResources().getColor(R.color.color_ic_func));
                    }
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
            } else {
                ToastHelper.getInstance(context).show(context.getString(R.string.auto_block_success_dialog_unblock_fail));
            }
        }
    }

    /**
     * Sets the block label and icon from an exact-number lookup in the block table. This is the
     * state toggleBlock reads, and setExpanded calls this right after inflateActions so it
     * replaces the default block label set at inflation.
     */
    private void updateBlockAction() {
        BlockdPeople blockdPeople = new BlockdPeople();
        blockdPeople.mNumber = number;
        if (mDb.isBlockdPeopleExist(blockdPeople)) {
            blockActionText.setText(context.getResources().getString(R.string.call_log_action_unblock));
            if (ThemeManager.getsInstance(context).isExternalTheme()) {
                Drawable d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_unblock_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageDrawable(d);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).clearColorFilter();
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_unlock);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
            } else {
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_unlock);
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                        context.getResources().getColor(R.color.color_ic_func));
            }
        }else{
            blockActionText.setText(context.getResources().getString(R.string.call_log_action_block));
            if (ThemeManager.getsInstance(context).isExternalTheme()) {
                Drawable d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_block_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageDrawable(d);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).clearColorFilter();
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
            } else {
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                        context.getResources().getColor(R.color.color_ic_func));
            }
        }
    }
    /**
     * With a voicemail URI, the button shows a play icon while collapsed and hides while expanded.
     * This branch sets no tag, because onClick handles voicemail rows by voicemailUri before
     * reading any tag.
     */
    private void updatePrimaryAction(boolean isExpanded) {
        if (!TextUtils.isEmpty(voicemailUri)) {
            if (!isExpanded) {
                primaryActionButton.setImageResource(R.drawable.ic_play_arrow);
                primaryActionButton.setVisibility(View.VISIBLE);
            } else {
                primaryActionButton.setVisibility(View.GONE);
            }
        } else {
            // This writes the field, not a local, so every later bindCallActions for this row also
            // treats the number as allowed.
            numberPresentation = TelecomManager.PRESENTATION_ALLOWED;//always treat the number as allowed
            final boolean canPlaceCallToNumber =
                PhoneNumbers.isValidCallNumber(number, TelecomManager.PRESENTATION_ALLOWED);
            if (canPlaceCallToNumber) {
                // A number the helper reports as unknown gets an unknown tag instead of a call
                // tag.
                if (phoneAccountHelper.isUnknownNumber(phoneAccount, number)){
                    primaryActionButton.setTag(ActionTag.unknown());
                } else {
                    primaryActionButton.setTag(ActionTag.call(number));
                }
                // The content description fills the template with the name, or with the number
                // when name is null.
                primaryActionButton.setContentDescription(
                        TextUtils.expandTemplate(
                                context.getString(R.string.description_call_action),
                                name == null ? number : name));

                // Same theme lookup and fallback as the constructor. It is repeated because a
                // recycled row may have had its button switched to the play icon.
                if (ThemeManager.getsInstance(context).isExternalTheme()) {
                    Drawable d = ThemeManager.getsInstance(context).getDrawable(
                            ThemeManager.getsInstance(context).getThemePkg(), "ic_call_24dp");
                    if (d != null) {
                        primaryActionButton.setImageDrawable(d);
                    } else {
                        primaryActionButton.setImageResource(R.drawable.ic_call_24dp);
                        primaryActionButton.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
                    }
                } else {
                    primaryActionButton.setImageResource(R.drawable.ic_call_24dp);
                    primaryActionButton.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
                }

                primaryActionButton.setVisibility(View.VISIBLE);
            } else {
                // no callable number, hide the button
                primaryActionButton.setTag(null);
                // Clearing the tag makes onClick find a null tag and start nothing.
                primaryActionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets whether the voicemail text of the entry is shown on several lines or on a single one.
     *
     * @param isExpanded {@code True} if the text should be shown on several lines, {@code false}
     * if it should be shown on a single line.
     */
    public void setTextExpanded(boolean isExpanded) {
        // Only voicemail rows with non-empty text change, so any other row keeps its current line
        // settings.
        if (callType != CallLog.Calls.VOICEMAIL_TYPE){
            return;
        }
        TextView tv = detailViews.textView;
        if (TextUtils.isEmpty(tv.getText())) {
            return;
        }
        // Expanded allows up to 10 lines; collapsed is a single line.
        int lineLimit = isExpanded ? 10 : 1;
        tv.setMaxLines(lineLimit);
        tv.setSingleLine(!isExpanded);
    }
    /**
     * The stub is inflated once per holder. ViewStub removes itself from the hierarchy when
     * inflated, so later calls find null and skip straight to bindCallActions, reusing the views
     * from the first inflation.
     */
    public void inflateActions(){
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.call_log_entry_actions_stub);
        if (stub != null) {
            // The inflated root is kept as actionsLayout; every action view is looked up inside
            // it.
            actionsLayout = (ViewGroup) stub.inflate();
            voicemailPlayback =
                (VoicemailPlaybackLayout) actionsLayout.findViewById(R.id.voicemail_playback_layout);
            // In the theme branch each icon is taken by name from the theme package, with a
            // bundled fallback. The block, delete and search fallbacks are tinted with
            // color_ic_func, and themed block and delete icons have their color filter cleared.
            if (ThemeManager.getsInstance(context).isExternalTheme()) {
                Drawable d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_results_phone");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.call_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.call_action_img)).setImageResource(R.drawable.ic_call_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_videocam_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.video_call_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.video_call_action_img)).setImageResource(R.drawable.ic_videocam_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_person_add_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.create_new_contact_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.create_new_contact_action_img)).setImageResource(R.drawable.ic_person_add_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_person_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.add_to_existing_contact_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.add_to_existing_contact_action_img)).setImageResource(R.drawable.ic_person_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_info_outline_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.details_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.details_action_img)).setImageResource(R.drawable.ic_info_outline_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_message_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.send_message_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.send_message_action_img)).setImageResource(R.drawable.ic_message_24dp);
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_block_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageDrawable(d);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).clearColorFilter();
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                    ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_calllog_delete_24dp");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).setImageDrawable(d);
                    ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).clearColorFilter();
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).setImageResource(R.drawable.ic_calllog_delete);
                    ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
                d = ThemeManager.getsInstance(context).getDrawable(
                        ThemeManager.getsInstance(context).getThemePkg(), "ic_ab_search");
                if (d != null) {
                    ((ImageView) actionsLayout.findViewById(R.id.cdo_search_action_img)).setImageDrawable(d);
                } else {
                    ((ImageView) actionsLayout.findViewById(R.id.cdo_search_action_img)).setImageResource(R.drawable.ic_ab_search);
                    ((ImageView) actionsLayout.findViewById(R.id.cdo_search_action_img)).setColorFilter(
                            context.getResources().getColor(R.color.color_ic_func));
                }
                // All nine action labels take the theme's content color; the non-theme branch
                // leaves label colors as inflated.
                int tint = ThemeManager.getsInstance(context).getColor(
                        ThemeManager.getsInstance(context).getThemePkg(), "color_text_content");
                TextView tv = ((TextView)actionsLayout.findViewById(R.id.call_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.video_call_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.create_new_contact_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.add_to_existing_contact_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.send_message_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.details_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.block_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.delete_action_text));
                tv.setTextColor(tint);
                tv = ((TextView)actionsLayout.findViewById(R.id.cdo_search_action_text));
                tv.setTextColor(tint);
            } else {
                ((ImageView) actionsLayout.findViewById(R.id.call_action_img)).setImageResource(R.drawable.ic_call_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.video_call_action_img)).setImageResource(R.drawable.ic_videocam_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.create_new_contact_action_img)).setImageResource(R.drawable.ic_person_add_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.add_to_existing_contact_action_img)).setImageResource(R.drawable.ic_person_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.send_message_action_img)).setImageResource(R.drawable.ic_message_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.details_action_img)).setImageResource(R.drawable.ic_info_outline_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setImageResource(R.drawable.ic_block_24dp);
                ((ImageView) actionsLayout.findViewById(R.id.block_action_img)).setColorFilter(
                        context.getResources().getColor(R.color.color_ic_func));
                ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).setImageResource(R.drawable.ic_calllog_delete);
                ((ImageView) actionsLayout.findViewById(R.id.delete_action_img)).setColorFilter(
                        context.getResources().getColor(R.color.color_ic_func));
                ((ImageView) actionsLayout.findViewById(R.id.cdo_search_action_img)).setImageResource(R.drawable.ic_ab_search);
                ((ImageView) actionsLayout.findViewById(R.id.cdo_search_action_img)).setColorFilter(
                        context.getResources().getColor(R.color.color_ic_func));
            }

            // Listeners are set once per inflation. Every action here routes to this onClick,
            // while the block action uses toggleBlock through its own lambda.
            callAction = actionsLayout.findViewById(R.id.call_action);
            callAction.setOnClickListener(this);
            videoCallAction = actionsLayout.findViewById(R.id.video_call_action);
            videoCallAction.setOnClickListener(this);
            createContactAction = actionsLayout.findViewById(R.id.create_new_contact_action);
            createContactAction.setOnClickListener(this);
            addToContactAction = actionsLayout.findViewById(R.id.add_to_existing_contact_action);
            addToContactAction.setOnClickListener(this);
            sendMessageAction = actionsLayout.findViewById(R.id.send_message_action);
            sendMessageAction.setOnClickListener(this);
            detailsAction = actionsLayout.findViewById(R.id.details_action);
            detailsAction.setOnClickListener(this);
            blockAction = actionsLayout.findViewById(R.id.block_action);
            blockActionText = (TextView) actionsLayout.findViewById(R.id.block_action_text);
            // Default label. setExpanded overwrites it through updateBlockAction, but a direct
            // call to inflateActions leaves it as block.
            blockActionText.setText(context.getResources().getString(R.string.call_log_action_block));
            blockAction.setOnClickListener(v -> toggleBlock(v));
        }
        // Runs on every call, whether or not the stub was inflated this time.
        bindCallActions();
    }

    /**
     * Load the quick contact photo of the entry.
     *
     * @param photoId Photo ID of the thumbnail photo, or 0 if the photo should be loaded using
     *        photo URI
     * @param photoUri Photo URI of the thumbnail photo
     * @param contactUri Contact lookup URI, if known
     * @param displayName Caller display name
     * @param isVoicemail {@code true} if the caller is a voicemail number.
     * @param isBusiness {@code true} if the caller is a business.
     */
    public void loadContactPhoto(long photoId, Uri photoUri, Uri contactUri, String displayName,
        boolean isVoicemail, boolean isBusiness) {
        // The overlay is cleared and the new contact URI assigned before loading, so the badge
        // does not carry values from a previous bind of a recycled row.
        quickContactBadge.setOverlay(null);
        quickContactBadge.assignContactUri(contactUri);
        // contact type: 3 voicemail, 2 business, 1 default
        int contactType;
        if (isVoicemail) {
            contactType = 3;
        } else if (isBusiness) {
            contactType = 2;
        } else {
            contactType = 1;
        }
        // The lookup key is derived only when a contact URI is known and stays null otherwise.
        String lookupKey = null;
        if (contactUri != null) {
            lookupKey = CallDetailsHelper.getLookupKey(contactUri);
        }
        ContactPhotoLoader.ContactDisplayInfo displayInfo = new ContactPhotoLoader.ContactDisplayInfo(displayName, lookupKey, contactType, true);
        // The URI path is taken only when photoId is 0 and a URI exists. For example, photoId 0
        // with a null URI goes to loadFromId with 0, and mPhotoSize is passed only on the URI
        // path.
        if (photoId == 0 && photoUri != null) {
            ContactPhotoLoader.getInstance(context).loadFromUri(quickContactBadge,
                    photoUri, mPhotoSize, false, true, displayInfo);
        } else {
            ContactPhotoLoader.getInstance(context).loadFromId(quickContactBadge,
                    photoId,  false, true, displayInfo);
        }
    }


    /**
     * Order matters: the text first, then inflation and binding, then the block label from the
     * database, and the primary button last. Because updatePrimaryAction overwrites
     * numberPresentation, the bind in this call sees the adapter's value, while later binds see
     * PRESENTATION_ALLOWED.
     */
    public void setExpanded(boolean isExpanded)
    {
        setTextExpanded(isExpanded);
        if (isExpanded){
            inflateActions();
            updateBlockAction();
            // Visibility and alpha are reset on every expand, whether the panel was just inflated
            // or reused.
            actionsLayout.setVisibility(View.VISIBLE);
            actionsLayout.setAlpha(1);
        } else {
            // Collapsing can happen before any expand, while actionsLayout is still null.
            if (actionsLayout != null){
                actionsLayout.setVisibility(View.GONE);
            }
        }
        updatePrimaryAction(isExpanded);
    }

    @Override
    public void onClick(View v) {
        // On a voicemail row the primary button sets autoPlay and forwards to the outer listener
        // as if the photo view were clicked. The next bindCallActions consumes autoPlay and starts
        // playback.
        if (v.getId() == R.id.primary_action_button && !TextUtils.isEmpty(voicemailUri)) {
            Analytics.logEvent(context, "calllog_call");
            autoPlay = true;
            clickListener.onClick(primaryActionView);
        } else {
            // Only these four actions log an analytics event here; the call, video call and plain
            // call button paths log nothing in this branch.
            if (v.getId() == R.id.create_new_contact_action){
                Analytics.logEvent(context, "calllog_create_contact");
            } else if (v.getId() == R.id.add_to_existing_contact_action){
                Analytics.logEvent(context, "calllog_add_contact");
            }else if (v.getId() == R.id.send_message_action){
                Analytics.logEvent(context, "calllog_sendSMS");
            }else if (v.getId() == R.id.details_action){
                Analytics.logEvent(context, "calllog_call_details");
            }
            // Every other clicked view must carry an ActionTag or a null tag, since the tag is
            // cast unchecked. A null tag, as on a hidden primary button, does nothing.
            final ActionTag tag = (ActionTag) v.getTag();
            if (tag != null) {
                final Intent intent = tag.createIntent(context);
                // createIntent may return null, in which case nothing starts. Exceptions from
                // starting the activity are printed and not rethrown.
                if (intent!=null){
                    try {
                        UiUtils.startActivitySafely(context, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
