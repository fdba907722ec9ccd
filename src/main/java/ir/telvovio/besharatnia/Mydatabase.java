/*
 * Copies a prebuilt SQLite file from the app's assets into its databases directory when none
 * exists, then counts and reads rows filtered by username. Call useable, then open, before
 * querying, since queries use the handle that open sets; close also expects that handle.
 */
package ir.telvovio.besharatnia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mydatabase extends SQLiteOpenHelper{

	public SQLiteDatabase mydb;
	public final String path;
	public final String Name="database";
	private final Context mycontext;
	
	public Mydatabase(Context context) {
		super(context, "database", null, 1);
		mycontext=context;
		// path plus Name is the helper's own file, so the copy overwrites what the helper creates.
		path = context.getDatabasePath("database").getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {		

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {		

	}
	
	public void useable() {
		boolean exist=checkdb();
		if (!exist) {
			// Opening once creates the databases directory so the copy below has a place to write;
			// it is closed before the copy replaces the file.
			getReadableDatabase().close();
			try {
				copydatabase();
			} catch (IOException e) {}

		}
	}

	public void open() {
		mydb=SQLiteDatabase.openDatabase(path+Name, null, SQLiteDatabase.OPEN_READWRITE);
	}
	@Override
	public void close() {
		mydb.close();
		super.close();
	}

	public boolean checkdb() {
		SQLiteDatabase checksqldb=null;
		try {
			checksqldb=SQLiteDatabase.openDatabase(path+Name, null, SQLiteDatabase.OPEN_READONLY);
			checksqldb.close();
		} catch (SQLException e) {}
		// True only if a read-only open succeeds; a missing file leaves the handle null.
		return checksqldb==null ? false:true ;

	}

	public void copydatabase() throws IOException {
		OutputStream myOutput=new FileOutputStream(path+Name);
		byte[] buffer=new byte[1024];	
		int lenght;		
		InputStream myInput=mycontext.getAssets().open(Name);
		while ((lenght=myInput.read(buffer))>0) {
			myOutput.write(buffer, 0, lenght);
		}
		myInput.close();
		myOutput.flush();
		myOutput.close();
	}

	
	public Integer shomaresh_doosrdashtaniha(String table_name,String userr) {
		// The table name is pasted into the SQL text, so it must name an existing table; the
		// username is bound as a parameter.
		Cursor Cursor1 = mydb.rawQuery("select * from " + table_name + " where username= ? ",
				new String[] { userr });
		int save=0;
		
		try{
			save=Cursor1.getCount();
			return save;
		}
		finally{
			Cursor1.close();
		}								
		
	}
	public String namayesh_doosrdashtaniha(String table_name,int p,int c,String userr) {
		Cursor Cursor1 = mydb.rawQuery("select * from " + table_name + " where username= ?",
				new String[] { userr });
		String save=null;
		try{
			// Valid p runs from 0 to the row count from shomaresh_doosrdashtaniha minus one, for
			// example 0 to 2 for 3 rows. c is a zero-based column index in table order.
			Cursor1.moveToPosition(p);
			save=Cursor1.getString(c);
			return save;
		}
		finally{
			Cursor1.close();
		}					
		
		
	}
}
