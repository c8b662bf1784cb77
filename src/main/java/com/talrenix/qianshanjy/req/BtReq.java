/*
 * Builds the byte frames sent to a Bluetooth device and wraps each in a BtCommand that carries a
 * retry count. Fixed frames are kept as hex string constants and converted with
 * NetworkRequest.hexToBytes. Some frames are built by splicing a parameter, the current time or
 * device data into a hex string. Others are short arrays of a repeated two-byte pattern. Every
 * factory goes through one of the createData overloads, and each overload attaches
 * DEFAULT_MAX_RETRIES.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;

import app.bluetooth.NetworkRequest;

import app.util.DateUtils;

public class BtReq {

	/**
	 * Retry count given to every BtCommand created here, so changing it changes all of them at
	 * once.
	 */
	public static final int DEFAULT_MAX_RETRIES = 2;

	public static final int ACT_START = 1;

	public static final int ACT_STOP = 2;

	public static final int ACT_30_MINUTE = 4;

	public static final int ACT_60_MINUTE = 5;

	public static final int ACT_120_MINUTE = 6;

	public static final int ACT_DELETE_CACHE = 7;

	public static final int ACT_GET_CACHE = 8;

	public static final int ACT_AWAKE = 9;

	public static final int ACT_CLEAR_CACHE = 18;

	public static final int ACT_SET_TIME = 16;
	
	public static final int ACT_GET_TIME = 17;
	
	public static final int ACT_GET_PARA = 19;
	
	public static final int ACT_STOP_AUTO = 3;
	
	public static final int ACT_READ_VOLTAGE = 20;
	
	/**
	 * Each fixed frame uses the same leading AA55FF and trailing CC as the spliced frames below,
	 * so built frames keep that outer shape.
	 */
	public static final String START_COMMAND = "AA55FFC1000000000000000000000000000000CC";
	public static final String GET_TIME_COMMAND = "AA55FFB1000000000000000000000000000000CC";
	public static final String GET_PARA_COMMAND = "AA55FFB3000000000000000000000000000000CC";
	public static final String STOP_COMMAND = "AA55FFC0000000000000000000000000000000CC";
	public static final String READ_CACHE_COMMAND = "AA55FFB4000000000000000000000000000000CC";
	public static final String DELETE_CACHE_COMMAND = "AA55FFB5020000000000000000000000000000CC";
	public static final String STOP_AUTO_MEASURE = "AA55FFB2FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFCC";
	public static final String READ_VOLTAGE_COMMAND = "AA55FFC2000000000000000000000000000000CC";
	
	public static BtCommand Create30Minute() {
		// A length of 4 makes createData write the pair twice, giving the bytes ff a2 ff a2; the
		// 60 and 120 variants differ only in the second byte.
		return createData((byte) 0xff, (byte) 0xa2, 4);
	}

	public static BtCommand Create60Minute() {
		return createData((byte) 0xff, (byte) 0xa3, 4);
	}

	public static BtCommand Create120Minute() {
		return createData((byte) 0xff, (byte) 0xa4, 4);
	}

	public static BtCommand CreateClearCache(int offset) {
		// Integer.toHexString gives lower-case digits without padding, so 5 becomes "5" and 171
		// becomes "ab". Only a single digit is padded below. A value of 256 or more gives three or
		// more digits and lengthens the frame.
		String hexString = Integer.toHexString(offset);
		if (hexString.length() == 1)
			hexString = "0" + hexString;
		return createData("AA55FFB5" + hexString + "0000000000000000000000000000CC");
	}

	public static BtCommand CreateDeleteCache() {
		return createData((byte) 0xff, (byte) 0xa5, 4);
	}

	public static BtCommand CreateGetCache() {
		return createData(READ_CACHE_COMMAND);
	}

	public static BtCommand CreateAwake() {
		return createData((byte) 0xff, (byte) 0xa7, 4);
	}

	public static BtCommand CreateSetTime() {
		// The fourteen-character timestamp from the current clock is placed between the fixed
		// prefix and suffix, so each call gives a different frame.
		return createData("AA55FFB0" + DateUtils.formatWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss") + "0000000000000000CC");
	}
	
	public static BtCommand CreateReadPara() {
		return createData(GET_PARA_COMMAND);
	}
	
	public static BtCommand CreateGetTime() {
		return createData(GET_TIME_COMMAND);
	}
	
	public static BtCommand CreateReadVoltage(){
		return createData(READ_VOLTAGE_COMMAND);
	}
	
	public static BtCommand CreateStopAutoMeasure(){
		return createData(STOP_AUTO_MEASURE);
	}
	
	public static BtCommand CreateStopAuto() {
		return createData((byte) 0xff, (byte) 0xa1, 4);
	}
	
	/**
	 * The three strings are concatenated unchanged, so their lengths decide the frame layout. The
	 * frame also needs the device stored under key "1". Without that device the method returns
	 * null, and callers must check for it.
	 */
	public static BtCommand CreateSetPara(String lowPressureAlarm, String highPressureAlarm, String measurementPeriod) {
		Device device = FindDeviceRsp.getDevice("1");
		if (device != null) {
			int num = device.getNumbers();
			// The device count is written as lower-case hex and padded to two digits, e.g. 10
			// becomes "0a". Values of 256 or more give three digits.
			String s = Integer.toHexString(num);
			if(s.length() == 1) s = "0"+s;
			
			// date one day ahead, without the century digits
			return createData("AA55FFB2" + lowPressureAlarm + highPressureAlarm + measurementPeriod + DateUtils.formatWithPattern(System.currentTimeMillis() + 24L*60*60*1000, "yyyyMMddHHmm").substring(2) + s + "CC");
		}
		
		// Reached only when no device is found under key "1".
		return null;
	}
	
	public static BtCommand CreateStart() {
		return createData(START_COMMAND);
	}

	public static BtCommand CreateStop() {
		return createData(STOP_COMMAND);
	}

	/**
	 * Instance method that defaults to 40 bytes, which is 20 repeated hi/lo pairs.
	 */
	private BtCommand createData(byte hi, byte lo) {
		return createData(hi, lo, 40);
	}

	/**
	 * The loop fills pairs up to length / 2. For an odd length, such as 5, the last byte keeps
	 * Java's default of zero.
	 */
	public static BtCommand createData(byte hi, byte lo, int length) {
		byte[] data = new byte[length];
		for (int i = 0; i < length / 2; i++) {
			data[i * 2] = hi;
			data[i * 2 + 1] = lo;
		}
		return new BtCommand(data, DEFAULT_MAX_RETRIES);
	}

	/**
	 * Wraps the caller's array itself without copying it, so later changes to the array show in
	 * the command.
	 */
	public BtCommand createData(byte[] data) {
		return new BtCommand(data, DEFAULT_MAX_RETRIES);
	}

	/**
	 * The hex text is converted by NetworkRequest.hexToBytes before wrapping, so any string passed
	 * in must be in the form that method accepts.
	 */
	public static BtCommand createData(String data) {
		return new BtCommand(NetworkRequest.hexToBytes(data), DEFAULT_MAX_RETRIES);
	}

	/**
	 * Mutable holder for one outgoing frame and its retry count. Both public fields and both
	 * setters allow callers to change it after creation.
	 */
	public static class BtCommand {
		public byte[] command;
		/**
		 * Starts at DEFAULT_MAX_RETRIES for every command built by BtReq.
		 */
		public int retries;

		public BtCommand(byte[] command, int retries) {
			this.command = command;
			this.retries = retries;
		}

		public byte[] getCommand() {
			return command;
		}

		public int getRetries() {
			return retries;
		}

		public void setCommand(byte[] command) {
			this.command = command;
		}

		public void setRetries(int retries) {
			this.retries = retries;
		}
	}
}
