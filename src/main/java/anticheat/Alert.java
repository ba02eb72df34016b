/*
 * Holds one alert definition: the owning check type, a label, a count, a description and a
 * priority, with the name copied from the owner when it is built and the level fixed at 5. Two
 * static reflection helpers read or write a declared field of an object by name and swallow any
 * failure.
 */
package anticheat;

import java.lang.reflect.Field;

import nope.CheckType;

public class Alert
{
  CheckType owner;
  public String name;
  public String label;
  int count;
  String description;
  int priority;
  int level;
  
  public Alert(CheckType owner, String label, int count, String description, int priority)
  {
    this.owner = owner;
    // The owner must be non-null here, since its name field is read; the name is copied once, so
    // later changes to the owner's name do not show up.
    this.name = this.owner.name;
    this.label = label;
    this.count = count;
    this.description = description;
    this.priority = priority;
    this.level = 5;
  }
  
  public final CheckType getOwner()
  {
    return this.owner;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final int getCount()
  {
    return this.count;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final int getPriority()
  {
    return this.priority;
  }
  
  public final int getLevel()
  {
    return this.level;
  }
  
  public Alert() {}
  
  /**
   * Looks the field up only on the target's own class, not on superclasses; any exception, such as
   * a missing field or a wrong value type, is ignored and the field is left as it was.
   */
  public static void setFieldValue(Object target, String fieldName, Object value)
  {
    try
    {
      Field field = target.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      field.set(target, value);
    }
    catch (Exception e) {}
  }
  
  private static Object getFieldValue(Object target, String fieldName)
  {
    try
    {
      Field field = target.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      return field.get(target);
    }
    catch (Exception e) {}
    // Reached when the lookup or read fails, so a null result cannot be told apart from a field
    // that holds null.
    return null;
  }
}
