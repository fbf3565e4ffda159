package egl;

public interface Renderer {
}
