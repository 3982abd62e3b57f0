/*
 * The start: plays the host's part, and no more. Connects as the administrator (creator) of the
 * sample database, issues a service key for USER through PLMKeyUtils.generatePLMKey on a bare key
 * object, as the key create form does, and prints it. Then reads one call a line from standard
 * input, SERVICE OPERATION ARG... (SERVICE is a stub class's simple name; double quotes keep
 * blanks or an empty value), calls the stub with the key and the converted arguments and prints
 * each output holder's value, or "fault CODE: TEXT". The query service writes its XML here.
 *
 *   java -cp target/classes example.Example USER [PASSWORD]
 */
package example;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.cbpxml.TNRV;
import com.calnera.cbp.ws.basic.stubs.PLMQueryService;
import com.calnera.cbp.ws.keymgt.utils.PLMKeyUtils;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.MethodData;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class Example {
	/** The inputs of the query service's operations, after the key. */
	private static final Map<String, Class<?>[]> QUERY_INPUTS = new HashMap<String, Class<?>[]>();

	static {
		QUERY_INPUTS.put("findObjects", new Class<?>[] { NameValue[].class, String.class, Integer.class, String.class, Boolean.class });
		QUERY_INPUTS.put("expandObject", new Class<?>[] { String.class, String.class, String.class, Boolean.class, Boolean.class,
				Integer.class, Integer.class, String.class, Boolean.class, Boolean.class });
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java -cp target/classes example.Example USER [PASSWORD]");
			System.exit(2);
		}
		Context admin = new Context("");
		admin.setUser("creator");
		admin.connect();
		String key = issueKey(admin, args[0], args.length > 1 ? args[1] : "", allServices(admin));
		System.out.println("key " + key);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			List<String> call = tokens(line);
			if (call.size() >= 2) {
				try {
					call(key, call.get(0), call.get(1), call.subList(2, call.size()));
				} catch (Exception e) {
					Throwable cause = e;
					while (!(cause instanceof ErrorType) && cause.getCause() != null) {
						cause = cause.getCause();
					}
					System.out.println(cause instanceof ErrorType
							? "fault " + ((ErrorType) cause).getCode() + ": " + cause.getMessage()
							: "error: " + cause);
				}
			}
		}
	}

	/** The ids of every service object, as the key form lists them: id|id|... */
	public static String allServices(Context admin) throws Exception {
		StringList id = new StringList();
		id.add("id");
		String services = "";
		for (Object found : DomainObject.findObjects(admin, PropertyUtil.getSchemaProperty("type_SERVICE"), "*", "", id)) {
			services += (services.isEmpty() ? "" : "|") + ((Map) found).get("id");
		}
		return services;
	}

	/** Issues a key for 100 calls on the first bare key object, with access to the services given. */
	public static String issueKey(Context admin, String user, String password, String services) throws Exception {
		String appIdSelect = "attribute[" + PropertyUtil.getSchemaProperty("attribute_WSKeyApplicationID") + "]";
		StringList selects = new StringList();
		selects.add("id");
		selects.add(appIdSelect);
		String keyId = null;
		for (Object found : DomainObject.findObjects(admin, PropertyUtil.getSchemaProperty("type_ServiceKey"), "*", "", selects)) {
			if (keyId == null && "".equals(((Map) found).get(appIdSelect))) {
				keyId = (String) ((Map) found).get("id");
			}
		}
		if (keyId == null) {
			throw new IllegalStateException("No bare key object left");
		}

		HashMap paramMap = new HashMap();
		paramMap.put("newObjectId", keyId);
		HashMap requestMap = new HashMap();
		requestMap.put("ApplicationID", "CBPWS");
		requestMap.put("ApplicationVersion", "1.0");
		requestMap.put("ValidityType", "Usage Limit");
		requestMap.put("UsageLimit", "100");
		requestMap.put("ExpirationDate", "");
		requestMap.put("timeZone", "0");
		requestMap.put("localeObj", Locale.getDefault());
		requestMap.put("A_user", user);
		requestMap.put("A_password", password);
		requestMap.put("AccessibleServices", services);
		MapList fields = new MapList();
		for (String field : new String[] { "A_user", "A_password" }) {
			HashMap f = new HashMap();
			f.put("name", field);
			fields.add(f);
		}
		HashMap formMap = new HashMap();
		formMap.put("fields", fields);
		HashMap arguments = new HashMap();
		arguments.put("paramMap", paramMap);
		arguments.put("requestMap", requestMap);
		arguments.put("formMap", formMap);
		PLMKeyUtils.generatePLMKey(admin, arguments);

		StringList name = new StringList();
		name.add("name");
		return (String) new DomainObject(keyId).getInfo(admin, name).get("name");
	}

	/** Blanks separate tokens; double quotes keep blanks or an empty value. */
	static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder token = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				token = token == null ? new StringBuilder() : token;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (token != null) {
					tokens.add(token.toString());
				}
				token = null;
			} else {
				token = (token == null ? new StringBuilder() : token).append(c);
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return tokens;
	}

	static void call(String key, String service, String operation, List<String> args) throws Exception {
		if (service.equals("PLMQueryService")) {
			Class<?>[] types = QUERY_INPUTS.get(operation);
			if (types == null) {
				throw new IllegalArgumentException("no operation " + operation + " in " + service);
			}
			List<Object> inputs = new ArrayList<Object>();
			inputs.add(key);
			for (int i = 0; i < types.length; i++) {
				inputs.add(convert(types[i], args.get(i)));
			}
			OutputStreamWriter out = new OutputStreamWriter(System.out);
			MethodData data = new MethodData(operation, out, inputs.toArray());
			PLMQueryService.class.getMethod(operation, com.calnera.jsystem.ws.IMethodData.class).invoke(new PLMQueryService(), data);
			System.out.println();
			return;
		}
		Class<?> stub;
		try {
			stub = Class.forName("com.calnera.cbp.ws.basic.stubs." + service);
		} catch (ClassNotFoundException e) {
			stub = Class.forName("com.calnera.cbp.ws.common.stubs." + service);
		}
		Method method = null;
		for (Method m : stub.getMethods()) {
			if (m.getName().equals(operation)) {
				method = m;
			}
		}
		if (method == null) {
			throw new IllegalArgumentException("no operation " + operation + " in " + service);
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		values[0] = key;
		List<Object> holders = new ArrayList<Object>();
		for (int i = 1, arg = 0; i < types.length; i++) {
			if (types[i].getSimpleName().endsWith("Holder")) {
				values[i] = types[i].newInstance();
				holders.add(values[i]);
			} else {
				values[i] = convert(types[i], args.get(arg++));
			}
		}
		method.invoke(stub.newInstance(), values);
		for (int i = 0; i < holders.size(); i++) {
			print(String.valueOf(i + 1), holders.get(i).getClass().getMethod("getValue").invoke(holders.get(i)));
		}
		if (holders.isEmpty()) {
			System.out.println("done");
		}
	}

	static Object convert(Class<?> type, String token) {
		if (type == Boolean.class) {
			return Boolean.valueOf(token);
		} else if (type == Long.class) {
			return Long.valueOf(token);
		} else if (type == Integer.class) {
			return Integer.valueOf(token);
		} else if (type == String[].class) {
			return token.isEmpty() ? new String[0] : token.split(",");
		} else if (type == NameValue[].class) {
			List<NameValue> pairs = new ArrayList<NameValue>();
			for (String pair : token.isEmpty() ? new String[0] : token.split(",")) {
				NameValue nv = new NameValue();
				nv.setName(pair.substring(0, pair.indexOf('=')));
				nv.setValue(pair.substring(pair.indexOf('=') + 1));
				pairs.add(nv);
			}
			return pairs.toArray(new NameValue[0]);
		} else if (type == TNRV.class) {
			String[] parts = Arrays.copyOf(token.split("\\|", -1), 4);
			TNRV tnrv = new TNRV();
			tnrv.setType(parts[0]);
			tnrv.setName(parts[1]);
			tnrv.setRevision(parts[2]);
			tnrv.setVault(parts[3]);
			return tnrv;
		}
		return token;
	}

	/** Arrays an element a line, beans by property. */
	static void print(String name, Object value) throws Exception {
		if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				print(name, element);
			}
		} else if (value instanceof byte[]) {
			System.out.println(name + ": " + ((byte[]) value).length + " bytes");
		} else if (value instanceof Calendar) {
			System.out.println(name + ": " + ((Calendar) value).getTime());
		} else if (value == null || value instanceof String || value instanceof Number) {
			System.out.println(name + ": " + value);
		} else {
			for (PropertyDescriptor p : Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors()) {
				print(name + "." + p.getName(), p.getReadMethod().invoke(value));
			}
		}
	}
}
