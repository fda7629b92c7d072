/*
 * Drives MainControl the way the engine calls it, through stubs.NetEngine on a NetServer. Each
 * test starts from a temporary config with two proxies: 2001 goes direct to port 8080 and 2002
 * goes through entry 7001. INotify callbacks are recorded in heard. Login, password and register
 * results arrive later on the engine's event thread, so tests poll for them with await.
 */
package framework;

import static org.junit.Assert.*;

import com.framework.core.caller.NetServer;
import com.framework.core.caller.conf_user_register;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_point_route;
import com.framework.core.caller.info_server;
import com.framework.core.caller.info_status_report;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.NetEngine;

/** MainControl hosted on the engine's stand-in, as the engine calls it. */
public class MainControlTest {
	static {
		// Loaded once per class, before any NetServer method needs its native side.
		System.loadLibrary("netserver");
	}

	/**
	 * A Vector is used because callbacks add to it from the engine-events thread while the test
	 * thread reads it.
	 */
	final Vector<Object> heard = new Vector<Object>();
	MainControl app;
	NetServer server;
	File dir;

	@Before
	public void start() throws Exception {
		dir = Files.createTempDirectory("proxies").toFile();
		app = new MainControl();
		server = new NetServer();
		NetEngine.host(app);
		app.onSetControler(server);
		app.setNotify(new INotify() {
			public void onLogin(boolean success) { heard.add("login " + success); }
			public void onChangePassword(boolean success) { heard.add("password " + success); }
			public void onUserRegister(long uid) { heard.add("register " + uid); }
			public void onReady() { heard.add("ready"); }
		});
		// The proxies are written to disk before setConfigFile and onServerInit, so that init
		// reads both of them.
		fileConfigure conf = new fileConfigure();
		conf.loadConfig(dir, "proxies.xml");
		conf.appendConfig(18080, PayloadTest.proxy(2001, 18080, 0));
		conf.appendConfig(18081, PayloadTest.proxy(2002, 18081, 7001));
		app.setConfigFile(dir, "proxies.xml");
		assertTrue(app.onServerInit(new info_server()));
	}

	@After
	public void stop() {
		server.stopServer();
	}

	/**
	 * Polls every 50 ms, up to 100 times (about 5 s), then asserts once more so that a timeout
	 * fails the test.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	void login() throws InterruptedException {
		// login returning true only means the request was sent. The link to entry 7001 shows that
		// it completed.
		assertTrue(app.login("alice", "secret"));
		await(() -> app.isPeerTunel(7001));
	}

	@Test
	public void refusedLogin() throws InterruptedException {
		// A wrong password still returns true here. The refusal comes back only through
		// onLogin(false).
		assertTrue(app.login("alice", "wrong"));
		await(() -> heard.contains("login false"));
		assertFalse(app.isLoginStatus());
		assertTrue(app.getServicesEntry().isEmpty());
	}

	@Test
	public void changePasswordAndRegister() throws InterruptedException {
		login();
		// A wrong old password is refused at once, with false. The third call must use the new
		// password.
		assertFalse(app.changePassword("not-mine", "next"));
		assertTrue(app.changePassword("secret", "next"));
		await(() -> heard.contains("password true"));
		assertTrue(app.changePassword("next", "third"));

		conf_user_register reg = new conf_user_register();
		reg.setUserName("carol");
		reg.setAuditData("pw");
		// carol is new and is expected to get uid 1003. alice already exists, so that request
		// reports 0.
		assertTrue(app.userRegister(reg));
		reg.setUserName("alice");
		reg.setAuditData("pw");
		assertTrue(app.userRegister(reg));
		await(() -> heard.contains("register 0"));
		assertTrue(heard.contains("register 1003"));
		// Two successful password changes produce two distinct "password true" entries.
		assertTrue(heard.indexOf("password true") != heard.lastIndexOf("password true"));
	}

	@Test
	public void statusListsThePins() {
		info_status_report status = server.netStatus();
		assertEquals(1, status.getStatusVecotr().size());
		assertEquals(Runtime.getRuntime().availableProcessors(), status.getCpuCores());
		assertEquals(2, status.getStatusPoint().size());
		assertEquals(18080, status.getStatusPoint().get(1).getKey());
		assertTrue(app.getServerStatus().contains("point-key:   \t18080"));
	}

	/**
	 * Builds the 8-byte native-order code that onRouter reads, matching the layout described in
	 * infoRouter.
	 */
	static byte[] code(long code) {
		return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(code).array();
	}

