package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * The payment order of an inquiry: the inquiry it belongs to and the amount to pay (yuan).
 */
public class DoctorInquiryOrders implements JsonInterface {
    /**
     * inquiryId is an Integer and may be null. Unboxing a null one to int throws
     * NullPointerException.
     */
    public Integer inquiryId;
    /**
     * As a double, an amount such as 0.1 yuan is not held exactly.
     */
    public double totalamount;

    public Integer getInquiryId() {
        return inquiryId;
    }

    public double getTotalamount() {
        return totalamount;
    }

    public void setInquiryId(Integer inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setTotalamount(double totalamount) {
        this.totalamount = totalamount;
    }
}
