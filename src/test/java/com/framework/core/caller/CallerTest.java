/*
 * Checks caller-side classes against plain Java values, with no native library loaded. It covers
 * sendCommand refusing argument types, conf_application fields read by numeric id, the array round
 * trip of a service entry, infoNotify reading a long array, and two packed-number encodings.
 */
package com.framework.core.caller;

import static org.junit.Assert.*;

import org.junit.Test;

public class CallerTest {

	@Test
	public void sendCommandRefusesWrongArgumentBeforeNativeCall() {
		// no native library is loaded here: reaching send_command would throw
		NetServer server = new NetServer();
		// Each call pairs a command number with an argument type that the test expects sendCommand
		// to reject, so every call must return false before send_command is reached.
		assertFalse(server.sendCommand(10086, (short)8197, "alice"));
		assertFalse(server.sendCommand(10086, (short)8226, new info_login_request()));
		assertFalse(server.sendCommand(10086, (short)8228, new conf_changepwd()));
		assertFalse(server.sendCommand(7001, (short)8224, new long[]{1}, null, true));
	}

	@Test
	public void applicationFieldsById() {
		conf_application app = new conf_application();
		// A fresh conf_application gives null, not an empty array, for every id from 0 to 6.
		for (int id = 0; id <= 6; id++)
			assertNull("id " + id, app.get_filed_by_id(id));

		app.setPlusin_path("/plugins");
		app.getFilter().add("*.so");
		conf_thread_pool pool = new conf_thread_pool();
		pool.setThreads(4);
		app.getThreadpool().put("io", pool);
		app.getPara_app().put("mode", "fast");
		app.getModules().getNames().add("proxy");

		// Once filled, ids read back as follows: 0 gives the plugin path, 2 the filters, 3 the
		// thread pools, 4 para_app, and 5 the module names. Id 6 still gives null.
		assertArrayEquals(new Object[]{"/plugins"}, app.get_filed_by_id(0));
		assertArrayEquals(new Object[]{"*.so"}, app.get_filed_by_id(2));
		Object[] pools = app.get_filed_by_id(3);
		assertEquals("io", ((Object[])pools[0])[0]);
		// Each pool becomes a {name, int[]} pair. The int[] here holds only the thread count 4.
		assertArrayEquals(new int[]{4}, (int[])((Object[])pools[0])[1]);
		assertArrayEquals(new String[]{"mode", "fast"}, (String[])app.get_filed_by_id(4)[0]);
		assertArrayEquals(new Object[]{"proxy"}, app.get_filed_by_id(5));
		assertNull(app.get_filed_by_id(6));
	}

	@Test
	public void servicesEntryRoundTripAndStopAtFirstBadItem() {
		info_services_entry ent = new info_services_entry();
		ent.setOwner(1001);
		ent.setEntryKey(7001);
		ent.setNodePoint(3);
		ent.setLocal(true);
		ent.setEntryName("web");
		ent.setDescript("demo");
		for (long id = 1; id <= 2; id++) {
			conf_service srv = new conf_service();
			srv.setId(id);
			srv.setName("node" + id);
			srv.setDescription("d" + id);
			ent.addService(srv);
		}
		Object[] arr = ent.toArray();
		// toArray gives {long[], String[], Object[] services}, and attach rebuilds a
		// conf_service_entry from those three parts.
		conf_service_entry back = info_services_entry.attach((long[])arr[0], (String[])arr[1], (Object[])arr[2]);
		assertEquals(1001, back.getOwner());
		assertEquals(7001, back.getEntryKey());
		assertEquals(3, back.getNodePoint());
		assertTrue(back.isLocal());
		assertEquals("demo", back.getDescript());
		assertEquals(2, back.getServices().size());
		assertEquals(2, back.getServices().get(1).getId());
		assertEquals("node2", back.getServices().get(1).getName());

		Object[] items = (Object[])arr[2];
		// A malformed item (a long with a one-name String[]) is placed second, ahead of a good
		// one. attach keeps only the first service, so it stops at the bad item.
		Object[] bad = {items[0], new Object[]{5L, new String[]{"only name"}}, items[1]};
		assertEquals(1, info_services_entry.attach((long[])arr[0], (String[])arr[1], bad).getServices().size());
		assertNull(info_services_entry.attach(new long[3], (String[])arr[1], null));
	}

	@Test
	public void notifyAttachRejectsOtherShapes() {
		infoNotify notify = new infoNotify();
		// Shapes other than a five-long array give 0 and leave control at 0.
		assertEquals(0, notify.attach(null));
		assertEquals(0, notify.attach(new int[]{1, 2, 3, 4, 5}));
		assertEquals(0, notify.attach(new long[]{1, 2, 3, 4}));
		assertEquals(0, notify.getControl());
		// For {1, 8198, 2, 9, 10086}, attach returns element 4, takes control from element 1 and
		// takes result from element 3.
		assertEquals(10086, notify.attach(new long[]{1, 8198, 2, 9, 10086}));
		assertEquals(8198, notify.getControl());
		assertEquals(9, notify.getResult());
	}

	@Test
	public void packedFields() {
		infoRouteResult result = new infoRouteResult();
		result.setType(2);
		result.setModify(0);
		result.setEndpoint_type(1);
		result.setResponse_mode(3);
		// The four fields go into one byte each, highest first: type 2, modify 0, endpoint_type 1,
		// response_mode 3 give 0x02000103.
		assertEquals(0x02000103, result.toInt());

		infoSessionKey key = new infoSessionKey();
		key.setTimeout(30);
		key.setControl((short)1);
		key.setType((short)2);
		// The timeout fills the high 32 bits (30 = 0x1E), control the next 16 bits and type the
		// low 16 bits.
		assertEquals(0x0000001E00010002L, key.property_toLong());
	}
}
