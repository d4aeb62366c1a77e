package com.calravio.workflow.engineintf;

public class ActivityType 
{
	private String	displayName	= null;
	/**
	 * The constructor is private, so only these three instances exist. Each toString returns its
	 * display name.
	 */
	public static final ActivityType	TYPE_VOTING_ACTIVITY	= new ActivityType ("Voting Activity");
	public static final ActivityType	TYPE_ACTIVITY			= new ActivityType ("Activity");
	public static final ActivityType	TYPE_OTHER				= new ActivityType ("Other");

	private ActivityType(String displayName)
	{
		this.displayName = displayName;
	}

	public String toString()
	{
		return displayName;
	}
	/**
	 * compare ActivityType by display name. equals return value is true if this display name
	 * matches the display name of the parameter (case sensitive).
	 * Example: ActivityType.TYPE_VOTING_ACTIVITY.equals(ActivityType.TYPE_VOTING_ACTIVITY) returns
	 * true.
	 */
	public boolean equals(ActivityType activityType)
	{
		// Matches by display name, case-sensitive. A null argument throws NullPointerException. A
		// call through an Object reference resolves to Object.equals and compares identity
		// instead.
		return displayName.equals(activityType.toString());
	}

}
