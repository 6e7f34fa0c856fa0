/*
 * Stores user rows in one local SQLite table with an autoincrement id and two text columns, and
 * offers insert, read-all, update-by-id and delete-by-id on it. SQLiteOpenHelper runs onCreate the
 * first time the database file is opened and onUpgrade when DATABASE_VERSION is raised. onUpgrade
 * drops and recreates the table, so all stored rows are lost. Reading all rows also writes the row
 * count, and for a single row its KEY_MATRICULA value, into static fields of Constants.
 */
package br.com.lornenex.maxxapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/*
 * This class handles the creation of sqllite database and
 * also to add,get,update, and delete user
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database values
    private static final int DATABASE_VERSION = 1;
    /**
     * Read only by the constructor, so a change here affects helpers created afterwards, not ones
     * already built.
     */
    public static String DATABASE_NAME = "user_database";

    // Table name
    private static final String TABLE_USER = "users";

   // Using these variables we can change the column or table name easily

    private static final String KEY_ID = "id";
    /**
     * The Java key names differ from the SQL column names they hold; every query here goes through
     * these constants, so the strings must match the columns already present in an existing
     * database file.
     */
    private static final String KEY_MATRICULA = "name";
    private static final String KEY_SENHA = "hobby";

    private static final String CREATE_TABLE_STUDENTS = "CREATE TABLE "
            + TABLE_USER + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_MATRICULA + " TEXT, "
            + KEY_SENHA + " TEXT "
            + ");";
    public static final String PREFS_NAME = "CONFIG";


    /**
     * No database is opened here; the first getWritableDatabase or getReadableDatabase call opens
     * it and triggers onCreate or onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
    Creating the user table
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_STUDENTS);
    }

    /**
     * Upgrading database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_USER + "'");


        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if the insert fails; there is no duplicate check, so adding
     * the same pair twice gives two rows.
     */
    public long addUserDetail(String matricula, String senha) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MATRICULA, matricula);
        values.put(KEY_SENHA, senha);
        return db.insert(TABLE_USER, null, values);
    }

    /*
    Reading all rows from the user table
     */
    public ArrayList<UserModel> getAllUsers() {
        ArrayList<UserModel> userList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Set before the loop, so with zero rows it is 0 and the returned list is empty.
        Constants.qtd_reg=cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                UserModel user = new UserModel();
                user.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                user.setMatricula(cursor.getString(cursor.getColumnIndex(KEY_MATRICULA)));
                user.setSenha(cursor.getString(cursor.getColumnIndex(KEY_SENHA)));
                userList.add(user);
                // Constants.matricula is overwritten only when the table holds exactly one row;
                // with two or more rows it keeps its previous value.
                if (Constants.qtd_reg==1) {
                    Constants.matricula = cursor.getString(cursor.getColumnIndex(KEY_MATRICULA));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return userList;
    }


    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    public int updateUser(int id, String matricula, String senha) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MATRICULA, matricula);
        values.put(KEY_SENHA, senha);
        return db.update(TABLE_USER, values, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }


    public void deleteUser(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});

    }

}
