/*
 * Exposes one SQLite database through a content provider, mapping each of six table-named content
 * URIs to one table and passing insert, query, update and delete through with the caller's
 * projection, selection, arguments and sort order unchanged. A static UriMatcher is filled once
 * from the same authority and table names that build the public Uri constants, and turns an
 * incoming URI into a code that picks the table. The inner helper opens the database on first use.
 * It builds every table at the current schema for a new file, and on an older install it runs
 * version-gated migration steps in ascending order. Writes notify observers of the URI the caller
 * used.
 */
package com.veldafen.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.veldafen.util.StringUtils;

public class GuardProvider extends ContentProvider {
	
	/**
	 * Tag handed to the StringUtils logging calls made during schema creation and upgrade.
	 */
	private static final String logTag = "GuardProvider";
	/**
	 * Assigned in onCreate and shared by all four data methods, which open the database through it
	 * on each call.
	 */
	private DatabaseHelper dbHelper;
	/* authority */
	private static final String authority = "com.veldafen.guardcloud.qdn";
	/* 友好URI的路径匹配常量 */
	public static final int collectReportRecordCode = 1;
	/**
	 * The match codes are distinct per table, and none equals UriMatcher.NO_MATCH, which is what
	 * the matcher returns for any URI not registered below.
	 */
	private static final int loginCode = 2;
	private static final int uploadCode = 3;
	private static final int usualLoadCode = 4;
	private static final int patrolTableCode = 5;
	private static final int transmitTableCode = 6;
	/* URI地址匹配器 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/* 表 */
	private static final String collectReportRecordTable = "collect_report_record";
	private static final String loginTable = "login";
	private static final String uploadTable = "upload";
	private static final String usualLoadTable = "usual_load";
	private static final String patrolTable = "patrol_table";
	private static final String transmitTable = "transmit_table";
	/* 数据库名 */
	private static final String databaseName = "cuunar_guard.db";
	/* MIME类型 */
	private static final String mimeType = "vnd.android-dir/prirorex-guard";
	/* URI地址 */
	private static final String collectReportRecordUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + collectReportRecordTable;
	/**
	 * Each string is the content scheme, the authority and a table name, so each public Uri built
	 * from them matches exactly one pattern in the static block.
	 */
	private static final String loginUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + loginTable;
	private static final String uploadUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + uploadTable;
	private static final String usualLoadUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + usualLoadTable;
	private static final String patrolTableUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + patrolTable;
	private static final String transmitTableUriString = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + transmitTable;
	public static final Uri collectReportRecordUri = Uri.parse(collectReportRecordUriString);
	public static final Uri loginUri = Uri.parse(loginUriString);
	public static final Uri uploadUri = Uri.parse(uploadUriString);
	public static final Uri usualLoadUri = Uri.parse(usualLoadUriString);
	public static final Uri patrolTableUri = Uri.parse(patrolTableUriString);
	public static final Uri transmitTableUri = Uri.parse(transmitTableUriString);
	
	static {
		// No pattern has a wildcard segment, so only the bare table path matches; a URI with a row
		// id appended, such as the login URI followed by /3, yields NO_MATCH.
		uriMatcher.addURI(authority, collectReportRecordTable, collectReportRecordCode);
		uriMatcher.addURI(authority, loginTable, loginCode);
		uriMatcher.addURI(authority, uploadTable, uploadCode);
		uriMatcher.addURI(authority, usualLoadTable, usualLoadCode);
		uriMatcher.addURI(authority, patrolTable, patrolTableCode);
		uriMatcher.addURI(authority, transmitTable, transmitTableCode);
	}
	
	/**
	 * An inner class, so it can use the provider's table-name constants. SQLiteOpenHelper calls
	 * onCreate when the database file does not exist yet. It calls onUpgrade when the stored
	 * version is lower than DATABASE_VERSION.
	 */
	class DatabaseHelper extends SQLiteOpenHelper {
		
		/**
		 * A schema change needs three edits to stay consistent: a higher value here, a step in
		 * onUpgrade gated on the new threshold, and the same change in onCreate for new installs.
		 */
		static final int DATABASE_VERSION = 5600;
		Context context;
		
