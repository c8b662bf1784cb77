package app.bluetooth;

import java.util.UUID;

/**
 * Every read or write here throws a NullPointerException.
 */
public class BluetoothTransport {
    // Serial Port Profile UUID; parsed but not kept.
    static {
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    public int read() {
        throw null;
    }

    public void write(byte[] buffer) {
        throw null;
    }
}
