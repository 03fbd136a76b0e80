/*
 * Holds a named value either as one name, type and text value, or as a name with a list of
 * strings. All four fields are parcelled whichever form is used: name, type, value, then the
 * string list. The Parcel constructor reads them back in that same order.
 */
package com.norrotor.healthcheck.pojos.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable named value of a result: one typed value, or a list of values.
 */
public class Value implements Parcelable {

	private String name;
	private String type;
	private String value;
	private List<String> values = new ArrayList<String>();

	public Value() {
	}

	/**
	 * Leaves values as the empty default list, so a parcelled single value carries an empty list,
	 * not null.
	 */
	public Value(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	/**
	 * Leaves type and value null and stores the given list itself in place of the empty default.
	 */
	public Value(String name, List<String> values) {
		this.name = name;
		this.values = values;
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

	public List<String> getValues() {
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.type);
		dest.writeString(this.value);
		dest.writeStringList(this.values);
	}

	public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
		public Value createFromParcel(Parcel in) {
			return new Value(in);
		}

		@Override
		public Value[] newArray(int size) {
			return new Value[size];
		}
	};

	protected Value(Parcel in) {
		this.name = in.readString();
		this.type = in.readString();
		this.value = in.readString();
		this.values = in.createStringArrayList();
	}

	@Override
	public String toString() {
		return "Value [name=" + name + ", type=" + type + ", value=" + value + ", values=" + values + "]";
	}
}