		public DatabaseHelper(Context context) {
			// A null cursor factory means the default cursor type is used; the file name and
			// version come from the constants above.
			super(context, databaseName, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only for a brand-new file and builds every table in its latest form; the stored
			// version is then DATABASE_VERSION, so no migration step runs for this install.
			StringUtils.debug(logTag, "oncreate db ----------");
			//存储收集上报信息表
			db.execSQL("CREATE TABLE IF NOT EXISTS collect_report_record"
					+"(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ "collect_type integer default 0,"// 1 上报类型
					+ "taskCategory text,"// 2 上报信息的大类
					+ "taskSubCategory text,"// 3 上报信息的小类
					+ "subject text,"// 4 上报信息的说明
					+ "car_color text,"// 5 车牌颜色
					+ "content text,"// 6 上报信息的内容
					+ "gps text,"// 7 上报信息的gps
					+ "gps_address text,"// 8 上报信息的gps对应的文字信息
					+ "user text,"// 9 上报信息的用户
					+ "filepaths text,"// 10 上报信息的存储路径
					+ "save_time long default 0,"// 11 上报信息的报存时间
					+ "file_upload_infos text,"// 12 上报信息的文件的上传信息
					+ "car_num text,"// 13 车牌号
					+ "idcard_num text,"// 14 身份证号码
					+ "rental_person text,"// 15 承租人
					+ "rental_phone text,"// 16 承租人手机号
					+ "current_size long default 0,"// 17 文件大小
					+ "report_main_category_key text,"// 18 上报信息的大类key
					+ "report_sub_category_key text,"// 19 上报信息的小类key
					+ "report_main_category_value text,"// 20 上报信息的大类字符串
					+ "report_sub_category_value text,"// 21 上报信息的小类字符串
					+ "rental_person_json text,"// 22 承租人json格式
					+ "total_size long default 0,"// 23 文件大小
					+ "current_index integer default 0,"// 24 正在上传的文件索引
					+ "total_index integer default 0,"// 25 上传的文件总数
					+ "upload_report_state integer default 0,"// 26 上报的状态
					+ "rental_idcard_path text,"// 27 承租人身份证照片的路径
					+ "rental_doornum_path text,"// 28 承租人门牌号照片的路径
					+ "rental_house_path text,"// 29 承租人房间号照片的路径
					+ "attach_data text,"// 30
					+ "task_data text,"// 31
					+ "task_id text,"// 32 任务id
					+ "action_constant integer default 0,"// 33
					+ "record_role integer default 0,"// 34
					+ "is_cache integer default 0,"//35
					+ "url text"//36
					+");");

			//存储用户登录信息
			db.execSQL("CREATE TABLE IF NOT EXISTS login(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ " username text," + "password text," + "is_remember integer default 0," + "mainline_list text,"
					+ "time_list text" + ");");
			
			//存储上传文件信息
			db.execSQL("CREATE TABLE IF NOT EXISTS upload(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ " rowKey text," + "file_name text," + " current_size integer default 0," + "file_path text,"
					+ "total_size integer default 0," + "file_type text," + "save_time long default 0," + "user text,"
					+ "isUpload integer default 0," + "column1 text," + "column2 integer default 0,"
					+ "time_length long default 0" + ");");
			
			// Must keep the same column list as createUsualLoadTable, so that fresh and upgraded
			// installs end with the same schema.
			db.execSQL("CREATE TABLE IF NOT EXISTS usual_load(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ " mainload text," + "subload text," + "user text," + "gps text," + "add_time long" + ");");

			// Must keep the same column list as createPatrolTable for the same reason.
			db.execSQL("CREATE TABLE IF NOT EXISTS patrol_table(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ " username text," + "patrol_task_id integer default 0," + "mileage long default 0,"
					+ "locations text,"
					+ "category text," + "subcategory text," + " status integer default 0,"
					+ "dead_patrol_time long default 0," + " column1 text," + "column2 text,"
					+ "column3 integer default 0," + "column4 integer default 0,"
					+ "save_time long default 0" + ");");
			
			// Must keep the same column list as the table created in createTransmitTable.
			db.execSQL("CREATE TABLE transmit_table(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
					+ "collect_type integer default 0,"// 1 上报类型
					+ "taskCategory text,"// 2 上报信息的大类
					+ "taskSubCategory text,"// 3 上报信息的小类
					+ "subject text,"// 4 上报信息的说明
					+ "content text,"// 5 上报信息的内容
					+ "gps text,"// 6 上报信息的gps
					+ "gps_address text,"// 7 上报信息的gps对应的文字信息
					+ "user text,"// 8 上报信息的用户
					+ "filepaths text,"// 9 上报信息的存储路径
					+ "save_time long default 0,"// 10 上报信息的报存时间
					+ "file_upload_infos text,"// 11 上报信息的文件的上传信息
					+ "current_size long default 0,"// 12 文件大小
					+ "total_size long default 0,"// 13 文件大小
					+ "current_index integer default 0,"// 14 正在上传的文件索引
					+ "total_index integer default 0,"// 15 上传的文件总数
					+ "upload_report_state integer default 0,"// 16 上报的状态
					+ "attach_data text," + "task_data text" + ");");
		}
		
		/**
		 * Each migration step runs its SQL in its own transaction and catches every exception. A
		 * failing step is therefore rolled back and only printed, and onUpgrade still goes on to
		 * the next step. For example, if attach_data already exists, SQLite rejects the ALTER with
		 * a duplicate column error and this step commits nothing.
		 */
		public void addAttachDataColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN attach_data text");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * IF NOT EXISTS lets this step run against a database that already has the table without
		 * throwing.
		 */
		public void createUsualLoadTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS usual_load(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
						+ " mainload text," + "subload text," + "user text," + "gps text," + "add_time long" + ");");

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void createPatrolTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS patrol_table(_id integer PRIMARY KEY AUTOINCREMENT, "// 0自增长ID
						+ " username text," + "patrol_task_id integer default 0," + "mileage long default 0,"
						+ "locations text,"
						+ "category text," + "subcategory text," + " status integer default 0,"
						+ "dead_patrol_time long default 0," + " column1 text," + "column2 text,"
						+ "column3 integer default 0," + "column4 integer default 0,"
						+ "save_time long default 0" + ");");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * The ALTER and the CREATE share one transaction. If the ALTER throws, the CREATE is never
		 * reached and neither change is committed, so transmit_table is created here only when the
		 * task_data column could be added.
		 */
		public void createTransmitTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN task_data text");
				db.execSQL("CREATE TABLE transmit_table(_id integer PRIMARY KEY AUTOINCREMENT, "// 0 自增长ID
						+ "collect_type integer default 0,"// 1 上报类型
						+ "taskCategory text,"// 2 上报信息的大类
						+ "taskSubCategory text,"// 3 上报信息的小类
						+ "subject text,"// 4 上报信息的说明
						+ "content text,"// 5 上报信息的内容
						+ "gps text,"// 6 上报信息的gps
						+ "gps_address text,"// 7 上报信息的gps对应的文字信息
						+ "user text,"// 8 上报信息的用户
						+ "filepaths text,"// 9 上报信息的存储路径
						+ "save_time long default 0,"// 10 上报信息的报存时间
						+ "file_upload_infos text,"// 11 上报信息的文件的上传信息
						+ "current_size long default 0,"// 12 文件大小
						+ "total_size long default 0,"// 13 文件大小
						+ "current_index integer default 0,"// 14 正在上传的文件索引
						+ "total_index integer default 0,"// 15 上传的文件总数
						+ "upload_report_state integer default 0,"// 16 上报的状态
						+ "attach_data text," + "task_data text" + ");");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addTaskIdColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN task_id text");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * The default of 0 means rows that already exist read 0 in the new column after the ALTER,
		 * not null; the same holds for record_role and is_cache below.
		 */
		public void addActionConstantColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN action_constant integer default 0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addRecordRoleColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN record_role integer default 0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		public void addIsCacheColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN is_cache integer default 0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		/**
		 * No default is given, so rows that already exist read null for url.
		 */
		public void addUrlColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + collectReportRecordTable + " " + "ADD COLUMN url text");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		/**
		 * A data migration, not a schema change. It rewrites the state of every matching row in
		 * one update and leaves every other row untouched; the affected-row count returned by
		 * db.update is ignored.
		 */
		public void resetUploadReportState(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				StringUtils.info(logTag, "the result upgrade Version to 5600");
				// 上报状态为6的记录改为5
				ContentValues cv = new ContentValues();
				cv.put("upload_report_state", 5);
				// The column is declared integer, so SQLite converts the text literal '6' to the
				// number 6 before comparing, and rows stored with integer 6 match.
				db.update(collectReportRecordTable, cv, "upload_report_state = '6'", null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * The checks are separate ifs in ascending threshold order, not else-ifs, so every step
		 * newer than the stored version runs once. For example, an upgrade from 4850 skips the
		 * steps gated at 800, 900, 1000, 4000 and 4800. It then runs the action_constant,
		 * record_role, is_cache and url steps and the state reset, in that order.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			StringUtils.info(logTag, "oncreate db database onUpgrage from "+ oldVersion +" to "+newVersion);
			if(oldVersion < 800){
				addAttachDataColumn(db);
			}
			
			if(oldVersion < 900){
				createUsualLoadTable(db);
			}
			
			if(oldVersion < 1000){
				createPatrolTable(db);
			}
			if(oldVersion < 4000){
				createTransmitTable(db);
			}
			if(oldVersion < 4800){
				addTaskIdColumn(db);
			}
			if(oldVersion < 4900){
				addActionConstantColumn(db);
			}
			if(oldVersion < 5000){
				addRecordRoleColumn(db);
			}
			if(oldVersion < 5200){
				addIsCacheColumn(db);
			}
			if(oldVersion < 5300){
				addUrlColumn(db);
			}
			
			// The threshold equals DATABASE_VERSION, so any upgrade from an older version runs
			// this reset.
			if(oldVersion < 5600){
				resetUploadReportState(db);
			}
		}
	}
	
