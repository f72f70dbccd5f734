/*
 * Checked exception carrying only a message string, thrown by the service helpers when a request
 * cannot be made or reports a failure.
 */
package pelravia.common;

public class ScsLogException extends Exception
{
  public ScsLogException(String msg)
  {
    super(msg);
  }

  /**
   * Get the version info for this file.
   *
   * @return version string
   */
  public static Object idcVersionInfo( Object cls )
  {

    return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
  }
}
