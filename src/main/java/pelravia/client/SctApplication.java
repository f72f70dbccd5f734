/*
 * Starts the content tracker admin frame either from a web page as an applet or from the command
 * line, and both paths fill one shared set of static settings. As an applet, init reads page
 * parameters and resolves URLs against the code base. paint draws the logo with a border that
 * reflects hover and activation state, and a mouse press or release calls createAppletFrame. As an
 * application, main parses name=value arguments and cookie text into the same statics and calls
 * createAppletFrame once. The class is also the Parameters source handed to AppLauncher, and get
 * and getSystem answer from those statics or from applet parameters.
 */
package pelravia.client;

import intradoc.apps.shared.AppLauncher;
import intradoc.common.Browser;
import intradoc.common.GuiUtils;
import intradoc.common.Help;
import intradoc.common.IdcMessageFactory;
import intradoc.common.LocaleUtils;
import intradoc.common.Report;
import intradoc.common.SystemUtils;
import intradoc.data.DataException;
import intradoc.data.Parameters;
import intradoc.shared.SharedObjects;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JApplet;

public class SctApplication extends JApplet implements MouseListener, Parameters
{
    /**
     * The applet keeps these defaults when a page parameter is absent, and init resolves the
     * relative paths against the code base.
     */
    public static String m_cgiURL = "/intradoc-cgi/nph-idc_cgi.exe";
    static String m_imagesURL = "/images/";
    static String m_helpURL = "/help/";
    static String m_gifName = "logo.gif";
    static String m_appNameKey = "Intradoc App";
    static String m_loadingPrompt = "Loading...";
    static String m_readyPrompt = "Ready...";
    static URL m_cgiURLObject;
    static Image m_appletImg;
    static boolean m_mouseOver;
    /**
     * m_appActivating and m_isRunning together prevent a second start: a start is attempted only
     * while both are false, and m_isRunning stays true once a frame has been created.
     */
    static boolean m_appActivating;
	static boolean m_isRunning;
    /**
     * From the command line these hold the JSESSIONID cookie name and its value; in init they come
     * from the SESSIONID and SESSIONKEY page parameters.
     */
    static String m_sessionID;
    static String m_sessionKey;
	/**
	 * Count of registered cookie pairs, kept as a string because getSystem returns it as a
	 * parameter value.
	 */
	static String m_numSessionKey;
	static String m_IDCName = "";
    static String m_UserIsAdmin = "";
	static String m_UserAppRights = "";
	static String m_InstanceDescription = ""; 
	static String m_InstanceMenuLabel = "";

    public static final String MAINFRAME_NAME = "pelravia.client.SctAdminFrame";
    private static final String APP_NAME = "SctAdminFrame";

	private static boolean m_DebugLogEnabled = false;
	
