/*
 * Base for responses: it carries errCode and errMsg, lists the shared status codes and defines
 * ListRsp for responses that expose one list. Subclasses add their own payload fields and inherit
 * the status pair.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class Rsp implements JsonInterface {

    /// 通用状态码
    public static final int ERR_CODE_OK = 0; // 正常
    /**
     * Codes 1 to 11 cover client-side failures such as no network, parse errors and file errors,
     * while 0 marks success.
     */
    public static final int ERR_CODE_NETWORK_UNAVAILABLE = 1; // 无网络连接
    public static final int ERR_CODE_NETWORK_ANOMALY = 2; // 网络异常，如连接超时、连接中断等
    public static final int ERR_CODE_PARSE_FAILURE = 3; // 服务数据解析失败
    public static final int ERR_CODE_RESPONSE_CHECK_ANOMALY = 4; // 服务响应验证失败
    public static final int ERR_CODE_SERVER_ANOMALY = 5; // 服务端异常
    public static final int ERR_CODE_NETWORK_UNSTABLE = 6; //无网络连接或网络不稳定，具体情况详见ErrMsg，请调用网络后重试
    public static final int ERR_CODE_AUTH_FAILURE = 7; //认证失败
    public static final int ERR_CODE_REQUEST_ANOMALY = 8; //请求异常
    public static final int ERR_CODE_UNSUPPORTED_ENCODING = 9; //不支持的编码字符集错误
    public static final int ERR_CODE_IO_EXCEPTION = 10; //文件异常
    public static final int ERR_CODE_DELETE_FILE_FAILED = 11; //删除文件失败

    //通用状态码 =========>>>>>
    public static final int ACCESS_TOKEN_ERROR = 101; //老accessToken 验证不通过（过期或者还未生成）
    public static final int REFRESH_ACCESS_TOKEN_ERROR = 102; // refreshToken过期
    public static final int ACCESS_TOKEN_IS_NULL = 103; // accessToken为空
    public static final int REFRESH_ACCESS_TOKEN_IS_NULL = 104; // refreshToken为空
    /**
     * The token codes span 100 to 104 but are declared out of order; all of them concern the
     * access token or the refresh token.
     */
    public static final int REFRESH_TOKEN_NULL = 100; //refrshToken为空

    public static final int ERR_LIST_IS_NULL = 10005;//长度为空
    public static final int ERR_HOSPITAL_LIST_IS_NULL = 21002; //所有消息响应code

    public static final int ERR_USER_ID_NOT_EXIST = 10002; //userId不存在


    // 通用状态数据
    public String errMsg;

    /**
     * Boxed, so a response without a code leaves it null; compare with equals, or null-check
     * before unboxing against ERR_CODE_OK.
     */
    public Integer errCode;

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Leaves errCode and errMsg null, for responses whose fields are filled after construction.
     */
    public Rsp() {
    }

    /**
     * Goes through the setters, so a subclass that overrides them sees these values.
     */
    public Rsp(Integer errCode, String errMsg) {
        setErrCode(errCode);
        setErrMsg(errMsg);
    }


    /**
     * Lets code read the one list of a response without knowing its concrete type. IotOrderListRsp
     * and QueryUserInspectReportRsp implement it raw, so their getList returns a plain List.
     */
    public interface ListRsp<D> {
        List<D> getList();
    }
}
