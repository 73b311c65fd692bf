package com.veldafen.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.PatrolDB;
import com.veldafen.bean.UploadInfo;
import com.veldafen.data.AppConstants.OperationType;
import com.veldafen.guardcloud.qdn.illegalparking.CaptureMainSubLineList;
import com.veldafen.guardcloud.qdn.illegalparking.CaptureTimeList;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.guardcloud.qdn.illegalparking.TimeRangeInfo;
import com.veldafen.guardcloud.qdn.illegalparking.UsualLoad;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * DB-related tool class
 */
public class ContentDbManager {

	/**
	 * Columns of the collect report table
	 */

	public static String[] COLLECT_COLUMNS={"_id", "collect_type", "taskCategory", "taskSubCategory", "subject", "content", "gps",
			"gps_address", "user","filepaths",
			"save_time","car_num","idcard_num","rental_person",
			"rental_phone",
			"current_index","total_index","car_color","upload_report_state",
			"file_upload_infos","current_size","total_size",
			"report_main_category_key","report_sub_category_key","report_main_category_value",
			"report_sub_category_value","rental_person_json","rental_idcard_path",
			"rental_doornum_path","rental_house_path","attach_data",
			"task_data","task_id","action_constant",
			"record_role","is_cache","url"};

	/**
	 * A narrower projection of the collect report table; every name in it also appears in
	 * COLLECT_COLUMNS, and it leaves out the vehicle, rental, report-key, task, record_role,
	 * is_cache and url columns, so a cursor built from it cannot feed the full bean mapping used
	 * by the collect readers below.
	 */
	public static String[] COLLECT_LIST_COLUMNS={"_id", "collect_type", "taskCategory", "taskSubCategory", "subject", "content", "gps",
		"gps_address", "user","filepaths",
		"save_time",
		"current_index","total_index","upload_report_state",
		"file_upload_infos","current_size","total_size",
		"attach_data"};


	/**
	 * User table: username, password, remember flag, main line list and time list
	 */
	public static String[] USER_COLUMNS={"_id", "username","password","is_remember",
		"mainline_list","time_list"};



	/**
	 * Upload information table
	 */
	public static String[] UPLOAD_COLUMNS={"_id", "rowKey","file_name","total_size",
		"file_type","save_time","file_path","current_size","user",
		"isUpload","column1","column2","time_length"};

	/**
	 * Commonly used mainline and subline information table
	 */
	public static String[] USUAL_LOAD_COLUMNS={"mainload","subload","user","add_time"};

	/**
	 * USUAL_LOAD_COLUMNS plus gps; getUsualLoads reads gps by column name and therefore needs this
	 * projection, whereas hasUsualLoad only counts matching rows and makes do with the shorter
	 * array.
	 */
	public static String[] USUAL_LOAD_WITH_GPS_COLUMNS={"mainload","subload","user","gps","add_time"};

	/**
	 * Patrol table
	 */
	public static String[] PATROL_COLUMNS={"username","patrol_task_id","mileage","locations","category","subcategory",
		"status","dead_patrol_time","column1","column2","column3","column4","save_time"};



	/**
	 * Application context captured once by the constructor; it is passed to StringUtils to find
	 * the current username or account for the user filters, and three updaters ask it for a
	 * resolver directly.
	 */
	private Context context;
	private static final String TAG = "DBUtils";

	/**
	 * The single shared object; saveMainSubLoads calls hasUser and saveUserWithMainLines through
	 * this reference, which reaches the same object as this.
	 */
	private static ContentDbManager instance=null;

	/**
	 * Resolver of the application context, used for nearly every provider call; updateCurrentSize,
	 * updateUploadFlagByRowKey and updateCurrentIndexByPath instead call
	 * context.getContentResolver() again.
	 */
	ContentResolver contentResolver;

	/**
	 * Session object that stores the main/sub line JSON, supplies the account password encrypted
	 * into new login rows, and provides the time offset added to System.currentTimeMillis in
	 * isPatrolDead and saveCollectReport.
	 */
	UserSession configManager;

	/**
	 * Private so the only way in is getInstance; it stores the context it is given, which
	 * getInstance always passes as the application context.
	 */
	private ContentDbManager(Context context){
		this.context=context;
		contentResolver=context.getContentResolver();
		configManager = UserSession.getInstance(context);
	}

