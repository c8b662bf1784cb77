/*
 * Lets the user search the phone's contacts and hand one match back to the calling screen.
 * initData binds the views, attaches ResultAdapter and does a first unfiltered load. initTitle
 * then wires the back button and the search box, and it must run after initData because it uses
 * the views that initData looks up. Each text change re-queries the contacts provider through
 * loadContacts, which turns every row into a ContactSearchItem, builds its pinyin with fillPinyin
 * and keeps it if the pinyin, name or number test accepts the keyword. The shared results list and
 * keyword drive the adapter, which colours the matched part of each row, and tapping a row returns
 * that item as JSON and finishes.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.common.util.HanziToPinyin;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ContactSearchItem;
import com.talrenix.qianshanjy.ui.view.ClearEditText;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.request.ViewFinder;

import util.JsonUtils;
import util.PinyinUtils;
import util.StringUtils;

/**
 * 手机通讯录信息查询
 *
 */
public class ContactSearchActivity extends BaseActivity {
    /**
     * loadContacts reads the display name through the first entry. The second entry picks its
     * column by SDK level: the label column from KitKat on, and the primary sort key before that.
     */
    public static final String[] contactColumns = {
            ContactsContract.Contacts.DISPLAY_NAME,
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? "phonebook_label"
                    : ContactsContract.Contacts.SORT_KEY_PRIMARY};
    public TextView backView;
    public ClearEditText searchInput;
    public com.talrenix.qianshanjy.ui.view.ListView resultList;
    public LayoutInflater inflater;
    /**
     * Replaced wholesale on every search. The adapter and the item-click handler both index into
     * it, so it must be reassigned before notifyDataSetChanged is called.
     */
    public List<ContactSearchItem> results;
    /**
     * Holds the last typed search text and is null until the first edit; loadContacts treats null
     * like empty and returns every contact.
     */
    public String keyword;
    public ResultAdapter adapter;

    /**
     * Builds, one character of the name at a time, the three pinyin forms that matchPinyin uses:
     * the per-character pinyin list, the whole pinyin string, and an initials string with exactly
     * one letter per character, so its indices line up with the name. For example, if PinyinUtils
     * gave ZHANG and SAN for a two-character name, the list becomes [ZHANG, SAN], the name pinyin
     * becomes ZHANGSAN and the initials become ZS.
     */
    public static void fillPinyin(ContactSearchItem item) {
        StringBuilder pinYin = new StringBuilder();
        StringBuilder matchPin = new StringBuilder();
        String contactName = item.getContactName();
        for (int i = 0; i < contactName.length(); i++) {
            StringBuilder namePinYin = new StringBuilder();
            // word always holds a single character, so the inner loop runs once per character.
            String word = "" + contactName.charAt(i);
            for (int a = 0; a < word.length(); a++) {
                String wordPinYin = PinyinUtils.toPinyin(String.valueOf(word.charAt(a)));
                namePinYin.append(wordPinYin);
                // Only the first letter of each syllable goes into the initials.
                matchPin.append(wordPinYin.charAt(0));
                pinYin.append(wordPinYin);
            }
            item.getNamePinyinList().add(namePinYin.toString());
        }
        item.setNamePinYin(pinYin.toString());
        item.setMatchPin(matchPin.toString());
    }

