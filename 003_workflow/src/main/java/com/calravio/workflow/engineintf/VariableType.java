package com.calravio.workflow.engineintf;

/**
 * VariableType defines the different types of process variables.
 * 
 */
public class VariableType {

    /**
     * String type
     */
    public static final VariableType STRING = new VariableType("String");

    /**
     * Int type
     */
    public static final VariableType INTEGER = new VariableType("Int");

    /**
     * Long type
     */
    public static final VariableType LONG = new VariableType("Long");

    /**
     * BigDecimal type
     */
    public static final VariableType BIGDECIMAL = new VariableType("BigDecimal");

    /**
     * Float type
     */
    public static final VariableType FLOAT = new VariableType("Float");

    /**
     * Boolean type
     */
    public static final VariableType BOOLEAN = new VariableType("Boolean");

    /**
     * Date type
     */
    public static final VariableType DATE = new VariableType("Date");

    /**
     * Name of the variable type
     */
    private String displayName;

    /**
     * The private constructor limits instances to the seven constants.
     */
    private VariableType(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return this.displayName;
    }

    /**
     * Compares display names, so INTEGER matches only "Int". This does not replace equals(Object),
     * and a null argument throws NullPointerException.
     */
    public boolean equals(VariableType variableType) {
        return this.displayName.equals(variableType.toString());
    }

}
