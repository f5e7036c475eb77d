/*
 * Reads a file from the app's assets into a String by copying its bytes one at a time into memory
 * and decoding them with the platform default charset.
 */
package com.telnotix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader
{

	public static String readAssetText(Context context, String filename) 
	{
		String result = null;
		try 
		{
			InputStream is = context.getAssets().open(filename);
			result = new String(readStream(is));
			is.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// Stays null when the asset can't be opened.
		return result;
	}
	
	private static byte[] readStream(InputStream inStream) 
	{
		byte[] buffer = null;
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try
		{
			int i = -1;
			// read() returns one byte per call, and -1 at the end of the stream.
			while ((i = inStream.read()) != -1) 
			{
				outputStream.write(i);
			}
			buffer = outputStream.toByteArray();
			outputStream.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return buffer;
	}
		
}
