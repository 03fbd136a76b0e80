/*
 * Holds one test to run, as a name, an integer askUser flag and a list of Param entries, and
 * carries it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must keep the same field order (name, then askUser, then the typed Param list),
 * because CREATOR rebuilds each instance by reading the fields back in that sequence.
 */
package com.norrotor.healthcheck.pojos.tests;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrotor.healthcheck.activity.tests.TestNameEnum;

import java.util.ArrayList;
import java.util.List;

public class Test implements Parcelable {
	
	private String testname;
	/**
	 * Stays 0 when the object is built by the no-argument or enum constructor.
	 */
	private int askUser = 0;
	private List<Param> params = new ArrayList<Param>();
	
	public Test() {
	}
	
	public Test(TestNameEnum test) {
		this.setTestname(test.getTestName());
	}
	
	public Test(String testName, int askUser, List<Param> params) {
		this.testname = testName;
		this.askUser = askUser;
		this.params = params;
	}

	public String getTestname() {
		return testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}
	
	public int getAskUser() {
		return askUser;
	}

	public void setAskUser(int askUser) {
		this.askUser = askUser;
	}

	public List<Param> getParams() {
		return params;
	}

	public void setParams(List<Param> params) {
		this.params = params;
	}
	
	/**
	 * A null param is dropped, so this method never adds a null to the list.
	 */
	public void addParam(Param p) {
		if (p != null) {
			this.params.add(p);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.testname);
		dest.writeInt(this.askUser);
		dest.writeTypedList(this.params);
	}
	
	public static final Parcelable.Creator<Test> CREATOR = new Parcelable.Creator<Test>() {
        public Test createFromParcel(Parcel in) {
            return new Test(in);
        }

		@Override
        public Test[] newArray(int size) {
            return new Test[size];
        }
   };
   
   /**
    * Reads the fields in exactly the order writeToParcel wrote them; changing one side alone
    * corrupts every later field.
    */
   protected Test(Parcel in) {
	   this.testname =  in.readString();
	   this.askUser = in.readInt();
	   this.params = in.createTypedArrayList(Param.CREATOR);
   }

	@Override
	public String toString() {
		return "Test [testname=" + testname + ", askUser=" + askUser
				+ ", params=" + params + "]";
	}
	
}
