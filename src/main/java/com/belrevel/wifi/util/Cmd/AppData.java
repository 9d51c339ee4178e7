/*
 * AppData keeps app-wide state in one lazily created instance: the current device list, selected
 * group and timer, a context, a music fragment and several flags. Storing devices also writes a
 * device type to SPUtils under "sp_devicetype". The mode-list builders read that key back to
 * decide which ColorModeBean lists to build. A device setter should therefore run before
 * getScrollModeList or getMusicModeList, or those builders see whatever type was stored last. The
 * remaining getters only read other SPUtils keys and fall back to fixed defaults.
 */
package com.belrevel.wifi.util.Cmd;

import android.content.Context;
import android.util.Log;

import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Group;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.ui.fragment.MusicFragment;
import com.belrevel.wifi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AppData {
	
	/**
	 * This list object is never reassigned here. Both setters clear and refill it in place, so a
	 * reference taken from getmDeviceList sees every later change.
	 */
	private List<Device> mDeviceList = new ArrayList<Device>();
	private Group mGroup = null;
	private Timer mTimer = null;
	/**
	 * Only setmContext and getmContext touch this field. The mode-list builders use the context
	 * passed to them, not this one.
	 */
	private Context mContext = null;
	public String version;
	private MusicFragment mMusicFragment = null;
	/**
	 * Starts as null rather than false, so getNeedToRefresh returns null until setNeedToRefresh
	 * has been called.
	 */
	public Boolean isNeedToRefresh;
	/**
	 * Starts true. saveDeviceLightStatus copies this value onto matching devices, so set it before
	 * calling that method.
	 */
	public boolean isLightOn = true;
	/**
	 * Like isNeedToRefresh, this stays null until its setter is called.
	 */
	public Boolean isNeedToDeleteAllTimer;

	public AppData() {}

	private static AppData single = null;
	/**
	 * The first call creates the instance and every later call returns that same object, so all
	 * fields here are shared by every caller.
	 */
	public static AppData getInstance() {
		if (single == null) {
			single = new AppData();
		}
		return single;
	}
	
	
	public Context getmContext() {
		return mContext;
	}


	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}


	public MusicFragment getmMusicFragment() {
		return mMusicFragment;
	}


	public void setmMusicFragment(MusicFragment mMusicFragment) {
		this.mMusicFragment = mMusicFragment;
	}


	/**
	 * Returns the internal list itself, not a copy. Changes made through it are visible to
	 * saveDeviceLightStatus and to later readers.
	 */
	public  List<Device> getmDeviceList() {
		return mDeviceList;
	}

	/**
	 * Clears first, then copies the given devices. A null or empty argument leaves the list empty.
	 * The type is stored whether or not any devices were given, e.g. setmDeviceList(null, 4)
	 * leaves no devices but makes getScrollModeList build the symphony list.
	 */
	public  void setmDeviceList(List<Device> deviceList, int type) {
		mDeviceList.clear();
		if(deviceList != null && deviceList.size() >0){
			mDeviceList.addAll(deviceList);
		}
		SPUtils.put("sp_devicetype", type);
	}

	/**
	 * Replaces the list with at most one device. With null, the list is emptied but
	 * "sp_devicetype" keeps its previous value, because the type is written only when a device is
	 * present.
	 */
	public void setmDeviceInfo(Device deviceInfo) {
		mDeviceList.clear();
		if(deviceInfo != null){
			mDeviceList.add(deviceInfo);
			SPUtils.put("sp_devicetype", deviceInfo.getType());
		}
	}
	

	public Boolean getNeedToRefresh() {
		return isNeedToRefresh;
	}


	public void setNeedToRefresh(Boolean needToRefresh) {
		isNeedToRefresh = needToRefresh;
	}
	
	/**
	 * Walks every device and updates each one whose mac equals the argument. If the same mac
	 * appears twice, both entries get the flag and, when saving applies, both are saved. The
	 * context is used only to reach DBManager.
	 */
	public void saveDeviceLightStatus(Context context,String mac){
		if(mDeviceList != null && mDeviceList.size()>=1){
			for(Device dInfo:mDeviceList){
				if(dInfo.getMac().equals(mac)){
					dInfo.setLightOn(isLightOn);
					// The in-memory flag is set in every case. The database write happens only
					// while the application's mIsNetWifi flag is true, so otherwise the change
					// lasts only as long as this list.
					if(ApplicationContextHolder.getmApplication().mIsNetWifi){
						DBManager.getInstance(context).saveDevice(dInfo);
						Log.i("dbmanager", "saveDeviceLightStatus");
					}
				}
			}
		}
	}


	public Boolean getNeedToDeleteAllTimer() {
		return isNeedToDeleteAllTimer;
	}


	public void setNeedToDeleteAllTimer(Boolean needToDeleteAllTimer) {
		isNeedToDeleteAllTimer = needToDeleteAllTimer;
	}


	public Group getmGroup() {
		return mGroup;
	}

	public void setmGroup(Group mGroup) {
		this.mGroup = mGroup;
	}

	public Timer getmTimer() {
		return mTimer;
	}

	public void setmTimer(Timer mTimer) {
		this.mTimer = mTimer;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 创建RGBW、7彩、交响三类 灯光模式集合
     */
	public ArrayList<ColorModeBean> getScrollModeList(Context context) {
		ArrayList<ColorModeBean> mode = new ArrayList<ColorModeBean>();
		ArrayList<ColorModeBean> modeScroll = new ArrayList<ColorModeBean>();
		// Chooses the list by the type last stored by a device setter, with 0 when nothing is
		// stored. Type 2 gets three fixed entries. Type 4 gets symphony entries. Every other
		// value, including 0, 1, 3 and unknown types, takes the default branch.
		switch (SPUtils.getInteger("sp_devicetype", 0)) {
		case 2:
			// Type 2 does not call any scroll-list builder, so its result is exactly these three
			// entries with ids 17, 39 and 22.
			mode.add(new ColorModeBean(17,context.getResources().getString(R.string.seven_color_static_mode), -1, 50));
			mode.add(new ColorModeBean(39,context.getResources().getString(R.string.seven_color_mode_3), 100, 50));
			mode.add(new ColorModeBean(22,context.getResources().getString(R.string.seven_color_mode_1), 100, 50));
			break;
		case 4:
			// An empty result here, which happens when context is null, skips the four leading
			// entries too, so the method returns an empty list.
			modeScroll = getSymphonyModeScrollList(context);
			if(modeScroll!= null && modeScroll.size()>0){
				// Leads with four entries, ids 28, 155, 156 and 157, then appends all 137 symphony
				// entries, giving 141 in total. Id 28 also appears inside the symphony list, so it
				// occurs twice in the result.
				mode.add(new ColorModeBean(28,context.getResources().getString(R.string.mode_ic_181), -1, 50));
				mode.add(new ColorModeBean(155,context.getResources().getString(R.string.mode_ic_182), 100, 50));
				mode.add(new ColorModeBean(156,context.getResources().getString(R.string.mode_ic_183), 100, 50));
				mode.add(new ColorModeBean(157,context.getResources().getString(R.string.mode_ic_184), 100, 50));
				mode.addAll(modeScroll);
			}
			break;
		default:
			// Same pattern as type 4, but with the 22-entry RGB list as the tail.
			modeScroll = getRgbModeScrollList(context);
			if(modeScroll!= null && modeScroll.size()>0){
				// Four leading entries plus 22 RGB entries give 26 in total. Ids 19, 20 and 32
				// appear both here and in the appended list, so callers cannot treat ids as unique
				// within the result.
				mode.add(new ColorModeBean(17,context.getResources().getString(R.string.mode_ic_181), -1, 50));
				mode.add(new ColorModeBean(32,context.getResources().getString(R.string.mode_ic_182), 100, 50));
				mode.add(new ColorModeBean(19,context.getResources().getString(R.string.mode_ic_183), 100, 50));
				mode.add(new ColorModeBean(20,context.getResources().getString(R.string.mode_ic_184), -1, 50));
				mode.addAll(modeScroll);
			}
			break;
		}
		return mode;
	}
	
	
	/**
	 * 创建7彩灯光模式集合
	 */
	public ArrayList<ColorModeBean> getRgbModeScrollList(Context context){
		// Returns an empty list for a null context. Otherwise it builds 22 entries with ids 18
		// through 39 in ascending order, each named by the mode_ic_ string resource with the same
		// number. getSymphonyModeScrollList reuses this list as its first part.
		ArrayList<ColorModeBean> mode = new ArrayList<ColorModeBean>();
		if(context != null){
			mode.add(new ColorModeBean(18,context.getResources().getString(R.string.mode_ic_18), 100, 50));
			mode.add(new ColorModeBean(19,context.getResources().getString(R.string.mode_ic_19), 100, 50));
			mode.add(new ColorModeBean(20,context.getResources().getString(R.string.mode_ic_20), -1, 50));
			mode.add(new ColorModeBean(21,context.getResources().getString(R.string.mode_ic_21), -1, 50));
			mode.add(new ColorModeBean(22,context.getResources().getString(R.string.mode_ic_22), -1, 50));
			mode.add(new ColorModeBean(23,context.getResources().getString(R.string.mode_ic_23), -1, 50));
			mode.add(new ColorModeBean(24,context.getResources().getString(R.string.mode_ic_24), -1, 50));
			mode.add(new ColorModeBean(25,context.getResources().getString(R.string.mode_ic_25), -1, 50));
			mode.add(new ColorModeBean(26,context.getResources().getString(R.string.mode_ic_26), -1, 50));
			mode.add(new ColorModeBean(27,context.getResources().getString(R.string.mode_ic_27), -1, 50));
			mode.add(new ColorModeBean(28,context.getResources().getString(R.string.mode_ic_28), -1, 50));
			mode.add(new ColorModeBean(29,context.getResources().getString(R.string.mode_ic_29), -1, 50));
			mode.add(new ColorModeBean(30,context.getResources().getString(R.string.mode_ic_30), -1, 50));
			mode.add(new ColorModeBean(31,context.getResources().getString(R.string.mode_ic_31), -1, 50));
			mode.add(new ColorModeBean(32,context.getResources().getString(R.string.mode_ic_32), 100, 50));
			mode.add(new ColorModeBean(33,context.getResources().getString(R.string.mode_ic_33), 100, 50));
			mode.add(new ColorModeBean(34,context.getResources().getString(R.string.mode_ic_34), 100, 50));
			mode.add(new ColorModeBean(35,context.getResources().getString(R.string.mode_ic_35), 100, 50));
			mode.add(new ColorModeBean(36,context.getResources().getString(R.string.mode_ic_36), 100, 50));
			mode.add(new ColorModeBean(37,context.getResources().getString(R.string.mode_ic_37), 100, 50));
	        mode.add(new ColorModeBean(38, context.getResources().getString(R.string.mode_ic_38), 100, 50));
			mode.add(new ColorModeBean(39,context.getResources().getString(R.string.mode_ic_39), 100, 50));
		}
		return mode;
	}
	
	
	/**
	 * 创建交响灯灯光模式集合
	 */
	public ArrayList<ColorModeBean> getSymphonyModeScrollList(Context context) {
		// This empty list is returned only on the null-context path. The non-null path returns the
		// list built below instead.
		ArrayList<ColorModeBean> mode = new ArrayList<ColorModeBean>();
		if(context == null){
			return mode;
		}
		// 与7彩相同的内容添加到modeSymphony中
		ArrayList<ColorModeBean> modeSymphony = getRgbModeScrollList(context);
		// Appended after the 22 RGB entries, so the final list runs through ids 18 to 154 without
		// gaps: 22 + 115 = 137 entries. The caller receives a fresh list, because
		// getRgbModeScrollList creates a new one on each call.
		modeSymphony.add(new ColorModeBean(40,context.getResources().getString(R.string.mode_ic_40), 100, 50));
		modeSymphony.add(new ColorModeBean(41,context.getResources().getString(R.string.mode_ic_41), 100, 50));
		modeSymphony.add(new ColorModeBean(42,context.getResources().getString(R.string.mode_ic_42), 100, 50));
		modeSymphony.add(new ColorModeBean(43,context.getResources().getString(R.string.mode_ic_43), 100, 50));
		modeSymphony.add(new ColorModeBean(44,context.getResources().getString(R.string.mode_ic_44), 100, 50));
		modeSymphony.add(new ColorModeBean(45,context.getResources().getString(R.string.mode_ic_45), 100, 50));
		modeSymphony.add(new ColorModeBean(46,context.getResources().getString(R.string.mode_ic_46), 100, 50));
		modeSymphony.add(new ColorModeBean(47,context.getResources().getString(R.string.mode_ic_47), 100, 50));
		modeSymphony.add(new ColorModeBean(48,context.getResources().getString(R.string.mode_ic_48), 100, 50));
		modeSymphony.add(new ColorModeBean(49,context.getResources().getString(R.string.mode_ic_49), 100, 50));
		modeSymphony.add(new ColorModeBean(50,context.getResources().getString(R.string.mode_ic_50), 100, 50));
		modeSymphony.add(new ColorModeBean(51,context.getResources().getString(R.string.mode_ic_51), 100, 50));
		modeSymphony.add(new ColorModeBean(52,context.getResources().getString(R.string.mode_ic_52), 100, 50));
		modeSymphony.add(new ColorModeBean(53,context.getResources().getString(R.string.mode_ic_53), 100, 50));
		modeSymphony.add(new ColorModeBean(54,context.getResources().getString(R.string.mode_ic_54), 100, 50));
		modeSymphony.add(new ColorModeBean(55,context.getResources().getString(R.string.mode_ic_55), 100, 50));
		modeSymphony.add(new ColorModeBean(56,context.getResources().getString(R.string.mode_ic_56), 100, 50));
		modeSymphony.add(new ColorModeBean(57,context.getResources().getString(R.string.mode_ic_57), 100, 50));
		modeSymphony.add(new ColorModeBean(58,context.getResources().getString(R.string.mode_ic_58), 100, 50));
		modeSymphony.add(new ColorModeBean(59,context.getResources().getString(R.string.mode_ic_59), 100, 50));
		modeSymphony.add(new ColorModeBean(60,context.getResources().getString(R.string.mode_ic_60), 100, 50));
		modeSymphony.add(new ColorModeBean(61, context.getResources().getString(R.string.mode_ic_61), 100, 50));
		modeSymphony.add(new ColorModeBean(62, context.getResources().getString(R.string.mode_ic_62), 100, 50));
		modeSymphony.add(new ColorModeBean(63,context.getResources().getString(R.string.mode_ic_63), 100, 50));
		modeSymphony.add(new ColorModeBean(64,context.getResources().getString(R.string.mode_ic_64), 100, 50));
		modeSymphony.add(new ColorModeBean(65,context.getResources().getString(R.string.mode_ic_65), 100, 50));
		modeSymphony.add(new ColorModeBean(66,context.getResources().getString(R.string.mode_ic_66), 100, 50));
		modeSymphony.add(new ColorModeBean(67,context.getResources().getString(R.string.mode_ic_67), 100, 50));
		modeSymphony.add(new ColorModeBean(68, context.getResources().getString(R.string.mode_ic_68), 100, 50));
		modeSymphony.add(new ColorModeBean(69,context.getResources().getString(R.string.mode_ic_69), 100, 50));
		modeSymphony.add(new ColorModeBean(70,context.getResources().getString(R.string.mode_ic_70), 100, 50));
		modeSymphony.add(new ColorModeBean(71,context.getResources().getString(R.string.mode_ic_71), 100, 50));
		modeSymphony.add(new ColorModeBean(72,context.getResources().getString(R.string.mode_ic_72), 100, 50));
		modeSymphony.add(new ColorModeBean(73,context.getResources().getString(R.string.mode_ic_73), 100, 50));
		modeSymphony.add(new ColorModeBean(74,context.getResources().getString(R.string.mode_ic_74), 100, 50));
		modeSymphony.add(new ColorModeBean(75,context.getResources().getString(R.string.mode_ic_75), 100, 50));
		modeSymphony.add(new ColorModeBean(76,context.getResources().getString(R.string.mode_ic_76), 100, 50));
		modeSymphony.add(new ColorModeBean(77,context.getResources().getString(R.string.mode_ic_77), 100, 50));
		modeSymphony.add(new ColorModeBean(78,context.getResources().getString(R.string.mode_ic_78), 100, 50));
		modeSymphony.add(new ColorModeBean(79,context.getResources().getString(R.string.mode_ic_79), 100, 50));
		modeSymphony.add(new ColorModeBean(80,context.getResources().getString(R.string.mode_ic_80), 100, 50));
		modeSymphony.add(new ColorModeBean(81,context.getResources().getString(R.string.mode_ic_81), 100, 50));
		modeSymphony.add(new ColorModeBean(82,context.getResources().getString(R.string.mode_ic_82), 100, 50));
		modeSymphony.add(new ColorModeBean(83,context.getResources().getString(R.string.mode_ic_83), 100, 50));
		modeSymphony.add(new ColorModeBean(84,context.getResources().getString(R.string.mode_ic_84), 100, 50));
		modeSymphony.add(new ColorModeBean(85,context.getResources().getString(R.string.mode_ic_85), 100, 50));
		modeSymphony.add(new ColorModeBean(86,context.getResources().getString(R.string.mode_ic_86), 100, 50));
		modeSymphony.add(new ColorModeBean(87,context.getResources().getString(R.string.mode_ic_87), 100, 50));
		modeSymphony.add(new ColorModeBean(88,context.getResources().getString(R.string.mode_ic_88), 100, 50));
		modeSymphony.add(new ColorModeBean(89,context.getResources().getString(R.string.mode_ic_89), 100, 50));
		modeSymphony.add(new ColorModeBean(90,context.getResources().getString(R.string.mode_ic_90), 100, 50));
		modeSymphony.add(new ColorModeBean(91,context.getResources().getString(R.string.mode_ic_91), 100, 50));
		modeSymphony.add(new ColorModeBean(92,context.getResources().getString(R.string.mode_ic_92), 100, 50));
		modeSymphony.add(new ColorModeBean(93,context.getResources().getString(R.string.mode_ic_93), 100, 50));
		modeSymphony.add(new ColorModeBean(94,context.getResources().getString(R.string.mode_ic_94), 100, 50));
		modeSymphony.add(new ColorModeBean(95,context.getResources().getString(R.string.mode_ic_95), 100, 50));
		modeSymphony.add(new ColorModeBean(96,context.getResources().getString(R.string.mode_ic_96), 100, 50));
		modeSymphony.add(new ColorModeBean(97,context.getResources().getString(R.string.mode_ic_97), 100, 50));
		modeSymphony.add(new ColorModeBean(98,context.getResources().getString(R.string.mode_ic_98), 100, 50));
		modeSymphony.add(new ColorModeBean(99,context.getResources().getString(R.string.mode_ic_99), 100, 50));
		modeSymphony.add(new ColorModeBean(100,context.getResources().getString(R.string.mode_ic_100), 100, 50));
		modeSymphony.add(new ColorModeBean(101,context.getResources().getString(R.string.mode_ic_101), 100, 50));
		modeSymphony.add(new ColorModeBean(102,context.getResources().getString(R.string.mode_ic_102), 100, 50));
		modeSymphony.add(new ColorModeBean(103,context.getResources().getString(R.string.mode_ic_103), 100, 50));
		modeSymphony.add(new ColorModeBean(104,context.getResources().getString(R.string.mode_ic_104), 100, 50));
		modeSymphony.add(new ColorModeBean(105,context.getResources().getString(R.string.mode_ic_105), 100, 50));
		modeSymphony.add(new ColorModeBean(106,context.getResources().getString(R.string.mode_ic_106), 100, 50));
		modeSymphony.add(new ColorModeBean(107,context.getResources().getString(R.string.mode_ic_107), 100, 50));
		modeSymphony.add(new ColorModeBean(108,context.getResources().getString(R.string.mode_ic_108), 100, 50));
		modeSymphony.add(new ColorModeBean(109,context.getResources().getString(R.string.mode_ic_109), 100, 50));
		modeSymphony.add(new ColorModeBean(110,context.getResources().getString(R.string.mode_ic_110), 100, 50));
		modeSymphony.add(new ColorModeBean(111,context.getResources().getString(R.string.mode_ic_111), 100, 50));
		modeSymphony.add(new ColorModeBean(112,context.getResources().getString(R.string.mode_ic_112), 100, 50));
		modeSymphony.add(new ColorModeBean(113,context.getResources().getString(R.string.mode_ic_113), 100, 50));
		modeSymphony.add(new ColorModeBean(114,context.getResources().getString(R.string.mode_ic_114), 100, 50));
		modeSymphony.add(new ColorModeBean(115,context.getResources().getString(R.string.mode_ic_115), 100, 50));
		modeSymphony.add(new ColorModeBean(116,context.getResources().getString(R.string.mode_ic_116), 100, 50));
		modeSymphony.add(new ColorModeBean(117,context.getResources().getString(R.string.mode_ic_117), 100, 50));
		modeSymphony.add(new ColorModeBean(118,context.getResources().getString(R.string.mode_ic_118), 100, 50));
		modeSymphony.add(new ColorModeBean(119,context.getResources().getString(R.string.mode_ic_119), 100, 50));
		modeSymphony.add(new ColorModeBean(120,context.getResources().getString(R.string.mode_ic_120), 100, 50));
		modeSymphony.add(new ColorModeBean(121,context.getResources().getString(R.string.mode_ic_121), 100, 50));
		modeSymphony.add(new ColorModeBean(122,context.getResources().getString(R.string.mode_ic_122), 100, 50));
		modeSymphony.add(new ColorModeBean(123,context.getResources().getString(R.string.mode_ic_123), 100, 50));
		modeSymphony.add(new ColorModeBean(124,context.getResources().getString(R.string.mode_ic_124), 100, 50));
		modeSymphony.add(new ColorModeBean(125,context.getResources().getString(R.string.mode_ic_125), 100, 50));
		modeSymphony.add(new ColorModeBean(126,context.getResources().getString(R.string.mode_ic_126), 100, 50));
		modeSymphony.add(new ColorModeBean(127,context.getResources().getString(R.string.mode_ic_127), 100, 50));
		modeSymphony.add(new ColorModeBean(128,context.getResources().getString(R.string.mode_ic_128), 100, 50));
		modeSymphony.add(new ColorModeBean(129,context.getResources().getString(R.string.mode_ic_129), 100, 50));
		modeSymphony.add(new ColorModeBean(130,context.getResources().getString(R.string.mode_ic_130), 100, 50));
		modeSymphony.add(new ColorModeBean(131,context.getResources().getString(R.string.mode_ic_131), 100, 50));
		modeSymphony.add(new ColorModeBean(132,context.getResources().getString(R.string.mode_ic_132), 100, 50));
		modeSymphony.add(new ColorModeBean(133,context.getResources().getString(R.string.mode_ic_133), 100, 50));
		modeSymphony.add(new ColorModeBean(134,context.getResources().getString(R.string.mode_ic_134), 100, 50));
		modeSymphony.add(new ColorModeBean(135,context.getResources().getString(R.string.mode_ic_135), 100, 50));
		modeSymphony.add(new ColorModeBean(136,context.getResources().getString(R.string.mode_ic_136), 100, 50));
		modeSymphony.add(new ColorModeBean(137,context.getResources().getString(R.string.mode_ic_137), 100, 50));
		modeSymphony.add(new ColorModeBean(138,context.getResources().getString(R.string.mode_ic_138), 100, 50));
		modeSymphony.add(new ColorModeBean(139,context.getResources().getString(R.string.mode_ic_139), 100, 50));
		modeSymphony.add(new ColorModeBean(140,context.getResources().getString(R.string.mode_ic_140), 100, 50));
		modeSymphony.add(new ColorModeBean(141,context.getResources().getString(R.string.mode_ic_141), 100, 50));
		modeSymphony.add(new ColorModeBean(142,context.getResources().getString(R.string.mode_ic_142), 100, 50));
		modeSymphony.add(new ColorModeBean(143,context.getResources().getString(R.string.mode_ic_143), 100, 50));
		modeSymphony.add(new ColorModeBean(144,context.getResources().getString(R.string.mode_ic_144), 100, 50));
		modeSymphony.add(new ColorModeBean(145,context.getResources().getString(R.string.mode_ic_145), 100, 50));
		modeSymphony.add(new ColorModeBean(146,context.getResources().getString(R.string.mode_ic_146), 100, 50));
		modeSymphony.add(new ColorModeBean(147,context.getResources().getString(R.string.mode_ic_147), 100, 50));
		modeSymphony.add(new ColorModeBean(148,context.getResources().getString(R.string.mode_ic_148), 100, 50));
		modeSymphony.add(new ColorModeBean(149,context.getResources().getString(R.string.mode_ic_149), 100, 50));
		modeSymphony.add(new ColorModeBean(150,context.getResources().getString(R.string.mode_ic_150), 100, 50));
		modeSymphony.add(new ColorModeBean(151,context.getResources().getString(R.string.mode_ic_151), 100, 50));
		modeSymphony.add(new ColorModeBean(152,context.getResources().getString(R.string.mode_ic_152), 100, 50));
		modeSymphony.add(new ColorModeBean(153,context.getResources().getString(R.string.mode_ic_153), 100, 50));
		modeSymphony.add(new ColorModeBean(154,context.getResources().getString(R.string.mode_ic_154), 100, 50));
		
		// getScrollModeList appends this whole list after its four leading type-4 entries.
		return modeSymphony;
	}
	

	/**
	 * 创建音乐模式灯光效果集合
     */
	public ArrayList<ColorModeBean> getMusicModeList(Context context) {
		// Returns an empty list for a null context. Otherwise it always adds ids 200 to 203.
		ArrayList<ColorModeBean> mode = new ArrayList<ColorModeBean>();
		if(context != null){
			mode.add(new ColorModeBean(200,context.getResources().getString(R.string.mode_ic_200), 100, 50));
			mode.add(new ColorModeBean(201,context.getResources().getString(R.string.mode_ic_201), 100, 50));
			mode.add(new ColorModeBean(202,context.getResources().getString(R.string.mode_ic_202), -1, 50));
			mode.add(new ColorModeBean(203,context.getResources().getString(R.string.mode_ic_203), -1, 50));
			// Reads the same stored type as getScrollModeList. Type 4 adds ids 204 and 205 for six
			// entries in total, and every other type keeps four.
			switch (SPUtils.getInteger("sp_devicetype", 0)) {
			case 4:
				mode.add(new ColorModeBean(204,context.getResources().getString(R.string.mode_ic_204), 100, 50));
				mode.add(new ColorModeBean(205,context.getResources().getString(R.string.mode_ic_205), 100, 50));
				break;
			default:
				break;
			}
		}
		return mode;
	}

	/**
	 * Maps type 0 to 4 onto a string resource. For any other value, such as 5 or -1, it returns
	 * null without touching the context. For a type in range, the context must be non-null,
	 * because getResources is called on it.
	 */
	public String getDeviceTypeValue(Context context, int type) {
		String devictTypeValue = null;
		ArrayList<ColorModeBean> colorMode = new ArrayList<ColorModeBean>();
		if (type == 0) {
			devictTypeValue = context.getResources().getString(R.string.seven_color_rgb);
		} else if (type == 1) {
			devictTypeValue = context.getResources().getString(R.string.seven_color_rgbw);
		} else if (type == 2) {
			devictTypeValue = context.getResources().getString(R.string.single_color);
		} else if (type == 3) {
			devictTypeValue = context.getResources().getString(R.string.color_temperature);
		} else if (type == 4) {
			devictTypeValue = context.getResources().getString(R.string.symphony);
		}
		return devictTypeValue;
	}

	/**
	 * Returns the value stored under "sp_sorttype", or 0 when nothing is stored. This class only
	 * reads this key.
	 */
	public int getSortType(){
		return SPUtils.getInteger("sp_sorttype", 0);
	}

	/**
	 * Returns the value stored under "sp_ictype", or 0 when nothing is stored.
	 */
	public int getICType(){
		return SPUtils.getInteger("sp_ictype", 0);
	}

	/**
	 * Returns the value stored under "sp_pixel", or 32 when nothing is stored, so a fresh install
	 * reports 32.
	 */
	public int getPixel(){
		return SPUtils.getInteger("sp_pixel", 32);
	}

	/**
	 * Returns the value stored under "sp_light_number", or 4 when nothing is stored. Like the
	 * other settings getters, it reads SPUtils on every call instead of caching the value in a
	 * field.
	 */
	public int getLightNumber(){
		return SPUtils.getInteger("sp_light_number",4);
	}
}
