/*
 * Shows the log dates the server offers for reduction and lets the user reduce, stop, delete raw
 * logs or delete the archive, all through SctAdminAPI. init builds the list, its renderers and
 * comparators, loads the first rows with doRefresh(false) and only then creates the buttons.
 * doRefresh copies the server result set and writes localized location and status text into it.
 * Later code tells rows apart by that localized text and by the helper table m_runsInProgress.
 * Every selection change runs checkSelection, which sets the buttons and finishes run bookkeeping
 * for rows seen as ready again.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.Help;
import intradoc.common.IdcComparator;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.Report;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.data.DataException;
import intradoc.data.DataResultSet;
import intradoc.data.FieldInfo;
import intradoc.data.ResultSet;
import intradoc.gui.DisplayStringCallbackAdaptor;
import intradoc.gui.GridBagHelper;
import intradoc.gui.MessageBox;
import intradoc.gui.iwt.ColumnInfo;
import intradoc.gui.iwt.UdlPanel;
import intradoc.shared.DialogHelpTable;
import intradoc.util.IdcMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;

/**
*
* Content Server Tracker Admin Client Reducer Panel class
*
*
*/
public class ReducerPanel extends SctPanePanel
{

	/**
	 * Localized status and location texts, filled in init. doRefresh writes them into rows, and
	 * checkSelection and hasArchiveData compare rows against them, so they must be set before any
	 * rows load.
	 */
	protected String      	m_stsReady      	= "";
	protected String	m_stsRunning	    	= "";
	protected String	m_stsArchiving    = "";
	protected String	m_locNew		= "";
	protected String	m_locRecent		= "";
	protected String	m_locArchive	= "";

	/**
	 * Parses the eight-digit keyDate values (year, month, day) for getDisplayDate; it is shared by
	 * every instance of the class.
	 */
	private static final SimpleDateFormat m_internalDateFormat = new SimpleDateFormat( "yyyyMMdd" );
	/**
	 * Parses when_done values, which carry the time down to the second.
	 */
	private        SimpleDateFormat m_binderDateFormat;
	/**
	 * Set to true only as the last step of init. If the first refresh throws, init returns early,
	 * this stays false and no buttons exist.
	 */
	public boolean m_initialized = false;

	private UdlPanel     m_datePanel;
	private JButton      m_reduceBtn;
	private JButton      m_stopBtn;
	private JButton      m_deleteBtn;
	private JButton      m_deleteArchiveBtn ;
	private ResultSet    m_currentRs = null;
	/**
	 * Receives run-count changes: one increment per reduceData request and one decrement when a
	 * tracked row reports ready again or the request fails.
	 */
	private SctAdminFrame m_parentFrame = null;
	/**
	 * Keys are selected row indexes turned into strings, so index 3 is stored as "3". True means a
	 * reduction was requested from this panel; false means it was seen finished or rolled back.
	 */
	private Hashtable<String, Boolean> m_runsInProgress;
	protected ExecutionContext m_cxt;


	/**
	 * Constructor
	 *
	 */
	public ReducerPanel( )
	{
		m_binderDateFormat = new SimpleDateFormat( "yyyyMMddHHmmss" );
		m_runsInProgress = new Hashtable< String, Boolean >( );
	}

	//
	// initialization
	//

