/*
 * Static helpers for string checks and calendar-date strings. One scans for any letter or digit.
 * Another turns a GregorianCalendar into a zero-padded year-month-day string. A third compares a
 * given string with that string built for the current moment.
 */
package pelravia.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CombStringUtils
{
  /**
   * Checks if combString contains at least one letter or digit
   * @param combString the string to check
   * @return true if at least one letter or digit found, false otherwise
   */
  public static boolean containsLetterOrDigit(String combString)
  {
    // A null argument throws NullPointerException here; an empty string skips the loop and returns
    // false.
    int strLen = combString.length();
    for(int iC = 0; iC < strLen; iC++)
    {
      if(Character.isLetterOrDigit(combString.charAt(iC)))
        return true;
    }
    return false;
  }

  /**
   * Return the date string (YYYYMMDD) for the given gregorian date.
   *
   * @param gc the date for which a date string is to be returned.
   * @return the date string.
   */
  public static String makeDateString( GregorianCalendar gc )
  {
    // The year is not padded, so only four-digit years give an eight-character result.
    StringBuffer dateStr = new StringBuffer( ( new Integer( gc.get( Calendar.YEAR ) ) ).toString() );

    // Calendar.MONTH counts from zero, so one is added: index 2 becomes month 3, then padded to
    // "03".
    int month = gc.get( Calendar.MONTH ) + 1;
    if ( month < 10 )
    {
      dateStr.append( "0" );
    }
    dateStr.append( ( new Integer( month ) ).toString() );

    int day = gc.get( Calendar.DAY_OF_MONTH );
    // Day 7 gets a leading zero and becomes "07"; days 10 to 31 are appended as they are.
    if ( day < 10 )
    {
      dateStr.append( "0" );
    }
    dateStr.append( ( new Integer( day ) ).toString() );

    return dateStr.toString();
  }

  /**
   * Compare the date string argument with the current date
   *
   * @param dateStr The date string to check (YYYYMMDD format).
   * @return true -> dateStr contains today's date, false -> otherwise
   */
  public static boolean isTodaysDate( String dateStr )
  {
    // The new calendar uses the default time zone, so "today" is local time; a null dateStr yields
    // false.
    String todaysDate = makeDateString( new GregorianCalendar() );
    if (   ( dateStr != null )
        && ( todaysDate != null )
        && ( todaysDate.equals( dateStr ) ) )
      return true;
    return false;
  }

  /**
   * Get the version info for this file.
   *
   * @return version string
   */
  public static Object idcVersionInfo( Object cls )
  {

    // Returns a fixed release string; the argument is ignored.
    return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
  }
}
