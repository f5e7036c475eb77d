/*
 * Reports the size of a path as readable text. A directory is summed recursively over its files,
 * and a file is measured by its channel size. The byte count is then scaled to B, KB, MB or GB
 * with two decimals.
 */
package com.telnotix.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeUtils
{
	/**
     * 取得文件大小
     */
    public static String getFileSize(String f)
    {
    	File file = new File(f);
        long size = 0;
		try
		{
			if(file.isDirectory())
			{
				size = getDirectorySize(file);
			}
			else
			{
				size = getFileLength(file);
			}		
		} 
		catch (Exception e)
		{
			// When a failure occurs, size is still 0, so the result is "0B".
			e.printStackTrace();
			Log.e("获取文件大小","获取失败!");
		}
		
        return formatSize(size);
    }
		
    /**
     * 获取指定文件大小
     */
    private static long getFileLength(File file) throws Exception
    {
        // Uses the size of the file's channel as the length.
        long size = 0;
        if (file.exists())
        {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.getChannel().size();
            fis.close();
        } 
        else
        {
            // A missing path is created as an empty file, so it counts as 0 bytes.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }
	
	/**
     * 取得目录大小
     */
    private static long getDirectorySize(File f) throws Exception
    {
        long size = 0;

        // listFiles() returns null for an unreadable directory, which then counts as 0 bytes.
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getDirectorySize(flist[i]);
            } 
            else
            {
                size = size + getFileLength(flist[i]);
            }
        }

        return size;
    }
    
    /**
     * 格式化单位
     */
    private static String formatSize(long size) 
    {
        DecimalFormat df = new DecimalFormat("#.00");
        String sizeString = "";

        // Zero is special-cased because the "#.00" pattern would render it as ".00".
        if (size == 0) 
        {
            sizeString = "0B";
        } 
        else if (size < 1024) 
        {
            // Under 1024 bytes the count keeps two decimals; for example, 512 becomes "512.00B".
            sizeString = df.format((double) size) + "B";
        } 
        else if (size < 1048576)
        {
            // Each band's upper bound is the next power of 1024; for example, 1536 bytes divided
            // by 1024 gives "1.50KB".
            sizeString = df.format((double) size / 1024) + "KB";
        } 
        else if (size < 1073741824) 
        {
            sizeString = df.format((double) size / 1048576) + "MB";
        } 
        else
        {
            sizeString = df.format((double) size / 1073741824) + "GB";
        }

        return sizeString;
    }
}
