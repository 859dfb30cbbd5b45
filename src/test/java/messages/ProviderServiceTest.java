package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.android.blue.messages.external.providers.ProviderService;
import com.android.blue.messages.sms.util.BackupNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.List;

import messages.ScheduledMessageDb;

/** Moving threads between the inbox, the private box and the blocker box. */
@RunWith(RobolectricTestRunner.class)
public class ProviderServiceTest {

    private static final String ACTION = "caller.id.phone.number.block.action.";
    private long thread;
    private ServiceController<ProviderService> service;

    @Before
    public void setUp() {
        TelephonyFake.install();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(Messages.app().getPackageName());
        Messages.inbox("5550100", "Hi there", false);
        Messages.inbox("5550123", "Lunch?", false);
        thread = Telephony.Threads.getOrCreateThreadId(Messages.app(), "5550100");
    }

    private void start(String action, long threadId) throws Exception {
        start(new Intent(Messages.app(), ProviderService.class).setAction(ACTION + action)
                .putExtra("threadid", String.valueOf(threadId)));
    }

    private void start(Intent i) throws Exception {
        if (service == null) {
            service = Robolectric.buildService(ProviderService.class, i).create();
        }
        service.withIntent(i).startCommand(0, 1);
        Messages.idle();
        Messages.runStartedServices();
        Messages.idleFor(1000);
    }

    private static List<String> rows(Uri uri, String column) {
        List<String> list = new ArrayList<>();
        Cursor c = Messages.app().getContentResolver().query(uri, new String[]{column}, null, null, null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    private static boolean broadcast(String action) {
        for (Intent i : shadowOf(Messages.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void moveToPrivateBoxLeavesTheInboxAndCompletes() throws Exception {
        start("ACTION_SYS_TO_PRIVATE", thread);

        assertEquals(List.of("Lunch?"), rows(Telephony.Threads.CONTENT_URI, "snippet"));
        assertEquals(List.of("Hi there"), rows(Uri.parse("content://callerid_mmssms/sms"), "body"));
        assertEquals(List.of("5550100"), rows(Uri.parse("content://callerid_mmssms/canonical-addresses"), "address"));
        assertTrue(broadcast(ACTION + "ACTION_SYS_TO_PRIVATE"));
    }

    @Test
    public void blockerMovesPutTheSenderOnTheListAndTakeItOff() throws Exception {
        start("ACTION_SYS_TO_BLOCKER", thread);
        assertEquals(List.of("5550100"), ScheduledMessageDb.getInstance().getRecipientAddresses());

        start("ACTION_BLOCKER_TO_SYS", thread);
        assertTrue(ScheduledMessageDb.getInstance().getRecipientAddresses().isEmpty());
    }

    @Test
    public void privateBoxThreadComesBackToTheInbox() throws Exception {
        start("ACTION_SYS_TO_PRIVATE", thread);
        long local = Long.parseLong(rows(Uri.parse("content://callerid_mmssms/sms"), "thread_id").get(0));

        start("ACTION_PRIVATE_TO_SYS", local);

        assertTrue(rows(Uri.parse("content://callerid_mmssms/sms"), "body").isEmpty());
        assertTrue(rows(Telephony.Sms.Inbox.CONTENT_URI, "body").contains("Hi there"));
        assertTrue(broadcast(ACTION + "ACTION_PRIVATE_TO_SYS"));
    }

    @Test
    public void withoutTheSmsRoleThePrivateBoxKeepsWhatCouldNotMoveBack() throws Exception {
        start("ACTION_SYS_TO_PRIVATE", thread);
        long local = Long.parseLong(rows(Uri.parse("content://callerid_mmssms/sms"), "thread_id").get(0));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");

        start("ACTION_PRIVATE_TO_SYS", local);

        assertEquals(List.of("Hi there"), rows(Uri.parse("content://callerid_mmssms/sms"), "body"));
    }

    /** Backs the stores up; returns the backup's name. */
    private String backup() throws Exception {
        start(new Intent(Messages.app(), ProviderService.class).setAction(ACTION + "ACTION_LOCAL_BACKUP"));
        String name = null;
        for (Intent b : shadowOf(Messages.app()).getBroadcastIntents()) {
            if ((ACTION + "ACTION_LOCAL_BACKUP").equals(b.getAction())) {
                name = b.getStringExtra("action_move_result_value");
            }
        }
        return name;
    }

    @Test
    public void localBackupZipsTheStoresUnderItsName() throws Exception {
        java.io.File zip = new java.io.File(BackupNames.backupFilePath(backup()));
        assertTrue(zip.exists());
        List<String> entries = new ArrayList<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        assertTrue(entries.contains("link_bk.db"));
        assertTrue(entries.contains("link.db"));
    }

    @Test
    public void localRestoreBringsBackWhatWasBackedUp() throws Exception {
        start("ACTION_SYS_TO_PRIVATE", thread);
        start("ACTION_SYS_TO_PRIVATE", Telephony.Threads.getOrCreateThreadId(Messages.app(), "5550123"));
        String name = backup();
        Messages.app().getContentResolver().delete(Uri.parse("content://callerid_mmssms/conversations"), null, null);

        start(new Intent(Messages.app(), ProviderService.class).setAction(ACTION + "ACTION_LOCAL_RESTORE").putExtra("file", name));
        Messages.runStartedServices();
        Messages.idleFor(1000);

        assertTrue(rows(Telephony.Sms.CONTENT_URI, "body").containsAll(List.of("Hi there", "Lunch?")));
    }

    @Test
    public void aCutOffBackupRestoresNothingAndKeepsThePrivateBox() throws Exception {
        start("ACTION_SYS_TO_PRIVATE", thread);
        String name = backup();
        java.io.File zip = new java.io.File(BackupNames.backupFilePath(name));
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(zip, "rw")) {
            f.setLength(f.length() / 2);
        }

        start(new Intent(Messages.app(), ProviderService.class).setAction(ACTION + "ACTION_LOCAL_RESTORE").putExtra("file", name));
        Messages.runStartedServices();
        Messages.idleFor(1000);

        assertEquals(List.of("Hi there"), rows(Uri.parse("content://callerid_mmssms/sms"), "body"));
    }
}
