package com.calravio.workflow.worklist.quickform;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a bit generic but it is written specifically for the quick form process.
 * The construction exposes static methods which the process panel uses directly.
 *
 * This object also determines whether the process using the worklist display or
 * the browser display to render the process panel.
 */
public
class
QuickFormParser
{
	// tag prefixes and suffixes
	private static final String HTML_TAG = "<html>";
	private static final String META_TAG = "<META";
	private static final String END_BRACKET = ">";
	/**
	 * Field markers are wrapped in these. QuickFormField also uses them to spot a choice list
	 * given by a variable.
	 */
	static final String START_SPECIAL_BRACKET = "{{";	
	static final String END_SPECIAL_BRACKET = "}}";	
	
	// attributes
	private static final String NAME_ATTRIBUTE = "NAME=";
	private static final String CONTENT_ATTRIBUTE = "CONTENT=";
	
	// attribute values
	private static final String NAME_VALUE = "WFDISPLAYUSING";
	private static final String CONTENT_VALUE_BROWSER = "BROWSER";
	private static final String CONTENT_VALUE_WORKLIST = "WORKLIST";

	private
	QuickFormParser ()
	{}
	
	/**
	 * This method parses the activity form and returns a list of fields.
	 * The list may be empty if no fields are found in the form.
	 *
	 * @param variables [in] The list of data items in the enclosing process.
	 * @param form [in] The "form" for the activity.
	 * @return An array of fields, which may be empty if no fields are found.
	 * @throws Throwable Thrown if there is an unexpected error parsing the HTML.
	 */
	public
	static
	QuickFormField[]
	parse (Variable[] variables,
			 Form form) throws Throwable
	{
		return parseHTML (variables, form.getHTML());
	}
	
	/**
	 * This is a convenience method that just returns the first form
	 * from the given activity.  If there are more than one form, the rest are
	 * ignored.
	 *
	 * @param activity [in] The activity.
	 * @return The form or null if one cannot be found.
	 * @throws Throwable Thrown by activity access methods.
	 */
	public
	static
	Form
	getFormForActivity (Activity activity) throws Throwable
	{
		Form form = null;
		// retrieve the form from the activity and retrieve the fields
		Form[] forms = activity.getForms ();
		// Only the first form is used; a null or empty array gives null.
		if (forms != null && forms.length > 0)
			form = forms[0];
		return form;
	}
	
	/**
	 * This method parses the given HTML and returns a list of fields for
	 * each field tag included in the HTML.  The list may be empty if no field
	 * tags are found.
	 *
	 * @param variables [in] The list of data items in the enclosing process.
	 * @param html [in] The HTML from which to parse fields.
	 * @return An array of fields, which may be empty.
	 * @throws Throwable Thrown if there is an error creating any of the fields.
	 */
	public
	static
	QuickFormField[]
	parseHTML(Variable[] variables, String html) throws Throwable
	{
		String totalHTML = html;
		List fields = new ArrayList();

		// The match is case sensitive, and scanning starts at the last "<html>", so markers before
		// it are ignored.
		int currentPos = html.lastIndexOf(HTML_TAG);
		if (currentPos == -1)
			throw new IllegalArgumentException(
				"Cannot find <HTML> tag");
				
		while (true)
		{
			int bracketPos = html.indexOf(START_SPECIAL_BRACKET, currentPos);
			if (bracketPos == -1)
				break;

			// A tag ends at the first "}}" after its "{{", so a tag cannot itself contain "}}".
			int endBracketPos = html.indexOf(END_SPECIAL_BRACKET,bracketPos);
			if(endBracketPos == -1)
				throw new IllegalArgumentException(
					"Cannot find " + END_SPECIAL_BRACKET + " marker");
			// "{{INPUT my_field}}" gives "INPUT my_field".
			String tag = html.substring(
				bracketPos + START_SPECIAL_BRACKET.length(),
				endBracketPos);
							
			QuickFormField field = QuickFormField.getFromHTML(
				variables, 
				tag, 
				html, 
				bracketPos, 
				endBracketPos, 
				totalHTML);
			// Panel, style and hidden tags return null and add no field.
			if (field != null)
				fields.add(field);
			// The next search starts just after this "{{", so fields are returned in document
			// order.
			currentPos = bracketPos + 1;
		}
		return (QuickFormField[])fields.toArray(new QuickFormField[0]);
	}

	/**
	 * This method checks the {&lt;META&gt;} tags in the HTML corresponding to the
	 * <CODE>Form</CODE> object of the <CODE>Activity</CODE> to determine whether
	 * the the activity uses the worklist or the browser as the display device.
	 * Returns true to use the browser, and false to use the worklist.
	 *
	 * @param activity [in] The activity for which to determine the display device.
	 * @return true = browser, false - worklist.
	 * @throws Throwable Thrown by <CODE>Activity</CODE> or <CODE>Form</CODE> methods.
	 */
	public
	static
	boolean
	isDisplayUsingBrowser (Activity activity) throws Throwable
	{
		boolean displayUsingBrowser = false;
		// get the form
		Form form = getFormForActivity (activity);

		if (form != null)
		{
			// try and locate the <META> tag indicating display method
			String html = form.getHTML();
		
			int currentPos = html.lastIndexOf(HTML_TAG);
			if (currentPos == -1)
				throw new IllegalArgumentException(
					"Cannot find <HTML> tag");
					
			
			while (true)
			{
				// find the meta tag.  If there isn't one then no meta token is
				// present and we can just take the default
				int metaPos = html.indexOf(META_TAG, currentPos);
				if (metaPos == -1)
					break;
				
				// get the entire tag and extract the name and content attributes
				int endBracketPos = html.indexOf(END_BRACKET,metaPos);
				if (endBracketPos == -1)
					throw new IllegalArgumentException("Cannot find " + END_BRACKET);
		
				// The tag text excludes the closing '>'.
				String metaTag = html.substring(metaPos, endBracketPos);
				String name = getAttributeValue (metaTag, NAME_ATTRIBUTE);
				// The name is compared case sensitively. The first WFDISPLAYUSING meta tag
				// decides, and without one the worklist is used.
				if (NAME_VALUE.equals (name))
				{
					// this is the correct tag
					String content = getAttributeValue (metaTag, CONTENT_ATTRIBUTE);
					if (CONTENT_VALUE_BROWSER.equals (content))
					{
						displayUsingBrowser = true;
						break;
					}
					else if (CONTENT_VALUE_WORKLIST.equals (content))
					{
						displayUsingBrowser = false;
						break;
					}
					else
					{
						// Only BROWSER and WORKLIST are accepted, and the case must match.
						throw new IllegalArgumentException(
							"Invalid 'WFDisplayUsing' content: " +
								content);
					}
				}
				// this wasn't the correct token so keep going
				currentPos = endBracketPos + 1;
			}
		} //form null
		return displayUsingBrowser;			
	}
	
	/**
	 * This method extracts the value of a named attribute from the given text.  The text
	 * should only contain the text of a single HTML tag.   If the attribute cannot be found then
	 * null is returned.
	 *
	 * @param s [in] The HTML tag to search.
	 * @param name [in] The attribute name.
	 * @return The attribute value or null if it cannot be found.
	 */
	private
	static
	String
	getAttributeValue (String s, String name)
	{
		String value = null;
		// This finds the first occurrence of the attribute name, with case counting.
		int namePos = s.indexOf(name);
		if (namePos != -1)
		{
			int endPos = 0;
			int valuePos = namePos + name.length();
			if (s.charAt(valuePos) == '\"')
			{
				endPos = s.indexOf('\"',valuePos + 1);
				// An unclosed quote gives null.
				if (endPos == -1)
					return value;
				
				valuePos++;
			}
			else if (s.charAt(valuePos) == '\'')
			{
				endPos = s.indexOf('\'',valuePos + 1);
				if (endPos == -1)
					return value;

				valuePos++;
			}
			else
			{
				// quotes are optional
				endPos = s.indexOf(' ',valuePos);
				if (endPos == -1)
				{
					endPos = s.length();
				}
			}
			// An empty value, such as NAME="", gives null rather than "".
			if (endPos != valuePos)
			{
				value = s.substring(valuePos, endPos);
			}
		}
		return value;	
	}
}