	public void init( SystemInterface sys, ExecutionContext cxt )
	{
		super.init( sys, cxt );
		m_cxt = cxt;
		// The cast throws ClassCastException if the given SystemInterface is not an SctAdminFrame.
		m_parentFrame = (SctAdminFrame)sys;

		/*
		 * setup localized key and display names
		 */
		m_datePanel = new UdlPanel(LocaleResources.localizeMessage("!apSctRedTabRedData", m_cxt), null, 550, 10, null, true)
		{
		};
		// Multiple mode lets several rows be selected; reduce, stop and delete build ';'-joined
		// lists from every selected row.
		m_datePanel.setMultipleMode(true);

		/*
		 * setup localized display values (status and location)
		 */
		m_stsReady = LocaleResources.localizeMessage("!apSctRedTabStsReady", m_cxt);
		m_stsRunning = LocaleResources.localizeMessage("!apSctRedTabStsRunning", m_cxt);
		m_stsArchiving = LocaleResources.localizeMessage("!apSctRedTabStsArchiving", m_cxt);
		m_locNew = LocaleResources.localizeMessage("!apSctRedTabLocNew", m_cxt);
		m_locRecent = LocaleResources.localizeMessage("!apSctRedTabLocRecent", m_cxt);
		m_locArchive = LocaleResources.localizeMessage("!apSctRedTabLocArchive", m_cxt);

		// The field names given here must match the columns of the result set that doRefresh
		// loads; displayLocation and displayDate are overwritten there with localized text.
		m_datePanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctRedTabLblLocation", m_cxt), "displayLocation", 15));
		m_datePanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctRedTabLblDate", m_cxt), "displayDate", 20));
		m_datePanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctRedTabLblStatus", m_cxt), "status", 15));
		m_datePanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctRedTabLblProgress", m_cxt), "progress", 15));
		m_datePanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctRedTabLblWhenDone", m_cxt), "when_done", 25));
		m_datePanel.setIDColumn("displayDate");

		// keyDate and keylocation are left out of the visible columns but stay in each row, where
		// the action methods read them through getDataAt.
		StringBuffer colBuf = new StringBuffer( "displayLocation" );
		colBuf.append( "," );
		colBuf.append( "displayDate" );
		colBuf.append( "," );
		colBuf.append( "status" );
		colBuf.append( "," );
		colBuf.append( "progress" );
		colBuf.append( "," );
		colBuf.append( "when_done" );
		m_datePanel.setVisibleColumns( colBuf.toString( ) );

		//add our date callback function
		m_datePanel.setDisplayCallback("when_done", new DisplayStringCallbackAdaptor()
		{
			// Parses the raw when_done value from position 0 with the binder format. An empty or
			// malformed value makes parse return null, and that null is passed on unchanged to
			// localizeDateOnly.
			public String createDisplayString( FieldInfo fi, String name, String value, Vector row )
			{
				trace( false, "createDisplayString", "Got whenDone date " + value );
				Date d = m_binderDateFormat.parse( value, new ParsePosition( 0 ) );
				return LocaleResources.localizeDateOnly( d, m_cxt );
			}
		} );


		//add comparator for date sorting in 'when_done' and 'displayDate' columns
		IdcComparator idcCompareDate = new IdcComparator( )
		{
			// Orders date strings so that empty values sort before any real date, for example ""
			// against a filled value gives -1. Two values that cannot be parsed count as equal, so
			// they keep their relative place.
			public int compare( Object obj1, Object obj2 )
			{
				String ds1 = (String)obj1;
				String ds2 = (String)obj2;
				trace( false, "compareDate", "Got obj1 " + ds1 + "; obj2 " + ds2 );

				// Empty strings are handled before parsing, so parseDate is never given an empty
				// value.
				if ( ( ds1.length( ) == 0 ) && ( ds2.length( ) == 0 ) )
				{
					trace( false, "compareDate", "Both Dates empty - rule EQUAL" );
					return 0;
				}
				else if ( ( ds1.length( ) == 0 ) && ( ds2.length( ) > 0 ) )
				{
					trace( false, "compareDate", "Date 1 is empty - rule BEFORE" );
					return -1;
				}
				else if ( ( ds1.length( ) > 0 ) && ( ds2.length( ) == 0 ) )
				{
					trace( false, "compareDate", "Date 2 is empty - rule AFTER" );
					return 1;
				}

				 Date d1 = null;
				 Date d2 = null;

				try
				{
					trace( false, "compareDate", "Parsing date 1 " + ds1 );
					d1 = LocaleResources.parseDate( ds1, m_cxt );
					trace( false, "compareDate", "Parsing date 2 " + ds2 );
					d2 = LocaleResources.parseDate( ds2, m_cxt );
				}
				catch ( ServiceException se )
				{
					//could be that no dates show up in the rows, or something's wrong with the dates
					trace( false, "compareDate", "Unexpected ServiceException " + se );
					// A parse failure answers 0 instead of throwing, so one bad cell cannot abort
					// the whole sort.
					return 0;
				}

				if ( d1 == null )
				{
					trace( false, "compareDate", "Got NULL for Date 1 using " + ds1 );
					return 0;
				}
				else if ( d2 == null )
				{
					trace( false, "compareDate", "Got NULL for Date 2 using " + ds2 );
					return 0;
				}

				 // Values are compared as Date objects, not as strings, so the result follows the
				 // calendar whatever the localized text order would be.
				 if ( d1.before( d2 ) )
				{
					trace( false, "compareDate", "Date " + ds1 + " is BEFORE Date " + ds2 );
					return -1;
				}
				else if ( d1.after( d2 ) )
				{
					trace( false, "compareDate", "Date " + ds1 + " is AFTER Date " + ds2 );
					return 1;
				}
				else
				{
					trace( false, "compareDate", "Date " + ds1 + " is SAME AS Date " + ds2 );
					return 0;
				}
			}
		};

		// The same comparator serves both date columns.
		m_datePanel.setComparator("when_done", idcCompareDate);
		m_datePanel.setComparator("displayDate", idcCompareDate);


		//add listener for dates UdlPanel list
		trace( false, "init", "Init the datePanel ..." );
		m_datePanel.init( );
		// Each selection change reruns checkSelection, which is the only place the reduce, stop
		// and delete buttons are enabled.
		m_datePanel.addItemListener( new ItemListener( )
		{
			public void itemStateChanged( ItemEvent ie )
			{
				checkSelection( );
			}
		} );

		try
		{
			//initial population of the data ...
			trace( false, "init", "Refresh the dates list UDL" );
			// Passing false takes the plain refreshList path. That path neither keeps a selection
			// nor touches m_deleteArchiveBtn, which has not been created yet at this point.
			doRefresh( false );
		}
		catch ( Exception ex )
		{
			trace( false, "init", "Unexpected Exception " + ex );
			//pop up message box
			String errMsg = LocaleUtils.encodeMessage("apSctRedTabErrUnableAvailDates", null, ex.getMessage( ));
			MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( errMsg, m_cxt ), 1 );
			// Returning here skips adding the list and all buttons, and leaves m_initialized
			// false.
			return;
		}


