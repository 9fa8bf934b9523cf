/*
 * Defines the reader's SQLite cache database: its file name, schema version 2, all table and
 * column names, and the CREATE statements built from them. Data helpers in this package get the
 * one shared instance through getInstance and open its writable database. Android's open-helper
 * base class then runs onCreate on a fresh file, or onUpgrade when the stored version is older.
 * Names live in the nested constant classes, so queries elsewhere use the same strings as the
 * schema.
 */
package com.yr.reader.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yr.util.AppContext;

public final class ReaderCacheDbHelper extends SQLiteOpenHelper {
	public static class Columns {
		public static final String USER_ID = "userid";
		public static final String USER_NAME = "username";
		public static final String USER_AVATAR_URL = "avatarUrl";
		public static final String OAUTH_BIND_INFO = "oAuthBindInfoJSON";
		public static final String GROUP_INFO = "groupInfoJSON";
		public static final String ARTICLE_JSON = "articleJson";
		public static final String TOPIC_ID = "topicId";
		public static final String DOC_ID = "docId";
		public static final String CURSOR_NEW = "latestCursor";
		public static final String CURSOR_MORE = "nextCursor";
		public static final String LIST_JSON = "dataListJson";
		public static final String JSON_STRING = "JSONString";
		public static final String WORD = "word";
		public static final String CREATE_TIME = "create_time";
		public static final String FAVORITES_ORDER_INDEX = "orderIndex";
		public static final String USER_DOCUMENT_COLLECTED = "iscollected";
		public static final String USER_DOCUMENT_READ = "isdocread";
	}

	public static class Tables {
		public static final String DATABASE_NAME = "yyreadercache.db";
		public static final String TABLE_TOPIC_ARTICLE = "TopicArticleList";
		public static final String TABLE_TOPIC_GROUP = "TopicGroup";
		public static final String TABLE_TOPIC_CURSOR = "TopicCursor";
		public static final String TABLE_USER = "User";
		public static final String TABLE_RECENT_QUERY_WORD = "rencentQueryWord";
		public static final String TABLE_GUESS_LIST = "guessYouLoveList";
		public static final String TABLE_ARTICLEDETAIL = "articleDetailTable";
		public static final String TABLE_COLLECTION_READ = "userDocumentTable";
	}

	/**
	 * Despite its name this is only a type suffix: appending it gives, for example, "userid
	 * INTEGER". Primary keys are declared separately in PRIMARY KEY clauses.
	 */
	public static final String CHECK_PRIMARY_KEY = " INTEGER";

