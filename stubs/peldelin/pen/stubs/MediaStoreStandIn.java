/*
 * Stand-in for the system media store provider (authority "media"), not the real one: Robolectric
 * has none. It keeps inserted image rows in an in-memory SQLite table and answers queries on them;
 * the tests register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package peldelin.pen.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {

	private SQLiteDatabase images;

	@Override
	public boolean onCreate() {
		images = SQLiteDatabase.create(null);
		images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
				+ " _display_name TEXT, datetaken INTEGER, mime_type TEXT, _data TEXT, _size INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, images.insertOrThrow("images", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return images.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
