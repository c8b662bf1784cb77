package app.config2;

import app.config.ConfigBase;

/**
 * The pay SDK's configuration load (see ConfigBase).
 */
public class SdkConfig extends ConfigBase {
}
