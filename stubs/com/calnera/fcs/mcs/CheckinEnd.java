/* Stand-in for the file server: ends a check-in, storing the ticket folder's files on each object under the proxy's format. */
package com.calnera.fcs.mcs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;

public class CheckinEnd {
	/** The stand-in has one store, so the store named first is not used. */
	public static void doIt(Context ctx, String store, String ticket) throws Exception {
		doIt(ctx, ticket);
	}

	public static void doIt(Context ctx, String ticket) throws Exception {
		List proxies = FileServer.CHECKINS.get(ticket);
		File folder = FileServer.folder(ticket);
		File[] files = folder.listFiles();
		if (proxies == null || files == null || files.length == 0) {
			throw new MatrixException("No check-in ticket " + ticket + " with files");
		}
		for (Object proxy : proxies) {
			BusinessObjectProxy p = (BusinessObjectProxy) proxy;
			Database.Obj o = Database.get().change(p.getBusinessObject().getObjectId());
			for (File file : files) {
				Database.get().file(o, p.getFormat().getName()).put(file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
		for (File file : files) {
			file.delete();
		}
		folder.delete();
		FileServer.CHECKINS.remove(ticket);
	}
}
