/*
 * Decodes one framed reply from a Bluetooth blood-pressure device, held as a raw byte array. A
 * caller stores the frame with setData, then calls parseHead to check the framing and checksum and
 * to copy the command byte into state. It then calls parseBody with the class it expects.
 * parseBody picks a layout by state, checks the exact frame length and the class, and fills a
 * model object from fixed byte offsets. Single bytes are read unsigned, two-byte numbers
 * big-endian, and date and schedule fields through BCD conversion. A mismatch gives false or null
 * rather than an exception.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.BpMedian;
import com.talrenix.qianshanjy.model.BpResult;
import com.talrenix.qianshanjy.model.BtElectric;
import com.talrenix.qianshanjy.model.BtPara;
import com.talrenix.qianshanjy.model.BtRecord;
import com.talrenix.qianshanjy.model.BtVoltage;

import app.bluetooth.NetworkRequest;

import app.util.Logger;

public class BtRsp {
	/**
	 * Command codes compared against state, which parseHead takes from byte 4 of the frame; codes
	 * without a case in parseBody fall through to null.
	 */
	public static final int ST_SET_TIME = 0xB0;		//设置时间
	public static final int ST_GET_TIME = 0xB1;		//获取时间
	public static final int ST_SET_PARA = 0xB2;		//设置参数
	public static final int ST_GET_PARA = 0xB3;		//获取参数
	public static final int ST_GET_RECORD = 0xB4;	//获取记录
	public static final int ST_CLEAR_RECORD = 0xB5;	//清空记录
	public static final int ST_READ_VERSION = 0xB6;	//读取版本
	public static final int ST_START_READY = 0x50;	//血压测量物理连接状态
	public static final int ST_STOP = 0x53;			//停止远程测量
	public static final int ST_START_PRESSURE = 0x54;//采集气压中间结果
	public static final int ST_START_RESULT = 0x55;	//采集血压结果
	public static final int ST_START_ERR = 0x56;	//血压测量错误状态
	public static final int ST_VOLTAGE = 0xC2;		//血压测量电压
	public static final int ST_ERROR = 0xCC;		//错误响应
	public static final int ST_ERROR_BUSY = 0xC1;	//设备繁忙正在测量，停止同步及暂停数据传输(可能操作蓝牙断开)
	
	public static final int ERR_OTHER = 0x00;//	0：其他错误
	public static final int ERR_LOW_PRS = 0x01;//	1：压力传感器故障（压力值小于白金准则）
	public static final int ERR_LARGE_PRS= 0x02;//	2：压力传感器故障（压力值大于白金准则）
	public static final int ERR_INVALID_PULSE= 0x03;//	3：无效脉搏信号（脉搏幅值小于白金准则）
	public static final int ERR_DISTURB_MUCH= 0x04;//	4：此测量干扰严重
	public static final int ERR_INVALID_DATA = 0x05;//	5：无效的测量数据
	public static final int ERR_LOW_BATTERY = 0x06;//	6：电池电量低（导致气泵故障）
	public static final int ERR_EEP_ROM = 0x07;  //  EEP ROM 故障

	
	/**
	 * Raw frame as received; set it through setData before parseHead, since both parse methods
	 * read it directly.
	 */
	public byte[] data = null;
	/**
	 * Unsigned command byte from the last successful parseHead. It stays 0 until then, and 0
	 * matches no case in parseBody, so parseBody called first returns null. A failed parseHead
	 * leaves the previous value in place.
	 */
	public int state = 0x00;
	
	public String getData(){
		return NetworkRequest.binaryToAscii(data);
	}
	
	public int getState(){
		return state;
	}
	
	/**
	 * Frame layout is 0xFF, 0xFE, a length byte equal to the total length minus 2, a checksum
	 * byte, the command byte, then the body. The checksum is the length byte plus every byte from
	 * index 4 on, summed in a byte so it wraps modulo 256. For the 6-byte frame FF FE 04 xx B0 00,
	 * the checksum byte must be 0x04+0xB0+0x00 = 0xB4.
	 */
	public boolean parseHead(){
		Logger.log("data = " +NetworkRequest.binaryToAscii(data));
		// The upper bound keeps the stated length, total minus 2, within what the single length
		// byte can hold.
		if(data.length < 5 || data.length > 255)
			return false;
		
		if(data[0] != (byte)0xFF)
			return false;
		if(data[1] != (byte)0xFE)
			return false;
		if(data[2] != (byte)(data.length-2))
			return false;
		byte check = data[2];
		// Starts at index 4 because byte 3 holds the checksum being verified.
		for(int i=4;i<data.length;i++)
			check += data[i];
		if(data[3] != check)
			return false;
		state = toInt(data[4]);
		
		return true;
	}
	
	private int toInt(byte value){
		return toInt(new byte[]{value});
	}
	
	/**
	 * Assembles an unsigned little-endian value: value[0] is the low byte and each later byte is
	 * shifted 8 bits higher. For {0x2C, 0x01} this gives 0x2C + 0x100 = 300. Callers here pass one
	 * or two bytes.
	 */
	private int toInt(byte[] value){
		int finalValue = 0;
		for(int i=0;i<value.length;i++){
			int tempValue = value[i]&0xFF;
			finalValue += tempValue << i*8;
		}
		return finalValue;
	}
	
	/**
	 * Reads src[start..end] inclusive as big-endian by reversing it before the little-endian
	 * assembly. Bytes 0x01, 0x2C at start and end become {0x2C, 0x01}, which yields 300.
	 */
	private int toInt(byte[] src,int start,int end){
		int len = end-start+1;
		byte[] temp = new byte[len];
		for(int i=0;i<len;i++){
			temp[i] = src[end-i];
		}
		return toInt(temp);
	}
	
	/**
	 * Returns null unless state, the exact frame length and clazz all match one layout, so callers
	 * must pass the model class for the command they expect. The unchecked casts hold because
	 * clazz was compared for equality first.
	 */
	@SuppressWarnings("unchecked")
	public <T> T parseBody(Class<T> clazz){
		switch(state){
		case ST_SET_TIME:
			if(data.length == 6 && BtBaseRsp.class.equals(clazz)){
				BtBaseRsp rsp = new BtBaseRsp();
				rsp.setCommand(ST_SET_TIME);
				rsp.setErrorCode(toInt(data[5]));
				return (T) rsp;
			}else
				return null;
		case ST_GET_TIME:
			if(data.length == 12 && BtRecord.class.equals(clazz)){
				BtRecord time = new BtRecord();
				time.setYear1(NetworkRequest.fromBCD(data[5]));
				time.setYear2(NetworkRequest.fromBCD(data[6]));
				time.setMonth(NetworkRequest.fromBCD(data[7]));
				time.setDay(NetworkRequest.fromBCD(data[8]));
				time.setHour(NetworkRequest.fromBCD(data[9]));
				time.setMinute(NetworkRequest.fromBCD(data[10]));
				time.setSecond(NetworkRequest.fromBCD(data[11]));
				return (T) time;
			}else
				return null;
		case ST_SET_PARA:
			if(data.length == 6 && BtBaseRsp.class.equals(clazz)){
				BtBaseRsp rsp = new BtBaseRsp();
				rsp.setCommand(ST_SET_PARA);
				rsp.setErrorCode(toInt(data[5]));
				return (T) rsp;
			}else
				return null;
		case ST_GET_PARA:
			if(data.length == 20 && BtPara.class.equals(clazz)){
				BtPara para = new BtPara();
				para.setFirstStartHour(NetworkRequest.fromBCD(data[5]));
				para.setFirstEndHour(NetworkRequest.fromBCD(data[6]));
				para.setFirstGap(NetworkRequest.fromBCD(data[7]));
				para.setSecondStartHour(NetworkRequest.fromBCD(data[8]));
				para.setSecondEndHour(NetworkRequest.fromBCD(data[9]));
				para.setSecondGap(NetworkRequest.fromBCD(data[10]));
				para.setThirdStartHour(NetworkRequest.fromBCD(data[11]));
				para.setThirdEndHour(NetworkRequest.fromBCD(data[12]));
				para.setThirdGap(NetworkRequest.fromBCD(data[13]));
				
				para.setYear(NetworkRequest.fromBCD(data[14]));
				para.setMonth(NetworkRequest.fromBCD(data[15]));
				para.setDay(NetworkRequest.fromBCD(data[16]));
				para.setHour(NetworkRequest.fromBCD(data[17]));
				para.setMinute(NetworkRequest.fromBCD(data[18]));
				
				para.setUserFlag(toInt(data[19]));
				return (T) para;
			}else
				return null;
		case ST_GET_RECORD:
			if(data.length == 20 && BtRecord.class.equals(clazz)){
				BtRecord record = new BtRecord();
				record.setTotalNum(toInt(data[5]));
				record.setErrorCode(toInt(data[6]));
				// Works on a copy, so masking the top nibbles leaves data unchanged. SBP and DBP
				// are each 12 bits: the low nibble of the first byte followed by the whole second
				// byte.
				byte[] tempPre = new byte[data.length];
				System.arraycopy(data, 0, tempPre, 0, data.length);
				tempPre[7] = (byte) (tempPre[7] & 0x0F);
				record.setSbp(toInt(tempPre, 7, 8));
				tempPre[9] = (byte) (tempPre[9] & 0x0F);
				record.setDbp(toInt(tempPre, 9, 10));
				record.setHeartRate(toInt(data[11]));
				record.setYear1(NetworkRequest.fromBCD(data[12]));
				record.setYear2(NetworkRequest.fromBCD(data[13]));
				record.setMonth(NetworkRequest.fromBCD(data[14]));
				record.setDay(NetworkRequest.fromBCD(data[15]));
				record.setHour(NetworkRequest.fromBCD(data[16]));
				record.setMinute(NetworkRequest.fromBCD(data[17]));
				record.setSecond(NetworkRequest.fromBCD(data[18]));
				record.setUserFlag(toInt(data[19]));
				return (T) record;
			}else
				return null;
		case ST_CLEAR_RECORD:
			if(data.length == 6 && BtBaseRsp.class.equals(clazz)){
				BtBaseRsp rsp = new BtBaseRsp();
				rsp.setCommand(ST_CLEAR_RECORD);
				rsp.setErrorCode(toInt(data[5]));
				return (T) rsp;
			}else
				return null;
		case ST_START_READY:
			return null;
		case ST_STOP:
			return null;
		case ST_START_PRESSURE:
			if(data.length == 7 && BpMedian.class.equals(clazz)){
				BpMedian median = new BpMedian();
				// The original byte is kept before masking. Its low nibble plus byte 6 give a
				// 12-bit pressure, and its high nibble is the level flag. For byte 5 = 0x21 and
				// byte 6 = 0x2C, the pressure is 0x12C = 300 and the high nibble 0x20 selects E38.
				byte tempByte = data[5];
				
				byte[] tempPre = new byte[data.length];
				System.arraycopy(data, 0, tempPre, 0, data.length);
				tempPre[5] = (byte) (tempPre[5] & 0x0F);
				median.setPressure(toInt(tempPre, 5, 6));
				
				tempByte = (byte) (tempByte & 0xF0);
				// Checked from the highest bit down, so the highest set bit of the nibble wins;
				// 0x30 also gives E38.
				if(toInt(tempByte) >= 0x80)
					median.setElectric(BpMedian.Electric.E42);
				else if(toInt(tempByte) >= 0x40)
					median.setElectric(BpMedian.Electric.E40);
				else if(toInt(tempByte) >= 0x20)
					median.setElectric(BpMedian.Electric.E38);
				else if(toInt(tempByte) >= 0x10)
					median.setElectric(BpMedian.Electric.E36);
				else
					median.setElectric(BpMedian.Electric.E0);
				return (T) median;
			}else
				return null;
		case ST_START_RESULT:
			if(data.length == 10 && BpResult.class.equals(clazz)){
				BpResult result = new BpResult();
				
				byte[] tempPre = new byte[data.length];
				System.arraycopy(data, 0, tempPre, 0, data.length);
				tempPre[5] = (byte) (tempPre[5] & 0x0F);
				result.setSbp(toInt(tempPre, 5, 6));
				
				// The heart rate counts as normal only when the high nibble of byte 5 is zero. The
				// byte is read from data because tempPre[5] was already masked.
				byte tempByte = data[5];
				tempByte = (byte) (tempByte & 0xF0);
				result.setNormalHeartRate(toInt(tempByte) == 0x00);
				
				tempPre[7] = (byte) (tempPre[7] & 0x0F);
				result.setDbp(toInt(tempPre, 7, 8));
				
				result.setHeartRate(toInt(data[9]));
				return (T) result;
			}else
				return null;
		case ST_START_ERR:
			// Only Integer.class is accepted here, and the result is byte 5 read unsigned.
			if(data.length == 6 && Integer.class.equals(clazz)){
				return (T) Integer.valueOf(toInt(data[5]));
			}else
				return null;
		case ST_VOLTAGE:
			if(data.length == 7 && BtVoltage.class.equals(clazz)){
				BtVoltage voltage = new BtVoltage();
				voltage.setErrorCode(toInt(data[5]));
	
				byte[] tempPre = new byte[data.length];
				System.arraycopy(data, 0, tempPre, 0, data.length);
				// Uses the same high-nibble ladder as the pressure case, applied to byte 6; byte 5
				// holds the error code.
				tempPre[6] = (byte) (tempPre[6] & 0xF0);
				int tempValue = toInt(tempPre[6]);
				if(tempValue >= 0x80)
					voltage.setElectric(BtElectric.E42);
				else if(tempValue >= 0x40)
					voltage.setElectric(BtElectric.E40);
				else if(tempValue >= 0x20)
					voltage.setElectric(BtElectric.E38);
				else if(tempValue >= 0x10)
					voltage.setElectric(BtElectric.E36);
				else
					voltage.setElectric(BtElectric.E0);
				return (T) voltage;
			}else
				return null;
		}
		
		// Reached for commands that have no case, such as ST_READ_VERSION, ST_ERROR and
		// ST_ERROR_BUSY.
		return null;
	}
	
	public void setData(byte[] data){
		this.data = data;
	}
	
}
