/*
 * Builds and runs the Content Tracker administration window. init first loads the user locale from
 * the server through initConfig, then starts the tracker service through SctAdminAPI, fetches the
 * tracker configuration, and builds the menu and tab panels in initUI; any failing step ends init
 * with an error box. All server calls go through the executeService overloads, which route either
 * to AppLauncher or to the StandAloneApp depending on m_isStandAlone. Once the frame is shown, a
 * daemon thread refreshes the reduction panel on a timer. incrRunCount and decrRunCount switch
 * that timer between 30 and 5 seconds, and dispose stops the thread through a shared flag and lock
 * object.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.apps.shared.AppLauncher;
import intradoc.apps.shared.MainFrame;
import intradoc.apps.shared.StandAloneApp;
import intradoc.common.ExecutionContext;
import intradoc.common.ExecutionContextAdaptor;
import intradoc.common.GuiUtils;
import intradoc.common.Help;
import intradoc.common.IdcDateFormat;
import intradoc.common.IdcTimeZone;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.Report;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.common.VersionInfo;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.DataResultSet;
import intradoc.data.DataSerializeUtils;
import intradoc.gui.AppFrameHelper;
import intradoc.gui.ComponentBinder;
import intradoc.gui.CustomPanel;
import intradoc.gui.CustomText;
import intradoc.gui.DialogHelper;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GridBagHelper;
import intradoc.gui.GuiStyles;
import intradoc.gui.ImageLabel;
import intradoc.gui.MessageBox;
import intradoc.gui.PromptHandler;
import intradoc.gui.TabPanel;
import intradoc.serialize.DataBinderSerializer;
import intradoc.shared.DialogHelpTable;
import intradoc.shared.LocaleLoader;
import intradoc.shared.SharedLoader;
import intradoc.shared.SharedObjects;
import intradoc.util.IdcMessage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 *  This is the main "top level" client window of the Content Tracker
 *  administration application.
 */

public class SctAdminFrame extends MainFrame implements ComponentBinder, SystemInterface, PromptHandler

{
  // Strings (property names) for Sct configuration variables
  protected static final String SCT_PROP_CONTENT_ACCESS_ONLY = "SctTrackContentAccessOnly";
  protected static final String SCT_PROP_SIMPLIFY_USER_AGENT = "SctSimplifyUserAgent";
  protected static final String SCT_PROP_DO_NOT_POPULATE_COLS = "SctDoNotPopulateAccessLogColumns";
  protected static final String SCT_PROP_DO_NOT_ARCHIVE = "SctDoNotArchive";

  /** Frame helper */
  protected AppFrameHelper m_appHelper = new AppFrameHelper();

  /** Initialization variables set during init(). **/
  protected static SctApplication m_parentApplet;
  /**
   * Created by initConfig and handed to every panel and localization call; it stays null until
   * init has run initConfig.
   */
  protected ExecutionContext      m_cxt     = null;

  /** Properties handed to the frame helper */
  protected Properties m_props = new Properties();

  /** The panels shown in the tabs */
  private Vector<SctPanePanel> m_tabPanels = new Vector<SctPanePanel>();
  /**
   * Kept apart from m_tabPanels because the refresh thread calls doRefresh on this panel alone.
   */
  private ReducerPanel m_reducerPanel;

  /** The thread doing the refreshes */
  private Thread m_refresher;
  /** Object m_refresher (thread doing the refreshes) is waiting on */
  private Object m_objExitSynch = new Object();
  /** Boolean flag; true means we're ready to terminate m_refresher */
  private boolean m_exitRefresherNow = false;

  /** Tracker configuration obtained from SctAdminAPI and passed on to the panels */
  private Properties m_configProps = null;

  /** Window title used in error messages */
  private String m_title;

  /** MenuBar related variables */
  private JMenu m_helpMenu = null;

  /** Time stamp of the last action */
  protected static long m_lastActionTS = 0L;

  /** User name retrieved from the server environment */
  protected static String m_user = null;

  /** Date format of the user locale, used for service calls */
  protected static IdcDateFormat m_dateFormat = null;

  /** Whether we are running as a stand-alone application */
  protected static boolean     m_isStandAlone = true;
  /**
   * Used by executeService only while m_isStandAlone is true; init sets that flag to false, so
   * frames started through init send their service calls through AppLauncher instead.
   */
  protected static StandAloneApp  m_standAlone   = null;