	/**
	 * Article rows are keyed by user, topic and document id together. The same document can
	 * therefore sit under several topics or users, and an insert with the same triple replaces the
	 * earlier row. orderIndex holds the position used for sorting.
	 */
	private static final String SQL_CREATE_DOCUMENT_TABLE = "CREATE TABLE IF NOT EXISTS " +
			Tables.TABLE_TOPIC_ARTICLE + " (" +
			Columns.USER_ID + CHECK_PRIMARY_KEY + " NOT NULL, " +
			Columns.TOPIC_ID + CHECK_PRIMARY_KEY + " NOT NULL," +
			Columns.DOC_ID + " VARCHAR(64), " +
			Columns.ARTICLE_JSON + " BLOB NOT NULL, " +
			Columns.FAVORITES_ORDER_INDEX + " INTEGER, " +
			"PRIMARY KEY (" + Columns.USER_ID + ", "
					+ Columns.TOPIC_ID + ", "
					+ Columns.DOC_ID + ")"
					+ ");";
	private static final String SQL_CREATE_TOPICGROUP_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_TOPIC_GROUP
			+ " (" + Columns.USER_ID + " INTEGER PRIMARY KEY NOT NULL, " + Columns.GROUP_INFO
			+ " VARCHAR(64) NOT NULL);";
	/**
	 * Holds one pair of newest and next cursors for each user and topic.
	 */
	private static final String SQL_CREATE_TOPICCURSOR_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_TOPIC_CURSOR
			+ " (" + Columns.USER_ID + CHECK_PRIMARY_KEY + " NOT NULL, " + Columns.TOPIC_ID + CHECK_PRIMARY_KEY
			+ " NOT NULL, " + Columns.CURSOR_NEW + " VARCHAR(64), "
			+ Columns.CURSOR_MORE + " VARCHAR(64)," +
			"PRIMARY KEY ("+ Columns.USER_ID + ", " + Columns.TOPIC_ID
			+ ")"
			+ ");";
	private static final String SQL_CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_USER
			+ " (" + Columns.USER_ID +
			" INTEGER PRIMARY KEY NOT NULL, "
			+ Columns.USER_NAME + " VARCHAR(40) NOT NULL, " + Columns.USER_AVATAR_URL + " TEXT, "
			+ Columns.OAUTH_BIND_INFO + " TEXT);";
	/**
	 * create_time defaults to the local time of insertion, and the recent-word helper sorts on it
	 * newest first. The word itself is the key, so each word is stored at most once.
	 */
	private static final String SQL_CREATE_RECENTQUERYWORD_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_RECENT_QUERY_WORD
			+ " (" + Columns.WORD + " TEXT PRIMARY KEY NOT NULL, "
			+ Columns.CREATE_TIME + " TimeStamp NOT NULL DEFAULT " + "(datetime('now','localtime'))"
			+ ");";
	/**
	 * Holds the guess-you-love JSON, one row per user id.
	 */
	private static final String SQL_CREATE_DETAIL_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_GUESS_LIST
			+ " (" + Columns.USER_ID +
			" INTEGER PRIMARY KEY NOT NULL, "
			+ Columns.LIST_JSON + " VARCHAR(64) NOT NULL);";
	private static final String SQL_CREATE_ARTICLEDETAIL_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_ARTICLEDETAIL
			+ " (" + Columns.DOC_ID +
			" INTEGER PRIMARY KEY NOT NULL, "
			+ Columns.JSON_STRING + " VARCHAR(64) NOT NULL);";
	/**
	 * Per-document state for a user: the document id is the key, plus integer collected and read
	 * flags.
	 */
	private static final String SQL_CREATE_COLLECTIONREAD_TABLE = "CREATE TABLE IF NOT EXISTS " + Tables.TABLE_COLLECTION_READ
			+ " (" + Columns.DOC_ID +
			" VARCHAR(64) PRIMARY KEY NOT NULL, "
			+ Columns.USER_ID +" INTEGER NOT NULL, "
			+ Columns.USER_DOCUMENT_COLLECTED + " INTEGER NOT NULL, "
			+ Columns.USER_DOCUMENT_READ + " INTEGER NOT NULL );";

	/**
	 * Package-private so only the holder builds it. Version 2 here is what triggers onUpgrade for
	 * databases stored at version 1.
	 */
	ReaderCacheDbHelper(String dbName) {
		super(AppContext.getContext(), dbName, null, 2);
	}

	public static ReaderCacheDbHelper getInstance() {
		return ReaderCacheDbHelperHolder.instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 300 * 1024 * 1024 = 314,572,800 bytes. SQLite may round this to a whole number of pages.
		int MAX_DATABASE_SIZE = 300 * 1024 * 1024;
		db.setMaximumSize(MAX_DATABASE_SIZE);
		db.execSQL(SQL_CREATE_DOCUMENT_TABLE);
		db.execSQL(SQL_CREATE_TOPICGROUP_TABLE);
		db.execSQL(SQL_CREATE_TOPICCURSOR_TABLE);
		db.execSQL(SQL_CREATE_USER_TABLE);
		db.execSQL(SQL_CREATE_RECENTQUERYWORD_TABLE);
		db.execSQL(SQL_CREATE_DETAIL_LIST_TABLE);
		db.execSQL(SQL_CREATE_ARTICLEDETAIL_TABLE);
		db.execSQL(SQL_CREATE_COLLECTIONREAD_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 1 to 2 is handled. The article table is dropped, losing its cached
		// rows, and rebuilt with the composite key, and the two tables added in version 2 are
		// created. Any other version pair leaves the schema as it is.
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL("drop table "+Tables.TABLE_TOPIC_ARTICLE);
			db.execSQL(SQL_CREATE_DOCUMENT_TABLE);
			db.execSQL(SQL_CREATE_ARTICLEDETAIL_TABLE);
			db.execSQL(SQL_CREATE_COLLECTIONREAD_TABLE);
		}

	}
}
