/*
 * Declares an empty class with no fields, constructors or methods.
 */
package pelbelia.mahoutsukai.containers;

public class MysticCodeInventoryType {}
