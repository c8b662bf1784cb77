/*
 * Describes one purchasable service package, with a name, a length in days and a price, plus a
 * local isSelect flag for the package the user has picked.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class IotPayPackageVO implements JsonInterface {
    /**
     * id : 1
     * payPackageName : 1个月
     * days : 30
     * payAmonut : 500.00
     */
    public int id;
    public String payPackageName;
    public int days;
    /**
     * Spelled payAmonut to match the JSON key; renaming the field would stop it from being filled.
     */
    public double payAmonut;
    //选中
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public String getPayPackageName() {
        return payPackageName;
    }

    public int getDays() {
        return days;
    }

    public double getPayAmonut() {
        return payAmonut;
    }

    /**
     * isSelect is a public field, so it is written to JSON along with the others when this object
     * is serialized.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayPackageName(String payPackageName) {
        this.payPackageName = payPackageName;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setPayAmonut(double payAmonut) {
        this.payAmonut = payAmonut;
    }

    /**
     * Writes the field isSelect; the parameter is named select, so the assignment needs no this
     * qualifier.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
