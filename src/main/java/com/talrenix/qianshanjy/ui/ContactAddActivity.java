/*
 * Lets the user pick up to 20 contacts from the device phonebook, merges them with a JSON list of
 * already saved contacts, and sends the combined list to the server. initData wires the views and
 * starts LoadContactsTask. Its background loadContacts reads the phone rows, sorts them by the
 * first sort-key character with "#" last, and splits the incoming list into pre-checked selections
 * and entries kept as existing. onPostExecute then shows the list and builds the SectionIndex that
 * drives the side bar. Rows, the search-result handler and submit share selectedContacts and
 * existingContacts, and every add path refuses to add once their combined size reaches 20.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.ContactAddItem;
import com.talrenix.qianshanjy.model.ContactItem;
import com.talrenix.qianshanjy.req.AddContactReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.SideBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.request.CachedRequest;
import app.request.ViewFinder;

import util.JsonUtils;
import util.StringUtils;

public class ContactAddActivity extends BaseActivity {

    // Name column and sort key column; the phonebook label is used from KitKat on
    public static final String[] sortColumns = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? android.provider.ContactsContract.Contacts.DISPLAY_NAME
            : android.provider.ContactsContract.Contacts.DISPLAY_NAME, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? "phonebook_label"
            : android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY};
    /**
     * Sort key given to rows whose sort key is empty; both the list comparator and
     * getSectionPosition place it after every other key.
     */
    public static String otherSortKey = "#";
    public List<ContactAddItem> contacts;
    public ListView listView;
    public TextView countText;
    public TextView submitButton;
    public LayoutInflater inflater;
    public ContactAdapter adapter;
    public SideBar sideBar;
    public TextView letterOverlay;
    public SectionIndex sectionIndex;
    /**
     * Contacts checked on this screen; loadContacts replaces it with the incoming entries that are
     * also found in the phonebook.
     */
    public List<ContactAddItem> selectedContacts = new ArrayList<ContactAddItem>();
    /**
     * Incoming entries not found in the phonebook; they are never shown as rows but are still sent
     * by submit and counted against the 20 limit.
     */
    public List<ContactAddItem> existingContacts = new ArrayList<ContactAddItem>();
    public RelativeLayout searchLayout;

    @Override
    public void bindViews() {
        // The adapter inflates every row with this inflater.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initData() {
        listView = (ListView) findViewById(R.id.listView);
        countText = (TextView) findViewById(R.id.countText);
        submitButton = (TextView) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Keeps the side bar on the letter of the first visible row; contacts is null
                // until loading finishes, so early scroll events are ignored.
                if (contacts != null && i < contacts.size()) {
                    ContactAddItem contactAddItem = contacts.get(i);
                    sideBar.setNewWord(contactAddItem.getSortKey());
                }
            }
        });
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        letterOverlay = (TextView) findViewById(R.id.letterOverlay);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(letterOverlay);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        // Phonebook reading runs off the main thread, and the adapter reports zero rows until
        // onPostExecute sets contacts.
        AsyncTaskCompat.executeParallel(new LoadContactsTask());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10012 are handled; the picked contact arrives as
        // ContactItem JSON in the "search_result_key" extra.
        if (resultCode == RESULT_OK && requestCode == 10012) {
            String json = data.getStringExtra("search_result_key");
            ContactItem contactItem = JsonUtils.fromJson(json, ContactItem.class);

            final ContactAddItem contactAddItem = new ContactAddItem();
            contactAddItem.setContactName(contactItem.getContactName());
            contactAddItem.setContactTel(contactItem.getContactTel());
            // A contact that is already selected is not added twice, but the list still scrolls to
            // it below.
            if (!selectedContacts.contains(contactAddItem)) {
                if (existingContacts.size() + selectedContacts.size() >= 20) {
                    getLoadingDialog().showTipText(getString(R.string.msg_contact_max, selectedContacts.size()));
                } else {
                    selectedContacts.add(contactAddItem);
                    updateCountText();
                }
            }
            // indexOf finds the picked contact among the phonebook rows by equals, giving -1 when
            // it is not listed or contacts is still null.
            int index = contacts == null ? -1 : contacts.indexOf(contactAddItem);
            listView.setSelection(index);
            // The refresh is posted after setSelection so the check icons are redrawn with the new
            // selection.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.searchLayout: {
                ContactSearchActivity.launchForResult((Activity) this);
                break;
            }
        }
    }

    /**
     * Sends selected plus existing contacts as one list, so entries missing from the phonebook are
     * kept; only a successful response returns RESULT_OK and closes the screen.
     */
    public final void submit() {
        AddContactReq req = new AddContactReq();
        List<ContactAddItem> list = new ArrayList<ContactAddItem>();
        list.addAll(selectedContacts);
        list.addAll(existingContacts);
        req.setContacts(list);

        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                ContactAddActivity.this.setResult(RESULT_OK);
                ContactAddActivity.this.finish();
            }
        }.setNormalPriority();
    }

    /**
     * Called on the background thread by LoadContactsTask; besides returning the sorted rows, it
     * replaces selectedContacts and existingContacts.
     */
    public final List<ContactAddItem> loadContacts() {
        final List<ContactAddItem> list = new ArrayList<ContactAddItem>();

        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver
                .query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        null, null, null);
        // When the provider returns no cursor, no phonebook rows are read and every incoming
        // entry is kept as existing.
        while (cursor != null && cursor.moveToNext()) {
            ContactAddItem item = new ContactAddItem();
            String contactName = cursor.getString(cursor.getColumnIndex(sortColumns[0]));
            item.setContactName(contactName);
            String sortKey = cursor.getString(cursor.getColumnIndex(sortColumns[1]));
            if (TextUtils.isEmpty(sortKey)) {
                item.setSortKey(otherSortKey);
            } else {
                // Only the first character is kept, so all names that start with the same letter
                // share one sort key and one section.
                item.setSortKey(sortKey.substring(0, 1));
            }
            String contactTel = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Every non-digit is stripped, so "(010) 123-45" is stored as "01012345".
            item.setContactTel(contactTel.replaceAll("[^0-9]", ""));
            list.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Orders rows by sort key with "#" always last, so keys B, #, A sort to A, B, #; rows with
        // equal keys keep their query order because Collections.sort is stable.
        Collections.sort(list, new Comparator<ContactAddItem>() {
            @Override
            public int compare(ContactAddItem lhs, ContactAddItem rhs) {
                if (!StringUtils.isEqual(lhs.getSortKey(), rhs.getSortKey())) {
                    if (StringUtils.isEqual(otherSortKey, lhs.getSortKey())) {
                        return 1;
                    } else if (StringUtils.isEqual(otherSortKey, rhs.getSortKey())) {
                        return -1;
                    }
                }
                return lhs.getSortKey().compareTo(rhs.getSortKey());
            }
        });
        List<ContactAddItem> existings = null;
        String contactListJson = getIntent().getStringExtra("contact_list_key");
        if (!TextUtils.isEmpty(contactListJson)) {
            existings = JsonUtils.fromJson(contactListJson, new TypeToken<List<ContactAddItem>>() {
            }.getType());
        }
        if (existings == null) {
            existings = new ArrayList<ContactAddItem>();
        }
        // Example: incoming entries X and Y with only X in the phonebook give selectedContacts [X]
        // and existingContacts [Y]; matching uses ContactAddItem.equals.
        selectedContacts = intersect(existings, list);
        existingContacts = exclude(existings, list);
        return list;
    }

    /**
     * Returns a new list of list1's elements that equal none in list2, leaving list1 unchanged.
     */
    public final List<ContactAddItem> exclude(List<ContactAddItem> list1, List<ContactAddItem> list2) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // first filled with list1.size() nulls.
        List<ContactAddItem> temp = new ArrayList<ContactAddItem>(
                Arrays.asList(new ContactAddItem[list1.size()]));
        Collections.copy(temp, list1);
        temp.removeAll(list2);
        return temp;
    }

    /**
     * Returns a new list of list1's elements that equal some element of list2, in list1's order,
     * keeping list1's duplicates.
     */
    public final List<ContactAddItem> intersect(List<ContactAddItem> list1, List<ContactAddItem> list2) {
        List<ContactAddItem> temp = new ArrayList<ContactAddItem>(
                Arrays.asList(new ContactAddItem[list1.size()]));
        Collections.copy(temp, list1);
        temp.retainAll(list2);
        return temp;
    }

    public final boolean containsSelected(ContactAddItem item) {
        if (selectedContacts != null) {
            return selectedContacts.contains(item);
        }
        return false;
    }

    /**
     * Shows the selected count and the slots left after the existing entries; with 3 existing and
     * 2 selected it shows 2 and 17.
     */
    public final void updateCountText() {
        countText.setText(getString(R.string.countText,
                selectedContacts.size(),
                20 - existingContacts.size()));

    }

    /**
     * Builds the side-bar index from the already sorted list: keys A, A, B, # give sections [A, B,
     * #], sectionPositions [0, 2, 3] and itemSectionIndex [0, 0, 1, 2]. A null or empty list sets
     * sectionIndex to null.
     */
    public final void buildSectionIndex(List<ContactAddItem> contacts) {
        if (contacts == null || contacts.size() == 0) {
            sectionIndex = null;
            return;
        }
        sectionIndex = new SectionIndex();
        sectionIndex.itemSectionIndex = new Integer[contacts.size()];
        List<String> sectionList = new ArrayList<String>();
        List<Integer> sectionPositionList = new ArrayList<Integer>();
        String section = null;
        for (int i = 0, len = contacts.size(); i < len; i++) {
            // A new section starts whenever the key differs from the previous row's key, which
            // relies on rows with equal keys being adjacent after sorting.
            if (!TextUtils.equals(contacts.get(i).getSortKey(), section)) {
                section = contacts.get(i).getSortKey();
                sectionList.add(section);
                sectionPositionList.add(i);
            }
            sectionIndex.itemSectionIndex[i] = sectionList.size() - 1;
        }
        sectionIndex.sections = new String[sectionList.size()];
        sectionList.toArray(sectionIndex.sections);
        sectionIndex.sectionPositions = new Integer[sectionList.size()];
        sectionPositionList.toArray(sectionIndex.sectionPositions);
    }

    /**
     * Returns the letter's index in sectionIndex.sections, or a negative value when it is absent;
     * the comparator mirrors the list sort so the binary search works on the "#"-last order.
     * Callers check that sectionIndex is not null first.
     */
    public int getSectionPosition(String letter) {
        return Arrays.binarySearch(sectionIndex.sections, letter, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if ("#".equals(lhs) && !"#".equals(rhs)) {
                    return 1;
                }
                if (!"#".equals(lhs) && "#".equals(rhs)) {
                    return -1;
                }
                return lhs.compareTo(rhs);
            }
        });
    }

    public class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contact_add_item, parent, false);
            }
            final TextView letterText = (TextView) ViewFinder
                    .findCachedView(convertView, R.id.letterText);
            TextView nameText = (TextView) ViewFinder
                    .findCachedView(convertView, R.id.nameText);
            TextView telText = (TextView) ViewFinder
                    .findCachedView(convertView, R.id.telText);
            View topDivider = ViewFinder.findCachedView(convertView, R.id.dividerTop);
            View bottomDivider = ViewFinder.findCachedView(convertView, R.id.dividerBottom);
            View sectionDivider = ViewFinder.findCachedView(convertView, R.id.sectionDivider);
            final ContactAddItem contact = contacts.get(position);
            nameText.setText(contact.getContactName());
            telText.setText(StringUtils.formatTel(contact.getContactTel()));
            letterText.setText(String.valueOf(contact.getSortKey()));
            // The letter header and top divider show only on the first row of each section.
            if (position == 0) {
                letterText.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
            } else {
                ContactAddItem prevItem = contacts.get(position - 1);
                if (StringUtils.isEqual(prevItem.getSortKey(), contact.getSortKey())) {
                    letterText.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                } else {
                    letterText.setVisibility(View.VISIBLE);
                    topDivider.setVisibility(View.VISIBLE);
                }
            }
            // The last row of a section, including the final row of the list, gets the section
            // divider instead of the normal bottom divider.
            if ((position < contacts.size() - 1 && !StringUtils
                    .isEqual(contacts.get(position + 1).getSortKey(), contact.getSortKey()))
                    || position == contacts.size() - 1) {
                sectionDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                sectionDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
            final ImageView checkIcon = (ImageView) ViewFinder
                    .findCachedView(convertView, R.id.checkIcon);
            checkIcon.setImageResource(
                    containsSelected(contact) ? (R.drawable.checkbox_on) : (R.drawable.checkbox_off));

            // Tapping a row toggles its selection; adding shows a tip and stops once existing plus
            // selected reach 20, while removing is always allowed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (containsSelected(contact)) {
                        selectedContacts.remove(contact);
                    } else {
                        if (existingContacts.size() + selectedContacts.size() >= 20) {
                            getLoadingDialog().showTipText(getString(R.string.msg_contact_max, selectedContacts.size()));
                            return;
                        }
                        selectedContacts.add(contact);
                    }
                    updateCountText();
                    // Only this row's icon is updated, so the whole list is not refreshed.
                    checkIcon.setImageResource(
                            containsSelected(contact) ? (R.drawable.checkbox_on) : (R.drawable.checkbox_off));
                }
            });
            return convertView;
        }
    }

    public class LoadContactsTask extends AsyncTask<Void, Void, List<ContactAddItem>> {

        @Override
        public List<ContactAddItem> doInBackground(Void... params) {
            return loadContacts();
        }

        @Override
        public void onPostExecute(List<ContactAddItem> contactAddItems) {
            // onPostExecute runs on the main thread; a null result is replaced with an empty list
            // so getCount and the scroll listener always see a list.
            contacts = contactAddItems;
            if (contacts == null) {
                contacts = new ArrayList<ContactAddItem>();
            }
            updateCountText();
            adapter.notifyDataSetChanged();
            buildSectionIndex(contacts);
            // The side-bar listener is attached only after the index exists; touching a letter
            // that is not in the list gives a negative position and does nothing.
            sideBar.setOnTouchingLetterChangedListener(
                    new SideBar.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(String s) {
                            if (sectionIndex != null && sectionIndex.sections != null) {
                                int position = getSectionPosition(s);
                                if (position >= 0 && position < sectionIndex.sections.length) {
                                    listView.setSelection(sectionIndex.sectionPositions[position]);
                                }
                            }
                        }
                    });
            super.onPostExecute(contactAddItems);
        }
    }

    // Section letters, their first list positions, and each item's section
    public static class SectionIndex {
        public String sections[];
        public Integer sectionPositions[];

        public Integer itemSectionIndex[];
    }

    /**
     * Launches the screen for a result, passing the saved contacts as JSON; 10012 is the code
     * onActivityResult checks.
     */
    public static void start(BaseActivity ctx, String json) {
        Intent intent = new Intent(ctx, ContactAddActivity.class);
        intent.putExtra("contact_list_key", json);
        ctx.startActivityForResult(intent, 10012);
    }
}
