/*
 * Typesafe enumeration of activity states: the private constructor allows only the four constants
 * below to exist, so == identifies a state and toString gives its display text.
 */
package com.calravio.workflow.engineintf;

public class ActivityState
{
   private String displayName;
   public static final ActivityState ACTIVE = new ActivityState ("Active");
   public static final ActivityState ACCEPTED = new ActivityState ("Accepted");
   public static final ActivityState DECLINED = new ActivityState ("Declined");
   public static final ActivityState READ = new ActivityState ("Read");
   
   private ActivityState (String displayName) 
   {
      this.displayName = displayName;
   }
   
   public String toString ()
   {
      return displayName;
   }
}
