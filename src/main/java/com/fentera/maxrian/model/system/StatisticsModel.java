/*
 * Collects click statistics as public fields with no accessors: one list of integer sources and
 * six lists of long times, each null until it is assigned directly. Unlike its neighbours, the
 * class is not Serializable.
 */
package com.fentera.maxrian.model.system;

import java.util.List;

public class StatisticsModel {
	public /*被点击的item来源*/List<Integer> clickBindPhoneSource;
	
	public List<Long> clickPersonalCenterTime;
	
	public List<Long> clickMobileRegistTime;
	
	public List<Long> clickBindPhoneTime;
	
	public List<Long> clickParentCtrlTime;
	
	public List<Long> clickSystemUpdateTime;

	public List<Long> clickPrincipleTime;
}
