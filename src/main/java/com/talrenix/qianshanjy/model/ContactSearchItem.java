/*
 * Carries a contact for search matching: its name and number, pinyin spellings of the name, the
 * matched text, and the start and end offsets of the match. All are public fields with plain
 * accessors and no logic, so keeping the offsets consistent with the name is left to whoever sets
 * them.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact in the contact search, with the pinyin forms of its name used for matching
 * and the matched range to highlight.
 */
public class ContactSearchItem implements JsonInterface {
    public String contactName;
    public String contactTel;
    public String namePinYin;
    public String matchPin;
    /**
     * Starts as an empty list rather than null, so getNamePinyinList returns an empty list until
     * setNamePinyinList replaces it; that setter may still store null.
     */
    public List<String> namePinyinList = new ArrayList<String>();
    public int highlightedStart;
    public int highlightedEnd;

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public int getHighlightedStart() {
        return highlightedStart;
    }

    public int getHighlightedEnd() {
        return highlightedEnd;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public void setMatchPin(String matchPin) {
        this.matchPin = matchPin;
    }

    /**
     * Replaces the list reference itself, so the default empty list is dropped, not merged.
     */
    public void setNamePinyinList(List<String> namePinyinList) {
        this.namePinyinList = namePinyinList;
    }

    public void setHighlightedStart(int highlightedStart) {
        this.highlightedStart = highlightedStart;
    }

    public void setHighlightedEnd(int highlightedEnd) {
        this.highlightedEnd = highlightedEnd;
    }
}
