/*
 * Client-side wrappers for the tracker administration services. Each method builds a fresh
 * DataBinder, sets IdcService to one of the service names below plus any parameters, runs it
 * through executeService, and reads named local values or result sets back from the same binder.
 * executeService delegates to AppLauncher and replaces a PING_SERVER failure with a localized
 * cannot-contact text. checkBinder then turns a negative StatusCode into ServiceException. Most
 * methods pass ServiceException straight through, while initSctService, reduceData and
 * stopReduction wrap failures into ScsLogException. The public constants name the binder keys,
 * result set columns and status values that callers share with the server.
 */
package pelravia.common;

import intradoc.apps.shared.AppLauncher;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;
import intradoc.data.ResultSet;
import intradoc.shared.SharedObjects;

import java.util.Properties;

/**
 * A facade API for the Content Tracker Administration functions.
 */
public class SctAdminAPI
{
  // General Service Names for the Content Server-side
  protected static final String SCT_SVCE_INIT            = "SCT_INIT_SERVICE";

  // Service Names for Reduction Administration
  protected static final String SCT_SVCE_REDUCE          = "SCT_REDUCE_DATA";
  protected static final String SCT_SVCE_DATES           = "SCT_AVAIL_DATES";
  protected static final String SCT_SVCE_GET_CONTROL     = "SCT_GET_CONFIG_INFO";
  protected static final String SCT_SVCE_SET_CONTROL     = "SCT_SET_TRACKER_INFO";
  protected static final String SCT_SVCE_STOP_REDUCE     = "SCT_STOP_REDUCTION";
  protected static final String SCT_SVCE_SET_COLLECT     = "SCT_SET_COLLECTOR_STATE";
  protected static final String SCT_SVCE_DELETE_LOGS     = "SCT_DELETE_LOGS";
  protected static final String SCT_SVCE_DELETE_ARCHIVE  = "SCT_DELETE_ARCHIVE";
  protected static final String SCT_SVCE_SET_SNAPSHOT    = "SCT_SET_SNAPSHOT_STATE";
  protected static final String SCT_SVCE_GET_SVC_LIST    = "SCT_SVCE_GET_SERVICE_LIST";
  protected static final String SCT_SVCE_GET_FIELD_MAP   = "SCT_SVCE_GET_FIELD_MAP";
  protected static final String SCT_SVCE_SET_SVC_DETAILS = "SCT_SVCE_SET_SERVICE_DETAILS";
  protected static final String SCT_SVCE_DELETE_SERVICE  = "SCT_SVCE_DELETE_SERVICE";
  protected static final String SCT_SVCE_LOG_EVENT       = "SCT_LOG_EVENT";

  // Property keys in SctTracker.
  public static final String PROP_STOP_RED_RESULT         = "SctTrackerStopRedResult";
  public static final String PROP_SVC_SNAPSHOT_UPDATE_STATUS = "SctServiceSnapshotUpdateStatus";

  // IDC property keys
  public static final String IDC_PROP_SERVICE         = "IdcService";
  public static final String IDC_PROP_STATUS_CODE     = "StatusCode";
  public static final String IDC_PROP_STATUS_MESSAGE  = "StatusMessage";

  // SCT property keys
  public static final String SCT_PROP_LOG_DATE        = "SctLogDate";
  public static final String SCT_PROP_LOG_CYCLE       = "SctLogCycle";

  // Reduction Administration statuses
  public static final String STS_STATUS_READY         = "ready";
  public static final String STS_STATUS_RUNNING       = "running";
  public static final String STS_STATUS_ARCHIVING     = "archiving";
  public static final String STS_LOCATION_NEW         = "new";
  public static final String STS_LOCATION_RECENT      = "recent";
  public static final String STS_LOCATION_ARCHIVE     = "archive";

