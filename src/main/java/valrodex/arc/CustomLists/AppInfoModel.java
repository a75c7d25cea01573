/*
 * Holds one installed app's details for listing: label, package, version, launch target, icons,
 * user, install date, a stored hash value and a category. It also offers a debug log line and
 * Parcelable support that carries only part of this data.
 */
package valrodex.arc.CustomLists;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;
import android.util.Log;

import java.util.Date;

public class AppInfoModel implements Parcelable{
	 
	public String launch;
	public String appname = "";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
	public Drawable icon,iconforeGround;
	public UserHandle userHandle;
	public Date installDate;
	/**
	 * A plain field, separate from Object.hashCode(), which this class does not override.
	 */
	public int hashCode;

	public int category;

	public AppInfoModel() {

	}

	public void prettyPrint() {
		Log.d("App",appname + "\t" + pname + "\t" + versionName + "\t" + versionCode + "\t" + installDate);
	}

	public static final Creator<AppInfoModel> CREATOR = new Creator<AppInfoModel>() {
		@Override
		public AppInfoModel createFromParcel(Parcel in) {
			return new AppInfoModel(in);
		}

		@Override
		public AppInfoModel[] newArray(int size) {
			return new AppInfoModel[size];
		}
	};

	/**
	 * Reads the same five values in the same order writeToParcel writes them. Icons, user handle,
	 * install date, hashCode and category are not parcelled and come back as defaults.
	 */
	protected AppInfoModel(Parcel in) {
		appname = in.readString();
		pname = in.readString();
		versionName = in.readString();
		launch = in.readString();
		versionCode = in.readInt();
	}

	@Override
	public int describeContents() {
			return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeString(appname);
		parcel.writeString(pname);
		parcel.writeString(versionName);
		parcel.writeString(launch);
		parcel.writeInt(versionCode);
    }
}
