/* Stand-in for the file server: starts a check-in; the client puts its files in the ticket's folder. The stand-in runs no check-in program. */
package com.calnera.fcs.mcs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.TicketWrapper;

public class CheckinStart {
	public static TicketWrapper doIt(Context ctx, String user, List objects) throws Exception {
		File folder = FileServer.newFolder();
		FileServer.CHECKINS.put(folder.getName(), new ArrayList(objects));
		return FileServer.ticket(folder);
	}

	public static TicketWrapper doIt(Context ctx, String user, String program, List objects) throws Exception {
		return doIt(ctx, user, objects);
	}

	public static TicketWrapper doIt(Context ctx, String user, String program, String typeAs, List objects) throws Exception {
		return doIt(ctx, user, objects);
	}
}
