/*
 * Gives the app access to a SQLite file that ships as the asset named database and is copied into
 * the app's databases folder, then read and written through its content and popular tables.
 * Callers run useable() to copy the file when it is missing and then open() to fill mydb, before
 * any method that uses mydb; close() releases it. The Display and namayesh methods re-run a whole
 * query on every call and return one cell by zero-based row and column index. The shomaresh and
 * count methods return the row count for the same filters, so callers can loop over those rows.
 * The get_ methods read through the helper's own connection and turn every matching row into a
 * moamma.
 */
package ir.telvovio.besharatnia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The helper is named database at version 1. Because that name matches the copied file's name,
 * getReadableDatabase() opens the same file that open() opens by path.
 */
public class database extends SQLiteOpenHelper {
	private final Context mycontext;
	/**
	 * Null until open() runs. Every method except the get_ ones uses it directly.
	 */
	public SQLiteDatabase mydb;
	public final String path;
	public final String Name = "database";

	public database(Context context) {
		super(context, "database", null, 1);
		mycontext = context;
		// Holds the parent folder of the helper's own database file plus a slash, so path + Name
		// points at the exact file the helper would open.
		path = context.getDatabasePath("database").getParent() + "/";
	}

	/**
	 * Left empty because the tables come with the copied asset, so nothing is built here.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	/**
	 * No migration runs on a version change; the schema is whatever the copied file holds.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * When the file already opens, nothing is copied. Calling it on every start therefore keeps an
	 * existing file, along with any rows and likes written since.
	 */
	public void useable() {
		boolean textbool = checkdb();
		if (!textbool) {
			// Opening through the helper makes the databases folder exist before the asset is
			// copied into it (closed first); an IOException during the copy is ignored and leaves no
			// usable file.
			this.getReadableDatabase().close();
			try {
				copydatabase();

			} catch (IOException IOex) {
			}
		}
	}