	/**
	 * Lazily creates the singleton from the application context so a short-lived caller context
	 * such as an Activity is not kept; once created, later calls ignore their argument and return
	 * the same object.
	 */
	public static ContentDbManager getInstance(Context context){
		if(instance==null){
			instance=new ContentDbManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Read the saved main line list of the current user
	 * @param context
	 * @return
	 */
	public String getMainLineList(Context context){
		// Looks up the login row of the user named by the supplied context and returns its
		// mainline_list, the comma-joined string written by saveMainSubLoads; returns "" when the
		// resolver yields no cursor or no row.
		String selection = "username ='"+ StringUtils.getUsername(context)+"'";
		Cursor cursor = contentResolver.query(GuardProvider.loginUri,
				USER_COLUMNS, selection, null, null);

		String result = "";
		if (cursor != null){
			// Moving first before the count check is harmless because a column is read only once
			// getCount confirms at least one row exists.
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				result = cursor.getString(cursor.getColumnIndex("mainline_list"));
			}
			cursor.close();
		}
		return result;
	}



	/**
	 * Save the main line and sub line information obtained from the server locally
	 * @param context
	 * @param list
	 */
	public void saveMainSubLoads(Context context,List<CaptureMainSubLineList> list){
		// A null or empty list leaves both the session JSON and the login table untouched.
		if(list!=null&&!list.isEmpty()){
			StringBuilder mainBuilder = new StringBuilder();
			// Null entries are skipped; for beans with main lines A and B the builder holds "A,B,"
			// after the loop.
			for (CaptureMainSubLineList bean : list) {
				if(bean!=null)
					mainBuilder.append(bean.getMain_line()).append(",");
			}
			StringUtils.debugLog(TAG,"mainiiiiiiiiiiii = "+mainBuilder);
			// The whole list, sub lines included, is serialized and kept in the session, while the
			// login table only receives the main line names.
			String jsonStr = new Gson().toJson(list);
			StringUtils.debugLog(TAG,"the main and sub load json string ==== "+jsonStr);

			// Store the main and sub line json
			configManager.setMainSubLoadJson(jsonStr);
			// Store the main line of information
			if(!StringUtils.isEmpty(mainBuilder.toString())){
				// Drops the trailing separator, turning "A,B," into "A,B"; when every entry was
				// null the builder is empty and the check keeps deleteCharAt from running on an
				// empty builder.
				mainBuilder.deleteCharAt(mainBuilder.length()-1);
			}

			String mainList = mainBuilder.toString();

			String user_name = StringUtils.getUsername(context);

			// With no login row yet, one is inserted with the session password passed through
			// UserSession.encrypt and the remember flag off; otherwise only the mainline_list
			// column of the existing row is replaced.
			if(!instance.hasUser(user_name)){
				instance.saveUserWithMainLines(user_name,UserSession.encrypt(configManager.getAccountInfo().getPassword()), mainList, false);
			}else{
				// Data update
				ContentValues values = new ContentValues(1);
				values.put("mainline_list", mainList);
				// The update leaves password and remember flag untouched because only
				// mainline_list is in the ContentValues.
				contentResolver.update(
						GuardProvider.loginUri,
						values,
						"username='"+user_name+"'",
						null);
			}
		}
	}


	/**
	 * Store scheduled task time information in the local database
	 * @param context
	 * @param list
	 */
	public void saveTimeList(Context context,CaptureTimeList list){
		// Joins each TimeRangeInfo as start-end, separated by commas; a null list writes nothing.
		if(list!=null){
			String user_name = StringUtils.getUsername(context);
			StringBuilder result = new StringBuilder();
			// For ranges 08:00 to 10:00 and 14:00 to 16:00 the result is
			// "08:00-10:00,14:00-16:00"; the empty-builder check decides whether a leading comma
			// is needed.
			for (TimeRangeInfo bean : list.getResults()) {
				if(StringUtils.isEmpty(result.toString())){
					result.append(bean.getStartTime()).append("-").append(bean.getEndTime());
				}else{
					result.append(",").append(bean.getStartTime()).append("-").append(bean.getEndTime());
				}

			}
			// Data update
			ContentValues values = new ContentValues(1);
			values.put("time_list", result.toString());
			// Only an update is issued, so a user without a login row gets no time list stored,
			// unlike saveMainSubLoads which inserts the row when missing.
			contentResolver.update(
					GuardProvider.loginUri,
					values,
					"username='"+user_name+"'",
					null);
		}
	}


	/**
	 * Inserts a fresh login row without looking for an existing one; hasUser is the check to make
	 * first, as saveMainSubLoads does, and updateUser changes an existing row instead.
	 */
	public void saveUser(String userName, String password,
			boolean ifRemember) {

		ContentValues  values = new ContentValues();  
		values.put("username", userName);
		values.put("password", password);
		values.put("is_remember", ifRemember?FLAG_ONE:FLAG_ZERO);  // 1 means true, 0 means false  
		contentResolver.insert(GuardProvider.loginUri, values);  
	}

	/**
	 * Same insert as saveUser with the joined main line string added; saveMainSubLoads uses it
	 * when the current user has no login row.
	 */
	public void saveUserWithMainLines(String userName, String password, String mainList,
			boolean ifRemember) {

		ContentValues  values = new ContentValues();  
		values.put("username", userName);
		values.put("password", password);
		values.put("mainline_list", mainList);
		values.put("is_remember", ifRemember?FLAG_ONE:FLAG_ZERO);  // 1 means true, 0 means false  
		contentResolver.insert(GuardProvider.loginUri, values);  
	}



	/**
	 * Save user patrol records
	 * @param patrolDB
	 */
	public void savePatrolRecord(PatrolDB patrolDB){
		// A null bean is ignored; the username always comes from the session rather than from the
		// bean, so records are filed under whoever is signed in now.
		if(patrolDB!=null){
			ContentValues  values = new ContentValues();  
			values.put("username", StringUtils.getUsername(context));
			values.put("patrol_task_id", patrolDB.getPatrolID());
			values.put("mileage", patrolDB.getMileage());
			values.put("locations", patrolDB.getLocations());
			values.put("category", patrolDB.getCategory());
			values.put("subcategory", patrolDB.getSubCategory());
			values.put("status", patrolDB.getStatus());
			values.put("dead_patrol_time", patrolDB.getDeadPatrolTime());
			values.put("column1", patrolDB.getColumn1());
			values.put("column2", patrolDB.getColumn2());
			values.put("column3", patrolDB.getColumn3());
			values.put("column4", patrolDB.getColumn4());
			// Stamped with raw device time, without the session offset that saveCollectReport
			// adds; the patrol list readers sort on this value, newest first.
			values.put("save_time", System.currentTimeMillis());
			contentResolver.insert(GuardProvider.patrolTableUri, values);
		}
	}

	/**
	 * Get the user's patrol record with the given patrol id from local records
	 * @param patrolIDNeed
	 * @return
	 */
	public PatrolDB getPatrolRecord(int patrolIDNeed){
		// Returns the first patrol row of the current user with the given task id, or null when
		// there is none or reading fails.
		PatrolDB patrolDB= null;
		patrolDB = new PatrolDB();
		String selectionStr = "patrol_task_id = '"+patrolIDNeed+"' and username = '" + StringUtils.getUsername(context) + "'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, PATROL_COLUMNS, selectionStr, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				patrolDB = new PatrolDB();
				patrolDB.setUsername(StringUtils.getUsername(context));
				// Columns are read by position, so they follow the order of PATROL_COLUMNS: 1
				// patrol_task_id, 2 mileage, through 12 save_time; reordering that array would
				// shift every value here and in the other patrol readers. Position 0, username, is
				// not read; the session name is used instead.
				patrolDB.setPatrolID(cursor.getInt(1));
				patrolDB.setMileage(cursor.getLong(2));
				patrolDB.setLocations(cursor.getString(3));
				patrolDB.setCategory(cursor.getString(4));
				patrolDB.setSubCategory(cursor.getString(5));
				patrolDB.setStatus(cursor.getInt(6));
				patrolDB.setDeadPatrolTime(cursor.getLong(7));
				patrolDB.setColumn1(cursor.getString(8));
				patrolDB.setColumn2(cursor.getString(9));
				patrolDB.setColumn3(cursor.getInt(10));
				patrolDB.setColumn4(cursor.getInt(11));
				patrolDB.setSaveTime(cursor.getLong(12));
				// Returning from inside the try still runs the finally block, so the cursor is
				// closed on this path as well.
				return patrolDB;
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		// Reached when no row matched, the cursor was null or an exception was printed.
		return null;
	}


	/**
	 * Passing empty strings skips the exclusion clause, so this yields every status-1 patrol of
	 * the current user, newest first, or null when there are none.
	 */
	public List<PatrolDB> getAllPatrolRecords(){
		return getPatrolRecordsExcluding("","");
	}

	/**
	 * Get all patrol records of user patrol ongoing status from local records
	 * @return
	 */
	public List<PatrolDB> getPatrolRecordsExcluding(String category,String subCategory){
		// Selects the current user's patrol rows with status 1, optionally leaving out one
		// category/subcategory pair.
		List<PatrolDB> patrolList = new ArrayList<PatrolDB>();
		String selectionStr = "username = '"+StringUtils.getUsername(context)+"' and status = '1'";
		// The exclusion is added only when both values are non-empty; with ("patrol","night") a
		// row with ("patrol","day") is kept and only rows matching both values are dropped.
		if(!StringUtils.isEmpty(category)&&!StringUtils.isEmpty(subCategory)){
			selectionStr+=" and not (category = '"+category+"' and subcategory = '"+subCategory+"')";
		}
		// Sorted by save_time descending so the most recently saved patrol comes first.
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, PATROL_COLUMNS, selectionStr, null,"save_time desc");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PatrolDB patrolDB = null;
					patrolDB = new PatrolDB();
					patrolDB.setUsername(StringUtils.getUsername(context));
					patrolDB.setPatrolID(cursor.getInt(1));
					patrolDB.setMileage(cursor.getLong(2));
					patrolDB.setLocations(cursor.getString(3));
					patrolDB.setCategory(cursor.getString(4));
					patrolDB.setSubCategory(cursor.getString(5));
					patrolDB.setStatus(cursor.getInt(6));
					patrolDB.setDeadPatrolTime(cursor.getLong(7));
					patrolDB.setColumn1(cursor.getString(8));
					patrolDB.setColumn2(cursor.getString(9));
					patrolDB.setColumn3(cursor.getInt(10));
					patrolDB.setColumn4(cursor.getInt(11));
					patrolDB.setSaveTime(cursor.getLong(12));
					patrolList.add(patrolDB);
					cursor.moveToNext();
				}
				// A populated list is returned only when at least one row matched; with no rows, a
				// null cursor or an exception the method ends by returning null, not an empty
				// list.
				return patrolList;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Get all patrol records of the user from local records
	 * @return
	 */
	public List<PatrolDB> getUserPatrolRecords(){
		// Same mapping as getPatrolRecordsExcluding but with no status filter, so finished and
		// ongoing patrols of the current user are both returned, newest first, or null when none
		// exist.
		List<PatrolDB> patrolList = new ArrayList<PatrolDB>();
		String selectionStr = "username = '"+StringUtils.getUsername(context)+"'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, PATROL_COLUMNS, selectionStr, null,"save_time desc");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PatrolDB patrolDB = null;
					patrolDB = new PatrolDB();
					patrolDB.setUsername(StringUtils.getUsername(context));
					patrolDB.setPatrolID(cursor.getInt(1));
					patrolDB.setMileage(cursor.getLong(2));
					patrolDB.setLocations(cursor.getString(3));
					patrolDB.setCategory(cursor.getString(4));
					patrolDB.setSubCategory(cursor.getString(5));
					patrolDB.setStatus(cursor.getInt(6));
					patrolDB.setDeadPatrolTime(cursor.getLong(7));
					patrolDB.setColumn1(cursor.getString(8));
					patrolDB.setColumn2(cursor.getString(9));
					patrolDB.setColumn3(cursor.getInt(10));
					patrolDB.setColumn4(cursor.getInt(11));
					patrolDB.setSaveTime(cursor.getLong(12));
					patrolList.add(patrolDB);
					cursor.moveToNext();
				}
				return patrolList;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Obtain patrol mileage from local records to facilitate continuation of last patrol after logging in
	 * @param patrolId
	 * @return
	 */
	public long getPatrolMileage(int patrolId){
		// Reads mileage for the current user's patrol task id; returns 0 for a missing row, a null
		// cursor or a read failure, so a caller cannot tell these apart from a stored mileage of
		// 0.
		String selectionStr = "patrol_task_id = '"+patrolId+"' and username = '" + StringUtils.getUsername(context) + "'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, new String[]{"mileage"}, selectionStr, null, null);
		try {
			if (cursor != null ) {
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					final int index=cursor.getColumnIndex("mileage");
					return cursor.getLong(index);
				}else{
					StringUtils.debugLog(TAG,"the patrol record is null when get mileage count");
					return 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Obtain patrol trajectories from local records to facilitate continuation of last patrol after logging in
	 * @param patrolId
	 * @return
	 */
	public String getPatrolLocations(int patrolId){
		// Returns the stored locations string of the current user's patrol, or "" when no row
		// exists or reading fails.
		String selectionStr = "patrol_task_id = '"+patrolId+"' and username = '" + StringUtils.getUsername(context) + "'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, new String[]{"locations"}, selectionStr, null, null);
		try {
			if (cursor != null) {
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					final int index=cursor.getColumnIndex("locations");
					return cursor.getString(index);
				}else{
					return "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	/**
	 * Obtain patrol status from local records to facilitate subsequent operations
	 * @param patrolId
	 * @return
	 */
	public int getPatrolStatus(int patrolId){
		// Returns the stored status, or 0 when the row is missing or reading fails; 1 is the value
		// that every ongoing-patrol query in this class filters on.
		String selectionStr = "patrol_task_id = '"+patrolId+"' and username = '" + StringUtils.getUsername(context) + "'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, new String[]{"status"}, selectionStr, null, null);
		try {
			if (cursor != null) {
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					final int index=cursor.getColumnIndex("status");
					return cursor.getInt(index);
				}else{
					return 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}


	/**
	 * Update user patrol status in local records
	 * @param patrolId
	 * @param status
	 */
	public void updatePatrolStatus(int patrolId,int status){
		// The selection matches patrol_task_id alone, so rows with that id are updated whatever
		// their username; updatePatrolLocations and updatePatrolMileage use the same selection.
		ContentValues values = new ContentValues(1);
		values.put("status", status);
		contentResolver.update(
				GuardProvider.patrolTableUri,
				values,
				"patrol_task_id='"+patrolId+"'",
				null);
	}


	/**
	 * Update user patrol trajectories in local records
	 * @param patrolId
	 * @param locations
	 */
	public void updatePatrolLocations(int patrolId,String locations){
		// Replaces the whole locations value; nothing is appended to what was stored.
		ContentValues values = new ContentValues(1);
		values.put("locations", locations);
		contentResolver.update(
				GuardProvider.patrolTableUri,
				values,
				"patrol_task_id='"+patrolId+"'",
				null);
	}

	/**
	 * Update user patrol mileage in local records
	 * @param patrolId
	 * @param mileage
	 */
	public void updatePatrolMileage(int patrolId,long mileage){
		// Overwrites mileage with the given total; getPatrolMileage reads it back.
		ContentValues values = new ContentValues(1);
		values.put("mileage", mileage);
		contentResolver.update(
				GuardProvider.patrolTableUri,
				values,
				"patrol_task_id='"+patrolId+"'",
				null);
	}



	/**
	 * Rewrites the password and remember flag of the row whose username matches; putting username
	 * back with the same value leaves the key unchanged, and a missing row means nothing is
	 * written.
	 */
	public void updateUser(String username, String password,
			boolean ifRemember) {
		ContentValues values = new ContentValues(3);
		values.put("username", username);
		values.put("password", password);
		values.put("is_remember", ifRemember?FLAG_ONE:FLAG_ZERO);
		contentResolver.update(
				GuardProvider.loginUri,
				values,
				"username='"+username+"'",
				null);
	}

	/**
	 * Changes only the password column of the matching login row; no row matches means no change.
	 */
	public void updatePassword(String username, String password) {
		ContentValues values = new ContentValues(1);
		values.put("password", password);
		contentResolver.update(
				GuardProvider.loginUri,
				values,
				"username='"+username+"'",
				null);
	}

 

	/**
	 * Returns an open cursor over login rows whose username starts with the prefix, for example
	 * "ab" becomes the LIKE pattern "ab%" and matches "abc"; the caller owns the cursor and must
	 * close it.
	 */
	public Cursor queryUsersByNamePrefix(String prefix) {
		Cursor cursor = contentResolver.query(GuardProvider.loginUri, USER_COLUMNS,
				"username LIKE ? ",
				new String[] { prefix+"%" }, null);
		if (cursor != null) {
			return cursor;
		}
		return null;
	}


	/**
	 * True when at least one login row has exactly this username; the cursor is closed on both
	 * outcomes before returning.
	 */
	public boolean hasUser(String userName) {
		String selectionStr = "username = '" + userName + "'";
		Cursor cursor = contentResolver.query(GuardProvider.loginUri, USER_COLUMNS, 
				selectionStr, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}


	/**
	 * Check if there has already been an entry in the collect database
	 * @param filepath
	 * @return
	 */
	public boolean hasCollectFilePath(String filepath){
		// Compares the whole stored filepaths string for equality, so a record holding
		// "a.jpg,b.jpg" is not found by passing "a.jpg" alone.
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"' and filepaths = '"+filepath+"'" ;
		Cursor cursor = contentResolver.query(
				GuardProvider.collectReportRecordUri, 
				COLLECT_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Whether the current user already has a collect record with these file paths and subject
	 * (the uploaders and the collect screens check it before saving a record again).
	 */
	public boolean hasCollectRecord(String filePaths, String subject) {
		// Binds user, paths and subject as arguments; because subject = NULL never matches in SQL,
		// a null subject switches to "subject is null" and the argument array shrinks to two
		// entries to match the placeholders.
		String selection = "user = ? and filepaths = ? and " + (subject == null ? "subject is null" : "subject = ?");
		String[] args = subject == null
				? new String[]{String.valueOf(StringUtils.getUsername(context)), String.valueOf(filePaths)}
				: new String[]{String.valueOf(StringUtils.getUsername(context)), String.valueOf(filePaths), subject};
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, new String[]{"_id"},
				selection, args, null);
		// A null cursor counts as no record; otherwise the count is taken and the finally block
		// closes the cursor even when returning.
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Check if the patrol with the given id is ongoing
	 * @return
	 */
	public boolean hasOngoingPatrolTask(int patrolId){
		// True only when the current user's row for this task id has status 1.
		String selectionStr = "username = '" + StringUtils.getUsername(context) + "' and patrol_task_id = '"+patrolId+"' and status = '1'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Check if there is already a patrol record indicating that there is an ongoing patrol
	 * @return
	 */
	public boolean hasOngoingPatrol(){
		// True when the current user has at least one status-1 patrol of any category.
		String selectionStr = "username = '" + StringUtils.getUsername(context)  + "' and status = '1'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Check if there is already an ongoing patrol record that matches the scheduled patrol location
	 * @return
	 */
	public boolean hasPatrolMatchingRules(){
		// Walks the current user's status-1 patrols and returns true at the first whose category
		// and subcategory PatrolRules.isKnownPatrolType accepts; the cursor is closed before each
		// return.
		String selectionStr = "username = '" + StringUtils.getUsername(context) + "' and status = '1'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor!=null&&cursor.getCount()>0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String category = cursor.getString(4);
				String subCategory = cursor.getString(5);
				// Positions 4 and 5 are category and subcategory in PATROL_COLUMNS order.
				if(PatrolRules.isKnownPatrolType(category,subCategory)){
					cursor.close();
					return true;
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Check if there is an ongoing patrol of the given category
	 * @return
	 */
	public boolean hasActivePatrolForCategory(String category,String subCategory){
		// True when a status-1 patrol of the current user has exactly this category and
		// subcategory.
		String selectionStr = "username = '" + StringUtils.getUsername(context)  + "' and status = '1' and " +
				"category = '"+category+"' and subcategory = '"+subCategory+"'";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Check if there is an ongoing patrol of another category
	 * @return
	 */
	public boolean hasActivePatrolExcludingCategory(String category,String subCategory){
		// NOT (a AND b) keeps a row unless both values match; with ("patrol","night") a status-1
		// row ("patrol","day") or ("guard","night") makes this return true.
		String selectionStr = "username = '" + StringUtils.getUsername(context)  + "' and status = '1' and " +
				"not (category = '"+category+"' and subcategory = '"+subCategory+"')";
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}


	/**
	 * Only return the first ongoing patrol record
	 * @return
	 */
	public PatrolDB getActivePatrol(){
		// No sort order is given, so when several status-1 patrols exist the first row in provider
		// order is returned; null when the user has none.
		PatrolDB patrol = null;
		String selectionStr = "username = '" + StringUtils.getUsername(context) + "' and status = '1'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				patrol = new PatrolDB();
				patrol.setUsername(StringUtils.getUsername(context));
				patrol.setPatrolID(cursor.getInt(1));
				patrol.setMileage(cursor.getLong(2));
				patrol.setLocations(cursor.getString(3));
				patrol.setCategory(cursor.getString(4));
				patrol.setSubCategory(cursor.getString(5));
				patrol.setStatus(cursor.getInt(6));
				patrol.setDeadPatrolTime(cursor.getLong(7));
				patrol.setColumn1(cursor.getString(8));
				patrol.setColumn2(cursor.getString(9));
				patrol.setColumn3(cursor.getInt(10));
				patrol.setColumn4(cursor.getInt(11));
				patrol.setSaveTime(cursor.getLong(12));
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return patrol;
	}


	/**
	 * Determine if the current patrol has timed out
	 * @return
	 */
	public boolean isPatrolDead(int patrolId){
		// Looks up the current user's patrol with this id and returns true once the
		// offset-corrected clock has reached its dead_patrol_time.
		String selectionStr = "username = '" + StringUtils.getUsername(context) + "' and patrol_task_id = '"+patrolId+"'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			try{
				// No matching row counts as not timed out.
				if(!cursor.moveToFirst()){
					cursor.close();
					return false;
				}
				long deadPatrolTime = cursor.getLong(cursor.getColumnIndex("dead_patrol_time"));
				StringUtils.log(TAG,"deadTime ================ "+deadPatrolTime);
				// The session offset is added to device time before comparing; with now 1000,
				// offset 200 and deadline 1150, 1200 >= 1150 gives true, while offset -200 gives
				// 800 and false.
				if(System.currentTimeMillis()+configManager.getTimeOffset()>=deadPatrolTime){
					cursor.close();
					return true;
				}
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Check if there is a patrol record with the given id
	 * @return
	 */
	public boolean hasPatrolTask(int patrolId){
		// Matches the task id for the current user regardless of status.
		String selectionStr = "username = '" + StringUtils.getUsername(context) + "' and patrol_task_id = '"+patrolId+"'" ;
		Cursor cursor = contentResolver.query(GuardProvider.patrolTableUri, 
				PATROL_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}



	/**
	 * Check if there is a collect record with the given file paths and subject
	 */
	public boolean hasActivePatrolForCategoryAndSubject(String category,String subject){
		// Despite its name, this queries the collect report table: the first argument is compared
		// with filepaths and the second with subject, both for the current user.
		String selectionStr = "user = '" + StringUtils.getUsername(context) + "' and filepaths = '"+category+"' and " + 
				"subject = '"+subject+"'";
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, 
				COLLECT_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}


	/**
	 * Uses a bound argument for the name; String.valueOf turns a null name into the text "null".
	 */
	public boolean isRemembered(String userName) {		 
		Cursor cursor = contentResolver.query(GuardProvider.loginUri, USER_COLUMNS,
				"username = ? ",
				new String[] { String.valueOf(userName) }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				// The flag is stored as an integer by the save and update methods, so only the
				// value FLAG_ONE counts as remembered.
				int ETValue = cursor.getInt(cursor.getColumnIndex("is_remember"));
				cursor.close();
				return ETValue == FLAG_ONE;
			}
			cursor.close();
		}
		return false;  
	}

	/**
	 * Sets current_size of the upload row with this rowKey; the same effect as
	 * updateRowCurrentSize.
	 */
	public void updateCurrentSize(String rowKey, long currentSize) {

		ContentValues values = new ContentValues(1);
		values.put("current_size", currentSize);
		context.getContentResolver().update(
				GuardProvider.uploadUri,
				values,
				"rowKey = '" + rowKey + "'",
				null);
	}


	/**
	 * Writes the upload flag and the bytes sent so far together in one update, matched on rowKey
	 * only.
	 */
	public void updateUploadFlagByRowKey(String rowKey, long currentSize, int uploadFlag) {

		ContentValues values = new ContentValues(2);
		values.put("isUpload", uploadFlag);
		values.put("current_size", currentSize);
		context.getContentResolver().update(
				GuardProvider.uploadUri,
				values,
				"rowKey = '" + rowKey + "'",
				null);
	}

	/**
	 * Obtain upload information based on the file upload path
	 * @param filePath
	 * @return
	 */
	public UploadInfo findUploadInfoByFilePath(String filePath) {
		// An empty path returns null at once; the query is not limited to the current user, and
		// the first row in provider order is mapped.
		if(TextUtils.isEmpty(filePath))
			return null;
		UploadInfo uploadInfo=new UploadInfo();
		String selectionStr = "file_path ='" + filePath+"'"; 
		Cursor cursor = contentResolver
				.query(GuardProvider.uploadUri, UPLOAD_COLUMNS, selectionStr,
						null, null);
		try{
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uploadInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
				uploadInfo.setFileType(cursor.getString(cursor
						.getColumnIndex("file_type")));
				uploadInfo.setCurrentSize(cursor.getInt(cursor
						.getColumnIndex("current_size")));
				uploadInfo.setTotalSize(cursor.getLong(cursor
						.getColumnIndex("total_size")));
				uploadInfo.setFilePath(cursor.getString(cursor
						.getColumnIndex("file_path")));
				uploadInfo.setSaveTime(cursor.getLong(cursor
						.getColumnIndex("save_time")));
				uploadInfo.setUser(cursor.getString(cursor
						.getColumnIndex("user")));
				uploadInfo.setIsUpload(cursor.getInt(cursor
						.getColumnIndex("isUpload")));
				uploadInfo.setRowKey(cursor.getString(cursor
						.getColumnIndex("rowKey")));
				// The finally block closes the cursor after this return; null is returned when no
				// row matched or reading failed.
				return uploadInfo;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}



	/**
	 * Matches on filepaths only, so the collect rows of any user with exactly this path string are
	 * updated.
	 */
	public void updateCollectCurrentSize(long currentSize,String filePaths) {
		ContentValues values = new ContentValues();  
		values.put("current_size", currentSize);  
		String selectionStr = "filepaths = '"+filePaths+"'"; 
		contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null);   
	}

	/**
	 * Sets upload state and record role in one update, again matched on the filepaths string
	 * alone.
	 */
	public void updateCollectUploadState(int uploadState,int recordRole,String filePaths) {
		ContentValues values = new ContentValues();  
		values.put("upload_report_state", uploadState);  
		values.put("record_role", recordRole);  
		String selectionStr = "filepaths = '"+filePaths+"'"; 
		contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null);   
	}

	/**
	 * Set the record role of the current user's collect record whose paths are filePaths or
	 * contain the single file filePath
	 * @param recordRole
	 * @param filePath
	 * @param filePaths
	 */
	public void updateUploadStateForCollect(int recordRole,String filePath,String filePaths) {
		// Matches the current user's rows whose filepaths equals filePaths or contains filePath
		// anywhere; with filePath "b.jpg" a record whose paths are "a.jpg,b.jpg" is updated.
		ContentValues values = new ContentValues();
		values.put("record_role", recordRole);
		String selectionStr = "user = ? and (filepaths = ? or filepaths like ?)";
		String[] args = new String[]{String.valueOf(StringUtils.getUsername(context)), String.valueOf(filePaths),
				"%" + filePath + "%"};
		contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, args);
	}

	/**
	 * Moves every collect row in state 6, for all users, to the given state and logs how many rows
	 * changed.
	 */
	public void updateUploadReportState(int uploadState) {
		ContentValues values = new ContentValues();  
		values.put("upload_report_state", uploadState);  
		String selectionStr = "upload_report_state = '6'";  
		int result = contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null); 
		StringUtils.log(TAG,"the result = "+result);
	}

	/**
	 * Targets one collect row by its primary key with no user clause.
	 */
	public void updateRecordRole(int id,int recordRole) {
		ContentValues values = new ContentValues();  
		values.put("record_role", recordRole);  
		String selectionStr = "_id = '"+id+"'";  
		contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null);   
	}


	/**
	 * Obtain historical upload information files from the database
	 * @param context
	 * @return
	 */
	public List<UploadInfo> getUploadInfos(Context context) {
		// Reads every upload row of the current account into a list; an empty list is returned
		// when there are no rows, the cursor is null or reading fails.
		String selectionStr = "user ='"+ StringUtils.getUserAccount(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.uploadUri,
				UPLOAD_COLUMNS, selectionStr, null, null);
		List<UploadInfo> uploadInfos = new ArrayList<UploadInfo>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						UploadInfo info = new UploadInfo();
						info.setFileName(cursor.getString(cursor
								.getColumnIndex("file_name")));
						info.setFileType(cursor.getString(cursor
								.getColumnIndex("file_type")));
						info.setCurrentSize(cursor.getInt(cursor
								.getColumnIndex("current_size")));
						info.setTotalSize(cursor.getLong(cursor
								.getColumnIndex("total_size")));
						info.setFilePath(cursor.getString(cursor
								.getColumnIndex("file_path")));
						info.setSaveTime(cursor.getLong(cursor
								.getColumnIndex("save_time")));
						info.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						info.setIsUpload(cursor.getInt(cursor
								.getColumnIndex("isUpload")));
						info.setRowKey(cursor.getString(cursor
								.getColumnIndex("rowKey")));
						uploadInfos.add(info);
						cursor.moveToNext();
					}
				}
				// The cursor is closed on the normal path here and on the failure path in the
				// catch.
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return uploadInfos;
	}
	
	/**
	 * Produces the same result as findUploadInfoByFilePath: the first upload row with this path,
	 * for any user, or null.
	 */
	public UploadInfo findFirstUploadInfoByFilePath(String filePath) {
		if(TextUtils.isEmpty(filePath))
			return null;
		UploadInfo uploadInfo=new UploadInfo();
		String selectionStr = "file_path ='" + filePath+"'"; 
		Cursor cursor = contentResolver
				.query(GuardProvider.uploadUri, UPLOAD_COLUMNS, selectionStr,
						null, null);
		try{
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uploadInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
				uploadInfo.setFileType(cursor.getString(cursor
						.getColumnIndex("file_type")));
				uploadInfo.setCurrentSize(cursor.getInt(cursor
						.getColumnIndex("current_size")));
				uploadInfo.setTotalSize(cursor.getLong(cursor
						.getColumnIndex("total_size")));
				uploadInfo.setFilePath(cursor.getString(cursor
						.getColumnIndex("file_path")));
				uploadInfo.setSaveTime(cursor.getLong(cursor
						.getColumnIndex("save_time")));
				uploadInfo.setUser(cursor.getString(cursor
						.getColumnIndex("user")));
				uploadInfo.setIsUpload(cursor.getInt(cursor
						.getColumnIndex("isUpload")));
				uploadInfo.setRowKey(cursor.getString(cursor
						.getColumnIndex("rowKey")));
				return uploadInfo;
			}else if (cursor != null){
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Check if the sub line is already saved as a usual load of the user
	 * @return
	 */
	public boolean hasUsualLoad(String subLoad){
		// Matches on subload and the current account only, so the same sub line under a different
		// main line is still reported as saved.
		String selectionStr = "subload = '" + subLoad + "' and user = '"+StringUtils.getUserAccount(context)+"'" ;
		Cursor cursor = contentResolver.query(GuardProvider.usualLoadUri, 
				USUAL_LOAD_COLUMNS, 
				selectionStr, 
				null, 
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}


	/**
	 * Returns the current account's saved lines, newest add_time first, or an empty list.
	 */
	public List<UsualLoad> getUsualLoads(Context context) {
		String selectionStr = "user ='"+ StringUtils.getUserAccount(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.usualLoadUri,
				USUAL_LOAD_WITH_GPS_COLUMNS, selectionStr, null, "add_time desc");
		List<UsualLoad> loadInfos = new ArrayList<UsualLoad>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						UsualLoad bean = new UsualLoad();
						bean.setMainload(cursor.getString(cursor
								.getColumnIndex("mainload")));
						bean.setSubload(cursor.getString(cursor
								.getColumnIndex("subload")));
						bean.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						bean.setGps(cursor.getString(cursor
								.getColumnIndex("gps")));
						bean.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
						loadInfos.add(bean);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return loadInfos;
	}

	/**
	 * Inserts without a duplicate check and takes user from the bean rather than the session;
	 * hasUsualLoad reports whether the sub line is already stored.
	 */
	public void saveUsualLoad(UsualLoad bean){
		if(bean!=null){
			ContentValues  values = new ContentValues();  
			values.put("mainload",bean.getMainload());
			values.put("subload",bean.getSubload());
			values.put("user", bean.getUser());
			values.put("gps", bean.getGps());
			values.put("add_time", bean.getAdd_time());
			contentResolver.insert(GuardProvider.usualLoadUri, values);
		}
	}

	/**
	 * Based on the file path, obtain the rowkey of the upload
	 * @param filePath
	 * @return
	 */
	public String getRowKeyByPath(String filePath){
		// Uses moveToLast, so when several upload rows share the path the last one in provider
		// order supplies the key; null when none match or reading fails.
		String rowKey = null;
		Cursor cursor = null;
		try{
			String filterStrRowkey = "user ='"+ StringUtils.getUserAccount(context)+"' and file_path = '"+filePath+"'"; 
			cursor = contentResolver.query(GuardProvider.uploadUri,
					UPLOAD_COLUMNS, filterStrRowkey, null, null);
			if(cursor!=null){
				if(cursor.moveToLast()){
					rowKey = cursor.getString(cursor.getColumnIndex("rowKey"));  
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rowKey;
	}



	/**
	 * Detect whether the rowkey already exists in the database
	 * @param rowKey
	 * @return
	 */
	public boolean isRowKeyNotExist(String rowKey){
		// An empty key is treated as absent, which makes saveUploadInfo insert a new row for it.
		if(!TextUtils.isEmpty(rowKey)){
			String selection = "rowKey= '" + rowKey + "'";
			Cursor cursor = contentResolver.query(GuardProvider.uploadUri,
					new String[]{"_id"}, selection, null, null);
			if (cursor != null){
				try{
					if (cursor.moveToFirst()) {
						// Only the first matching row is checked: an _id above 0 means the key
						// exists and false is returned, and no matching row gives true.
						return cursor.getInt(0) > 0?false:true;
					}else{
						return true;
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor!=null){
						cursor.close();
					}
				}
			}
		}
		return true;
	}


	/**
	 * Get files corresponding to paths in the database based on the file path and determine if the file size has changed
	 * @param filePath
	 * @return
	 */
	public String getRowKeyMatchingFile(Context context,String filePath){
		// Returns the rowKey of the current account's last upload row for this path only when its
		// stored total_size equals the file's present length, and null otherwise.
		String rowKey = null;
		Cursor cursor = null;
		try{
			String filterStrRowkey = "user ='"+ StringUtils.getUserAccount(context)+"'";
			cursor = contentResolver.query(GuardProvider.uploadUri,
					UPLOAD_COLUMNS, "file_path= '" + filePath + "' AND " + filterStrRowkey, null, null);
			if(cursor!=null){
				if(cursor.moveToLast()){
					File file = new File(filePath);
					// With 2048 stored and a 2048-byte file the key is returned; if the file has
					// grown to 4096 bytes, or is missing so File.length() gives 0, the result
					// stays null.
					if(cursor.getInt(cursor.getColumnIndex("total_size")) == file.length()){
						rowKey = cursor.getString(cursor.getColumnIndex("rowKey"));  
					}
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rowKey;
	}


	/**
	 * Select different files based on the rowkey
	 * Update only the current size of the specified file in the database
	 * @param rowKey
	 * @param currentSize
	 */
	public void updateRowCurrentSize(String rowKey,long currentSize){
		// Changes only current_size of the rows with this key, leaving the upload flag as it is.
		ContentValues values = new ContentValues(1);
		values.put("current_size", currentSize);  
		String selectionStr = "rowKey = '"+rowKey+"'";  
		contentResolver.update(GuardProvider.uploadUri, values, selectionStr, null);  
	}

	/**
	 * Save information about files currently being uploaded to the database
	 * @param bean
	 */
	public void saveUploadInfo(UploadInfo bean){
		// Inserts a new upload row when the key is unknown and otherwise only refreshes
		// current_size, so name, path, total size and flag of an existing row are kept.
		if(bean!=null){
			// For a bean with key K and 500 bytes sent, the first call inserts the full row and a
			// second call with 900 bytes just sets current_size to 900.
			boolean isNotExist = isRowKeyNotExist(bean.getRowKey());
			if(isNotExist){
				ContentValues values = new ContentValues();  
				values.put("file_name", bean.getFileName());  
				values.put("file_type", bean.getFileType());  
				values.put("total_size", bean.getTotalSize());  
				values.put("rowKey", bean.getRowKey());
				values.put("save_time", bean.getSaveTime());
				values.put("current_size", bean.getCurrentSize());
				values.put("file_path", bean.getFilePath());
				values.put("user", bean.getUser());
				values.put("isUpload", bean.getIsUpload());
				values.put("time_length", bean.getTimeLength());
				contentResolver.insert(GuardProvider.uploadUri,values);  
			}else{
				updateRowCurrentSize(bean.getRowKey(),bean.getCurrentSize());
			}
		}
	}




	/**
	 * Update the upload flag and rowkey of the file with the given path
	 * @param filePath
	 * @param key
	 * @param flag
	 */
	public void updateUploadFlagByPath(String filePath,String key,int flag){
		// Rewrites the flag and the rowKey of every upload row with this path, of any user.
		ContentValues values = new ContentValues();  
		values.put("isUpload", flag);  
		values.put("rowKey", key);  
		contentResolver.update(GuardProvider.uploadUri, values, "file_path = '"+filePath+"'", null);  
	}

	/**
	 * Update the upload flag and current size of the file with the given rowkey
	 * @param key
	 * @param currentSize
	 * @param flag
	 */
	public void updateUploadFlagAndSizeByRowKey(String key,long currentSize,int flag){
		// Same update as updateUploadFlagByRowKey with the parameters in a different order.
		ContentValues values = new ContentValues();  
		values.put("isUpload", flag);
		values.put("current_size", currentSize);
		contentResolver.update(GuardProvider.uploadUri, values, "rowKey = '"+key+"'", null);  
	}


	/**
	 * Get the current number of task files uploaded
	 * @param filepaths
	 * @return
	 */
	public int getCurrentIndexByPath(String filepaths){
		// Takes the newest matching record of the current user by save_time and returns its
		// current_index, or 0 when none exists.
		String selectionStr = "filepaths = '"+filepaths+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
				null, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("current_index");   
				// getColumnIndex gives -1 for a column absent from the projection; COLLECT_COLUMNS
				// contains current_index, so the read normally goes ahead.
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}

	/**
	 * Returns record_role of the current user's record with this id, or 0 when there is none.
	 */
	public int getRecordRoleById(int id){
		String selectionStr = "_id = '"+id+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
				null, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("record_role");   
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}
	/**
	 * Returns record_role of the newest record with these paths, or 0; the value is an ordinal of
	 * DataState.
	 */
	public int getRecordRoleByPath(String filepaths){
		String selectionStr = "filepaths = '"+filepaths+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
				null, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("record_role");   
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}

	/**
	 * An empty path returns 0 at once; updateUploadStateByPath relies on this value to choose
	 * between CACHE_TAINSMIT and TAINSMIT.
	 */
	public int getIsCacheByPath(String filepaths){
		if(StringUtils.isEmpty(filepaths)){
			return 0;
		}
		String selectionStr = "filepaths = '"+filepaths+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
				null, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("is_cache");   
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}

	/**
	 * Get the ID of the data according to the picture path
	 * @param filePaths
	 * @return
	 */
	public int getIdByPath(String filePaths){
		// Returns the _id of the newest record of the current user with this filepaths string, or
		// 0 when none matches.
		String selectionStr = "filepaths = '"+filePaths+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, new String[]{"_id"}, selectionStr, 
				null, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("_id");   
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}

	/**
	 * Get the ID of the data based on the image path and subject
	 * @param filePaths
	 * @param subject
	 * @return
	 */
	public int getIdByPathAndSubject(String filePaths,String subject){
		// Binds all three values; String.valueOf turns a null subject into the text "null", so
		// unlike hasCollectRecord it does not look for a NULL subject.
		String selectionStr = "filepaths = ? and user = ? and subject = ?";
		String[] args = new String[]{String.valueOf(filePaths), String.valueOf(StringUtils.getUsername(context)),
				String.valueOf(subject)};
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, new String[]{"_id"}, selectionStr, 
				args, "save_time desc");
		int index = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex("_id");   
				if(-1 != columnIndex) {   
					index = cursor.getInt(columnIndex);
					cursor.close();
					return index;
				}
			}
			cursor.close();
		}
		return index;
	}

	/**
	 * Save a collect report record to the database
	 * @param bean
	 */
	public void saveCollectReport(CollectReportBean bean){
		// Builds one insert from the bean; a null bean does nothing and no duplicate check is
		// made.
		if(bean!=null){
			ContentValues  values = new ContentValues();

			// File progress fields are filled only when there are paths and a non-null upload
			// list; otherwise file_upload_infos, total_size and total_index are left out of the
			// insert.
			if(!StringUtils.isEmpty(bean.getFilepaths())&&bean.getUploadInfos()!=null){
				Gson mapper = new Gson();
				Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
				String uploadListJson = mapper.toJson(bean.getUploadInfos(),type);
				StringUtils.log(TAG,"the upload infos when insert into collect db = "+uploadListJson);
				values.put("file_upload_infos", uploadListJson);

				// For three entries where two files exist with 100 and 200 bytes and the third is
				// missing, total_size becomes 300 and total_index 2, the last zero-based position.
				final int size = bean.getUploadInfos().size();
				if(bean.getUploadInfos().size()>0){
					long totalSize = 0;
					for (FileUploadInfo item : bean.getUploadInfos()) {
						if(item!=null){
							// Get the upload path
							String currentItemPath = item.getFilePath();
							final File file = new File(currentItemPath);
							if(file.exists()){
								final long fileSize = file.length();
								totalSize += fileSize;
							}
						}
					}
					values.put("total_size", totalSize); 
					values.put("total_index", size-1); 
				}
			}
			values.put("collect_type", bean.getCollect_type());
			values.put("taskCategory", bean.getTaskCategory());
			values.put("taskSubCategory", bean.getTaskSubCategory());  
			values.put("car_num", bean.getCar_num());
			values.put("idcard_num", bean.getIdcard_num());
			values.put("rental_person", bean.getRental_person());
			values.put("rental_phone", bean.getRental_phone());
			values.put("car_color", bean.getCar_color()); 
			values.put("report_main_category_key", bean.getReportMainCategoryKey()); 
			values.put("report_sub_category_key", bean.getReportSubCategoryKey()); 
			values.put("report_main_category_value", bean.getReportMainCategoryValue()); 
			values.put("report_sub_category_value", bean.getReportSubCategoryValue()); 
			values.put("rental_person_json", bean.getRentalPersonJson()); 
			values.put("rental_idcard_path", bean.getRentalIdcardPath()); 
			values.put("rental_doornum_path", bean.getRentalDoordPath()); 
			values.put("rental_house_path", bean.getRentalHousedPath()); 
			values.put("attach_data", bean.getAttachData());
			values.put("filepaths", bean.getFilepaths());
			values.put("subject", bean.getSubject());
			values.put("content", bean.getContent());
			values.put("gps", bean.getGps());
			values.put("gps_address", bean.getGps_address());
			// A zero save time is replaced by device time plus the session offset, the same
			// corrected clock used by isPatrolDead.
			values.put("save_time", bean.getSave_time()==0?System.currentTimeMillis()+configManager.getTimeOffset():bean.getSave_time());
			values.put("upload_report_state", bean.getUpload_report_state());
			// An empty user on the bean falls back to the signed-in username, so the record shows
			// up in the per-user readers.
			values.put("user", StringUtils.isEmpty(bean.getUser())?StringUtils.getUsername(context):bean.getUser());
			values.put("current_size", bean.getCurrentSize());
			values.put("current_index", bean.getCurrent_index());
			values.put("task_data", bean.getTaskData());
			values.put("task_id", bean.getTaskId());
			values.put("action_constant", bean.getActionConstant());
			// Any role of 0 or below is stored as NONE's ordinal, which is 0.
			values.put("record_role", bean.getRecordRole()>0?bean.getRecordRole():DataState.NONE.ordinal());
			values.put("is_cache", bean.getIsCache());
			values.put("url", bean.getUrl());
			contentResolver.insert(GuardProvider.collectReportRecordUri, values);  
		}
	}


	/**
	 * Sets is_cache on the current user's rows with this filepaths string; an empty string is
	 * ignored.
	 */
	public void updateIsCacheByPath(String filepaths,int isCache){
		if(!StringUtils.isEmpty(filepaths)){
			ContentValues values = new ContentValues();   
			values.put("is_cache", isCache);
			String selectionStr = "filepaths = '"+filepaths+"' and user = '"+
					StringUtils.getUsername(context)+"'";
			contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null); 
		}
	}


	/**
	 * Stores the upload state and derives record_role from it; an empty path string does nothing.
	 */
	public void updateUploadStateByPath(String filepaths,int uploadState){
		if(!StringUtils.isEmpty(filepaths)){
			ContentValues values = new ContentValues();   
			values.put("upload_report_state", uploadState);
			// State 0 gives CACHE (1), state 4 gives TAINSMIT (2), and any other state gives
			// CACHE_TAINSMIT (3) when is_cache is 1 or TAINSMIT (2) otherwise.
			if(uploadState==0){
				values.put("record_role", DataState.CACHE.ordinal());
			}else if(uploadState==4){
				values.put("record_role", DataState.TAINSMIT.ordinal());
			}else{
				// is_cache is read before the update runs, so the role reflects the cache flag
				// stored until now.
				int isCache = getIsCacheByPath(filepaths);
				if(isCache==1){
					values.put("record_role", DataState.CACHE_TAINSMIT.ordinal());
				}else{
					values.put("record_role", DataState.TAINSMIT.ordinal());
				}
			}
			String selectionStr = "filepaths = '"+filepaths+"' and user = '"+
					StringUtils.getUsername(context)+"'";
			contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null); 
		}
	}


	/**
	 * Writes a role ordinal to the current user's rows with these paths; an empty path is ignored.
	 */
	public void updateRecordRoleByPath(String filepaths,int recordRole){
		if(!StringUtils.isEmpty(filepaths)){
			ContentValues values = new ContentValues();   
			values.put("record_role", recordRole);
			String selectionStr = "filepaths = '"+filepaths+"' and user = '"+
					StringUtils.getUsername(context)+"'";
			contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null); 
		}
	}

	/**
	 * Same as updateRecordRole but also requires the row to belong to the current user.
	 */
	public void updateRecordRoleById(int id,int recordRole){
		ContentValues values = new ContentValues();   
		values.put("record_role", recordRole);
		String selectionStr = "_id = '"+id+"' and user = '"+
				StringUtils.getUsername(context)+"'";
		contentResolver.update(GuardProvider.collectReportRecordUri, values, selectionStr, null); 
	}


	/**
	 * Set the upload records of the corresponding task file to the specified quantity
	 * @param filepaths
	 * @param currentIndex
	 */
	public void updateCurrentIndexByPath(String filepaths,int currentIndex){
		// Matches on filepaths only, so rows of any user with this exact string get the new index.
		ContentValues values = new ContentValues(1);  
		values.put("current_index", currentIndex);  
		String selectionStr = "filepaths = '"+filepaths+"'";
		context.getContentResolver().update(GuardProvider.collectReportRecordUri, values, selectionStr, null);   
	}



	/**
	 * Delete record information of the corresponding file from the upload information file
	 * @param context
	 * @param rowKey
	 */
	public void deleteUploadInfoByRowKey(Context context,String rowKey){
		// Removes the current account's upload row with this key; an empty key deletes nothing.
		if(!StringUtils.isEmpty(rowKey)){
			String selectionStr = "user ='"+ StringUtils.getUserAccount(context)+"' AND rowKey = '"+rowKey+"'"; 
			contentResolver.delete(GuardProvider.uploadUri, selectionStr, null);  
		}
	}

	/**
	 * Delete upload records based on the file path
	 * @param context
	 * @param filePath
	 */
	public void deleteUploadInfoByFilePath(Context context,String filePath){
		// Removes all of the current account's upload rows with this path; an empty path deletes
		// nothing.
		if(!StringUtils.isEmpty(filePath)){
			String selectionStr = "user ='"+ StringUtils.getUserAccount(context)+"' AND file_path = '"+filePath+"'"; 
			contentResolver.delete(GuardProvider.uploadUri, selectionStr, null);  
		}
	}

	/**
	 * Delete the collect report records with the given file paths
	 * @param filepaths
	 */
	public void deleteCollectReportByPath(String filepaths){
		// Deletes collect rows with this exact filepaths string for any user; an empty string
		// deletes nothing.
		if(!StringUtils.isEmpty(filepaths)){
			String selectionStr = "filepaths = '"+filepaths+"'"; 
			contentResolver.delete(GuardProvider.collectReportRecordUri, selectionStr, null);			
		}
	}

	/**
	 * Delete patrol records based on patrol number
	 * @param patrolId
	 */
	public void deletePatrolRecord(int patrolId){
		// Deletes the current user's patrol rows with this id and logs how many rows went.
		String selectionStr = "patrol_task_id = '"+patrolId+"' and username = '"+StringUtils.getUsername(context)+"'";
		int row = contentResolver.delete(GuardProvider.patrolTableUri, selectionStr, null);	
		StringUtils.debugLog(TAG,"delete patrol record row = "+row);
	}

	/**
	 * Delete patrol records based on patrol category
	 * @param category
	 * @param subCategory
	 */
	public void deletePatrolRecordByCategory(String category,String subCategory){
		// Deletes every patrol of the current user with this category pair, whatever its status.
		String selectionStr = "category = '"+category+"' and " + 
				"subcategory = '"+subCategory+"' and username = '"+StringUtils.getUsername(context)+"'";
		int row = contentResolver.delete(GuardProvider.patrolTableUri, selectionStr, null);	
		StringUtils.debugLog(TAG,"delete patrol record row = "+row);
	}

	/**
	 * Delete a usual load by its main and sub line
	 * @param mainLoad
	 * @param subLoad
	 */
	public void deleteUsualLoad(String mainLoad,String subLoad){
		// No user clause is added, so matching saved lines of every account are removed.
		String selectionStr = "mainload = '"+mainLoad+"' and subload = '"+subLoad+"'";
		contentResolver.delete(GuardProvider.usualLoadUri, selectionStr, null);  
	}

	/**
	 * Deletes one collect row by primary key with no user clause.
	 */
	public void deleteCollectReportById(int id){
		String selectionStr = "_id = '"+id+"'"; 
		contentResolver.delete(GuardProvider.collectReportRecordUri, selectionStr, null);
	}



	/**
	 * Query file upload information based on rowkey
	 * @param rowKey
	 * @return
	 */
	public UploadInfo findUploadInfoByRowKey(String rowKey) {
		// Same mapping as findUploadInfoByFilePath, except the rowKey is copied from the argument
		// rather than read from the row; an empty key returns null.
		if(TextUtils.isEmpty(rowKey))
			return null;
		UploadInfo uploadInfo=new UploadInfo();
		String selectionStr = "rowKey ='" + rowKey+"'"; 
		Cursor cursor = contentResolver
				.query(GuardProvider.uploadUri, UPLOAD_COLUMNS, selectionStr,
						null, null);
		try{
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uploadInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
				uploadInfo.setFileType(cursor.getString(cursor
						.getColumnIndex("file_type")));
				uploadInfo.setCurrentSize(cursor.getInt(cursor
						.getColumnIndex("current_size")));
				uploadInfo.setTotalSize(cursor.getLong(cursor
						.getColumnIndex("total_size")));
				uploadInfo.setFilePath(cursor.getString(cursor
						.getColumnIndex("file_path")));
				uploadInfo.setSaveTime(cursor.getLong(cursor
						.getColumnIndex("save_time")));
				uploadInfo.setUser(cursor.getString(cursor
						.getColumnIndex("user")));
				uploadInfo.setIsUpload(cursor.getInt(cursor
						.getColumnIndex("isUpload")));
				uploadInfo.setRowKey(rowKey);
				return uploadInfo;
			}else if (cursor != null){
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}



	/**
	 * Get upload status based on current file path and file length
	 * @param filePath
	 * @param totalSize
	 * @return
	 */
	public int getUploadStateByPathAndSize(String filePath,long totalSize){
		// Returns the isUpload flag of the current account's last upload row with this path and
		// total size; 5 is the fallback for an empty path, no matching row or a read failure.
		Cursor cursor = null;
		try{
			if(!StringUtils.isEmpty(filePath)){
				String filterStrRowkey ="user ='"+ StringUtils.getUserAccount(context)+"'";
				cursor = contentResolver.query(GuardProvider.uploadUri,
						UPLOAD_COLUMNS, "file_path= '" + filePath + "' AND total_size ='" + totalSize + "' AND " + filterStrRowkey, null, null);
				if(cursor!=null){
					if(cursor.moveToLast()){
						return cursor.getInt(cursor.getColumnIndex("isUpload"));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return 5;
	}

	/**
	 * Sum the uploaded sizes of all files and store it as the current size of the collect record
	 * @param filepaths
	 */
	public void updateCollectTotalSize(String filepaths){
		// Sums current_size over each comma-separated path's upload row and stores it as the
		// collect record's current_size; with "a.jpg,b.jpg" at 100 and 300 bytes it writes 400.
		if(!StringUtils.isEmpty(filepaths)){
			List<String> pathList = StringUtils.split(filepaths,",");
			if(pathList!=null&&pathList.size()!=0){
				long totalSize=0;
				for (String path : pathList) {
					if(!StringUtils.isEmpty(path)){
						UploadInfo item = findUploadInfoByFilePath(path);
						if(item!=null){
							totalSize+=item.getCurrentSize();
						}
					}
				}

				// A zero sum, for example when no path has an upload row yet, leaves the stored
				// value untouched.
				if(totalSize>0){
					updateCollectCurrentSize(totalSize, filepaths);
				}
			}
		}
	}

	/**
	 * Get all data that can be uploaded
	 * @return
	 */
	public List<CollectReportBean> getUploadableCollectReports(){
		// Selects the current user's records that are not of type OTHER, whose upload state is not
		// 0 and whose role is not CACHE, newest first.
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"' and collect_type != '"+OperationType.OTHER.ordinal()+"'" + " and upload_report_state != '0' and record_role != '" + DataState.CACHE.ordinal() +
				"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, "save_time desc");
		List<CollectReportBean> reportBeans = new ArrayList<CollectReportBean>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						// Records without paths are skipped, since there is nothing to send.
						final String filePaths = cursor.getString(cursor.getColumnIndex("filepaths"));
						if(StringUtils.isEmpty(filePaths)){
							cursor.moveToNext();
							continue;
						}
						final String category = cursor.getString(cursor.getColumnIndex("taskCategory"));
						final String subCategory = cursor.getString(cursor.getColumnIndex("taskSubCategory"));
						// Records of this category pair must hold exactly three comma-separated
						// paths; "a.jpg,b.jpg" gives two, so the record is skipped.
						if("info-collection".equals(category)&&"illegal-park-collection".equals(subCategory)){
							if(StringUtils.isEmpty(filePaths)){
								cursor.moveToNext();
								continue;
							}else{
								final List<String> pictureList = StringUtils.split(filePaths,",");
								if(pictureList.size()!=3){
									cursor.moveToNext();
									continue;
								}
							}
						}
						CollectReportBean bean = new CollectReportBean();  
						String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
						Gson mapper = new Gson();
						Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
						// Gson yields null for a null JSON string, so a record saved without
						// upload info carries a null list.
						List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);

						bean.setUploadInfos(fileUploadInfos);
						bean.setFilepaths(filePaths);
						bean.setSubject(cursor  
								.getString(cursor.getColumnIndex("subject")));   
						bean.setContent(cursor  
								.getString(cursor.getColumnIndex("content")));
						bean.setGps(cursor  
								.getString(cursor.getColumnIndex("gps")));
						bean.setGps_address(cursor.getString(cursor
								.getColumnIndex("gps_address")));
						bean.setSave_time(cursor.getLong(cursor
								.getColumnIndex("save_time")));
						bean.setUpload_report_state(cursor.getInt(cursor
								.getColumnIndex("upload_report_state")));
						bean.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
						bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
						bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
						bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));
						final int collectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
						String taskCategory = cursor.getString(cursor
								.getColumnIndex("taskCategory"));
						String taskSubCategory = cursor.getString(cursor
								.getColumnIndex("taskSubCategory"));
						String carNum = cursor.getString(cursor
								.getColumnIndex("car_num"));
						String idCardNum = cursor.getString(cursor
								.getColumnIndex("idcard_num"));
						String rentalBusinessPerson = cursor.getString(cursor
								.getColumnIndex("rental_person"));
						String rentalBusinessPhone = cursor.getString(cursor
								.getColumnIndex("rental_phone"));
						String carColor = cursor.getString(cursor
								.getColumnIndex("car_color"));
						String reportMainCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_main_category_key"));
						String reportSubCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_sub_category_key"));
						String reportMainCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_main_category_value"));
						String reportSubCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_sub_category_value"));
						String rentalPersonJson = cursor.getString(cursor
								.getColumnIndex("rental_person_json"));
						String rentalIdcardPath = cursor.getString(cursor
								.getColumnIndex("rental_idcard_path"));
						String rentalDoornumPath = cursor.getString(cursor
								.getColumnIndex("rental_doornum_path"));
						String rentalHousePath = cursor.getString(cursor
								.getColumnIndex("rental_house_path"));
						final String attachData = cursor.getString(cursor
								.getColumnIndex("attach_data"));

						// The row's _id lets later calls such as updateRecordRoleById address this
						// record directly.
						bean.setId(cursor
								.getInt(cursor.getColumnIndex("_id")));
						bean.setTaskData(cursor.getString(cursor
								.getColumnIndex("task_data")));
						bean.setTaskId(cursor.getString(cursor
								.getColumnIndex("task_id")));
						bean.setActionConstant(cursor.getInt(cursor
								.getColumnIndex("action_constant")));
						bean.setRecordRole(cursor.getInt(cursor
								.getColumnIndex("record_role")));
						bean.setIsCache(cursor.getInt(cursor
								.getColumnIndex("is_cache")));  
						final String url = cursor.getString(cursor
								.getColumnIndex("url"));
						bean.setUrl(url);
						bean.setReportMainCategoryKey(reportMainCategoryKey);
						bean.setReportMainCategoryValue(reportMainCategoryValue);
						bean.setReportSubCategoryKey(reportSubCategoryKey);
						bean.setReportSubCategoryValue(reportSubCategoryValue);
						bean.setRentalPersonJson(rentalPersonJson);
						bean.setRentalIdcardPath(rentalIdcardPath);
						bean.setRentalDoordPath(rentalDoornumPath);
						bean.setRentalHousedPath(rentalHousePath);
						bean.setAttachData(attachData);
						bean.setCollect_type(collectType);
						bean.setTaskCategory(taskCategory);
						bean.setTaskSubCategory(taskSubCategory);
						bean.setCar_num(carNum);
						bean.setCar_color(carColor);
						bean.setRental_person(rentalBusinessPerson);
						bean.setIdcard_num(idCardNum);
						bean.setRental_phone(rentalBusinessPhone);
						reportBeans.add(bean);
						cursor.moveToNext();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return reportBeans;
	}

	/**
	 * Obtain all report information from the task report
	 * @return
	 */
	public List<CollectReportBean> getCollectReports(){
		// Like getUploadableCollectReports but without the state, role, path and picture-count
		// filters, returning every non-OTHER record of the current user, newest first.
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"' and collect_type != '"+OperationType.OTHER.ordinal()+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, "save_time desc");
		List<CollectReportBean> reportBeans = new ArrayList<CollectReportBean>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CollectReportBean bean = new CollectReportBean();  
						String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
						Gson mapper = new Gson();
						Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
						List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);
						bean.setUploadInfos(fileUploadInfos);
						bean.setFilepaths(cursor  
								.getString(cursor.getColumnIndex("filepaths")));   
						bean.setSubject(cursor  
								.getString(cursor.getColumnIndex("subject")));   
						bean.setContent(cursor  
								.getString(cursor.getColumnIndex("content")));
						bean.setGps(cursor  
								.getString(cursor.getColumnIndex("gps")));
						bean.setGps_address(cursor.getString(cursor
								.getColumnIndex("gps_address")));
						bean.setSave_time(cursor.getLong(cursor
								.getColumnIndex("save_time")));
						bean.setUpload_report_state(cursor.getInt(cursor
								.getColumnIndex("upload_report_state")));
						bean.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
						bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
						bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
						bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));
						final int collectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
						String taskCategory = cursor.getString(cursor
								.getColumnIndex("taskCategory"));
						String taskSubCategory = cursor.getString(cursor
								.getColumnIndex("taskSubCategory"));
						String carNum = cursor.getString(cursor
								.getColumnIndex("car_num"));
						String idCardNum = cursor.getString(cursor
								.getColumnIndex("idcard_num"));
						String rentalBusinessPerson = cursor.getString(cursor
								.getColumnIndex("rental_person"));
						String rentalBusinessPhone = cursor.getString(cursor
								.getColumnIndex("rental_phone"));
						String carColor = cursor.getString(cursor
								.getColumnIndex("car_color"));
						String reportMainCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_main_category_key"));
						String reportSubCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_sub_category_key"));
						String reportMainCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_main_category_value"));
						String reportSubCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_sub_category_value"));
						String rentalPersonJson = cursor.getString(cursor
								.getColumnIndex("rental_person_json"));
						String rentalIdcardPath = cursor.getString(cursor
								.getColumnIndex("rental_idcard_path"));
						String rentalDoornumPath = cursor.getString(cursor
								.getColumnIndex("rental_doornum_path"));
						String rentalHousePath = cursor.getString(cursor
								.getColumnIndex("rental_house_path"));
						String attachData = cursor.getString(cursor
								.getColumnIndex("attach_data"));

						bean.setId(cursor
								.getInt(cursor.getColumnIndex("_id")));
						bean.setTaskData(cursor.getString(cursor
								.getColumnIndex("task_data")));
						bean.setTaskId(cursor.getString(cursor
								.getColumnIndex("task_id")));
						bean.setActionConstant(cursor.getInt(cursor
								.getColumnIndex("action_constant")));
						bean.setRecordRole(cursor.getInt(cursor
								.getColumnIndex("record_role")));
						bean.setIsCache(cursor.getInt(cursor
								.getColumnIndex("is_cache")));  
						bean.setUrl(cursor.getString(cursor
								.getColumnIndex("url")));
						bean.setReportMainCategoryKey(reportMainCategoryKey);
						bean.setReportMainCategoryValue(reportMainCategoryValue);
						bean.setReportSubCategoryKey(reportSubCategoryKey);
						bean.setReportSubCategoryValue(reportSubCategoryValue);
						bean.setRentalPersonJson(rentalPersonJson);
						bean.setRentalIdcardPath(rentalIdcardPath);
						bean.setRentalDoordPath(rentalDoornumPath);
						bean.setRentalHousedPath(rentalHousePath);
						bean.setAttachData(attachData);
						bean.setCollect_type(collectType);
						bean.setTaskCategory(taskCategory);
						bean.setTaskSubCategory(taskSubCategory);
						bean.setCar_num(carNum);
						bean.setCar_color(carColor);
						bean.setRental_person(rentalBusinessPerson);
						bean.setIdcard_num(idCardNum);
						bean.setRental_phone(rentalBusinessPhone);
						reportBeans.add(bean);
						cursor.moveToNext();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return reportBeans;
	}

	/**
	 * Obtain cached report information of the given type
	 * @param includeUploadState
	 * @param collectType
	 * @return
	 */
	public List<CollectReportBean> getCacheCollectReports(boolean includeUploadState,int collectType){
		// Limits results to the current user's rows with is_cache 1 and a role other than
		// TAINSMIT; includeUploadState then keeps only state 4, or only states other than 4.
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"' and record_role != '"+DataState.TAINSMIT.ordinal()+"'" +" and is_cache = '"+1+"'";
		if(includeUploadState){
			selectionStr+=" and upload_report_state = '4'";
		}else{
			selectionStr+=" and upload_report_state != '4'";
		}

		// Codes 401, 402 and 403 filter on category pairs, 404 to 407 filter on collect_type
		// ordinals, and any other code adds no type filter.
		if(collectType==401){
			selectionStr+=" and taskCategory = 'info-collection' and taskSubCategory = 'car-info-collection'";
		}else if(collectType==403){
			selectionStr+=" and taskCategory = 'info-collection' and taskSubCategory = 'house-info-collection'";
		}else if(collectType==402){
			selectionStr+=" and taskCategory = 'general-public' and taskSubCategory = 'clue-collection'";
		}else if(collectType==404){
			selectionStr+=" and collect_type = '"+OperationType.PUBLISH_TASK.ordinal()+"'";
		}else if(collectType==405){
			selectionStr+=" and collect_type = '"+OperationType.PERSONNEL_COLLECT.ordinal()+"'";
		}else if(collectType==406){
			selectionStr+=" and collect_type = '"+OperationType.ILLEGAL_PARK_COLLECT.ordinal()+"'";
		}else if(collectType==407){
			selectionStr+=" and collect_type = '"+OperationType.CASE_INPUT.ordinal()+"'";
		}
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, "save_time desc");
		List<CollectReportBean> reportBeans = new ArrayList<CollectReportBean>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CollectReportBean bean = new CollectReportBean();  
						String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
						String headPath = cursor.getString(cursor.getColumnIndex("attach_data"));
						final Gson mapper = new Gson();
						Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
						List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);

						// For code 406, a record with non-empty attach_data is kept only when its
						// upload list has exactly three entries.
						if(collectType==406&&!StringUtils.isEmpty(headPath)){
							if(fileUploadInfos.size()!=3){
								cursor.moveToNext();
								continue;
							}
						}
						bean.setUploadInfos(fileUploadInfos);
						bean.setFilepaths(cursor  
								.getString(cursor.getColumnIndex("filepaths")));   
						bean.setSubject(cursor  
								.getString(cursor.getColumnIndex("subject")));   
						bean.setContent(cursor  
								.getString(cursor.getColumnIndex("content")));
						bean.setGps(cursor  
								.getString(cursor.getColumnIndex("gps")));
						bean.setGps_address(cursor.getString(cursor
								.getColumnIndex("gps_address")));
						bean.setSave_time(cursor.getLong(cursor
								.getColumnIndex("save_time")));
						bean.setUpload_report_state(cursor.getInt(cursor
								.getColumnIndex("upload_report_state")));
						bean.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
						bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
						bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
						bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));
						final int recordCollectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
						String taskCategory = cursor.getString(cursor
								.getColumnIndex("taskCategory"));
						String taskSubCategory = cursor.getString(cursor
								.getColumnIndex("taskSubCategory"));
						String carNum = cursor.getString(cursor
								.getColumnIndex("car_num"));
						String idCardNum = cursor.getString(cursor
								.getColumnIndex("idcard_num"));
						String rentalBusinessPerson = cursor.getString(cursor
								.getColumnIndex("rental_person"));
						String rentalBusinessPhone = cursor.getString(cursor
								.getColumnIndex("rental_phone"));
						String carColor = cursor.getString(cursor
								.getColumnIndex("car_color"));
						String reportMainCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_main_category_key"));
						String reportSubCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_sub_category_key"));
						String reportMainCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_main_category_value"));
						String reportSubCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_sub_category_value"));
						String rentalPersonJson = cursor.getString(cursor
								.getColumnIndex("rental_person_json"));
						String rentalIdcardPath = cursor.getString(cursor
								.getColumnIndex("rental_idcard_path"));
						String rentalDoornumPath = cursor.getString(cursor
								.getColumnIndex("rental_doornum_path"));
						String rentalHousePath = cursor.getString(cursor
								.getColumnIndex("rental_house_path"));

						bean.setId(cursor
								.getInt(cursor.getColumnIndex("_id")));
						bean.setTaskData(cursor.getString(cursor
								.getColumnIndex("task_data")));
						bean.setTaskId(cursor.getString(cursor
								.getColumnIndex("task_id")));
						bean.setActionConstant(cursor.getInt(cursor
								.getColumnIndex("action_constant")));
						bean.setRecordRole(cursor.getInt(cursor
								.getColumnIndex("record_role")));
						bean.setIsCache(cursor.getInt(cursor
								.getColumnIndex("is_cache")));  
						bean.setUrl(cursor.getString(cursor
								.getColumnIndex("url")));
						bean.setReportMainCategoryKey(reportMainCategoryKey);
						bean.setReportMainCategoryValue(reportMainCategoryValue);
						bean.setReportSubCategoryKey(reportSubCategoryKey);
						bean.setReportSubCategoryValue(reportSubCategoryValue);
						bean.setRentalPersonJson(rentalPersonJson);
						bean.setRentalIdcardPath(rentalIdcardPath);
						bean.setRentalDoordPath(rentalDoornumPath);
						bean.setRentalHousedPath(rentalHousePath);
						bean.setAttachData(headPath);
						bean.setCollect_type(recordCollectType);
						bean.setTaskCategory(taskCategory);
						bean.setTaskSubCategory(taskSubCategory);
						bean.setCar_num(carNum);
						bean.setCar_color(carColor);
						bean.setRental_person(rentalBusinessPerson);
						bean.setIdcard_num(idCardNum);
						bean.setRental_phone(rentalBusinessPhone);
						reportBeans.add(bean);
						cursor.moveToNext();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return reportBeans;
	}

	/**
	 * Obtain report information of the given type
	 * @param includeUploadState
	 * @param collectType
	 * @return
	 */
	public List<CollectReportBean> getCollectReportsByType(boolean includeUploadState,int collectType){
		// Same type mapping as getCacheCollectReports but without the cache and role filters, so
		// uploaded and pending records can both come back.
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"'";
		if(includeUploadState){
			selectionStr+=" and upload_report_state = '4'";
		}else{
			selectionStr+=" and upload_report_state != '4'";
		}

		if(collectType==401){
			selectionStr+=" and taskCategory = 'info-collection' and taskSubCategory = 'car-info-collection'";
		}else if(collectType==403){
			selectionStr+=" and taskCategory = 'info-collection' and taskSubCategory = 'house-info-collection'";
		}else if(collectType==402){
			selectionStr+=" and taskCategory = 'general-public' and taskSubCategory = 'clue-collection'";
		}else if(collectType==404){
			selectionStr+=" and collect_type = '"+OperationType.PUBLISH_TASK.ordinal()+"'";
		}else if(collectType==405){
			selectionStr+=" and collect_type = '"+OperationType.PERSONNEL_COLLECT.ordinal()+"'";
		}else if(collectType==406){
			selectionStr+=" and collect_type = '"+OperationType.ILLEGAL_PARK_COLLECT.ordinal()+"'";
		}else if(collectType==407){
			selectionStr+=" and collect_type = '"+OperationType.CASE_INPUT.ordinal()+"'";
		}
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, "save_time desc");
		List<CollectReportBean> reportBeans = new ArrayList<CollectReportBean>();
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CollectReportBean bean = new CollectReportBean();  
						String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
						String headPath = cursor.getString(cursor.getColumnIndex("attach_data"));
						final Gson mapper = new Gson();
						Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
						List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);

						if(collectType==406&&!StringUtils.isEmpty(headPath)){

							// attach_data is parsed as an EE110ReportBean; for code 406 a record
							// with attach data is kept only when it has exactly three uploads and
							// that bean reports isCache true.
							EE110ReportBean ee110Bean = mapper.fromJson(headPath,EE110ReportBean.class);

							if(fileUploadInfos.size()!=3||(fileUploadInfos.size()==3&&!ee110Bean.isCache())){
								cursor.moveToNext();
								continue;
							}
						}
						bean.setUploadInfos(fileUploadInfos);
						bean.setFilepaths(cursor  
								.getString(cursor.getColumnIndex("filepaths")));   
						bean.setSubject(cursor  
								.getString(cursor.getColumnIndex("subject")));   
						bean.setContent(cursor  
								.getString(cursor.getColumnIndex("content")));
						bean.setGps(cursor  
								.getString(cursor.getColumnIndex("gps")));
						bean.setGps_address(cursor.getString(cursor
								.getColumnIndex("gps_address")));
						bean.setSave_time(cursor.getLong(cursor
								.getColumnIndex("save_time")));
						bean.setUpload_report_state(cursor.getInt(cursor
								.getColumnIndex("upload_report_state")));
						bean.setUser(cursor.getString(cursor
								.getColumnIndex("user")));
						bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
						bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
						bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
						bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));
						final int recordCollectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
						String taskCategory = cursor.getString(cursor
								.getColumnIndex("taskCategory"));
						String taskSubCategory = cursor.getString(cursor
								.getColumnIndex("taskSubCategory"));
						String carNum = cursor.getString(cursor
								.getColumnIndex("car_num"));
						String idCardNum = cursor.getString(cursor
								.getColumnIndex("idcard_num"));
						String rentalBusinessPerson = cursor.getString(cursor
								.getColumnIndex("rental_person"));
						String rentalBusinessPhone = cursor.getString(cursor
								.getColumnIndex("rental_phone"));
						String carColor = cursor.getString(cursor
								.getColumnIndex("car_color"));
						String reportMainCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_main_category_key"));
						String reportSubCategoryKey = cursor.getString(cursor
								.getColumnIndex("report_sub_category_key"));
						String reportMainCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_main_category_value"));
						String reportSubCategoryValue = cursor.getString(cursor
								.getColumnIndex("report_sub_category_value"));
						String rentalPersonJson = cursor.getString(cursor
								.getColumnIndex("rental_person_json"));
						String rentalIdcardPath = cursor.getString(cursor
								.getColumnIndex("rental_idcard_path"));
						String rentalDoornumPath = cursor.getString(cursor
								.getColumnIndex("rental_doornum_path"));
						String rentalHousePath = cursor.getString(cursor
								.getColumnIndex("rental_house_path"));

						bean.setId(cursor
								.getInt(cursor.getColumnIndex("_id")));
						bean.setTaskData(cursor.getString(cursor
								.getColumnIndex("task_data")));
						bean.setTaskId(cursor.getString(cursor
								.getColumnIndex("task_id")));
						bean.setActionConstant(cursor.getInt(cursor
								.getColumnIndex("action_constant")));
						bean.setRecordRole(cursor.getInt(cursor
								.getColumnIndex("record_role")));
						bean.setIsCache(cursor.getInt(cursor
								.getColumnIndex("is_cache")));  
						bean.setUrl(cursor.getString(cursor
								.getColumnIndex("url")));
						bean.setReportMainCategoryKey(reportMainCategoryKey);
						bean.setReportMainCategoryValue(reportMainCategoryValue);
						bean.setReportSubCategoryKey(reportSubCategoryKey);
						bean.setReportSubCategoryValue(reportSubCategoryValue);
						bean.setRentalPersonJson(rentalPersonJson);
						bean.setRentalIdcardPath(rentalIdcardPath);
						bean.setRentalDoordPath(rentalDoornumPath);
						bean.setRentalHousedPath(rentalHousePath);
						bean.setAttachData(headPath);
						bean.setCollect_type(recordCollectType);
						bean.setTaskCategory(taskCategory);
						bean.setTaskSubCategory(taskSubCategory);
						bean.setCar_num(carNum);
						bean.setCar_color(carColor);
						bean.setRental_person(rentalBusinessPerson);
						bean.setIdcard_num(idCardNum);
						bean.setRental_phone(rentalBusinessPhone);
						reportBeans.add(bean);
						cursor.moveToNext();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return reportBeans;
	}

	/**
	 * Obtain the corresponding upload state based on the task report file path and subject
	 * @param filePaths
	 * @param subject
	 * @return
	 */
	public int getUploadStateByPathAndSubject(String filePaths,String subject){
		// Returns upload_report_state of the first record of the current user with these paths and
		// subject, or 0 when absent or empty.
		if(!StringUtils.isEmpty(filePaths)){
			String selectionStr = "filepaths = ? and user = ? and subject = ?";
			String[] args = new String[]{filePaths, String.valueOf(StringUtils.getUsername(context)),
					String.valueOf(subject)};
			Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
					args, null);
			try{
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int columnIndex = cursor.getColumnIndex("upload_report_state");   
					return cursor.getInt(columnIndex);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return 0;
	}

	/**
	 * Obtain the corresponding upload state by task report file path
	 * @param filePaths
	 * @return
	 */
	public int getUploadStateByPath(String filePaths){
		if(!StringUtils.isEmpty(filePaths)){
			// Same lookup without the subject, matching only the paths string and the current
			// user; 0 when nothing matches.
			String selectionStr = "filepaths = '"+filePaths+"' and user = '"+StringUtils.getUsername(context)+"'"; 
			Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr, 
					null, null);
			try{
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int columnIndex = cursor.getColumnIndex("upload_report_state");   
					return cursor.getInt(columnIndex);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return 0;
	}

	/**
	 * Obtain the latest task report of the given category
	 * @param category
	 * @param subCategory
	 * @return
	 */
	public CollectReportBean getCollectReportByCategory(String category,String subCategory){
		// Sorting by save_time descending makes the first row the newest record of this category
		// pair for the current user.
		CollectReportBean bean = new CollectReportBean();  
		String selectionStr = "user = '"+StringUtils.getUsername(context)+"' and taskCategory = '"+category+"'" + " and " 
				+ "taskSubCategory = '"+subCategory+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, "save_time desc");
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
					Gson mapper = new Gson();
					Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
					List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);
					bean.setUploadInfos(fileUploadInfos);
					bean.setFilepaths(cursor  
							.getString(cursor.getColumnIndex("filepaths")));   
					bean.setSubject(cursor  
							.getString(cursor.getColumnIndex("subject")));   
					bean.setContent(cursor  
							.getString(cursor.getColumnIndex("content")));
					bean.setGps(cursor  
							.getString(cursor.getColumnIndex("gps")));
					bean.setGps_address(cursor.getString(cursor
							.getColumnIndex("gps_address")));
					bean.setSave_time(cursor.getLong(cursor
							.getColumnIndex("save_time")));
					bean.setUpload_report_state(cursor.getInt(cursor
							.getColumnIndex("upload_report_state")));
					bean.setUser(cursor.getString(cursor
							.getColumnIndex("user")));
					bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
					bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
					bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
					bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));    
					final int collectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
					String taskCategory = cursor.getString(cursor
							.getColumnIndex("taskCategory"));
					String taskSubCategory = cursor.getString(cursor
							.getColumnIndex("taskSubCategory"));
					String carNum = cursor.getString(cursor
							.getColumnIndex("car_num"));
					String idCardNum = cursor.getString(cursor
							.getColumnIndex("idcard_num"));
					String rentalBusinessPerson = cursor.getString(cursor
							.getColumnIndex("rental_person"));
					String rentalBusinessPhone = cursor.getString(cursor
							.getColumnIndex("rental_phone"));
					String carColor = cursor.getString(cursor
							.getColumnIndex("car_color"));
					String reportMainCategoryKey = cursor.getString(cursor
							.getColumnIndex("report_main_category_key"));
					String reportSubCategoryKey = cursor.getString(cursor
							.getColumnIndex("report_sub_category_key"));
					String reportMainCategoryValue = cursor.getString(cursor
							.getColumnIndex("report_main_category_value"));
					String reportSubCategoryValue = cursor.getString(cursor
							.getColumnIndex("report_sub_category_value"));
					String rentalPersonJson = cursor.getString(cursor
							.getColumnIndex("rental_person_json"));
					String rentalIdcardPath = cursor.getString(cursor
							.getColumnIndex("rental_idcard_path"));
					String rentalDoornumPath = cursor.getString(cursor
							.getColumnIndex("rental_doornum_path"));
					String rentalHousePath = cursor.getString(cursor
							.getColumnIndex("rental_house_path"));
					String attachData = cursor.getString(cursor
							.getColumnIndex("attach_data"));

					bean.setId(cursor
							.getInt(cursor.getColumnIndex("_id")));
					bean.setTaskData(cursor.getString(cursor
							.getColumnIndex("task_data")));
					bean.setTaskId(cursor.getString(cursor
							.getColumnIndex("task_id")));
					bean.setActionConstant(cursor.getInt(cursor
							.getColumnIndex("action_constant")));
					bean.setRecordRole(cursor.getInt(cursor
							.getColumnIndex("record_role")));
					bean.setIsCache(cursor.getInt(cursor
							.getColumnIndex("is_cache")));  
					bean.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					bean.setReportMainCategoryKey(reportMainCategoryKey);
					bean.setReportMainCategoryValue(reportMainCategoryValue);
					bean.setReportSubCategoryKey(reportSubCategoryKey);
					bean.setReportSubCategoryValue(reportSubCategoryValue);
					bean.setRentalPersonJson(rentalPersonJson);
					bean.setRentalIdcardPath(rentalIdcardPath);
					bean.setRentalDoordPath(rentalDoornumPath);
					bean.setRentalHousedPath(rentalHousePath);
					bean.setAttachData(attachData);
					bean.setCollect_type(collectType);    
					bean.setTaskCategory(taskCategory);   
					bean.setTaskSubCategory(taskSubCategory);
					bean.setCar_num(carNum);
					bean.setCar_color(carColor);
					bean.setRental_person(rentalBusinessPerson);
					bean.setIdcard_num(idCardNum);
					bean.setRental_phone(rentalBusinessPhone);
					return bean;
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}

		// null when no record matched or reading failed; the bean made at the start is then
		// discarded.
		return null;
	}

	/**
	 * Obtain the task report with the given file paths
	 * @param path
	 * @return
	 */
	public CollectReportBean getCollectReportByPath(String path){
		// An empty path returns null; with no sort order, the first matching row in provider order
		// is mapped.
		if(StringUtils.isEmpty(path)){
			return null;
		}
		CollectReportBean bean = new CollectReportBean();  
		String selectionStr = "filepaths = '"+path+"' and user = '"+StringUtils.getUsername(context)+"'"; 
		Cursor cursor = contentResolver.query(GuardProvider.collectReportRecordUri, COLLECT_COLUMNS, selectionStr,null, null);
		if (cursor != null) {
			try{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String uploadListJson = cursor.getString(cursor.getColumnIndex("file_upload_infos"));
					Gson mapper = new Gson();
					Type type = new TypeToken<List<FileUploadInfo>>() {}.getType();
					List<FileUploadInfo> fileUploadInfos = mapper.fromJson(uploadListJson,type);
					bean.setUploadInfos(fileUploadInfos);
					bean.setFilepaths(cursor  
							.getString(cursor.getColumnIndex("filepaths")));   
					bean.setSubject(cursor  
							.getString(cursor.getColumnIndex("subject")));   
					bean.setContent(cursor  
							.getString(cursor.getColumnIndex("content")));
					bean.setGps(cursor  
							.getString(cursor.getColumnIndex("gps")));
					bean.setGps_address(cursor.getString(cursor
							.getColumnIndex("gps_address")));
					bean.setSave_time(cursor.getLong(cursor
							.getColumnIndex("save_time")));
					bean.setUpload_report_state(cursor.getInt(cursor
							.getColumnIndex("upload_report_state")));
					bean.setUser(cursor.getString(cursor
							.getColumnIndex("user")));
					bean.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
					bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
					bean.setCurrent_index(cursor.getInt(cursor.getColumnIndex("current_index")));
					bean.setTotal_index(cursor.getInt(cursor.getColumnIndex("total_index")));    
					final int collectType = cursor.getInt(cursor.getColumnIndex("collect_type"));
					String taskCategory = cursor.getString(cursor
							.getColumnIndex("taskCategory"));
					String taskSubCategory = cursor.getString(cursor
							.getColumnIndex("taskSubCategory"));
					String carNum = cursor.getString(cursor
							.getColumnIndex("car_num"));
					String idCardNum = cursor.getString(cursor
							.getColumnIndex("idcard_num"));
					String rentalBusinessPerson = cursor.getString(cursor
							.getColumnIndex("rental_person"));
					String rentalBusinessPhone = cursor.getString(cursor
							.getColumnIndex("rental_phone"));
					String carColor = cursor.getString(cursor
							.getColumnIndex("car_color"));
					String reportMainCategoryKey = cursor.getString(cursor
							.getColumnIndex("report_main_category_key"));
					String reportSubCategoryKey = cursor.getString(cursor
							.getColumnIndex("report_sub_category_key"));
					String reportMainCategoryValue = cursor.getString(cursor
							.getColumnIndex("report_main_category_value"));
					String reportSubCategoryValue = cursor.getString(cursor
							.getColumnIndex("report_sub_category_value"));
					String rentalPersonJson = cursor.getString(cursor
							.getColumnIndex("rental_person_json"));
					String rentalIdcardPath = cursor.getString(cursor
							.getColumnIndex("rental_idcard_path"));
					String rentalDoornumPath = cursor.getString(cursor
							.getColumnIndex("rental_doornum_path"));
					String rentalHousePath = cursor.getString(cursor
							.getColumnIndex("rental_house_path"));
					String attachData = cursor.getString(cursor
							.getColumnIndex("attach_data"));

					bean.setId(cursor
							.getInt(cursor.getColumnIndex("_id")));
					bean.setTaskData(cursor.getString(cursor
							.getColumnIndex("task_data")));
					bean.setTaskId(cursor.getString(cursor
							.getColumnIndex("task_id")));
					bean.setActionConstant(cursor.getInt(cursor
							.getColumnIndex("action_constant")));
					bean.setRecordRole(cursor.getInt(cursor
							.getColumnIndex("record_role")));
					bean.setIsCache(cursor.getInt(cursor
							.getColumnIndex("is_cache")));  
					bean.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					bean.setReportMainCategoryKey(reportMainCategoryKey);
					bean.setReportMainCategoryValue(reportMainCategoryValue);
					bean.setReportSubCategoryKey(reportSubCategoryKey);
					bean.setReportSubCategoryValue(reportSubCategoryValue);
					bean.setRentalPersonJson(rentalPersonJson);
					bean.setRentalIdcardPath(rentalIdcardPath);
					bean.setRentalDoordPath(rentalDoornumPath);
					bean.setRentalHousedPath(rentalHousePath);
					bean.setAttachData(attachData);
					bean.setCollect_type(collectType);    
					bean.setTaskCategory(taskCategory);   
					bean.setTaskSubCategory(taskSubCategory);
					bean.setCar_num(carNum);
					bean.setCar_color(carColor);
					bean.setRental_person(rentalBusinessPerson);
					bean.setIdcard_num(idCardNum);
					bean.setRental_phone(rentalBusinessPhone);
					return bean;
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}

		return null;
	}


	/**
	 * Obtaining the recording duration from the database
	 * @param filePath
	 * @return
	 */
	public long getTimeLengthByPath(String filePath){
		// Reads time_length of the first upload row with this path, for any user, widened to long;
		// 0 when absent, empty or on failure.
		if(!StringUtils.isEmpty(filePath)){
			String selectionStr = "file_path = '"+filePath+"'"; 
			Cursor cursor = contentResolver.query(GuardProvider.uploadUri, UPLOAD_COLUMNS, selectionStr, 
					null, null);
			try{
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int columnIndex = cursor.getColumnIndex("time_length");   
					return cursor.getInt(columnIndex);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return 0L;
	}

	/**
	 * Integer forms of the remember flag written by saveUser, saveUserWithMainLines and updateUser
	 * and compared by isRemembered.
	 */
	public static final int FLAG_ONE=1;
	public static final int FLAG_ZERO=0;

	public static final int CODE_ZERO=0;
	public static final int CODE_ONE=1;
	public static final int CODE_TWO=2;
	public static final int CODE_THREE=3;
	public static final int CODE_FOUR=4;
	public static final int CODE_FIVE=5;
	public static final int CODE_SIX=6;
	public static final int CODE_SEVEN=7;
	public static final int CODE_EIGHT=8;
	public static final int CODE_NINE=9;
	public static final int CODE_TEN=10;
	public static final int CODE_ELEVEN=11;
	public static final int CODE_TWELVE=12;
	/** Record role of a collect report, stored by ordinal */
	public enum DataState{
		/**
		 * Rows keep record_role as these ordinals, NONE 0, CACHE 1, TAINSMIT 2, CACHE_TAINSMIT 3
		 * and UPLOAD_CANCELED 4, so reordering the constants would change the meaning of every
		 * stored row.
		 */
		NONE,CACHE,TAINSMIT,CACHE_TAINSMIT,UPLOAD_CANCELED;
	}
}