    /**
     * Entry point when run as a Java application; arguments are given as name=value pairs.
     */
    public static void main(String args[])
    {  
	   // Extract command args and values into a hashmap
	   HashMap<String, String> argsMap = new HashMap<String, String>();
	  
	   for (int i = 0; i < args.length; i++)
	   {
		  String argument = args[i];
		  // Split on all occurrences, keeping empty parts, so values holding '=' can be rebuilt
		  String[] argPair = argument.split("=", Integer.MAX_VALUE);
		  
		  if (argPair.length == 2)
		  {
			 argsMap.put(argPair[0], argPair[1]);
		  }
		  else
		  {
			 // The value itself contains '=' (e.g. a cookie string); rejoin everything after the key
			 String key = argPair[0];
			 // An argument with no '=' leaves nothing after the key, so it is stored with an empty
			 // value; "Cookie=a=b; c=d" becomes key Cookie with value "a=b; c=d".
			 argPair = Arrays.copyOfRange(argPair, 1, argPair.length);
			 String value = String.join("=", argPair);
			 
			 argsMap.put(key, value);
		  }
	   }
	   
	   // Apply the parsed arguments
	   SctApplication sctApp = new SctApplication();
	   // Unlike init, which keeps a default when a parameter is missing, these assignments always
	   // take the map value.
	   m_loadingPrompt = argsMap.get("LOADING_PROMPT");
	   m_readyPrompt = argsMap.get("READY_PROMPT");
	   m_gifName = argsMap.get("GIF-NAME");
	   m_appNameKey = argsMap.get("APP-NAME");
	   m_cgiURL = argsMap.get("CGI-URL");
	   m_imagesURL = argsMap.get("IMAGES-URL");
	   m_helpURL = argsMap.get("HELP-URL");
	   m_IDCName = argsMap.get("IDC_Name");
	   m_InstanceMenuLabel = argsMap.get("InstanceMenuLabel");
	   m_InstanceDescription = argsMap.get("InstanceDescription");
	   m_UserIsAdmin = argsMap.get("UserIsAdmin");
	   m_UserAppRights = argsMap.get("UserAppRights");

	   URL imageURLBase = null;
       URL helpURLBase = null;
       try
       {
		  m_cgiURLObject = new URL(m_cgiURL);
		  imageURLBase = new URL(new URL(m_cgiURL), m_imagesURL);
		  GuiUtils.setGifAppletContext(null, imageURLBase);
		  m_appletImg = GuiUtils.getAppImage(m_gifName);
		  helpURLBase = new URL(new URL(m_cgiURL), m_helpURL);
		  Help.setHelpUrlBase(helpURLBase);
       }
       catch (MalformedURLException ignore)
       {
		  if (SystemUtils.m_verbose)
		  {
			 Report.debug("system", null, ignore);
		  }
       }
       
	   // Register every cookie as a session key/id pair; JSESSIONID also becomes the main session
	   m_numSessionKey = "0";	
	   String cookie = argsMap.get("Cookie");
	   if (cookie != null)
	   {
		  // Removes one double quote at each end, so a value passed as "a=1; b=2" in quotes
		  // becomes a=1; b=2.
		  cookie = cookie.replaceAll("^\"|\"$", "");
	   }
	   int ckCount = 0;
	   if (cookie != null && !cookie.isEmpty())
	   {
		  // Each ';'-separated piece without '=' is skipped. A piece like " b=2" yields the
		  // trimmed key b and value 2; only the first '=' splits, so " t=YQ==" keeps the value
		  // YQ==.
		  String[] cookies = cookie.split(";");
		  
		  for (String ck : cookies)
		  {
			 if (ck.contains("="))
			 {
				String[] kvpair = ck.split("=", 2);
				String ckKey = kvpair[0].trim();
				String ckValue = (kvpair.length == 2) ? kvpair[1].trim() : "";		
				
				if (ckKey == null || ck.isEmpty())
				{
				   continue;
				}
				
				if (ckKey.equals("JSESSIONID"))
				{
				   m_sessionID = "JSESSIONID";
				   m_sessionKey = ckValue;
				}
				
				// Pairs are numbered from zero in cookie order. For "JSESSIONID=x; b=2",
				// SESSIONKEY0 is JSESSIONID, SESSIONID0 is x, SESSIONKEY1 is b and SESSIONID1 is
				// 2, and m_numSessionKey ends as "2". JSESSIONID appears in this numbered list as
				// well as in the two statics.
				AppLauncher.addSessionInfo("SESSIONKEY" + Integer.toString(ckCount), ckKey);
				AppLauncher.addSessionInfo("SESSIONID" + Integer.toString(ckCount), ckValue);
				++ckCount;
				m_numSessionKey = Integer.toString(ckCount);
			 }				
		  }		   
	   }
	 		
       // Unlike the mouse handlers, no guard flag is checked before this single start; m_isRunning
       // records whether it succeeded.
       boolean gotitdone = sctApp.createAppletFrame(m_appNameKey, false);
    
       if (gotitdone)
       {   
		  m_isRunning = true;
		  m_appActivating = false;
       }
       else
       {
		  m_appActivating = false;
       }  
    }

    
    /**
     * Each page parameter overrides its static default only when present, so earlier values stay
     * when the page omits a parameter.
     */
    public void init()
    {
  	   trace( false, "init", "Function entry ..." );
	   String param = getParameter("LOADING_PROMPT");
	   if (param != null)
	   {
		  m_loadingPrompt = param;
	   }
	   
	   param = getParameter("READY_PROMPT");
	   if (param != null)
	   {
		  m_readyPrompt = param;
       }

	   param = getParameter("APP-NAME");
       if (param != null)
       {
	       m_appNameKey = param;
       }
       
       param = getParameter("CGI-URL");
       if (param != null)
       {
	       m_cgiURL = param;
       }
       
       param = getParameter("GIF-NAME");
       if (param != null)
       {
	       m_gifName = param;
       }
       
       param = getParameter("IMAGES-URL");
       if (param != null)
       {
	       m_imagesURL = param;
       }
       
       param = getParameter("HELP-URL");
       if (param != null)
       {
	       m_helpURL = param;
       }

       param = getParameter("SESSIONID");
       if (param != null)
       {
           trace( false, "init", "Found SESSIONID = " + param );
	       m_sessionID = param;
       }
       param = getParameter("SESSIONKEY");
       if (param != null)
       {
           trace( false, "init", "Found SESSIONKEY" );
	       m_sessionKey = param;
       }

     
       URL imageURLBase = null;
       URL helpURLBase = null;
       // URLs resolve against the applet code base, so a relative path like /images/ points at the
       // serving host. A failure leaves the later bases null and the matching setup below is
       // skipped, while the browser context is still set.
       URL urlBase = this.getCodeBase();
       try 
       {
       		m_cgiURLObject = new URL(urlBase, m_cgiURL);
            imageURLBase = new URL(urlBase, m_imagesURL);
            helpURLBase = new URL(urlBase, m_helpURL);
       }
       catch (Exception ignore)
       {
       }
       Browser.setAppletContext(getAppletContext(), urlBase);
       if (imageURLBase != null)
       {
            GuiUtils.setGifAppletContext(getAppletContext(), imageURLBase);
       }
       if (helpURLBase != null)
       {
            Help.setHelpUrlBase(helpURLBase);
       }
       m_appletImg = GuiUtils.getAppImage(m_gifName);
       // The applet listens to its own mouse events, which drive hover painting and the frame
       // start.
       this.addMouseListener(this);
    }

