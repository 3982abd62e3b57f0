/* Stand-in for the PLM database's Java API: the states of a policy, in order. */
package matrix.db;

import java.util.Vector;

public class StateList extends Vector<State> {
}
