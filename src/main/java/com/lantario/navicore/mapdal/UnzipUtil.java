/*
 * Extracts a single named file from a zip archive into a folder. The public extractFile scans
 * entries in order and skips directories. On the first exact name match, it strips any leading
 * path and hands the still-positioned stream to the private extractFile. That method copies the
 * entry's bytes in 8192-byte chunks to the target file. If no entry matches, nothing is written
 * and no error is raised.
 */
package com.lantario.navicore.mapdal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩文件
 * 
 */
public class UnzipUtil {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * 解压缩文件
	 * 
	 * @param zipFile
	 *            要解压的文件
	 * @param zipEntryName
	 *            文件项名称
	 * @param folder
	 *            解压到文件夹
	 * @throws IOException
	 *             当解压缩过程出错时抛出
	 */
	public static void extractFile(String zipFile, String zipEntryName,
			String folder) throws IOException {
		// 打开需要解压的文件
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
		try {
		ZipEntry zipEntry;
		String entryName;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			if (!zipEntry.isDirectory()) { // 只处理文件，不处理文件夹
				if (zipEntryName.equals(zipEntry.getName())) { // 寻找匹配的文件
					entryName = zipEntry.getName();
					// Only the part after the last separator is kept, so "maps/city/data.bin" is
					// written as "data.bin" directly inside folder.
					int n = entryName.lastIndexOf(File.separator);
					if (n > -1) {
						entryName = entryName.substring(n + 1, entryName.length());
					}
					extractFile(inZip, folder + File.separator + entryName);
					// 已匹配，退出循环
					break;
				}
			}
			// 关闭当前项
			inZip.closeEntry();
		}
		} finally {
			// 关闭文件
			inZip.close();
		}
	}

	/**
	 * 解压缩文件
	 * 
	 * @param in
	 *            ZipInputStream实例
	 * @param fileName
	 *            保存路径及文件名
	 * @throws IOException
	 *             当解压缩过程出错时抛出
	 */
	private static void extractFile(ZipInputStream in, String fileName)
			throws IOException {
		// 保存解压缩的文件
		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(fileName));
		int count;
		byte data[] = new byte[BUFFER_SIZE];
		try {
		// 写入文件
		while ((count = in.read(data)) != -1) {
			out.write(data, 0, count);
		}
		} finally {
			// 关闭输出文件
			out.close();
		}
	}

}
