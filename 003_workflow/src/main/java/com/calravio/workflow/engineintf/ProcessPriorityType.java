/*
 * Defines three fixed process priorities as a Number whose value runs opposite to urgency: High is
 * 0, Medium 1 and Low 2. Ordering, equality and the numeric views all use that value, while parse
 * and toString use the display name.
 */
package com.calravio.workflow.engineintf;

/**
 * ProcessPriorityType defines the different priority level(s) associated with an activity. The
 * priority of a task determines its importance and provides an order of execution for non-dependent
 * tasks within a macro-task.
 * 
 */
public class ProcessPriorityType extends Number implements Comparable {
	
	/**
	 * Low Priority for process
	 */
    public static final ProcessPriorityType PRIORITY_LOW = new ProcessPriorityType("Low", 2);
    
    /**
	 * Medium Priority for process
	 */
    public static final ProcessPriorityType PRIORITY_MEDIUM = new ProcessPriorityType("Medium", 1);
    
    /**
	 * High Priority for process
	 */
    public static final ProcessPriorityType PRIORITY_HIGH = new ProcessPriorityType("High", 0);

    private String displayName;

    /**
     * Kept as a byte; the constructor narrows its int argument, which is enough for 0 to 2.
     */
    private byte value;

    private ProcessPriorityType(String displayName, int value) {
        this.displayName = displayName;
        this.value = (byte) value;
    }

    public double doubleValue() {
        return (double) value;
    }

    public float floatValue() {
        return (float) value;
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return (long) value;
    }

    public short shortValue() {
        return (short) value;
    }

    /**
     * Steps one level toward High. Low gives Medium, and any other argument, including Medium,
     * High or null, gives High.
     */
    public static ProcessPriorityType next(ProcessPriorityType o) {
        ProcessPriorityType next;

        if (o == PRIORITY_LOW) {
            next = PRIORITY_MEDIUM;
        } else {
            next = PRIORITY_HIGH;
        }

        return next;
    }

    /**
     * Steps one level toward Low. High gives Medium, and any other argument gives Low.
     */
    public static ProcessPriorityType previous(ProcessPriorityType o) {
        ProcessPriorityType next;

        if (o == PRIORITY_HIGH) {
            next = PRIORITY_MEDIUM;
        } else {
            next = PRIORITY_LOW;
        }

        return next;
    }

    /**
     * Two priorities are equal when their numeric values match; any object that is not a
     * ProcessPriorityType gives false.
     */
    public boolean equals(Object o) {
        boolean ret = false;

        if (o == this)
            ret = true;
        else if (o instanceof ProcessPriorityType) {
            ProcessPriorityType other = (ProcessPriorityType) o;

            return ((other.intValue() == this.value) ? true : false);
        }
        return ret;
    }

    /**
     * Returns this value minus the other's. For example, High.compareTo(Low) is 0 - 2 = -2, so an
     * ascending sort lists High first. A non-ProcessPriorityType argument throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
        ProcessPriorityType other = (ProcessPriorityType) o;

        return (this.value - other.value);
    }

    public String toString() {
        return this.displayName;
    }

    /**
     * Matches only the exact, case-sensitive names "Low", "Medium" and "High". Anything else, such
     * as "high", throws IllegalArgumentException, and a null argument throws NullPointerException
     * from the first equals call.
     */
    public static ProcessPriorityType parse(String s) {
        ProcessPriorityType ret = null;

        if (s.equals(PRIORITY_LOW.toString())) {
            ret = PRIORITY_LOW;
        } else if (s.equals(PRIORITY_MEDIUM.toString())) {
            ret = PRIORITY_MEDIUM;
        } else if (s.equals(PRIORITY_HIGH.toString())) {
            ret = PRIORITY_HIGH;
        } else {
            throw new IllegalArgumentException("Invalid priority: " + s);
        }
        return ret;
    }
}
