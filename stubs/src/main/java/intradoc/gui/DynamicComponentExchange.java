/*
 * Stand-in for the content server's client library, not the project's code.
 * One bound component's name, value and validation message during an exchange.
 */
package intradoc.gui;

import intradoc.util.IdcMessage;

import java.awt.Component;

public class DynamicComponentExchange
{
    public String m_compName;
    public String m_compValue;
    public Component m_component;
    public IdcMessage m_errorMessage;
}
