/*
 * Holds the details of one product package as a flat JSON-mapped object: names and titles,
 * description HTML, prices and payment fields, pictures and several integer flags. It has no logic
 * beyond plain accessors.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 锦囊详情
 */
public class MaditionInfo implements JsonInterface {
    /**
     * auth : 135
     * description : <html><head></head><body>锦囊详情<br /></body></html>
     * fit : red
     * guarantee : 11
     * id : 1
     * keyWords : 23
     * name : 变异锦囊包１
     * offlinePay : money
     * onlinePay : money
     * price : 123
     * resume : 1234
     * spec : 23
     * title : 变异锦囊包１
     * type : 1
     * units : 元
     * assure : 1
     */
    public int assure;
    /**
     * auth, guarantee, id, type and assure are primitive ints, so any key missing from the JSON
     * leaves them at 0 instead of null.
     */
    public int auth;
    /**
     * Per the sample this holds a full HTML document, so it needs HTML rendering rather than plain
     * text display.
     */
    public String description;
    public String fit;
    public int guarantee;
    public int id;
    /**
     * Kept as a string, although the sample value is numeric.
     */
    public String keyWords;
    public String name;
    /**
     * Payment fields are free text; the sample shows the word money in both.
     */
    public String offlinePay;
    public String onlinePay;
    /**
     * picture and smallPicture are separate URLs that are not in the sample above, so they may be
     * absent and null.
     */
    public String picture;
    /**
     * A float, so prices like 123.45 are only approximate; the units field holds the currency
     * label shown next to the price.
     */
    public float price;
    public String resume;
    /**
     * resume, spec and keyWords are free text and are null when absent.
     */
    public String smallPicture;
    public String spec;
    public String title;
    public int type;
    public String units;

    public int getAssure() {
        return assure;
    }

    public int getAuth() {
        return auth;
    }

    public String getDescription() {
        return description;
    }

    public String getFit() {
        return fit;
    }

    public int getGuarantee() {
        return guarantee;
    }

    public int getId() {
        return id;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getName() {
        return name;
    }

    public String getOfflinePay() {
        return offlinePay;
    }

    public String getOnlinePay() {
        return onlinePay;
    }

    public String getPicture() {
        return picture;
    }

    public float getPrice() {
        return price;
    }

    public String getResume() {
        return resume;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public String getSpec() {
        return spec;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnits() {
        return units;
    }

    public void setAssure(int assure) {
        this.assure = assure;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFit(String fit) {
        this.fit = fit;
    }

    public void setGuarantee(int guarantee) {
        this.guarantee = guarantee;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflinePay(String offlinePay) {
        this.offlinePay = offlinePay;
    }

    public void setOnlinePay(String onlinePay) {
        this.onlinePay = onlinePay;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
