package app.config;

import app.request.StaticDataRequest;
import app.result.StaticDataResult;

/**
 * Uploads static data and answers the result. Made by ServiceBuilder.create.
 */
public interface ConfigService {
    /**
     * Hands the result back from the call itself, not through a callback.
     */
    StaticDataResult fetchStaticData(StaticDataRequest request);
}
