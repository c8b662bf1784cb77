package app.network;

/**
 * Timeout per attempt and how many more attempts a timed-out or refused request gets; each retry
 * multiplies the timeout by the backoff multiplier (1.0 keeps it, as CachedRequest expects).
 */
public class RetryPolicy {
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /** Prepares the next attempt, or throws the error when no attempt is left. */
    public void retry(RequestError error) throws RequestError {
        // The count rises before the check: with maxNumRetries 1, the first call passes and the
        // second throws.
        currentRetryCount++;
        // 2500 ms with multiplier 2 gives 5000 ms for the next attempt; the cast drops any
        // fraction.
        currentTimeoutMs = (int) (currentTimeoutMs * backoffMultiplier);
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
