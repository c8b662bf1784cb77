/*
 * Carries a view's position and size, a second x/y pair, the item's index and a per-row count
 * between Android components by implementing Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, because a Parcel is read back in the order it
 * was written. The CREATOR field is what Android uses to rebuild instances.
 */
package com.talrenix.qianshanjy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class ViewBDInfo implements Parcelable,JsonInterface {
	public float x;
	public float y;
	public float tx;
	public float ty;
	public float width;
	public float height;
	public int initPosition;//当前的位置
	/**
	 * Written and read as an int between initPosition and width; moving it in one method without
	 * the other shifts every later value.
	 */
	public int NumsInLine;



	@Override
	public String toString() {
		// Prints only position and size; tx, ty, initPosition and NumsInLine are left out.
		return "ImageBDInfo{" +
				"x=" + x +
				", y=" + y +
				", width=" + width +
				", height=" + height +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order x, y, tx, ty, initPosition, NumsInLine, width, height must match the
		// read order in the Parcel constructor.
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeFloat(tx);
		dest.writeFloat(ty);
		dest.writeInt(initPosition);
		dest.writeInt(NumsInLine);
		dest.writeFloat(width);
		dest.writeFloat(height);
	}

	public ViewBDInfo() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; reordering either side alone swaps
	 * values silently, because the floats and ints carry no names.
	 */
	public ViewBDInfo(Parcel in) {
		this.x = in.readFloat();
		this.y = in.readFloat();
		this.tx = in.readFloat();
		this.ty = in.readFloat();
		this.initPosition= in.readInt();
		this.NumsInLine= in.readInt();
		this.width = in.readFloat();
		this.height = in.readFloat();
	}

	/**
	 * Android finds this static CREATOR field to rebuild instances, one at a time or as a typed
	 * array.
	 */
	public static final Creator<ViewBDInfo> CREATOR = new Creator<ViewBDInfo>() {
		@Override
		public ViewBDInfo createFromParcel(Parcel source) {
			return new ViewBDInfo(source);
		}

		@Override
		public ViewBDInfo[] newArray(int size) {
			return new ViewBDInfo[size];
		}
	};
}
