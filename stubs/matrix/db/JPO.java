/*
 * Stand-in for the PLM database's Java API: runs the two server programs the project calls,
 * emxMailUtil.setBaseURL and emxNotificationUtil.objectNotificationFromMap, whose notification is
 * sent as one line on standard output. Any other program fails.
 */
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;

public class JPO {
	private static String baseURL = "";

	/** The map, serialized, as the one argument of a program. */
	public static String[] packArgs(Map args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new HashMap(args));
		out.close();
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	public static void invoke(Context ctx, String program, Object nullArg, String method, String[] args) throws Exception {
		if (program.equals("emxMailUtil") && method.equals("setBaseURL")) {
			baseURL = args[0];
		} else if (program.equals("emxNotificationUtil") && method.equals("objectNotificationFromMap")) {
			Map map = (Map) new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0]))).readObject();
			Database db = Database.get();
			Database.Obj object = db.object((String) map.get("objectId"));
			String notification = (String) map.get("notificationName");
			if (db.query(db.schema("type_Notification"), null, null, null, null).stream().noneMatch(n -> n.name.equals(notification))) {
				throw Database.fail("No notification " + notification);
			}
			System.out.println("notification " + notification + " sent for " + object.type + " " + object.name + " " + object.revision
					+ " (" + object.id + ") by " + ctx.getUser() + (baseURL.isEmpty() ? "" : " from " + baseURL) + ": " + map.get("payload"));
		} else {
			throw new MatrixException("No program " + program + " with method " + method);
		}
	}
}
