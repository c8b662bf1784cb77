/*
 * Uploads a static-data request through a process-wide singleton and waits synchronously for the
 * result, which a worker StaticDataUploadTask writes into the shared volatile cachedData.
 * fetchStaticData clears that field, starts the worker and polls the field. isSuccess separately
 * encrypts a payload, sends it through the API service and reads the "success" flag of the JSON
 * reply.
 */
package app.staticdata;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiService;
import app.common.CryptoUtils;
import app.config.ConfigService;
import app.request.StaticDataRequest;
import app.result.StaticDataResult;
import app.service.ServiceBuilder;
import app.service.ServiceConfig;
import app.service.ServiceProvider;

/**
 * @描述 静态数据上传实现
 */
public final class StaticDataClient implements StaticDataService {
    // 服务
    public ServiceProvider serviceProvider = null;
    // 单例
    public static StaticDataClient instance;
    // 服务
    public ApiService apiService = null;
    // 静态数据服务接口
    public ConfigService configService = null;
    // 上传结果信息
    public static volatile StaticDataResult cachedData;

    /**
     * @param cachedData cachedData
     * @描述 上传结果信息Setter
     * @return 上传结果信息
     */
    public static StaticDataResult setCachedData(StaticDataResult cachedData) {
        return StaticDataClient.cachedData = cachedData;
    }

    /**
     * @param connection connection
     * @描述 服务接口Getter
     * @return 服务接口
     */
    public static ConfigService getConfigService(StaticDataClient connection) {
        return connection.configService;
    }

    /**
     * @描述 上传结果信息Getter
     * @return cachedData
     */
    public static StaticDataResult getCachedData() {
        return cachedData;
    }

    /**
     * @param context    上下文
     * @param serviceUrl 服务地址
     * @描述 单实例获取StaticDataClient
     * @return StaticDataClient实例
     */
    public static synchronized StaticDataClient getInstance(Context context, String serviceUrl) {
        // Creation is lazy and synchronized, so only the first call builds the client, and
        // serviceUrl values from later calls are ignored.
        if (instance == null) {
            instance = new StaticDataClient(context, serviceUrl);
        }
        return instance;
    }

    /**
     * @param context    上下文
     * @param serviceUrl 服务地址
     * @描述 构造函数，用于初始化API和Config的service
     */
    public StaticDataClient(Context context, String serviceUrl) {
        ServiceConfig serverConfig = new ServiceConfig();
        serverConfig.setBaseUrl(serviceUrl);
        this.serviceProvider = new ServiceBuilder(context);
        // Both services are built from the same base-URL config.
        this.apiService = this.serviceProvider.create(ApiService.class, serverConfig);
        this.configService = this.serviceProvider.create(ConfigService.class, serverConfig);
    }

    /**
     * @param request 上传信息
     * @throws InterruptedException
     * @描述 上传静态数据
     * @return
     * cachedData
     */
    @Override
    public final synchronized StaticDataResult fetchStaticData(StaticDataRequest request) throws InterruptedException {
        // Without a config service nothing is uploaded, and the current cachedData is returned as
        // it is.
        if (getConfigService(this) != null) {
            // It is cleared first so the poll below waits only for this call's result; the method
            // lock stops two calls on the instance from clearing each other's result.
            setCachedData(null);
            (new Thread(new StaticDataUploadTask(this, request))).start();

            // It polls every 50 ms from a 300,000 ms budget, which is 6,001 sleeps or about five
            // minutes, and then returns null if the worker never stored a result.
            for (int waitTime = 300000; getCachedData() == null && waitTime >= 0; waitTime -= 50) {
                Thread.sleep(50L);
            }
        }
        return getCachedData();
    }

    /**
     * @param  plainText 待发送的数据
     * @throws JSONException
     * @描述 加密后发送数据
     * @return 是否成功
     */
    @Override
    public final boolean isSuccess(String plainText) throws JSONException {
        String cipherText = "";
        // Empty input returns false without sending anything.
        if (CryptoUtils.isEmpty(plainText)) {
            return false;
        } else {
            String serviceResult = null;
            if (this.apiService != null) {
                // Encryption or send failures are swallowed, which leaves serviceResult null and
                // the result false.
                try {
                    cipherText = CryptoUtils.encrypt(plainText);
                    serviceResult = this.apiService.send(cipherText);
                } catch (Exception e) {
                }

                if (!CryptoUtils.isEmpty(serviceResult)) {
                    // The reply must be JSON whose "success" value is a boolean; if the key is
                    // missing, JSONObject.get throws a JSONException to the caller.
                    return (Boolean) (new JSONObject(serviceResult)).get("success");
                }
            }
            return false;
        }
    }
}
