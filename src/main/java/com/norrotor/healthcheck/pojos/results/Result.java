/*
 * Carries one test's outcome through an Android Parcel. writeToParcel writes testname, result,
 * reason and then the values as a typed list. The Parcel constructor reads them back in that same
 * order, rebuilding each value through Value.CREATOR. Changing one order without the other
 * misaligns every field after it.
 */
package com.norrotor.healthcheck.pojos.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable result of one test: its name, the result code (kept as text), a reason code and the
 * values it measured.
 */
public class Result implements Parcelable {

	private String testname;
	private String result;
	private String reason;
	private List<Value> values = new ArrayList<Value>();

	public Result() {
	}

	public String getTestname() {
		return testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}

	public String getResult() {
		return result;
	}

	public void setResult(int result) {
		// Stores the int as its decimal text, so setResult(-1) keeps "-1"; until this is called,
		// getResult returns null.
		this.result = String.valueOf(result);
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<Value> getValues() {
		return values;
	}

	public void addValue(Value v) {
		// Null values are skipped here; getValues hands out the live list, so entries added
		// through it bypass this check.
		if (v != null) {
			this.values.add(v);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.testname);
		dest.writeString(this.result);
		dest.writeString(this.reason);
		dest.writeTypedList(this.values);
	}

	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
		public Result createFromParcel(Parcel in) {
			return new Result(in);
		}

		@Override
		public Result[] newArray(int size) {
			return new Result[size];
		}
	};

	protected Result(Parcel in) {
		this.testname = in.readString();
		this.result = in.readString();
		this.reason = in.readString();
		// Replaces the field's initial empty list with the list rebuilt from the parcel.
		this.values = in.createTypedArrayList(Value.CREATOR);
	}

	@Override
	public String toString() {
		return "Result [testname=" + testname + ", result=" + result + ", reason=" + reason
				+ ", values=" + values + "]";
	}
}
