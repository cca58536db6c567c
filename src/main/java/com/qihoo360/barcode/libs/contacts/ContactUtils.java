/*
 * Turns a scanned BarcodeInfo into a contact in one of three ways: it opens the system
 * insert-contact screen prefilled with the scanned fields, opens an already added contact by its
 * id, or writes the contact straight into the contacts provider as one ContentProviderOperation
 * batch. Address-book results (isABR) add a title, company, up to three phones and three emails,
 * an address, a note and the first URL; other results give only the built name. Both launch paths
 * pass the intent through PmUtils.updateIntentPriorityPackage with the 360 contacts package and
 * start it only when that returns true. Exceptions from starting the activity or applying the
 * batch are swallowed and reported as a false return.
 */
package com.qihoo360.barcode.libs.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.qihoo360.barcode.libs.BarcodeInfo;
import com.qihoo360.barcode.libs.utils.PmUtils;

import java.util.ArrayList;

public class ContactUtils {
	private static final String TAG = "BARCODE.ContactUtils";

	public static final String QIHOO_360_CONTACTS = "com.qihoo360.contacts";

	/**
	 * Returns true only when the activity was started. The intent has only primary, secondary and
	 * tertiary slots, so any phone numbers or emails after the third are dropped.
	 */
	public static final boolean startAddContact(Context context, BarcodeInfo result, boolean priority360Contact) {
		Intent intent = new Intent(Intents.Insert.ACTION);
		intent.setType("vnd.android.cursor.dir/person");
		final String name = result.getBuiltName();
		if (!TextUtils.isEmpty(name)) intent.putExtra(Intents.Insert.NAME, name);

		// ABR ONLY
		if (result.isABR()) {
			final String title = result.getAbTitle();
			if (!TextUtils.isEmpty(title)) intent.putExtra(Intents.Insert.JOB_TITLE, title);
			final String[] numbers = result.getAbPhoneNumbers();
			if (numbers != null && numbers.length > 0) intent.putExtra(Intents.Insert.PHONE, numbers[0]);
			if (numbers != null && numbers.length > 1) intent.putExtra(Intents.Insert.SECONDARY_PHONE, numbers[1]);
			if (numbers != null && numbers.length > 2) intent.putExtra(Intents.Insert.TERTIARY_PHONE, numbers[2]);
			final String[] emails = result.getAbEmails();
			if (emails != null && emails.length > 0) intent.putExtra(Intents.Insert.EMAIL, emails[0]);
			if (emails != null && emails.length > 1) intent.putExtra(Intents.Insert.SECONDARY_EMAIL, emails[1]);
			if (emails != null && emails.length > 2) intent.putExtra(Intents.Insert.TERTIARY_EMAIL, emails[2]);
			// The postal extra takes getAbTempAddresses as it is, unlike insert, which builds its
			// address from getAbAddresses through buildAddress.
			if (!TextUtils.isEmpty(result.getAbTempAddresses())) intent.putExtra(Intents.Insert.POSTAL, result.getAbTempAddresses());
			final String org = result.getAbOrg();
			if (!TextUtils.isEmpty(org)) intent.putExtra(Intents.Insert.COMPANY, org);
			final String notes = result.getAbNote();
			if (!TextUtils.isEmpty(notes)) intent.putExtra(Intents.Insert.NOTES, notes);

			// Intents.Insert has no website extra, so the URL goes into the generic DATA list as a
			// row carrying its own MIMETYPE.
			final ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			// Add website
			{
				final String[] urls = result.getAbURLs();
				final String website = (urls != null && urls.length > 0) ? urls[0] : "";
				if (!TextUtils.isEmpty(website)) {
					ContentValues cv = new ContentValues();
					cv.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
					cv.put(Website.URL, website);
					cv.put(Website.TYPE, Website.TYPE_WORK);
					values.add(cv);
				}
			}
			// The DATA extra is attached only when at least one row was built.
			if (values.size() > 0) intent.putParcelableArrayListExtra(Intents.Insert.DATA, values);
		}

		// When the helper returns false the intent is never started and the method returns false.
		boolean rc = PmUtils.updateIntentPriorityPackage(context, intent, true, priority360Contact, QIHOO_360_CONTACTS);

		boolean r = false;
		if (rc) {
			// Any failure to start, such as no matching activity, is caught here and leaves r
			// false.
			try {
				context.startActivity(intent);
				r = true;
			} catch (Throwable t) {
			}
		}
		return r;
	}

