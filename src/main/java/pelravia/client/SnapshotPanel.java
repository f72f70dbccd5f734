/*
 * Builds the snapshot tab of the admin client, where the snapshot master switch and three tracking
 * features (last access, short count and long count) are edited and sent to the server. The
 * constructor copies only the keys listed in m_propsList into a private Properties, and init binds
 * the on-screen components to those keys through the inherited m_helper, then loads their values.
 * Checkbox changes rerun enableOrDisableComponents, so a feature's fields are editable only when
 * both the master box and that feature's box are ticked. On OK the helper reads and validates
 * every component through this panel's exchange and validate callbacks, and only then are the
 * values sent by SctAdminAPI.setSnapshotState and the server's answer shown.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.Help;
import intradoc.common.LocaleResources;
import intradoc.common.Report;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.gui.ComponentBinder;
import intradoc.gui.CustomCheckbox;
import intradoc.gui.CustomTextField;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GridBagHelper;
import intradoc.gui.MessageBox;
import intradoc.shared.DialogHelpTable;
import intradoc.util.IdcMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;

///////////////////////////////////////////////////////////////////////////////////////////////
// this represents the content of the Snapshot admin tab.
///////////////////////////////////////////////////////////////////////////////////////////////
public class SnapshotPanel 
  extends SctPanePanel
  implements ComponentBinder, ItemListener
{
  // these are the snapshot configuration variables to be shown on the panel.
  private static final String[] m_propsList = {
    "SctSnapshotEnable",
    "SctSnapshotLastAccessEnable",
    "SctSnapshotLastAccessField",
    "SctSnapshotLastAccessAutoload",
    "SctSnapshotShortCountEnable",
    "SctSnapshotShortCountField",
    "SctSnapshotShortCountInterval",
    "SctSnapshotLongCountEnable",
    "SctSnapshotLongCountField",
    "SctSnapshotLongCountInterval",
  };

  // this cross-references the fields to be shown on the panel.
  private Properties m_props;
  
  // these are various fields the user can edit.
  private CustomCheckbox m_cbSnapshotEnable;
  private CustomCheckbox m_cbLastAccess;
  private JLabel         m_lblLastAccessField;
  private CustomTextField       m_txtLastAccessField;
  private CustomCheckbox m_cbLastAccessAutoload;
  private CustomCheckbox m_cbShortCount;
  private JLabel         m_lblShortCountField;
  private CustomTextField       m_txtShortCountField;
  private JLabel         m_lblShortCountInterval;
  private CustomTextField       m_txtShortCountInterval;
  private CustomCheckbox m_cbLongCount;
  private JLabel         m_lblLongCountField;
  private CustomTextField       m_txtLongCountField;
  private JLabel         m_lblLongCountInterval;
  private CustomTextField       m_txtLongCountInterval;
  
  /**
   * Keys missing from props are skipped rather than stored, because Properties does not accept
   * null values. A key that was never set therefore starts with no value in m_props.
   */
  public SnapshotPanel(Properties props)
  {
    m_props = new Properties();
    
    for (int i = 0; i < m_propsList.length; i++)
    {
      String value = props.getProperty(m_propsList[i]);
      if(null != value)
        m_props.put(m_propsList[i],value);
    }
  }
  
  public void init(SystemInterface sys, ExecutionContext cxt)
  {
    super.init(sys, cxt);
    
    // The helper is attached to m_props, and the panel registers itself as the component binder.
    // Value exchange and validation for every bound component then come back through
    // exchangeComponentValue and validateComponentValue below.
    m_helper.attachToContainer(this, sys, m_props);
    m_helper.m_componentBinder = this;
    
    GridBagHelper gridBag = m_helper.m_gridHelper;

    // Spacer labels with no text. Each one is added just ahead of a feature group to start that
    // group.
    JLabel lblBlank1 = new JLabel("",JLabel.RIGHT);    
    JLabel lblBlank2 = new JLabel("",JLabel.RIGHT);    
    JLabel lblBlank3 = new JLabel("",JLabel.RIGHT);
    
    m_cbSnapshotEnable = new CustomCheckbox(LocaleResources.localizeMessage("!apSctSnapTabEnableSnap", m_cxt));
    m_helper.addLabelFieldPair(this.m_mainPanel, "", m_cbSnapshotEnable, "SctSnapshotEnable");
    
    // Every feature checkbox and the master box get this panel as item listener, and any change
    // reruns enableOrDisableComponents. That method touches every field, so all of them must exist
    // before loadComponentValues can change a checkbox state.
    m_cbSnapshotEnable.addItemListener(this);

    m_cbLastAccess = new CustomCheckbox(LocaleResources.localizeMessage("!apSctSnapTabEnableLastAccess", m_cxt));
    m_cbLastAccess.addItemListener(this);
    m_cbLastAccessAutoload = new CustomCheckbox(LocaleResources.localizeMessage("!apSctSnapTabLblAutoload", m_cxt));
    m_helper.addComponent(this.m_mainPanel, lblBlank1);
    // In each group, the final boolean argument to addLabelFieldPairEx is false for every
    // component except the last one in the group.
    m_helper.addLabelFieldPairEx(this.m_mainPanel,"", m_cbLastAccess,"SctSnapshotLastAccessEnable",false);
    m_txtLastAccessField = new CustomTextField(20);
    // All three groups reuse the same localized "field" label. The returned JLabel is kept only so
    // it can be greyed out together with its text field.
    m_lblLastAccessField = m_helper.addLabelFieldPairEx(this.m_mainPanel,LocaleResources.localizeMessage("!apSctSnapTabLblField", m_cxt), m_txtLastAccessField,"SctSnapshotLastAccessField",false);
    m_helper.addLabelFieldPairEx(this.m_mainPanel,"", m_cbLastAccessAutoload,"SctSnapshotLastAccessAutoload",true);
    
    m_cbShortCount = new CustomCheckbox(LocaleResources.localizeMessage("!apSctSnapTabEnableShortCount", m_cxt));
    m_cbShortCount.addItemListener(this);
    m_helper.addComponent(this.m_mainPanel, lblBlank2);
    m_helper.addLabelFieldPairEx(this.m_mainPanel,"", m_cbShortCount,"SctSnapshotShortCountEnable",false);
    m_txtShortCountField = new CustomTextField(20);
    m_lblShortCountField = m_helper.addLabelFieldPairEx(this.m_mainPanel,LocaleResources.localizeMessage("!apSctSnapTabLblField", m_cxt), m_txtShortCountField,"SctSnapshotShortCountField",false);
    m_txtShortCountInterval = new CustomTextField(5);
    m_lblShortCountInterval = m_helper.addLabelFieldPairEx(this.m_mainPanel,LocaleResources.localizeMessage("!apSctSnapTabLblInterval", m_cxt), m_txtShortCountInterval,"SctSnapshotShortCountInterval",true);
    
    m_cbLongCount = new CustomCheckbox(LocaleResources.localizeMessage("!apSctSnapTabEnableLongCount", m_cxt));
    m_cbLongCount.addItemListener(this);
    m_helper.addComponent(this.m_mainPanel, lblBlank3);
    m_helper.addLabelFieldPairEx(this.m_mainPanel,"", m_cbLongCount,"SctSnapshotLongCountEnable",false);
    m_txtLongCountField = new CustomTextField(20);
    m_lblLongCountField = m_helper.addLabelFieldPairEx(this.m_mainPanel,LocaleResources.localizeMessage("!apSctSnapTabLblField", m_cxt), m_txtLongCountField,"SctSnapshotLongCountField",false);
    m_txtLongCountInterval = new CustomTextField(5);
    m_lblLongCountInterval = m_helper.addLabelFieldPairEx(this.m_mainPanel,LocaleResources.localizeMessage("!apSctSnapTabLblInterval", m_cxt), m_txtLongCountInterval,"SctSnapshotLongCountInterval",true);
        
    JButton okBtn = new JButton(LocaleResources.localizeMessage("!apSctSnapTabBtnOK", m_cxt));
    okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doOK();
      }
    });
    m_buttonsPanel.add(okBtn);
    
    JButton helpBtn = new JButton(LocaleResources.localizeMessage("!apSctSnapTabBtnHelp", m_cxt));
    helpBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        trace(false, "HelpActionListener", "Calling doHelp( )");
        doHelp();
      }
    });
    m_buttonsPanel.add(helpBtn);
    
    // Load the stored values first and only then compute enablement, so the enabled state matches
    // the loaded checkbox states and not the defaults.
    m_helper.loadComponentValues();
    enableOrDisableComponents();
    
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    enableOrDisableComponents();
  }
  
  /**
   * A two-level gate. The master box enables or disables the three feature checkboxes. Each
   * feature's own label, text field, interval and autoload box follow that feature's checkbox, but
   * only while the master box is ticked. Only enabled state changes here: no checkbox's selection
   * is altered, so unticking the master box keeps each feature's choice for when it is ticked
   * again.
   */
  private void enableOrDisableComponents()
  {
    boolean masterEnabled = m_cbSnapshotEnable.isSelected();
    trace(false, "enableOrDisableComponents", "Turning everything " + masterEnabled);
    m_cbLastAccess.setEnabled(masterEnabled);
    m_cbShortCount.setEnabled(masterEnabled);
    m_cbLongCount.setEnabled(masterEnabled);
    
    if (masterEnabled)
    {
      // enable or disable some of these things?
      boolean lastAccessEnabled = m_cbLastAccess.isSelected();
      m_lblLastAccessField.setEnabled(lastAccessEnabled);
      m_txtLastAccessField.setEnabled(lastAccessEnabled);
      m_cbLastAccessAutoload.setEnabled(lastAccessEnabled);
      
      boolean shortCountEnabled = m_cbShortCount.isSelected();
      m_lblShortCountField.setEnabled(shortCountEnabled);
      m_txtShortCountField.setEnabled(shortCountEnabled);
      m_lblShortCountInterval.setEnabled(shortCountEnabled);
      m_txtShortCountInterval.setEnabled(shortCountEnabled);
      
      boolean longCountEnabled = m_cbLongCount.isSelected();
      m_lblLongCountField.setEnabled(longCountEnabled);
      m_txtLongCountField.setEnabled(longCountEnabled);
      m_lblLongCountInterval.setEnabled(longCountEnabled);
      m_txtLongCountInterval.setEnabled(longCountEnabled);
    }
    else
    {
      // Nope.. turn them off.
      m_lblLastAccessField.setEnabled(masterEnabled);
      m_txtLastAccessField.setEnabled(masterEnabled);
      m_cbLastAccessAutoload.setEnabled(masterEnabled);
      m_lblShortCountField.setEnabled(masterEnabled);
      m_txtShortCountField.setEnabled(masterEnabled);
      m_lblShortCountInterval.setEnabled(masterEnabled);
      m_txtShortCountInterval.setEnabled(masterEnabled);
      m_lblLongCountField.setEnabled(masterEnabled);
      m_txtLongCountField.setEnabled(masterEnabled);
      m_lblLongCountInterval.setEnabled(masterEnabled);
      m_txtLongCountInterval.setEnabled(masterEnabled);
    }
    
  } // enableOrDisableComponents()

  /**
   * When loading (updateComponent true), every component goes through the helper's default
   * handling. When reading back, the five checkbox keys are stored as "True" or "False" instead of
   * the helper's default. A checkbox value of "1" becomes "True", and any other value becomes
   * "False".
   */
  public void exchangeComponentValue(DynamicComponentExchange exchange, boolean updateComponent)
  {
    if (updateComponent)
    {
      // we are filling up the component. So don't mess with checkbox value...
      String name = exchange.m_compName;
      trace(false, "exchangeComponentValue", "Doing updateComponent exchange for " + name);
      m_helper.exchangeComponentValue(exchange, updateComponent);
    }
    else
    {
      // we are disassembling the component, so detect those checboxes for snapshot state and translate to True or False
      String name = exchange.m_compName;
      trace(false, "exchangeComponentValue", "Doing non-updateComponent exchange for " + name);
      if (   name.equals("SctSnapshotEnable")
          || name.equals("SctSnapshotLastAccessEnable")
          || name.equals("SctSnapshotLastAccessAutoload")
          || name.equals("SctSnapshotShortCountEnable")       
          || name.equals("SctSnapshotLongCountEnable"))
      {
        // ok, let's handle the checkbox special manner...
        String value = exchange.m_compValue;
        // The text is written straight into the helper's properties, so the helper's default
        // exchange is skipped for these five keys.
        m_helper.m_props.put(name, value.equals("1") ? "True" : "False");
      }
      else
        m_helper.exchangeComponentValue(exchange, updateComponent);
        
    }
  }
 
  /**
   * Returns false and sets exchange.m_errorMessage to reject a value; any key not named here is
   * always accepted. The rules look only at the feature's own checkbox, not the master box. So a
   * ticked feature still needs a valid field and interval even when the master box is off.
   */
  public boolean validateComponentValue(DynamicComponentExchange exchange)
  {
    String name = exchange.m_compName;
    trace(false, "validateComponentValue", "Called to validate " + name);
    if (   name.equals("SctSnapshotShortCountInterval")
        || name.equals("SctSnapshotLongCountInterval"))
    {
      // let's figure out whether or not this can be converted to a integer.
      String value = exchange.m_compValue;
      trace(false, "validateComponentValue", "For " + name + " got value " + value);
      // The value -1 stands for an empty interval, so an empty interval and a zero or negative one
      // fall through to the same checks below.
      int v = -1;
      if (value != null && value.trim().length() > 0)
      {
        try
        {
          // parseInt does not trim. For example " 5" is not blank, but it fails parsing and is
          // reported as "please enter a number" rather than accepted.
          v = Integer.parseInt(value);
        }
        catch (Exception ex)
        {
          trace(false, "validateComponentValue", "Unexpected error converting value " + value + ": " + ex.toString());
          IdcMessage idcm = new IdcMessage("apSctSnapTabErrPleaseEnterNumber", (Object[])null);
          exchange.m_errorMessage = idcm;
          return(false);
        }
      }
      
      // Any positive integer is accepted. For example "0" with the short-count box ticked gets the
      // zero short-count interval error, while "0" or an empty value with that box unticked is
      // accepted.
      if (v > 0)
        return(true);  // that's good.
      
      // if the value is empty, but the part is not checked off, that's ok...
      if (name.equals("SctSnapshotShortCountInterval") && m_cbShortCount.isSelected())
      {
        IdcMessage idcm = new IdcMessage("apSctSnapTabErrZeroShortCountInterval", (Object[])null);
        exchange.m_errorMessage = idcm;
        return(false);
      }
      if (name.equals("SctSnapshotLongCountInterval") && m_cbLongCount.isSelected())
      {
        IdcMessage idcm = new IdcMessage("apSctSnapTabErrZeroLongCountInterval", (Object[])null);
        exchange.m_errorMessage = idcm;
        return(false);
      }
    }
    else if (   name.equals("SctSnapshotLastAccessField")
             || name.equals("SctSnapshotShortCountField")
             || name.equals("SctSnapshotLongCountField"))
    {
      // let's figure out whether or not there's something there.or the corresponding feature is not enabled.
      String value = exchange.m_compValue;
      trace(false, "validateComponentValue", "For " + name + " got value " + value);
      // A non-blank name is accepted unless it is dID, compared without regard to case, so "DID"
      // is rejected too. A blank name is rejected only when its feature's checkbox is ticked.
      if (value != null && value.trim().length() > 0)
      {
        // there is something there.. point out that dID is not a supported identity field for the
        // snapshot.
        if (value.equalsIgnoreCase("dID"))
        {
          IdcMessage idcm = new IdcMessage("apSctSnapTabErrUnsupField", (Object[])null);
          exchange.m_errorMessage = idcm;
          return(false);
        }
        else
          return(true);
      }
      else
      {
        // nothing there...
        if (name.equals("SctSnapshotLastAccessField") && m_cbLastAccess.isSelected())
        {
          IdcMessage idcm = new IdcMessage("apSctSnapTabErrBlankLastAccessField", (Object[])null);
          exchange.m_errorMessage = idcm;
          return(false);
        }
        else if (name.equals("SctSnapshotShortCountField") && m_cbShortCount.isSelected())
        {
          IdcMessage idcm = new IdcMessage("apSctSnapTabErrBlankShortCountField", (Object[])null);
          exchange.m_errorMessage = idcm;
          return(false);
        }
        else if (name.equals("SctSnapshotLongCountField") && m_cbLongCount.isSelected())
        {
          IdcMessage idcm = new IdcMessage("apSctSnapTabErrBlankLongCountField", (Object[])null);
          exchange.m_errorMessage = idcm;
          return(false);
        }
      }
    }


    
    return(true);
  }
  
  /**
   * retrieveComponentValues runs the exchange and validation callbacks above. When it returns
   * false nothing is sent and no message is shown here. A non-empty string returned by
   * setSnapshotState is taken as a message key, localized and shown. A null or empty string is
   * taken as success. Any exception is printed and reported in an error box.
   */
  protected void doOK()
  {
    trace(false, "doOK", "Function entry ...");
    boolean result = m_helper.retrieveComponentValues();
    
    trace(false, "doOK", "Going for the update");
    if (result)
    {
      try
      {
        trace(false, "doOK", "Calling SctAdminAPI.setSnapshotState( )");
        String msg = SctAdminAPI.setSnapshotState(m_props);
        trace(false, "doOK", "Got back from the update");
        if (   msg != null
            && msg.length() > 0)
        {
          trace(false, "doOK", "Server not happy - something wrong ...");
          MessageBox.doMessage(this.m_systemInterface, LocaleResources.localizeMessage(msg, this.m_cxt), 1);
        }
        else
        {
          trace(false, "doOK", "Server happy - broadcast the no news ...");
          IdcMessage idcm = new IdcMessage("apSctSnapTabSnapUpdated", (Object[])null);
          MessageBox.doMessage(this.m_systemInterface, idcm, 1);
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        MessageBox.reportError(this.m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringUpdateSnapshotParams", new Object[] { ex }));
      }
    }
    
  }
  
  /**
   * Opens the help page registered under SCT_Snapshot. A ServiceException is printed and reported
   * in an error box instead of being thrown.
   */
  protected void doHelp()
  {
    trace(false, "doHelp", "Function entry");
    try
    {
      Help.display(DialogHelpTable.getHelpPage("SCT_Snapshot"), this.m_cxt);
    }
    catch (ServiceException ex)
    {
      ex.printStackTrace();
      MessageBox.reportError(this.m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringDisplayHelp", new Object[] { ex }));
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////////
  // identify the version of the program for the rest of the universe.
  ///////////////////////////////////////////////////////////////////////////////////////////////
  public static Object idcVersionInfo(Object obj)
  {
    // Returns a fixed release descriptor string. The argument is ignored.
    return "releaseInfo=dev,releaseRevision=$Rev: 94329 $";
  }
  

  /**
   * Prefixes the message with the class and function name and writes it to the "pelravia"
   * trace section. When force is true it is also printed to standard output. Every call in this
   * class passes false.
   */
  protected void trace(boolean force, String fname, String msg)
  {
    String caller = this.getClass().getName() + "." + fname + "( )";
    String message = caller + " - " + msg;
    Report.trace("pelravia", message, null);
    if (force)
      System.out.println(message);
  }
  
}
