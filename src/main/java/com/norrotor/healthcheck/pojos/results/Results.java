/*
 * Keeps a session's results in the order they were added and parcels them as one typed list, which
 * the Parcel constructor rebuilds through Result.CREATOR; each Result's own field order decides
 * the bytes in between.
 */
package com.norrotor.healthcheck.pojos.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper around the ordered results of a test session.
 */
public class Results implements Parcelable {

	private List<Result> results = new ArrayList<Result>();

	public Results() {
	}

	public List<Result> getResults() {
		return results;
	}

	public void addResult(Result r) {
		// Null results are skipped; getResults returns the live list, so entries added through it
		// bypass this check.
		if (r != null) {
			this.results.add(r);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.results);
	}

	public static final Parcelable.Creator<Results> CREATOR = new Parcelable.Creator<Results>() {
		public Results createFromParcel(Parcel in) {
			return new Results(in);
		}

		@Override
		public Results[] newArray(int size) {
			return new Results[size];
		}
	};

	protected Results(Parcel in) {
		this.results = in.createTypedArrayList(Result.CREATOR);
	}

	@Override
	public String toString() {
		return "Results [results=" + results + "]";
	}
}
