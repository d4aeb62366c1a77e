package com.calravio.workflow.engineintf;

public class VariableType
{
	private String	displayName	= null;
	/**
	 * The constructor is private, so only these seven instances exist. INTEGER's display name is
	 * "Int", not "Integer".
	 */
	public static final VariableType	STRING		= new VariableType("String");
	public static final VariableType	INTEGER 	= new VariableType("Int");
	public static final VariableType	LONG		= new VariableType("Long");
	public static final VariableType	BIGDECIMAL	= new VariableType("BigDecimal");
    public static final VariableType	FLOAT		= new VariableType("Float");
    public static final VariableType	BOOLEAN		= new VariableType("Boolean");
	public static final VariableType	DATE		= new VariableType("Date");

	private VariableType(String displayName)
	{
		this.displayName = displayName;
	}

	public String toString()
	{
		return displayName;
	}
	/**
	 * compare VariableType by display name. equals return value is true if this display name
	 * matches the display name of the parameter (case sensitive).
	 */
	public boolean equals(VariableType aVariableType)
	{
		// Matches by display name, case-sensitive. A null argument throws NullPointerException. A
		// call through an Object reference uses Object.equals instead.
		return displayName.equals(aVariableType.toString());
	}

}
