/*
 * Stand-in for the native network engine that hosts an IServerEvents app (NetServer's native
 * methods reach it through stubs/netserver.c). It keeps the settings, commands, transfer
 * protocols and pins that the app hands it, hands commands to the node server's stand-in
 * (NodeServer) and calls the app back on one event thread. It opens no sockets.
 */
package stubs;

import com.framework.core.callback.base.IRouteProtocol;
import com.framework.core.callback.base.IServerEvents;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_endpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class NetEngine {
	static final long NODE_SERVERID=10086, CONN_SERVERID=20048;
	static final short EV_SERVER_START=8201, EV_TIMER=8213;
	static final int FIRST_TICK_MS=1000;

	private static final Map<Long,NetEngine> engines=new ConcurrentHashMap<Long,NetEngine>();
	private static final AtomicLong handles=new AtomicLong();
	private static IServerEvents hosted;
	private static NetEngine last;

	private final IServerEvents app;
	private final NodeServer node=new NodeServer();
	private final ScheduledExecutorService events=Executors.newSingleThreadScheduledExecutor(r->{
		Thread t=new Thread(r,"engine-events");
		t.setDaemon(true);
		return t;
	});
	private ScheduledFuture<?> timer;
	private Object[] settings;
	private final Map<String,Integer> commands=new ConcurrentHashMap<String,Integer>();
	private final Map<Integer,IRouteProtocol> protocols=new ConcurrentHashMap<Integer,IRouteProtocol>();
	/** Each pin in info_pin's layout, and whether it is started. */
	private final List<Object[]> pins=new ArrayList<Object[]>();
	private final List<Boolean> started=new ArrayList<Boolean>();

	private NetEngine(IServerEvents app) {
		this.app=app;
	}

	/** The host names the app that the next engine serves. */
	public static void host(IServerEvents app) {
		hosted=app;
	}
	/** The engine that create made last. */
	public static NetEngine last() {
		return last;
	}
	/** The id of a registered command, or null. */
	public Integer command(String name) {
		return commands.get(name);
	}

	static long create() {
		long handle=handles.incrementAndGet();
		last=new NetEngine(hosted);
		engines.put(handle,last);
		return handle;
	}
	static long current_node_id(long h) {
		Object[] conf=engines.get(h).settings;
		return conf==null?0:((long[])conf[0])[1];
	}
	static boolean server_inint(long h,Object[] conf) {
		engines.get(h).settings=conf;
		return true;
	}
	static boolean register_command(long h,Object method,int type) {
		engines.get(h).commands.put((String)method,type);
		return true;
	}
	static boolean register_transfer_protocol(long h,int cmd,String clazz) {
		try {
			Object proto=Class.forName(clazz.replace("/",".")).getDeclaredConstructor().newInstance();
			if (!(proto instanceof IRouteProtocol))return false;
			engines.get(h).protocols.put(cmd,(IRouteProtocol)proto);
			return true;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	private static int port(Object[] pin) {
		return (int)((long[])pin[2])[1];
	}
	private static String key(Object[] pin) {
		return ((String[])pin[0])[0];
	}
	static boolean add_pin(long h,Object[] pin,boolean isStart) {
		NetEngine e=engines.get(h);
		synchronized (e.pins) {
			for (Object[] held:e.pins){
				if (port(pin)!=0 && port(held)==port(pin))return false;
			}
			e.pins.add(pin);
			e.started.add(isStart);
		}
		return true;
	}
	static boolean remove_pin(long h,String key) {
		NetEngine e=engines.get(h);
		boolean removed=false;
		synchronized (e.pins) {
			for (int i=e.pins.size()-1;i>=0;i--){
				if (key.equals(key(e.pins.get(i)))){
					e.pins.remove(i);
					e.started.remove(i);
					removed=true;
				}
			}
		}
		return removed;
	}

	static boolean send_command(long h,long node,short cmd,Object obj,Object endpoint,boolean no_wait) {
		NetEngine e=engines.get(h);
		if ((node==NODE_SERVERID || node==CONN_SERVERID) && !e.app.onGetEndpointInfo(node,new info_endpoint()))
			return false;
		e.events.execute(()->{
			Object[] reply=e.node.answer(cmd,obj);
			if (reply!=null)e.post((Short)reply[0],node,reply[1]);
		});
		return true;
	}
	private long post(short control,long id,Object o) {
		infoNotify notify=new infoNotify();
		notify.setControl(control);
		return app.onMessage(notify,id,o,new StringBuffer());
	}

	/**
	 * p[0] network count, p[1] point count, p[2] CPU cores, p[3] fd limit (0, unknown), then one
	 * conf_netstat record of 14 ints and one conf_pointstat record of 11 ints per pin.
	 */
	static int[] server_status(long h) {
		NetEngine e=engines.get(h);
		synchronized (e.pins) {
			int[] p=new int[4+14+11*e.pins.size()];
			long id=current_node_id(h);
			int maxThreads=e.settings==null?0:((int[])e.settings[1])[1];
			p[0]=1;
			p[1]=e.pins.size();
			p[2]=Runtime.getRuntime().availableProcessors();
			p[4]=(int)(id>>>32);
			p[5]=(int)id;
			p[6]=maxThreads;
			p[9]=maxThreads;
			p[12]=maxThreads;
			int off=18;
			for (int i=0;i<e.pins.size();i++,off+=11){
				Object[] pin=e.pins.get(i);
				long key=((long[])pin[2])[4]!=0?((long[])pin[2])[4]:port(pin);
				byte[] flags=(byte[])pin[1];
				p[off]=(int)(key>>>32);
				p[off+1]=(int)key;
				p[off+3]=(int)((long[])pin[2])[0];
				p[off+8]=(flags[2]!=0?2:0)|(flags[0]!=0?16:0)|(e.started.get(i)?32:0);
			}
			return p;
		}
	}

	static void set_timer(long h,boolean on) {
		NetEngine e=engines.get(h);
		synchronized (e) {
			if (e.timer!=null)e.timer.cancel(false);
			e.timer=on?e.events.schedule(()->e.tick(FIRST_TICK_MS),0,TimeUnit.MILLISECONDS):null;
		}
	}
	/** The app's answer to a tick is the delay to the next one. */
	private void tick(long delay) {
		long next=post(EV_TIMER,delay,null);
		synchronized (this) {
			if (timer!=null)timer=events.schedule(()->tick(next),next,TimeUnit.MILLISECONDS);
		}
	}
	static boolean start_server(long h) {
		NetEngine e=engines.get(h);
		synchronized (e.pins) {
			for (int i=0;i<e.started.size();i++)e.started.set(i,true);
		}
		e.events.execute(()->e.post(EV_SERVER_START,0,null));
		return true;
	}
	static boolean stop_server(long h) {
		set_timer(h,false);
		NetEngine e=engines.remove(h);
		e.events.shutdownNow();
		return true;
	}
}
