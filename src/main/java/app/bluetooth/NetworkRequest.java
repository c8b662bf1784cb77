package app.bluetooth;

/**
 * Byte and hex helpers for the frames exchanged with the blood-pressure cuff (BtReq builds them,
 * BtRsp parses them, BluetoothController logs them).
 */
public class NetworkRequest {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * One packed BCD byte as its two decimal digits: 0x26 gives "26".
     */
    public static String fromBCD(byte value) {
        // The mask undoes sign extension on bytes of 0x80 and above. A nibble above 9 prints as
        // two digits, so 0x3A gives "310".
        return String.valueOf((value >> 4) & 0x0F) + (value & 0x0F);
    }

    /**
     * The bytes as one hex string without separators: {0xFF, 0xFE} gives "FFFE".
     */
    public static String binaryToAscii(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Bytes are signed, so 0xFE >> 4 is -1. The mask turns it into 15, which is 'F'.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * A hex string as bytes, two digits a byte: "AA55" gives {0xAA, 0x55}. A last lone digit
     * makes a byte of its own.
     */
    public static byte[] hexToBytes(String hex) {
        // A null string throws NullPointerException.
        int len = hex.length();
        // Rounds up for an odd length: 5 digits give 3 bytes.
        byte[] data = new byte[(len + 1) / 2];
        for (int i = 0; i < len; i += 2) {
            int hi = Character.digit(hex.charAt(i), 16);
            if (i + 1 < len) {
                data[i / 2] = (byte) ((hi << 4) | Character.digit(hex.charAt(i + 1), 16));
            } else {
                data[i / 2] = (byte) hi;
            }
        }
        return data;
    }

    /**
     * The bytes as hex pairs separated by spaces, for the log: {0xAA, 0x55} gives "AA 55".
     */
    public static String bytesToString(byte[] data) {
        if (data == null) {
            // Gives the text "null" for the log, while binaryToAscii gives "" for null.
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]).append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
