package stubs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The console program through its start, as the README runs it, with scripted input. */
public class ConsoleTest {
	final StringBuffer out = new StringBuffer();

	void await(String text) throws InterruptedException {
		for (int i = 0; i < 200 && out.indexOf(text) < 0; i++)
			Thread.sleep(50);
		assertTrue(out.toString(), out.indexOf(text) >= 0);
	}

	@Test
	public void consoleSession() throws Exception {
		File conf = new File(Files.createTempDirectory("console").toFile(), "proxies.xml");
		Files.writeString(conf.toPath(), "<proxies>\n"
			+ "<proxy id=\"2001\" localPort=\"18080\" address=\"127.0.0.1\" port=\"8080\" entry=\"0\" http=\"false\"/>\n"
			+ "<proxy id=\"2002\" localPort=\"18081\" address=\"127.0.0.1\" port=\"8081\" entry=\"7001\" http=\"true\"/>\n"
			+ "</proxies>\n");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=target",
			"-cp", "target/classes", "stubs.Main", conf.getPath()).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (InputStream in = p.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.append(new String(buf, 0, n, StandardCharsets.UTF_8));
			} catch (Exception e) {
			}
		});
		reader.start();
		OutputStream in = p.getOutputStream();
		await("input user name:");
		in.write("alice\n".getBytes());
		in.flush();
		await("input alice's password:");
		in.write("secret\n".getBytes());
		in.flush();
		await("P2P-linked From Server [7001:7001].");
		in.write(("help\nvminfo\nstatus\nproxy -l\nproxy -c 18082 127.0.0.1 8082\nproxy -d 2001\nfoo\nquit\n").getBytes());
		in.close();
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		reader.join();
		String text = out.toString();
		assertEquals(text, 0, p.exitValue());
		assertTrue(text, text.contains("Add new Proxy entry(2001,0) [:18080 -->127.0.0.1:8080]"));
		assertTrue(text, text.contains("login OK sid:"));
		assertTrue(text, text.contains("entry_key:7001  entry_name:\"web-demo\""));
		assertTrue(text, text.contains("Add new Proxy entry(2002,7001) [:18081 -->127.0.0.1:8081]"));
		assertTrue(text, text.contains("command support:"));
		assertTrue(text, text.contains("VMTotal-Memory:"));
		assertTrue(text, text.contains("point-key:   \t18081"));
		assertTrue(text, text.contains("2002  18081 => 127.0.0.1:8081  [tunnel]"));
		assertTrue(text, text.contains("create proxy OK."));
		assertTrue(text, text.contains("remove proxy OK."));
		assertTrue(text, text.contains("unknown command: foo"));
	}
}
