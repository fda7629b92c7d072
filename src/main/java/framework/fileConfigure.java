/*
 * Keeps the file's proxies in a map keyed by local port and rewrites the whole file from that map
 * after each change. read parses the file into conf_proxy objects on its own; loadConfig sets the
 * file, empties the map and refills it from read. Changes made before loadConfig stay in memory
 * only, since write needs the file. The public instance methods are synchronized on this object,
 * so the map and the file are changed under one lock.
 */
package framework;

import java.io.File;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The proxy config file, one element a proxy:
 * <proxies><proxy id="2001" localPort="18080" address="127.0.0.1" port="8080" entry="0" http="false"/></proxies>
 * loadConfig remembers the file, and appendConfig and removeConfig write it back.
 */
public class fileConfigure
{
	/**
	 * Null until loadConfig runs; write returns at once while it is null.
	 */
	private File m_file = null;
	/**
	 * Insertion order is kept, so write lists proxies in the order their ports were first added;
	 * putting a port again replaces the proxy but keeps its place.
	 */
	private Map<Integer, conf_proxy> m_proxies = new LinkedHashMap<Integer, conf_proxy>();

	/**
	 * The proxies of the file, or null when it is missing or unreadable.
	 */
	public static Vector<conf_proxy> read(File file)
	{
		// A missing path or a directory gives null rather than an empty list.
		if( !file.isFile() )
			return null;
		Vector<conf_proxy> vec = new Vector<conf_proxy>();
		try
		{
			// Any failure inside the loop, such as an attribute that does not parse as a number,
			// drops the whole file: the catch returns null, not the entries parsed so far.
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(file).getElementsByTagName("proxy");
			for( int i = 0; i < list.getLength(); i++ )
			{
				Element el = (Element)list.item(i);
				conf_remote remote = new conf_remote();
				remote.setLocalPort(Integer.parseInt(el.getAttribute("localPort")));
				remote.setAddress(InetAddress.getByName(el.getAttribute("address")));
				remote.setPort(Integer.parseInt(el.getAttribute("port")));
				remote.setIdEntry(Long.parseLong(el.getAttribute("entry")));
				// Boolean.parseBoolean gives false for anything but "true" in any case, so a
				// missing http attribute reads as false.
				remote.setHttp(Boolean.parseBoolean(el.getAttribute("http")));
				conf_proxy proxy = new conf_proxy();
				proxy.setId(Integer.parseInt(el.getAttribute("id")));
				proxy.setRemote(remote);
				vec.add(proxy);
			}
		}
		catch(Exception e)
		{
			System.out.println("read config "+file+" ERROR: "+e);
			return null;
		}
		return vec;
	}
	public synchronized Vector<conf_proxy> loadConfig(File path, String filename)
	{
		m_file = new File(path, filename);
		// Cleared before reading, so when read returns null the map is empty and the next append
		// writes only its own entry.
		m_proxies.clear();
		Vector<conf_proxy> vec = read(m_file);
		if( vec != null )
		{
			// Two entries with the same localPort leave only the later one in the map, though the
			// returned vector holds both.
			for( conf_proxy proxy : vec )
				m_proxies.put(proxy.getRemote().getLocalPort(), proxy);
		}
		return vec;
	}
	public synchronized void appendConfig(int port, conf_proxy proxy)
	{
		// The key is the port given, not the proxy's local port; an entry already under that port
		// is replaced.
		m_proxies.put(port, proxy);
		write();
	}
	public synchronized void removeConfig(int port)
	{
		// The file is rewritten only when a proxy was actually removed.
		if( m_proxies.remove(port) != null )
			write();
	}
	private void write()
	{
		if( m_file == null )
			return;
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("proxies");
			doc.appendChild(root);
			for( conf_proxy proxy : m_proxies.values() )
			{
				conf_remote remote = proxy.getRemote();
				Element el = doc.createElement("proxy");
				el.setAttribute("id", ""+proxy.getId());
				el.setAttribute("localPort", ""+remote.getLocalPort());
				// Written as a numeric address, which read's getByName parses back without a name
				// lookup.
				el.setAttribute("address", remote.getAddress().getHostAddress());
				el.setAttribute("port", ""+remote.getPort());
				el.setAttribute("entry", ""+remote.getIdEntry());
				el.setAttribute("http", ""+remote.isHttp());
				root.appendChild(el);
			}
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			// Replaces the file's whole content; on failure the error is printed and the map keeps
			// the change.
			tf.transform(new DOMSource(doc), new StreamResult(m_file));
		}
		catch(Exception e)
		{
			System.out.println("write config "+m_file+" ERROR: "+e);
		}
	}
}
