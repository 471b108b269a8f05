/*
 * Keeps each workspace as one record of three length-prefixed fields: id, URI bytes and page
 * frame. Lookups parse every record in turn, matching on id or URI, and save writes the inherited
 * current workspace back to its record or adds one.
 */
package aldadex.wab.me;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Cache;
import unnamed.Connection;
import unnamed.Workspace;

/**
 * The cache, kept in a record store as workspace id, URI and page frame records.
 */
public class RecordStoreCache extends Cache {

	private RecordStore store;

	/**
	 * Opens the cache in the named record store.
	 */
	public RecordStoreCache(String name, Object unused) {

		try {

			store = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException e) {
			// Do nothing.
		}
	}

	public Workspace get(byte[] id, boolean create) {

		Workspace workspace = find(id, null);

		// With create set, a missing id gives a fresh workspace with recordId 0, so a later
		// save(true) adds it as a new record.
		return workspace == null && create ? new Workspace(id) : workspace;
	}

	public Workspace find(String uri) {

		return find(null, uri);
	}

	/**
	 * Returns the stored workspace with the id, or else with the URI, or null.
	 */
	private Workspace find(byte[] id, String uri) {

		RecordEnumeration records = null;

		try {

			records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {

				int recordId = records.nextRecordId();
				byte[] record = store.getRecord(recordId);
				Workspace workspace = new Workspace(Connection.field(record, 0));
				// Each field takes 2 length bytes plus its data: a 3-byte id puts the URI field at
				// 5, and an 11-byte URI puts the page field at 5 + 2 + 11 = 18.
				int offset = 2 + workspace.id.length;
				workspace.uri = new String(Connection.field(record, offset));
				offset += 2 + Connection.readLength(record, offset);
				workspace.page = Connection.field(record, offset);
				workspace.recordId = recordId;

				// A null id selects URI matching; the first matching record wins, and a store
				// error ends the scan with null.
				if (id == null ? workspace.uri.equals(uri) : sameBytes(id, workspace.id)) {

					return workspace;
				}
			}
		} catch (RecordStoreException e) {
			// Do nothing.
		} finally {

			if (records != null) {

				// Runs on the early return as well, so the enumeration is released either way.
				records.destroy();
			}
		}

		return null;
	}

	/**
	 * Tells whether two byte arrays hold the same bytes.
	 */
	private static boolean sameBytes(byte[] a, byte[] b) {

		if (a.length != b.length) {

			return false;
		}

		for (int i = 0; i < a.length; i++) {

			if (a[i] != b[i]) {

				return false;
			}
		}

		return true;
	}

	public void save(boolean add) {

		ByteArrayOutputStream record = new ByteArrayOutputStream();
		Connection.put(record, workspace.id);
		Connection.put(record, workspace.uri.getBytes());
		Connection.put(record, workspace.page);
		byte[] data = record.toByteArray();

		try {

			// A positive recordId means the workspace already has a record, which is overwritten;
			// otherwise the workspace is stored only when add is set.
			if (workspace.recordId > 0) {

				store.setRecord(workspace.recordId, data, 0, data.length);
			} else if (add) {

				workspace.recordId = store.addRecord(data, 0, data.length);
			}
		} catch (RecordStoreException e) {
			// Do nothing.
		}
	}

	public void clear() {

		RecordEnumeration records = null;

		try {

			records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {

				store.deleteRecord(records.nextRecordId());
			}
		} catch (RecordStoreException e) {
			// Do nothing.
		} finally {

			if (records != null) {

				records.destroy();
			}
		}

		// Blanks the canvas too, so no page from the emptied store stays on screen.
		canvas.setPage("", new String[0]);
	}
}
