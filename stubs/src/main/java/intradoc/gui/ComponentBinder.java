/*
 * Stand-in for the content server's client library, not the project's code.
 * Moves named values between bound components and the data behind them.
 */
package intradoc.gui;

public interface ComponentBinder
{
    /** updateComponent true: fill ex.m_compValue for the component; false: store it. */
    void exchangeComponentValue(DynamicComponentExchange ex, boolean updateComponent);

    boolean validateComponentValue(DynamicComponentExchange ex);
}
