package app.model;

/**
 * 联系人信息
 */

public final class ContactRecord extends BaseRecord {

    /**
     * Fields default to null, unlike the inherited title.
     */
    public String userName;//	联系人名称
    public String phone;//	联系人电话
    public String email;//	联系人邮箱
    public String address;//	联系人地址
    public String remark;//	联系人备注
}
