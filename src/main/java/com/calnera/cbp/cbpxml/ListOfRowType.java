/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.calnera.cbp.cbpxml;

public class ListOfRowType {

}
