/*
 * An hour-and-minute picker that reads and writes time text in the form "HH:MM". The hour list
 * holds 00 to 23 and the minute list 00 to 55 in steps of five, and both parts are zero-padded to
 * two digits. setText splits incoming text at the colon and getText joins the two choices back
 * together. The static validate checks a time string against the range limits and uses the
 * execution context saved by the most recent constructor call.
 */
package pelravia.client;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.Validation;
import intradoc.gui.CustomLabel;
import intradoc.gui.PanePanel;
import intradoc.gui.TextHandler;
import intradoc.gui.iwt.ComboChoice;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.util.Vector;

public class TimePicker extends PanePanel implements TextHandler
{

  ///////////////////////////////////////////////////////////////////////////////////////////
  // these are our constants
  ///////////////////////////////////////////////////////////////////////////////////////////
  private static final int HOUR_MIN = 00;
  private static final int HOUR_MAX = 23;
  private static final int MINUTE_MIN = 00;
  private static final int MINUTE_MAX = 59;

  
  protected final GridBagConstraints m_gc;
  protected final ComboChoice m_hourCC;
  protected final CustomLabel m_hourLabel;
  protected final CustomLabel m_separatorLabel;
  protected final ComboChoice m_minuteCC;
  protected final CustomLabel m_minuteLabel;
  /**
   * Static, so the static validate can localize its error message. Every constructor call
   * overwrites it, so all pickers share the context of the last one created.
   */
  protected static ExecutionContext m_cxt;
  
  public TimePicker(ExecutionContext cxt)
  {
    m_cxt = cxt;
    
    setLayout(new GridBagLayout());
    
    m_gc = new GridBagConstraints();
    m_hourCC = new ComboChoice(2);
    m_hourCC.initChoiceList(makeTicks(HOUR_MIN, HOUR_MAX + 1, 1));
    m_hourLabel = new CustomLabel(LocaleResources.localizeMessage("!apSctSchedTabTimeHour", cxt), 1);
    m_separatorLabel = new CustomLabel("  :", 1);
    m_minuteCC = new ComboChoice(2);
    // makeTicks(0, 60, 5) gives "00", "05", ... "55". The hour list from makeTicks(0, 24, 1) gives
    // "00" to "23".
    m_minuteCC.initChoiceList(makeTicks(MINUTE_MIN, MINUTE_MAX + 1, 5));
    m_minuteLabel = new CustomLabel(LocaleResources.localizeMessage("!apSctSchedTabTimeMinute", cxt), 1);
    
    m_gc.fill = GridBagConstraints.NONE;
    m_gc.gridx = 0;
    m_gc.gridy = 0;
    m_gc.weightx = 0.0D;
    m_gc.weighty = 0.0D;
    m_gc.ipadx = 0;
    m_gc.ipady = 0;
    m_gc.anchor = GridBagConstraints.WEST;
    m_gc.gridheight = 1;
    m_gc.gridwidth = 1;
    
    add(m_hourCC, m_gc);
    // Each later component is placed just after the previous one in the same row.
    m_gc.gridx = GridBagConstraints.RELATIVE;
    add(m_hourLabel, m_gc);
    add(m_separatorLabel, m_gc);
    add(m_minuteCC, m_gc);
    add(m_minuteLabel, m_gc);
    
    // The trailing blank label takes up the rest of the row and keeps the picker's parts to the
    // left.
    m_gc.fill = GridBagConstraints.HORIZONTAL;
    m_gc.weightx = 1.0D;
    m_gc.gridwidth = GridBagConstraints.REMAINDER;
    
    add(new Label(" "), m_gc);

  } // TimePicker()
  
