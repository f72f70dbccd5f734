/*
 * Base panel that lays out a grid-bag main area in the centre and a flow-layout button row at the
 * bottom. It keeps the system interface and execution context for code that extends it. The panels
 * stay null until init runs, so init must be called before anything is added to them.
 */
package pelravia.client;

import intradoc.common.ExecutionContext;
import intradoc.common.SystemInterface;
import intradoc.gui.ContainerHelper;
import intradoc.gui.PanePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class SctPanePanel extends PanePanel
{
   // UI controls:

   protected JPanel 					m_mainPanel = null;
   protected JPanel 					m_buttonsPanel = null;
   
   // Interfaces:
   protected SystemInterface 			m_systemInterface = null;
   
   // Helpers and other support classes:
   protected ExecutionContext 			m_cxt = null;
   protected ContainerHelper 			m_helper = null;

   ///////////////////////////////////////////////////////////////////////////////////////////
   ////
   ////  Init methods
   ////
   public void init (SystemInterface sys, ExecutionContext cxt)
   {
      m_systemInterface = sys;
      m_cxt = cxt;
      
      m_helper = new ContainerHelper();
      this.setLayout( new BorderLayout() );
      m_mainPanel = new JPanel();
      m_helper.makePanelGridBag( m_mainPanel, 1 );
      this.add( "Center", m_mainPanel );
      // The button row is a PanePanel held in a JPanel field, and FlowLayout centres its buttons
      // in a row that wraps when space runs out.
      m_buttonsPanel = new PanePanel();
      m_buttonsPanel.setLayout( new FlowLayout() );
      this.add( "South", m_buttonsPanel );
   }

   ///////////////////////////////////////////////////////////////////////////////////////////
   ////
   //// Version method
   ////
   public static Object idcVersionInfo( Object obj )
   {
      return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
   }
   
} ///// End of SctPanePanel
