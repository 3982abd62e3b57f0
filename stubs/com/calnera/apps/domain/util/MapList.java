/* Stand-in for the PLM domain layer: a list of maps, one per object found. */
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {
}
