package framework;

import java.io.File;
import java.util.Vector;

/**
 * The proxies of a config file in the working directory.
 */
public class socketProxy
{
	private String m_file;

	public socketProxy(String file)
	{
		m_file = file;
	}
	/**
	 * null when the file is missing.
	 */
	public Vector<conf_proxy> getConfigure()
	{
		return fileConfigure.read(new File(m_file));
	}
}
