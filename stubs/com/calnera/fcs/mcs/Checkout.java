/* Stand-in for the file server: a check-out ticket whose folder holds copies of the objects' files of a format. */
package com.calnera.fcs.mcs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class Checkout {
	public static TicketWrapper doIt(Context ctx, boolean replace, String comment, String user, List objects) throws Exception {
		return doIt(ctx, replace, comment, user, null, objects);
	}

	/** The files of fileFormat when one is given, else of each proxy's format; none fails. */
	public static TicketWrapper doIt(Context ctx, boolean replace, String comment, String user, String fileFormat, List objects)
			throws Exception {
		File folder = FileServer.newFolder();
		for (Object proxy : objects) {
			BusinessObjectProxy p = (BusinessObjectProxy) proxy;
			Database.Obj o = Database.get().object(p.getBusinessObject().getObjectId());
			Map<String, byte[]> stored = o.files.get(fileFormat != null ? fileFormat : p.getFormat().getName());
			if (stored != null) {
				for (Map.Entry<String, byte[]> e : stored.entrySet()) {
					Files.write(new File(folder, e.getKey()).toPath(), e.getValue());
				}
			}
		}
		if (folder.list().length == 0) {
			folder.delete();
			throw new MatrixException("No files to check out");
		}
		return FileServer.ticket(folder);
	}
}