    /**
     * The caller gets the chosen contact in onActivityResult under request code 10012, with the
     * JSON in the search_result_key extra.
     */
    public static void launchForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ContactSearchActivity.class),
                10012);
    }

    @Override
    public void initTitle() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-queries the whole contacts provider. The keyword is stored first
                // because getView highlights with it.
                keyword = editable.toString();
                results = loadContacts(keyword);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        inflater = LayoutInflater.from(this);
        searchInput = (ClearEditText) findViewById(R.id.search_input);
        backView = (TextView) findViewById(R.id.back_btn);
        resultList = (com.talrenix.qianshanjy.ui.view.ListView) findViewById(R.id.result_list);
        resultList.setAdapter(adapter = new ResultAdapter());
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped position indexes results directly, since the adapter shows that list
                // in order.
                intent.putExtra("search_result_key", JsonUtils.toJson(results.get
                        (position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // keyword is still null at this point, so the first load lists every contact.
        results = loadContacts(keyword);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
    }

    /**
     * Colours every case-insensitive occurrence of word in text. Pattern.quote makes characters
     * such as + or ( match literally instead of acting as regex syntax, and an empty word returns
     * the text unstyled.
     */
    public final SpannableString highlight(String word, String text) {
        SpannableString ss = new SpannableString(text);
        if (StringUtils.isEmpty(word))
            return ss;
        Pattern p = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        while (m.find()) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.deep_orche)), m
                    .start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * Colours the name characters between the start and end that matchPinyin recorded. These
     * indices count characters of the name, not letters of pinyin.
     */
    public final SpannableString highlightItem(ContactSearchItem item) {
        SpannableString ss = new SpannableString(item.getContactName());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.deep_orche)), item
                .getHighlightedStart(), item.getHighlightedEnd(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    // 通过检索数据库来实现联系人的搜索
    public final List<ContactSearchItem> loadContacts(String arg) {
        List<ContactSearchItem> items = new ArrayList<ContactSearchItem>();

        // With a null projection every column of the phone-number table comes back, one row per
        // number. A contact with two numbers therefore yields two items.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone
                .CONTENT_URI, null,
                null, null, null);

        if (cursor == null)
            return items;

        while (cursor.moveToNext()) {
            ContactSearchItem item = new ContactSearchItem();
            item.setContactName(cursor.getString(cursor.getColumnIndex(contactColumns[0])));
            // Everything except digits is removed, so a stored 12-34 56 becomes 123456, and a
            // number search only matches when typed as plain digits.
            item.setContactTel(cursor.getString(cursor.getColumnIndex(ContactsContract
                    .CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]", ""));

            fillPinyin(item);
            // An empty or null keyword skips filtering and keeps every row.
            if (TextUtils.isEmpty(arg)) {
                items.add(item);
                continue;
            }

            // 先通过匹配汉语拼音，再按联系人的名搜索；号码匹配时也加入
            if (!matchPinyin(item, arg, items) && !StringUtils.isEmpty(item.getContactName())
                    && matchesName(item, arg) ||
                    !StringUtils.isEmpty(item.getContactTel()) && item.getContactTel().contains(arg)) {
                items.add(item);
            }
        }
        cursor.close();
        return items;
    }

    /**
     * @return 姓名的绝对匹配，英文字母不区分大小写
     */
    public final boolean matchesName(ContactSearchItem item, String arg) {
        // Upper-cases only the English letters and leaves Chinese characters unchanged, then looks
        // for the upper-cased keyword anywhere in the name. For example, Amy王 becomes AMY王 and
        // matches my.
        char[] chars = item.getContactName().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (HanziToPinyin.isEnglishLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }

        return String.valueOf(chars).contains(arg.toUpperCase());
    }


    /**
     * Tries four pinyin rules in turn and stops at the first success, which records the
     * highlighted character range on the item and adds the item to items. When no rule matches it
     * returns false without touching items. arg must be non-empty, because charAt(0) is read.
     */
    public final boolean matchPinyin(ContactSearchItem item, String arg, List<ContactSearchItem> items) {
        arg = arg.toUpperCase();
        char start = arg.charAt(0);
        // Rule one: the keyword is a run of initials. With initials ZS, the keyword ZS gives
        // characters 0 to 2, and S gives 1 to 2.
        if (item.getMatchPin().contains(arg)) {
            // 匹配检索的开始位置
            item.setHighlightedStart(item.getMatchPin().indexOf(arg));
            item.setHighlightedEnd(item.getHighlightedStart() + arg.length());
            items.add(item);
            return true;
        }

        // 从每个字的拼音分别对比
        for (int i = 0; i < item.getNamePinyinList().size(); i++) {
            String name = item.getNamePinyinList().get(i);
            // Rule two: one character's pinyin starts with the keyword. For example, SA against
            // [ZHANG, SAN] highlights only character 1.
            if (!TextUtils.isEmpty(name) && name.startsWith(arg)) {
                item.setHighlightedStart(i);
                item.setHighlightedEnd(i + 1);
                items.add(item);
                return true;
            }
        }

        // Rule three: the keyword covers whole syllables starting at some character. For ZHANGS
        // against [ZHANG, SAN], i is 0 and the lengths add up to 5 and then 8; 8 is the first
        // total of at least 6, so the range ends at 2. A keyword found only mid-syllable finds no
        // start here and falls through.
        if (!TextUtils.isEmpty(item.getNamePinYin()) && item.getNamePinYin().contains(arg)) {
            for (int i = 0; i < item.getNamePinyinList().size(); i++) {
                StringBuilder sb = new StringBuilder();
                for (int p = i; p < item.getNamePinyinList().size(); p++)
                    sb.append(item.getNamePinyinList().get(p));
                if (sb.toString().startsWith(arg)) {
                    item.setHighlightedStart(i);
                    int length = 0;
                    for (int p = i; p < item.getNamePinyinList().size(); p++) {
                        length += item.getNamePinyinList().get(p).length();
                        if (length >= arg.length()) {
                            item.setHighlightedEnd(p + 1);
                            break;
                        }
                    }
                    items.add(item);
                    return true;
                }
            }
        }

        // Rule four applies to names of three or more characters: full pinyin followed by the
        // initials of the later characters, compared for equality. With [ZHANG, XIAO, MING] and
        // initials ZXM, ZHANGXM is found at i 0 after X and then M are appended, giving the range
        // 0 to 3.
        if (item.getNamePinyinList().size() > 2) {
            for (int i = 0; i < item.getNamePinyinList().size(); i++) {
                StringBuilder sb = new StringBuilder();
                sb.append(item.getNamePinyinList().get(i));
                if (i < item.getNamePinyinList().size() - 2) {
                    for (int p = i + 1; p < item.getMatchPin().length(); p++) {
                        sb.append(item.getMatchPin().charAt(p));
                        if (sb.toString().equals(arg)) {
                            item.setHighlightedStart(i);
                            item.setHighlightedEnd(p + 1);
                            items.add(item);
                            return true;
                        }
                    }
                }
                sb = new StringBuilder();
                // Works the same way, but puts the full pinyin of every character from the first
                // through i before the initials.
                for (int a = 0; a <= i; a++) {
                    sb.append(item.getNamePinyinList().get(a));
                }
                if (i < item.getNamePinyinList().size() - 2) {
                    for (int p = i + 1; p < item.getMatchPin().length(); p++) {
                        sb.append(item.getMatchPin().charAt(p));
                        if (sb.toString().equals(arg)) {
                            item.setHighlightedStart(i);
                            item.setHighlightedEnd(p + 1);
                            items.add(item);
                            return true;
                        }
                    }
                }
                // Ends the whole search once i reaches the second-to-last character, so a
                // combination must start at least two characters before the end of the name.
                if (i >= item.getNamePinyinList().size() - 2)
                    return false;
                sb = new StringBuilder();
                sb.append(item.getNamePinyinList().get(i));
                // Lengthens the full-pinyin prefix one syllable at a time and appends initials
                // after syllable r. For [ZHANG, XIAO, MING, LI], ZHANGXIAOML matches at r 1 and t
                // 3, giving the range 0 to 4.
                for (int r = i + 1; r < item.getNamePinyinList().size(); r++) {
                    sb.append(item.getNamePinyinList().get(r));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(sb.toString());
                    if (i < item.getNamePinyinList().size() - 2) {
                        for (int t = r + 1; t < item.getMatchPin().length(); t++) {
                            sb2.append(item.getMatchPin().charAt(t));
                            if (sb2.toString().equals(arg)) {
                                item.setHighlightedStart(i);
                                item.setHighlightedEnd(t + 1);
                                items.add(item);
                                return true;
                            }
                        }

                    }
                }

            }
        }
        return false;
    }

    /**
     * Reads results and keyword from the activity on each call, so after notifyDataSetChanged it
     * shows whatever the last search stored.
     */
    public class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows zero rows until a load has assigned results.
            return results == null ? 0 : results.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_contact_search, viewGroup, false);
            }
            TextView name = ViewFinder.findCachedView(view, R.id.name);
            TextView tel = ViewFinder.findCachedView(view, R.id.tel);
            View divide = ViewFinder.findCachedView(view, R.id.divide);
            View divide2 = ViewFinder.findCachedView(view, R.id.divide2);
            ContactSearchItem item = results.get(i);
            SpannableString ss;
            // A positive end means matchPinyin recorded a character range. Otherwise the keyword
            // itself is coloured wherever it occurs in the name, which covers name and number
            // matches.
            if (item.getHighlightedEnd() > 0) {
                ss = highlightItem(item);
            } else {
                ss = highlight(keyword, item.getContactName());
            }
            name.setText(ss);
            tel.setText(highlight(keyword, item.getContactTel()));
            // On the last row the second divider replaces the first.
            if (i == results.size() - 1) {
                divide2.setVisibility(View.VISIBLE);
                divide.setVisibility(View.GONE);
            } else {
                divide2.setVisibility(View.GONE);
                divide.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
