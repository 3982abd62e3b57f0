/*
 * Exercises the business object web service stub against the sample database, using one key issued
 * to alice; each operation fills holder objects that the test then reads. Most write tests check
 * their effect through a second service call, getInfoFromSelects via select, rather than through
 * the write call's own result. Fault tests assert the ErrorType code and, in several cases, that
 * the stored values are unchanged. File tests point fcs.dir at a JUnit temporary folder, and
 * check-in and check-out hand back folders as file URIs that the test reads and writes directly.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.FileContentHolder;
import com.calnera.cbp.cbpxml.ListOfNameValueHolder;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.cbpxml.TNRV;
import com.calnera.cbp.cbpxml.TNRVHolder;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMBusinessObjectService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.holders.GregorianCalendarHolder;
import com.calnera.jsystem.ws.holders.StringHolder;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BusinessObjectServiceTest {
	/**
	 * JUnit creates the folder before setUp runs and deletes it after the last test, so
	 * fcs.getRoot() is valid inside setUp.
	 */
	@ClassRule
	public static TemporaryFolder fcs = new TemporaryFolder();

	/**
	 * One stub instance serves every test in the class.
	 */
	private static final PLMBusinessObjectService S = new PLMBusinessObjectService();

	/**
	 * Issued once in setUp and shared by all tests, so each call in this class runs as alice.
	 */
	private static String key;

	@BeforeClass
	public static void setUp() throws Exception {
		// Sets the property before the first service call in this class.
		System.setProperty("fcs.dir", fcs.getRoot().getPath());
		// The password is empty, and the key grants access to every service.
		key = Sample.key("alice", "");
	}

	/**
	 * Returns one value per select, in the same order as the selects, so callers compare arrays
	 * position by position.
	 */
	private static String[] select(String id, String... selects) throws ErrorType {
		ListOfStringHolder h = new ListOfStringHolder();
		S.getInfoFromSelects(key, id, selects, h);
		return h.getValue();
	}

	/**
	 * The url holder receives a file URI of a folder that holds the checked-out files, and the
	 * second holder is discarded. new File(URI) accepts only an absolute file: URI, so any other
	 * form of URL throws here.
	 */
	private static File checkout(String id) throws ErrorType {
		StringHolder url = new StringHolder();
		S.checkoutStart(key, id, "generic", "", false, false, "", "alice", url, new StringHolder());
		return new File(URI.create(url.getValue()));
	}

	@Test
	public void getObjectId() throws Exception {
		// The vault is left empty, yet the lookup is still expected to return revision B's id.
		TNRV t = new TNRV();
		t.setType("Part");
		t.setName("P-100");
		t.setRevision("B");
		t.setVault("");
		StringHolder id = new StringHolder();
		S.getObjectId(key, t, id);
		assertEquals(Sample.P100_B, id.getValue());
	}

	@Test
	public void getBasicInfo() throws Exception {
		TNRVHolder tnrv = new TNRVHolder();
		StringHolder policy = new StringHolder(), owner = new StringHolder(), locker = new StringHolder();
		StringHolder description = new StringHolder(), current = new StringHolder(), last = new StringHolder();
		GregorianCalendarHolder originated = new GregorianCalendarHolder(), modified = new GregorianCalendarHolder();
		// The ten holders are filled by position, and six of them share the StringHolder type, so
		// swapping two arguments would still compile but would assert the wrong fields.
		S.getBasicInfo(key, Sample.P100_A, tnrv, policy, owner, locker, description, current, last, originated, modified);
		TNRV t = tnrv.getValue();
		assertArrayEquals(new String[] { "Part", "P-100", "A", "eService Production" },
				new String[] { t.getType(), t.getName(), t.getRevision(), t.getVault() });
		// An unlocked object reports its locker as an empty string, not null. last is B because
		// P-100 B is the last revision.
		assertArrayEquals(new String[] { "EC Part", "alice", "", "Bracket assembly", "Release", "B" }, new String[] { policy.getValue(),
				owner.getValue(), locker.getValue(), description.getValue(), current.getValue(), last.getValue() });
		// GregorianCalendar counts months from zero, so 0 is the first month. The expected instant
		// is built in the JVM default time zone.
		assertEquals(new GregorianCalendar(2026, 0, 5, 9, 0).getTime(), originated.getValue().getTime());
		assertEquals(new GregorianCalendar(2026, 0, 15, 17, 0).getTime(), modified.getValue().getTime());
	}

	@Test
	public void getAttributes() throws Exception {
		ListOfStringHolder h = new ListOfStringHolder();
		S.getAttributes(key, Sample.P100_B, h);
		// assertArrayEquals checks order too, so the service must list Weight before Material.
		assertArrayEquals(new String[] { "Weight", "Material" }, h.getValue());
	}

	@Test
	public void getAttributeValues() throws Exception {
		ListOfNameValueHolder h = new ListOfNameValueHolder();
		S.getAttributeValues(key, Sample.P100_B, h);
		NameValue[] v = h.getValue();
		// The length is checked first, so a missing pair fails here instead of as an index error
		// on the next line.
		assertEquals(2, v.length);
		assertEquals("Weight=2.1 Material=Aluminium",
				v[0].getName() + "=" + v[0].getValue() + " " + v[1].getName() + "=" + v[1].getValue());
	}

	@Test
	public void setAttributeValues() throws Exception {
		// pairs turns the four strings into two NameValue entries, Weight and Material.
		S.setAttributeValues(key, Sample.P300_A, Sample.pairs("Weight", "0.02", "Material", "Brass"));
		assertArrayEquals(new String[] { "0.02", "Brass" }, select(Sample.P300_A, "attribute[Weight]", "attribute[Material]"));
	}

	@Test
	public void setAttributeValuesWithUnknownAttributeWritesNone() throws Exception {
		// A valid Weight pair comes first and the unknown Colour pair second.
		ErrorType e = assertThrows(ErrorType.class, () -> S.setAttributeValues(key, Sample.P200_A,
				Sample.pairs("Weight", "9.9", "Colour", "red")));
		assertEquals(1006, e.getCode());
		assertTrue(e.getMessage(), e.getMessage().contains("no attribute Colour"));
		// Weight is still 0.8, so the valid pair that came before the unknown attribute was not
		// written either: the write is all or nothing.
		assertArrayEquals(new String[] { "0.8", "Aluminium" }, select(Sample.P200_A, "attribute[Weight]", "attribute[Material]"));
	}

	@Test
	public void setBasicInfo() throws Exception {
		// These names double as select expressions, and select returns the values in this order.
		String[] sel = { "locker", "owner", "description", "name" };
		// bob locks the document with his own key. Sample.key issues that second key through a
		// fresh admin context.
		S.setBasicInfo(Sample.key("bob", "secret"), Sample.DOC100_1, Sample.pairs("locker", "bob"));
		// alice's single call replaces bob's lock with her own and also changes the owner,
		// description and even the name.
		S.setBasicInfo(key, Sample.DOC100_1,
				Sample.pairs("locker", "alice", "owner", "bob", "description", "Bracket drawing", "name", "DOC-101"));
		assertArrayEquals(new String[] { "alice", "bob", "Bracket drawing", "DOC-101" }, select(Sample.DOC100_1, sel));
		// description is listed before locker so the test can show that the failing call does not
		// apply the earlier description pair either.
		ErrorType e = assertThrows(ErrorType.class,
				() -> S.setBasicInfo(key, Sample.DOC100_1, Sample.pairs("description", "Other", "locker", "bob")));
		assertEquals(1006, e.getCode());
		assertArrayEquals(new String[] { "alice", "Bracket drawing" }, select(Sample.DOC100_1, "locker", "description"));
		// An empty locker value clears the lock.
		S.setBasicInfo(key, Sample.DOC100_1, Sample.pairs("locker", ""));
		assertEquals("", select(Sample.DOC100_1, "locker")[0]);
	}

	@Test
	public void getInfoFromSelects() throws Exception {
		// next yields the revision label of the next revision, B, not its object id.
		assertArrayEquals(new String[] { "Release", "Steel", "B", "alice" },
				select(Sample.P100_A, "current", "attribute[Material]", "next", "owner"));
	}

	@Test
	public void getRevision() throws Exception {
		// Each case holds a start id, a choice and the expected id. With only two revisions,
		// previous and first of B both give A, and next and last of A both give B.
		String[][] cases = { { Sample.P100_B, "previous", Sample.P100_A }, { Sample.P100_A, "next", Sample.P100_B },
				{ Sample.P100_B, "first", Sample.P100_A }, { Sample.P100_A, "last", Sample.P100_B } };
		for (String[] c : cases) {
			StringHolder h = new StringHolder();
			S.getRevision(key, c[0], c[1], h);
			// The choice is the assertion message, so a failure names the case that broke.
			assertEquals(c[1], c[2], h.getValue());
		}
	}

	@Test
	public void getRevisionWithUnknownChoice() {
		// An unsupported choice string is rejected with a fault, not an empty result.
		ErrorType e = assertThrows(ErrorType.class, () -> S.getRevision(key, Sample.P100_A, "sideways", new StringHolder()));
		assertEquals(1001, e.getCode());
	}

	@Test
	public void reviseObject() throws Exception {
		StringHolder id = new StringHolder();
		// The pairs mix basic fields (vault, policy, owner) with an attribute, and all four are
		// applied to the new revision.
		S.reviseObject(key, Sample.P200_A,
				Sample.pairs("vault", "eService Administration", "policy", "Document", "owner", "alice", "Weight", "0.7"), false, id);
		// The new revision gets its own id, distinct from the source.
		assertNotEquals(Sample.P200_A, id.getValue());
		assertArrayEquals(new String[] { "P-200", "B", "eService Administration", "Document", "alice", "0.7" },
				select(id.getValue(), "name", "revision", "vault", "policy", "owner", "attribute[Weight]"));
	}

	@Test
	public void cloneObject() throws Exception {
		StringHolder id = new StringHolder();
		// The clone takes the new name P-201 and starts at revision A.
		S.cloneObject(key, Sample.P200_A, "P-201",
				Sample.pairs("vault", "eService Administration", "policy", "Document", "owner", "alice", "Material", "Brass"), false, id);
		// Material takes the value from the pairs, while Weight, which is not in the pairs, keeps
		// the source's 0.8.
		assertArrayEquals(new String[] { "Part", "P-201", "A", "eService Administration", "Document", "alice", "Brass", "0.8" },
				select(id.getValue(), "type", "name", "revision", "vault", "policy", "owner", "attribute[Material]",
						"attribute[Weight]"));
	}

	@Test
	public void getImage() throws Exception {
		FileContentHolder h = new FileContentHolder();
		S.getImage(key, Sample.P100_A, h);
		assertEquals("p100.png", h.getValue().getFilename());
		byte[] png = h.getValue().getContent();
		// A PNG file starts with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
		// are read.
		assertEquals(70, png.length);
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
	}

	@Test
	public void getImageWithoutImage() {
		// P-100 B has no image, and the call faults instead of returning empty content.
		ErrorType e = assertThrows(ErrorType.class, () -> S.getImage(key, Sample.P100_B, new FileContentHolder()));
		assertEquals(1023, e.getCode());
	}

	@Test
	public void checkinStores() throws Exception {
		StringHolder url = new StringHolder(), ticket = new StringHolder();
		// checkinStart hands back a folder URL and a ticket. Files must be written into that
		// folder before checkinEnd is called with the same ticket.
		S.checkinStart(key, Sample.P300_A, "generic", "new notes", "", "", false, false, "alice", url, ticket);
		File folder = new File(URI.create(url.getValue()));
		assertTrue(folder.isDirectory());
		Files.write(new File(folder, "notes.txt").toPath(), "torque 3 Nm".getBytes("UTF-8"));
		// After this call the file is expected to belong to the object. The next line reads it
		// back through a separate checkout.
		S.checkinEnd(key, "", ticket.getValue());
		assertEquals("torque 3 Nm", new String(Files.readAllBytes(new File(checkout(Sample.P300_A), "notes.txt").toPath()), "UTF-8"));
	}

	@Test
	public void checkinStartOnUnknownObject() {
		// The id follows the shape of a real id but matches nothing.
		ErrorType e = assertThrows(ErrorType.class, () -> S.checkinStart(key, "9.9.9.9", "generic", "", "", "", false, false,
				"alice", new StringHolder(), new StringHolder()));
		assertEquals(1009, e.getCode());
		// The message is compared exactly, including the final period.
		assertEquals("No object or connection with the id 9.9.9.9.", e.getMessage());
	}

	@Test
	public void checkoutStart() throws Exception {
		File folder = checkout(Sample.P100_B);
		// The folder holds exactly one file. This test uses P-100 B, and the check-in test writes
		// to P-300 A, so the two do not interfere.
		assertArrayEquals(new String[] { "spec.txt" }, folder.list());
		assertEquals("Specification of part P-100, revision B.\n",
				new String(Files.readAllBytes(new File(folder, "spec.txt").toPath()), "UTF-8"));
	}
}