  /**
   * These values feed m_sleepInterval, the wait timeout of the refresh loop: with no operation
   * running the reduction panel is refreshed about every 30000 ms, and while incrRunCount has
   * counted one or more operations about every 5000 ms.
   */
  final long LONG_SLEEP = 30000L;
    // time to sleep (in milliseconds) between refreshes when idle
  final long SHORT_SLEEP = 5000L;
    // time to sleep (in milliseconds) between refreshes while operations run
  private int m_runCount = 0;
    // number of operations currently running
  private long m_sleepInterval = LONG_SLEEP;
    // sleep interval currently in effect


  public void init (SctApplication sctAppl,
                    String appName,
                    String cgiUrl,
                    boolean exitOnClose)
    throws ServiceException

  {
    // The steps must run in this order: initConfig creates m_cxt and the locale that later
    // messages and panels use, and m_configProps must be fetched before initUI because the panels
    // and the Services-tab check read it. Each failure shows an error and returns, so the frame is
    // then never packed or shown and the refresh thread never starts.
    trace(false, "init", "Function entry ...");

  /* Initializes the frame.

     Parameters:
       1) sctAppl    - the parent application
       2) appName    - The short application name.
       3) cgiUrl     - URL to CGI application
       4) exitOnClose- whether to exit when the frame is closed */
    IdcMessage idcm = new IdcMessage(appName, ( Object [] ) null);
    super.init(idcm, exitOnClose);
    m_parentApplet = sctAppl;
    m_appHelper.m_exitOnClose = exitOnClose;

    trace(false, "init", "Attach AppHelper to frame ...");
    m_appHelper.attachToAppFrame(this, null, null, idcm);

    // Static, so it applies to every later executeService call in the process, which from here on
    // goes through AppLauncher.
    m_isStandAlone = false;

    trace(false, "init", "SharedObjects.init( ) ...");
    SharedObjects.init();

    trace(false, "init", "Call initConfig( ) ...");
    initConfig(cgiUrl);
    m_title = localizeMessage(idcm);

    // initUI later replaces this with a handler whose prompt returns the same value 2.
    m_appHelper.m_isCloseAllowedCallback = this;

    try {
      trace(false, "init", "Call SctAdminAPI.initSctService( ) ...");
      SctAdminAPI.initSctService();
    }
    catch (Throwable e)
    {
      IdcMessage idcErr = new IdcMessage("apSctErrUnableStartServiceInit",
        new Object[] {m_title, e.getMessage()} );
      MessageBox.reportError(this, idcErr);
      return;
    }

    /* Get the tracker configuration and pass it along to the panels. */
    try {
      // Fetched before initUI because the panel constructors take these properties and initUI
      // reads SctTrackContentAccessOnly from them; a failure here stops init before any panel is
      // built.
      m_configProps = SctAdminAPI.getTrackerInfo();
    } catch (ServiceException e)
    {
      IdcMessage idcErr = new IdcMessage("apSctErrUnableStart",
                                                   new Object[]{e.getMessage()});
      MessageBox.reportError(this, idcErr);
      return;
    } catch (Exception e)
    {
      IdcMessage idcErr = new IdcMessage("apSctErrUnableStartServiceInit",
        new Object[] {m_title, e.getMessage()} );
      MessageBox.reportError(this, idcErr);
      return;
    }

    try {
      initUI(appName, exitOnClose);
    }
    catch (Exception e)
    {
      IdcMessage idcErr = new IdcMessage("apSctErrUnableStartWindowInit",
        new Object[] {m_title, e.getMessage()} );
      MessageBox.reportError(this, idcErr);
      return;
    }
    pack();
    // Showing the frame also starts m_refresher in the overridden setVisible, so this call must
    // come after initUI has created that thread.
    setVisible(true);
    toFront();
  }

