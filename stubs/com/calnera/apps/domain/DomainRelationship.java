/* Stand-in for the PLM domain layer: a connection with its attributes. */
package com.calnera.apps.domain;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Database;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class DomainRelationship extends Relationship {
	public DomainRelationship(String relationshipId) {
		super(relationshipId);
	}

	public static void connect(Context ctx, DomainObject from, String relationship, DomainObject to) throws MatrixException {
		Database.get().connect(from.getObjectId(), relationship, to.getObjectId());
	}

	public Map getAttributeMap(Context ctx) throws MatrixException {
		return new LinkedHashMap(rel().attributes);
	}

	public void setAttributeValue(Context ctx, String attribute, String value) throws MatrixException {
		Database.get().setAttributes(rel(), Collections.singletonMap(attribute, value));
	}
}
