package egl;

public abstract class PlatformHolder {
}