  /**
   * Returns null for a valid time, otherwise a localized message that quotes the 00–23 and 00–59
   * limits. A null value, text with no colon (substring(0, -1) throws), or text that does not
   * parse, such as " 7:30", all end in the catch block and fail. "24:00" and "12:60" fail the
   * range test. "12:07" passes even though the minute list steps by five.
   */
  public static String validate(String value)
  {
    String result = null;
    
    try
    {
      int separatorIndex = value.indexOf(":");
      String hourStr = value.substring(0, separatorIndex);
      String minuteStr = value.substring(separatorIndex + 1);
      int hour = Integer.parseInt(hourStr);
      int minute = Integer.parseInt(minuteStr);
      if ((hour < HOUR_MIN) || (hour > HOUR_MAX) || (minute < MINUTE_MIN) || (minute > MINUTE_MAX))
        result = "FAIL";
    }
    catch (Throwable t)
    {
      result = "FAIL";
    }
    
    
    if (result != null)
    {
      String errMsg = LocaleUtils.encodeMessage("apSctSchedTabTimeErrInvalid", null, new String [] { Integer.toString(HOUR_MIN), Integer.toString(HOUR_MAX),Integer.toString(MINUTE_MIN), Integer.toString( MINUTE_MAX) });
        
      result = LocaleResources.localizeMessage(errMsg, m_cxt);
    }
    
    return result;
  }
  
  public String getText()
  {
    // Each part is padded to two digits, so an hour of "7" and a minute of "5" give "07:05".
    return padOnLeft(this.m_hourCC.getText()) + ":" + padOnLeft(this.m_minuteCC.getText());
  }
  
  /**
   * Text that is null or has no colon sets 00:00. An empty part keeps "00", so ":30" gives 00:30
   * and "12:" gives 12:00. A part that Validation.checkInteger rejects also becomes "00". "9:5" is
   * padded to 09 and 05. No range check is done here; that is left to validate.
   */
  public void setText(String text)
  {
    if (text == null)
    {
      this.m_hourCC.setText("00");
      this.m_minuteCC.setText("00");
      return;
    }
    
    int index = text.indexOf(":");
    if (index < 0)
    {
      this.m_hourCC.setText("00");
      this.m_minuteCC.setText("00");
      return;
    }
    
    String hourStr = "00";
    if (index > 0)
    {
      hourStr = padOnLeft(text.substring(0, index));
      if (Validation.checkInteger(hourStr) != 0)
        hourStr = "00";
    }
    this.m_hourCC.setText(hourStr);
    
    String minuteStr = "00";
    // Step past the colon so the minute part starts at the next character.
    index++;
    if (index < text.length())
    {
      minuteStr = padOnLeft(text.substring(index));
      if (Validation.checkInteger(minuteStr) != 0)
        minuteStr = "00";
    }
    this.m_minuteCC.setText(minuteStr);
  }
  
  /**
   * Passes the enabled state on to every child, because disabling the panel alone would not grey
   * out the combos and labels inside it.
   */
  public void setEnabled(boolean isEnabled)
  {
    super.setEnabled(isEnabled);
    this.m_hourCC.setEnabled(isEnabled);
    this.m_hourLabel.setEnabled(isEnabled);
    this.m_separatorLabel.setEnabled(isEnabled);
    this.m_minuteCC.setEnabled(isEnabled);
    this.m_minuteLabel.setEnabled(isEnabled);
  }
  
  private Vector makeTicks(int low, int high, int step)
  {
    Vector scratch = new Vector();
    for (int i = low; i < high; i += step)
      scratch.addElement(padOnLeft(new Integer(i).toString()));
    return scratch;
  }
  
  private String padOnLeft(String in)
  {
    return padOnLeft(2, "0", in);
  }
  
  /**
   * Adds padChar until the text reaches nchars characters. Text already that long or longer is
   * returned unchanged, so "123" stays "123".
   */
  private String padOnLeft(int nchars, String padChar, String in)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < nchars - in.length(); i++)
      buf.append(padChar);
    buf.append(in);
    return buf.toString();
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////
  // identify the version of the program for the rest of the universe.
  ///////////////////////////////////////////////////////////////////////////////////////////
  public static Object idcVersionInfo(Object obj)
  {
    // Returns a fixed release descriptor string. The argument is ignored.
    return "releaseInfo=dev,releaseRevision=$Rev: 81516 $";
  } // idcVersionInfo()

}
