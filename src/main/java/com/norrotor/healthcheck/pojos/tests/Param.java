package com.norrotor.healthcheck.pojos.tests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable parameter of a test: its name, its type ("text", "double", "bool" or "date") and
 * its value as text.
 */
public class Param implements Parcelable {

	private String name;
	private String value;
	private String type;

	public Param() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The value as a number, or null where it is not one.
	 */
	public Double getDoubleValue() {
		// Double.valueOf throws NullPointerException on null and NumberFormatException on text
		// like "abc". Both are RuntimeExceptions, so both give null, while "2.5" gives 2.5.
		try {
			return Double.valueOf(value);
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.value);
		dest.writeString(this.type);
	}

	public static final Parcelable.Creator<Param> CREATOR = new Parcelable.Creator<Param>() {
		public Param createFromParcel(Parcel in) {
			return new Param(in);
		}

		@Override
		public Param[] newArray(int size) {
			return new Param[size];
		}
	};

	/**
	 * The order is name, value, type, as writeToParcel writes it. This differs from Value's order,
	 * so keep both sides in step.
	 */
	protected Param(Parcel in) {
		this.name = in.readString();
		this.value = in.readString();
		this.type = in.readString();
	}

	@Override
	public String toString() {
		return "Param [name=" + name + ", value=" + value + ", type=" + type + "]";
	}
}
