/*
 * Mutable holder for an effect's display name, its command kept as a string, and whether it is
 * currently chosen; the strings start null and the flag false until the setters are called.
 */
package com.belrevel.wifi.entity.bean;

public class ModeEffectbean {
	private String modeEffectName;
	private String modeEffectCmd;
	private boolean modeEffectIsChoose;
	
	public String getModeEffectName() {
		return modeEffectName;
	}
	public void setModeEffectName(String modeEffectName) {
		this.modeEffectName = modeEffectName;
	}
	public String getModeEffectCmd() {
		return modeEffectCmd;
	}
	public void setModeEffectCmd(String modeEffectCmd) {
		this.modeEffectCmd = modeEffectCmd;
	}
	public boolean isModeEffectIsChoose() {
		return modeEffectIsChoose;
	}
	public void setModeEffectIsChoose(boolean modeEffectIsChoose) {
		this.modeEffectIsChoose = modeEffectIsChoose;
	}
	
}
