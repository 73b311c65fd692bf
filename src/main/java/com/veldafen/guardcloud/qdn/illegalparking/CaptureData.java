/*
 * Holds one captured file record: path, owner, group, angle, hashes, size progress, upload state,
 * GPS, timing and flags, each exposed through a getter and setter. The string constants give a key
 * name for each field, and the int constants list the codes that uploadState can take. Fields with
 * no initializer start as null or 0, so a new instance begins in UPLOAD_UNDONE.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class CaptureData {
	
	public static final String USER="user";
	public static final String CURRENT_SIZE="current_size";
	public static final String TOTAL_SIZE="total_size";
	public static final String ANGLE_TYPE="angle_type";
	
	/**
	 * MAIN_LOAD uses camelCase ("mainLoad") while SUB_LOAD uses snake_case ("sub_load"), so keys
	 * must be written exactly as these constants spell them.
	 */
	public static final String MAIN_LOAD="mainLoad";
	public static final String SUB_LOAD="sub_load";
	public static final String SHA="sha";
	public static final String MD5="md5";
	
	// 上传状态
	public static final String UPLOAD_STATE = "upload_state";

	public static final String DURATION="duration";
	
	public static final String FILE_PATH="file_path";
	public static final String GROUP_INDEX="group_index";
	public static final String FILE_NAME="file_name";
	public static final String HAS_REPORT="has_report";
	public static final String GPS="gps";
	public static final String GPS_ADDRESS="gps_address";
	public static final String SAVE_TIME="save_time";
	public static final String IS_VIDEO="is_video";
	public static final String COLUMN1="column1";
	public static final String COLUMN2="column2";
	/**
	 * The key text is "commit_type", which matches the commit_type field and not the constant's
	 * IS_ name.
	 */
	public static final String IS_COMMIT="commit_type";
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUser() {
		return user;
	}

	public int getAngleType() {
		return angleType;
	}

	public void setAngleType(int angleType) {
		this.angleType = angleType;
	}

	public long getDuration() {
		return duration;
	}

	public long getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(long groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getUploadState() {
		return uploadState;
	}

	/**
	 * Any int is accepted; nothing here limits it to the UPLOAD_* codes.
	 */
	public void setUploadState(int upload_state) {
		this.uploadState = upload_state;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long save_time) {
		this.saveTime = save_time;
	}

	public String getMd5() {
		return md5;
	}

	/**
	 * current_size and total_size are set separately, and nothing here keeps current_size at or
	 * below total_size.
	 */
	public long getCurrent_size() {
		return current_size;
	}

	public void setCurrent_size(long current_size) {
		this.current_size = current_size;
	}

	public long getTotal_size() {
		return total_size;
	}

	public void setTotal_size(long total_size) {
		this.total_size = total_size;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSha() {
		return sha;
	}

	public void setSha(String sha) {
		this.sha = sha;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * has_report is stored as an int flag; this class gives no meaning to its values.
	 */
	public int getHas_report() {
		return has_report;
	}

	public void setHas_report(int has_report) {
		this.has_report = has_report;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getGpsAddress() {
		return gpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		this.gpsAddress = gpsAddress;
	}

	/**
	 * is_video is also stored as an int, not a boolean.
	 */
	public int getIs_video() {
		return is_video;
	}

	public void setIs_video(int is_video) {
		this.is_video = is_video;
	}

	public int getCommit_type() {
		return commit_type;
	}

	public void setCommit_type(int commit_type) {
		this.commit_type = commit_type;
	}

	public String getColumn1() {
		return column1;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	public int getColumn2() {
		return column2;
	}

	public void setColumn2(int column2) {
		this.column2 = column2;
	}
	
	

	/**
	 * uploadId starts as an empty string, so a record that has never been uploaded returns "" here
	 * rather than null.
	 */
	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	
	

	public String getMainLoad() {
		return mainLoad;
	}

	public void setMainLoad(String mainLoad) {
		this.mainLoad = mainLoad;
	}

	public String getSubLoad() {
		return subLoad;
	}

	public void setSubLoad(String subLoad) {
		this.subLoad = subLoad;
	}

	String filePath;
	String user;
	/**
	 * The group index is a long, while the angle type is an int.
	 */
	long groupIndex;
	
	int angleType;
	String fileName;
	String sha;
	String md5;
	long current_size;
	long total_size;
	// 上传状态，取值见 UPLOAD_* 常量
	int uploadState;
	long duration;
	long saveTime;
	int has_report;
	String gps;
	String gpsAddress;
	int is_video;
	
	/**
	 * These three Strings default to "" while the other String fields default to null; callers
	 * must treat the two empty cases differently.
	 */
	String uploadId ="";
	String mainLoad  = "";
	String subLoad = "";
	
	/**
	 * column1 and column2 are general-purpose extra fields, one String and one int, with keys
	 * COLUMN1 and COLUMN2.
	 */
	String column1;
	
	int column2;
	
	int commit_type;
	
	/**
	 * Upload state codes 0 to 5 are stored in uploadState; 0 is also the default for a new record.
	 */
	public static final int UPLOAD_UNDONE = 0;
	
	public static final int UPLOADING = 1;
	
	public static final int UPLOAD_SUCCESS = 2;
	
	public static final int UPLOAD_FAIL = 3;
	
	public static final int UPLOAD_MODIFY = 4;
	
	public static final int UPLOAD_PAUSE = 5;
	
}