  // Reduction Administration Data
  public static final String RS_NAME_AVAIL_DATES = "AvailableDates";
  // = columns
  public static final String RS_COL_RED_DISPLAY_LOCATION  = "displayLocation";
  public static final String RS_COL_RED_KEY_LOCATION      = "keylocation";
  public static final String RS_COL_RED_DISPLAY_DATE      = "displayDate";
  public static final String RS_COL_RED_KEY_DATE          = "keyDate";
  public static final String RS_COL_RED_STATUS            = "status";
  public static final String RS_COL_RED_PROGRESS          = "progress";
  public static final String RS_COL_RED_WHEN_DONE         = "when_done";
  // = formats
  public static final String DF_WHEN_DONE_FORMAT          = "yyyyMMddHHmmss";

  // Logging Service Administration Data
  public static final String RS_NAME_AVAIL_SERVICES = "AvailableServices";
  // = columns
  public static final String RS_COL_SVCS_SERVICE_NAME     = "sctServiceName";
  public static final String RS_COL_SVCS_CALLING_PRODUCT  = "sctCallingProduct";
  public static final String RS_COL_SVCS_EVENT_TYPE       = "sctEventType";
  public static final String RS_COL_SVCS_REFERENCE        = "sctReference";
  public static final String RS_COL_SVCS_FIELD_MAP        = "sctFieldMap";

  public static final String RS_COL_APPL_FILTER_EVENT_NAME = "sctFilterEventName";
  public static final String RS_COL_APPL_CALLING_PRODUCT   = "sctCallingProduct";
  public static final String RS_COL_APPL_EVENT_TYPE        = "sctEventType";
  public static final String RS_COL_APPL_REFERENCE         = "sctReference";
  public static final String RS_COL_APPL_FIELD_MAP         = "sctFieldMap";

  // Field Mapping Administration Data
  public static final String RS_NAME_FIELD_MAP = "FieldMap";
  // = property (parameter) names
  public static final String PROP_FIELD_MAP_NAME = "SctFieldMapName";
  // = columns
  public static final String RS_COL_FM_FIELD_NAME      = "dataFieldName";
  public static final String RS_COL_FM_DATA_LOCATION   = "dataLocation";
  public static final String RS_COL_FM_LOG_COLUMN_NAME = "accessLogColumnName";
  // = values of dataLocation
  public static final String SAEI_FM_DL_LOCALDATA      = "LocalData";
  public static final String SAEI_FM_DL_ENVIRONMENT    = "Environment";
  public static final String SAEI_FM_DL_BINDERRESULTSET = "BinderResultSet";

  // Property (parameter) separator between values in multi-value properties,
  // used to join the value strings for a single property.
  public static final char   PROP_MULTIVALUE_DELIM         = ';';

  // Field Mappings Facility interface constants
  public static final String LADFP_LAST_ACCESS_UPDATE_EVENT = "sctLastAccessUpdateEvent";
  public static final String LADFP_LAST_ACCESS_UPDATE_LIST  = "SctLastAccessUpdateList";

  // Common Settings Data
  public static final String   PROP_CT_VERSION        = "SctTrackerVersion";
  public static final String   PROP_APPLET_HELP_PAGES = "AppletHelpPages";


  // SystemInterface object reference provides some utility functionality
  protected static SystemInterface m_sys   = null;

  protected static boolean m_isInitialized = false;