	public void open() {
		String dbpath = path + Name;
		// an open connection is kept, so repeated opens do not leave connections behind
		if (mydb == null || !mydb.isOpen())
			mydb = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void close() {
		// Requires open() to have run first, since mydb is closed directly. super.close() then
		// closes the helper connection used by the get_ methods.
		mydb.close();
		super.close();
	}

	public boolean checkdb() {
		SQLiteDatabase checkdb = null;
		try {
			String myPath = path + Name;
			// Opening read-only throws SQLException when the file is absent or is not a database,
			// which leaves checkdb null.
			checkdb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			checkdb.close();
		} catch (SQLException SQLEX) {
		}
		// True only if the file opened read-only; the probe is closed again.
		return checkdb == null ? false : true;
	}

	public void copydatabase() throws IOException {
		String outputpath = path + Name;
		// FileOutputStream creates or truncates the target, so the asset overwrites whatever
		// partial file is there.
		OutputStream myOutput = new FileOutputStream(outputpath);
		byte[] buffer = new byte[1024];
		InputStream myInput = mycontext.getAssets().open(Name);
		int length;
		// read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
		// bytes actually read, so a 2500-byte asset is written as 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myInput.close();
		myOutput.flush();
		myOutput.close();
	}

	public String Display(int row, int fild) {
		String name = null;
		// Fetches the whole content table in its stored order on every call. row and fild are
		// zero-based. A row outside 0 to count - 1 makes moveToPosition fail and getString throw,
		// and the finally still closes the cursor.
		Cursor cu = mydb.query("content", null, null, null, null, null, null);
		try {
			cu.moveToPosition(row);
			name = cu.getString(fild);
		} finally {
			cu.close();
		}
		return name;
	}

	public Integer count(String table) {
		int s;
		// Counts by fetching every row of the named table.
		Cursor cu = mydb.query(table, null, null, null, null, null, null);
		try {
			s = cu.getCount();
		} finally {
			cu.close();
		}
		return s;
	}

	public long insertString(String id, String user, String name, String matn, String favs, String pattern, String cats, String date, String mood) {
		ContentValues cv = new ContentValues();
		cv.put("ID", id);
		cv.put("username", user);
		cv.put("name", name);
		cv.put("matn", matn);
		cv.put("favs", favs);
		cv.put("pattern", pattern);
		cv.put("cats", cats);
		cv.put("date", date);
		cv.put("mood", mood);
		// CONFLICT_IGNORE skips a row that breaks a constraint of the table, such as a repeated
		// unique ID, and returns -1 instead of throwing. Otherwise it returns the new rowid.
		return mydb.insertWithOnConflict("content", "ID", cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void insert(String id, String user, String name, String matn, String favs, String pattern, String cats, String date, String mood) {
		ContentValues cv = new ContentValues();
		cv.put("ID", id);
		cv.put("username", user);
		cv.put("name", name);
		cv.put("matn", matn);
		cv.put("favs", favs);
		cv.put("pattern", pattern);
		cv.put("cats", cats);
		cv.put("date", date);
		cv.put("mood", mood);
		// insert() catches a constraint failure and reports it as -1, but that result is not
		// returned from this method.
		mydb.insert("content", "ID", cv);
	}

	public void refresh_popular() {
		// Empties popular completely. insertPopular then refills it, so call this first if earlier
		// rows should not remain beside the new ones.
		mydb.delete("popular", null, null);
	}

	public void insertPopular(String id, String user, String name, String matn, String favs, String pattern, String cats, String mylikes, String date, String mood) {
		ContentValues cv = new ContentValues();
		cv.put("ID", id);
		cv.put("username", user);
		cv.put("name", name);
		cv.put("matn", matn);
		cv.put("favs", favs);
		cv.put("pattern", pattern);
		cv.put("cats", cats);
		cv.put("mylikes", mylikes);
		cv.put("date", date);
		cv.put("mood", mood);
		mydb.insert("popular", "ID", cv);
	}
	
	public void my_likes(String id, String value) {
		ContentValues cv = new ContentValues();
		cv.put("mylikes", value);
		// Stores mylikes as the given text. The favourites queries below match only the exact
		// value '1'.
		mydb.update("content", cv, "ID=?", new String[] { id });
	}

	public void my_favs(String id, int value) {
		ContentValues cv = new ContentValues();
		cv.put("favs", value);
		// SQLite column names are case-insensitive, so id matches the ID column. favs is stored as
		// an integer.
		mydb.update("content", cv, "id =?", new String[] { id });
	}

	public String Display_shared(int row, int fild) {
		String name = null;
		// The cast sorts IDs as numbers: 9 and 10 come out as 10, 9. Compared as text in
		// descending order, they would come out as 9, 10.
		Cursor cu = mydb.rawQuery("select * from content order by cast(ID as int) DESC", null);
		try {
			cu.moveToPosition(row);
			name = cu.getString(fild);
		} finally {
			cu.close();
		}
		return name;
	}

	public String Display_user_shared(int row, int fild, String user) {
		String name = null;
		// Orders by ID as stored, without the cast, so the column's type decides between numeric
		// and text order.
		Cursor cu = mydb.rawQuery("select * from content where username= ? order by ID DESC", new String[] { user });
		try {
			cu.moveToPosition(row);
			name = cu.getString(fild);
		} finally {
			cu.close();
		}
		return name;
	}

	public String Display_userfavs_shared(int row, int fild) {
		String name = null;
		Cursor cu = mydb.rawQuery("select * from content WHERE mylikes = '1' order by ID DESC", null);
		try {
			cu.moveToPosition(row);
			name = cu.getString(fild);
		} finally {
			cu.close();
		}
		return name;
	}

	public List<moamma> get_fav_moamma() {
		List<moamma> moamma_ha = new ArrayList<moamma>();
		String selectQuery = "SELECT * FROM content WHERE mylikes = '1' order by ID DESC";
		Log.w("fav query", selectQuery);
		// Uses the helper's connection rather than mydb, so it works without open() as long as the
		// file has been copied.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		try {

			// moveToFirst is false on an empty result, so an empty list is returned.
			if (c.moveToFirst()) {
				do {
					moamma td = new moamma();
					// Columns are looked up by name, so ID, username, name, matn, status, favs,
					// pattern, cats, mylikes and date must all exist. getColumnIndex gives -1 for
					// a missing column and the getter then fails.
					td.setId(c.getInt(c.getColumnIndex("ID")));
					td.setUsername(c.getString(c.getColumnIndex("username")));
					td.setName(c.getString(c.getColumnIndex("name")));
					td.setMatn(c.getString(c.getColumnIndex("matn")));
					td.setStatus(c.getString(c.getColumnIndex("status")));
					td.setFavs(c.getInt(c.getColumnIndex("favs")));
					td.setPattern(c.getString(c.getColumnIndex("pattern")));
					td.setCats(c.getString(c.getColumnIndex("cats")));
					td.setMylikes(c.getString(c.getColumnIndex("mylikes")));
					td.setDate(c.getString(c.getColumnIndex("date")));
					moamma_ha.add(td);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return moamma_ha;
	}

	public String Display_popular_shared(int row, int fild) {
		String name = null;
		// Highest favs first, compared as numbers, so 12 comes before 3.
		Cursor cu = mydb.rawQuery("select * from popular order by cast(favs as int) DESC", null);
		try {
			cu.moveToPosition(row);
			name = cu.getString(fild);
		} finally {
			cu.close();
		}
		return name;
	}
	public List<moamma> get_popular() {
		List<moamma> moamma_ha = new ArrayList<moamma>();
		// Same mapping as get_fav_moamma, over popular in Display_popular_shared's order, so list
		// position i matches row i there.
		String selectQuery = "SELECT * FROM popular order by cast(favs as int) DESC";
		Log.w("fav query", selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		try {

			if (c.moveToFirst()) {
				do {
					moamma td = new moamma();
					td.setId(c.getInt(c.getColumnIndex("ID")));
					td.setUsername(c.getString(c.getColumnIndex("username")));
					td.setName(c.getString(c.getColumnIndex("name")));
					td.setMatn(c.getString(c.getColumnIndex("matn")));
					td.setStatus(c.getString(c.getColumnIndex("status")));
					td.setFavs(c.getInt(c.getColumnIndex("favs")));
					td.setPattern(c.getString(c.getColumnIndex("pattern")));
					td.setCats(c.getString(c.getColumnIndex("cats")));
					td.setMylikes(c.getString(c.getColumnIndex("mylikes")));
					td.setDate(c.getString(c.getColumnIndex("date")));
					moamma_ha.add(td);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return moamma_ha;
	}

	public String Display_cat_posts(int row, int fild, String cat) {
		String save = null;
		// cats must equal cat exactly; there is no partial match.
		Cursor cu = mydb.rawQuery("select * from content WHERE cats =? order by cast(ID as int) DESC", new String[] { cat });
		try {
			cu.moveToPosition(row);
			save = cu.getString(fild);
		} finally {
			cu.close();
		}
		return save;
	}

	public Integer shomaresh_cat_posts(String table, String cat) {
		int save = 0;
		// table is joined into the SQL text while cat is bound as a parameter, so table must be a
		// plain table name.
		Cursor cu = mydb.rawQuery("select * from " + table + " WHERE cats =?", new String[] { cat });
		try {
			save = cu.getCount();
		} finally {
			cu.close();
		}
		return save;
	}

	public List<moamma> get_cat(String cat) {
		List<moamma> moamma_ha = new ArrayList<moamma>();
		// Same filter and order as Display_cat_posts, so index i of the list and row i there are
		// the same post.
		String selectQuery = "SELECT * FROM content WHERE cats =? order by cast(ID as int) DESC";
		Log.w("fav query", selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[] { cat });
		if (c.moveToFirst()) {
			do {
				moamma td = new moamma();
				td.setId(c.getInt(c.getColumnIndex("ID")));
				td.setUsername(c.getString(c.getColumnIndex("username")));
				td.setName(c.getString(c.getColumnIndex("name")));
				td.setMatn(c.getString(c.getColumnIndex("matn")));
				td.setStatus(c.getString(c.getColumnIndex("status")));
				td.setFavs(c.getInt(c.getColumnIndex("favs")));
				td.setPattern(c.getString(c.getColumnIndex("pattern")));
				td.setCats(c.getString(c.getColumnIndex("cats")));
				td.setMylikes(c.getString(c.getColumnIndex("mylikes")));
				td.setDate(c.getString(c.getColumnIndex("date")));

				moamma_ha.add(td);
			} while (c.moveToNext());
		}
		c.close();

		return moamma_ha;
	}

	public Integer shomaresh_user_post(String table, String user) {
		int save = 0;
		// Counts a user's rows in table, and pairs with Display_user_posts when table is content.
		Cursor cu = mydb.rawQuery("select * from " + table + " WHERE username =?", new String[] { user });
		try {
			save = cu.getCount();
		} finally {
			cu.close();
		}
		return save;
	}

	public String Display_user_posts(int row, int fild, String user) {
		String save = null;
		// Orders by numeric ID, while Display_user_shared filters the same user but orders by the
		// raw ID.
		Cursor cu = mydb.rawQuery("select * from content WHERE username =? order by cast(ID as int) DESC", new String[] { user });
		try {
			cu.moveToPosition(row);
			save = cu.getString(fild);
		} finally {
			cu.close();
		}
		return save;
	}

	public List<moamma> get_user_posts(String user) {
		List<moamma> moamma_ha = new ArrayList<moamma>();
		// Same filter and order as Display_user_posts, so list positions match its rows.
		String selectQuery = "SELECT * FROM content WHERE username =? order by cast(ID as int) DESC";
		Log.w("fav query", selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[] { user });
		try {
			if (c.moveToFirst()) {
				do {
					moamma td = new moamma();
					td.setId(c.getInt(c.getColumnIndex("ID")));
					td.setUsername(c.getString(c.getColumnIndex("username")));
					td.setName(c.getString(c.getColumnIndex("name")));
					td.setMatn(c.getString(c.getColumnIndex("matn")));
					td.setStatus(c.getString(c.getColumnIndex("status")));
					td.setFavs(c.getInt(c.getColumnIndex("favs")));
					td.setPattern(c.getString(c.getColumnIndex("pattern")));
					td.setCats(c.getString(c.getColumnIndex("cats")));
					td.setMylikes(c.getString(c.getColumnIndex("mylikes")));
					td.setDate(c.getString(c.getColumnIndex("date")));
					moamma_ha.add(td);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return moamma_ha;
	}
	
	public Integer shomaresh_doosrdashtaniha(String table) {
		int save = 0;
		// The ORDER BY does not change the count. The filter matches the rows that
		// namayesh_doosrdashtaniha walks for the same table.
		Cursor cu = mydb.rawQuery("select * from " + table +" where mylikes= '1' order by ID DESC", null);
		try {
			save = cu.getCount();
		} finally {
			cu.close();
		}
		return save;
	}

	public String namayesh_doosrdashtaniha(String table, int row, int field) {
		String save = null;
		// Valid rows run from 0 to shomaresh_doosrdashtaniha(table) - 1 for the same table.
		Cursor cu = mydb.rawQuery("select * from " + table +" where mylikes= '1' order by ID DESC", null);
		try {
			cu.moveToPosition(row);
			save = cu.getString(field);
		} finally {
			cu.close();
		}
		return save;
	}


}
