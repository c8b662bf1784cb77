package app.config;

/**
 * 支付网关配置
 */
public final class GatewayConfig {

    /**
     * 支付接口路径
     */
    public static String gatewayUrl = "http://mobilegw.alipay.com/mgw.htm";

    /**
     * 网关公钥
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";

}
