/*
 * Runs content-server services in process. It hands a Properties request to a new ServiceManager
 * on a shared database Workspace and returns the DataBinder that the manager filled. init must run
 * first: it looks up the workspace, runs PING_SERVER through the same path, and sets
 * m_isInitialized only if that ping succeeds. Until then the public send methods throw. The
 * status-checking variant also reads StatusCode from the result and turns any value other than "0"
 * into ScsLogException. All state is static and shared by every caller.
 */
package pelravia.common;

import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.data.DataBinder;
import intradoc.data.Workspace;
import intradoc.provider.Provider;
import intradoc.provider.Providers;
import intradoc.server.ServiceManager;

import java.util.Properties;

public class ScsServiceExecutor
{
  public static final String PROP_IDC_SERVICE        = "IdcService";

  private static final String DEFAULT_USER           = "sysadmin";

  private static final String PROP_STATUS_CODE       = "StatusCode";
  private static final String PROP_STATUS_MSG        = "StatusMessage";

  /**
   * Set only at the end of a successful init; sendRequest refuses public calls while it is false.
   */
  public static boolean m_isInitialized = false;
  private static boolean m_serverError = false;
  /**
   * Looked up once in init and shared by every request; each request gives its connection back in
   * its finally block.
   */
  private static Workspace m_workspace = null;

  public static void init() throws ScsLogException
  {
    // After a success, repeat calls do nothing. After a failed ping the flag stays false, so a
    // later call repeats both the lookup and the ping.
    if (m_isInitialized)
    {
      // If already initialized, just return
      return;
    }

    // Acquire a reference to the workspace to be used for DB transactions
    Provider wsProvider = Providers.getProvider( "SystemDatabase" );
    if ( wsProvider != null )
    {
      m_workspace = (Workspace)wsProvider.getProvider();
    }

    // Send a PING_SERVER to the host; a failure marks the server as unavailable.
    Properties pingProps = new Properties();
    pingProps.put( PROP_IDC_SERVICE, "PING_SERVER" );

    try
    {
      // true lets the ping pass the guard before the flag is set; the status check means a nonzero
      // StatusCode also fails init.
      sendRequestCheckStatus( pingProps, true );
    }
    catch (ScsLogException sle)
    {
      m_serverError = true;
      throw sle;
    }
    catch (Exception e)
    {
      m_serverError = true;
      String errMsg = LocaleUtils.encodeMessage( "csSctLogErrUnableContentServer", null, e );
      // Any other failure during the ping is reported as a localized cannot-reach-server message
      // wrapping the cause.
      throw new ScsLogException( LocaleResources.localizeMessage( errMsg, null ) );
    }

    m_isInitialized = true;
  }

  /**
   * Sends a request to the host and processes the resulting DataBinder
   *
   * @param props The Properties object containing the request.
   * @return The resulting DataBinder from the request.
   */
  public static DataBinder sendRequest( Properties props ) throws ScsLogException
  {
    return sendRequest(props, false);
  }

  /**
   * Sends a request to the host and processes the resulting DataBinder, checks
   * the status code from execution in the callee.
   *
   * @param props The Properties object containing the request.
   * @return The resulting DataBinder from the request.
   */
  public static DataBinder sendRequestCheckStatus( Properties props ) throws ScsLogException
  {
    return sendRequestCheckStatus( props, false );
  }

  private static DataBinder sendRequest( Properties props, boolean isInitializing ) throws ScsLogException
  {
    // Don't proceed if non-initialized and not running initialization
    if ( !m_isInitialized && !isInitializing)
    {
      throw new ScsLogException(LocaleResources.localizeMessage("!csSctLogErrConnectionMustBeInitialized", null));
    }

    // Create new DataBinder to be returned from service execution
    DataBinder binder = new DataBinder();
    // The caller's properties become the binder's local data, so their IdcService value picks the
    // service that runs.
    binder.setLocalData(props);

    // Must have REMOTE_USER present in request
    binder.setEnvironmentValue("REMOTE_USER", DEFAULT_USER);

    ServiceManager mgr = new ServiceManager();

    try
    {
      mgr.setControlFlags( true, true );
      mgr.init( binder, m_workspace );
      mgr.processCommand();
    }
    catch ( Exception ex )
    {
      // The message names the failed service, or "unknown" if the request had no IdcService, plus
      // the cause's message.
      String errMsg = LocaleUtils.encodeMessage( "csSctLogErrSendRequest", null, props.getProperty(PROP_IDC_SERVICE, "unknown"), ex.getMessage());
      throw new ScsLogException( LocaleResources.localizeMessage( errMsg, null ) );
    }
    finally
    {
      // Release the DB connection if the ServiceManager reference is valid and
      // has been initialized
      if ( ( mgr != null ) && ( mgr.isInitialized() ) )
      {
        m_workspace.releaseConnection();
      }
    }

    return binder;
  }

  private static DataBinder sendRequestCheckStatus( Properties props, boolean isInitializing ) throws ScsLogException
  {
    DataBinder binder = sendRequest(props, isInitializing);

    // Check the status code returned from the request
    String strStatusCode = binder.getLocalData().getProperty( PROP_STATUS_CODE );
    // A missing StatusCode counts as success. Any value other than "0", for example "-1", throws
    // with the server's StatusMessage, or "unknown" when that is absent.
    if(null != strStatusCode && !strStatusCode.equals( "0" ))
    {
      String statusMsg = binder.getLocalData().getProperty( PROP_STATUS_MSG );
      String errMsg = LocaleUtils.encodeMessage( "csSctLogErrCSStatusCode", null, strStatusCode, props.getProperty( PROP_IDC_SERVICE, "unknown" ), statusMsg == null ? "unknown" : statusMsg);
      throw new ScsLogException(LocaleResources.localizeMessage(errMsg, null));
    }

    return binder;
  }

  public static Object idcVersionInfo( Object cls )
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 81516 $";
  }
}
