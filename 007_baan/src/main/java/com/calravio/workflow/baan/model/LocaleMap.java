package com.calravio.workflow.baan.model;

public class LocaleMap {
	private String myKey = null;
	private String myLocaleValue = null;

	public String getKey() {
		return this.myKey;
	}

	public String getLocaleValue() {
		return this.myLocaleValue;

	}

	public LocaleMap(String key, String localeValue){
		this.myKey = key;
		this.myLocaleValue = localeValue;
	}

	/**
	 * Returns the display value so lists of LocaleMap objects show localized text.
	 */
	public String toString() {
		return this.myLocaleValue;
	}

	/**
	 * Compares the LocaleMap.
	 * 
	 * <p>
	 * To check if the LocaleMap equals to another LocaleMap object, pass in a LocaleMap object.
	 * </p>
	 * To check if the <code>LocaleMap</code>'s locale values equals to the string value, pass in a 
	 * String object.
	 *
	 *
	 * @param obj
	 *            the object to compare with
	 * @return <code>true</code> if equal, <code>false</code> otherwise
	 */
	public boolean equals(Object obj){
		// Compares this display value with obj.toString(), ignoring keys. A String holding the
		// same display text, or a LocaleMap with a different key but the same display value,
		// counts as equal.
		if ( obj == null)
			return false;

		try {		
			String s = obj.toString();
			return this.myLocaleValue.equals(s);
		}catch (ClassCastException e) {
			return super.equals(obj);
		}
	}
}
