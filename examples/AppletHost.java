/*
 * Hosts the admin applet the way a web page does, for browsers that can no longer run applets:
 * a frame, the page parameters and the code base, and an applet context that prints what the
 * applet shows. Run: java -cp target/classes examples/AppletHost.java http://localhost:8090/
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

import pelravia.client.SctApplication;

public class AppletHost implements AppletStub, AppletContext
{
    private final URL m_codeBase;
    private final Map<String, String> m_params = Map.ofEntries(
        Map.entry("CGI-URL", "idcplg"), Map.entry("IMAGES-URL", "/images/"), Map.entry("HELP-URL", "/help/"),
        Map.entry("GIF-NAME", "logo.gif"), Map.entry("APP-NAME", "apSctTitleDECC"),
        Map.entry("LOADING_PROMPT", "Loading..."), Map.entry("READY_PROMPT", "Ready..."),
        Map.entry("SESSIONID", "JSESSIONID"), Map.entry("SESSIONKEY", "applet-session"),
        Map.entry("IDC_Name", "idc"), Map.entry("UserIsAdmin", "1"), Map.entry("UserAppRights", "15"));

    public AppletHost(URL codeBase)
    {
        m_codeBase = codeBase;
    }

    /** Shows the applet in a frame of its own and starts it; returns the applet. */
    public static SctApplication host(String codeBase) throws Exception
    {
        SctApplication applet = new SctApplication();
        applet.setStub(new AppletHost(new URL(codeBase)));
        JFrame frame = new JFrame("Applet host");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(applet);
        frame.setSize(260, 120);
        applet.init();
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    public static void main(String[] args) throws Exception
    {
        host(args.length > 0 ? args[0] : "http://localhost:8090/");
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return m_codeBase; }
    public URL getCodeBase() { return m_codeBase; }
    public String getParameter(String name) { return m_params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public void showDocument(URL url) { System.out.println("showDocument: " + url); }
    public void showDocument(URL url, String target) { showDocument(url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
