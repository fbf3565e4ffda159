package egl;

public abstract class EglHandle {
}