  /**
   * Loads the user localization from the server and configures the locale.
   * Failures are passed on as a ServiceException.
   */
  protected void initConfig(String cgiUrl)
    throws ServiceException
  {
    // Runs LOAD_USER_LOCALIZATION with an ISO 8601 UTC date format on the binder, installs the
    // returned encoding map and localized strings, then configures the user locale on m_cxt and
    // keeps its date format in m_dateFormat for later service calls. Any DataException or other
    // failure is rewrapped as a ServiceException so that init reports it.
    trace(false, "initConfig", "Function entry ...");
    // Create a hashtable-based resource store
    Hashtable strings = new Hashtable();
    DataBinder binder = new DataBinder();

    try
    {
      trace(false, "initConfig", "Create DataBinderSerializer ...");
      DataSerializeUtils.setDataSerialize(new DataBinderSerializer());

      trace(false, "initConfig", "Create ExecutionContextAdaptor ...");
      m_cxt = new ExecutionContextAdaptor();

      trace(false, "initConfig", "Clone a IdcDateFormat ...");
      // The shared ISO format is cloned so that setting UTC on the copy leaves
      // LocaleResources.m_iso8601Format unchanged for other users.
      IdcDateFormat fmt = (IdcDateFormat)LocaleResources.m_iso8601Format.clone();
      fmt.setTimeZone(new IdcTimeZone(0, "UTC"));
      binder.m_blDateFormat = fmt;
      binder.putLocal("UserDateFormat", "yyyy-MM-dd HH:mm:ss!tUTC");

      trace(false, "initConfig", "Call executeService for LOAD_USER_LOCALIZATION ...");
      // While m_dateFormat is still null, executeService keeps the UTC format set above on the
      // binder; once the user's format is known, every later call uses that instead.
      executeService("LOAD_USER_LOCALIZATION", binder);

      trace(false, "initConfig", "Get IsoJavaEncodingMap from DataBinder ...");
      DataResultSet encodingMap = (DataResultSet)binder.getResultSet("IsoJavaEncodingMap");
      trace(false, "initConfig", "Call DataSerializeUtils.setEncodingMap(...) ...");
      DataSerializeUtils.setEncodingMap(encodingMap);

      trace(false, "initConfig", "Call DataSerializeUtils.setEncodingMap(...) ...");
      LocaleLoader.readStringsFromBinder(strings, binder);

      trace(false, "initConfig", "Done with initConfig section 1 ...");
    }
    catch (DataException e)
    {
      trace(false, "initConfig", "Unexpected DataException " + e);
      throw new ServiceException(e);
    }
    catch (Exception eX)
    {
      trace(false, "initConfig", "Unexpected Exception " + eX);
      throw new ServiceException(eX);
    }

    try {
      trace(false, "initConfig", "Call LocaleLoader.loadLocaleConfig(...) ...");
      // Fed the strings read from the binder above, with a new empty hashtable as the second
      // table.
      LocaleLoader.loadLocaleConfig(strings, new Hashtable(), binder);
    } catch (DataException e)
    {
        trace(false, "initConfig", "Unexpected DataException " + e);
        throw new ServiceException(e);
    }

    // Configure the user locale
    LocaleLoader.configureUserLocale(binder, m_cxt);

    // Pick up the user's date format
    m_dateFormat = (IdcDateFormat)m_cxt.getLocaleResource(3);

    // Runs after configureUserLocale, so static localization uses the locale just set on m_cxt.
    LocaleLoader.doStaticLocalization(m_cxt);
  }

  /**
   * Shows (activates) or hides the Sct dialog window
   */
  public void setVisible (boolean showMe)
  {
    // Calling this with true starts m_refresher as a daemon thread, so the thread does not keep
    // the JVM alive after the window closes; its loop ends once the frame is no longer visible or
    // dispose sets m_exitRefresherNow.
    super.setVisible(showMe);

    if (showMe)
    {
      // Start the refresh thread
      m_refresher.setDaemon(true);
      m_refresher.start();
    }
  }

  /**
   * Turns refresh thread off before frame is dispose()
   */
  public void dispose()
  {
    // Signal the m_refresher thread
    try
    {
      // The flag is set before notifyAll, so a refresher woken from its wait sees it on the check
      // right after the wait and returns without another doRefresh. A thread that is between waits
      // is caught by the check at the top of its loop.
      m_exitRefresherNow = true;
      synchronized (m_objExitSynch) {
        m_objExitSynch.notifyAll();
      }
    } catch (Throwable eX) {}

    /** Mark the application as no longer running. */
    m_parentApplet.m_isRunning = false;

    super.dispose();
  }

