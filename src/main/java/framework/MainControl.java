/*
 * Runs a proxy and tunnel client on a server framework: it receives callbacks through
 * IServerEvents and drives the framework through the IServerControl handed to onSetControler.
 * onServerInit configures the node, loads proxy definitions and registers listening pins; login,
 * service discovery and peer-to-peer tunnel setup then advance through the codes handled in
 * onMessage and the periodic onTimer. Routing in onRouter sends each connection either to a local
 * HTTP or cache responder, straight to the remote it was configured for, or into a tunnel keyed by
 * a service entry. Proxy records (mpRemote), tunnel states (m_services_tunnel) and discovered
 * service entries (m_proxy_services) are shared between callback threads, mostly behind
 * synchronized methods. Console commands list, create and delete proxies and report VM and network
 * status.
 */
package framework;

import com.framework.core.callback.base.IServerControl;
import com.framework.core.callback.base.IServerEvents;
import com.framework.core.caller.ByteUtil;
import com.framework.core.caller.conf_changepwd;
import com.framework.core.caller.conf_changepwd_result;
import com.framework.core.caller.conf_connection_response;
import com.framework.core.caller.conf_login_response;
import com.framework.core.caller.conf_netstat;
import com.framework.core.caller.conf_pin;
import com.framework.core.caller.conf_pointstat;
import com.framework.core.caller.conf_server;
import com.framework.core.caller.conf_service_entry;
import com.framework.core.caller.conf_user_register;
import com.framework.core.caller.conf_user_register_response;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.infoRouteResult;
import com.framework.core.caller.info_connection_request;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_login_request;
import com.framework.core.caller.info_point_route;
import com.framework.core.caller.info_status_report;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MainControl implements IServerEvents
{
	/**
	 * Transfer-protocol IDs handed to registerTransferProtocol in onServerInit, paired with the
	 * httpProtocol and cacheProtocol class names.
	 */
	public static final char CACHE_PROTO = 21;
	public static final char HTTP_PROTO  = 10;

	/**
	 * Set in onServerInit; getControl polls until it is non-null.
	 */
	public static MainControl mself = null;

	private String m_conf_filename;
	private IServerControl server;
	final int PROTO_TYPE_HTTP = 1026;
	final int PROXY_HTTP = 12;
	final int PROXY_HTTP_LOCAL = 13;
	final int PROTO_TYPE_CACHE= 2026;
	final int PROXY_CACHE = 22;
	final int CACHE_LOCAL = 23;

	final int SERVICE_HTTP = 1024;
	final int SERVICE_CACHE= SERVICE_HTTP + 1;

	final int NODE_SERVERID = 10086;
	final int CONN_SERVERID = 20048;
	final int PROXY_SERVICE= 98123;

	final int MN_COMMAND_VMINFO = 3001, MN_COMMAND_VMTHREADS = 3002;
	final int MN_COMMAND_HELP = 3003, MN_COMMAND_PROXY = 3004;
	final int MN_COMMAND_DEBUG= 3005, MN_COMMAND_STATUS= MN_COMMAND_DEBUG+1;

	final int NC_LOGININ = (8197);
	final int MIN_IDVALUE = (2000);
	final int CMD_P2PLINK= 28673, CMD_P2PLINK_RSP = 28674;

	private long m_maxmem_used; //maximum values of memory usage.
	private boolean IS_CONSOLE_MODE=false;
	private boolean m_login_ready = false;

	private boolean m_isDefaultOutputPinExists;
	/**
	 * Proxy definitions keyed by proxy id; onRouter and onGetEndpointInfo resolve a routed code to
	 * its remote through this map.
	 */
	private Map<Long, conf_remote> mpRemote;
	private String config_file = "conf-proxy.xml";
	/**
	 * Highest proxy id seen so far; get_next_id hands out the next value, and addProxyPin raises
	 * it so loaded ids are not reused.
	 */
	private int max_proxy_id = MIN_IDVALUE;
	/**
	 * Endpoint for both NODE_SERVERID and CONN_SERVERID; onGetEndpointInfo refuses them while its
	 * port is 0.
	 */
	private conf_remote m_proxy_server;
	private INotify m_notify;
	/**
	 * Session id from the login response, mixed into the serial key of a password change.
	 */
	private long m_token_id;
	private fileConfigure m_fileConfig;

	private File m_path_file = null;
	/**
	 * Local ports that already have a proxy record: 0 when first added, set to 1 when a forced add
	 * hits an existing port.
	 */
	private Map<Integer, AtomicInteger> m_exists_proxy;
	private Vector<conf_proxy>m_vproxy = null;
	/**
	 * Service entry keys whose proxies have already been added; only presence matters, the counter
	 * is never read.
	 */
	private Map<Long, AtomicInteger> m_exists_entry;
	public void setNotify(INotify notify)
	{
		this.m_notify = notify;
	}
	public void setConsoleMode(boolean console_mode)
	{
		this.IS_CONSOLE_MODE = console_mode;
	}
	/**
	 * Both tunnel and service maps are created again here, so whatever the field initializers
	 * built is replaced before use.
	 */
	public MainControl()
	{
		mpRemote = new ConcurrentHashMap<Long, conf_remote>();
		m_vproxy = null;
		m_exists_entry = new HashMap<Long, AtomicInteger>();
		m_exists_proxy = new HashMap<Integer, AtomicInteger>();
		m_proxy_server = new conf_remote();
		m_notify = null;
		m_token_id = 0;
		m_newPasswd = null;
		m_maxmem_used = 0;
		m_isDefaultOutputPinExists = false;
		m_fileConfig = new fileConfigure();
		m_login_conn = new info_connection_request();
		m_services_tunnel = new HashMap<Long, infoTunnelStatus>();
		m_proxy_services = new ConcurrentHashMap<Long, conf_service_entry>();
		m_current_login = new info_login_request();
	}
	/**
	 * True until a login response carries a non-zero result key; routing, tunnel setup and timer
	 * behaviour all branch on it.
	 */
	private boolean m_bneed_conn_login = true;
	/**
	 * Toggled by onTimer so that, while logged out, a login request goes out on every other tick.
	 */
	private boolean m_reconn_login = true;
	/**
	 * Volatile because waitReady polls it from another thread until onAfterServerStart sets it.
	 */
	private volatile boolean m_bready = false;
	/**
	 * A key with no recorded status reads as STATUS_NONE_P2P, so unknown keys never look
	 * tunnelled.
	 */
	public synchronized int get_tunnel_status(long service_key_or_id)
	{
		infoTunnelStatus status = m_services_tunnel.get(service_key_or_id);
		return (status==null)?infoTunnelStatus.STATUS_NONE_P2P:status.getStatus();
	}
	public conf_service_entry getServicesEntry(long entry_key)
	{
		return m_proxy_services.get(entry_key);
	}
	/**
	 * Copies the values into a new Vector under the object lock, so callers can iterate the copy
	 * without seeing later additions.
	 */
	public synchronized Vector<conf_service_entry> getServicesEntry()
	{
		Vector<conf_service_entry> vec = new Vector<conf_service_entry>(); 

		for( Map.Entry<Long, conf_service_entry> entry : m_proxy_services.entrySet() )
		{
			vec.add(entry.getValue());
		}
		return vec;

	}
	public synchronized void setEntryAvalabled(long entry_key)
	{
		conf_service_entry entry = m_proxy_services.get(entry_key);
		if( entry!=null && !entry.isAvalabe() )
		{
			entry.setAvalabe(true);
		}
	}
	/**
	 * Marks the key's tunnel active; fails when the key was never tried or is already active.
	 */
	public boolean set_tunnel_connection(long key)
	{
		return set_tunnel_connection(key,true);	
	}
	@Override
	public void setConfigFile(File path, String filename)
	{
		m_path_file = path;
		m_conf_filename = filename;
	}
	/**
	 * Returns false when the key has no status or an active tunnel is activated again, which lets
	 * the P2P link handler log and report only the first activation. Any change of state resets
	 * the try counter of a tunnel already known to be available; the first successful activation
	 * marks it available instead.
	 */
	public synchronized boolean set_tunnel_connection(long key,
		boolean active )
	{
		infoTunnelStatus status = m_services_tunnel.get(key);
		if( status != null )
		{
			if( active && infoTunnelStatus.STATUS_ACTIVE_P2P == status.getStatus() )
				return false;
			status.setStatus( active? infoTunnelStatus.STATUS_ACTIVE_P2P
				: infoTunnelStatus.STATUS_NONE_P2P );

			if(1 == status.getIsAvailability())
			{
				status.setTryTimes( 0 );
			}
			else if( active )
			{
				status.setIsAvailability(1);
			}
			return true;
		}
		return false;
	}
	public boolean isPeerTunel(long key)
	{
		return infoTunnelStatus.STATUS_ACTIVE_P2P == get_tunnel_status(key);
	}
	public boolean isLoginStatus()
	{
		return !m_bneed_conn_login;
	}
	/**
	 * Presence only; the 0/1 value stored by addProxyRecords is not consulted.
	 */
	public synchronized boolean isProxyExist( int port )
	{
		return m_exists_proxy.containsKey(port);
	}
	/**
	 * Check and insert happen under one lock, so exactly one caller gets true for a given key;
	 * every later call gets false.
	 */
	public synchronized boolean isNeedInitialize( long entry )
	{
		if( !m_exists_entry.containsKey(entry) )
		{
			m_exists_entry.put(entry, new AtomicInteger(1));
			return true;
		}

		return false;
	}
	/**
	 * Registers each loaded proxy's local port without forcing; when a port repeats, the later
	 * proxy is refused and removeConfig is called with that port.
	 */
	public synchronized void addProxyRecords()
	{
		if( m_vproxy != null )
		{
			for( conf_proxy proxy : m_vproxy )
			{
				conf_remote remote = proxy.getRemote();
				if( !addProxyRecords( remote.getLocalPort(), false ) )
				{
					m_fileConfig.removeConfig( remote.getLocalPort() );
				}
			}
		}
	}
	/**
	 * Returns false only when the port is known and force is false; a forced add keeps the
	 * existing record and stores 1 in it.
	 */
	public synchronized boolean addProxyRecords( int port, boolean force )
	{
		AtomicInteger v = m_exists_proxy.get(port);
		if( v != null )
		{
			if( force )
				v.set(1);
			else           
				return false;
		}
		else
			m_exists_proxy.put(port, new AtomicInteger(0));
		return true;
	}
	/**
	 * Reserves a connection attempt for the key. A new key is recorded as connecting; an existing
	 * one is refused when already active, when still connecting and not timed out, or when never
	 * available and already tried more than MAX_P2P_TRYCONN times. An accepted retry restarts the
	 * timer and counts one more try.
	 */
	public synchronized boolean try_tunnel_connection(long key)
	{
		infoTunnelStatus status = m_services_tunnel.get(key);
		if( status == null )
		{
			m_services_tunnel.put(
				key, 
				new infoTunnelStatus().setStatus(infoTunnelStatus.STATUS_CONNECTTING_P2P)
				);
		}
		else
		{
			if(infoTunnelStatus.STATUS_ACTIVE_P2P == status.getStatus() || 
				(infoTunnelStatus.STATUS_CONNECTTING_P2P == status.getStatus() && !status.isTimeOut())||
				(status.getIsAvailability() == 0 && status.getTryTimes() > infoTunnelStatus.MAX_P2P_TRYCONN))
			{
				return false;
			}
			status.setStatus(infoTunnelStatus.STATUS_CONNECTTING_P2P);
			status.setTryTimes(status.getTryTimes()+1);
			status.resetTimeStamp();
		}
		return true;
	}
	/**
	 * Runs once per entry key via isNeedInitialize, adding pins for every proxy bound to that
	 * entry; pins for key 0 are added but not started.
	 */
	void addEntryProxy(long key)
	{
		if( m_vproxy!= null && isNeedInitialize(key) )
		{
			for( conf_proxy proxy : m_vproxy )
			{
				if( key == proxy.getRemote().getIdEntry() )
					addProxyPin(proxy, key!=0);
			}
		}
	}
	@Override
	public void onSetControler(IServerControl ps)
	{
		server = ps;
	}
	/**
	 * Blocks the calling thread in 100 ms sleeps until onServerInit has run, with no time limit.
	 */
	public static MainControl getControl()
	{
		while(null == mself)
		{
			try{
				Thread.sleep(100);
			}
			catch(Exception e)
			{
			}
		}
		return mself;
	}
	/**
	 * The steps run in a fixed order: framework init must succeed before protocols are registered,
	 * credentials must exist before commands and proxies, and ports are recorded before the
	 * entry-0 proxies are added so that duplicate ports are already filtered out.
	 */
	@Override
	public boolean onServerInit(conf_server conf)
	{
		mself = this;

		conf.setDomainID(1);
		// Random node id in the range 0 to 999999.
		conf.setNodeID(new Random().nextInt(1000000));
		conf.setRouteClazz(infoRouter.class);
		conf.setLocalProtocol("Http");
		conf.setIsSingleServerMode(1);
		conf.setMaxThreads( 8 );

		try
		{
			m_proxy_server.setPort(39001);
			m_proxy_server.setAddress(InetAddress.getByName("proxy-server.example"));
		}catch(java.net.UnknownHostException e)
		{
			e.printStackTrace();
		}
		conf.getLogConf().setFileName("server");

		conf.getLogConf().setLevel(0x00);
		conf.getLogConf().setWmode(0x00);

		if(!server.serverInint(conf))
			return false;

		server.registerTransferProtocol(HTTP_PROTO, "framework.httpProtocol");
		server.registerTransferProtocol(CACHE_PROTO, "framework.cacheProtocol");

		// Only in console mode and only if no user name was set beforehand; giving up at the
		// prompt aborts initialization.
		if( IS_CONSOLE_MODE && m_current_login.getUserName() == null && !inputAudit() )
		{
			return false;
		}
		registerCommands();
		// Proxies come from the file configuration when a path was set, falling back to
		// socketProxy reading config_file when that yields null.
		if( m_path_file != null && m_conf_filename != null )
			m_vproxy = m_fileConfig.loadConfig( m_path_file, m_conf_filename );
		
		if( m_vproxy == null )
		{
			socketProxy proxy = new socketProxy( config_file );
			m_vproxy = proxy.getConfigure();
		}

		addDefaultOutputPin();

		addProxyRecords();	

		addEntryProxy(0);
		return true;
	}
	/**
	 * Adds an unbound input pin on the local port of a P2P link, tied to the point key through
	 * setOneShortKey.
	 */
	private boolean create_dynamic_listener( long point_key, int listen_port )
	{
		conf_pin pin = new conf_pin();
		pin.setDescription("Dynamic-Server");
		pin.setKey("dynamic_x");
		pin.setAppProtocolType(0);
		pin.setTransferProtocolType(0);
		pin.setListenerPort(listen_port);
		pin.setIsInput((byte)1);
		pin.setIsBind((byte)0);
		pin.setLinkType((byte)0);
		pin.setOptionalType((byte)5);
		pin.setOneShortKey(point_key);
		pin.setSizeofRouteInfo(0);
		return server.addPin( pin, true);
	}
	/**
	 * Sends the current name and password hash; this returns whether sending worked, and the
	 * outcome arrives later in onMessage.
	 */
	private boolean login_service()
	{
		return server.sendCommand(NODE_SERVERID, (short)NC_LOGININ, m_current_login);
	}
	private info_login_request m_current_login;
	/**
	 * Hash waiting for confirmation; it replaces the login hash only when the change-password
	 * result is non-zero.
	 */
	private String m_newPasswd; 
	/**
	 * Fails without sending when the old password does not match the stored hash or the new hash
	 * equals the current one. The serial key is MD5 of the current hash followed by the session id
	 * in decimal, so token 42 hashes the hash text plus "42".
	 */
	public boolean changePassword(String oldpwd, String nwpwd )
	{
		if( !m_current_login.getPassWord().equals(MD5(oldpwd)) )
		{
			return false;	
		}

		conf_changepwd pw = new conf_changepwd();

		m_newPasswd = MD5(nwpwd);
		if( m_current_login.getPassWord().equals(m_newPasswd) )
		{
			return false;	
		}
		pw.setPassWord(m_newPasswd);
		pw.setUserName(m_current_login.getUserName());
		pw.setSeriKey(MD5( m_current_login.getPassWord() + m_token_id));
		return server.sendCommand(NODE_SERVERID, (short)8230, pw );	
	}
	public boolean userRegister( conf_user_register reg )
	{
		// The audit data is replaced in the caller's object by its MD5 hex digest before sending.
		reg.setAuditData( MD5(reg.getAuditData()) );
		
		return server.sendCommand(NODE_SERVERID, (short)8228, reg );
	}
	/**
	 * Expects the password already hashed, unlike login, and stores it as is.
	 */
	public boolean autologin(String user, String password )
	{
		if( user == null || user.length() == 0 )
			return false;
		if( password == null || password.length() ==0 )
			return false;

		m_current_login.setUserName(user);
		m_current_login.setPassWord(password);

		m_login_ready = true;

		if( !login_service() )
		{
			System.out.println("send login request ERROR ["+m_current_login.getUserName()+"]");
			return false;
		}
		return true;
	}
	/**
	 * Hashes the plain password with MD5 before storing it; m_login_ready lets timer events
	 * trigger relogin.
	 */
	public boolean login(String user, String pwd )
	{
		if( user == null || user.length() == 0 )
			return false;
		if( pwd == null || pwd.length() ==0 )
			return false;

		m_current_login.setUserName(user);
		m_current_login.setPassWord(MD5(pwd));

		m_login_ready = true;
		if( !login_service() )
		{
			System.out.println("send login request ERROR ["+m_current_login.getUserName()+"]");
			return false;
		}
		return true;
	}	
	/**
	 * Sends the local and remote addresses to the point, then opens the dynamic listener on the
	 * local port; no listener is made if the send fails.
	 */
	private boolean send_p2plink( long point_key, 
		InetAddress addrl, int portl,
		InetAddress addrt, int portt)
	{
		infoPtoP inft = new infoPtoP();
		inft.setAddrLocal(addrl);
		inft.setLocalPort(portl);
		inft.setAddrRemote(addrt);
		inft.setRemotePort(portt);
		inft.setSerino( point_key );
		inft.setGuestCount( (byte)1 );
		inft.setLocalBindType( (byte)1);
		
		if( server.sendCommand(point_key, (short)8224, inft.toArray(), null, true) )
		{
			return create_dynamic_listener(point_key, portl);
		}
		return false;
	}
	/**
	 * Refused while logged out. The connection request object is shared, so each call overwrites
	 * its user audit before sending. If sending fails the reserved attempt is released by
	 * resetting the tunnel to none.
	 */
	private boolean try_begin_p2p_connect( long user_aut )
	{
		if( m_bneed_conn_login )
		{
			return false;
		}

		m_login_conn.setUserAudit(user_aut);

		if( !try_tunnel_connection( user_aut ) )
		{
			return false;
		}
		if( !server.sendCommand(CONN_SERVERID, 
			(short)8226, m_login_conn) )
		{
			set_tunnel_connection( user_aut, false );
			
			return false;
		}	
		return true;
	}
	/**
	 * On the same local network the peer's local address is used; otherwise its public address is
	 * used with a port guess count of 1. The local side binds to the reserved address and port
	 * from the same message.
	 */
	private boolean p2p_connect(infoPtoP inft)
	{
		infoConnectionConfirm confirm = new infoConnectionConfirm();

		confirm.setSerino( inft.getSerino() );
		confirm.setKey( inft.getSerino() );

		info_endpoint ep = new info_endpoint();

		if( 1 == inft.getIsLocalnet() )
		{
			ep.setAddress( inft.getAddrLocal() );
			ep.setPort( inft.getLocalPort() );
		}
		else
		{
			ep.setAddress( inft.getAddrRemote() );
			ep.setPort( inft.getRemotePort() );
			ep.setPortGuessCount(1);
		}
		ep.setAddressLocal(inft.getAddrReserved());
		ep.setLocalPort( inft.getReservedPort() );
		ep.setLocalBindType(1);
		ep.setIsConnectBlock( 0 );
		ep.setMaxConnections(1);

		return server.sendCommand( inft.getSerino(), (short)CMD_P2PLINK, confirm.toArray(), ep, false);
	}
	private	info_connection_request m_login_conn = new info_connection_request();

	@Override
	public long onMessage(infoNotify notify, long id, Object o, StringBuffer outMsg )
	{
		// Each code carries its own payload type in o; the casts below assume the framework sends
		// the matching type.
		switch( notify.getControl() )
		{
		case 8198:
			{
				conf_login_response lrs = (conf_login_response)o;
				if( lrs != null )
				{
					System.out.println("login OK sid:"+lrs.getSid()+" uid:"+lrs.getUid()+" NAT-ADDR< "+
						lrs.getAddressLocal().getHostAddress()+":"+lrs.getPortLocal() + " <--> "+
						lrs.getAddress().getHostAddress()+":"+lrs.getPort()+" >");
					// A result key of 0 keeps the client logged out; any other value logs it in
					// and requests the service list.
					m_bneed_conn_login = (lrs.getResultKey() == 0);
					if( !m_bneed_conn_login )
					{
						m_login_conn.setKey(lrs.getUid());
						m_login_conn.setSerino( lrs.getResultKey() );
						m_token_id  = lrs.getSid();

						notify.setResultControl( (short)2, 0 );
						//request services.

						server.sendCommand(NODE_SERVERID, (short)8215, null);
					}
				}
					
				if( m_notify != null )
				{
					// Reports success whenever a response object arrived, whatever its result key.
					m_notify.onLogin( lrs!=null );
				}
				break;
			}
			case 8227:
			{
				conf_connection_response rsp = (conf_connection_response)o;
				// A link is attempted only when a next serial is given and the tunnel is still
				// connecting; a link that was sent leaves the state connecting, and every other
				// path resets the tunnel.
				if( 0 != rsp.getNextSerino() )
				{
					if( infoTunnelStatus.STATUS_CONNECTTING_P2P == get_tunnel_status(rsp.getUserAudit()) )
					{
						if(send_p2plink( rsp.getUserAudit(), 
							rsp.getAddrLocal(), rsp.getLocalPort(),
							rsp.getAddrRemote(), rsp.getRemotePort()) )
							break;
					}
				}
				if( 0 != rsp.getUserAudit() )
					set_tunnel_connection( rsp.getUserAudit(),false);
				else
				{
					System.out.println("conn-info query ERROR return zero key NOT-EXISTS.");
				}
				break;
			}
			case 8225:
			{
				infoPtoP inft = infoPtoP.attach( (byte[])o );
				if( inft != null )
				{
					setEntryAvalabled( inft.getSerino() );
					System.out.println("P2P-Init-response<"+inft.getReservedPort() +">:"+inft.getSerino() +" remote-addr< "+
						inft.getAddrLocal().getHostAddress() + ":"+inft.getLocalPort()+
						" <---> "+ inft.getAddrRemote().getHostAddress() + ":" + inft.getRemotePort() + " > validate: " 
						+(inft.getPeerNatType()==(inft.getPeerNatType()&0x0f)?"TRUE":"FALSE"));

					// The NAT type passes only when its upper bits are zero: 0x03 equals 0x03 &
					// 0x0f and passes, 0x13 does not. The error message prints those upper bits.
					if( inft.getPeerNatType() != (inft.getPeerNatType()&0x0f) || !p2p_connect(inft) )
					{
						System.out.println("process NC_USER_COMMAND_RSP ["+ (inft.getPeerNatType()>>4) +"] event ERROR!");
					}
				}
				break;
			}
			case CMD_P2PLINK:
			case CMD_P2PLINK_RSP:
			{
				infoConnectionConfirm confirm = infoConnectionConfirm.attach( (byte[])o );
				if( confirm != null )
				{
					setEntryAvalabled( confirm.getKey() );
					// Only the first activation logs and sets the result control, because
					// set_tunnel_connection refuses an already active tunnel.
					if( set_tunnel_connection( confirm.getKey(), true ) )
					{
						System.out.println("P2P-linked From "+(notify.getControl()==CMD_P2PLINK_RSP?"Server":"client")+
							" ["+confirm.getSerino()+":"+confirm.getKey()+"].");
						notify.setResultControl( (short)2, confirm.getKey() );
					}
				}
				break;
			}
			case 8213:
			{
				// Timer ticks are ignored until credentials exist; onTimer's interval is returned
				// otherwise.
				if(m_login_ready)
					return onTimer((int)id);
				else
					return (int)id;
			}
			case 8211:
				onBrokenNotify( id );
				break;
			case 8216:
			{
				if( !processServicesResult( (conf_service_entry[])o ) )
				{
					System.out.println("Query services infot error or entry-point NOT-EXISTS.");
				}
				break;
			}
			case 8201:
				onAfterServerStart( id );
				break;
			case 8231:
				{
					conf_changepwd_result result = (conf_changepwd_result)o;
					if( result.getResult() != 0 )
					{
						m_current_login.setPassWord(m_newPasswd);
					}
					if( m_notify != null )
						m_notify.onChangePassword( result.getResult()!=0 );
					break;
				}
			case 8229:
				{
					conf_user_register_response rsp = (conf_user_register_response)o;
			
					if( m_notify != null )
						m_notify.onUserRegister(rsp.getResultKey());
					break;
				}

			default:
				return 1;
		}
		return 1;
	}  
	/**
	 * Only entry keys not seen before are stored; non-zero ones also get their proxies added and
	 * started. Every call, even with null input, then retries tunnels for all known entries, and
	 * the result is always true.
	 */
	public boolean processServicesResult(conf_service_entry[] ents)
	{
		synchronized(this)
		{
			if( ents != null )
			{
				for( conf_service_entry ent: ents )
				{
					long entry_key = ent.getEntryKey();

					String ret_descript = "owner:"+ent.getOwner()+"  entry_key:"+entry_key+"  entry_name:\""+
						ent.getEntryName()+"\"  descript:"+ent.getDescript();

					if( !m_proxy_services.containsKey(entry_key) )
					{
						m_proxy_services.put(entry_key, ent);

						if( 0 != entry_key )
						 addEntryProxy(entry_key);	
					}
					System.out.println(ret_descript);
				}
			}
			//New refresh.
			refreshP2pconnections(0);
		}
		return true;
	}
	HashMap<Long, infoTunnelStatus> m_services_tunnel = new HashMap<Long, infoTunnelStatus>();
	ConcurrentHashMap<Long, conf_service_entry> m_proxy_services  = new ConcurrentHashMap<Long, conf_service_entry>();

	private boolean validate_tunnel_key(long key)
	{
		return m_proxy_services.containsKey(key);			
	}
	/**
	 * A key of zero or below means every known entry; a positive key is tried only if it is a
	 * known entry.
	 */
	private void refreshP2pconnections( long entry_key )
	{
		if( entry_key > 0 )
		{
			conf_service_entry ent = m_proxy_services.get(entry_key);
			if( ent!= null )
				try_begin_p2p_connect(entry_key);
		}
		else
		{
			for( Long key: m_proxy_services.keySet() )
			{
				try_begin_p2p_connect(key);
			}
		}
	}
	@Override
	public boolean onService(long service_id, Object o, byte[] inMsg, StringBuffer outMsg )
	{
		// HTTP requests get an empty 200 reply with keep-alive; cache requests get fixed replies
		// by command number, and unknown commands or a null request object fail.
		if(SERVICE_HTTP == service_id){
			outMsg.append("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: keep-alive\r\n\r\n");
		}else if(SERVICE_CACHE == service_id){
			if( o == null)
				return false;
			infoCacheServer obj = (infoCacheServer)o;

			switch( obj.getCommand())
			{
			case 1:
				outMsg.append("STORED\r\n");
				break;
			case 2:
				// The value is the fixed text test_data, so its length field is 9.
				outMsg.append("VALUE "+obj.getKey()+" 0 "+("test_data".length())+" \r\ntest_data\r\nEND\r\n");
				break;
			case 3:
				outMsg.append("STORED\r\n");
				break;
			case 4:
				outMsg.append("STORED\r\n");
				break;
			case 5:
				outMsg.append("DELETED\r\n");
				break;
			default:
				return false;
			}
		}
		return true;
	}
	/**
	 * Hex MD5 of the UTF-8 bytes; digest or encoding failures become a RuntimeException.
	 */
	static public String MD5(String str)
	{
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] byteDigest = md.digest(str.getBytes("utf-8"));
			return toHex(byteDigest);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	/**
	 * Two lowercase hex digits per byte: byte 0xAB becomes 171, 171 >> 4 = 10 gives 'a' and 171 &
	 * 0x0f = 11 gives 'b'.
	 */
	private static String toHex(byte input[]) {

		StringBuffer output = new StringBuffer(input.length * 2);
		char[] toDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		for (int i = 0; i < input.length; i++) {

			int current = input[i] & 0xff;
			output.append(toDigits[current >> 4 & 0x0f]);
			output.append(toDigits[current & 0x0f]);
		}
		return output.toString();
	}
	/**
	 * Wakes waitReady and notifies the listener before the framework's timer is switched on.
	 */
	private boolean onAfterServerStart(long param )
	{
		m_bready = true;
		if( m_notify != null )
			m_notify.onReady();

		server.setTimer(true);
		return true;
	}
	public void waitReady()
	{
		while( !m_bready )
		{
			try{
				Thread.sleep(500);
			}
			catch(Exception e){}
		}
	}
	/**
	 * While logged out, requests alternate: one tick sends a login, the next only re-arms. When
	 * logged in with no services known, the service list is requested again. Exceptions are
	 * printed so the timer keeps running, and 10000 is always returned.
	 */
	public int onTimer(int ev)
	{
		try{
			if( m_bneed_conn_login )
			{
				if( m_reconn_login )
				{
					login_service();
					m_reconn_login = false;
				}
				else 
					m_reconn_login = true;
			}
			else
			{
				if( m_proxy_services.isEmpty() )
					server.sendCommand(NODE_SERVERID, (short)8215, null);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 10000;
	}
	/**
	 * Losing the node server logs the client out, and because m_reconn_login is set, the next tick
	 * sends a login at once. Any other key is treated as a tunnel and reset to none.
	 */
	public void onBrokenNotify( long point_key )
	{
		if( NODE_SERVERID == point_key) 
		{
			System.out.println("NC_REFERRERS_BROKEN ["+point_key+"] --TUNNEL");
			m_reconn_login = true;
			m_bneed_conn_login = true;
		}
		else
		if(!set_tunnel_connection(point_key,false))
		{
			System.out.println("NC_REFERRERS_BROKEN ["+point_key+"] ERROR");
		}
		else
		{
			System.out.println("NC_REFERRERS_BROKEN ["+point_key+"] OK");
		}
	}
	/**
	 * Each prompt repeats until a line shorter than 64 characters is read; end of input or a read
	 * error returns false. The password is stored as its MD5 hash.
	 */
	public boolean inputAudit()
	{
		InputStreamReader is_reader = new InputStreamReader(System.in);
		BufferedReader stdin = new BufferedReader(is_reader);
		String input;
		while( true )
		{
			try{
				System.out.print("input user name:");
				input = stdin.readLine();
				// end of input: no user name can be read any more
				if( input == null )
					return false;
				if( input.length() < 64 )
				{
					m_current_login.setUserName(input);
					break;
				}
			}
			catch(IOException e)
			{
				return false;
			}
		}
		while( true )
		{
			try{
				System.out.print("input "+m_current_login.getUserName()+"'s password:");
				input = stdin.readLine();
				if( input == null )
					return false;
				if( input.length() < 64 ) 
				{
					m_current_login.setPassWord(MD5(input));
					m_login_ready = true;
					return true;
				}
			}
			catch(IOException e)
			{
				return false;
			}
		}
	}
	@Override
	public boolean onRouter(byte[]input, info_point_route output)
	{
		// Only type 0 and type 1 produce a route; types 2, 3 and unknown types fail.
		switch(output.getOption().getType_route())
		{
		case 0:
			{
				infoCommonRouter routeInfo = new infoCommonRouter();
				if( routeInfo.attach(input) )
				{
					output.getResult().setType( infoRouteResult.RESULT_ROUTE_FULLPATH );
					output.getResult().setEndpoint_type(infoRouteResult.TYPE_INTERN_NODE);
					output.setServer_key_or_ID( routeInfo.getCode() );
					// The parsed code is either a local service marker (CACHE_LOCAL,
					// PROXY_HTTP_LOCAL) or a proxy or service entry id.
					switch( (int)routeInfo.getCode())
					{
					case CACHE_LOCAL:
						output.setApp_protocol_type( PROTO_TYPE_CACHE );
						output.setTransfer_protocol_type(PROTO_TYPE_CACHE);
						output.getResult().setEndpoint_type(infoRouteResult.TYPE_LOCAL_SERVICE);
						output.setServer_key_or_ID(SERVICE_CACHE);
						break;
					case PROXY_HTTP_LOCAL:
						output.setApp_protocol_type( PROTO_TYPE_HTTP );
						output.setTransfer_protocol_type(PROTO_TYPE_HTTP);
						output.getResult().setEndpoint_type(infoRouteResult.TYPE_LOCAL_SERVICE);
						output.setServer_key_or_ID(SERVICE_HTTP);
						break;
					default:
						// A code that is itself a service entry key is used as the switch key;
						// otherwise the proxy id is mapped to its entry through mpRemote, where an
						// unknown id gives 0.
						if( validate_tunnel_key(routeInfo.getCode()) )
							output.getSwitcher().setSwitchKey( routeInfo.getCode() ); 
						else
						{
							if( !output.getSwitcher().setSwitchKey(get_tunnel_key(routeInfo.getCode())))
							{
								// When the switch key cannot be set, routing ends as a success
								// with the full-path result already set.
								return true;
							}
						}
						// While logged out, only destinations with an active P2P tunnel can be
						// reached.
						if( m_bneed_conn_login && !isPeerTunel(output.getSwitcher().getSwitchKey()) )
						{
							System.out.println("[ERROR] need connected!");
							return false;
						}
						else
						{
							if(0 != output.getSwitcher().getSwitchKey())
							{
								output.getResult().setType(infoRouteResult.RESULT_ROUTE_TUNNEL);
								// With an active P2P tunnel traffic goes straight to the peer;
								// otherwise it is relayed through the node server. A switch key of
								// 0 leaves a full-path route to the proxy id, which
								// onGetEndpointInfo resolves to the remote.
								output.setServer_key_or_ID( 
									!isPeerTunel(output.getSwitcher().getSwitchKey())?NODE_SERVERID:output.getSwitcher().getSwitchKey() );
								output.getSwitcher().setStatus((short)1);							
							}
						}
						break;
					}
				}
				break;
			}
		case 1:
		{
			output.setTransfer_protocol_type( 0 );
			output.setApp_protocol_type( 0 );
			output.getResult().setEndpoint_type(infoRouteResult.TYPE_INTERN_NODE);
			output.getResult().setType( infoRouteResult.RESULT_ROUTE_FULLPATH ); 
			break;	
		}
		case 2:
			System.out.println("ERROR route by REQUIRE_TYPE_PROXY_ROUTE!!!!!");
			return false;	
		case 3:
			System.out.println("ERROR route by REQUIRE_TYPE_TUNNEL_ROUTE!!!!!");
			return false;	
		default:
			return false;
		}
		return true;
	}
	private long get_tunnel_key(long key)
	{
		conf_remote rmt = mpRemote.get(key);
		return rmt==null? 0 : rmt.getIdEntry();	
	}
	/**
	 * Added at most once, guarded by the flag, which is set before the pin is added.
	 */
	private boolean addDefaultOutputPin()
	{
		if( m_isDefaultOutputPinExists )
			return true;

		m_isDefaultOutputPinExists = true;
		conf_pin pin = new conf_pin();
		pin.setDescription("stub-proxy");
		pin.setKey("proxyOutPin");
		pin.setIsInput((byte)0);
		pin.setIsBind((byte)0);
		pin.setIsResPrivated((byte)0);
		pin.setMaxConnections(10000);
		pin.setAppProtocolType(0);
		pin.setTransferProtocolType(0);

		return server.addPin(pin, false);
	}
	/**
	 * Forces the port record, so ports already listed by addProxyRecords pass here, and writes the
	 * proxy to the file configuration only after its pin exists.
	 */
	public boolean addProxyPin(conf_proxy proxy, boolean start )
	{
		if( !addProxyRecords(proxy.getRemote().getLocalPort(), true) )
			return false;

		if( addProxyPin( proxy,  start, (byte)1 ) )
		{
			m_fileConfig.appendConfig(proxy.getRemote().getLocalPort(), proxy);
			return true;
		}
		return false;
	}
	/**
	 * Builds a bound input pin listening on the proxy's local port, keyed by that port as text, so
	 * remoteProxy can remove it by the same text. Its router info carries the remote address,
	 * port, HTTP flag and proxy id, and onRouter later reads that id as the route code.
	 */
	public synchronized boolean addProxyPin(conf_proxy proxy, boolean start, byte optional )
	{
		conf_pin pin = new conf_pin();

		infoRouter info = new infoRouter();

		pin.setIsResPrivated((byte)0);
		pin.setMaxWorks(0);
		pin.setDescription("proxy-server");
		pin.setKey(proxy.getRemote().getLocalPort()+"");
		pin.setListenerPort(proxy.getRemote().getLocalPort());
		pin.setIsInput((byte)1);
		pin.setIsBind((byte)1);
		pin.setAppProtocolType(0);
		pin.setTransferProtocolType(0);
		pin.setLinkType((byte)2);
		pin.setOptionalType(optional);
		pin.setSizeofRouteInfo(info.maxSerializeLength());
		if( max_proxy_id < proxy.getId() )
			max_proxy_id = proxy.getId();

		info.setIp( ByteUtil.bytesToInt(proxy.getRemote().getAddress().getAddress()) );
		info.setPort(proxy.getRemote().getPort());
		info.setHttp(proxy.getRemote().isHttp());
		info.setCode(proxy.getId());

		pin.setRouter(info);

		// The proxy is recorded in mpRemote only when the framework accepted the pin.
		if( server.addPin( pin, start ) )
		{
			mpRemote.put( 
				(long)proxy.getId(), proxy.getRemote() );		
			System.out.print("Add new Proxy entry("
				+info.getCode()+","+proxy.getRemote().getIdEntry()+
				") [:"+proxy.getRemote().getLocalPort()+" -->"+
				proxy.getRemote().getAddress().getHostAddress()
				+":"+info.getPort()+"]");	
			return true;
		}
		return false;
	}
	/**
	 * Takes a proxy id and removes it through its local port; a remote without a positive port is
	 * not removed.
	 */
	public synchronized boolean delProxy(long nport)
	{
		//from id remove
		conf_remote remote = mpRemote.get(nport);

		if( remote != null && remote.getPort() > 0 )
		{
			return remoteProxy(remote.getLocalPort());
		}
		return false;
	}     
	// remote remove
	public synchronized boolean remoteProxy(int local_port )
	{
		if( local_port <= 0 )
			return false;

		for(Map.Entry<Long, conf_remote> ent: mpRemote.entrySet())
		{
			if( ent.getValue().getLocalPort() == local_port)
			{
				if( server.removePin(local_port+"")	)
				{
					mpRemote.remove(ent.getKey());
					m_fileConfig.removeConfig(local_port);
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * Starts at 2001 on a fresh control; an id raised by addProxyPin continues from there, and a
	 * wrap past Integer.MAX_VALUE falls back to MIN_IDVALUE.
	 */
	public synchronized int get_next_id()
	{
		max_proxy_id++;
		if( max_proxy_id < MIN_IDVALUE )
			max_proxy_id = MIN_IDVALUE;
		return max_proxy_id;		
	}
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Long, conf_remote> getServices()
	{
		return mpRemote;		
	}
	/**
	 * One line per proxy: id, local port, remote address and port, marked as a tunnel when bound
	 * to a non-zero entry.
	 */
	public String getProxys()
	{
		StringBuffer sb = new StringBuffer();
		for(Map.Entry<Long, conf_remote> ent: mpRemote.entrySet())
		{
			conf_remote proxy = ent.getValue();
			if( proxy == null )
				continue;

			sb.append(ent.getKey()+"  " 
				+ proxy.getLocalPort() + " => "
				+ proxy.getAddress().getHostAddress() + ":"
				+ proxy.getPort()+
				(0==proxy.getIdEntry()?"":"  [tunnel]")
				+ "\r\n");
		}
		return sb.toString();
	}
	/**
	 * Keys other than the two server ids are proxy ids resolved through mpRemote. Both servers
	 * share m_proxy_server over TLS; the node server gets one connection and the connection server
	 * up to five short connections.
	 */
	@Override
	public boolean onGetEndpointInfo(long serviceKey, info_endpoint ep)
	{
		if( NODE_SERVERID != serviceKey && CONN_SERVERID != serviceKey )
		{
			//from remote
			conf_remote remote = mpRemote.get(serviceKey);
			if( remote == null )
				 return false;

			ep.setAddress( remote.getAddress() );
			ep.setPort( remote.getPort() );
			ep.setMaxConnections(256);
		}
		else
		{
			if( m_proxy_server.getPort() == 0 )
				return false;
			// The address is resolved again if it was never set, and the lookup failing rejects
			// the endpoint.
			if( m_proxy_server.getAddress() == null )
			{
				try{
					m_proxy_server.setAddress(InetAddress.getByName("proxy-server.example"));
				}catch(Exception e){ return false;}
			}
			ep.setAddress( m_proxy_server.getAddress() );
			ep.setPort( m_proxy_server.getPort() );
			ep.setSslVer("TLS");
			if( serviceKey == NODE_SERVERID )
				ep.setMaxConnections(1);
			else	
			{
				ep.setMaxConnections(5);
				ep.setIsShortConnect( 1 );
			}
		}
		return true;
	}
	public IServerControl getServer()
	{
		return server;
	}
	/**
	 * A SocketException is ignored, so the list may be empty or hold only addresses gathered
	 * before it.
	 */
	public Collection<InetAddress> getAllHostAddress()
	{
		Collection<InetAddress> set = new ArrayList<InetAddress>(); 
		try {
		    Enumeration<NetworkInterface> netInterfaces =
			NetworkInterface.getNetworkInterfaces();
		    while (netInterfaces.hasMoreElements()) {
			NetworkInterface ni = netInterfaces.nextElement();
			Enumeration<InetAddress> ips = ni.getInetAddresses();
			while (ips.hasMoreElements()) {
			    InetAddress ip = ips.nextElement() ;
			    set.add(ip);
			}
		    }
		} catch (SocketException e) {
		}

		return set;
	}
	public void setServer(IServerControl server)
	{
		this.server = server;
	}
	public String vm_threads()
	{
		String buff = "";
		for( Map.Entry<Thread, StackTraceElement[]> ent: Thread.getAllStackTraces().entrySet() )
		{
			buff += "Thread: "+ent.getKey().getName()+"\r\n";
			for( StackTraceElement frame: ent.getValue() )
				buff += "\tat "+frame+"\r\n";
		}
		return buff;
	}
	/**
	 * Lists IPv4 non-loopback addresses under the host name; sizes are whole megabytes, truncated.
	 */
	public String vm_information()
	{
		String buff = "";
		Runtime rt = Runtime.getRuntime();
		long free, used;
		long total = rt.totalMemory();
		free = rt.freeMemory();
		used = total - free;
		//name

		buff += "Host-Name: ";
		try{
			buff += InetAddress.getLocalHost().getHostName();
			for( InetAddress ia: getAllHostAddress() )
			{
				if( ia instanceof Inet4Address && !ia.isLoopbackAddress() )
					buff +="\r\n\tIP: "+ia.getHostAddress();
			}
		}catch(java.net.UnknownHostException e){}

		long _Mb = 1024;
		buff += "\r\nVMTotal-Memory: "+(total/_Mb)/_Mb+"MB";
		buff += "\r\nVMUsed-Memory: "+(used/_Mb)/_Mb+"MB";
		buff += "\r\nVMFree-Memory: "+(free/_Mb)/_Mb+"MB";

		return buff;
	}
	/**
	 * Sizes are truncated megabytes, with used derived from them: total 256 and free 100 give used
	 * 156. Index 3 is the highest used value seen across calls.
	 */
	public long[] vm_memory()
	{
		//1.total 2.Free 3.used 4.maximum used.
		long[] vvmem = new long[4];
		Runtime rt = Runtime.getRuntime();
		vvmem[0] = rt.totalMemory();
		long _Mb = 1024;
		vvmem[0] = (vvmem[0]/_Mb)/_Mb;
		vvmem[1] = rt.freeMemory()/_Mb/_Mb;
		vvmem[2] = vvmem[0] - vvmem[1];
		
		if( vvmem[2] > m_maxmem_used )
			m_maxmem_used = vvmem[2];
		vvmem[3] = m_maxmem_used;
		
		return vvmem;
	}
	/**
	 * Returns null before a server control is set; getServerStatus has no such check.
	 */
	public info_status_report getStatus()
	{
		if( server != null )
		{
			return server.netStatus();
		}
		return null;
	}
	public String getServerStatus()
	{
		String info = "";
		info_status_report stat = server.netStatus();

		for( conf_netstat st: stat.getStatusVecotr() )
		{
			info += ("|  machine-ids:   \t" + String.format("%s", st.getID())+"\r\n"+
			"|    cpu-cores:   \t" + stat.getCpuCores()+"\r\n"+
			"|  limit-opfds:   \t" + (stat.getFdLimits()<=0?"Unknown":stat.getFdLimits())+"\r\n"+
			"|  max-handles:   \t" + st.getMaxQueue()+"\r\n"+
			"|  cur-handles:   \t" + st.getTotolCount()+"\r\n"+
			"|  delay-count:   \t" + st.getDelayListens()+"\r\n"+
			"|--------------------------------------------------\r\n"+
			"|  alls-workers:   \t" + st.getCurrentWorkers()+"\r\n"+
			"|  acti-workers:   \t" + st.getSchedulableThreads()+"\r\n"+
			"|  dyn_checkers:   \t" + st.getCheckers()+"\r\n"+
			"|  free-workers:   \t" + "normal:" + st.getFreeNormalThreads() + " \temerge:" + st.getFreeEmergeThreads()+"\r\n"+
			"|--------------------------------------------------\r\n"+
			"|  normal-waits:   \t" + "level1:" + st.getWaitNormalTasks() + " \tlevel2:" + st.getDelayTasks()+"\r\n" +
			"|  emerge-waits:   \t" + "level1:" + st.getWaitEmergeTasks() + " \tlevel2:" + st.getEmergeDelayTasks()+"\r\n");
		}

		if( !stat.getStatusPoint().isEmpty() )
		{
			info += "|=============================\r\n";
			for( conf_pointstat ps: stat.getStatusPoint())
			{
				info += ("|       point-key:   \t" + String.format("%s", ps.getKey())+"\r\n"+
					"|connections(c:m):   \t" + "("+String.format("%s", ps.getCurrentConnections())+":"+
					ps.getMaxConnections()+")\r\n"+
					"|  waittings(c:m):   \t" + "("+String.format("%s", ps.getCurrentWaittings())+":"+
					ps.getMaxWaittings()+")\r\n" +
					"| delay-pkgs(c:m):   \t" + "("+String.format("%s", ps.getCurrentDelaySize())+":"+
					ps.getMaxDelaySize()+")\r\n" +
					"|   is-short-conn:   \t" + (ps.isShortConnection()?"YES":"NO") + 
					"  \t    is-need-bind:   "	  + (ps.isBindRequire()?"YES":"NO") + "\r\n" +
					"|  is-ansync-conn:   \t" + (ps.isAnsyncOperation()?"YES":"NO") + 
					"  \t is-dynamic-addr:   " + (ps.isDynamicAddress()?"YES":"NO") + "\r\n" +
					"|  is_connectable:   \t" + (ps.isConnectable()?"YES":"NO") + 
					"  \t     is_activity:   " + (ps.isActivity()?"YES":"NO") + "\r\n");
					info += "|=============================\r\n";
			}
		}
		return info;
	}
	/**
	 * Command names mapped to the ids that onCommand dispatches on.
	 */
	public void registerCommands()
	{
		server.registerCommand( "vminfo", MN_COMMAND_VMINFO );
		server.registerCommand( "tsinfo", MN_COMMAND_VMTHREADS );
		server.registerCommand( "help",   MN_COMMAND_HELP );
		server.registerCommand( "proxy",  MN_COMMAND_PROXY );
		server.registerCommand( "status", MN_COMMAND_STATUS );
	}
	@Override
	public boolean onCommand(int commandID, String args[], StringBuffer outMsg)
	{
		switch( commandID )
		{
		case MN_COMMAND_VMINFO:
			outMsg.append(vm_information());
			break;
		case MN_COMMAND_VMTHREADS:
			outMsg.append(vm_threads());
			break;
		case MN_COMMAND_HELP:
			outMsg.append(get_help_info());
			break;
		// Null args list proxies. "-c lport addr rport [entry] [HTTP]" creates one, "-d id"
		// deletes by proxy id and "-l" lists; any other flag writes nothing and still returns
		// true.
		case MN_COMMAND_PROXY:
			{
				if( args == null )
				{
					outMsg.append(getProxys());
					break;
				}
				if( args[0].equalsIgnoreCase("-c") )
				{
					if( args.length >= 4 && args[1].matches("\\d{1,5}") && args[3].matches("\\d{1,5}")
						&& (args.length < 5 || args[4].matches("\\d{1,18}")) )
					{
						conf_proxy proxy = new conf_proxy();

						int lptr = Integer.parseInt(args[1]);
						String remote_addr = args[2];
						int rptr = Integer.parseInt(args[3]);

						// The local port must be at least 1024 and the remote port at least 1;
						// both are at most 65535.
						if( lptr < 1024 || lptr > 65535
							|| rptr< 1 || rptr > 65535 )
						{
							outMsg.append("Invalidate command parameters:port[1024-65536].");
						}
						else
						{
							conf_remote remote = new conf_remote();
							remote.setLocalPort(lptr);
							try {
								remote.setAddress(InetAddress.getByName(remote_addr));
							} catch (UnknownHostException e) {
								// An unresolvable remote address reports the command as unhandled
								// and writes no message.
								return false;
							}
							remote.setPort(rptr);

							if( args.length >= 5 )
								remote.setIdEntry( Long.parseLong(args[4]) );
							if( args.length >= 6 )
								remote.setHttp( args[5].equalsIgnoreCase("HTTP") );

							proxy.setRemote(remote);
							proxy.setId(get_next_id());
							if( !addProxyPin(proxy, true) )
							{
								outMsg.append("create proxy error.");
							}
							else
							{
								outMsg.append("create proxy OK.");
							}
						}
					}
					else
						outMsg.append("Invalidate command parameters.");
				}
				else if( args[0].equalsIgnoreCase("-d") )
				{
					if( args.length == 2 && args[1].matches("\\d{1,9}") )
					{
						if( delProxy(Integer.parseInt(args[1])) )
							outMsg.append("remove proxy OK.");
						else
							outMsg.append("remove proxy error.");
						
					}
					else
						outMsg.append("Invalidate command parameters.");
				}
				else if( args[0].equalsIgnoreCase("-l") )
				{
					if( args.length == 1)
						outMsg.append(getProxys());	
					else
						outMsg.append("Invalidate command parameters.");
				}
			}
			break;
		case MN_COMMAND_STATUS:
			outMsg.append(getServerStatus());
			break;
		default:
			return false;
		}
		return true;
	}
	@Override
	public String getLocalService(long service)
	{
		return null;
	}
	public String get_help_info()
	{
		return "command support:\r\n" +
		"quit\t\tquit from current session.\r\n"+
		"exit\t\tsame as quit\r\n"+
		"bye\t\tsame as quit\r\n"+
		"status\t\tshow the system current status.\r\n"+
		"user\t\tUsage:<require administrator right>\r\n"+
		"     \t\t\tOperations:\r\n"+
		"     \t\t\t[-]c [user] [pwd] --create new user\r\n"+
		"     \t\t\t[-]e [user] [pwd] --update user's password\r\n"+
		"     \t\t\t[-]d [user]       --delete user\r\n"+
		"     \t\t\t[-]l              --list all users\r\n"+
		"vminfo\t\tshow VM-status\r\n"+
		"tsinfo\t\tshow all threads call-stack of current process.\r\n";
	}
	/**
	 * True for every key except the node and connection server ids.
	 */
	public boolean isServiceEntryKey(long point_key)
	{
		return (point_key!=NODE_SERVERID && point_key!=CONN_SERVERID);
	}
	public boolean onBeforeServerStart()
	{

		return true;
	}
	@Override
	public long onGetPointProtocol(long point_key)
	{
		return 0;
	}
	@Override
	public boolean onProtocolTranslate(int type, byte[] input,
		int InLen, StringBuffer output)
	{
		return false;
	}
	public boolean onServerStop()
	{
		return true;
	}
}
