/*
 * Typesafe enumeration with only two instances, created here through the private constructor;
 * toString returns the label each one was built with.
 */
package com.calravio.workflow.engineintf;

public class TriggerState
{
   private String displayName;  
   public static final TriggerState ACTIVE = new TriggerState ("Active");
   public static final TriggerState INACTIVE = new TriggerState ("Inactive");
   
   private TriggerState (String displayName) 
   {
      this.displayName = displayName;
   }
   
   public String toString ()
   {
      return displayName;
   }
}