    public void paint(Graphics g)
    {
        Dimension d = this.getSize();
        Color c;
        // When idle and not hovered, three white rectangles paint over any earlier 3D border.
        // Otherwise a gray double border is drawn raised on hover and sunken while activating,
        // because draw3DRect's last argument is true only when not activating.
        if (!m_mouseOver && !m_appActivating)
        {
            c = Color.white;
            g.setColor(c);
            g.drawRect(0, 0, d.width, d.height);
            g.drawRect(1, 1, d.width - 2, d.height - 2);
            g.drawRect(2, 2, d.width - 4, d.height - 4);
        }
        else
        {
            c = Color.gray;
            g.setColor(c);
            g.draw3DRect(1, 1, d.width - 2, d.height - 2, !m_appActivating);
            g.setColor(c.brighter());
            g.draw3DRect(2, 2, d.width - 4, d.height - 4, !m_appActivating);
        }
        // The logo is scaled into the area inside the 3-pixel border.
        g.drawImage(m_appletImg, 3, 3, d.width - 5, d.height - 5, getBackground(), this);
    }

    //-------------------------------------------------------------------------
   //------------------------------------------------------------------------
   // mouse event methods
   //------------------------------------------------------------------------
   //------------------------------------------------------------------------

    public void mouseEntered(MouseEvent e) 
    {
        m_mouseOver = true;
        // repaint switches the border between the idle and hovered styles.
        repaint();
    }
    
