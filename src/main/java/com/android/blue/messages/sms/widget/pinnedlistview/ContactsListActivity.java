/*
 * Lets the user pick a contact's phone number and returns it in the activity result. onCreate
 * checks READ_CONTACTS. Without it a permission panel is shown, and a later grant (through the
 * permission callbacks or a return from request code 20) starts loadContactsInBackground. That
 * worker thread reads one entry per phone number, sorts the entries by name and refills the shared
 * contacts list. It then posts a message whose handler builds ContactsAdapter over that same list.
 * The adapter groups rows under letter headers and loads photos through a cache and a task pool
 * that onDestroy cancels.
 */
package com.android.blue.messages.sms.widget.pinnedlistview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import common.Analytics;
import common.PreferenceHelper;

import permission.PermissionUtils;

import pinnedlist.BackgroundTask;
import contacts.ContactPhotoLoader;
import pinnedlist.ImageCache;
import pinnedlist.SearchablePinnedHeaderAdapter;
import pinnedlist.TaskThreadPool;

import toast.ToastHelper;

public class ContactsListActivity extends AppCompatActivity implements PermissionUtils.PermissionCallbacks{

    private LinearLayout permissionLayout;
    private TextView permissionTextView;

    /**
     * Shared state: the loader thread clears and refills this instance, the adapter wraps this
     * same instance, and the item click listener indexes into it by row position.
     */
    private ArrayList<ExcludedContact> contacts = new ArrayList<>();
    private ProgressBar progressBar;
    private PinnedHeaderListView listView;
    private ContactsAdapter adapter;
    private TextView titleView;
    private Context context;
    protected ActionBar actionBar;
    private Toolbar toolbar;



    /**
     * Set when the activity started with activityRequestCode returns; onResume only resets it,
     * together with toContactList.
     */
    private boolean needsRefresh;

    private boolean toContactList;
    /**
     * Origin flags read from the intent. onItemClick tests them in this order (new message,
     * blocker, private, share), and the first true one decides which extras go into the result.
     */
    private boolean fromBlockerToContacts;
    private boolean fromNewMsgToContacts;
    private boolean fromPrivateToContacts;
    private boolean fromShareToContacts;

    private int activityRequestCode = 1;



    private class ContactsAdapter extends SearchablePinnedHeaderAdapter<ExcludedContact> {
        /**
         * Photo edge in px, taken from the same dimension CircularContactView uses; loaded photos
         * are cropped to a square of this size.
         */
        private final int imageSize;

        private ArrayList<ExcludedContact> contactList;


        /**
         * One pool for the photo loads of all rows; cancelLoading cancels all its tasks when the
         * activity is destroyed.
         */
        private final TaskThreadPool taskExecutor = new TaskThreadPool(1, 2, 10);

        public ContactsAdapter(ArrayList<ExcludedContact> contactList) {
            setContacts(contactList);
            imageSize = getResources().getDimensionPixelSize(R.dimen.list_item__contact_imageview_size);
        }

        /**
         * Keeps list order, so index i of the array belongs to contact i. A null list gives an
         * empty array, and null names stay as null entries.
         */
        private String[] extractNames(List<ExcludedContact> contacts) {
            ArrayList<String> strings = new ArrayList<String>();
            if (contacts != null) {
                for (ExcludedContact contact : contacts) {
                    strings.add(contact.name);
                }
            }
            return strings.toArray(new String[strings.size()]);
        }

