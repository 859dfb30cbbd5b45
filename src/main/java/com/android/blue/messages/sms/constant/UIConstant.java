/*
 * Shared UI constants: the app's external-storage folder layout, the states that action bars, list
 * items and the attachment panel switch between, and a callback for menu selection.
 */
package com.android.blue.messages.sms.constant;

import android.os.Environment;
import android.view.MenuItem;

public class UIConstant {
    /**
     * Resolved once, when the class first loads; because it ends with a slash, each subfolder
     * below is formed by simple concatenation, without a trailing slash of its own.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory() + "/calleridmessages/";
    public static final String filesDir = baseDir + "files";
    public static final String gifDir = baseDir + "gif";
    public static final String backupDir = baseDir + "backup";

    public static enum ActionBarStatus {
        empty,
        normal,
        edit;
    }

    public static enum ItemStatus {
        empty,
        select,
        unselect;
    }

    /**
     * Categories of attachment-panel content, separate from the concrete actions in
     * AttachmentAction below.
     */
    public static enum AttachmentType {
        ACTION, ATTACHMENT, RESPONSE, EMOJI, GIF, ART, EMOTICON, SYMBOL, CLIPBOARD, STICKER;

    }

    public static enum AttachmentAction {
        ADD_IMAGE,
        TAKE_PICTURE,
        ADD_VIDEO,
        RECORD_VIDEO,
        ADD_SOUND,
        RECORD_SOUND,
        SHOW_CLIPBOARD,
        SAVE_CLIP_FILE,
        HIDE_CLIPBOARD,
        ADD_SUBJECT,
        EDIT_REPO,
        ADD_SCHEDULED,
        SHARE_CONTACTS
    }

    /**
     * Lets a component hand a chosen menu item back to its owner without subclassing it.
     */
    public interface MenuItemListener {
        void onMenuItemSelected(MenuItem item);
    }

    public static final String[] unusedPaths = null;


}
