/*
 * Stand-in for the node server that the app logs in to (proxy-server.example:39001): it answers
 * the app's commands from stubs/nodeserver.txt (users and service entries), and plays the peer of
 * a P2P link. Users that register and passwords that change are kept in memory only.
 */
package stubs;

import com.framework.core.caller.conf_changepwd_result;
import com.framework.core.caller.conf_connection_response;
import com.framework.core.caller.conf_login_response;
import com.framework.core.caller.conf_service_entry;
import com.framework.core.caller.conf_user_register_response;

import framework.infoPtoP;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NodeServer {
	static final String DATA="stubs/nodeserver.txt";

	private static class user {
		String hash;
		long uid,sid;
	}
	private final Map<String,user> users=new HashMap<String,user>();
	private final List<conf_service_entry> services=new ArrayList<conf_service_entry>();
	private final InetAddress loopback=InetAddress.getLoopbackAddress();
	private final Random random=new Random();
	private long next_uid=1001,next_serino=1;

	public NodeServer() {
		try {
			for (String line:Files.readAllLines(Paths.get(DATA))){
				String[] w=line.trim().split("\\s+",5);
				if (w[0].equals("user") && w.length==3){
					add_user(w[1],md5(w[2]));
				}else if (w[0].equals("service") && w.length==5){
					conf_service_entry ent=new conf_service_entry();
					ent.setEntryKey(Long.parseLong(w[1]));
					ent.setOwner(Long.parseLong(w[2]));
					ent.setEntryName(w[3]);
					ent.setDescript(w[4]);
					services.add(ent);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
	private long add_user(String name,String hash) {
		user u=new user();
		u.hash=hash;
		u.uid=next_uid++;
		users.put(name,u);
		return u.uid;
	}
	private int next_port() {
		return 40000+(int)(next_serino%20000);
	}

	/** The reply to one command: {Short control, Object}, or null for none. */
	synchronized Object[] answer(short cmd,Object args) {
		switch (cmd){
		case 8197: {
			String[] req=(String[])args;
			user u=users.get(req[0]);
			if (u==null || !u.hash.equals(req[1]))return new Object[]{(short)8198,null};
			u.sid=1+random.nextInt(Integer.MAX_VALUE-1);
			conf_login_response rsp=new conf_login_response();
			rsp.setSid(u.sid);
			rsp.setUid(u.uid);
			rsp.setResultKey(next_serino++);
			rsp.setAddressLocal(loopback);
			rsp.setPortLocal(next_port());
			rsp.setAddress(loopback);
			rsp.setPort(39001);
			return new Object[]{(short)8198,rsp};
		}
		case 8215:
			return new Object[]{(short)8216,services.toArray(new conf_service_entry[0])};
		case 8226: {
			long[] req=(long[])args;
			conf_connection_response rsp=new conf_connection_response();
			rsp.setUserAudit(req[2]);
			for (conf_service_entry ent:services){
				if (ent.getEntryKey()==req[2]){
					rsp.setNextSerino(next_serino++);
					rsp.setAddrLocal(loopback);
					rsp.setLocalPort(next_port());
					rsp.setAddrRemote(loopback);
					rsp.setRemotePort(next_port()+20000);
				}
			}
			return new Object[]{(short)8227,rsp};
		}
		case 8224: {
			infoPtoP inft=infoPtoP.attach((byte[])args);
			if (inft==null)return null;
			inft.setAddrReserved(loopback);
			inft.setReservedPort(inft.getLocalPort()+1);
			inft.setIsLocalnet((byte)1);
			inft.setPeerNatType((byte)1);
			return new Object[]{(short)8225,inft.toArray()};
		}
		case 28673:
			return new Object[]{(short)28674,args};
		case 8228: {
			String[] req=(String[])args;
			conf_user_register_response rsp=new conf_user_register_response();
			if (req[0]!=null && !users.containsKey(req[0]))rsp.setResultKey(add_user(req[0],req[1]));
			return new Object[]{(short)8229,rsp};
		}
		case 8230: {
			String[] req=(String[])args;
			user u=users.get(req[0]);
			conf_changepwd_result rsp=new conf_changepwd_result();
			if (u!=null && md5(u.hash+u.sid).equals(req[2])){
				u.hash=req[1];
				rsp.setResult(1);
			}
			return new Object[]{(short)8231,rsp};
		}
		default:
			return null;
		}
	}
}
