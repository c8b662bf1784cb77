package app.staticdata;

import org.json.JSONException;

import app.request.StaticDataRequest;
import app.result.StaticDataResult;

/**
 * @描述 静态数据上传后台接口定义
 */
public interface StaticDataService
{
    /**
     * @param request 上传数据体
     * @throws InterruptedException
     * @return 上传数据结果集
     * @描述 上传静态数据
     */
    public StaticDataResult fetchStaticData(StaticDataRequest request) throws InterruptedException;

    /**
     * @param rpcFrom 待发送的数据
     * @return 是否成功
     * @throws JSONException
     * @描述 发送数据并判断返回结果是否成功
     */
    public boolean isSuccess(String rpcFrom) throws JSONException;

}