  /**
   * Adds Content Tracker static data to the SharedObjects table from remote server info.
   *
   * @throws ScsLogException
   */
  public static void initSctService() throws ScsLogException
  {
    // Get documentation help mappings from the server and cache locally
    DataBinder db = new DataBinder();
    // Catches Throwable, so a service failure, an error, or a result set that is not a
    // DataResultSet all come out as ScsLogException naming SCT_INIT_SERVICE.
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_INIT);
    try
    {
      executeService(db);

      // Get the product's documentation help mappings from init data
      // and store in shared objects.
      DataResultSet drsHelpPages = (DataResultSet) db.getResultSet(PROP_APPLET_HELP_PAGES);
      // Caches the help-page table in SharedObjects under the same name, so later lookups need no
      // further request.
      SharedObjects.putTable( PROP_APPLET_HELP_PAGES, drsHelpPages );
    }
    catch (Throwable e)
    {
      String errMsg = LocaleUtils.encodeMessage("csSctLogErrUnexExceptionCalling", null, SCT_SVCE_INIT, e);
      throw new ScsLogException(LocaleResources.localizeMessage(errMsg, null));
    }
  }

  public static void reduceData(String logDate, String logCycle) throws ScsLogException
  {
    try
    {
      // Log date and cycle go to the server unchanged; no format check happens on this side.
      DataBinder db = new DataBinder();
      db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_REDUCE);
      db.putLocal(SCT_PROP_LOG_DATE, logDate);
      db.putLocal(SCT_PROP_LOG_CYCLE, logCycle);

      executeService(db);
    }
    catch (Exception ex)
    {
      // Only the message survives; the original exception type and any status code are dropped.
      throw new ScsLogException(ex.getMessage());
    }
  }

  public static boolean stopReduction(String logDate) throws ScsLogException
  {
    try
    {
      DataBinder db = new DataBinder();
      db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_STOP_REDUCE);
      db.putLocal(SCT_PROP_LOG_DATE, logDate);

      executeService(db);

      // The server reports the outcome through this local value; only a case-insensitive "true"
      // gives true, and a missing or other value gives false.
      String result = db.getLocal(PROP_STOP_RED_RESULT);

      if ((result != null) && result.equalsIgnoreCase("true"))
      {
        return true;
      }
      return false;
    }
    catch (Exception ex)
    {
      // Unlike reduceData, the failure is rewrapped in a localized text that names the log date.
      String errMsg = LocaleUtils.encodeMessage("csSctLogErrStoppingReduction", null, logDate, ex.getMessage());
      throw new ScsLogException(LocaleResources.localizeMessage(errMsg, null));
    }
  }

  public static ResultSet getAvailableDates() throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_DATES);
    // Asks the server to format completion times with the fourteen-digit year-to-second pattern
    // used for the when_done column.
    db.putLocal("blDateFormat", DF_WHEN_DONE_FORMAT);

    executeService(db);
    // The rows use the RS_COL_RED_* column names, such as status and progress.
    ResultSet rs = db.getResultSet(RS_NAME_AVAIL_DATES);
    return rs;
  }

  public static Properties getTrackerInfo() throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_GET_CONTROL);

    executeService(db);

    // Return the DataBinder local data
    return db.getLocalData();
  }

  public static void setTrackerInfo(Properties props) throws ServiceException
  {
    // Create the databinder that will carry the needed properties
    DataBinder db = new DataBinder();
    db.setLocalData(props);
    // Must follow setLocalData, which installs props as the local data; in the other order the
    // service name would be lost.
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_SET_CONTROL);

    executeService(db);
  }

  public static String setSnapshotState(Properties props) throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.setLocalData(props);
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_SET_SNAPSHOT);

    executeService(db);

    // Read before the key is removed; swapping these two lines would always return null.
    String snapshotupdateStatus = db.getLocal(PROP_SVC_SNAPSHOT_UPDATE_STATUS);

    db.removeLocal(PROP_SVC_SNAPSHOT_UPDATE_STATUS);

    return snapshotupdateStatus;
  }

  public static void setCollectorState(Properties props) throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.setLocalData(props);
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_SET_COLLECT);

    executeService(db);
  }

  public static void deleteRawLogs(String logDate, String logCycle) throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.putLocal(SCT_PROP_LOG_DATE, logDate);
    db.putLocal(SCT_PROP_LOG_CYCLE, logCycle );
    // Same three-key pattern as reduceData, but failures stay as ServiceException instead of
    // ScsLogException.
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_DELETE_LOGS );

    executeService(db);
  }

  public static void deleteArchive() throws ServiceException
  {
    DataBinder db = new DataBinder();
    // No date or cycle is sent, unlike the log deletion above.
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_DELETE_ARCHIVE );

    executeService(db);
  }

  // =====================================================
  // Methods that handle the Tracking Service Logging Tool
  // =====================================================

  public static ResultSet getServiceList() throws ServiceException
  {
    DataBinder db = new DataBinder();
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_GET_SVC_LIST);

    executeService(db);
    // Rows use the RS_COL_SVCS_* column names.
    ResultSet rs = db.getResultSet(RS_NAME_AVAIL_SERVICES);
    return rs;
  }

  public static ResultSet getServiceLoggingFieldMap( String fieldMapName ) throws ServiceException
  {
    DataBinder db = new DataBinder();
    // Names which field map the server returns; the rows use the RS_COL_FM_* columns.
    db.putLocal(PROP_FIELD_MAP_NAME, fieldMapName);
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_GET_FIELD_MAP);

    executeService(db);
    ResultSet rs = db.getResultSet(RS_NAME_FIELD_MAP);
    return rs;
  }

  public static void setServiceLoggingDetails(Properties props, ResultSet rsFieldMap) throws ServiceException
  {
    DataBinder db = new DataBinder();

    // = Set the Local Data bound data properties (the unmapped properties only)
    db.setLocalData(props);
    // = Set the field map data Result Set (the mapped values)
    db.addResultSet(RS_NAME_FIELD_MAP, rsFieldMap);

    // Put last so that an IdcService key inside props cannot replace the service name.
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_SET_SVC_DETAILS);

    executeService(db);
  }
  public static void deleteServiceLoggingEntry(String svcName, String fieldMap) throws ServiceException
  {
    DataBinder db = new DataBinder();
    // The same keys as the service-list columns, so one row from getServiceList supplies both
    // values.
    db.putLocal(RS_COL_SVCS_SERVICE_NAME, svcName);
    db.putLocal(RS_COL_SVCS_FIELD_MAP, fieldMap);
    db.putLocal(IDC_PROP_SERVICE, SCT_SVCE_DELETE_SERVICE);

    executeService(db);
  }


  /**
   * Checks a binder for an indication of the existence of a server error.
   *
   * @param binder the <code>DataBinder</code> instance to check for a server error status.
   * @throws ServiceException if a server status error is indicated in the given binder.
   * @see #executeService(DataBinder)
   */
  private static void checkBinder(DataBinder binder) throws ServiceException
  {
    // Only a negative code fails; 0 or any positive value passes, unlike sendRequestCheckStatus,
    // which rejects anything but "0". A non-numeric code throws the unchecked
    // NumberFormatException.
    String scstr = binder.getLocal(IDC_PROP_STATUS_CODE);
    if (scstr != null)
    {
      int sc = Integer.parseInt(scstr);
      if (sc < 0)
      {
        // For "-1" with a message the result is ServiceException(-1, message); without a message
        // it is a localized unknown-error text with no code.
        String errMsg = binder.getLocal(IDC_PROP_STATUS_MESSAGE);
        if (errMsg == null )
        {
          throw new ServiceException(LocaleResources.localizeMessage("!csSctErrUnknownErrorFromHost", null));
        }
        // Looks like a server error occurred at some point
        throw new ServiceException(sc, errMsg);
      }
    }
  }

  public static void executeService(DataBinder binder) throws ServiceException
  {
    // A binder without IdcService yields null here, and that null is passed on as the service
    // name.
    String service = binder.getLocal(IDC_PROP_SERVICE);
    try
    {
      AppLauncher.executeService(service, binder);
    }
    catch (ServiceException e)
    {
      String msg = e.getMessage();
      // A failure whose message mentions PING_SERVER is replaced by a localized cannot-contact
      // text, dropping the original exception; any other ServiceException is rethrown as is.
      if( msg.indexOf("PING_SERVER")!= -1)
      {
        msg = LocaleResources.localizeMessage("!csSctErrUnableContactServer", null);
        throw new ServiceException(msg);
      }
      throw e;
    }
    // Reached only when AppLauncher returned normally, so a request can still fail through the
    // status left in the binder.
    checkBinder(binder);
  }

  public static Object idcVersionInfo( Object cls )
  {

    return "releaseInfo=dev,releaseRevision=$Rev: 95270 $";
  }

}
