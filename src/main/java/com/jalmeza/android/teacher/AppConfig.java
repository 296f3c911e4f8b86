/*
 * Keeps app settings as key-value pairs in a private properties file named "config", inside the
 * app's private directory of the same name. It also holds constant keys, user-type codes, header
 * names and permission request codes. getAppConfig makes one shared instance, bound to the first
 * Context it receives. Every read loads the whole file again, and every write reads the file,
 * merges the change and rewrites the whole file, so nothing is cached between calls.
 */
package com.jalmeza.android.teacher;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置
 */
public class AppConfig {
	
	public static final int APP_ERROR_CODE_TASKLIST_CHILD_NOT_YOURS = 201005;//子女不属于老师的班级
	
	/**
	 * User type codes are strings, so compare them with equals rather than ==.
	 */
	public final static String USER_TYPE_CHILD = "10";
	public final static String USER_TYPE_TEACHER = "20";
	public final static String USER_TYPE_PARENT = "30";

    public static final String APP_CONFIG_BANNER = "_app_config_banner";
    
    public static final String RET_CODE = "ret_code";
	public static final String RET_MSG = "ret_msg";
	
	public static final String RESULT = "result";
    
	public static final String APP_SET_PASS_WORD = "_app_set_pass_word";
	
	public static final String APP_PASS_WORD_SETED = "_APP_PASS_WORD_SETED";
	
	public static final String APP_UPDATE_VERSION = "_app_update_version";
	
	public static final String APP_UPDATE_SHARE = "_app_update_share";
	
	public static final String APP_UPDATE_TRUE = "_app_update_true";
	
	public static final String LANGUAGE_SET_LOCAL = "_language_set_local";
	
	public static final String TEACHER_INFO = "_teacher_info";
	
	public static final String GARDEN_INFO = "_garden_info";
	
	public static final String CLASS_DETAIL = "_class_detail";
	
	public static final String CHOOSED_CLASS_ID = "_choosed_class_id";
	
	public static final String CHOOSED_AGE_BRACKET = "_choosed_age_bracket";

	public static final String CATEGORY_LIST = "_category_list";

	public static final String CLASS_LIST_INFO = "_class_list";
	public static final String CLASS_TeacherList_INFO = "class_teacherlist_info";
	public static final String STUDENTLIST_INFO = "_studentlist_info";
	public static final String GROUPLIST_INFO = "_grouplist_info";
	
	public static final String PLAN_FOR_CHANGE = "_plan_for_change";
	
	public static final String THEORY_UPDATE_TIME = "_theory_update_time";
	
	public static final String FILE_NAME_THEORYS = "_theory_file";
	
	public static final String THEORY_HAPPY_AND_DEVELOP = "_theory_happy_and_develop";
	
	public static final String THEORY_LESSON_PLANS = "_theory_lesson_plans";
	
	public static final String THEORY_GROWN_LEVEL = "_theory_grown_level";
	
	public static final String THEORY_MONTESSORI = "_theory_montessori";
	
	public static final String THEORY_JALMEZA_COURSE = "_theory_jalmeza_course";
	
	public static final String EVALUTATION_CATEGORY_INFO = "_evalutation_category_info";

	
	public static final String CATEGORYDETAILACTIVITY = "CategoryDetailActivity";
	
	public static final String CLASS_DATA_STATISTICS = "_CLASS_DATA_STATISTICS";
	
	public static final String CONFIG_INFO = "_config_info";
	
	/**访问User Server HTTP头名称*/
	public final static String USER_AGENT = "user_agent";
	/**TOKEN的头部信息(用于请求header信息)*/
	public final static String TOKEN_PREFIX = "Bearer ";
	/**TOKEN*/
    public static final String LOGIN_TOKEN = "login_token";
    /**客户端凭证*/
    public static final String CLIENT_TOKEN = "client_token";
    /**授权类型*/
    public static final String GRANT_TYPE = "grant_type";
    /**TOKEN的刷新码*/
    public static final String REFRESH_TOKEN = "refresh_token";
    /**客户端ID*/
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    /**客户端密钥*/
    public final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /**搜索历史的key用于本地存储*/
    public static final String SEARCH_HISTORY_LIST = "_search_history_list";
    /**唯一标识手机码*/
    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    /**平台*/
    public static final String APP_PLATFORM = "Android";
    /**平台系统版本号*/
    public final static String OS_VERSION = Build.VERSION.RELEASE;

    /** 读取照片 请求码 */
    public static final int PERMISSION_EXTERNAL_STORAGE_REQ_CODE = 102;
    /** 录制音频 */
    public static final int PERMISSION_VOICE_RECORDER_REQ_CODE = 100;
    /** 摄像头权限 请求码 */
    public static final int PERMISSION_TAKE_CAMERA_REQ_CODE = 101;
    

    /**
     * All request codes here differ from each other, so a permission result can be told apart by
     * its code alone.
     */
    public static final int PERMISSION_STORAGE_TAKE_CAMEAR_REQ_CODE = 131;
    public static final int PERMISSION_STORAGE_TAKE_CAMEAR_REQ_CODE_2 = 132;

	/**
	 * 读取短信权限
	 */
    public static final int PERMISSION_AUTHCODE_READ_SMS = 104;

    /**
     * 打开手机状态
     */
    public static final int PERMISSION_STORAGE_TAKE_READ_PHONE_STATUS_REQ_CODE = 105;
    
	/**
	 * Stays null until the first getAppConfig call.
	 */
	private static AppConfig appConfig;
	
	/**
	 * Comes from the first getAppConfig call; contexts passed on later calls are ignored.
	 */
	private Context mContext;
	
	/**
	 * Used both as the private directory name and as the file name inside it.
	 */
	private static final String APP_CONFIG = "config";
	
	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static AppConfig getAppConfig(Context context){
		if(appConfig == null){
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}
	
	/**
	 * 保存配置文件
	 */
	private void setProps(Properties ps){
		FileOutputStream fos = null;
		try {
			// getDir creates the directory if it is absent, so the first write works on a fresh
			// install.
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			// store writes only the entries in ps and replaces the file, so a partial set would
			// drop the other keys; this is why both public set methods merge with get() first.
			ps.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			// Write failures are only printed; callers are not told.
			e.printStackTrace();
		}finally{
			try {
				// If the stream was never opened, fos is null here and the resulting exception is
				// swallowed by the empty catch.
				fos.close();
			} catch(Exception ex) {}
		}
	}
	
	/**
	 * 添加配置
	 */
	public void set(Properties ps){
		// Read-modify-write that keeps existing keys, with ps winning on duplicates; e.g. file
		// {a=1,b=2} plus ps {b=3} saves {a=1,b=3}.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}
	
	/**
	 * 添加配置
	 */
	public void set(String key, String value){
		// Same merge for one key; setProperty throws NullPointerException on a null key or value.
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}
	
	/**
	 * 获取配置文件
	 */
	public Properties get(){
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			// This hand-built path names the same file as new File(dirConf, APP_CONFIG) used when
			// writing.
			fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
			
			// A missing or unreadable file leaves props empty, so before the first write this
			// returns an empty set, not null.
			props.load(fis);
		} catch (Exception e) {
			// 读取失败时返回空配置
		}finally{
			try {
				fis.close();
			} catch(Exception ex) {}
		}
		return props;
	}
	
	/**
	 * 获取配置属性
	 */
	public String get(String key){
		Properties props = get();
		// get() always returns an object, so the result is null only when the key is absent.
		return (props!=null) ? props.getProperty(key) : null;
	}
}
