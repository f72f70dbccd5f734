/*
 * Stands in for the content server, not the project's code.
 * A small HTTP server on localhost: POSTs carry a serialized binder that ServiceManager runs,
 * GET /images/<name> answers a blank placeholder GIF.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import intradoc.data.DataBinder;
import intradoc.serialize.DataBinderSerializer;
import intradoc.server.ServiceManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * A POST to any path builds a fresh binder from the request body, runs it through a new
 * ServiceManager bound to the single TrackerState, and sends that binder back serialized. Any
 * other request gets the placeholder GIF or a 404, depending on its path. The Cookie header is
 * only printed and never checked. The GIF is drawn on first use and cached in m_gif.
 */
public class ContentServer
{
    private static byte[] m_gif;

    private final HttpServer m_server;

    private ContentServer(HttpServer server)
    {
        m_server = server;
    }

    /** Starts a server on localhost; port 0 takes any free port. */
    public static ContentServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return new ContentServer(server);
    }

    public int getPort()
    {
        return m_server.getAddress().getPort();
    }

    public void stop()
    {
        m_server.stop(0);
    }

    /** Puts the tracker state back to the seed file. */
    public static void resetState()
    {
        TrackerState.get().reset();
    }

    public static void main(String[] args) throws IOException
    {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ContentServer listening on http://localhost:" + server.getPort() + "/idcplg");
    }

    private static void handle(HttpExchange ex) throws IOException
    {
        try (ex)
        {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST"))
            {
                DataBinder binder = new DataBinder();
                DataBinderSerializer serializer = new DataBinderSerializer();
                serializer.receive(binder, ex.getRequestBody());
                System.out.println(binder.getLocal("IdcService") + " Cookie: " + cookie);
                ServiceManager mgr = new ServiceManager();
                mgr.setControlFlags(false, false);
                mgr.init(binder, TrackerState.get());
                mgr.processCommand();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                serializer.send(binder, out);
                answer(ex, 200, "text/plain; charset=UTF-8", out.toByteArray());
            }
            else if (path.startsWith("/images/"))
            {
                System.out.println("GET " + path + " Cookie: " + cookie);
                answer(ex, 200, "image/gif", placeholderGif());
            }
            else
            {
                System.out.println(ex.getRequestMethod() + " " + path + " Cookie: " + cookie);
                answer(ex, 404, "text/plain", "Not found\n".getBytes());
            }
        }
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    /** A white 495x59 GIF in place of the missing logo art. */
    private static synchronized byte[] placeholderGif() throws IOException
    {
        if (m_gif == null)
        {
            BufferedImage img = new BufferedImage(495, 59, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 495, 59);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "gif", out);
            m_gif = out.toByteArray();
        }
        return m_gif;
    }
}
