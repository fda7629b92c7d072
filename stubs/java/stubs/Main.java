/*
 * The start: stands in for the engine's host program. It loads the stand-in library
 * (target/libnetserver.so), hosts MainControl in console mode on a NetServer, and runs the typed
 * commands that the app registered. Usage: Main [proxy-config-file]
 */
package stubs;

import com.framework.core.caller.NetServer;
import com.framework.core.caller.info_server;

import framework.MainControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class Main {
	public static void main(String[] args) throws IOException {
		System.loadLibrary("netserver");
		MainControl app=new MainControl();
		app.setConsoleMode(true);
		NetServer server=new NetServer();
		NetEngine.host(app);
		app.onSetControler(server);
		if (args.length>0){
			File conf=new File(args[0]).getAbsoluteFile();
			app.setConfigFile(conf.getParentFile(),conf.getName());
		}
		if (!app.onServerInit(new info_server())){
			System.out.println("server init failed.");
			System.exit(1);
		}
		app.onBeforeServerStart();
		server.startServer();
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		while (true){
			System.out.print("\n> ");
			String line=in.readLine();
			if (line==null)break;
			String[] words=line.trim().split("\\s+");
			if (words[0].isEmpty())continue;
			if (words[0].equals("quit") || words[0].equals("exit") || words[0].equals("bye"))break;
			Integer id=NetEngine.last().command(words[0]);
			if (id==null){
				System.out.println("unknown command: "+words[0]);
				continue;
			}
			StringBuffer out=new StringBuffer();
			app.onCommand(id,words.length>1?Arrays.copyOfRange(words,1,words.length):null,out);
			System.out.println(out);
		}
		server.stopServer();
		app.onServerStop();
	}
}
