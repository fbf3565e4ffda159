/*
 * Builds Android text styles from face, style and size codes, pairing a Typeface and an
 * anti-aliased Paint with a line height. The width methods then measure strings with that Paint.
 * Only create fills the paint, so measuring needs an instance from create or defaultStyle.
 */
package app.draw;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle
{
	public byte flags;
	
	public Typeface typeface;
	
	public Paint paint;

	public static TextStyle defaultStyle()
	{
		return create(0, 0, 0);
	}
	
	public static TextStyle create(int face, int style, int size)
	{
		final TextStyle font = new TextStyle();
		// The three codes share one byte, which getFamily, getSize, getStyle and isUnderlined
		// unpack with masks.
		font.flags = (byte) (face | style | size);
		
		Typeface typeface = Typeface.DEFAULT;
		
		// Face 32 picks monospace and 64 sans serif; any other value keeps the default face.
		switch (face)
		{
			case 32:
				typeface = Typeface.MONOSPACE;
				break;
				
			case 64:
				typeface = Typeface.SANS_SERIF;
				break;
		}

		int typefaceStyle = Typeface.NORMAL;
		
		// Bold
		if ((style & 1) != 0)
		{
			// A default face switches to the default bold typeface as well as taking the bold
			// style bit.
			if (typeface == Typeface.DEFAULT)
					typeface = Typeface.DEFAULT_BOLD;
			
			typefaceStyle |= Typeface.BOLD;
		}

		// Italic
		if ((style & 2) != 0)
			typefaceStyle |= Typeface.ITALIC;
		
		font.typeface = Typeface.create(typeface, typefaceStyle);

		font.paint = new Paint();
		font.paint.setTypeface(font.typeface);

		// Size code 8 gives 16 pixels, 0 gives 24, and any other value 32.
		int realSize = 32;
		
		if (size == 8)
			realSize = 16;
		else if (size == 0)
			realSize = 24;
		
		font.paint.setTextSize(realSize);
		
		font.paint.setAntiAlias(true);
		// isUnderlined reads flags, so flags must be set before this line.
		font.paint.setUnderlineText(font.isUnderlined());
		
		// Adds two descents to the text size; Paint's descent is positive, so size 24 with descent
		// 6 gives 36.
		font.height = (int) (font.paint.getTextSize() + (font.paint.descent() * 2));
		
		return font;
	}

	public static String[] trimLines(String[] str)
	{
		if (str == null)
			return null;

		// Rewrites the array in place and returns the same array.
		for (int i = 0; i < str.length; ++i)
			str[i] = stripNewlines(str[i]);

		return str;
	}

	public static String stripNewlines(String str)
	{
		if (str == null)
			return null;

		// Removes every newline, not only trailing ones.
		if (str.lastIndexOf('\n') != -1)
			return str.replace("\n", "");
		else
			return str;
	}

	public final int charWidth(char ch)
	{
		return stringWidth(new String(new char[] { ch }));
	}

	public final int stringWidth(String str)
	{
		return (int)paint.measureText(str);
	}

	public final int substringWidth(String str, int offset, int len)
	{
		return stringWidth(str.substring(offset, offset + len));
	}

	public final int getFamily()
	{
		return (flags & 0x60);
	}

	private int height = 0;
	
	public final int getHeight()
	{
		return height;
	}

	public final int getSize()
	{
		return (flags & 0x18);
	}

	public final int getStyle()
	{
		return (flags & 0x07);
	}

	public final boolean isUnderlined()
	{
		return (flags & 0x04) != 0;
	}
}
