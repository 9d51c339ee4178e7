/*
 * Holds shared constants with no behavior: names used as keys, device type codes and lighting mode
 * codes. All are strings except DEVICE_NAME_LENGTH, which is an int.
 */
package com.belrevel.wifi.util;

public class AppConfig {
	public static final String APP_FID = "new_fid";
	public static final String MANGO_DEVICE_KEY = "ele";
	public static final String APP_USER_KEY = "user_id";
	public static final String DEVICE_KEY = "device_key";
	public final static String DEVICE_TYPE = "device_type";
	public static final String STRAIGHT_DEVICE_PRE = "BelreVel";
	public static final String DEFAULT_DEVICE_PASSWORD = "32145678";
	public static final String DEVICE_SWITCH ="device_switch";
	public static final String DEVICE_TRAN_NAME = "device_tran_name";
	public static final String DEVICE_NAME="device_name";
	public static final String DEVICE_ID="device_id";
	
	public static final String Login_NEED_CHOOSE_COUNTRY="login";
	public static final String REGISTER_CHOOSE_COUNTRY="register";
	public static final String FIND_PASSWORD_CHOOSE_COUNTRY="findPassword";
	public static final String WHO_NEED_CHOOSE_COUNTRY_KEY="come_from_class";
	public final static String PASS_USERNAME = "username";
	/**
	 * These string codes carry the same digits as the int DEVICE_TYPE constants in CodeUtil, so
	 * String.valueOf(CodeUtil.DEVICE_TYPE_2) equals DEVICE_TYPE_2 here; compare them with equals,
	 * not ==, once a value has been built at run time.
	 */
	public final static String DEVICE_TYPE_0 = "0";//所有的
	public final static String DEVICE_TYPE_1 = "1";//七彩炫光
	public final static String DEVICE_TYPE_2 = "2";//单白光
	public final static String DEVICE_TYPE_3 = "3";//四路控制
	public final static String DEVICE_TYPE_4 = "4";//六路控制
	public final static String MANGO_LOCATION_KEY = "location";
	public static final String MANGO_LOCATION_LAT_KEY = "lat";
	public static final String MANGO_LOCATION_LON_KEY = "lon";
	public static final int DEVICE_NAME_LENGTH=8;
	
	/**
	 * Codes in this group skip 5, and the value 6 is used again below by
	 * SEVEN_COLOR__DIY_CONTRO_6.
	 */
	public static final String SEVEN_COLOR_NORMAL_1 = "1";//炫彩之旅
	public static final String SEVEN_COLOR_NORMAL_2 = "2";//渐变之旅
	public static final String SEVEN_COLOR_NORMAL_3 = "3";//跳变之旅
	public static final String SEVEN_COLOR_NORMAL_4 = "4";//呼吸之旅
	public static final String SEVEN_COLOR_NORMAL_6 = "6";//单色呼吸
	
	/**
	 * Codes overlap across groups: this constant holds 3, the same as SEVEN_COLOR_NORMAL_3, and
	 * the next two constants both hold 5, so a bare code string cannot tell these modes apart
	 * without knowing which group it belongs to.
	 */
	public static final String SEVEN_COLOR_DIY_CONTRO_1 = "3";//涂鸦
	public static final String SEVEN_COLOR__DIY_CONTRO_5 = "5";//七彩流水
	public static final String COLOR_DIY_MODY = "5";//自由模式
	public static final String COMEING_TAG="comeFromWhere";
	public static final String COMEING_LOCAL_TAG="local";
	public static final String COMEING_NORMAL_TAG="normal";
	public static final String NEED_LOGOUT="needLogout";
	public static final String SEVEN_COLOR__DIY_CONTRO_6 = "6";//情景选色
	public static final String SEVEN_COLOR_DIY_CONTRO_7 = "7";//跟随模式
	/**
	 * This group reuses the digits 0 to 8, so its values collide with the other mode groups in the
	 * same way.
	 */
	public final static String SYMPHONY_COLOR_DIY_CONTRO_0 = "0";//地板灯
	public final static String SYMPHONY_COLOR_DIY_CONTRO_1 = "1";//涂鸦
	public final static String SYMPHONY_COLOR_DIY_CONTRO_2 = "2";//音乐律动
	public final static String SYMPHONY_COLOR_DIY_CONTRO_3 = "3";//音乐变色
	public final static String SYMPHONY_COLOR_DIY_CONTRO_4 = "4";//单色组合
	public final static String SYMPHONY_COLOR_DIY_CONTRO_5 = "5";//彩色组合
	public final static String SYMPHONY_COLOR_DIY_CONTRO_6 = "6";//主题模式
	public final static String SYMPHONY_COLOR_DIY_CONTRO_7 = "7";//场景模式
	public final static String SYMPHONY_COLOR_DIY_CONTRO_8 = "8";//间隔模式
	public static final String SWITCH_BUNDLE = "switch_bundle";
	
}
