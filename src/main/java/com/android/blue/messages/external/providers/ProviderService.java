/*
 * Runs a background service that moves message threads and backs up or restores the app's
 * databases, all on one worker thread. onStartCommand maps an action to a what code and copies the
 * intent extras into a Bundle. MessageHandler.handleMessage then runs the first phase for that
 * what, often starting SyncService with a request code, and always ends by calling dispatch with
 * any code in the Bundle. A SYNC_FINISHED broadcast with a positive code is posted with what 0, so
 * only dispatch acts on it. dispatch updates ScheduledMessageDb, deletes threads and broadcasts a
 * result action, while content observers debounce provider changes into cache resets.
 */
package com.android.blue.messages.external.providers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.blue.event.DataChangedEvent;
import messages.ScheduledMessageDb;
import com.android.blue.messages.external.db.localmsg.LocalMsgProvider;
import com.android.blue.messages.external.providers.local.LocalUris;
import com.android.blue.messages.external.providers.privacy.ProviderUris;
import com.android.blue.messages.sms.data.local.ThreadQueries;
import com.android.blue.messages.sms.framework.provider.UriTable;
import com.android.blue.messages.sms.util.BackupNames;
import com.android.blue.messages.sms.util.FileUtils;
import com.android.blue.messages.sms.util.MmsLog;
import com.android.blue.messages.sms.util.QueryHelper;
import com.android.blue.messages.sms.util.ZipUtils;

import org.greenrobot.eventbus.EventBus;