  /**
   * Builds the menu, the tab panels and the refresh thread.
   */
  protected void initUI(String appName, boolean exitOnClose)
    throws ServiceException
  {
    // Attaches the helper again, this time with m_props and the plain app name. The tabs are then
    // built in the order Collection, Reduction, Schedule, Snapshot and, conditionally, Services.
    // Each is initialized with this frame and m_cxt and added both to the TabPanel and to
    // m_tabPanels in the same order. The refresh thread is only created here; setVisible starts
    // it.
    m_appHelper.attachToAppFrame(this, m_props, null, appName);
    // Replaces the callback set in init with one that answers 2, the same value as this frame's
    // own prompt.
    m_appHelper.m_isCloseAllowedCallback = new PromptHandler()
    {
      public int prompt()
      {
        return 2;
      }
    };
    m_appHelper.m_exitOnClose = exitOnClose;

    // ********* Main menu ************
    buildMenu();

    // ********* Main panel ************
    JPanel mainPanel = m_appHelper.m_mainPanel;
    m_appHelper.makePanelGridBag(mainPanel, 1);

    // This is the tab panel
    TabPanel tabs = new TabPanel();

    // ********* Collection panel ************
    CollectionPanel collectPanel = new CollectionPanel(m_configProps);
    collectPanel.init(this,m_cxt);
    tabs.addPane(LocaleResources.localizeMessage("!apSctTabTitleCollection",m_cxt), collectPanel);
    m_tabPanels.addElement(collectPanel);

    // ********* Reduction panel ************
    m_reducerPanel = new ReducerPanel();
    m_reducerPanel.init(this, m_cxt);
    /** Close the window if the reduction panel could not be initialized */
    if (!m_reducerPanel.m_initialized)
    {
      // Requests the close but does not return, so the remaining tabs are still built and the
      // reducer panel is still added.
      m_appHelper.doCloseEvent();
    }
    m_tabPanels.addElement(m_reducerPanel);
    tabs.addPane(LocaleResources.localizeMessage("!apSctTabTitleReduction",m_cxt), m_reducerPanel);

    // ********* Schedule panel ************
    SchedulePanel schedPanel = new SchedulePanel(m_configProps);
    schedPanel.init(this, m_cxt);
    tabs.addPane(LocaleResources.localizeMessage("!apSctTabTitleSchedule",m_cxt), schedPanel);
    m_tabPanels.addElement(schedPanel);

    // ********* Snapshot panel ************
    SnapshotPanel snapshotPanel = new SnapshotPanel(m_configProps);
    snapshotPanel.init(this,m_cxt);
    tabs.addPane(LocaleResources.localizeMessage("!apSctTabTitleSnapshot",m_cxt), snapshotPanel);
    m_tabPanels.addElement(snapshotPanel);

    // ********* Services panel ************
    // The services panel is only shown when not tracking content access only.
    String daoMode = m_configProps.getProperty(SCT_PROP_CONTENT_ACCESS_ONLY);
    trace(false, "initUI", "For daoMode we got " + daoMode);
    // Only the exact string "false" adds the Services tab; a missing property, "true" or "False"
    // all leave it out.
    if (daoMode!=null && daoMode.equals("false"))
    {
      ServicesPanel servicesPanel = new ServicesPanel();
      servicesPanel.init(this, m_cxt);
      tabs.addPane(LocaleResources.localizeMessage("!apSctTabTitleServices",m_cxt), servicesPanel);
      m_tabPanels.addElement(servicesPanel);
    }

    m_appHelper.m_gridHelper.prepareAddLastRowElement();
    m_appHelper.addComponent(mainPanel, tabs);

    // Each pass waits up to m_sleepInterval on m_objExitSynch, then refreshes the reduction panel.
    // dispose ends the wait through notifyAll and the flag, and incrRunCount interrupts it. The
    // caught interrupt just restarts the loop, so the next wait uses the new interval. A false
    // result from doRefresh ends the thread after the window has been told to close.
    m_refresher = new Thread (){
      public void run()
      {
        while (isVisible())
        {
          if (m_exitRefresherNow)
            return;
          try {
          /** Wait for the refresh interval, quit if user closes dialog */
          synchronized (m_objExitSynch) {
            m_objExitSynch.wait(m_sleepInterval);
          }
          if (m_exitRefresherNow)
            return;
          if (!doRefresh())
            return;
          } catch (InterruptedException eX) {}
        }
      }
    };
  }



