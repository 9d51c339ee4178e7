/*
 * Gathers int and string constants: category levels, base colors written as comma-separated RGB
 * triples, request codes, storage keys, device flags, version labels, device type codes, intent
 * keys, discovery addresses and timer keys. Every field is final except the two addresses
 * IP_BROADCAST and IP_LINK_DIRECT, which can be reassigned at run time.
 */
package com.belrevel.wifi.util;

public class CodeUtil {
	public final static int TYPE_LEVEL_0 = 0;//一级分类
	public final static int TYPE_LEVEL_1 = 1;//二级分类

	/**
	 * Each color is red,green,blue with every part padded to three decimal digits, so orange is
	 * 255 red, 165 green, 0 blue, and every string is 11 characters long.
	 */
	public final static String BASE_COLOR_ORANGE="255,165,000";//橙
	public final static String BASE_COLOR_YELLOW="255,255,000";//黄
	public final static String BASE_COLOR_GREEN="000,255,000";//绿
	public final static String BASE_COLOR_GREEN_PLUS="000,255,255";//青
	public final static String BASE_COLOR_BLUE="000,000,255";//蓝
	public final static String BASE_COLOR_PURPLE="139,000,255";//紫
	public final static String BASE_COLOR_RED="255,000,000";//赤
	
	/**
	 * The request codes run consecutively, so REQUESTCODE_n equals 100 + n for n from 0 to 6.
	 */
	public final static int REQUESTCODE_0=100;
	public final static int REQUESTCODE_1=101;
	public final static int REQUESTCODE_2=102;
	public final static int REQUESTCODE_3=103;
	public final static int REQUESTCODE_4=104;
	public final static int REQUESTCODE_5=105;
	public final static int REQUESTCODE_6=106;
	 
	/*
	 * 本地文件存储时需要到的静态变量
	 */
	public static final String SP_KEY_DEVICETYPE = "sp_devicetype";
	public static final String SP_KEY_ID = "sp_id";
	public static final String SP_KEY_PIXEL = "sp_pixel";
	public static final String SP_KEY_IC_TYPE = "sp_ictype";
	public static final String SP_KEY_LIGHT_NUMBER="sp_light_number";
	public static final String SP_KEY_TOKEN = "sp_token";
	public static final String SP_KEY_USERNAME = "sp_username";
	public static final String SP_KEY_USERHEAD = "sp_userhead";
	
	public static final String SP_KEY_USERID = "sp_userid";
	
	
	public static final String SP_KEY_WIFI_NAME="sp_wifi_name";
	public static final String SP_KEY_WIFI_PSW="sp_wifi_password";
	
	public static final String SP_KEY_SORT_TYPE="sp_sorttype";
	
	
	public static final String FLAG_MANGO="Mango";
	public static final String FLAG_LIGHT="Light";
	public static final String FLAG_AEGOOL="Aegool";
	
	public final static String VERSION_CODE_V09 = "V0.9";
	public final static String VERSION_CODE_V10 = "V1.0";
	public final static String VERSION_CODE_V09_AND_V10 = "V09_and_V10";
	
	/**
	 * These int device types match the digit strings in AppConfig;
	 * Integer.parseInt(AppConfig.DEVICE_TYPE_4) equals DEVICE_TYPE_4 here.
	 */
	public final static int DEVICE_TYPE_0 = 0;//所有的
	public final static int DEVICE_TYPE_1 = 1;//七彩炫光
	public final static int DEVICE_TYPE_2 = 2;//单白光
	public final static int DEVICE_TYPE_3 = 3;//四路控制
	public final static int DEVICE_TYPE_4 = 4;//六路控制
	public final static String Intent_KEY_TYPE = "type";
	public final static String Intent_KEY_NAME = "name";
	public final static String Intent_KEY_URL = "url";
	public final static String Intent_KEY_GROUP = "group";
	public final static String Intent_KEY_ADD = "add";
	
	/**
	 * Discovery targets: limited broadcast, a multicast group, and the fixed address used when the
	 * phone is joined straight to the device's own access point. The two device addresses are
	 * settable so that a test or the start run can point them at this machine.
	 */
	public static String IP_BROADCAST="255.255.255.255";
	/**
	 * As a final String, this address is a constant whose value is fixed in every class that uses
	 * it, while the two non-final addresses beside it are read from this class at each use, so
	 * reassigning them affects later reads.
	 */
	public static final String IP_MULITCAST="239.1.1.1";
	public static String IP_LINK_DIRECT="192.168.4.1";
	
	/*
	 * 定时的KEY
	 */
	public static final String TIMER_SP_KEY_STATUS = "status";
	public static final String TIMER_SP_KEY_BRIGHT = "bright";
	public static final String TIMER_SP_KEY_MODE = "mode";
	public static final String TIMER_SP_KEY_SPEED = "speed";
	
	public static final String TIMER_SP_KEY_WEEK = "week";
	
	public static final String TIMER_SP_KEY_TIME = "time";
	public static final String TIMER_SP_KEY_ACTION = "action";
	public static final String TIMER_SP_KEY_REPEAT = "repeat";
	public static final String TIMER_SP_KEY_TIMID = "timid";
	public static final String TIMER_SP_KEY_TIMSTATE = "timstate";
	public static final String TIMER_SP_KEY_CREATE_TIME = "create_time";
	public static final String TIMER_SP_KEY_DAYS = "days";
	/**
	 * Holds the same text as Intent_KEY_GROUP.
	 */
	public static final String TIMER_SP_KEY_GROUP = "group";
	
	public static final String REFRESHTIMER_ACTION="com.belrevel.ui.refresh_timer";
	
	
}
