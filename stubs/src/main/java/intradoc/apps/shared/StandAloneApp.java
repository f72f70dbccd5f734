/*
 * Stand-in for the content server's client library, not the project's code.
 * Runs a client's service requests in process instead of over HTTP.
 */
package intradoc.apps.shared;

import intradoc.data.DataBinder;
import intradoc.data.Workspace;
import intradoc.provider.Providers;
import intradoc.server.ServiceManager;

public class StandAloneApp
{
    public void executeService(String action, DataBinder binder) throws Exception
    {
        binder.putLocal("IdcService", action);
        ServiceManager mgr = new ServiceManager();
        mgr.init(binder, (Workspace)Providers.getProvider("SystemDatabase").getProvider());
        mgr.processCommand();
    }
}