    public void mouseExited(MouseEvent e) 
    {
        m_mouseOver = false;
        repaint();
    }

    public void mouseClicked(MouseEvent e) 
    {
    	//Nothing
    }
                                 
    public void mousePressed(MouseEvent e) 
    {
      trace( false, "mousePressed", "Function entry ..." );
      // The frame starts on press. The following release sees m_isRunning true after a successful
      // start and only traces; after a failed start both flags are false again, so the release
      // tries once more.
      activateApp();                              
      e.consume();
    }
   
    public void mouseReleased(MouseEvent e) 
    { 
       trace( false, "mouseReleased", "Function Entry ..." );

       // Reached with both flags false when activateApp did not start the frame, for example
       // because getGraphics returned null.
       if (m_appActivating == false 
	         && m_isRunning == false )
       {
          m_appActivating = true;
	      trace( false, "mouseReleased", "Call createAppletFrame ..." );
		  boolean gotitdone = this.createAppletFrame(m_appNameKey, false);
		  if (gotitdone)
		  {
		      m_isRunning = true;
		  	  m_appActivating = false;
		  	  m_mouseOver = true;
		  }
		  else
		  {
		  	   m_appActivating = false;
		  }
		  repaint();
       }
       else
       {
          trace( false, "mouseReleased", 
		  	 				"Found m_appActivating = " + m_appActivating + "; m_isRunning = " + m_isRunning );
       }
    }
   
   // Called by mouse pressed event (when icon is clicked)
   public void activateApp() 
   {
	  trace( false, "activateApp", "Function entry ..." );
      // Painting with the flag already true shows the sunken border, and the status line shows the
      // loading prompt until createAppletFrame returns.
      Graphics g = this.getGraphics();	  
      if (g != null  &&  m_appActivating == false  &&  m_isRunning == false)
      {
         m_appActivating = true;
         paint(g);
         showStatus(m_loadingPrompt);
	     trace( false, "activateApp", "Call createAppletFrame ..." );
		 boolean gotitdone = this.createAppletFrame(m_appNameKey, false);
		 if (gotitdone)
		 {
		   m_isRunning = true;
		   m_appActivating = false;
		   m_mouseOver = true;
		 }
		 else
		 {
		   m_appActivating = false;
		 }
         showStatus(m_readyPrompt);
         paint(g);
      } ///// if (m_appActivating == false)
      else
      {
          trace( false, "mousePressed", 
		  	 				"Found m_isRunning = " + m_isRunning + "; m_appActivating = " + m_appActivating );
      }
      if (g != null)
         g.dispose();
   } ///// public void activateApp() 
   
   /**
    * Steps run in a fixed order: shared objects first, then this object registered as the
    * parameter source so AppLauncher can call get and getSystem. AppLauncher init follows with the
    * CGI URL object, and the parameters are pushed before the frame is built. Any Throwable,
    * including errors, becomes a localized fatal message reported through a new AppFrameHelper,
    * and false is returned so callers clear m_appActivating without setting m_isRunning.
    */
   public boolean createAppletFrame(String appNameKey, boolean isStandAlone)
   {
      trace( false, "createAppletFrame", "Function Entry ..." );
      try
      {
         trace( false, "createAppletFrame", "Call SharedObjects.init( ) ..." );
		 SharedObjects.init( );

		 trace( false, "createAppletFrame", "Call AppLauncher.setAppParameters( ... ) ..." );
		 AppLauncher.setAppParameters(this);

		 trace( false, "createAppletFrame", "Call AppLauncher.init( ... ) ..." );
		 AppLauncher.init( appNameKey,  isStandAlone,  m_cgiURLObject );
		 AppLauncher.pushAppletParametersToApplet( );

         trace( false, "createAppletFrame", "Create the CT Admin Frame ..." );
	     SctAdminFrame ctaf = new SctAdminFrame();
		
		 trace( false, "createAppletFrame", "Init the CT Admin Frame ..." );
		 ctaf.init( this, m_appNameKey, m_cgiURL, true );

		 return true;
      }
      catch(Throwable t)
      {
         trace( false, "createAppletFrame", "Unexpected Throwable " + t );
		 intradoc.util.IdcMessage msg = IdcMessageFactory.lc( LocaleUtils.createMessageListFromThrowable( t ),
	     	 "apSctFatalUnexpectedExceptionDuringAppletStartup", new Object[] { m_appNameKey } );
	     intradoc.common.Report.trace( null, null, t );
		
	     intradoc.common.SystemInterface sys = new intradoc.gui.AppFrameHelper( );
	     	 AppLauncher.reportFatal( sys, msg );
		 return false;
      }  ///// catch
   } ///// public boolean createAppletFrame( )
   
