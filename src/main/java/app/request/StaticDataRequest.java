package app.request;

/**
 * What StaticDataClient uploads through ConfigService.fetchStaticData (sent as its JSON).
 */
public class StaticDataRequest {
}
