package player;

public interface Controllable
{
    BaseScreen getControl(String controlType);
}
