package pay;

/**
 * The pay cashier's settings that ConfigSyncTask fills from the remote SDK config: the timeout
 * (ms) and the page the cashier returns to.
 */
public class PayConfig {

    /**
     * The timeout stays 3500 ms until the remote config sets it.
     */
    public int timeout = 3500;
    public String returnUrl;

    public int getTimeout() {
        return timeout;
    }
}
