/*
 * Adds nothing to EglApi; EglImpl implements it alongside EglApi.
 */
package egl;

public interface EglApiExt extends EglApi {
}
