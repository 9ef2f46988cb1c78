/*
 * Stores favourite jobs and past searches in a local SQLite database through one shared helper.
 * init must run before getInstance, which returns null until then; after that, the add, remove and
 * read methods each open the database themselves. Favourites are read back sorted by title and
 * searches newest first, each query turning rows into plain JobItem or History objects.
 */
package com.alrevel.jobdroid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite database: favourite jobs and past searches. init binds the one instance to the
 * application of the context it is given.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static DatabaseManager instance;

	private final Context context;

	private DatabaseManager(Context context) {
		super(context, "jobdroid.db", null, 1);
		this.context = context;
	}

	public static synchronized void init(Context context) {
		Context application = context.getApplicationContext();
		// Compared by identity: a different application object gets a fresh manager, while repeat
		// calls from screens of the same application keep the existing one.
		if (instance == null || instance.context != application) {
			instance = new DatabaseManager(application);
		}
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Schema version 1: jobkey as primary key allows one favourite per job, and history's
		// autoincrement id gives the insertion order that getHistory sorts on.
		db.execSQL("CREATE TABLE favorites (jobkey TEXT PRIMARY KEY, city TEXT, location TEXT, "
				+ "source TEXT, time TEXT, title TEXT, url TEXT)");
		db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, what TEXT, "
				+ "location TEXT, radius INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only one version exists.
	}

	public void addJob(JobItem job) {
		ContentValues values = new ContentValues();
		values.put("jobkey", job.jobkey);
		values.put("city", job.city);
		values.put("location", job.location);
		values.put("source", job.source);
		values.put("time", job.time);
		values.put("title", job.title);
		values.put("url", job.url);
		// CONFLICT_REPLACE makes a second add of the same jobkey overwrite the stored row instead
		// of failing; saving jk025 twice leaves one row with the later values.
		getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeJob(String jobkey) {
		getWritableDatabase().delete("favorites", "jobkey = ?", new String[] { jobkey });
	}

	/**
	 * Null when no favourite has that key.
	 */
	public JobItem getJobById(String jobkey) {
		// jobkey is the primary key, so the list holds at most one element.
		ArrayList<JobItem> jobs = readJobs("jobkey = ?", new String[] { jobkey });
		return jobs.isEmpty() ? null : jobs.get(0);
	}

	public ArrayList<JobItem> getAllJobs() {
		return readJobs(null, null);
	}

	private ArrayList<JobItem> readJobs(String selection, String[] args) {
		ArrayList<JobItem> jobs = new ArrayList<JobItem>();
		// Sorted by title, so a favourite titled Android Developer comes before one titled Kotlin
		// Android Engineer.
		Cursor cursor = getReadableDatabase().query("favorites", null, selection, args, null, null, "title");
		try {
			while (cursor.moveToNext()) {
				JobItem job = new JobItem();
				job.jobkey = cursor.getString(cursor.getColumnIndexOrThrow("jobkey"));
				job.city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
				job.location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
				job.source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
				job.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
				job.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				job.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
				jobs.add(job);
			}
		} finally {
			// Runs even when getColumnIndexOrThrow throws for a missing column, so the cursor is
			// never left open.
			cursor.close();
		}
		return jobs;
	}

	/**
	 * Saves a search. start, limit and pageNumber are the page it asked for, which history does not
	 * keep; nor is the country or job type given, so a History read back leaves them null.
	 */
	public void addHistory(String what, String where, int start, int limit, int pageNumber, int radius) {
		ContentValues values = new ContentValues();
		values.put("what", what);
		values.put("location", where);
		values.put("radius", radius);
		getWritableDatabase().insert("history", null, values);
	}

	/**
	 * Newest first.
	 */
	public ArrayList<History> getHistory() {
		ArrayList<History> history = new ArrayList<History>();
		// AUTOINCREMENT ids only grow, so descending id puts the latest search first.
		Cursor cursor = getReadableDatabase().query("history", null, null, null, null, null, "id DESC");
		try {
			while (cursor.moveToNext()) {
				History item = new History();
				item.what = cursor.getString(cursor.getColumnIndexOrThrow("what"));
				item.where = cursor.getString(cursor.getColumnIndexOrThrow("location"));
				item.radius = cursor.getInt(cursor.getColumnIndexOrThrow("radius"));
				history.add(item);
			}
		} finally {
			cursor.close();
		}
		return history;
	}
}
