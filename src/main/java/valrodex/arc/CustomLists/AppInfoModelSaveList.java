/*
 * A lighter record of an app with name, package, launch target, user handle and a hash value,
 * passed between components as a Parcelable.
 */
package valrodex.arc.CustomLists;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

public class AppInfoModelSaveList implements Parcelable{
	 
	public String appname = "";
	public String pname = "";
	public String launch="";
	public UserHandle userHandle;
	public int hashCode;

	public AppInfoModelSaveList() {

	}

	public static final Creator<AppInfoModelSaveList> CREATOR = new Creator<AppInfoModelSaveList>() {
		@Override
		public AppInfoModelSaveList createFromParcel(Parcel in) {
			return new AppInfoModelSaveList(in);
		}

		@Override
		public AppInfoModelSaveList[] newArray(int size) {
			return new AppInfoModelSaveList[size];
		}
	};

	/**
	 * Reads appname, pname and launch in writeToParcel's order. userHandle and hashCode are not
	 * parcelled, so they arrive as null and 0.
	 */
	protected AppInfoModelSaveList(Parcel in) {
		appname = in.readString();
		pname = in.readString();
		launch = in.readString();

	}

	@Override
	public int describeContents() {
			return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeString(appname);
		parcel.writeString(pname);
		parcel.writeString(launch);

    }
}
