package com.calravio.workflow.worklist.quickform;

import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A model of a field in a "Quick Form" process.
 *
 * Quick Form processes are defined by a simple form that renders itself using
 * HTML plus some custom markup.  The custom markup is designed to make it easy
 * to include input fields and links to data items in the HTML, which is as
 * follows:
 *
 * <PRE>
 *   &lt;DIV&gt;{{INPUT my_field}}&lt;/DIV&gt;
 * </PRE>
 *
 * This markup will render an HTML &lt;INPUT&gt; tag that is linked to the
 * process variable with the name 'my_field'.  Alternatively the attribute
 * format <CODE>{{control type="..." ... uda="my_field" ...}}</CODE> may be used.
 *
 * The "type" of the field is identified by the text before the space in the tag,
 * or by the type attribute.
 * Valid tags are: 
 * <UL>
 * <LI><CODE>INPUT</CODE> for a simple text field.
 * <LI><CODE>PASSWORD</CODE> for a password type field.
 * <LI><CODE>TEXTAREA</CODE> for a multi-line text area.
 * <LI><CODE>COMBO</CODE> for a dropdown field.
 * <LI><CODE>LIST</CODE> for a multiple select list field.
 * <LI><CODE>CHECK</CODE> for a set of check boxes.
 * <LI><CODE>RADIO</CODE> for a set of radio buttons.
 * <LI><CODE>READONLY</CODE> for a read only exposure of the field.
 * <LI><CODE>HIDDEN</CODE> for a hidden field.
 * </UL>
 *
 * The list tags implicitly support entry of the values from a set
 * of choices.
 */
