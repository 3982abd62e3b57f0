/*
 * Stand-in for the file server: a ticket is a new folder under the directory named by the system
 * property fcs.dir (default fcs under java.io.tmpdir); its action URL is the folder's file: URI and
 * its export string the ticket id. Check-in tickets remember their objects until CheckinEnd.
 */
package com.calnera.fcs.mcs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.TicketWrapper;

class FileServer {
	/** ticket id -> the object proxies of a check-in */
	static final Map<String, List> CHECKINS = new HashMap<String, List>();

	static File folder(String ticket) {
		File root = new File(System.getProperty("fcs.dir", new File(System.getProperty("java.io.tmpdir"), "fcs").getPath()));
		return new File(root, ticket);
	}

	static File newFolder() throws IOException {
		File root = folder("");
		root.mkdirs();
		return Files.createTempDirectory(root.toPath(), "ticket").toFile();
	}

	static TicketWrapper ticket(File folder) {
		return new TicketWrapper(folder.toURI().toString(), folder.getName());
	}
}
