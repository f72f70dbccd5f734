/*
 * Central definitions shared by the component: property key names, their default values, fixed
 * file and directory names, and the component's identity strings. Everything here is a
 * compile-time constant except one static method, so callers read these fields directly and no
 * call order or shared mutable state is involved. Most String fields are the names under which
 * settings are looked up, not the settings themselves; the paired DEFAULT_ and _DEFAULT fields
 * supply the value to use when a setting is absent.
 */
package pelravia.common;

/**
 * Only static members are declared, so the class is used without creating an instance.
 */
public class SctDefs
{
   public static final String COMP_VERSION      = "11.1.1.3.0";
   public static final String COMP_BUILD        = "20100420";

   // Previous released version
   public static final String COMP_PREV_VERSION = "10.1.3.3.2";

   public static final String COMP_NAME         = "PelraVia";
   public static final String COMP_NAME_LC      = "pelravia";
   
   /**
    * These are the values for the two keys declared just below them; major "1" and minor "0"
    * together give config version 1.0.
    */
   public static final String CONFIG_VERSION_MAJOR = "1";
   public static final String CONFIG_VERSION_MINOR = "0";

   /**
    * Each PROP_ constant is a key string used for lookup, so renaming the Java field is harmless
    * but changing the quoted text changes which setting is read.
    */
   public static final String PROP_CONFIG_VERSION_MAJOR = "SctConfigVersionMajor";
   public static final String PROP_CONFIG_VERSION_MINOR = "SctConfigVersionMinor";
   public static final String PROP_COMPONENT_DIR        = "SctComponentDir";
   public static final String PROP_LOG_DIR              = "SctLogDir";
   public static final String PROP_FILTER_PLUGIN_LOG_DIR = "SctFilterPluginLogDir";
   public static final String PROP_REDUCTION_LOG_DIR    = "SctReductionLogDir";
   public static final String PROP_AUTO_TRUNCATE_DATA_STRINGS = "SctAutoTruncateDataStrings";
   public static final String PROP_LOG_ENABLED          = "SctLogEnabled";
   public static final String PROP_DOC_HISTORY_ENABLED  = "SctDocHistoryFilterEnabled";
   public static final String PROP_IGNORE_FILETYPES     = "SctIgnoreFileTypes";
   public static final String PROP_IGNORE_DIRECTORIES   = "SctIgnoreDirectories";
   public static final String PROP_LOG_SECURITY         = "SctLogSecurity";
   public static final String PROP_WEBDAV_ACCESS_ENABLED   = "SctWebdavAccessFilterEnabled";
   public static final String PROP_SEQUENCE_BLOCK_SIZE  = "SctSequenceBlockSize";  

   /**
    * Each key is paired with an int default on the following line: 5 for the recent count and 3600
    * for the reread time.
    */
   public static final String PROP_MAX_RECENT_COUNT     = "SctMaxRecentCount";
   public static final int    MAX_RECENT_COUNT_DEFAULT  = 5;
   public static final String PROP_MAX_REREAD_TIME      = "SctMaxRereadTime";
   public static final int    MAX_REREAD_TIME_DEFAULT   = 3600;

   public static final String PROP_SCHEDULED_REDUCTION_ENABLE = "SctScheduledReductionEnable";
   public static final String PROP_EXTERNAL_USER_LOG_ENABLED  = "SctExternalUserLogEnabled";

   public static final String PROP_REDUCTION_REQUIRE_EVENT_LOGS = "SctReductionRequireEventLogs";
   public static final String PROP_REDUCTION_AVAILABLE_DATES_LOOKBACK = "SctReductionAvailableDatesLookback";

   public static final String PROP_DEBUG_LOG_ENABLED            = "SctDebugLogEnabled";
   public static final String PROP_DEBUG_LOG_FILEPATH           = "SctDebugLogFilePath";
   public static final String PROP_DEBUG_SERVICE_BINDER_DUMP_ENABLED= "SctDebugServiceBinderDumpEnabled";
   public static final String PROP_DEBUG                        = "SctDebug";

   /**
    * Every snapshot key that follows begins with this exact text; for example "SctSnapshotEnable"
    * is "SctSnapshot" + "Enable", so code matching on the prefix also catches all of them.
    */
   public static final String PROP_SNAPSHOT_PREFIX              = "SctSnapshot"; // base string for snapshot related params
   public static final String PROP_SNAPSHOT_ENABLE              = "SctSnapshotEnable";
   public static final String PROP_SNAPSHOT_LASTACCESS_ENABLE   = "SctSnapshotLastAccessEnable";
   public static final String PROP_SNAPSHOT_LASTACCESS_FIELD    = "SctSnapshotLastAccessField";
   public static final String PROP_SNAPSHOT_LASTACCESS_AUTOLOAD = "SctSnapshotLastAccessAutoload";
   public static final String PROP_SNAPSHOT_SHORTCOUNT_ENABLE   = "SctSnapshotShortCountEnable";
   public static final String PROP_SNAPSHOT_SHORTCOUNT_FIELD    = "SctSnapshotShortCountField";
   public static final String PROP_SNAPSHOT_SHORTCOUNT_INTERVAL = "SctSnapshotShortCountInterval";
   public static final String PROP_SNAPSHOT_LONGCOUNT_ENABLE   = "SctSnapshotLongCountEnable";
   public static final String PROP_SNAPSHOT_LONGCOUNT_FIELD    = "SctSnapshotLongCountField";
   public static final String PROP_SNAPSHOT_LONGCOUNT_INTERVAL = "SctSnapshotLongCountInterval";
   public static final String PROP_USE_GMT                      = "SctUseGMT";
   public static final String PROP_SCT_IDC_AUTO_EXTRA_CONFIG_PARAMS = "SctIdcAuthExtraConfigParams";
   
