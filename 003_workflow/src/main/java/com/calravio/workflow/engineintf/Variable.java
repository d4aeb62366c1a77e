package com.calravio.workflow.engineintf;

/**
 * 
 * This interface defines the properties and methods used to work with process variables.
 * 
 */
public interface Variable {

    /**
     * publishName is the name of variable published.
     * 
     * @return publishName
     * 
     */
    public String getName();

    /**
     * Use this property to access the value of the variable.
     * 
     * @return value of the variable.
     * 
     * @throws WFException
     */
    public String getValue() throws WFException;

    /**
     * Sets the value of the variable.
     * 
     * @param newValue
     *            New value of the variable represented as string type.
     * 
     * @throws WFException
     */
    public void setValue(String newValue) throws WFException;

    /**
     * 
     * Use this property to access the type of the variable.
     * 
     * @return type type of the variable.
     * 
     * @throws WFException
     */
    public VariableType getType() throws WFException;

    /**
     * 
     * Use this method to save the value of the variable to the database. Use this method after
     * setting a value to take business action (during design, preferences, or runtime). You can
     * save the value of a single variable or an array of variables.
     * 
     * @throws WFException
     */
    public void commitValue() throws WFException;
}
