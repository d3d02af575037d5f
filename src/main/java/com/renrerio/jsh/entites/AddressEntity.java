/*
 * Shipping-address record that implements Parcelable, so it can travel inside an Intent.
 * writeToParcel and the Parcel constructor move the five fields in one fixed order.
 */
package com.renrerio.jsh.entites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址,选中的地址随Intent返回
 */
public class AddressEntity implements Parcelable {
	public String receiver; // 收货人
	public String tel; // 手机号
	public String address; // 详细地址
	public int status; // 1 默认地址
	public String appSign; // 地址id

	public AddressEntity() {
	}

	/**
	 * Reads must follow the exact order and types of writeToParcel (string, string, string, int,
	 * string); reordering either side scrambles the fields.
	 */
	protected AddressEntity(Parcel in) {
		receiver = in.readString();
		tel = in.readString();
		address = in.readString();
		status = in.readInt();
		appSign = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(receiver);
		dest.writeString(tel);
		dest.writeString(address);
		dest.writeInt(status);
		dest.writeString(appSign);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds CREATOR by name through reflection to rebuild instances from a Parcel, so it
	 * must stay public static and keep this name.
	 */
	public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
		@Override
		public AddressEntity createFromParcel(Parcel in) {
			return new AddressEntity(in);
		}

		@Override
		public AddressEntity[] newArray(int size) {
			return new AddressEntity[size];
		}
	};
}