import app.cache.Contact;
import app.cache.ImplRouter;
import app.ui.style.StorageDirs;
import event.SmsBlockListChangedEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProviderService extends Service {

	private final static String TAG = "ProviderService";

	/**
	 * Most of these strings are both read by actionCode and broadcast back by sendAction when the
	 * matching work ends; ACTION_LOCAL_ADDRESS_CHANGE is only broadcast.
	 */
	private static final String ACTION_SYS_TO_PRIVATE = "caller.id.phone.number.block.action.ACTION_SYS_TO_PRIVATE";
	private static final String ACTION_PRIVATE_TO_SYS = "caller.id.phone.number.block.action.ACTION_PRIVATE_TO_SYS";
	private static final String ACTION_SYS_TO_BLOCKER = "caller.id.phone.number.block.action.ACTION_SYS_TO_BLOCKER";
	private static final String ACTION_BLOCKER_TO_SYS = "caller.id.phone.number.block.action.ACTION_BLOCKER_TO_SYS";
	private static final String ACTION_PRIVATE_TO_BLOCKER = "caller.id.phone.number.block.action.ACTION_PRIVATE_TO_BLOCKER";
	private static final String ACTION_BLOCKER_TO_PRIVATE = "caller.id.phone.number.block.action.ACTION_BLOCKER_TO_PRIVATE";
	private static final String ACTION_LOCAL_BACKUP = "caller.id.phone.number.block.action.ACTION_LOCAL_BACKUP";
	private static final String ACTION_LOCAL_RESTORE = "caller.id.phone.number.block.action.ACTION_LOCAL_RESTORE";
	private static final String ACTION_GOOGLE_BACKUP = "caller.id.phone.number.block.action.ACTION_GOOGLE_BACKUP";
	private static final String ACTION_GOOGLE_RESTORE = "caller.id.phone.number.block.action.ACTION_GOOGLE_RESTORE";
	private static final String ACTION_BK_TO_PRIVATE = "caller.id.phone.number.block.action.ACTION_BK_TO_PRIVATE";
	private static final String ACTION_PRIVATE_TO_BK = "caller.id.phone.number.block.action.ACTION_PRIVATE_TO_BK";
	private static final String ACTION_SYNC_ALL_DATA = "caller.id.phone.number.block.action.ACTION_SYNC_ALL_DATA";
	private static final String ACTION_SYNC_BACK_DATA = "caller.id.phone.number.block.action.ACTION_SYNC_BACK_DATA";
	private static final String ACTION_LOCAL_ADDRESS_CHANGE = "caller.id.phone.number.block.action.ACTION_LOCAL_ADDRESS_CHANGE";

	/**
	 * sendAction sets this extra only for a non-empty value, such as the backup name from
	 * backupDatabase or the restore file name.
	 */
	private static final String EXTRA_MOVE_RESULT_VALUE = "action_move_result_value";

	/**
	 * The what codes sit in separate ranges (101-104, 2001-2015, 3001-3007, 4001-4003), so none
	 * collides and none is 0. That leaves what 0 for messages that carry only a code, such as
	 * those from syncFinishedReceiver or an unrecognised action.
	 */
	private static final int CMD_SYSTEM = 100;

	private static final int LOCAL_ADDRESS_CHANGE = CMD_SYSTEM + 1;
	private static final int MMS_CHANGE = CMD_SYSTEM + 2;
	private static final int THREAD_CHANGE = CMD_SYSTEM + 3;
	private static final int SMS_CHANGE = CMD_SYSTEM + 4;

	private static final int CMD_NOTIFY = 2000;

	/** copy data from system to private */
	private static final int COPY_TO_PRIVATE = CMD_NOTIFY + 1;
	/** copy private data to system */
	private static final int COPY_TO_SYSTEM = CMD_NOTIFY + 3;
	/** copy data from system to blocker */
	private static final int COPY_TO_BLOCKER = CMD_NOTIFY + 5;
	/** copy blocker data to system */
	private static final int COPY_FROM_BLOCKER = CMD_NOTIFY + 7;

	private static final int PRIVATE_TO_BLOCKER = CMD_NOTIFY + 9;

	private static final int BLOCKER_TO_PRIVATE = CMD_NOTIFY + 11;

	private static final int COPY_TO_PRIVATE_FROM_BAKCUP = CMD_NOTIFY + 13;

	private static final int COPY_TO_BACKUP_FROM_PRIVATE = CMD_NOTIFY + 15;

	private static final int CMD_DATA = 3000;

	private static final int LOCAL_BACKUP = CMD_DATA + 1;
	private static final int LOCAL_RESTORE = CMD_DATA + 3;
	private static final int GOOGLE_BACKUP = CMD_DATA + 5;
	private static final int GOOGLE_RESTORE = CMD_DATA + 7;

	private static final int CMD_MODE = 4000;

	private static final int SYNC_ALL = CMD_MODE + 1;

	private static final int SYNC_BACKUP = CMD_MODE + 2;

	private static final int MODE_LOCAL_RESTORE = CMD_MODE + 3;

	/**
	 * Looper of the HandlerThread started in onCreate; every handler message runs on it in order,
	 * and onDestroy quits it.
	 */
	private Looper workerLooper;
	private MessageHandler handler;

	private int flags = 0;

	private int lastCode = 0;
	private int maxRetries = 4;

	/**
	 * handleMessage sets this false before restoreDatabase and reads it right after. Only
	 * restoreDatabase sets it true: for a folder outside the backup root, or on an extract or copy
	 * exception.
	 */
	private boolean restoreFailed = false;

	/**
	 * Debounces SMS provider changes: each change drops the pending SMS_CHANGE and posts a new one
	 * 500 ms later. A burst at 0, 100 and 200 ms is therefore handled once, at about 700 ms, on
	 * the worker looper.
	 */
	private final ContentObserver mainObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			Message msg = handler.obtainMessage();
			msg.what = SMS_CHANGE;
			handler.removeMessages(SMS_CHANGE);
			handler.sendMessageDelayed(msg, 500L);
		}
	};

	/**
	 * Same 500 ms debounce as mainObserver, for the MMS URI and MMS_CHANGE.
	 */
	private final ContentObserver mmsObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			Message msg = handler.obtainMessage();
			msg.what = MMS_CHANGE;
			handler.removeMessages(MMS_CHANGE);
			handler.sendMessageDelayed(msg, 500L);
		}
	};

	/**
	 * Watches UriTable.Threads.URI and debounces into THREAD_CHANGE the same way.
	 */
	private final ContentObserver privateObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			Message msg = handler.obtainMessage();
			msg.what = THREAD_CHANGE;
			handler.removeMessages(THREAD_CHANGE);
			handler.sendMessageDelayed(msg, 500L);
		}
	};

	private final ContentObserver localMsgObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Here the pending message is removed before a new one is obtained; the order does not
			// matter, because an obtained message is not queued until it is sent.
			handler.removeMessages(LOCAL_ADDRESS_CHANGE);
			Message msg = handler.obtainMessage();
			msg.what = LOCAL_ADDRESS_CHANGE;
			handler.sendMessageDelayed(msg, 500L);
		}
	};

	/**
	 * Binding is not supported; the service is driven only by startService intents and the
	 * sync-finished broadcast.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The worker thread and handler must exist before registerObservers and the receiver,
		// because their callbacks post straight to handler.
		final HandlerThread worker = new HandlerThread(TAG,
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		worker.start();
		workerLooper = worker.getLooper();

		handler = new MessageHandler(workerLooper);

		registerObservers();
		IntentFilter filter = new IntentFilter("android.intent.action.SYNC_FINISHED");
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(syncFinishedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(syncFinishedReceiver, filter);
		}
	}

	/** The second phase of a move: SyncService has copied the threads, hand the result to dispatch. */
	private final BroadcastReceiver syncFinishedReceiver = new BroadcastReceiver() {
		// Only a positive code is forwarded. The message keeps what 0, so handleMessage's switch
		// matches no case, and its closing dispatch call runs the code with the passed threadid
		// and file.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("code", -1) > 0) {
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("code", intent.getIntExtra("code", -1));
				b.putString("threadid", intent.getStringExtra("threadid"));
				b.putString("file", intent.getStringExtra("file"));
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent, as on a sticky restart, the message goes out with what 0 and an
		// empty Bundle, so neither handleMessage nor dispatch does any work.
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		if (intent != null) {
			if (!TextUtils.isEmpty(intent.getAction())) {
				// An unknown action gives code 0, which matches no case in handleMessage; only a
				// code extra can then start work.
				msg.what = actionCode(intent.getAction());
			}
			String threadIds = intent.getStringExtra("threadid");

			Bundle b = new Bundle();
			if (!TextUtils.isEmpty(threadIds)) {
				b.putString("threadid", threadIds);
			}
			String file = intent.getStringExtra("file");
			if (!TextUtils.isEmpty(file)) {
				b.putString("file", file);
			}

			int code = intent.getIntExtra("code", -1);
			if (code > 0) {
				b.putInt("code", code);
			}

			// The caller's type bits are remapped: 0x02 becomes 4 and 0x04 becomes 8, and other
			// bits are dropped. For type 6 whichType is 12; for type 1 it is 0 but still stored. A
			// missing or non-positive type leaves the key out, and handleMessage then reads -1.
			int type = intent.getIntExtra("type", -1);
			if (type > 0) {
				int whichType = 0;
				if ((type & 0x02) == 0x02) {
					whichType |= 4;
				}
				if ((type & 0x04) == 0x04) {
					whichType |= 8;
				}
				b.putInt("type", whichType);
			}

			b.putBoolean("save_local",
					intent.getBooleanExtra("save_local", true));

			msg.setData(b);
		}
		handler.sendMessage(msg);
		// START_STICKY has the system restart the service after it is killed, delivering a null
		// intent.
		return START_STICKY;
	}

	/**
	 * Returns 0 for any action not listed, including ACTION_LOCAL_ADDRESS_CHANGE.
	 */
	private int actionCode(String action) {
		int code = 0;
		if (ACTION_SYS_TO_PRIVATE.equals(action)) {
			code = COPY_TO_PRIVATE;
		} else if (ACTION_PRIVATE_TO_SYS.equals(action)) {
			code = COPY_TO_SYSTEM;
		} else if (ACTION_SYS_TO_BLOCKER.equals(action)) {
			code = COPY_TO_BLOCKER;
		} else if (ACTION_BLOCKER_TO_SYS.equals(action)) {
			code = COPY_FROM_BLOCKER;
		} else if (ACTION_PRIVATE_TO_BLOCKER.equals(action)) {
			code = PRIVATE_TO_BLOCKER;
		} else if (ACTION_BLOCKER_TO_PRIVATE.equals(action)) {
			code = BLOCKER_TO_PRIVATE;
		} else if (ACTION_LOCAL_BACKUP.equals(action)) {
			code = LOCAL_BACKUP;
		} else if (ACTION_LOCAL_RESTORE.equals(action)) {
			code = LOCAL_RESTORE;
		} else if (ACTION_GOOGLE_BACKUP.equals(action)) {
			code = GOOGLE_BACKUP;
		} else if (ACTION_GOOGLE_RESTORE.equals(action)) {
			code = GOOGLE_RESTORE;
		} else if (ACTION_BK_TO_PRIVATE.equals(action)) {
			code = COPY_TO_PRIVATE_FROM_BAKCUP;
		} else if (ACTION_PRIVATE_TO_BK.equals(action)) {
			code = COPY_TO_BACKUP_FROM_PRIVATE;
		} else if (ACTION_SYNC_ALL_DATA.equals(action)) {
			code = SYNC_ALL;
		} else if (ACTION_SYNC_BACK_DATA.equals(action)) {
			code = SYNC_BACKUP;
		}
		return code;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper first drops queued and delayed messages. An observer that fires
		// before unregistering then posts to a dead looper, which Handler rejects by returning
		// false.
		workerLooper.quit();
		unregisterObservers();
		unregisterReceiver(syncFinishedReceiver);
		super.onDestroy();
	}

	/**
	 * Second phase of each request, run on the worker thread at the end of handleMessage. For
	 * moves it gathers the threads' message ids, updates ScheduledMessageDb, deletes the source
	 * threads and broadcasts the result action. For restores it either chains a MODE_LOCAL_RESTORE
	 * message or reports failure. A code of -1, or any code not listed, does nothing.
	 */
	private void dispatch(int requestCode, String file, String threadId,
			boolean saveLocal) {
		List<String> ids = null;
		StringBuilder sb = new StringBuilder();
		Message msg = new Message();
		Bundle b = new Bundle();
		switch (requestCode) {
		case COPY_TO_PRIVATE:
			// threadId is a colon-separated list such as "3:7"; it is used both to look up message
			// ids and to delete each thread.
			ids = AnalyticsLogger.getMessageIds(this, threadId);
			for (String id : ids) {
				sb.append(id);
			}
			ScheduledMessageDb.getInstance().removeIds(ids);
			deletePrivateThreads(threadId);
			sendAction(ACTION_SYS_TO_PRIVATE);
			break;
		case COPY_TO_SYSTEM:
			ids = AnalyticsLogger.getLocalMessageIds(this, threadId);
			for (String id : ids) {
				sb.append(id);
			}
			ScheduledMessageDb.getInstance().removeIds(ids);
			deleteLocalThreads(threadId);
			sendAction(ACTION_PRIVATE_TO_SYS);
			break;
		case PRIVATE_TO_BLOCKER:
			ids = AnalyticsLogger.getLocalMessageIds(this, threadId);
			for (String id : ids) {
				sb.append(id);
			}
			ScheduledMessageDb.getInstance().removeIds(ids);
			ScheduledMessageDb.getInstance().addIds(ids);
			deleteLocalThreads(threadId);
			sendAction(ACTION_PRIVATE_TO_BLOCKER);
			break;
		case BLOCKER_TO_PRIVATE:
			ids = AnalyticsLogger.getMessageIds(this, threadId);
			for (String id : ids) {
				sb.append(id);
			}
			ScheduledMessageDb.getInstance().removeIds(ids);
			deletePrivateThreads(threadId);
			sendAction(ACTION_BLOCKER_TO_PRIVATE);
			break;
		case LOCAL_BACKUP:
			// backupDatabase returns the backup name or an empty string; on empty, sendAction
			// broadcasts without the result extra, so a failure shows as a missing extra.
			String backupFile = backupDatabase();
			sendAction(ACTION_LOCAL_BACKUP, backupFile);
			break;
		// A non-empty file starts the next step by posting MODE_LOCAL_RESTORE with only the file,
		// so handleMessage queries the old thread ids. An empty file broadcasts
		// ACTION_LOCAL_RESTORE with no extra.
		case LOCAL_RESTORE:
			b.clear();
			if (!TextUtils.isEmpty(file)) {
				b.putString("file", file);
				msg.setData(b);
				msg.what = MODE_LOCAL_RESTORE;
				handler.sendMessage(msg);
			} else {
				cleanup();
				sendAction(ACTION_LOCAL_RESTORE, file);
			}
			break;
		// Handled like LOCAL_RESTORE, except that an empty file broadcasts ACTION_GOOGLE_RESTORE.
		case GOOGLE_RESTORE:
			b.clear();
			if (!TextUtils.isEmpty(file)) {
				b.putString("file", file);
				msg.setData(b);
				msg.what = MODE_LOCAL_RESTORE;
				handler.sendMessage(msg);
			} else {
				cleanup();
				sendAction(ACTION_GOOGLE_RESTORE, file);
			}
			break;
		case SYNC_ALL:
			sendAction(ACTION_SYNC_ALL_DATA);
			break;
		case SYNC_BACKUP:
			deleteLocalThreads(threadId); // first delete local data
			sendAction(ACTION_SYNC_BACK_DATA);
			break;
		// Final restore step: deletes the listed local threads, skipping empty entries, then
		// broadcasts ACTION_LOCAL_RESTORE with the file. When queryOldThreadIds found no threads,
		// handleMessage sets this code directly and threadId is that empty result.
		case MODE_LOCAL_RESTORE:
			cleanup();
			deleteLocalThreads(threadId);
			sendAction(ACTION_LOCAL_RESTORE, file);
			break;
		}
		if (ids != null) {
			ids.clear();
		}
	}

	/**
	 * Copies link_bk.db, link.db, their -journal files and the contents of the mms_parts_bk and
	 * parts private folders into a staging folder named by BackupNames.newBackupName. It then zips
	 * that folder into the backup root as name + ".bk" and deletes the staging folder. The name is
	 * returned only when BackupNames.backupFilePath(name) exists and is non-empty; otherwise the
	 * result is an empty string, which is how a logged copy or zip exception surfaces.
	 */
	private String backupDatabase() {
		String bkPath = StorageDirs.backupDir;
		String bkName = BackupNames.newBackupName();
		String backupFolder = bkPath + "/" + bkName;

		String sysBKQuery = "link_bk.db";
		String sysBKQueryJournal = sysBKQuery + "-journal";
		String sourcePath = getDatabasePath(sysBKQuery).getPath();
		String sourcePath2 = getDatabasePath(sysBKQueryJournal).getPath();
		String dirPath = getDir("mms_parts_bk",
				Context.MODE_PRIVATE)
				.getPath();
		File sourceDir = new File(dirPath);

		String sysDB = "link.db";
		String sysDBJournal = sysDB + "-journal";
		String sourceDb = getDatabasePath(sysDB).getPath();

		String bjDBJourn = getDatabasePath(sysDBJournal).getPath();
		String dirPath1 = getDir("parts",
				Context.MODE_PRIVATE)
				.getPath();
		File sourceDir1 = new File(dirPath1);

		try {
			FileUtils.recreateDir(new File(bkPath));
			FileUtils.recreateDir(new File(backupFolder));

			FileUtils.copyFile(sourcePath, bkPath + "/" + bkName + "/"
					+ sysBKQuery);
			FileUtils.copyFile(sourcePath2, bkPath + "/" + bkName + "/"
					+ sysBKQueryJournal);
			// getDir prefixes "app_", so these parts land in app_mms_parts_bk, the folder name
			// restoreDatabase looks for after extracting.
			File toDir1 = new File(bkPath + "/" + bkName + "/"
					+ sourceDir.getName());
			FileUtils.recreateDir(toDir1);
			// list() returns null if the folder cannot be read; the resulting exception ends the
			// copy and is caught and logged below.
			for (String name : sourceDir.list()) {
				FileUtils.copyFile(sourceDir.getPath() + "/" + name,
						toDir1.getPath() + "/" + name);
			}

			FileUtils.copyFile(sourceDb, bkPath + "/" + bkName + "/" + sysDB);
			FileUtils.copyFile(bjDBJourn, bkPath + "/" + bkName + "/"
					+ sysDBJournal);
			// Lands in app_parts, the name restoreDatabase reads back.
			File toDir2 = new File(bkPath + "/" + bkName + "/"
					+ sourceDir1.getName());
			FileUtils.recreateDir(toDir2);
			for (String name : sourceDir1.list()) {
				FileUtils.copyFile(sourceDir1.getPath() + "/" + name,
						toDir2.getPath() + "/" + name);
			}

			ZipUtils.compress(backupFolder, bkPath, bkName + ".bk");
		} catch (Exception ex) {
			MmsLog.error(TAG, "back up failed" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			// The staging folder is deleted on success and on failure alike, leaving only the zip.
			try {
				FileUtils.deleteDir(new File(backupFolder));
				cleanup();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}

		File bakFile = new File(BackupNames.backupFilePath(bkName));
		if (!bakFile.exists() || FileUtils.sizeOf(bakFile) <= 0) {
			return "";
		} else {
			return bkName;
		}
	}

	/**
	 * Extracts the backup named restoreFolder into backupDir/restoreFolder and copies its
	 * databases, journals and part folders over the live ones. Errors never propagate; they set
	 * restoreFailed. Files copied before a failure stay in place, and once extraction succeeds the
	 * extracted folder is always removed.
	 */
	private void restoreDatabase(String restoreFolder) {
		// Rejects a name that escapes the backup root. "../other" canonicalises outside it, and ""
		// resolves to the root itself, which lacks the trailing separator isInsideDir requires.
		if (!isInsideDir(new File(StorageDirs.backupDir),
				new File(StorageDirs.backupDir + "/" + restoreFolder))) {
			MmsLog.error(TAG, "restore folder outside backup root");
			restoreFailed = true;
			return;
		}
		String restoreZipFile = BackupNames.backupFilePath(restoreFolder);
		File dataZipFile = new File(restoreZipFile);
		// A missing zip returns without touching restoreFailed; handleMessage checks that the file
		// exists before calling.
		if (dataZipFile.exists()) {
			String sysBKQuery = "link_bk.db";
			String sysBKQueryJournal = sysBKQuery + "-journal";
			String sourcePath = getDatabasePath(sysBKQuery).getPath();
			String sourcePath2 = getDatabasePath(sysBKQueryJournal).getPath();
			String dirPath = getDir("mms_parts_bk",
					Context.MODE_PRIVATE)
					.getPath();
			File sourceDir = new File(dirPath);

			String sysDB = "link.db";
			String sysDBJournal = sysDB + "-journal";
			String sourceDb = getDatabasePath(sysDB).getPath();

			String bjDBJourn = getDatabasePath(sysDBJournal).getPath();
			String dirPath1 = getDir("parts",
					Context.MODE_PRIVATE)
					.getPath();
			File sourceDir1 = new File(dirPath1);

			String dataPath = StorageDirs.backupDir + "/" + restoreFolder;
			try {
				ZipUtils.extract(dataZipFile.getAbsolutePath(), dataPath, false);
				try {
					FileUtils.copyFile(dataPath + "/" + sysBKQuery, sourcePath);
					FileUtils.copyFile(dataPath + "/" + sysBKQueryJournal,
							sourcePath2);
					// The live parts folder is wiped and recreated, so files absent from the
					// backup do not survive the restore.
					if (sourceDir.exists()) {
						FileUtils.deleteDir(sourceDir);
					}
					FileUtils.recreateDir(sourceDir);
					File bkDir = new File(dataPath + "/app_mms_parts_bk");
					if (bkDir.exists() && bkDir.isDirectory()) {
						for (String name : bkDir.list()) {
							FileUtils.copyFile(bkDir.getPath() + "/" + name,
									sourceDir.getPath() + "/" + name);
						}
					}

					// The provider's "close" call runs between the two database copies, just
					// before link.db and its journal are replaced.
					getContentResolver().call(LocalMsgProvider.CONTENT_URI, "close", null, null);
					FileUtils.copyFile(dataPath + "/" + sysDB, sourceDb);
					FileUtils.copyFile(dataPath + "/" + sysDBJournal, bjDBJourn);
					if (sourceDir1.exists()) {
						FileUtils.deleteDir(sourceDir1);
					}
					FileUtils.recreateDir(sourceDir1);
					File bkDir1 = new File(dataPath + "/app_parts");
					if (bkDir1.exists() && bkDir1.isDirectory()) {
						for (String name : bkDir1.list()) {
							FileUtils.copyFile(bkDir1.getPath() + "/" + name,
									sourceDir1.getPath() + "/" + name);
						}
					}
				} catch (Exception ex) {
					restoreFailed = true;
					MmsLog.error(TAG, "back up failed" + ex.getMessage());
					ex.printStackTrace();
				} finally {
					File bkFile = new File(dataPath);
					try {
						FileUtils.deleteDir(bkFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				restoreFailed = true;
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first. The separator suffix
	 * stops a sibling such as /x/backup2 from matching the base /x/backup, and an IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void cleanup() {
		// no cleanup is performed
	}

	/**
	 * Reads column 0 of every local message matching QueryHelper.buildSelection as an int, widens
	 * it to long, and joins the ids with BackupNames.joinIds. A null or empty cursor, or a logged
	 * query exception, leaves the list as gathered so far, possibly empty.
	 */
	private String queryOldThreadIds() {
		List<Long> ids = new ArrayList<Long>();
		String selection = QueryHelper.buildSelection(this);
		try {
			Cursor cursor = getContentResolver().query(
					LocalUris.Messages.URI, ThreadQueries.ID_PROJECTION,
					selection, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					int id = cursor.getInt(0);
					ids.add((long) id);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			MmsLog.error(TAG, "query old data exception " + e.getMessage());
		}
		return BackupNames.joinIds(ids);
	}

	private void sendAction(String action) {
		sendAction(action, null);
	}

	/**
	 * The extra is added only when value is non-empty, so null and "" give the same bare
	 * broadcast.
	 */
	private void sendAction(String action, String value) {
		Intent i = new Intent(action);
		if (!TextUtils.isEmpty(value)) {
			i.putExtra(EXTRA_MOVE_RESULT_VALUE, value);
		}
		sendBroadcast(i);
	}

	/**
	 * Every registration passes notifyForDescendants true, so a change to any row URI under these
	 * roots also triggers its observer.
	 */
	private void registerObservers() {
		getContentResolver().registerContentObserver(UriTable.Sms.URI, true,
				mainObserver);
		getContentResolver().registerContentObserver(UriTable.Threads.URI,
				true, privateObserver);
		getContentResolver().registerContentObserver(UriTable.Mms.URI, true,
				mmsObserver);
		getContentResolver().registerContentObserver(
				LocalMsgProvider.CONTENT_URI, true, localMsgObserver);
	}

	private void unregisterObservers() {
		getContentResolver().unregisterContentObserver(mainObserver);
		getContentResolver().unregisterContentObserver(privateObserver);
		getContentResolver().unregisterContentObserver(mmsObserver);
		getContentResolver().unregisterContentObserver(localMsgObserver);
	}

	/**
	 * Sent after every debounced content change and after blocker moves; it carries no extras.
	 */
	private void sendLocalAddressChange() {
		Intent intent = new Intent(ACTION_LOCAL_ADDRESS_CHANGE);
		sendBroadcast(intent);
	}

	/**
	 * Deletes each thread in the colon-separated list from ProviderUris.Threads.URI. Provider
	 * errors of the three caught types are logged and the loop goes on.
	 * ImplRouter.resetStore(this, 0) runs after every id, not once per call.
	 */
	private void deletePrivateThreads(String threadIds) {
		String[] ids = threadIds.split(":");
		for (String id : ids) {
			Uri uri = ContentUris.withAppendedId(ProviderUris.Threads.URI,
					Long.valueOf(id));
			try {
				getContentResolver().delete(uri, null, null);
			} catch (UnsupportedOperationException e) {
				MmsLog.debug("",
						"UnsupportedOperationException happens: "
								+ e.getMessage());
			} catch (SQLiteException e) {
				MmsLog.debug("", "SQLiteException happens " + e.getMessage());
			} catch (IllegalArgumentException e) {
				MmsLog.debug("", "IllegalArgumentException happens "
						+ e.getMessage());
			}
			ImplRouter.resetStore(this, 0);
		}
	}

	/**
	 * Same loop for LocalUris.THREADS_URI, resetting store 1 after each id; empty entries, as in
	 * "" or "3::7", are skipped.
	 */
	private void deleteLocalThreads(String threadIds) {
		String[] ids = threadIds.split(":");
		for (String id : ids) {
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			Uri uri = ContentUris
					.withAppendedId(LocalUris.THREADS_URI, Long.valueOf(id));
			try {
				getContentResolver().delete(uri, null, null);
			} catch (UnsupportedOperationException e) {
				MmsLog.debug("",
						"UnsupportedOperationException happens: "
								+ e.getMessage());
			} catch (SQLiteException e) {
				MmsLog.debug("", "SQLiteException happens " + e.getMessage());
			} catch (NumberFormatException e) {
				MmsLog.debug("", "NumberFormatException happens " + e.getMessage());
			} catch (IllegalArgumentException e) {
				MmsLog.debug("", "IllegalArgumentException happens "
						+ e.getMessage());
			}
			ImplRouter.resetStore(this, 1);
		}
	}

	/**
	 * Each sync helper starts SyncService with a single db_action value, a condition and the
	 * request code. The code, threadid and file extras use the keys syncFinishedReceiver reads, so
	 * a SYNC_FINISHED broadcast echoing them reaches dispatch.
	 */
	public void syncBackupToPrivate(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1001);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", COPY_TO_PRIVATE_FROM_BAKCUP);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	public void syncPrivateToBackup(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1002);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", COPY_TO_BACKUP_FROM_PRIVATE);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	/**
	 * Used by handleMessage for COPY_TO_PRIVATE; when that code comes back, dispatch deletes the
	 * threads and broadcasts ACTION_SYS_TO_PRIVATE.
	 */
	public void syncSysToPrivate(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1001);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", COPY_TO_PRIVATE);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	public void syncPrivateToSys(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1002);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", COPY_TO_SYSTEM);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	public void syncPrivateToBlocker(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1002);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", PRIVATE_TO_BLOCKER);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	public void syncBlockerToPrivate(Context context, String threadId) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1001);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", BLOCKER_TO_PRIVATE);
		i.putExtra("threadid", threadId);
		context.startService(i);
	}

	/**
	 * type is the remapped value from onStartCommand, or -1 when the intent had none, and is
	 * passed on as condition_tag. No threadid is set, which dispatch's backup case does not need.
	 */
	public void startLocalBackup(Context context, int type) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1003);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 14);
		i.putExtra("condition_tag", type);
		i.putExtra("code", LOCAL_BACKUP);
		context.startService(i);
	}

	/**
	 * Called only after restoreDatabase succeeded; when the LOCAL_RESTORE code comes back,
	 * dispatch posts MODE_LOCAL_RESTORE.
	 */
	public void startLocalRestore(Context context, String file) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1004);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 14);
		i.putExtra("condition_tag", 0x1f);
		i.putExtra("code", LOCAL_RESTORE);
		i.putExtra("file", file);
		context.startService(i);
	}

	/**
	 * A returned SYNC_ALL code only makes dispatch broadcast ACTION_SYNC_ALL_DATA.
	 */
	public void startSyncAll(Context context) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1001);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_tag", 0x1f);
		i.putExtra("code", SYNC_ALL);
		context.startService(i);
	}

	/**
	 * General form used for SYNC_BACKUP and MODE_LOCAL_RESTORE. file is attached only when
	 * non-empty, so it can travel back to the final ACTION_LOCAL_RESTORE broadcast.
	 */
	public void startSync(Context context, String threadId, int code,
			String file) {
		Intent i = new Intent(context, SyncService.class);
		ArrayList<Integer> actions = new ArrayList<Integer>();
		actions.add(1002);
		i.putIntegerArrayListExtra("db_action", actions);
		i.putExtra("condition_action", 10);
		i.putExtra("condition_thread", threadId);
		i.putExtra("code", code);
		i.putExtra("threadid", threadId);
		if (!TextUtils.isEmpty(file)) {
			i.putExtra("file", file);
		}
		context.startService(i);
	}

	/**
	 * Runs every message on the worker looper one at a time, so dispatch, backups and restores
	 * never overlap.
	 */
	private final class MessageHandler extends Handler {

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// getData never returns null, so a message without a Bundle reads code -1, null
			// strings and type -1.
			Bundle b = msg.getData();
			int requestCode = b.getInt("code", -1);
			String file = b.getString("file");
			String threadIds = b.getString("threadid");
			boolean saveLocal = b.getBoolean("save_local", true);
			int type = b.getInt("type", -1);
			// First phase, keyed on what. Whatever happens here, dispatch below then runs on the
			// Bundle's code, which is -1 for start intents without a code extra and so does
			// nothing.
			switch (msg.what) {
			case SMS_CHANGE:
			case MMS_CHANGE:
			case THREAD_CHANGE:
			// All four change kinds share one refresh: both stores reset, a local-address
			// broadcast and a DataChangedEvent.
			case LOCAL_ADDRESS_CHANGE:
				ImplRouter.resetStore(ProviderService.this, 1);
				ImplRouter.resetStore(ProviderService.this, 0);
				sendLocalAddressChange();
				EventBus.getDefault().post(new DataChangedEvent());
				break;
			case COPY_TO_PRIVATE: {
				syncSysToPrivate(getBaseContext(), threadIds);
			}
				break;
			case COPY_TO_SYSTEM: {
				syncPrivateToSys(getBaseContext(), threadIds);
			}
				break;
			// Blocker moves finish here in one step without SyncService: the message ids are added
			// to ScheduledMessageDb (or removed, in the next case), the Contact cache is refreshed
			// and the result is broadcast.
			case COPY_TO_BLOCKER: {
				List<String> ids = AnalyticsLogger.getMessageIds(
						ProviderService.this, threadIds);
				ScheduledMessageDb.getInstance().addIds(ids);
				Contact.refreshCache();
				sendLocalAddressChange();
				sendAction(ACTION_SYS_TO_BLOCKER);
				EventBus.getDefault().post(new SmsBlockListChangedEvent());
			}
				break;
			case COPY_FROM_BLOCKER: {
				List<String> ids = AnalyticsLogger.getMessageIds(
						ProviderService.this, threadIds);
				ScheduledMessageDb.getInstance().removeIds(ids);
				Contact.refreshCache();
				sendLocalAddressChange();
				sendAction(ACTION_BLOCKER_TO_SYS);
			}
				break;
			case PRIVATE_TO_BLOCKER: {
				syncPrivateToBlocker(getBaseContext(), threadIds);
			}
				break;
			case BLOCKER_TO_PRIVATE: {
				syncBlockerToPrivate(getBaseContext(), threadIds);
			}
				break;
			case COPY_TO_PRIVATE_FROM_BAKCUP: {
				syncBackupToPrivate(getBaseContext(), threadIds);
			}
				break;
			case COPY_TO_BACKUP_FROM_PRIVATE: {
				syncPrivateToBackup(getBaseContext(), threadIds);
			}
				break;
			case LOCAL_BACKUP:
				startLocalBackup(getBaseContext(), type);
				break;
			// The zip is checked before restoreDatabase runs. An empty name, a missing file or a
			// failed restore each broadcasts ACTION_LOCAL_RESTORE with no extra; only a clean
			// restore hands over to SyncService.
			case LOCAL_RESTORE:
				if (TextUtils.isEmpty(file)) {
					sendAction(ACTION_LOCAL_RESTORE);
				} else if (new File(BackupNames.backupFilePath(file)).exists()) {
					restoreFailed = false;
					restoreDatabase(file);
					if (restoreFailed) {
						sendAction(ACTION_LOCAL_RESTORE);
					} else {
						startLocalRestore(getBaseContext(), file);
					}
				} else {
					sendAction(ACTION_LOCAL_RESTORE);
				}
				break;
			case SYNC_ALL:
				startSyncAll(getBaseContext());
				break;
			case SYNC_BACKUP: {
				startSync(getBaseContext(), threadIds, SYNC_BACKUP, null);
			}
				break;
			// Reached from dispatch's LOCAL_RESTORE or GOOGLE_RESTORE case. With old thread ids it
			// starts SyncService and waits for the returned code; with none it sets requestCode,
			// so the dispatch call below finishes the restore at once.
			case MODE_LOCAL_RESTORE: {
				ImplRouter.resetStore(ProviderService.this, 1);
				ImplRouter.resetStore(ProviderService.this, 0);
				threadIds = queryOldThreadIds();
				if (!TextUtils.isEmpty(threadIds)) {
					startSync(getBaseContext(), threadIds,
							MODE_LOCAL_RESTORE, file);
				} else {
					requestCode = MODE_LOCAL_RESTORE;
				}
			}
				break;
			}
			// Runs for every message after the switch; for MODE_LOCAL_RESTORE with no old threads,
			// the code was set just above.
			dispatch(requestCode, file, threadIds, saveLocal);
		}
	}
}
