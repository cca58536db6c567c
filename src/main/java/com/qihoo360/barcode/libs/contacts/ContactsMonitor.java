/*
 * Watches the contacts provider and looks up the contacts whose display name matches names
 * supplied by the callback, then reports each match's phone numbers back to that callback. start
 * registers a content observer that only marks the data as stale. refresh(false) queries only
 * while that mark is set, and refresh(true) always queries. The name query runs asynchronously
 * through AsyncQueryHandler, and on completion one phone query per matching contact runs between
 * updatePhoneNumberBegin and updatePhoneNumberEnd. refresh needs start to have run first, because
 * the query handler it uses is created there.
 */
package com.qihoo360.barcode.libs.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsMonitor {
	private static final String TAG = "BARCODE.ContactsMonitor";

	private static final int TOKEN_QUERY_CONTACTS = 1;

	private static final String[] NAME_PROJECTION = new String[] {
			Contacts._ID,
			Contacts.DISPLAY_NAME
	};

	private static final String[] PHONE_PROJECTION = new String[] {
			Phone.NUMBER
	};

	/**
	 * Selects the phone rows that belong to one contact id, given as the single argument.
	 */
	private static final String PHONE_SELECTION = String.format("%s = ?", Phone.CONTACT_ID);

	private final Context mContext;
	private final Handler mHandler;
	private final IContactsMonitorCallback mCallback;

	private final CustomContentObserver mContactsObserver;

	private ContentResolver mCR;
	private ContactsQueryHandler mContactsQueryHandler;

	/**
	 * Set by the observer on any contacts change and cleared each time a refresh actually runs.
	 */
	private boolean mRefreshDataRequired;
	private boolean mStarted;

	public ContactsMonitor(Context context, Handler handler, IContactsMonitorCallback callback) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.mCallback = callback;

		this.mContactsObserver = new CustomContentObserver(this.mHandler);
	}

	/**
	 * Always returns true. mStarted is set even if the try block failed, so a later call does
	 * nothing.
	 */
	public final boolean start() {
		if (!this.mStarted) {
			try {
				this.mCR = this.mContext.getContentResolver();
				this.mContactsQueryHandler = new ContactsQueryHandler(this.mCR);
				// true means notifyForDescendants, so changes to any URI under the Contacts URI
				// also mark data stale.
				this.mCR.registerContentObserver(Contacts.CONTENT_URI, true, this.mContactsObserver);
			} catch (Throwable t) {
			}
			this.mStarted = true;
		}
		return true;
	}

	public final boolean stop() {
		if (this.mStarted) {
			try {
				this.mCR.unregisterContentObserver(this.mContactsObserver);
			} catch (Throwable t) {
			}
			this.mStarted = false;
		}
		return true;
	}

	public final boolean refresh(boolean bForce) {
		boolean r = false;
		if (bForce || this.mRefreshDataRequired) {
			// The flag is cleared before querying, so a change that arrives during the query marks
			// the data stale again.
			this.mRefreshDataRequired = false;

			final String[] selectionArgs = this.mCallback.buildQueryNames();
			if (selectionArgs != null && selectionArgs.length > 0) {
				try {
					// Drops a name query that is still queued under the same token, so results
					// come from the latest name list.
					this.mContactsQueryHandler.cancelOperation(TOKEN_QUERY_CONTACTS);
					// The selection is DISPLAY_NAME IN (?, ...) with one placeholder per name, and
					// the names are bound as arguments, not spliced into the SQL.
					this.mContactsQueryHandler.startQuery(TOKEN_QUERY_CONTACTS, null, Contacts.CONTENT_URI,
							NAME_PROJECTION, buildNamesSelection(selectionArgs.length), selectionArgs, null);

					r = true;
				} catch (Throwable t) {
				}
			}
		}
		return r;
	}

	/**
	 * Calls arrive in this order: Begin, then one updatePhoneNumber for each contact and number
	 * pair, then End. A null or empty buildQueryNames result means no query runs.
	 */
	public static interface IContactsMonitorCallback {
		public void updatePhoneNumberBegin();

		public void updatePhoneNumber(String name, long id, String phoneNumber);

		public void updatePhoneNumberEnd();

		public String[] buildQueryNames();
	}

	private class CustomContentObserver extends ContentObserver {
		public CustomContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Only marks the data stale. The next refresh(false) does the query.
			mRefreshDataRequired = true;
		}
	}

	private class ContactsQueryHandler extends AsyncQueryHandler {
		public ContactsQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * The cursor holds the matching contacts, and each row triggers a blocking phone query on
		 * this thread. An exception stops the loop, but the cursor is still closed and End is
		 * still sent. A null cursor produces no callbacks at all.
		 */
		protected void onQueryComplete(int token, Object cookie, Cursor c) {
			super.onQueryComplete(token, cookie, c);
			if (c != null) {
				mCallback.updatePhoneNumberBegin();
				try {
					int count = 0;
					final int iID = c.getColumnIndex(Contacts._ID);
					final int iName = c.getColumnIndex(Contacts.DISPLAY_NAME);
					while (c.moveToNext()) {
						final long id = c.getLong(iID);
						final String name = c.getString(iName);
						queryNumbers(id, name);
						count++;
					}
				} catch (Throwable t) {
					// Ignore it;
				}
				if (c != null) {
					try {
						c.close();
					} catch (Throwable t) {
					}
				}

				mCallback.updatePhoneNumberEnd();
			}
		}

		/**
		 * Each number is reported separately, so a contact with two numbers produces two
		 * updatePhoneNumber calls with the same name and id.
		 */
		private final void queryNumbers(long id, String name) {
			final String[] selectionArgs = new String[] {
				Long.toString(id)
			};
			final Cursor c = mCR.query(Phone.CONTENT_URI, PHONE_PROJECTION, PHONE_SELECTION, selectionArgs, null);
			if (c != null) {
				try {
					final int iNumber = c.getColumnIndex(Phone.NUMBER);
					while (c.moveToNext()) {
						final String phoneNumber = c.getString(iNumber);
						doMatch(name, id, phoneNumber);
					}
				} catch (Throwable t) {
					// Ignore it;
				}
				if (c != null) {
					try {
						c.close();
					} catch (Throwable t) {
					}
				}
			}
		}

		private final void doMatch(String name, long id, String phoneNumber) {
			mCallback.updatePhoneNumber(name, id, phoneNumber);
		}
	}

	/**
	 * Builds one placeholder per argument; for example, 3 gives "display_name IN (?, ?, ?)".
	 */
	private String buildNamesSelection(int argumentSize) {
		String r = "";
		r += Contacts.DISPLAY_NAME;
		r += " IN (";
		for (int i = 0; i < argumentSize; i++) {
			if (i > 0) {
				r += ", ";
			}
			r += "?";
		}
		r += ")";
		return r;
	}
}
