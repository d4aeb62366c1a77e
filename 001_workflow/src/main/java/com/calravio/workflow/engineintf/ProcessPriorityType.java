package com.calravio.workflow.engineintf;

public class ProcessPriorityType extends java.lang.Number implements java.lang.Comparable
{
	/**
	 * A lower value means a higher priority: HIGH is 0 and LOW is 2. The natural order therefore
	 * sorts the highest priority first.
	 */
	public static final ProcessPriorityType	PRIORITY_LOW	= new ProcessPriorityType ("Low", 2);
	public static final ProcessPriorityType	PRIORITY_MEDIUM	= new ProcessPriorityType ("Medium", 1);
	public static final ProcessPriorityType	PRIORITY_HIGH	= new ProcessPriorityType ("High", 0);

	private String displayName;
	private byte value;

	private ProcessPriorityType(String displayName, int value)
	{
		this.displayName = displayName;
		// All values fit in a byte, so the narrowing cast keeps them intact.
		this.value = (byte) value;
	}

	public double doubleValue()
	{
		return value;
	}

	public float floatValue()
	{
		return value;
	}

	public int intValue()
	{
		return value;
	}

	public long longValue()
	{
		return value;
	}

	public short shortValue()
	{
		return (short) value;
	}

	/**
	 * Returns the next higher priority; HIGH is returned for MEDIUM and HIGH.
	 */
	public static ProcessPriorityType next(ProcessPriorityType o)
	{
		ProcessPriorityType next;

		// == works because the constructor is private. A null argument gives HIGH here and LOW in
		// previous.
		if (o == PRIORITY_LOW)
		{
			next = PRIORITY_MEDIUM;
		}
		else
		{
			next = PRIORITY_HIGH;
		}

		return next;
	}

	/**
	 * Returns the next lower priority; LOW is returned for MEDIUM and LOW.
	 */
	public static ProcessPriorityType previous(ProcessPriorityType o)
	{
		ProcessPriorityType next;

		if (o == PRIORITY_HIGH)
		{
			next = PRIORITY_MEDIUM;
		}
		else
		{
			next = PRIORITY_LOW;
		}

		return next;
	}

	public boolean equals(Object o)
	{
		boolean ret = false;
		if (o == this)
		{
			ret = true;
		}
		else if (o instanceof ProcessPriorityType)
		{
			ProcessPriorityType other = (ProcessPriorityType) o;
			// Equality is by numeric value, not by display name.
			return (other.intValue() == this.value);
		}
		return ret;
	}

	/**
	 * @param o Other ProcessPriorityType to compare to.
	 * @return Integer less than zero if this priority is higher than other. Zero if both are equal. Greater
	 *         than zero if this priority is lower than other.
	 */
	public int compareTo(Object o)
	{
		ProcessPriorityType other = (ProcessPriorityType) o;

		// For example, HIGH.compareTo(LOW) is 0 - 2 = -2. An argument of another type throws
		// ClassCastException.
		return this.value - other.value;
	}

	public String toString()
	{
		return displayName;
	}

	/**
	 * Attempt to convert a String to a ProcessPriorityType.
	 * 
	 * @param s String to convert to ProcessPriorityType.
	 * @return priority that matches info in String.
	 * @throws IllegalArgumentException if String does not match a priority
	 */
	public static ProcessPriorityType parse(String s)
	{
		ProcessPriorityType ret = null;
		// Matching is against display names and is case-sensitive, so "low" is rejected. A null
		// string throws NullPointerException.
		if (s.equals(PRIORITY_LOW.toString()))
		{
			ret = PRIORITY_LOW;
		}
		else if (s.equals(PRIORITY_MEDIUM.toString()))
		{
			ret = PRIORITY_MEDIUM;
		}
		else if (s.equals(PRIORITY_HIGH.toString()))
		{
			ret = PRIORITY_HIGH;
		}
		else
		{
			throw new IllegalArgumentException("Invalid priority: " + s);
		}
		return ret;
	}
}
