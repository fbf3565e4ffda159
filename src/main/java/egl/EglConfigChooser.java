package egl;

public abstract class EglConfigChooser {
}