	@Test
	public void routes() throws InterruptedException {
		info_point_route http = new info_point_route();
		// Code 13 routes to service 1024 and code 23 to 1025. Proxy 2001 routes directly with
		// switch key 0.
		assertTrue(app.onRouter(code(13), http));
		assertEquals(1024, http.getServer_key_or_ID());
		assertEquals(1026, http.getApp_protocol_type());
		assertEquals(2, http.getResult().getEndpoint_type());

		info_point_route cache = new info_point_route();
		assertTrue(app.onRouter(code(23), cache));
		assertEquals(1025, cache.getServer_key_or_ID());
		assertEquals(2026, cache.getTransfer_protocol_type());

		info_point_route direct = new info_point_route();
		assertTrue(app.onRouter(code(2001), direct));
		assertEquals(0, direct.getSwitcher().getSwitchKey());
		assertEquals(2001, direct.getServer_key_or_ID());

		// The tunnelled proxy 2002 routes only after login has linked entry 7001, and then reports
		// result type 3.
		login();
		info_point_route tunnel = new info_point_route();
		assertTrue(app.onRouter(code(2002), tunnel));
		assertEquals(3, tunnel.getResult().getType());
		assertEquals(7001, tunnel.getServer_key_or_ID());
		assertEquals(1, tunnel.getSwitcher().getStatus());
	}

	static infoCacheServer cache(int command) {
		infoCacheServer req = new infoCacheServer();
		req.setCommand(command);
		req.setKey("k1");
		return req;
	}

	@Test
	public void services() {
		StringBuffer out = new StringBuffer();
		// Service 1024 answers with an HTTP 200. Service 1025 answers cache commands 1 to 5 in
		// text form.
		assertTrue(app.onService(1024, null, new byte[0], out));
		assertTrue(out.toString().startsWith("HTTP/1.1 200 OK\r\n"));
		String[] answers = {"STORED\r\n", "VALUE k1 0 9 \r\ntest_data\r\nEND\r\n", "STORED\r\n", "STORED\r\n", "DELETED\r\n"};
		for (int command = 1; command <= 5; command++) {
			out.setLength(0);
			assertTrue(app.onService(1025, cache(command), null, out));
			assertEquals(answers[command - 1], out.toString());
		}
		// A null request, or a command outside 1 to 5, is refused.
		assertFalse(app.onService(1025, null, null, out));
		assertFalse(app.onService(1025, cache(6), null, out));
	}

	@Test
	public void endpoints() {
		info_endpoint ep = new info_endpoint();
		assertTrue(app.onGetEndpointInfo(2001, ep));
		assertEquals(8080, ep.getPort());
		assertEquals(256, ep.getMaxConnections());
		ep = new info_endpoint();
		assertTrue(app.onGetEndpointInfo(10086, ep));
		assertEquals(39001, ep.getPort());
		assertEquals("127.0.0.1", ep.getAddress().getHostAddress());
		assertFalse(app.onGetEndpointInfo(4242, new info_endpoint()));
	}

	@Test
	public void brokenNodeServerGoesBackToLogin() throws InterruptedException {
		login();
		infoNotify notify = new infoNotify();
		// Control 8211 on the node server id drops the login. Control 8213 is the timer tick,
		// whose id is the current delay (1000 ms). It returns the next delay, 10000, and the login
		// is restored afterwards.
		notify.setControl((short)8211);
		app.onMessage(notify, 10086, null, new StringBuffer());
		assertFalse(app.isLoginStatus());
		notify.setControl((short)8213);
		assertEquals(10000, app.onMessage(notify, 1000, null, new StringBuffer()));
		await(() -> app.isLoginStatus());
	}

	@Test
	public void threadsListing() {
		StringBuffer out = new StringBuffer();
		// Command 3002 lists each thread's name followed by its stack frames.
		assertTrue(app.onCommand(3002, null, out));
		assertTrue(out.toString(), out.toString().matches("(?s).*Thread: main\r\n\tat .*"));
	}

	@Test
	public void proxyRemoval() {
		StringBuffer out = new StringBuffer();
		// Command 3004 -d removes proxy 2001 from the listing, from the saved file and from the
		// engine's pins, leaving one point.
		assertTrue(app.onCommand(3004, new String[]{"-d", "2001"}, out));
		assertEquals("remove proxy OK.", out.toString());
		out.setLength(0);
		app.onCommand(3004, new String[]{"-l"}, out);
		assertFalse(out.toString(), out.toString().contains("2001 "));
		Vector<conf_proxy> saved = new fileConfigure().loadConfig(dir, "proxies.xml");
		assertEquals(1, saved.size());
		assertEquals(2002, saved.get(0).getId());
		assertEquals(1, server.netStatus().getStatusPoint().size());
	}
}
