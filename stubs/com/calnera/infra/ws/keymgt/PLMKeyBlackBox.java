/*
 * Stand-in for the key black box: reads the credentials of a service key from the key object's
 * credentials attribute, the credential set XML that PLMKeyUtils.generatePLMKey stores there.
 */
package com.calnera.infra.ws.keymgt;

import com.calnera.infra.ws.keymgt.def.CredentialsType;
import com.calnera.infra.ws.keymgt.exceptions.PLMKeyException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import matrix.db.Database;

public class PLMKeyBlackBox {
	/** Every child of the a, c and v elements, by its element name -> its text. */
	public Hashtable getCredentialsFromPLMKey(String key, CredentialsType type) throws PLMKeyException {
		Database db = Database.get();
		String xml = "";
		try {
			for (Database.Obj o : db.query(db.schema("type_ServiceKey"), null, null, null, null)) {
				if (o.name.equals(key)) {
					xml = o.attributes.getOrDefault(db.schema("attribute_WSKeyCredentials"), "");
				}
			}
			if (xml.length() > 0) {
				Hashtable credentials = new Hashtable();
				Element set = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
				for (Node group = set.getFirstChild(); group != null; group = group.getNextSibling()) {
					for (Node entry = group.getFirstChild(); entry != null; entry = entry.getNextSibling()) {
						if (entry instanceof Element) {
							credentials.put(entry.getNodeName(), entry.getTextContent());
						}
					}
				}
				return credentials;
			}
		} catch (Exception e) {
			throw new PLMKeyException("Unreadable credentials of key " + key + ": " + e);
		}
		throw new PLMKeyException("No key " + key + " with credentials");
	}
}
