/*
 * Works on a prebuilt SQLite file named "database" in the app's databases directory, copied from
 * assets by useable when checkdb cannot open it. open keeps one read-write connection in mydb.
 * Every setter updates one column of the user_info row whose id is 1, and displaycoins reads any
 * cell of user_info. open must run before the setters, displaycoins or close, because each of them
 * uses mydb.
 */
package ir.telvovio.besharatnia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class userDB extends SQLiteOpenHelper{
    /**
     * Databases directory with a trailing slash. It is joined with Name to form the file path.
     */
    public final String path;
    public final String Name="database";
    private final Context mycontext;
    
    public SQLiteDatabase mydb;
    
    public userDB(Context context) {
        super(context, "database", null, 1);
        this.mycontext=context;
        path = context.getDatabasePath("database").getParent() + "/";
    }

	/**
	 * Left empty because the tables come from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void useable() {

		boolean dbexist=checkdb();

		if(dbexist)
		{

		}
		else
		{
			// Opening and closing a readable database first makes the helper create the databases
			// directory and file, which copydatabase then overwrites.
			this.getReadableDatabase().close();
			try
			{	
				copydatabase();
				
			}catch(IOException e)
			{
			
			}

		}

	}

	public void open()
	{
		// an open connection is kept, so repeated opens do not leave connections behind
		if (mydb == null || !mydb.isOpen())
			mydb=SQLiteDatabase.openDatabase(path+Name,null,SQLiteDatabase.OPEN_READWRITE);
	}
	public void close()
	{
		mydb.close();
		super.close();
	}

	/**
	 * Returns true only if a read-only open succeeds. A SQLException leaves checkdb null.
	 */
	public boolean checkdb()
	{

		SQLiteDatabase checkdb=null;
		try
		{
			String mypath = path+Name;
			checkdb= SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READONLY);
			checkdb.close();
		}catch(SQLException e)
		{
			
			
		}
		if(checkdb==null){return false;}
		else{return true;}
	}



public void copydatabase() throws IOException
{
	OutputStream myOutput = new FileOutputStream(path+Name);
 byte[] buffer = new byte[1024];
 int length;
 InputStream myInput = mycontext.getAssets().open(Name);

 // Copies the asset in chunks of up to 1024 bytes. A 2500-byte file is written as 1024, 1024 and
 // 452 bytes, and the loop ends when read returns -1.
 while ((length = myInput.read(buffer))>0) {
 myOutput.write(buffer, 0, length);
 }
myInput.close();
myOutput.flush();
myOutput.close();
}


//	Keeps coins up to date	
public void coinplus(int coin){
	// Writes the given value as the new total rather than adding to it. Callers read the total
	// with displaycoins and pass back the sum.
	ContentValues cv=new ContentValues();
	cv.put("coins", coin);
	// Matches only the row with id 1. If no such row exists, the update changes nothing.
	mydb.update("user_info", cv, "id =1", null);
}

public void cover(String cover){
	ContentValues cv=new ContentValues();
	cv.put("cover", cover);
	mydb.update("user_info", cv, "id =1", null);
}

public void avatar(String avatar){
	ContentValues cv=new ContentValues();
	cv.put("avatar", avatar);
	mydb.update("user_info", cv, "id =1", null);
}

public void ads(String ads){
	ContentValues cv=new ContentValues();
	cv.put("ads", ads);
	mydb.update("user_info", cv, "id =1", null);
}

public void pattern(String pattern){
	ContentValues cv=new ContentValues();
	cv.put("pattern", pattern);
	mydb.update("user_info", cv, "id =1", null);
}

public void emotion(String emotion){
	ContentValues cv=new ContentValues();
	cv.put("emotion", emotion);
	mydb.update("user_info", cv, "id =1", null);
}

public void setuser(String user){
	ContentValues cv=new ContentValues();
	cv.put("username", user);
	mydb.update("user_info", cv, "id =1", null);
}

public void setname(String name){
	ContentValues cv=new ContentValues();
	cv.put("name", name);
	mydb.update("user_info", cv, "id =1", null);
}

public void setcoins(String coins){
	ContentValues cv=new ContentValues();
	// Writes to the same coins column as coinplus, but as a string.
	cv.put("coins", coins);
	mydb.update("user_info", cv, "id =1", null);
}

//  Read method for coins value.
//  int row >>>> row that you want to see.
//  int fild >>>> field that you want to see.
public String displaycoins(int row,int fild){
		String name="";
		// Rows come back highest ID first, so row 0 is the newest row. fild is a column index in
		// the table's select * order. If row is out of range, getString throws.
		String query="select * from user_info order by ID DESC";
		Cursor cu=mydb.rawQuery(query, null);
		try{
			cu.moveToPosition(row);
			name=cu.getString(fild);
			// The finally block closes the cursor on both the return and a throw.
			return name;}finally{
			cu.close();
		}
				
}

}
