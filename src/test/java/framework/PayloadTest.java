/*
 * Round-trips proxy configs through a file and P2P payloads through bytes. It also checks where
 * the cache and HTTP protocols find a whole message. isFullPakage returns 0 for a whole message, 1
 * when more bytes are needed and 2 for input it rejects.
 */
package framework;

import static org.junit.Assert.*;

import com.framework.core.caller.info_parserResult;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PayloadTest {

	/**
	 * http is set only when the proxy goes through an entry (entry not 0).
	 */
	static conf_proxy proxy(int id, int localPort, long entry) throws Exception {
		conf_remote remote = new conf_remote();
		remote.setLocalPort(localPort);
		remote.setAddress(InetAddress.getByName("127.0.0.1"));
		remote.setPort(8080);
		remote.setIdEntry(entry);
		remote.setHttp(entry != 0);
		conf_proxy proxy = new conf_proxy();
		proxy.setId(id);
		proxy.setRemote(remote);
		return proxy;
	}

	@Test
	public void configFileRoundTrip() throws Exception {
		File dir = Files.createTempDirectory("conf").toFile();
		fileConfigure conf = new fileConfigure();
		// With no file present, both loaders give null.
		assertNull(conf.loadConfig(dir, "proxies.xml"));
		assertNull(new socketProxy(new File(dir, "none.xml").getPath()).getConfigure());

		conf.appendConfig(18080, proxy(2001, 18080, 0));
		conf.appendConfig(18081, proxy(2002, 18081, 7001));
		// Removal is keyed by local port, so 18080 removes proxy 2001.
		conf.removeConfig(18080);

		Vector<conf_proxy> back = new fileConfigure().loadConfig(dir, "proxies.xml");
		assertEquals(1, back.size());
		conf_remote remote = back.get(0).getRemote();
		assertEquals(2002, back.get(0).getId());
		assertEquals(18081, remote.getLocalPort());
		assertEquals("127.0.0.1", remote.getAddress().getHostAddress());
		assertEquals(8080, remote.getPort());
		assertEquals(7001, remote.getIdEntry());
		assertTrue(remote.isHttp());
		assertEquals(1, new socketProxy(new File(dir, "proxies.xml").getPath()).getConfigure().size());
	}

	@Test
	public void p2pPayloadsThroughBytes() throws Exception {
		infoPtoP inft = new infoPtoP();
		inft.setSerino(7001);
		inft.setAddrLocal(InetAddress.getByName("127.0.0.1"));
		inft.setLocalPort(40001);
		inft.setAddrRemote(InetAddress.getByName("10.0.0.2"));
		inft.setRemotePort(60001);
		inft.setReservedPort(40002);
		inft.setIsLocalnet((byte)1);
		inft.setPeerNatType((byte)3);
		byte[] bytes = inft.toArray();
		infoPtoP back = infoPtoP.attach(bytes);
		assertEquals(7001, back.getSerino());
		assertEquals("127.0.0.1", back.getAddrLocal().getHostAddress());
		assertEquals(40001, back.getLocalPort());
		assertEquals("10.0.0.2", back.getAddrRemote().getHostAddress());
		assertEquals(60001, back.getRemotePort());
		// The reserved address was never set, so it reads back as 0.0.0.0.
		assertEquals("0.0.0.0", back.getAddrReserved().getHostAddress());
		assertEquals(40002, back.getReservedPort());
		assertEquals(1, back.getIsLocalnet());
		assertEquals(3, back.getPeerNatType());
		// Dropping one byte makes attach give null instead of a partial object.
		assertNull(infoPtoP.attach(java.util.Arrays.copyOf(bytes, bytes.length - 1)));

		infoConnectionConfirm confirm = new infoConnectionConfirm();
		confirm.setSerino(5);
		confirm.setKey(7001);
		infoConnectionConfirm cback = infoConnectionConfirm.attach(confirm.toArray());
		assertEquals(5, cback.getSerino());
		assertEquals(7001, cback.getKey());
		// 15 bytes are too few for a connection confirm.
		assertNull(infoConnectionConfirm.attach(new byte[15]));
	}

	static int parse(String msg, info_parserResult result, AtomicInteger remained) {
		byte[] data = msg.getBytes(StandardCharsets.US_ASCII);
		return new cacheProtocol().isFullPakage(result, data, data.length, remained);
	}

	@Test
	public void cacheMessageBoundaries() {
		info_parserResult result = new info_parserResult();
		AtomicInteger remained = new AtomicInteger();
		// "get user:1\r\n" is 12 bytes, so the segment covers all of it.
		assertEquals(0, parse("get user:1\r\n", result, remained));
		assertEquals(12, result.getSeg_header().getSegment_len());

		// The header declares 5 data bytes but only 2 follow, so the result is 1 with 5 in
		// remained.
		assertEquals(1, parse("set user:1 0 0 5\r\nab", result, remained));
		assertEquals(5, remained.get());
		assertEquals(0, parse("set user:1 0 0 5\r\nabcde\r\n", result, remained));
		// 18 header bytes + 5 data bytes + 2 for the closing CRLF = 25.
		assertEquals(25, result.getPkg_header().getIs_completed_or_data_len());

		// An unrecognised command, or a non-numeric length, gives 2.
		assertEquals(2, parse("stats\r\n", result, remained));
		assertEquals(2, parse("set user:1 0 0 x\r\n", result, remained));
	}

	@Test
	public void postIsCompleteOnlyWithItsBody() {
		String head = "POST /login HTTP/1.1\r\nHost: a\r\nContent-Length: 5\r\n\r\n";
		info_parserResult result = new info_parserResult();
		AtomicInteger remained = new AtomicInteger();
		byte[] start = "POS".getBytes(StandardCharsets.US_ASCII);
		// Three bytes of a method name are not yet enough to decide, and neither is a header whose
		// Content-Length of 5 is covered by only 2 body bytes.
		assertEquals(1, new httpProtocol().isFullPakage(result, start, start.length, remained));
		byte[] part = (head + "ab").getBytes(StandardCharsets.US_ASCII);
		assertEquals(1, new httpProtocol().isFullPakage(result, part, part.length, remained));
		byte[] whole = (head + "abcde").getBytes(StandardCharsets.US_ASCII);
		assertEquals(0, new httpProtocol().isFullPakage(result, whole, whole.length, remained));
		// The segment spans the headers plus the 5-byte body.
		assertEquals(whole.length, result.getSeg_header().getSegment_len());
	}
}
