/*
 * Wraps an ordered list of Test objects so the whole set can be passed as one Parcelable. The list
 * is written with writeTypedList and read back through Test.CREATOR, so each element round-trips
 * through Test's own parcel format and keeps its position.
 */
package com.norrotor.healthcheck.pojos.tests;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Tests implements Parcelable {
	
	private List<Test> tests = new ArrayList<Test>();
	
	public Tests(){
	}

	public List<Test> getTests() {
		return tests;
	}

	public void setTests(List<Test> tests) {
		this.tests = tests;
	}
	
	/**
	 * Null entries are skipped rather than stored.
	 */
	public void addTest(Test t) {
		if (t != null) {
			this.tests.add(t);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.tests);
	}
	
	public static final Parcelable.Creator<Tests> CREATOR = new Parcelable.Creator<Tests>() {
        public Tests createFromParcel(Parcel in) {
            return new Tests(in);
        }

		@Override
        public Tests[] newArray(int size) {
            return new Tests[size];
        }
   };
   
   protected Tests(Parcel in) {
	   this.tests = in.createTypedArrayList(Test.CREATOR);
   }

	@Override
	public String toString() {
		return "Tests [tests=" + tests + "]";
	}
}
