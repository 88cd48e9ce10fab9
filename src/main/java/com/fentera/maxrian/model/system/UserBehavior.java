/*
 * Records one user action as a set of boxed fields: an id, an action name, the operating system, a
 * user id, a version string, a build number, a time and a free custom string. The nested ACTION
 * interface gathers string constants, each equal to its own name, that can be passed to setAction.
 * setAction itself accepts any string, so a misspelled action is not caught here. Fields are
 * protected, so subclasses in other packages can reach them directly. The boxed types let each
 * value be null, unlike the primitive fields used in the other models.
 */
package com.fentera.maxrian.model.system;

import java.io.Serializable;

public class UserBehavior implements Serializable
{
	/**
	 * The id is a boxed Long rather than a long, so an unset id is null rather than 0; unboxing it
	 * into a long while it is null throws NullPointerException.
	 */
	protected Long		id;

	protected String	action;

	protected String	os;

	protected Long		userId;

	protected String	version;

	/**
	 * build and time follow the same rule: they are null when unset, and automatic unboxing of a
	 * null value throws.
	 */
	protected Integer	build;

	protected Long		time;

	/**
	 * Free-form extra text; nothing here gives it a format.
	 */
	protected String	custom;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public Integer getBuild()
	{
		return build;
	}

	public void setBuild(Integer build)
	{
		this.build = build;
	}

	public Long getTime()
	{
		return time;
	}

	public void setTime(Long time)
	{
		this.time = time;
	}

	public String getCustom()
	{
		return custom;
	}

	public void setCustom(String custom)
	{
		this.custom = custom;
	}

	/**
	 * Fields declared in an interface are already public, static and final, so the modifiers
	 * repeated on each line change nothing. Each value is the constant's own lowercase name; for
	 * example, ACTION.buyvip is "buyvip". Compare an action string with equals rather than ==,
	 * because strings built at run time are not the same objects as these constants.
	 */
	public interface ACTION
	{
		public final static String	checkcertificate			= "checkcertificate";
		public final static String	opencontrol					= "opencontrol";
		public final static String	checkcard					= "checkcard";
		public final static String	clickscience				= "clickscience";
		public final static String	modifyinfo					= "modifyinfo";
		public final static String	invite						= "invite";
		public final static String	buyvip						= "buyvip";
		public final static String	feedpet						= "feedpet";
		public final static String	buychestnut					= "buychestnut";
		public final static String	modifyuserdata				= "modifyuserdata";
		public final static String	login						= "login";
		public final static String	enteryoyo					= "enteryoyo";
		public final static String	addmember					= "addmember";
		public final static String	deletemember				= "deletemember";
		public final static String	playfocusgame				= "playfocusgame";
		public final static String	playchinesegame				= "playchinesegame";
		public final static String	playmathgame				= "playmathgame";
		public final static String	startring					= "startring";
		public final static String	endring						= "endring";
		public final static String	quickfeedpet				= "quickfeedpet";
		public final static String	downloadreport				= "downloadreport";
		public final static String	share						= "share";
		public final static String	choosemathclasshour			= "choosemathclasshour";
		public final static String	choosechineseclasshour		= "choosechineseclasshour";
		public final static String	choosefocusclasshour		= "choosefocusclasshour";
		public final static String	plantrain					= "plantrain";
		public final static String	modifycourselimittime		= "modifycourselimittime";
		public final static String	enterring					= "enterring";
		public final static String	checkchinese				= "checkchinese";
		public final static String	checkmath					= "checkmath";
		public final static String	checkfocus					= "checkfocus";
		public final static String	enterpersoncenter			= "enterpersoncenter";
		public final static String	enterchinesedetail			= "enterchinesedetail";
		public final static String	entermathdetail				= "entermathdetail";
		public final static String	enterfocusdetail			= "enterfocusdetail";
		public final static String	enterparentcontrol			= "enterparentcontrol";
		public final static String	buycourse					= "buycourse";
		public final static String	planeva						= "planeva";
		public final static String	newbieeva					= "newbieeva";
		public final static String	loginout					= "loginout";
		public final static String	enterfriendsgroup			= "enterfriendsgroup";
		public final static String	enterfamilygroup			= "enterfamilygroup";
	}

}