   public static final String PROP_URL_MAX_LENGTH = "SctUrlMaxLength";
   public static final String PROP_PROXY_NAME_MAX_LENGTH = "SctProxyNameMaxLength";
   
   public static final String PROP_BEACON_ID_LIST               = "SctWebBeaconIDList";

   public static final String PROP_POST_REDUCTION_EXEC = "SctPostReductionExec";

   /**
    * These int defaults belong to the two max-length keys above, giving 3000 for URLs and 50 for
    * proxy names.
    */
   public static final int DEFAULT_URL_MAX_LENGTH = 3000;
   public static final int DEFAULT_PROXY_NAME_MAX_LENGTH = 50;
   
   public static final String PROP_USE_LOCK                     = "SctUseLock";
   /**
    * The lock defaults are Strings, not a boolean and an int as with the length limits, so any
    * code using them must parse "False" and "4477" itself.
    */
   public static final String DEFAULT_USE_LOCK                  = "False";

   public static final String PROP_LOCK_PORT                    = "SctLockPort";
   public static final String DEFAULT_LOCK_PORT                 = "4477";
   public static final String CT_LOCK_DIR                       = "lckdir";

   public static final String DFLT_WEB_DOC              = "portal.htm";
   public static final String PROP_SCHEDULER_LOG_DIR    = "SctSchedulerLogDir";
 
   public static final String PROP_DFLT_WEB_DOC         = "SctDefaultWebDoc";
   public static final String PROP_WEB_HOME_IS_STELLENT = "SctWebHomeIsStellent";
   /**
    * Log file names take one of these prefixes and the shared ".txt" suffix, for example "sctLog-"
    * + middle part + ".txt", with the middle part supplied by the caller.
    */
   public static final String GENERIC_SCS_LOG_PREFIX    = "sctLog-";
   public static final String GENERIC_SCS_SECURITY_LOG_PREFIX = "sctSecurityLog-";
   public static final String GENERIC_SCS_NETWORKUSER_LOG_PREFIX    = "networkUserLog-";
   public static final String GENERIC_SCS_LOG_SUFFIX    = ".txt";
   public static final String PROP_LOG_ENABLED_AT_STARTUP = "SctTrackerLogEnabledAtStartup";

   /**
    * All beacon keys share the lowercase "sct_" prefix, unlike the "Sct" property keys. The nine
    * extension keys differ only in their trailing digit, 1 through 9.
    */
   public static final String PROP_BEACON_URISTEM_KEY = "sct_uriStem";
   public static final String PROP_BEACON_DID_KEY = "sct_dID";
   public static final String PROP_BEACON_DDOCNAME_KEY = "sct_dDocName";
   public static final String PROP_BEACON_EXT1_KEY = "sct_Ext_1";
   public static final String PROP_BEACON_EXT2_KEY = "sct_Ext_2";
   public static final String PROP_BEACON_EXT3_KEY = "sct_Ext_3";
   public static final String PROP_BEACON_EXT4_KEY = "sct_Ext_4";
   public static final String PROP_BEACON_EXT5_KEY = "sct_Ext_5";
   public static final String PROP_BEACON_EXT6_KEY = "sct_Ext_6";
   public static final String PROP_BEACON_EXT7_KEY = "sct_Ext_7";
   public static final String PROP_BEACON_EXT8_KEY = "sct_Ext_8";
   public static final String PROP_BEACON_EXT9_KEY = "sct_Ext_9";
   
   /**
    * These are bare subdirectory names with no path separator, so callers must join them to a base
    * directory themselves.
    */
   public static final String REDUCTION_LOG_SUBDIR        = "log";
   public static final String DATA_SUBDIR                 = "data";
   public static final String BIN_SUBDIR                  = "bin";



   // scheduler properties
   public static final String PROP_SCHED_ENABLED           = "CTrackerScheduleEnabled";
   /**
    * Scheduler keys use the "CTracker" prefix instead of "Sct", so code that searches for keys by
    * the "Sct" prefix will not find them.
    */
   public static final String PROP_SCHED_DAYS              = "CTrackerDaysToRun";
   public static final String PROP_SCHED_TIME              = "CTrackerTimeToRun";
   public static final String PROP_SCHEDULER_LOG_VERBOSE           = "CTrackerSchedulerLogVerbose";

   // Release information string for this class
   public static Object idcVersionInfo(Object params)
   {
      // The params argument is ignored and the result is always the same String, built from
      // literals as "releaseInfo=dev,releaseRevision=$Rev: 104491 $". It is returned typed as
      // Object.
      return("releaseInfo=" + "dev" 
             + "," 
             + "releaseRevision=$Rev: 104491 $");
   }


}
