package player;

/**
 * Looks up a control by type name; AndroidPlayer returns null for unknown names.
 */
public interface Controllable
{
    Control getControl(String controlType);
}