		// add list panel to parent
		GridBagHelper gridBag = m_helper.m_gridHelper;
		gridBag.prepareAddLastRowElement( );
		m_helper.addComponent( m_mainPanel, m_datePanel );


		// add some buttons
		// 1st button: reduce data
		m_reduceBtn = new JButton( LocaleResources.localizeMessage("!apSctRedTabBtnReduceData",m_cxt) );
		ActionListener reduceListener = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				reduceData();
			}
		};
		m_reduceBtn.addActionListener( reduceListener );
		// Starts disabled; checkSelection enables it once the selected rows are all ready.
		m_reduceBtn.setEnabled( false );
		m_buttonsPanel.add( m_reduceBtn );

		// 2nd button: stop reduction
		m_stopBtn = new JButton( LocaleResources.localizeMessage("!apSctRedTabBtnStopReduction",m_cxt) );
		ActionListener stopListener = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				stopReduction( );
			}
		};
		m_stopBtn.addActionListener( stopListener );
		m_stopBtn.setEnabled( false );
		m_buttonsPanel.add( m_stopBtn );

		// 3rd button: delete log data
		m_deleteBtn = new JButton( LocaleResources.localizeMessage("!apSctRedTabBtnDelete",m_cxt) );
		ActionListener deleteListener = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				deleteLogData( );
			}
		};
		m_deleteBtn.addActionListener( deleteListener );
		m_deleteBtn.setEnabled( false );
		m_buttonsPanel.add( m_deleteBtn );

		// 4th button: delete archive
		m_deleteArchiveBtn = new JButton( LocaleResources.localizeMessage("!apSctRedTabBtnDeleteArchive",m_cxt) );
		ActionListener deleteArchiveListener = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				deleteArchive( );
			}
		};
		m_deleteArchiveBtn.addActionListener( deleteArchiveListener );
		// Enabled only if the rows just loaded contain an archive location.
		m_deleteArchiveBtn.setEnabled( hasArchiveData( ) );
		m_buttonsPanel.add( m_deleteArchiveBtn );

		// 5th button: Help
		JButton helpBtn = new JButton( LocaleResources.localizeMessage("!apSctRedTabBtnHelp",m_cxt) );
		helpBtn.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				trace( false, "HelpActionListener", "Calling doHelp( )" );

				doHelp( );
			}
		} );
		m_buttonsPanel.add( helpBtn );
		m_initialized = true;
	}

	/**
	 * Refresh the list of dates. Can be called by parent frame dialog on
	 * manual Refresh button click or by this class on check button click.
	 *
	 */
	public void doRefresh(boolean isRefresh ) throws ServiceException
	{
		trace( false, "doRefresh", "Calling SctAdminAPI.getAvailableDates( )" );
		// A null result leaves the list exactly as it was, including the archive button state.
		ResultSet rs = SctAdminAPI.getAvailableDates( );
		boolean anyArchive = false;

		if ( rs != null )
		{

			DataResultSet drs = new DataResultSet( );

			// Edits are made on this copy, so the row values are rewritten in the copy rather than
			// in the result set returned by the call.
			drs.copy( rs );

			//create a list of keys without display names
			trace( false, "doRefresh", "Processing available dates ResultSet - Row count = " + drs.getNumRows( ) );

			FieldInfo fiDisplayDate = new FieldInfo();
			FieldInfo fiKeyDate = new FieldInfo( );
			FieldInfo fiDisplayLoc = new FieldInfo();
			FieldInfo fiKeyLoc = new FieldInfo( );
			FieldInfo fiSts     = new FieldInfo( );
			FieldInfo fiWhenDone = new FieldInfo( );

			// getFieldInfo fills m_index for each named column; note the key column is spelled
			// "keylocation" in lower case.
			drs.getFieldInfo( "displayDate", fiDisplayDate );
			drs.getFieldInfo( "keyDate", fiKeyDate );
			drs.getFieldInfo( "displayLocation", fiDisplayLoc );
			drs.getFieldInfo( "keylocation", fiKeyLoc );
			drs.getFieldInfo( "status",      fiSts );
			drs.getFieldInfo( "when_done", fiWhenDone );
			trace( false, "doRefresh", "Found fiKeyLoc at index " + fiKeyLoc.m_index + "; fiSts at index " + fiSts.m_index );

			drs.first( );
			while ( drs.isRowPresent( ) )
			{
				try
				{
					// keyDate holds the raw eight-digit date; displayDate is overwritten with its
					// localized form through getDisplayDate.
					String dateStr = drs.getStringValue( fiKeyDate.m_index );
					// Format the date for display
					drs.setCurrentValue( fiDisplayDate.m_index, getDisplayDate( dateStr ) );
					trace( false, "doRefresh", "Processing row for date " + dateStr );


					// Location values other than new, recent or archive keep whatever
					// displayLocation the server supplied.
					if ( drs.getStringValue( fiKeyLoc.m_index ).equals( "new" ) )
					{
						drs.setCurrentValue( fiDisplayLoc.m_index, m_locNew );
					}
					else if ( drs.getStringValue( fiKeyLoc.m_index ).equals( "recent" ) )
					{
						drs.setCurrentValue( fiDisplayLoc.m_index, m_locRecent );
					}
					else if ( drs.getStringValue( fiKeyLoc.m_index ).equals( "archive" ) )
					{
						drs.setCurrentValue( fiDisplayLoc.m_index, m_locArchive );
						anyArchive = true;
					}

					// Status is replaced in place with localized text, so the raw value is gone
					// afterwards and checkSelection must compare against m_stsReady and
					// m_stsRunning.
					if ( drs.getStringValue( fiSts.m_index ).equals( "ready" ) )
					{
						drs.setCurrentValue( fiSts.m_index, m_stsReady );
					}
					else if ( drs.getStringValue( fiSts.m_index ).equals( "running" ) )
					{
						drs.setCurrentValue( fiSts.m_index, m_stsRunning );
					}
					else if ( drs.getStringValue( fiSts.m_index ).equals( "archiving" ) )
					{
						drs.setCurrentValue( fiSts.m_index, m_stsArchiving );
					}
				}
				catch ( DataException de )
				{
					// A DataException on one row shows a message but the loop still moves on to
					// the next row.
					String errMsg = LocaleUtils.encodeMessage("apSctRedTabErrUnexDataException", null, de.toString( ));
					MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( errMsg, m_cxt ), 1 );
				}
				drs.next( );
			}
			// Leave the cursor at the top
			drs.first( );
			trace( false, "doRefresh", "Found isRefresh " + isRefresh );
			if ( isRefresh == true )
			{
				trace( false, "doRefresh", "Doing the fancy refresh" );

				//refresh list -- make sure to preserve selected dates that we started out with
				// The current selection is captured before the list is replaced, so the same rows
				// can be selected again after the reload.
				String[] selectedDates = m_datePanel.getSelectedObjs( );

				synchronized ( m_datePanel )
				{
					m_datePanel.refreshListEx( drs, selectedDates );
				}

				// Recomputed after every full refresh, because a deletion or reduction may add or
				// remove archive rows.
				m_deleteArchiveBtn.setEnabled( hasArchiveData( ) );
			}
			else
			{
				trace( false, "doRefresh", "Doing the init refresh" );

				//it's the first refresh, we just display whatever we've got to display
				m_datePanel.refreshList( drs, null );
			}
		}
	}

	/**
	 * Builds parallel ';'-joined date and location lists from the selection. For example, rows
	 * A/new and B/recent give "A;B" and "new;recent". It then asks for confirmation, records the
	 * rows as running, bumps the parent run count, sends the request and refreshes the list.
	 */
	private void reduceData( )
	{
		int[] dates = m_datePanel.getSelectedIndexes();

		String dateList = "";
		String locationList = "";
		//we'll need the first added date (earliest) and last added date (latest) for error reporting
		String firstDate = "";
		String lastDate = "";

		for ( int i = 0; i < dates.length; i++ )
		{
			//if we aren't the first element, make sure to seperate
			if ( dateList.length( ) > 0 )
			{
				dateList += ';';
				locationList += ';';
			}

			Properties props = m_datePanel.getDataAt( dates[ i ] );
			String d = (String)props.get( "keyDate" );
			String l = (String)props.get( "keylocation" );
			dateList += d;
			// A blank or missing location is sent as "new", keeping one location per date.
			if ( ( l != null ) && ( l.length( ) > 0 ) )
			locationList += l;
			else locationList += "new";


			if ( i == 0 )
				firstDate = d;

			lastDate = d;
		}

		trace( false, "reduceData", "Reducing key date(s) " + dateList );
		if ( dateList.length( ) != 0 )
		{

			String msg = "";

			// One selected row uses the single-date message; several use the range message built
			// from the first and last dates.
			if ( dates.length == 1 )
			{
				//singular
				msg = LocaleUtils.encodeMessage("apSctRedTabAskReduce", null, getDisplayDate( firstDate ) );
			}
			else
			{
				msg = LocaleUtils.encodeMessage("apSctRedTabAskReduceMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ) );
			}

			int result = MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( msg, m_cxt ), 4 );
			// Only an answer of 2 proceeds; any other answer returns before any state or run count
			// changes.
			if ( result != 2 )
			{
				return;
			}

			try
			{
				// Rows are recorded before the request so that checkSelection can later match them
				// and decrement the run count once they show ready.
				setRunning( dates );
				m_parentFrame.incrRunCount( );
				SctAdminAPI.reduceData( dateList, locationList );
			}
			catch ( Exception ex )
			{
				// Undoes both the row records and the run-count increment, so a failed request
				// leaves no running entries behind.
				setFinished( dates );
				m_parentFrame.decrRunCount( );
				ex.printStackTrace( );
				MessageBox.reportError( m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringReduceData", new Object[] {ex}) );
			}


			// First refresh : all instances concerned get a "running" status
			try
			{
				// Any refresh failure is ignored, and the list keeps its previous content.
				doRefresh( true );
			}
			catch ( Exception e )
			{
			}
		}
		else
		{
			//pop up message box -- No raw log file to reduce, return
			MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( "!apSctRedTabErrNeedLogFile", m_cxt ), 1 );
		}
	}

	/**
	 * Sends only the ';'-joined key dates (no locations) and reports, per the answer, whether the
	 * reduction was stopped or had already finished. Unlike reduceData it neither changes
	 * m_runsInProgress nor refreshes the list.
	 */
	private void stopReduction( )
	{
		int[] dates = m_datePanel.getSelectedIndexes();

		String dateList = "";
		String locationList = "";
		//we'll need the first added date (earliest) and last added date (latest) for error reporting
		String firstDate = "";
		String lastDate = "";

		for ( int i = 0; i < dates.length; i++ )
		{
			//if we aren't the first element, make sure to seperate
			if ( dateList.length( ) > 0 )
				dateList += ';';

			Properties props = m_datePanel.getDataAt( dates[ i ] );
			String d = (String)props.get( "keyDate" );
			dateList += d;

			if ( i == 0 )
				firstDate = d;

			lastDate = d;
		}

		// An empty selection only shows the need-log-file message.
		if ( dates.length != 0 )
		{
			try
			{
				boolean result = SctAdminAPI.stopReduction( dateList );

				//display OK Message Box
				if ( result == true )  // There was a reduction in progress it has been stopped
				{
					String msg = "";

					if ( dates.length == 1 )
					{
						//singular
						msg = LocaleUtils.encodeMessage("apSctRedTabMsgDataRedStopped", null, getDisplayDate( firstDate ) );
					}
					else
					{
						msg = LocaleUtils.encodeMessage("apSctRedTabMsgDataRedStoppedMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ) );
					}
					MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( msg, m_cxt ), 1 );
				}
				else  // Already finished, it could not be stopped
				{
					String finishedMsg = "";

					if ( dates.length == 1 )
					{
						//singular
						finishedMsg = LocaleUtils.encodeMessage("apSctRedTabMsgDataRedFinished", null, getDisplayDate( firstDate ) );
					}
					else
					{
						finishedMsg = LocaleUtils.encodeMessage("apSctRedTabMsgDataRedFinishedMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ) );
					}
					MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( finishedMsg, m_cxt ), 1 );
				}
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
				MessageBox.reportError( m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringStopDataReduction", new Object[] {ex}) );
			}
		}
		else
		{
			//pop up message box -- No raw log files stopped reduction, return
			MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( "!apSctRedTabErrNeedLogFile", m_cxt ), 1 );
		}
	}

	/**
	 * Sends ';'-joined key dates with their matching locations after confirmation, confirms
	 * success, then reloads and refreshes the list and re-evaluates the buttons. Any failure,
	 * including one in the refresh, is reported with the date or date range and the exception
	 * text.
	 */
	private void deleteLogData( )
	{
		int[] dates = m_datePanel.getSelectedIndexes( );

		//nothing selected, nothing to delete
		if ( dates.length == 0 )
			return;

		String dateList = "";
		String cycleList = "";
		//we'll need the first added date (earliest) and last added date (latest) for error reporting
		String firstDate = "";
		String lastDate = "";

		for ( int i = 0; i < dates.length; i++ )
		{
			Properties props = m_datePanel.getDataAt( dates[ i ] );
			String d = "";
			String c = "";
			// A row whose data is missing adds empty date and location values rather than aborting
			// the loop.
			if ( props != null )
			{
				d = (String)props.get( "keyDate" );
				c = (String)props.get( "keylocation" );
			}

			//if we aren't the first element, make sure to seperate
			if ( dateList.length( ) > 0 )
			{
				dateList += ';';
				cycleList += ';';
			}

			dateList += d;
			cycleList += c;

			if ( i == 0 )
				firstDate = d;

			lastDate = d;
		}

		if ( dateList == null || cycleList == null )
			return;

		String msg = "";

		if ( dates.length == 1 )
		{
			//singular
			msg = LocaleUtils.encodeMessage("apSctRedTabAskDelete", null, getDisplayDate( firstDate ) );
		}
		else
		{
			msg = LocaleUtils.encodeMessage("apSctRedTabAskDeleteMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ) );
		}

		trace( false, "deleteLogData", "Putting up the Delete Logs Message box" );
		// Only an answer of 2 continues to the deletion.
		int result = MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( msg, m_cxt ), 4 );
		if ( result != 2 )
		{
			return;
		}

		try
		{
			trace( false, "deleteLogData", "Calling SctAdminAPI.deleteRawLogs( )" );

			SctAdminAPI.deleteRawLogs( dateList, cycleList );

			trace( false, "deleteLogData", "Back from SctAdminAPI.deleteRawLogs( )" );

			//pop up message box with success ack
			String deletedMsg = "";

			if ( dates.length == 1 )
			{
				//singular
				deletedMsg = LocaleUtils.encodeMessage("apSctRedTabMsgDeletedDate", null, getDisplayDate( firstDate ) );
			}
			else
			{
				deletedMsg = LocaleUtils.encodeMessage("apSctRedTabMsgDeletedDateMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ) );
			}

			MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( deletedMsg, m_cxt ), 1 );

			// The list is emptied before doRefresh(true) fills it from the server again.
			m_datePanel.reloadList( null );

			//refresh the list with the new dates; see if we've wiped em all clean
			doRefresh( true );

			//update the buttons for the refreshed selection
			checkSelection( );
		}
		catch ( Exception ex )
		{
			//pop up an error message box for failure
			String deleteErrMsg = "";

			//singular or plural
			if ( dates.length == 1 )
			{
				deleteErrMsg = LocaleUtils.encodeMessage("apSctRedTabErrUnableDeleteLog", null, getDisplayDate( firstDate ), ex.toString( ) );
			}
			else
			{
				deleteErrMsg = LocaleUtils.encodeMessage("apSctRedTabErrUnableDeleteLogMultiple", null, getDisplayDate( firstDate ), getDisplayDate( lastDate ), ex.toString( ) );
			}

			MessageBox.doMessage( m_systemInterface, LocaleResources.localizeMessage( deleteErrMsg, m_cxt ), 1 );
		}
	}

	/**
	 * Asks for confirmation and then asks the server to delete the archive. Failures are shown
	 * with the exception message. The list and the archive button are not refreshed here.
	 */
	private void deleteArchive( )
	{
		int doDelete = MessageBox.doMessage( m_systemInterface,
						     LocaleResources.localizeMessage( "!apSctRedTabAskDeleteArchive", m_cxt ),
						     4 );
		if ( doDelete != 2 )
			return;

		try
		{
			SctAdminAPI.deleteArchive( );
		}
		catch ( Exception ex )
		{
			String errMsg = LocaleUtils.encodeMessage("apSctRedTabErrUnableDeleteArchive", null, ex.getMessage( ) );
			MessageBox.doMessage( m_systemInterface,
				LocaleResources.localizeMessage( errMsg, m_cxt ),
				1 );

		}
	}

	/**
	 * Enables reduce and delete only when every selected row is ready, and stop only when every
	 * one is running. Any archive row, any row with another status such as archiving, or a running
	 * and a ready row together, disables all three.
	 * For example, selecting one running and one ready row clears both flags, so all buttons are
	 * off.
	 */
	private void checkSelection( )
	{
		String location, status;
		boolean allRunning = true;
		boolean allReady = true;

		int[] selRows = m_datePanel.getSelectedIndexes( );
		if ( selRows.length > 0 )
		{
			for ( int i = 0; i < selRows.length; i++ )
			{
				int idx = selRows[ i ];

				Properties props = m_datePanel.getDataAt( idx );
				if ( props == null )
					continue;

				// Archive rows are recognised by their localized location text, matching what
				// doRefresh wrote.
				location = (String)props.get( "displayLocation" );
				if ( location != null && location.equals( m_locArchive ) )
				{
					allRunning = false;
					allReady = false;
					continue;
				}

				status = (String)props.get( "status" );
				// Rows without a status are skipped and do not change either flag.
				if ( status == null )
					continue;

				if ( status.equals( m_stsRunning ) )
				{
					allReady = false;
				}
				else if ( status.equals( m_stsReady ) )
				{
					// A row that this panel marked running and that now shows ready is counted as
					// finished once, because setFinished stores false and a later check no longer
					// matches. This only happens while the row is selected.
					if ( isRunning( idx ) == true )
					{
						setFinished( idx );
						m_parentFrame.decrRunCount( );
					}
					allRunning = false;
				}
				else
				{
					allRunning = false;
					allReady = false;
				}
			}
			if ( allReady )
			{
				m_reduceBtn.setEnabled( true );
				m_stopBtn.setEnabled( false );
				m_deleteBtn.setEnabled( true );
			}
			else if ( allRunning )
			{
				m_reduceBtn.setEnabled( false );
				m_stopBtn.setEnabled( true );
				m_deleteBtn.setEnabled( false );
			}
			else
			{
				m_reduceBtn.setEnabled( false );
				m_stopBtn.setEnabled( false );
				m_deleteBtn.setEnabled( false );
			}
		}
		else // no data selected
		{
			m_reduceBtn.setEnabled( false );
			m_stopBtn.setEnabled( false );
			m_deleteBtn.setEnabled( false );
		}
	}

	/**
	 * Walks the list's current result set from the first row and stops at the first row whose
	 * displayLocation equals the localized archive text. The cursor is left wherever the scan
	 * ended.
	 */
	private boolean hasArchiveData( )
	{
		boolean result = false;

		ResultSet rs = m_datePanel.getResultSet( );
		FieldInfo fInfo = new FieldInfo( );
		for ( boolean hasRow = rs.first( ); hasRow; hasRow = rs.next( ) )
		{
			if ( rs.getFieldInfo( "displayLocation", fInfo ) == true )
			{
				String val = rs.getStringValue( fInfo.m_index );
				if ( val != null && val.equals( m_locArchive ) )
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Takes a date string in BinderFormat.yyyyMMdd and returns the Date localized
	 *
	 */
	private String getDisplayDate( String dateStr )
	{
		// Parsing starts at position 0 of the eight-digit key; a value that does not match makes
		// parse return null.
		Date d = m_internalDateFormat.parse( dateStr, new ParsePosition( 0 ) );
		trace( false, "getDisplayDate", "For dateStr = " + dateStr + " got Date " + d );
		return LocaleResources.localizeDateOnly( d, m_cxt );
	}

	private String getWhenDone( Date d )
	{
		trace( false, "getWhenDone", "Got Date " + d );
		// Uses localizeDate, so unlike getDisplayDate the result is not limited to the date part.
		return LocaleResources.localizeDate( d, m_cxt );
	}

	/**
	 * Stores true under each row index string, replacing any earlier entry for that index.
	 */
	private void setRunning( int[] rowIndexes )
	{
		for ( int i = 0; i < rowIndexes.length; i++ )
			m_runsInProgress.put( "" + rowIndexes[ i ], new Boolean( true ) );
	}

	private void setFinished( int[] rowIndexes )
	{
		for ( int i = 0; i < rowIndexes.length; i++ )
			setFinished( rowIndexes[ i ] );
	}

	private void setFinished( int rowIndex )
	{
		m_runsInProgress.put( "" + rowIndex, new Boolean( false ) );
	}

	private boolean isRunning( int rowIndex )
	{
		// A missing entry or a stored false both count as not running.
		Boolean b = m_runsInProgress.get( "" + rowIndex );
		if ( b != null && !b.equals( Boolean.FALSE ) )
			return true;
		else
			return false;
	}


	protected void doHelp( )
	{
		trace( false, "doHelp", "Function entry" );
		try
		{
			// Looks up the page registered under the key "SCT_Reduction"; a ServiceException is
			// printed and reported to the user instead of propagating.
			Help.display( DialogHelpTable.getHelpPage("SCT_Reduction"), m_cxt );
		}
		catch ( ServiceException ex )
		{
			ex.printStackTrace( );
			MessageBox.reportError( m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringDisplayHelp", new Object[] {ex}) );
		}
	}

	public static Object idcVersionInfo( Object arg )
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 83158 $";
	}

	//
	// Logging and Tracing functions
	//
	//

	protected void trace( boolean force, String caller, String msg )
	{
		// Messages are prefixed with the class and caller, as in "ReducerPanel.init( ) - text",
		// and written to the pelravia trace section. With force set they are also printed to
		// standard output.
		String origin = getClass( ).getName( ) + "." + caller + "( )";
		String fullMsg = origin + " - " + msg;

		Report.trace( "pelravia", fullMsg, null );
		if ( force )
			System.out.println( fullMsg );
	}
	/**
	 * Shorthand that never forces console output.
	 */
	protected void trace( String caller, String msg )
	{
		trace( false, caller, msg );
	}

}