	@Override
	public boolean onCreate() {
		// Only builds the helper and reports success. The database file is opened, created or
		// upgraded on the first getReadableDatabase or getWritableDatabase call in a data method.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}
	
	/**
	 * delete接口
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Opening here can run onCreate or onUpgrade if this is the first access since the
		// provider started.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		// Each branch calls match again on the same URI. An unmatched URI falls through every
		// branch, deletes nothing and returns 0. A null selection makes SQLiteDatabase.delete
		// remove every row of the chosen table.
		if (uriMatcher.match(uri) == collectReportRecordCode) {
			count = db.delete(collectReportRecordTable, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == loginCode) {
			count = db.delete(loginTable, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == uploadCode) {
			count = db.delete(uploadTable, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == usualLoadCode) {
			count = db.delete(usualLoadTable, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == patrolTableCode) {
			count = db.delete(patrolTable, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == transmitTableCode) {
			count = db.delete(transmitTable, selection, selectionArgs);
		}
		// Observers hear about a delete only when at least one row was removed.
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}
	
	/**
	 * 返回数据类型
	 */
	@Override
	public String getType(Uri uri) {
		// The same MIME string is returned for every URI, matched or not; the matcher is not
		// consulted.
		return mimeType;
	}
	
	/**
	 * insert接口
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row id returned by db.insert is discarded; SQLiteDatabase.insert reports a failed
		// insert by returning -1 rather than throwing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == collectReportRecordCode) {
			db.insert(collectReportRecordTable, null, values);
		} else if (uriMatcher.match(uri) == loginCode) {
			db.insert(loginTable, null, values);
		} else if (uriMatcher.match(uri) == uploadCode) {
			db.insert(uploadTable, null, values);
		} else if (uriMatcher.match(uri) == usualLoadCode) {
			db.insert(usualLoadTable, null, values);
		} else if (uriMatcher.match(uri) == patrolTableCode) {
			db.insert(patrolTable,null,values);
		} else if (uriMatcher.match(uri) == transmitTableCode) {
			db.insert(transmitTable,null,values);
		}
		// Notification is unconditional here: it also fires when the URI matched no table or the
		// insert wrote nothing.
		notifyUriChanged(uri);
		// Callers always receive null, so the new row's _id cannot be learned from this result.
		return null;
	}
	
	/**
	 * query接口
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		// Opening the database, even read-only, can also run onCreate or onUpgrade on first
		// access.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor;
		// Unlike delete, insert and update, an unknown URI is an error here: the default branch
		// throws instead of returning an empty cursor.
		switch (uriMatcher.match(uri)) {
			case collectReportRecordCode:
				cursor = db.query(collectReportRecordTable, projection,
						selection, selectionArgs, null, null, sortOrder);
				break;
			case loginCode:
				cursor = db.query(loginTable, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case uploadCode:
				cursor = db.query(uploadTable, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case usualLoadCode:
				cursor = db.query(usualLoadTable, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case patrolTableCode:
				cursor = db.query(patrolTable, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case transmitTableCode:
				cursor = db.query(transmitTable, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalStateException("Unrecognized URI:" + uri);
		}
		return cursor;
	}
	
	/**
	 * update接口
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		// An unmatched URI reaches the default branch with count still 0, so nothing is written
		// and no notification is sent.
		switch (uriMatcher.match(uri)) {
			case collectReportRecordCode:
				count = db.update(collectReportRecordTable, values, selection, selectionArgs);

				break;
			case loginCode:
				count = db.update(loginTable, values, selection, selectionArgs);
				
				break;
			case uploadCode:
				count = db.update(uploadTable, values, selection, selectionArgs);
				
				break;
			case usualLoadCode:
				count = db.update(usualLoadTable, values, selection, selectionArgs);
				
				break;
				
			case patrolTableCode:
				count = db.update(patrolTable, values, selection, selectionArgs);
				break;
			case transmitTableCode:
				count = db.update(transmitTable, values, selection, selectionArgs);
				break;
			default:
				break;
		}
		// As in delete, only a write that changed at least one row notifies observers.
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}
	
	public void notifyUriChanged(Uri uri) {
		// Passing a null observer excludes no one from the callback, so every ContentObserver
		// registered for this URI is told of the change, including any held by the caller that
		// made it.
		getContext().getContentResolver().notifyChange(uri, null);
	}

}