   /**
    * Five keys are answered from statics filled by main, and any other key falls back to the
    * applet parameter of that name. The match is exact, so "IntanceDescription" must be requested
    * as spelled here.
    */
   public String get( String key ) throws DataException
   {
      if (key.equals( "IDC_Name" ) == true)
      {
         return m_IDCName;
      }
	  if (key.equals( "InstanceMenuLabel" ) == true)
      {
         return m_InstanceMenuLabel;
      }
	  if (key.equals( "IntanceDescription" ) == true)
      {
         return m_InstanceDescription;
      }
      if (key.equals( "UserIsAdmin" ) == true)
      {
         return m_UserIsAdmin;
      }
	  if (key.equals( "UserAppRights" ) == true)
      {
         return m_UserAppRights;
      }
      else
      {
	     String val = this.getParameter(key);
	     trace( false, "get", "Called for key " + key + "; returning value " + val );
         return val;
      }
   }
   
   /**
    * Matching uses contains, so order matters: NUMSESSIONKEYS also contains SESSIONKEY and is
    * tested first. Any key containing SESSIONKEY, such as SESSIONKEY1, gets the single
    * m_sessionKey rather than a numbered value.
    */
   public String getSystem( String key ) throws DataException
   {
      if (key.contains( "NUMSESSIONKEYS" ) == true)
      {
         return m_numSessionKey;
      }
      else
      if (key.contains( "SESSIONKEY" ) == true)
      {
         return m_sessionKey;
      }
      else
      if( key.contains( "SESSIONID" ) == true )
      {
         return m_sessionID;
      }
      else
      {
	     String val = this.getParameter(key);
	     trace( false, "getSystem", "Called for key " + key + "; returning value " + val );
         return val;
      }
   }
   
   ////////////////////////////////////////////////////////////////////////////////////////
   ////
   //// Version method
   ////
   public static Object idcVersionInfo( Object obj )
   {
   	
      // The argument is ignored; the result is always the fixed text
      // releaseInfo=dev,releaseRevision= followed by the revision marker.
      final String rev = "$Rev: 159227 $";
      final String rel_Info = "dev";
      final String rel_Rev = rev; 
         
      return "releaseInfo=" + rel_Info + "," +
                       "releaseRevision=" + rel_Rev;
   } ///// public static Object idcVersionInfo( Object obj ) 
   
    ////////////////////////////////////////////////////////////////////////////////////////////
   ////
   //// trace methods.
   ////
   
   protected static void trace( boolean force, String caller, String msg )
   {
      // Every message goes to the pelravia trace section with the caller as a prefix, such
      // as "SctApplication.init( ) - Function entry ...". force also prints the message to
      // standard output, but every call shown passes false.
      String origin = "SctApplication" + "." + caller + "( )";
      
      // To see in IDC TraceUI:
      String fullMsg = origin + " - " + msg;
      Report.trace( "pelravia", fullMsg, null );

      if (force == true)
      {
      	System.out.println( fullMsg );
      }
   }
   
   protected void trace( String caller, String msg )
   {
   	  // Shorthand form that never forces console output.
   	  trace( false, caller, msg );
   }

}