        @Override
        public CharSequence getHeaderTitle(int section) {
            CharSequence title;
            // A null section entry makes getSectionTitle throw; the header then gets an empty
            // title instead of failing.
            try {
                title = getSectionTitle(getSections(), section);
            } catch (InvalidSectionException e) {
                e.printStackTrace();
                title = "";
            }
            return title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;

            // Inflates a row only when there is no view to recycle and caches its child views in a
            // ViewHolder on the tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listview_item, parent, false);

                holder.photoView = (CircularContactView) view.findViewById(R.id.listview_item__friendPhotoImageView);
                holder.photoView.getTextView().setTextColor(Color.WHITE);
                holder.nameView = (TextView) view.findViewById(R.id.listview_item_contact_name);
                holder.phoneView = (TextView) view.findViewById(R.id.listview_item_contact_phone);

                holder.headerView = (TextView) view.findViewById(R.id.header_text);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Set the contact object
            final ExcludedContact contact = (ExcludedContact) getItem(position);

            // Show the contact name
            final String name = contact.name;
            final String number = contact.phone;

            holder.nameView.setText(name);
            holder.phoneView.setText(number);
            holder.headerView.setTextColor(getResources().getColor(R.color.header_text_color));


            // Avatar located
            final String path = contact.photoUri;
            final boolean hasPhoto = !TextUtils.isEmpty(path);

            Bitmap bitmap;
            // A recycled view may still have a photo load running for the row it showed before, so
            // that load is cancelled before this row starts its own.
            if (holder.loadTask != null && !holder.loadTask.isCancelled()) {
                holder.loadTask.cancel(true);
            }
            // Check from cache first
            if (hasPhoto) {
                // The cache is keyed by the photo URI string, so the rows of one contact (one row
                // per phone number) share one cached bitmap.
                bitmap = ImageCache.INSTANCE.getBitmap(path);
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                holder.photoView.setImageBitmap(bitmap);
            } else {
                // On a cache miss the placeholder is shown at once and is replaced when the
                // background load finishes.
                if (hasPhoto) {
                    holder.photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_picture));
                    // A final copy lets the task reach this row's photo view after getView has
                    // returned.
                    final ViewHolder vh = holder;
                    // Load the photo on the background queue to not block the execution.
                    holder.loadTask = new BackgroundTask<Void, Void, Bitmap>() {
                        @Override
                        public Bitmap doInBackground(Void... params) {
                            // Cancellation is checked only before the load starts; a cancel that
                            // arrives later does not stop the load itself.
                            if (isCancelled()) {
                                return null;
                            }
                            Bitmap originalImage = ContactPhotoLoader.loadPhoto(context, path, imageSize);

                            if (originalImage != null) {
                                // Centre-crops the loaded photo to an imageSize square; for
                                // example, with imageSize 96 a 200x300 photo becomes 96x96.
                                return ThumbnailUtils.extractThumbnail(originalImage, imageSize, imageSize);
                            } else {
                                return null;
                            }
                        }

                        @Override
                        public void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            // A null result leaves the placeholder in place and puts nothing in
                            // the cache.
                            if (result == null) {
                                return;
                            }

                            ImageCache.INSTANCE.putBitmap(path, result);
                            vh.photoView.setImageBitmap(result);
                        }
                    };
                    taskExecutor.executeTask(holder.loadTask);
                } else {
                    // A contact with no photo URI gets only the placeholder, and no background
                    // work is started.
                    Bitmap bitmap0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_picture);
                    holder.photoView.setImageBitmap(bitmap0);

                }

            }
            // Set the header tag
                    bindSectionHeader(holder.headerView, null, position);

            return view;
        }

        @Override
        public ArrayList<ExcludedContact> getOriginalList() {
            return contactList;
        }

        @Override
        public boolean matchesFilter(ExcludedContact object, CharSequence constraint) {
            // An empty constraint matches every contact. Otherwise the test is a case-insensitive
            // substring match on the name in the default locale: "ann" matches "Joanna". A contact
            // with no name never matches a non-empty constraint.
            if (TextUtils.isEmpty(constraint)) {
                return true;
            }
            final String name = object.name;
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            return name.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()));
        }

        /**
         * Must be called when the adapter is used with a different array of contacts.
         */
        public void setContacts(ArrayList<ExcludedContact> contactList) {
            // The section indexer is rebuilt from the new names, so headers follow the new list.
            // The names come in list order, which the loader has already sorted by first letter.
            this.contactList = contactList;
            final String[] names = extractNames(contactList);
            setSectionIndexer(new StringSectionIndexer(names, true));
        }
    }

    /**
     * loadTask is the photo load last started for the view that owns this holder; it is kept so a
     * later getView on the recycled view can cancel it.
     */
    private static class ViewHolder {
        public CircularContactView photoView;
        public BackgroundTask<Void, Void, Bitmap> loadTask;
        TextView nameView;
        TextView phoneView;
        TextView headerView;
    }

    /**
     * Thrown by getSectionTitle for a null section entry and by cancelLoading when there is no
     * adapter; both callers catch it and log it.
     */
    class InvalidSectionException extends Exception {

        public InvalidSectionException() {
            super();
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Cancels every pending photo load in the adapter's pool. It throws when the adapter does not
     * exist yet, which is the case until the contacts message has been handled.
     */
    private void cancelLoading() throws InvalidSectionException {
        if (adapter == null) {
            throw new InvalidSectionException();
        }

        adapter.taskExecutor.cancelAllTasks(true);
    }

    /**
     * Returns the resource id that the theme attribute points to, not a color value; the handler
     * passes this id to getColor. An attribute of 0 returns 0 without looking at the theme.
     */
    public static int resolveThemeColor(Activity activity, int attr) {
        if (attr == 0)
            return 0;
        TypedValue typedvalue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(attr, typedvalue, true);
        return typedvalue.resourceId;
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity. Only
     * a message whose what equals contactsLoadedWhat hides the progress bar, builds the adapter
     * and attaches it with the pinned header and the scroll listener.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == contactsLoadedWhat) {
                progressBar.setVisibility(View.GONE);
                // Wraps the activity's own contacts list rather than a copy, so row positions in
                // the adapter match the indexes used by the click listener.
                adapter = new ContactsAdapter(contacts);
                // Get the theme's background color
                int backgroundColor = getResources().getColor(resolveThemeColor(ContactsListActivity.this, android.R.attr.colorBackground));
                adapter.setPinnedHeaderBackgroundColor(backgroundColor);
                adapter.setPinnedHeaderTextColor(getResources().getColor(R.color.header_text_color));
                // Set the left header
                listView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header, listView, false));
                // Set adapter
                listView.setAdapter(adapter);
                listView.setOnScrollListener(adapter);
                listView.setEnableHeaderTransparencyChanges(false);
            }
            return false;
        }
    });

    private LayoutInflater inflater;

    /**
     * Returns an empty list without READ_CONTACTS. It emits one entry per non-empty phone number,
     * so a contact with two numbers gives two entries with the same name, photo and lookup URI,
     * and a contact with no numbers gives none. Any exception is logged, and the entries gathered
     * up to that point are returned.
     */
    public static ArrayList<ExcludedContact> loadContacts(Context context) {
        ArrayList<ExcludedContact> contacts = new ArrayList<ExcludedContact>();
        if (PermissionUtils.hasPermissions(context, "android.permission.READ_CONTACTS")) {
            try {
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String imageUri = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                        
                        // Builds the contact URI from the row id and resolves its lookup URI;
                        // every entry made for this contact stores that same lookup URI.
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                        Uri contactLookupUri = Contacts.getLookupUri(context.getContentResolver(), contactUri);

                        // Selects the phone rows of this contact by putting its id into the
                        // selection string.
                        Cursor c = cr.query(Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (c.moveToNext()) {
                            String number = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
                            if (!TextUtils.isEmpty(number)) {
                                ExcludedContact contact = new ExcludedContact();
                                contact.name = name;
                                // Removes all whitespace from the number: "12 34 56" becomes
                                // "123456".
                                contact.phone = number.replaceAll("\\s*", "");
                                contact.photoUri = imageUri;
                                contact.lookupUri = contactLookupUri;
                                contacts.add(contact);
                            }
                        }
                        // Closed after each contact, so no more than one phone cursor is open at a
                        // time.
                        c.close();
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }

    /**
     * Never assigned, so it keeps its default of 0. The sender and the handler both read this same
     * field, so their values agree.
     */
    private static int contactsLoadedWhat;

    /**
     * The query and the sort run on a new thread. The list view is touched only later, in the
     * handler.
     */
    private void loadContactsInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ExcludedContact> contacts = loadContacts(context);
                java.util.Collections.sort(contacts,
                        new Comparator<ExcludedContact>() {
                            @Override
                            public int compare(ExcludedContact contact1, ExcludedContact contact2) {
                                // Compares the first letters in upper case. An empty or null name
                                // counts as a space, which sorts before letters. For "bob" against
                                // "Alice", 'B' (66) minus 'A' (65) gives 1, so Alice comes first.
                                char c1 = TextUtils.isEmpty(contact1.name) ? ' ' : contact1.name.charAt(0);
                                char c2 = TextUtils.isEmpty(contact2.name) ? ' ' : contact2.name.charAt(0);
                                int result = Character.toUpperCase(c1) - Character.toUpperCase(c2);

                                // When the first letters are equal, String.compareTo decides, and
                                // it is case-sensitive. For "anna" against "Adam", 'a' (97)
                                // against 'A' (65) is positive, so Adam comes first. If either
                                // name is null, the tie stays at 0.
                                if (result == 0) {
                                    if (contact1.name != null && contact2.name != null) {
                                        return contact1.name.compareTo(contact2.name);

                                    } else {
                                        return result;
                                    }
                                } else {
                                    return result;
                                }
                            }
                        });

                // The shared list is filled on this thread before the message is sent, so the
                // handler sees the complete sorted list.
                ContactsListActivity.this.contacts.clear();
                ContactsListActivity.this.contacts.addAll(contacts);
                final Message msg = Message.obtain();
                msg.what = contactsLoadedWhat;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Replaces the default title with a custom title view; the back navigation icon finishes the
     * activity.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.setting_app_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.contacts_list_title);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Loads only if READ_CONTACTS is actually held, whatever the granted list contains; the
        // progress bar is shown again while loading.
        if(PermissionUtils.hasPermissions(getApplicationContext(), "android.permission.READ_CONTACTS")){
            if (permissionLayout != null) {
                permissionLayout.setVisibility(View.GONE);
            }
            if(progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }

            loadContactsInBackground();

            Analytics.logEvent(getApplicationContext(), "permission_contacts_got");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Handles only request code 3, which the permission text's click listener uses. A
        // permanent denial stores the preference flag, so the next tap shows the settings message
        // instead of asking again. The failure toast appears for both kinds of denial.
        switch (requestCode){
            case 3:
                boolean isPermanentlyDenied = PermissionUtils.somePermissionPermanentlyDenied(this, perms);
                if(isPermanentlyDenied){
                    //go to SystemSetting
                    PreferenceHelper.put(getApplicationContext(), "caller_id_new_pref", "pref_contact_key", Boolean.TRUE);

                    String msg = getString(R.string.request_permission_contact_denied);
                    PermissionUtils.showMessage(this, msg);

                    Analytics.logEvent(getApplicationContext(), "launch_setting_page_contact");

                }

                ToastHelper.get(this).show(getString(R.string.request_permission_contact_failed));

                Analytics.logEvent(getApplicationContext(), "permission_contacts_refuse");

                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from activityRequestCode only sets needsRefresh. A return with request code 20
        // checks READ_CONTACTS again and loads the contacts if the permission is now held.
        if (requestCode == activityRequestCode) {
            needsRefresh = true;
        } else if (20 == requestCode){
            if(PermissionUtils.hasPermissions(getApplicationContext(), "android.permission.READ_CONTACTS")){
                if (permissionLayout != null) {
                    permissionLayout.setVisibility(View.GONE);
                }
                if(progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }

                loadContactsInBackground();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        setContentView(R.layout.contacts_layout);

        context = this;
        // Each flag defaults to false when the extra is absent.
        toContactList = getIntent().getBooleanExtra("isToContactList", false);
        fromBlockerToContacts = getIntent().getBooleanExtra("from_blocker_to_contacts_list", false);
        fromNewMsgToContacts = getIntent().getBooleanExtra("from_new_msg_to_contacts_list", false);
        fromPrivateToContacts = getIntent().getBooleanExtra("from_private_to_contacts_list", false);
        fromShareToContacts = getIntent().getBooleanExtra("from_share_to_contacts_list", false);

        setupToolbar();

        progressBar = findViewById(R.id.loading_img);
        listView = findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the shared sorted list. The result is the starting intent, with
                // "number" added (and "name" for share) only when an origin flag is set; otherwise
                // it goes back without new extras.
                ExcludedContact contact = contacts.get(position);
                String number = contact.phone;
                String name = contact.name;
                Intent resultIntent = getIntent();

                if (fromNewMsgToContacts) {
                    Analytics.logEvent(ContactsListActivity.this, "new_msg_add_contact_item_click");


                    resultIntent.putExtra("number", number);
                } else if (fromBlockerToContacts) {
                    Analytics.logEvent(ContactsListActivity.this, "blocker_add_contact_item_click");
                    resultIntent.putExtra("number", number);
                } else if (fromPrivateToContacts) {
                    Analytics.logEvent(ContactsListActivity.this, "private_add_contact_item_click");
                    resultIntent.putExtra("number", number);
                } else if (fromShareToContacts) {
                    resultIntent.putExtra("name", name);
                    resultIntent.putExtra("number", number);
                }

                // The result is RESULT_OK whatever the origin, and the activity then closes.
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });

        permissionLayout = findViewById(R.id.ll_permission);
        permissionTextView = findViewById(R.id.tv_permission);
        permissionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// This flag is stored by onPermissionsDenied after a permanent denial. While it is
            	// true, a tap shows the settings message; otherwise the permission is requested
            	// with code 3, so onPermissionsDenied handles a refusal.
            	boolean prefContacts = (Boolean) PreferenceHelper.get(getApplicationContext(), "caller_id_new_pref", "pref_contact_key", Boolean.FALSE);
                if (prefContacts) {
                    //go to SystemSetting

                    String msg = getString(R.string.request_permission_contact_denied);
                    PermissionUtils.showMessage(ContactsListActivity.this, msg);

                    Analytics.logEvent(getApplicationContext(), "launch_setting_page_contact");

                } else {
                    PermissionUtils.requestPermissions(ContactsListActivity.this,
                            3, PermissionUtils.READ_CONTACTS_PERMISSION);

                }
                Analytics.logEvent(getApplicationContext(), "request_contacts_permission");
            }
        });
        // Without the permission, the spinner is hidden and the panel is shown. With it, loading
        // starts at once and the progress bar stays as laid out until the handler hides it.
        if (!PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.READ_CONTACTS_PERMISSION)) {
            progressBar.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
            loadContactsInBackground();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancelLoading throws when there is no adapter, so it is called only once the contacts
        // have been handed to the list.
        if (adapter != null) {
            try {
                cancelLoading();
            } catch (InvalidSectionException e) {
                e.printStackTrace();
            }
        }

        if (permissionTextView != null)
            permissionTextView.setOnClickListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the system result to PermissionUtils, with this activity as the
        // PermissionCallbacks receiver.
        PermissionUtils.handleRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private CharSequence getSectionTitle(Object[] sections, int section) throws InvalidSectionException {

        // A null entry at this index becomes InvalidSectionException, which getHeaderTitle turns
        // into an empty title.
        StringSectionIndexer.StringSection stringSection = (StringSectionIndexer.StringSection) sections[section];

        if (stringSection == null) {
            throw new InvalidSectionException();
        }
        return stringSection.getTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only clears both flags; the list is not reloaded here.
        if (needsRefresh || toContactList) {
            needsRefresh = false;
            toContactList = false;

        }
    }
}
