/*
 * A Runnable started by StaticDataClient.fetchStaticData that runs the config service's upload on
 * its own thread and stores the outcome in StaticDataClient.cachedData, where the polling caller
 * picks it up.
 */
package app.staticdata;

import app.common.CryptoUtils;
import app.request.StaticDataRequest;
import app.result.StaticDataResult;

/**
 * @描述 静态数据上传Task
 */
public final class StaticDataUploadTask implements Runnable {
    /**
     * 上传对象
     */
    public final StaticDataClient connection;
    /**
     * 上传的实体信息
     */
    public final StaticDataRequest request;

    /**
     * Constructor
     *
     * @param connection 上传对象
     * @param request    request
     */
    public StaticDataUploadTask(StaticDataClient connection, StaticDataRequest request) {
        this.connection = connection;
        this.request = request;
    }

    /**
     * @描述 上传静态数据
     */
    @Override
    public final void run() {
        try {
            // A null return leaves cachedData null, so the caller keeps waiting until its timeout.
            StaticDataClient.setCachedData(StaticDataClient.getConfigService(this.connection).fetchStaticData(this.request));
        } catch (Throwable throwable) {
            // Any failure becomes a result with success false and a message built from
            // CryptoUtils.describe, which ends the caller's wait.
            StaticDataClient.setCachedData(new StaticDataResult());
            StaticDataClient.getCachedData().success = false;
            StaticDataClient.getCachedData().message = "static data rpc upload error, " + CryptoUtils.describe(throwable);
            CryptoUtils.describe(throwable);
        }
    }
}
