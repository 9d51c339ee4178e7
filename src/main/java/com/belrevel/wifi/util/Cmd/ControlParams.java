/*
 * Holds click-delay limits and the enum sets used to describe device commands. Callers such as the
 * power switch send an enum's ordinal, so reordering constants changes the numbers sent.
 */
package com.belrevel.wifi.util.Cmd;

public class ControlParams
{
	public static final int MAX_CLICK_DELAY_TIME = 500;
	public static final int MIN_CLICK_DELAY_TIME = 250;

	public static enum CMD_TYPE
	{
		NET, RESET, RESTART, SORT, SHUT, LIGHT, TIMER, UNKNOWN,SYMPHONYLED
	}

	public static enum SHUT_TYPE
	{
		/**
		 * SHUPDOWN has ordinal 0 and STARTUP has ordinal 1, and UIUtil passes these numbers to
		 * CmdUtils.sendShut.
		 */
		SHUPDOWN, STARTUP
	}

	public static enum SORT_TYPE
	{
		NONE, RGB, RBG, GRB, GBR, BRG, BGR
	}

	public static enum COLOR_TYPE
	{
		RED, YELLOW, GREEN, BLUE, CYAN, PURPLE, WHITE
	}

	public static enum SELECT_COLOR_TYPE
	{
		NORMAL,CUSTOMIZE
	}
	public static enum SELECT_CUSTOMIZE_TYPE
	{
		STATIC,JUMP,SHADOW,RATE
	}
	public static enum SELECT_CUSTOMIZE_SYMPHONY_TYPE
	{
		HORSE,POUR,TRAIL,MOVE,INCREASES
	}
	public static enum SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE
	{
		RIGHT,LEFT,TWOSIDES_TO_CENTER,CENTER_TO_TWOSIDES
	}
}