	public static final boolean startViewContact(Context context, BarcodeInfo result, boolean priority360Contact) {
		boolean r = false;
		if (result.isAdded()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri personUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, result.getContactID());
			intent.setData(personUri);

			boolean rc = PmUtils.updateIntentPriorityPackage(context, intent, true, priority360Contact, QIHOO_360_CONTACTS);
			if (rc) {
				try {
					context.startActivity(intent);
					r = true;
				} catch (Throwable t) {
				}
			}
		}
		return r;
	}

	/**
	 * Operation 0 inserts the raw contact with a null account type and name, and every later data
	 * row back-references it. Returns true only if applyBatch did not throw.
	 */
	public static final boolean insert(Context context, BarcodeInfo result) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// This is the index of the raw-contact insert inside ops, not a database id.
		// withValueBackReference swaps in the id that operation produced, so that insert must stay
		// first in the list.
		final int rawId = 0;

		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// Name
		{
			final String name = result.getBuiltName();
			if (!TextUtils.isEmpty(name)) {
				// The whole built name is stored as GIVEN_NAME and is not split into parts.
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, rawId)
						.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.GIVEN_NAME, result.getBuiltName())
						.build());
			}
		}

		// ABR ONLY
		if (result.isABR()) {
			// The title block and the org block share b, so the title and the company end up in a
			// single Organization row, which is added once after both blocks.
			ContentProviderOperation.Builder b = null;

			// Job title
			{
				// found starts false here, so any non-empty title creates the builder.
				boolean found = false;

				final String title = result.getAbTitle();
				if (!TextUtils.isEmpty(title)) {
					if (!found) {
						found = true;
						b = buildOrg(rawId);
					}
					b.withValue(Organization.TITLE, title);
				}
			}

			// Org
			{
				final String org = result.getAbOrg();
				if (!TextUtils.isEmpty(org)) {
					// A builder already made for the title is reused, so the company joins that
					// same row.
					if (b == null) {
						b = buildOrg(rawId);
					}
					b.withValue(Organization.COMPANY, org);
				}
			}

			if (b != null) ops.add(b.build());

			// Phones
			{
				// The type depends on position: the first number is mobile, the second work and
				// the third home. With four numbers only three rows are added.
				final String[] numbers = result.getAbPhoneNumbers();
				if (numbers != null && numbers.length > 0) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Phone.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, numbers[0])
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
							.build());
				}
				if (numbers != null && numbers.length > 1) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Phone.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, numbers[1])
							.withValue(Phone.TYPE, Phone.TYPE_WORK)
							.build());
				}
				if (numbers != null && numbers.length > 2) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Phone.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, numbers[2])
							.withValue(Phone.TYPE, Phone.TYPE_HOME)
							.build());
				}
			}

			// Emails
			{
				// Like the phones, the type depends on position: work, then home, then other.
				// Emails after the third are ignored.
				final String[] emails = result.getAbEmails();
				if (emails != null && emails.length > 0) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Email.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
							.withValue(Email.DATA, emails[0])
							.withValue(Email.TYPE, Email.TYPE_WORK)
							.build());
				}
				if (emails != null && emails.length > 1) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Email.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
							.withValue(Email.DATA, emails[1])
							.withValue(Email.TYPE, Email.TYPE_HOME)
							.build());
				}
				if (emails != null && emails.length > 2) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Email.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
							.withValue(Email.DATA, emails[2])
							.withValue(Email.TYPE, Email.TYPE_OTHER)
							.build());
				}
			}

			// Address
			final String addr = buildAddress(result.getAbAddresses(), false);
			// The joined string from buildAddress is stored as one work-type formatted address,
			// not split into street or city fields.
			if (!TextUtils.isEmpty(addr)) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, rawId)
						.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
						.withValue(StructuredPostal.FORMATTED_ADDRESS, addr)
						.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
						.build());
			}

			// Notes
			final String notes = result.getAbNote();
			if (!TextUtils.isEmpty(notes)) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Note.RAW_CONTACT_ID, rawId)
						.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
						.withValue(Note.NOTE, notes)
						.build());
			}

			// Website
			{
				// Only the first URL is stored, as a work website.
				final String[] urls = result.getAbURLs();
				final String website = (urls != null && urls.length > 0) ? urls[0] : "";
				if (!TextUtils.isEmpty(website)) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Website.RAW_CONTACT_ID, rawId)
							.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
							.withValue(Website.URL, website)
							.withValue(Website.TYPE, Website.TYPE_WORK)
							.build());
				}
			}
		}

		boolean r = false;
		try {
			// Every queued insert goes to the contacts authority in one call. Any exception leaves
			// r false.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			r = true;
		} catch (Throwable t) {
		}
		return r;
	}

	/**
	 * Returns an unbuilt builder so the callers can add TITLE and COMPANY before build(). The type
	 * is always work.
	 */
	private static final ContentProviderOperation.Builder buildOrg(int rawId) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Organization.RAW_CONTACT_ID, rawId)
				.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
				.withValue(Organization.TYPE, Organization.TYPE_WORK);
	}

	/**
	 * When portrait is false, each entry loses its carriage returns and has its line feeds turned
	 * into "; ". The entries are then joined with "\n"; for example, {"A\r\nB", "C"} gives "A;
	 * B\nC". A null or empty array gives "".
	 */
	private static final String buildAddress(String[] addresses, boolean portrait) {
		String r = "";
		if (addresses != null) {
			for (int i = 0; i < addresses.length; i++) {
				String addr = addresses[i];
				if (!portrait) {
					addr = addr.replace("\r", "").replace("\n", "; ");
				}
				if (i > 0) r += "\n";
				r += addr;
			}
		}
		return r;
	}
}