public 
abstract class 
QuickFormField
{
	/**
	 * Values returned by getFormControlType. They name the subclass's control and are not the tag
	 * words: a "COMBO" tag gives COMBOBOX.
	 */
	public static final String CONTROL_TYPE_INPUT = "INPUT";
	public static final String CONTROL_TYPE_READONLY = "READONLY";
	public static final String CONTROL_TYPE_TEXTAREA = "TEXTAREA";
	public static final String CONTROL_TYPE_PASSWORD = "PASSWORD";
	public static final String CONTROL_TYPE_COMBOBOX = "COMBOBOX";
	public static final String CONTROL_TYPE_LISTBOX = "LISTBOX";
	public static final String CONTROL_TYPE_CHECKBOXES = "CHECKBOXES";
	public static final String CONTROL_TYPE_RADIOBUTTONS = "RADIOBUTTONS";
	
	/**
	 * Written by getFromHTML and read back by handleFieldTag while the same tag is parsed. Being
	 * static, they hold the last tag seen, so parses must not overlap.
	 */
	private static String ctrlTypeTag = "";
	public static String listCheck = "";
	static String[] arrStrings=null;
	private static final String PROCESS_PANEL_TAG = "PROCESSPANEL";
	private static final String ATTACHMENT_PANEL_TAG = "ATTACHMENTPANEL";
	private static final String WORKITEM_HEADER_PANEL_TAG = "WORKITEMHEADER";
	private static final String INPUT_TAG = "INPUT";
	private static final String TEXTAREA_TAG = "<TEXTAREA";
	private static final String CONTROL_TYPE_STYLE = "control type=\"style\"";
	private static final String CONTROL_TYPE = "control type=";
	private static final String STYLE = "style"; 
	private static final String TEXTAREA_TAG_NEW = "TEXTAREA";
	private static final String READONLY_TAG_NEW = "READONLY";
	private static final String PASSWORD_TAG_NEW = "PASSWORD";
	private static final String HIDDEN_TAG_NEW = "HIDDEN"; 
	private static final String DROPDOWN_TAG_NEW = "COMBO";
	private static final String LISTBOX_TAG_NEW = "LIST";
	private static final String CHECK_BOX_TAG = "CHECK";
	private static final String RADIO_BUTTON_TAG = "RADIO";
	private static final String DEFAULT_TAG = "Default";
	private static final String TEXT_TAG = "Text";
	private static final String CALENDER_TAG = "Calendar";
	private static final String READONLY_TAG = "<INPUT READONLY=";
	private static final String PASSWORD_TAG = "<INPUT TYPE=\"PASSWORD\"";
	private static final String HIDDEN_TAG = "<INPUT TYPE=\"HIDDEN\"";
	private static final String DROPDOWN_TAG = "<SELECT";
	private static final String LISTBOX_TAG = "<SELECT SIZE";
	private static final String CREATELIST_TAG = "CREATELIST";
	private static final String VALS_TAG = "vals";

	private static final int SELECT_TYPE_NONE = 0;
	private static final int SELECT_TYPE_DROPDOWN = 1;
	private static final int SELECT_TYPE_LISTBOX = 2;
        private static final int SELECT_TYPE_CHECK = 3;
        private static final int SELECT_TYPE_RADIO = 4;
	
	private static final int DATE_FORMAT = 3;
	private Variable dataItem = null;

	/**
	 * Carries the select kind from the type checks in handleFieldTag to its choice-list step; it
	 * is reset to SELECT_TYPE_NONE only once a choice list is built.
	 */
	private static int selectType = SELECT_TYPE_NONE;
	protected String myValue = null;
	protected boolean readonly = false;
	protected String myFormControlType = null;
	protected boolean choicesExist = false;
	protected Object[] choices = null;
	protected Object[] labels = null;
	private Component component = null;
	
	/**
	 * This factory method returns a new field from the given HTML tag
	 * if possible.  The tag is of the form specified in the class description.
	 *
	 * @param variables [in] The list of variables to bind the field to.
	 * @param tagAndField [in] The tag from which to identify and extract the field, which does not include the
	 * opening and closing braces.
	 * @param html [in] The HTML in which the tag occurs.
	 * @param tagBeginPos [in] The offset of the tag in the given HTML.
	 * @param tagEndPos [in] The offset of the end of the tag in the given HTML.
	 * @param totalHTML [in] The complete HTML of the form.
	 * @return The quick form field or null if the tag has no associated field.
	 * @throws Throwable Thrown if the tag is malformed or unknown.
	 */
	static	
	QuickFormField
	getFromHTML(
		Variable[] variables, 
		String tagAndField, 
		String html, 
		int tagBeginPos, 
		int tagEndPos, 
		String totalHTML) 
	throws Throwable
	{
		QuickFormField ret = null;
		String tag = "";
		String field = "";

		// Kept so handleFieldTag can check whether this tag used the attribute format.
		ctrlTypeTag = tagAndField;
                
		// PROCESSPANEL and ATTACHMENTPANEL are not associated with a data item so we can skip that work
		// control type = style tags are not parsed either
		if (tagAndField.equalsIgnoreCase(PROCESS_PANEL_TAG) || tagAndField.equalsIgnoreCase(ATTACHMENT_PANEL_TAG) || tagAndField.equalsIgnoreCase(WORKITEM_HEADER_PANEL_TAG) || tagAndField.startsWith(CONTROL_TYPE_STYLE))
		{
			// A null result means the tag produces no field and no data item is bound.
			return ret;
		}
		else  if(tagAndField.startsWith(CONTROL_TYPE))
		{
		    
		    // The attribute format is split on single spaces: [0] "control", [1] type="...", [2]
		    // uda="...", [3] value="...". No attribute value may therefore contain a space.
		    arrStrings=tagAndField.split(" ");
		    
            if(arrStrings.length > 0)
            {
                // The type is compared with its quotes and ignoring case. For example,
                // type="combo" gives attribute[1] = "combo" in quotes, which matches COMBO. A type
                // that matches nothing leaves tag empty and ends in "Unknown tag" below.
                String type=arrStrings[1];
                String [] attribute = type.split("=");
            
                if(attribute.length > 0)
                {
                    if(attribute[1].equalsIgnoreCase("\""+TEXTAREA_TAG_NEW+"\""))
                    {
                        tag = TEXTAREA_TAG_NEW;
                    }
                    else if(attribute[1].equalsIgnoreCase("\""+READONLY_TAG_NEW+"\""))
                    {
                        tag = READONLY_TAG_NEW;
                    }
		    else if(attribute[1].equalsIgnoreCase("\""+CALENDER_TAG+"\""))
                    {
                        // Calendar, Default and Text all produce a plain InputField.
                        tag = DEFAULT_TAG;
                    }
		    else if(attribute[1].equalsIgnoreCase("\""+HIDDEN_TAG_NEW+"\""))
		    {
		        tag = HIDDEN_TAG_NEW;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+PASSWORD_TAG_NEW+"\""))
		    {
		        tag = PASSWORD_TAG_NEW;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+DROPDOWN_TAG_NEW+"\""))
		    {
		        tag = DROPDOWN_TAG_NEW;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+LISTBOX_TAG_NEW+"\""))
		    {
		        tag = LISTBOX_TAG_NEW;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+CHECK_BOX_TAG+"\""))
		    {
		        tag = CHECK_BOX_TAG;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+RADIO_BUTTON_TAG+"\""))
		    {
		        tag = RADIO_BUTTON_TAG;
		    }
		    else if(attribute[1].equalsIgnoreCase("\""+DEFAULT_TAG+"\""))
            {
                tag = DEFAULT_TAG;
            }
		    else if(attribute[1].equalsIgnoreCase("\""+TEXT_TAG+"\""))
            {
                tag = DEFAULT_TAG;
            }
                }
                else
                {
                    throw new IllegalArgumentException(
                            "Missing Type attribute in tag: " + tagAndField);
                }
            }
            else
            {
                throw new IllegalArgumentException(
                        "Missing field in tag: " + tagAndField);
            }
            

            if (arrStrings.length > 2)
            {
                // The field name is the text between the first two quotes after the last "uda=":
                // uda="my_field" gives my_field.
                int indexOfUda = tagAndField.lastIndexOf("uda=");
            
                if(indexOfUda != -1)
                {
                    String sub = tagAndField.substring(indexOfUda + 1);
                    int indexOfQuotes = sub.indexOf("\"");
                    String uda = sub.substring(indexOfQuotes + 1);

                    String[] udas = uda.split("\"");
                    field = udas[0];
                }
            }
            else
            {
                throw new IllegalArgumentException(
                    "Missing UDA in tag: " + tagAndField);
            }
		    }
		else 
		{
		    // Old format: "INPUT my_field" gives tag INPUT and field my_field.
		    String[] tagAndFieldArray = parseTagAndField(tagAndField);
		    tag = tagAndFieldArray[0];
		    field = tagAndFieldArray[1];
		}
		
		if(tag.equalsIgnoreCase(INPUT_TAG) || tag.equalsIgnoreCase(DEFAULT_TAG))
		{
	    	// old format for input field
	    	ret = new InputField();
		}
		else if (tag.equalsIgnoreCase("FIELD") || tag.equalsIgnoreCase(TEXTAREA_TAG_NEW) || 
				 tag.equalsIgnoreCase(READONLY_TAG_NEW) || tag.equalsIgnoreCase(HIDDEN_TAG_NEW) ||
				 tag.equalsIgnoreCase(PASSWORD_TAG_NEW) || tag.equalsIgnoreCase(DROPDOWN_TAG_NEW) || 
				 tag.equalsIgnoreCase(LISTBOX_TAG_NEW) || tag.equalsIgnoreCase(CHECK_BOX_TAG) || tag.equalsIgnoreCase(RADIO_BUTTON_TAG))		
		{
	    	// This returns null for HIDDEN, so no field is added for it.
	    	ret = handleFieldTag (html, tag, variables, tagBeginPos, tagEndPos, totalHTML);				  		
		}      
		else
		{					
		    throw new IllegalArgumentException(
					    "Unknown tag: " + tagAndField);
		}
		

		// getVariableForField throws when the name matches no variable, so every returned field
		// has a data item.
		if (ret != null)
		{
			// and finally, bind this to the correct data item
			ret.dataItem = getVariableForField (variables, field);
		}
		
		return ret;
    }
	
	public void setReadonly (boolean a_readonly)
	{
		readonly = a_readonly;
	}
	
	public boolean isReadonly ()
	{
		return readonly;
	}
	
	/**
	 * Identifies the variable that matches the given field name.
	 *
	 * @param variables [in] The list of variables to look in.
	 * @param field [in] The name of the field to look for.
	 * @return The data item.
	 * @throws Throwable Thrown if the data item cannot be found.
	 */
	private
	static
	Variable 
	getVariableForField(
		Variable[] variables,
		String field) 
	throws Throwable
	{
		Variable ret = null;
		
		// try and find the data item for the field
		String variableNames = "";
		for (int i = 0; i < variables.length; i++ )
		{
			Variable variable = null;
			
			variable = variables[i];
			// The names are gathered only for the error message, which then lists every variable.
			variableNames = variableNames + " :: " + variable.getName();
		
			if (variable.equals(field))
			{
				ret = variable;
				break;
			}
		}
		
		if (ret == null)
		{
			throw new IllegalStateException(
				"Cannot find data item for UDA: " +
				field +
				" :: " +
				variableNames);
		}
		return ret;
	}
	
	/**
	 * Takes a string in the form of <code>tag UDA</code> and turns it into a two element array
	 * of Strings.  The first element is the <code>tag</code>.  The second is the <code>UDA</code>.  The space
	 * between the output elements is stripped. 
	 *
	 * @param tagAndField [in] The string to parse.
	 * @return The tag and UDA.
	 * @throws Throwable Thrown if a space is not found in the string.
	 */
	private
	static
	String[]
	parseTagAndField(String tagAndField) throws Throwable
	{
		String[] ret;
		
		ret = new String[2];
		
		// The string is split at the first space only, so everything after it, spaces included,
		// becomes the field name.
		int spacePos = tagAndField.indexOf(' ');
		
		if (spacePos == -1)
		{
			throw new IllegalArgumentException(
				"Missing field in tag: " + 
				tagAndField);
		}
		
		ret[0] = tagAndField.substring(0,spacePos);
		ret[1] = tagAndField.substring(spacePos + 1);
		
		return ret;
	}

	// TODO:  This method is too long with too many nested cases.  It needs some scrubbing.
	private
	static
	QuickFormField
	handleFieldTag(String html, 
						String tag, 
 						Variable[] variables,
						int tagBeginPos, 
						int tagEndPos, 
						String totalHTML) throws Throwable
	{
		String type = ""; 
		QuickFormField ret = null;
		String inputHTML = "";
		
		// For attribute-format tags the tag word alone decides the field type. For "FIELD" tags
		// the HTML element that encloses the {{...}} marker decides it.
		if ((tag.equalsIgnoreCase (TEXTAREA_TAG_NEW)) || (tag.equalsIgnoreCase (READONLY_TAG_NEW)) ||
			(tag.equalsIgnoreCase (PASSWORD_TAG_NEW)) || (tag.equalsIgnoreCase (HIDDEN_TAG_NEW)) ||
			(tag.equalsIgnoreCase (DROPDOWN_TAG_NEW)) || (tag.equalsIgnoreCase (LISTBOX_TAG_NEW)) ||
			(tag.equalsIgnoreCase (CHECK_BOX_TAG)) || (tag.equalsIgnoreCase (RADIO_BUTTON_TAG)))
		{
			inputHTML = tag;
		}
		else
		{
			// The text runs from the last '<' before the marker up to the marker. `<INPUT
			// TYPE="PASSWORD" VALUE="{{FIELD pw}}">` gives `<INPUT TYPE="PASSWORD" VALUE="`.
			int bracketPos = html.lastIndexOf('<', tagBeginPos);
	    	if (bracketPos == -1)
	    	{
				throw new IllegalArgumentException(
					"Field Tag.  Cannot find <");
			}
			inputHTML = html.substring(bracketPos,tagBeginPos);
		}
		
		// old tag &lt;INPUT&gt;
		// not a check for <TEXTAREA> the new tag is just <TEXTAREA
		if (inputHTML.startsWith(TEXTAREA_TAG) || inputHTML.equalsIgnoreCase(TEXTAREA_TAG_NEW)) 
		{
			ret = new TextAreaField();
		}
		// <INPUT READONLY=
		else if(inputHTML.startsWith(READONLY_TAG) || inputHTML.equalsIgnoreCase(READONLY_TAG_NEW))
		{
			ret = new ReadOnlyField();
		}
		// <INPUT TYPE="PASSWORD"
		else if (inputHTML.startsWith(PASSWORD_TAG) || inputHTML.equalsIgnoreCase(PASSWORD_TAG_NEW))
		{
			ret = new PasswordField();
		}
		// <INPUT TYPE="HIDDEN"
		else if ((inputHTML.startsWith(HIDDEN_TAG)) || (inputHTML.equalsIgnoreCase(HIDDEN_TAG_NEW)))
		{
			// create nothing!
		}

		// we handle lists here too
		if(inputHTML.startsWith(LISTBOX_TAG))
		{				
			selectType = SELECT_TYPE_LISTBOX;
			type = LISTBOX_TAG;
		}
		else if(inputHTML.startsWith(LISTBOX_TAG_NEW))
		{
			selectType = SELECT_TYPE_LISTBOX;
			type = LISTBOX_TAG_NEW;
		}
		else
		{
			// <SELECT 
			if (inputHTML.startsWith(DROPDOWN_TAG))
			{
				selectType = SELECT_TYPE_DROPDOWN;
				type = DROPDOWN_TAG;
			}
			// FOR NEW ATTRIBUTE FORMAT <CONTROL TYPE="COMBO"> 
			if (inputHTML.startsWith(DROPDOWN_TAG_NEW))
			{
				selectType = SELECT_TYPE_DROPDOWN;
				type = DROPDOWN_TAG_NEW;
			}
			// <CONTROL TYPE="RADIO"> 
			if (inputHTML.startsWith(RADIO_BUTTON_TAG))
						{
						    selectType = SELECT_TYPE_RADIO;
						    // RADIO and CHECK borrow the COMBO and LIST type words only so the
						    // choice-list test below accepts them. selectType alone picks the
						    // field class.
						    type = DROPDOWN_TAG_NEW;
						}
			// FOR NEW ATTRIBUTE FORMAT <CONTROL TYPE="CHECK"> 
						if (inputHTML.startsWith(CHECK_BOX_TAG))
						{
						    selectType = SELECT_TYPE_CHECK;
						    type = LISTBOX_TAG_NEW;

						}
		}

		// The syntax of a list tag is really a two-parter:
		// 1.  the tag itself
		// 2.  the choice list, given by a "vals" script in the HTML or by a value attribute
		if(((inputHTML.indexOf(CREATELIST_TAG) != -1)) || ((type == DROPDOWN_TAG_NEW)) || ((type == LISTBOX_TAG_NEW)) || ((type == DROPDOWN_TAG)) || ((type == LISTBOX_TAG)))
		{
			
			String udaValue = "";
			String varList = ""; 

			// A choice list reached while selectType is still NONE means CREATELIST appeared
			// without any select type being set.
			switch(selectType)
			{
				case SELECT_TYPE_NONE:
				// found a choice list with no select tag.  
				// should not happen since the choice list is supposed to start with a <SELECT><OPTION>
					throw new IllegalStateException(
								"Choice list without a SELECT tag"); 
		
				case SELECT_TYPE_DROPDOWN:
				case SELECT_TYPE_LISTBOX:
                case SELECT_TYPE_CHECK:
                case SELECT_TYPE_RADIO:
				

					// Old-format selects take their choices from a "vals" script placed after the
					// element's NAME.
					if((type.equalsIgnoreCase(LISTBOX_TAG)) || (type.equalsIgnoreCase(DROPDOWN_TAG)))
					{
						// NAME="color" gives udaValue color, the text between the first two quotes
						// after NAME=.
						int indexOfName = inputHTML.indexOf("NAME=");
				
						if(indexOfName != -1) 
						{
							String sub = inputHTML.substring(indexOfName + 1);
							int indexOfQuotes = sub.indexOf("\"");
							String qfName = sub.substring(indexOfQuotes + 1);

							String[] qfNames = qfName.split("\"");
							udaValue = qfNames[0];	
						}
				
						// The search begins at the first place the name appears anywhere in the
						// form. The first "vals" after it is used, so the script must come after
						// that first mention.
						int indxVal = totalHTML.indexOf(udaValue);
	
						if(totalHTML.indexOf(udaValue) != -1)
						{
							String quickFormHTML = totalHTML.substring(indxVal);
							int valsPos = quickFormHTML.indexOf(VALS_TAG);
							//find udaName first then try to find the choice lists OF THAT UDA
							if (valsPos == -1)
							{
								throw new IllegalStateException(
												"Choice list missing VALS script.");
							}

							int firstQuotePos = quickFormHTML.indexOf('\"',valsPos);
							if (firstQuotePos == -1)
							{
								throw new IllegalStateException(
												"VALS script missing first quote.");
							}

							int secondQuotePos = quickFormHTML.indexOf('\"',firstQuotePos + 1);
							if (secondQuotePos == -1)
							{
								throw new IllegalStateException(
												"VALS script missing second quote.");
							}

							// The list is the text between the first two quotes after vals:
							// vals="a,b,c" gives "a,b,c".
							varList = quickFormHTML.substring(firstQuotePos + 1, secondQuotePos);

							if(varList.length() == 0)
							{
								throw new IllegalStateException(
												"Choice list empty.");
							}

							else
							{
						   
								// If the udaList is of the form {{uda}} then it is
								// a dynamic list created by a script.  Resolve that
								// list now using the variables.
								if (varList.startsWith(QuickFormParser.START_SPECIAL_BRACKET))
								{
									// The inner text goes through parseTagAndField, so it needs a
									// tag word before the variable name, as in {{FIELD opts}}.
									String tagAndField = varList.substring(
										QuickFormParser.START_SPECIAL_BRACKET.length(),
										varList.length() -
											QuickFormParser.END_SPECIAL_BRACKET.length());

									String[] tagAndFieldArray =
										parseTagAndField(tagAndField);
									String field = tagAndFieldArray[1];
									Variable variable =
										getVariableForField(variables, field);
									varList = getValueForVariable (variable);
								}					

								// "a,b,c" gives three choices and no labels, so the choices
								// themselves are shown. The old format only ever yields list or
								// combo fields.
								Object[] choices = (Object[]) varList.split(",");
			
								// handles list/combobox's
		    						if (selectType == SELECT_TYPE_LISTBOX)
								{
									ret = new ListBoxField(null, choices);
								}
								else
								{
									ret = new ComboBoxField(null, choices);
								}				
							}       
						}
						else
						{
							throw new Exception("UDA does not exist");
						}
					}	// end if type = LISTBOX or DROPDOWN
					else
					{
						// Handles attribute format for list, combo, check box and radio button lists.	
						if (!ctrlTypeTag.startsWith(CONTROL_TYPE) || arrStrings.length <= 0)
						{
							throw new IllegalArgumentException(
									"Missing field in tag: " + ctrlTypeTag);
						}
						String dataItemName = arrStrings[2];
						int firstindx = dataItemName.indexOf("\"");
						int lastIndx = dataItemName.indexOf("\"",firstindx + 1);
						// throws if the data item name is not enclosed in quotes
						dataItemName.substring(firstindx +1, lastIndx);

						if (arrStrings.length > 1)
                                                {
                                                    // choices are given as label=value pairs separated by &sep;
                                                    String udaNameValue = arrStrings[3];
                                                    String[] valueParse = udaNameValue.split("value=\"");
						    String nameValuePair = valueParse[1];
                                                    String[] splitString = nameValuePair.split("&sep;");
							
						    Object[] choices = null,labels = null;
                                                    String[] intermediate, lastSplit;
							
							//checks if there are any tokens that have value 			
							if(arrStrings.length > 2)
							{
								ArrayList choiceValues = new ArrayList();
                                                                ArrayList choiceLabels = new ArrayList();

								for (int i=0;i < splitString.length;i++)
								{
									// The text before '=' is the label and the text after it is
									// the stored value. Only the last pair carries the closing
									// quote, which is stripped here.
									intermediate = splitString[i].split("="); 
									if (intermediate.length > 0)
									{
									    if(intermediate[1].endsWith("\""))
									    {
									        lastSplit = intermediate[1].split("\"");
									        choiceValues.add(lastSplit[0]);
									        choiceLabels.add(intermediate[0]);
									    }
									    else
									    {
									        choiceValues.add(intermediate[1]);
									        choiceLabels.add(intermediate[0]);                                                                
									    }
									}
								}
									 
								// choices and labels are parallel, so labels[i] is shown for
								// choices[i].
								choices = choiceValues.toArray();
								labels = choiceLabels.toArray();
							}
										
							else
							{
								throw new IllegalArgumentException(
								    "Missing dataItemName Value in tag: " + arrStrings.length);
							}
							//handles list box, check box, radio button and combo box
							if(selectType == SELECT_TYPE_LISTBOX)
							{
							    ret = new ListBoxField(labels,choices);
							}
							else if(selectType == SELECT_TYPE_CHECK)
							{
							    ret = new CheckBoxesField(labels,choices);
							}
							else if(selectType == SELECT_TYPE_RADIO){
							ret = new RadioButtonsField(labels,choices);

							}
							else{
							ret = new ComboBoxField(labels,choices);
							}
						}// end if arrStrings > 1
						else
						{ 
						    throw new IllegalArgumentException(
                                                            "Missing dataItemName in tag: " + arrStrings.length);
						}
					}
					// Cleared so the next tag starts with no select type.
					selectType = SELECT_TYPE_NONE;
					break;
			}
		}
		// There are no "choice lists" if there is no select tag
	
		// handle read-only
		String lc = inputHTML.toLowerCase();
		if (ret != null && lc.indexOf("readonly=") != -1)
		{
			ret.setReadonly(true);
		}
		return ret;
	}

    /**	Returns the value of this field for use in XML documents.  Classes
    		that need to do XML encoding, for instance to escape double quotes,
    		should override this method to perform the necessary processing.
    */
    
    public
    String
    getValueForXML() throws Throwable
    {
    		return getValue();
    }

	public
	String
	getFormControlType()
	{
		return myFormControlType;
	}

	public
	Object[]
	getChoices()
	{
		return choices;
	}
    
	// labels of the choices for attribute format controls
	public
	Object[]
	getLabels()
	{
		return labels;
	}

	public
	VariableType
	getDataType() throws Throwable
	{
		return dataItem.getType();
	}

	public
	String
	getName()
	{
		return dataItem.getName();
	}

	/**
	 * Returns the value of the field.
	 *
	 * @throws Throwable Thrown by the underlying variable.
	 */
	protected
	String
	getValue() throws Throwable
	{
		return getValueForVariable (dataItem);
	}

	/**
	 * Sets the value of field.
	 *
	 * @throws Throwable Thrown by the underlying variable or
	 * if the value is invalid and cannot be converted to the data
	 * type of the underlying data item.
	 */
	protected
	void
	setValue (String value) throws Throwable
	{
		// Validation runs first, so a malformed value throws before the data item changes.
		validateValue (value);
		if (dataItem.getType() == VariableType.DATE)
		{
			// convert to long
			Date date = null;

			try
			{
				// DATE values are parsed in the default locale's short style and stored as epoch
				// milliseconds in text form.
				date = DateFormat.getDateInstance(DateFormat.SHORT).parse(value);
			}
			catch (ParseException pe)
			{
				// already validated above
			}

			long millis = date.getTime();
			value = Long.valueOf(millis).toString();
		}
		dataItem.setValue (value);
	}

	/**
	 * Returns the label shown beside the field's component: the name of its data item.
	 */
	public
	String
	getLabel()
	{
		return getName();
	}

	/**
	 * Returns the Swing component that edits the field, showing its current value.
	 *
	 * @throws Throwable Thrown by the underlying variable.
	 */
	public
	Component
	getComponent() throws Throwable
	{
		if (component == null)
		{
			// Built once, from the data item's value at first use; later changes to the data item
			// do not refresh it.
			component = createComponent(getValue());
		}
		return component;
	}

	/**
	 * Sets the data item from the value in the field's component.  A read only
	 * field leaves its data item as it is.
	 *
	 * @throws Throwable Thrown if the value cannot be converted to the data
	 * type of the underlying data item.
	 */
	public
	void
	setValue() throws Throwable
	{
		if (!readonly)
		{
			// The component's text passes through setFieldValue into setValue(String), so it is
			// validated and, for dates, converted before storing.
			setFieldValue(getComponentValue());
		}
	}

	/** Creates the component, showing the value. */
	abstract
	Component
	createComponent(String value);

	/** Returns the value the component shows. */
	abstract
	String
	getComponentValue();

	/** The texts shown for the choices: their labels, or else the choices. */
	Object[]
	getChoiceTexts()
	{
		// Old-format lists have no labels, so their choices are shown as they are.
		return labels != null ? labels : choices;
	}

	/** The comma separated values of a multiple choice field. */
	static
	List
	splitValues(String value)
	{
		// A null value gives an empty list, so no choice starts selected.
		return Arrays.asList(value == null ? new String[0] : value.split(","));
	}

	/** Joins the chosen values of a multiple choice field with commas. */
	static
	String
	joinValues(List values)
	{
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < values.size(); i++)
		{
			// An empty list joins to "". A choice containing a comma would be split apart again by
			// splitValues.
			joined.append(i == 0 ? "" : ",").append(values.get(i));
		}
		return joined.toString();
	}

	/**
	 * Sets the value of field.  The value is handled differently depending
	 * on the type of the subclass.
	 *
	 * @throws Throwable Thrown by the underlying variable or
	 * if the value is invalid and cannot be converted to the data
	 * type of the underlying data item.
	 */
	public abstract
	void
	setFieldValue (String value) throws Throwable;

	/**
	 * This method returns the value of the given variable.
	 *
	 * @param variable [in] The variable for which to return the value.
	 * @return The value.
	 */
	private
	static
	String
	getValueForVariable (Variable variable) throws Throwable
	{
		String value = 	variable.getValue ();
		return value;
	}

	/**
	 * This method checks to ensure that the given field value is valid and can be
	 * used to set the value of this field.
	 *
	 * @param value [in] The value from a field.
	 * @throws Throwable Thrown if the value is not valid.
	 */
	private
	void
	validateValue (String value) throws Throwable
	{
		// This only checks the value; any type not listed here passes unchecked.
		VariableType type = dataItem.getType();
		if (type == VariableType.BIGDECIMAL)
		{
			// this throws NumberFormatException if the string is malformed
			new BigDecimal (value);
		}
		else if (type == VariableType.BOOLEAN)
		{
			// Boolean.valueOf never throws. Any text other than "true", in any case, reads as
			// false, so every value passes.
			Boolean.valueOf (value);
		}
		else if (type == VariableType.DATE)
		{
			// this throws ParseException if the string is malformed
			DateFormat.getDateInstance(DateFormat.SHORT).parse(value);
		}
		else if (type == VariableType.FLOAT)
		{
			// this throws NumberFormatException if the string is malformed
			Float.parseFloat (value);
		}
		else if (type == VariableType.INTEGER)
		{
			// this throws NumberFormatException if the string is malformed
			Integer.parseInt (value);
		}
		else if (type == VariableType.LONG)
		{
			// this throws NumberFormatException if the string is malformed
			Long.parseLong (value);
		}
		else if (type == VariableType.STRING)
		{
			// there isn't really anything to check for a string
		}
	}
}
