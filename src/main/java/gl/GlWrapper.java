/*
 * Wraps one OpenGL ES object behind the empty marker interfaces and forwards each method to the
 * same-named gl call. The constructor stores that object once for each of five GL interface types,
 * in a field that stays null when the object lacks that type. Most methods call through the GL10
 * field directly. bindTexture, enable and enableClientState check GL10 first and fall back to an
 * extension interface when it is null.
 */
package gl;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class GlWrapper implements GlTexturing, GlRenderable, GlPrimitive, GlMatrix, GlBuffers
{
	private GL10 gl10;

	private GL10Ext gl10Ext;

	private GL11 gl11;

	private GL11Ext gl11Ext;

	private GL11ExtensionPack gl11ExtPack;

	/**
	 * Each cast is tried separately: a ClassCastException is caught and leaves that field null, so
	 * the fields record which interfaces gl implements. Casting null succeeds, so a null gl leaves
	 * every field null.
	 */
	public GlWrapper(GL gl)
	{
		try
		{
			gl10 = (GL10) gl;
		}
		catch (Exception e)
		{
		}

		try
		{
			gl10Ext = (GL10Ext) gl;
		}
		catch (Exception e)
		{
		}

		try
		{
			gl11 = (GL11) gl;
		}
		catch (Exception e)
		{
		}

		try
		{
			gl11Ext = (GL11Ext) gl;
		}
		catch (Exception e)
		{
		}

		try
		{
			gl11ExtPack = (GL11ExtensionPack) gl;
		}
		catch (Exception e)
		{
		}
	}

	public void flush()
	{
		gl10.glFlush();
	}

	public void translate(float x, float y, float z)
	{
		gl10.glTranslatef(x, y, z);
	}

	public void clearColor(float red, float green, float blue, float alpha)
	{
		gl10.glClearColor(red, green, blue, alpha);
	}

	public void frustum(float left, float right, float bottom, float top, float n, float f)
	{
		gl10.glFrustumf(left, right, bottom, top, n, f);
	}

	public void clear(int mask)
	{
		gl10.glClear(mask);
	}

	public void bindTexture(int target, int texture)
	{
		// Binds through GL10 when available, otherwise through the GL11 extension pack.
		if (gl10 != null)
			gl10.glBindTexture(target, texture);
		else
			gl11ExtPack.glBindTexture(target, texture);
	}

	public void drawArrays(int mode, int first, int count)
	{
		gl10.glDrawArrays(mode, first, count);
	}

	public void viewport(int x, int y, int width, int height)
	{
		gl10.glViewport(x, y, width, height);
	}

	public void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels)
	{
		gl10.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	public void colorPointer(int size, int type, int stride, Buffer pointer)
	{
		gl10.glColorPointer(size, type, stride, pointer);
	}

	public void deleteTextures(int n, int[] textures, int offset)
	{
		gl10.glDeleteTextures(n, textures, offset);
	}

	public void loadIdentity()
	{
		gl10.glLoadIdentity();
	}

	public void disable(int cap)
	{
		gl10.glDisable(cap);
	}

	public void blendFunc(int sfactor, int dfactor)
	{
		gl10.glBlendFunc(sfactor, dfactor);
	}

	public void texParameterx(int target, int pname, int param)
	{
		gl10.glTexParameterx(target, pname, param);
	}

	public void texCoordPointer(int size, int type, int stride, Buffer pointer)
	{
		gl10.glTexCoordPointer(size, type, stride, pointer);
	}

	public void genTextures(int n, int[] textures, int offset)
	{
		gl10.glGenTextures(n, textures, offset);
	}

	public void disableClientState(int array)
	{
		gl10.glDisableClientState(array);
	}

	public void vertexPointer(int size, int type, int stride, Buffer pointer)
	{
		gl10.glVertexPointer(size, type, stride, pointer);
	}

	public void enable(int cap)
	{
		// Tries GL10, then GL11Ext, then the GL11 extension pack, in that order.
		if (gl10 != null)
			gl10.glEnable(cap);
		else if (gl11Ext != null)
			gl11Ext.glEnable(cap);
		else
			gl11ExtPack.glEnable(cap);
	}

	public void enableClientState(int array)
	{
		// Falls back to GL11Ext when GL10 is absent.
		if (gl10 != null)
			gl10.glEnableClientState(array);
		else
			gl11Ext.glEnableClientState(array);
	}

	public void matrixMode(int mode)
	{
		gl10.glMatrixMode(mode);
	}
}
