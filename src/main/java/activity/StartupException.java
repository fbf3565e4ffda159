/*
 * Checked exception with no message or fields of its own.
 */
package activity;

public class StartupException extends Exception
{ }
