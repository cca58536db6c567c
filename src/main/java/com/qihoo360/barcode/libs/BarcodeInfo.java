/*
 * Holds one decoded barcode result plus the fields parsed from it, and passes it between
 * components as an Android Parcelable. An instance can be built empty, copied field by field from
 * an IBarcodeInfo, or rebuilt from a Parcel that writeToParcel wrote. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with the same types. CREATOR is the hook the framework uses to reach that constructor.
 */
package com.qihoo360.barcode.libs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BarcodeInfo implements Parcelable {

	String mResult;
	/**
	 * This is the only public field, so code outside the package can change it after decoding.
	 */
	public boolean mIsAdded;
	long mContactID;
	boolean mIsOneD;
	boolean mIsABR;
	String mBuiltName;
	String[] mAbPhoneNumbers;
	String[] mAbEmails;
	String[] mAbAddresses;
	String mAbOrg;
	String mAbTitle;
	String[] mAbURLs;
	String mAbNote;
	String mAbTempAddresses;
	boolean mIsMailTo;
	String mMailToUri;
	String mMailToSubject;
	String mMailToBody;
	boolean mIsSmsTo;
	String[] mSmsToNumbers;
	String mSmsToSubject;
	String mSmsToBody;
	boolean mIsMarket;
	String mMarketUri;
	boolean mIsTel;
	String mTelNumber;
	boolean mIsYunpanUpload;

	public final String getResult() {
		return mResult;
	}

	public final boolean isAdded() {
		return mIsAdded;
	}

	public final long getContactID() {
		return mContactID;
	}

	public final boolean isOneD() {
		return mIsOneD;
	}

	public final boolean isABR() {
		return mIsABR;
	}

	public final String getBuiltName() {
		return mBuiltName;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this object.
	 */
	public final String[] getAbPhoneNumbers() {
		return mAbPhoneNumbers;
	}

	public final String[] getAbEmails() {
		return mAbEmails;
	}

	public final String[] getAbAddresses() {
		return mAbAddresses;
	}

	public final String getAbOrg() {
		return mAbOrg;
	}

	public final String getAbTitle() {
		return mAbTitle;
	}

	public final String[] getAbURLs() {
		return mAbURLs;
	}

	public final String getAbNote() {
		return mAbNote;
	}

	public final String getAbTempAddresses() {
		return mAbTempAddresses;
	}

	public final boolean isMailTo() {
		return mIsMailTo;
	}

	public final String getMailToUri() {
		return mMailToUri;
	}

	public final String getMailToSubject() {
		return mMailToSubject;
	}

	public final String getMailToBody() {
		return mMailToBody;
	}

	public final boolean isSmsTo() {
		return mIsSmsTo;
	}

	public final String[] getSmsToNumbers() {
		return mSmsToNumbers;
	}

	public final String getSmsToSubject() {
		return mSmsToSubject;
	}

	public final String getSmsToBody() {
		return mSmsToBody;
	}

	public final boolean isMarket() {
		return mIsMarket;
	}

	public final String getMarketUri() {
		return mMarketUri;
	}

	public final boolean isTel() {
		return mIsTel;
	}

	public final String getTelNumber() {
		return mTelNumber;
	}

	public final boolean isYunpanUpload() {
		return mIsYunpanUpload;
	}

	public BarcodeInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. A boolean comes back true only for
	 * the int 1. Each string list is read into a fresh ArrayList and then turned into an array, so
	 * a list written from a null array returns as an empty array rather than null.
	 */
	public BarcodeInfo(Parcel in) {
		mResult = in.readString();
		mIsAdded = (in.readInt() == 1);
		mContactID = in.readLong();
		mIsOneD = (in.readInt() == 1);
		mIsABR = (in.readInt() == 1);
		mBuiltName = in.readString();

		ArrayList<String> lst = new ArrayList<String>();
		in.readStringList(lst);
		mAbPhoneNumbers = new String[0];
		// toArray with a zero-length argument allocates a new array of the list's size; for three
		// numbers the result is a String[3].
		mAbPhoneNumbers = lst.toArray(mAbPhoneNumbers);

		lst = new ArrayList<String>();
		in.readStringList(lst);
		mAbEmails = new String[0];
		mAbEmails = lst.toArray(mAbEmails);

		lst = new ArrayList<String>();
		in.readStringList(lst);
		mAbAddresses = new String[0];
		mAbAddresses = lst.toArray(mAbAddresses);

		mAbOrg = in.readString();
		mAbTitle = in.readString();

		lst = new ArrayList<String>();
		in.readStringList(lst);
		mAbURLs = new String[0];
		mAbURLs = lst.toArray(mAbURLs);

		mAbNote = in.readString();
		mAbTempAddresses = in.readString();
		mIsMailTo = (in.readInt() == 1);
		mMailToUri = in.readString();
		mMailToSubject = in.readString();
		mMailToBody = in.readString();
		mIsSmsTo = (in.readInt() == 1);

		lst = new ArrayList<String>();
		in.readStringList(lst);
		mSmsToNumbers = new String[0];
		mSmsToNumbers = lst.toArray(mSmsToNumbers);

		mSmsToSubject = in.readString();
		mSmsToBody = in.readString();
		mIsMarket = (in.readInt() == 1);
		mMarketUri = in.readString();
		mIsTel = (in.readInt() == 1);
		mTelNumber = in.readString();
		mIsYunpanUpload = (in.readInt() == 1);
	}

	/**
	 * Stores the references each getter returns, with no array copied here. A null obj throws
	 * NullPointerException on the first getter call.
	 */
	public BarcodeInfo(IBarcodeInfo obj) {
		mResult = obj.getResult();
		mIsAdded = obj.isAdded();
		mContactID = obj.getContactID();
		mIsOneD = obj.isOneD();
		mIsABR = obj.isABR();
		mBuiltName = obj.getBuiltName();
		mAbPhoneNumbers = obj.getAbPhoneNumbers();
		mAbEmails = obj.getAbEmails();
		mAbAddresses = obj.getAbAddresses();
		mAbOrg = obj.getAbOrg();
		mAbTitle = obj.getAbTitle();
		mAbURLs = obj.getAbURLs();
		mAbNote = obj.getAbNote();
		mAbTempAddresses = obj.getAbTempAddresses();
		mIsMailTo = obj.isMailTo();
		mMailToUri = obj.getMailToUri();
		mMailToSubject = obj.getMailToSubject();
		mMailToBody = obj.getMailToBody();
		mIsSmsTo = obj.isSmsTo();
		mSmsToNumbers = obj.getSmsToNumbers();
		mSmsToSubject = obj.getSmsToSubject();
		mSmsToBody = obj.getSmsToBody();
		mIsMarket = obj.isMarket();
		mMarketUri = obj.getMarketUri();
		mIsTel = obj.isTel();
		mTelNumber = obj.getTelNumber();
		mIsYunpanUpload = obj.isYunpanUpload();
	}

	@Override
	public int describeContents() {
		// Zero means the parceled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here is the wire format. Inserting, removing or reordering a write
		// needs the same change in the Parcel constructor, or every later field is read with the
		// wrong type.
		dest.writeString(mResult);
		// Booleans are written as ints: 1 for true and 0 for false.
		dest.writeInt((mIsAdded) ? 1 : 0);
		dest.writeLong(mContactID);
		dest.writeInt((mIsOneD) ? 1 : 0);
		dest.writeInt((mIsABR) ? 1 : 0);
		dest.writeString(mBuiltName);

		// A null array is written as an empty list. For example, when mAbPhoneNumbers is null, a
		// size of zero is written, so a round trip yields String[0].
		ArrayList<String> lst = new ArrayList<String>();
		if (mAbPhoneNumbers != null)
			for (String s : mAbPhoneNumbers) {
				lst.add(s);
			}
		dest.writeStringList(lst);

		lst = new ArrayList<String>();
		if (mAbEmails != null)
			for (String s : mAbEmails) {
				lst.add(s);
			}
		dest.writeStringList(lst);

		lst = new ArrayList<String>();
		if (mAbAddresses != null)
			for (String s : mAbAddresses) {
				lst.add(s);
			}
		dest.writeStringList(lst);

		dest.writeString(mAbOrg);
		dest.writeString(mAbTitle);

		lst = new ArrayList<String>();
		if (mAbURLs != null)
			for (String s : mAbURLs) {
				lst.add(s);
			}
		dest.writeStringList(lst);

		dest.writeString(mAbNote);
		dest.writeString(mAbTempAddresses);
		dest.writeInt((mIsMailTo) ? 1 : 0);
		dest.writeString(mMailToUri);
		dest.writeString(mMailToSubject);
		dest.writeString(mMailToBody);
		dest.writeInt((mIsSmsTo) ? 1 : 0);

		lst = new ArrayList<String>();
		if (mSmsToNumbers != null)
			for (String s : mSmsToNumbers) {
				lst.add(s);
			}
		dest.writeStringList(lst);

		dest.writeString(mSmsToSubject);
		dest.writeString(mSmsToBody);
		dest.writeInt((mIsMarket) ? 1 : 0);
		dest.writeString(mMarketUri);
		dest.writeInt((mIsTel) ? 1 : 0);
		dest.writeString(mTelNumber);
		// This is the last field, and it must stay in step with the final read in the Parcel
		// constructor.
		dest.writeInt((mIsYunpanUpload) ? 1 : 0);
	}

	/**
	 * Android looks up this static field by name to recreate instances; createFromParcel delegates
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BarcodeInfo> CREATOR = new Parcelable.Creator<BarcodeInfo>() {

		@Override
		public BarcodeInfo createFromParcel(Parcel source) {
			return new BarcodeInfo(source);
		}

		@Override
		public BarcodeInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Parcelable contract expects.
			return new BarcodeInfo[size];
		}
	};

}
