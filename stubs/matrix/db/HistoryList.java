/* Stand-in for the PLM database's Java API: a list of history entries. */
package matrix.db;

import java.util.Vector;

public class HistoryList extends Vector<History> {
}
