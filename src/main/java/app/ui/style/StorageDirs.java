/*
 * Groups four enums naming insert categories, selection and toolbar states, and attachment
 * actions. It also holds storage paths built once, at class load, from the external storage
 * directory.
 */
package app.ui.style;

import android.os.Environment;

public class StorageDirs {

	public enum InsertCategory {
		ACTION, ATTACHMENT, RESPONSE, EMOJI, GIF, ART, EMOTICON, SYMBOL, CLIPBOARD, STICKER
	}

	public enum SelectionState {
		empty, select, unselect
	}

	public enum ToolbarMode {
		empty, normal, edit
	}

	public enum AttachmentAction {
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
		SHARE_CONTACTS;
	}

	/**
	 * baseDir ends in a slash, so the three subfolder paths below join without adding one and
	 * carry no trailing slash.
	 */
	public  static final String baseDir = Environment
			.getExternalStorageDirectory() + "/calleridmessages/";
	public  static final String filesDir = baseDir + "files";
	public  static final String gifDir = baseDir + "gif";
	public  static final String backupDir = baseDir + "backup";

	public static final String[] extraDirs = null;

}