  /** Builds the menu bar of the frame. */
  protected void buildMenu()
  {
    // The Options menu holds a single Exit item that closes through m_appHelper.doCloseEvent, the
    // same path the reducer and refresh failures use; the help menu is appended after it.
    JMenuBar mb = new JMenuBar();
    setJMenuBar(mb);
    JMenu optMenu = new JMenu(LocaleResources.getString("apOptionsMenuLabel", m_cxt
    ));
    mb.add(optMenu);

    JMenuItem exitMI = new JMenuItem(LocaleResources.getString("apExitMenuItemLabel",
       m_cxt));
    ActionListener exitListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Close the window
        m_appHelper.doCloseEvent();
      }
    };
    exitMI.addActionListener(exitListener);
    optMenu.add(exitMI);

    addHelpMenu(mb);
  }



  /** Adds the help menu to the menu bar. */
  public void addHelpMenu(JMenuBar mb)
  {
    // Each row is a caption and an action command. The commands must match the strings tested in
    // helpActionListener below, because createMenu sets them as the items' action commands.
    final String [][] HELP_MENU =
    {
      {
        LocaleResources.localizeMessage("!apSctMenuHelpContents",m_cxt),
          "helpContents"
      },
      {
        LocaleResources.localizeMessage("!apSctMenuHelpAboutPelraVia",m_cxt),
          "helpAbout"
      }
    };

    /** Action listener for the help menu */
    ActionListener helpActionListener = new ActionListener ()
    {
      public void actionPerformed (ActionEvent ae)
      {
        String helpId = ae.getActionCommand();
        if (helpId.equals("helpContents")) {
          try
          {
            String helpKey ="SCT_MenuHelp";
            // The topic comes from DialogHelpTable under the fixed key SCT_MenuHelp; a
            // ServiceException from the lookup or from the display is shown through reportError.
            String helpTopic = DialogHelpTable.getHelpPage(helpKey);
            trace(true, "", "For helpKey = " + helpKey + " we got topic " + helpTopic);
            Help.display(helpTopic, m_cxt);
          } catch (ServiceException ex)
          {
            reportError(ex);
          }
        } else if (helpId.equals("helpAbout")) {
          displayAboutInfo();
        }
      }
    };

    m_helpMenu = createMenu(LocaleResources.localizeMessage("!apSctTabTitleMenuHelp",m_cxt),
                            HELP_MENU, helpActionListener, null);
    // Lastly, we need to add the new menu to the menubar
    mb.add(m_helpMenu);
  }

  /** Shows the modal About dialog. */
  public void displayAboutInfo ()
  {
    DialogHelper dlgHelper = new DialogHelper(m_appHelper,
      LocaleResources.localizeMessage("!apSctDlgTitleAboutPelraVia",m_cxt),
      true);

    ImageLabel gifLabel = new ImageLabel(495, 59, true);

    JPanel gifPanel = new CustomPanel();
    gifPanel.setLayout (new BorderLayout ());
    JLabel coLabel = new JLabel(LocaleResources.getString("apTitleWebContentManager", m_cxt));
    GuiStyles.setCustomStyle(coLabel, 4);
    coLabel.setAlignmentX (2.0F);
    gifPanel.add("North", gifLabel);
    gifPanel.add("South", coLabel);

    JPanel mainPanel = dlgHelper.m_mainPanel;
    dlgHelper.makePanelGridBag(mainPanel, 2);
    GridBagHelper gridBag = dlgHelper.m_gridHelper;

    dlgHelper.addOK(null);
    gridBag.prepareAddLastRowElement();
    dlgHelper.addComponent(mainPanel, gifPanel);

    // Load the logo image as a local application image
    Image logo = GuiUtils.getAppImage(LocaleResources.getString("apLogoGifName", m_cxt));
    gifLabel.setImage(logo);

    // Read from the configuration fetched in init, so the About text depends on getTrackerInfo
    // having succeeded.
    String versionMsg = m_configProps.getProperty("SctTrackerVersion");
    CustomText infoText = new CustomText(LocaleResources.getString(VersionInfo.getProductCopyright(), m_cxt) + "\n" +
     " \n" +
     LocaleResources.getString(VersionInfo.getProductThirdParty(), m_cxt) + "\n" +
     " \n" +
     LocaleResources.localizeMessage(versionMsg,m_cxt) + "\n" +
     " \n" +
     LocaleResources.getString("apContentServerVersion", m_cxt, VersionInfo.getProductVersion(), VersionInfo.getProductVersionInfo()) + "\n",
     70, 0);
    gridBag.prepareAddLastRowElement();
    dlgHelper.addComponent(mainPanel, infoText);

    dlgHelper.show();
  }



  /**
   * Helper function to create a menu with listeners given an array of
   * menu descriptions.
   */
  private JMenu createMenu(String menuTitle, String [][] menuDef,
                           ActionListener actionListener, ItemListener itemListener)
  {
    // Creates one enabled item per row of menuDef, with row[0] as the caption and row[1] as the
    // action command. All items share actionListener, which tells them apart by getActionCommand.
    // An empty menuDef yields an empty menu.
    JMenu menu = new JMenu (menuTitle);
    for (int i = 0; i < menuDef.length; i++)
    {
      String caption  = menuDef[i][0];
      String command = menuDef[i][1];
      JMenuItem mi = new JMenuItem (caption);
      mi.setActionCommand (command);
      mi.addActionListener (actionListener);
      mi.setEnabled(true);
      menu.add (mi);
    }
    return menu;
  }

  /**
   * Returns true when the reduction panel refreshed. On a ServiceException it shows the error,
   * asks the frame to close and returns false, which stops the refresh loop.
   */
  private boolean doRefresh ()
  {
    try {
      /** Refresh the reduction panel */
      m_reducerPanel.doRefresh(true);
    } catch (ServiceException ex)
    {
      // Report the error and close the window
      String errMsg = LocaleUtils.encodeMessage("apSctErrUnexServerError", null,
        ex.getMessage(), m_title);
      MessageBox.doMessage(this,
        LocaleResources.localizeMessage(errMsg, m_cxt),
        1);
      m_appHelper.doCloseEvent();
      return false;
    }
    return true;
  }

  /**
   * Increments the run count and switches the refresh thread to the
   * short sleep interval.
   */
  protected void incrRunCount ()
  {
    // Interrupting the refresher cuts short a wait that may still have up to 30 seconds to run;
    // after the caught interrupt, the refresher waits again with SHORT_SLEEP. Example: called 2
    // seconds into a long wait, the next refresh comes about 5 seconds later instead of 28.
    ++m_runCount;
    m_sleepInterval = SHORT_SLEEP;
    m_refresher.interrupt();
  }

  /**
   * Decrements the run count; switches back to the long sleep interval
   * when nothing is running.
   */
  protected void decrRunCount ()
  {
    // Calls must pair with incrRunCount. With two operations running, the first decrement leaves 1
    // and keeps the short interval; the second reaches 0 and restores LONG_SLEEP. An extra
    // decrement is clamped back to 0. No interrupt is sent, so a short wait already under way
    // finishes first.
    if (--m_runCount <= 0) {
      m_sleepInterval = LONG_SLEEP;
      m_runCount = 0;
    }
  }

  /**
   * Executes a service on the server.
   */
  protected void executeService (String action, DataBinder binder)
    throws ServiceException
  {
    executeService(action, binder, null);
  }

  /**
   * Executes a service on the server, showing a busy cursor on sys if given.
   */
  protected void executeService (String action, DataBinder binder, SystemInterface sys)
    throws ServiceException
  {
    trace(false, "executeService", "Function entry ...");
    binder.setEncodeFlags(m_isStandAlone, true);
    // Once the user's format is known, it overrides any date format the caller set on the binder;
    // initConfig relies on this step being skipped while m_dateFormat is still null.
    if (m_dateFormat != null)
    {
      binder.m_blDateFormat = m_dateFormat;
    }
    Cursor prevCursor = null;
    if (sys != null)
    {
      // The busy cursor is only set when a SystemInterface is given; the finally block restores
      // the previous cursor whether the call succeeds or throws.
      prevCursor = GuiUtils.setBusy(sys);
    }
    try
    {
      if (m_isStandAlone)
      {
        trace(false, "executeService", "Call m_standAlone.executeService( ) ...");
        m_standAlone.executeService(action, binder);
      }
      else
      {
        trace(false, "executeService", "Call AppLauncher.executeService( ) ...");
        AppLauncher.executeService(action, binder);
      }
    }
    catch (Exception e)
    {
      // Any exception, a ServiceException included, is rethrown as a new ServiceException carrying
      // only the original message, so callers see neither the original type nor its stack.
      trace(false, "executeService", "Unexpected Exception " + e);
      String msg = e.getMessage();
      // throw our own service exception
      throw new ServiceException(msg);
    }
    finally
    {
      if (prevCursor!=null && sys!=null)
      {
        GuiUtils.setCursor(sys, prevCursor);
      }
    }
  }

  /**
   * Method via which we communicate with the CS server
   */
  protected void executeService (String action, Properties props)
                                 throws ServiceException
  {
    executeService(action, props, null);
  }

  /**
   * Method via which we communicate with the CS server.
   */
  protected void executeService (String action,
                                 Properties props,
                                 SystemInterface sys)
                                 throws ServiceException
  {
    // Wraps props as the local data of a new DataBinder and sends it through the binder overload,
    // with the same busy-cursor handling.
    DataBinder binder = new DataBinder();
    binder.setLocalData(props);
    executeService(action, binder, sys);
  }


  /**
   * Retrieve things of interest from the server environment
   */
  protected void retrieveServerEnv(DataBinder binder)
  {
    // Stores the server's dUser value in the static m_user, then loads the environment variable
    // list from the same binder.
    m_user = binder.getLocal("dUser");

    SharedLoader.loadEnvVariableListFromTable(binder);
  }

  /**
   * return a standard status
   */
  public int prompt ()
  {
    // Also serves as the close-allowed callback set in init, until initUI replaces it.
    return 2;
  }

    /**
     * implement the component binder interface.
     */
    public void exchangeComponentValue(DynamicComponentExchange exchange, boolean updateComponent)
    {
        m_appHelper.exchangeComponentValue(exchange, updateComponent);
    }

    /**
     * validate field data
     */
    public boolean validateComponentValue(DynamicComponentExchange exchange)
    {
        return true;
    }

  public JFrame getMainWindow()
  {
    return this;
  }

  /**
   * Display a status message in the main window
   */
  public void displayStatus (String status)
  {
    m_appHelper.displayStatus(status);
  }

  public String getAppName()
  {
    return LocaleResources.localizeMessage("!apSctTitleDECC", m_cxt);
  }

  public ExecutionContext getExecutionContext()
  {
    return m_cxt;
  }

  public String localizeMessage(String msg)
  {
    // Returns msg unchanged with no lookup, unlike the IdcMessage overload below; getString and
    // localizeCaption behave the same way.
    return msg;
  }

  public String getString(String msg)
  {
    return msg;
  }

  public String getValidationErrorMessage(String fieldName, String fieldValue)
  {
    String keyName = "apFieldValidationError_" + fieldName;
    // If a string exists for apFieldValidationError_<fieldName>, the result is that key encoded
    // with the field name and value as arguments; if none exists, the method returns null.
    String messageText = LocaleResources.getStringInternal(keyName, m_cxt);

    if (messageText != null)
    {
      messageText = LocaleUtils.encodeMessage(keyName, null, fieldName, fieldValue);
    }
    return messageText;
  }


  public String localizeMessage(IdcMessage msg)
  {
    // Localizes against m_cxt with a null first argument and returns the result as a String.
    return LocaleResources.localizeMessage(null, msg, m_cxt).toString();
  }


  /**
   * display a status message.
   */
  public void displayStatus(IdcMessage msg)
  {
    String str = localizeMessage(msg);
    // Writes straight to the status bar, unlike displayStatus(String), which goes through
    // m_appHelper.displayStatus.
    m_appHelper.m_statusBar.setText(str);
  }


  public IdcMessage getValidationErrorMessageObject(String fieldName, String fieldValue, Map options)
  {
    String keyName = "apFieldValidationError_" + fieldName;
    // Unlike the string variant, this always returns a message, and it passes only the field value
    // as an argument.
    return new IdcMessage(keyName, new Object[] {fieldValue});

  }

  public String localizeCaption(String c)
  {
    return c;
  }

  public static Object idcVersionInfo(Object arg)
  {
      return "releaseInfo=dev,releaseRevision=$Rev: 84195 $";
  }


  protected void trace (boolean force, String caller, String msg)
  {
      // Every message is prefixed with the runtime class name and the caller, for example
      // "pelravia.client.SctAdminFrame.init( ) - Function entry ...". With force set, the
      // message also goes to standard output; in this class only the help-topic lookup uses that.
      String origin = this.getClass().getName() + "." + caller + "( )";
      String fullMsg = origin + " - " + msg;
      Report.trace("pelravia", fullMsg, null);
      if ( force ) {
        System.out.println(fullMsg);
      }
  }

  protected void trace (String caller, String msg)
  {
      // Shorthand that never forces console output.
      trace(false, caller, msg);
  }

}
