/*
 * Describes a ranking for one group: its id and code, a total, a challenge count, a share URL, a
 * separate UserRank held in self and a list of UserRank items. The class keeps no link between
 * these fields. total is not derived from the size of items, and self is stored apart from the
 * list, whether or not an equal entry also appears there. Every reference field is null until set.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;
import java.util.List;

public class RingRank implements Serializable
{
	private int			groupId;
	private String		groupCode;
	private int			total;
	private int			challengeNumber;
	private String		shareUrl;

	private UserRank	self;

	private List<UserRank>	items;

	public String getShareUrl()
	{
		return shareUrl;
	}

	public void setShareUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public void setGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupCode()
	{
		return groupCode;
	}

	public void setGroupCode(String groupCode)
	{
		this.groupCode = groupCode;
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public int getChallengeNumber()
	{
		return challengeNumber;
	}

	public void setChallengeNumber(int challengeNumber)
	{
		this.challengeNumber = challengeNumber;
	}

	public UserRank getSelf()
	{
		return self;
	}

	public void setSelf(UserRank self)
	{
		this.self = self;
	}

	public List<UserRank> getItems()
	{
		return items;
	}

	public void setItems(List<UserRank> items)
	{
		this.items = items;
	}
}
