/*
 * Static helpers for files and path strings. They copy a file or stream to a path, read a file or
 * stream into one string, write bytes or a single line, and derive the base name, extension, last
 * segment and MIME type from a path. They also join path pieces, format byte counts and compute an
 * MD5 hex digest. Methods stand alone, except that getMimeType relies on getExtension and
 * formatSize relies on formatDecimal. copyFile and writeStream pass IOException to the caller.
 * readFile, readStream, writeLine and writeBytes catch their failures and return what they have,
 * false or nothing.
 */
package com.pelvavan.tools.supermoney.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 文件相关的辅助函数.
 */
public class FileUtils2 {

    /**
     * 复制文件
     * 
     * @param srcFile
     * @param destPath
     * @return
     * @throws IOException
     */
    public static boolean copyFile(File srcFile, String destPath) throws IOException {
        // Stays false for a null source, and becomes true only after the whole copy finishes
        // without an exception.
        boolean result = false;
        if (srcFile != null) {
            // 根据Filename创建输入流将数据读取到内存（JVM）
            FileInputStream in = new FileInputStream(srcFile);
            // The input is opened before the try, so if opening it fails there is nothing to
            // close. The output is opened inside the try, so the finally below still closes the
            // input when the output cannot be created.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destPath);// 将读取出来的数据写入到输出的目标路径中
                int sum = 0;
                byte[] buffer = new byte[1444];// 一次读取的数据 长度限制为1444以内
                int len;
                // read()方法返回时，读取内容的长度（-1时表示无内容）
                while ((len = in.read(buffer)) != -1) {
                    sum += len;
                    System.out.println(sum);
                    out.write(buffer, 0, len); // 写入到输出目标路径（切所获取的长度）
                }
            } finally {
                // The nested finally closes the output even if closing the input throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 将inputstream中读取的内容写入到outputFile中去
     * 
     * @param inputstream
     * @param outputFile
     * @return
     * @throws IOException
     */
    public static boolean writeStream(InputStream inputstream, String outputFile) throws IOException {
        boolean result = false;
        // A null stream gives false, and no output file is created.
        if (inputstream != null) {
            FileOutputStream out = null;
            int sum = 0;
            try {
                out = new FileOutputStream(outputFile);// 将读取出来的数据写入到输出的目标路径中
                byte[] buffer = new byte[1444];// 一次读取的数据 长度限制为1444以内
                int len;
                // read()方法返回时，读取内容的长度（-1时表示无内容）
                while ((len = inputstream.read(buffer)) != -1) {
                    sum += len;
                    System.out.println(sum);
                    out.write(buffer, 0, len); // 写入到输出目标路径（切所获取的长度）
                }
                result = true;
            } finally {
                // This method owns the stream it is given and closes it, whether the copy succeeds
                // or fails.
                if (inputstream != null) {
                    inputstream.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
        return result;
    }

    public static String getBaseName(String fileName) {
        String baseName = null;
        if (fileName != null) {
            // Splits on the platform separator. With "/", the path "/a/b/photo.jpg" gives start 5
            // and end 10, so the result is "photo".
            int startIdx = fileName.lastIndexOf(System.getProperty("file.separator")) + 1;
            int endIdx = fileName.lastIndexOf(".");
            // A missing dot (-1), or a dot inside a directory name, puts the end before the start.
            // The whole tail is kept, so "/a.b/file" gives "file".
            if (endIdx < startIdx) {
                endIdx = fileName.length();
            }
            baseName = fileName.substring(startIdx, endIdx);
        }
        return baseName;
    }

    public static String getLastSegment(String url) {
        String result = null;
        if (url != null) {
            // Backslashes become slashes first, so "C:\dir\a.txt" gives "a.txt". A trailing slash
            // gives "", and a string with no slash is returned whole.
            url = url.replaceAll("\\\\", "/");
            int start = url.lastIndexOf("/") + 1;
            result = url.substring(start, url.length());
        }
        return result;
    }

    /**
     * 取文件名
     * 
     * @param url
     * @return
     */
    public static String getFileName(String url) {
        String result = null;
        if (url != null) {
            // Unlike getLastSegment, this splits only on the platform separator and leaves the
            // other slash style alone.
            int start = url.lastIndexOf(System.getProperty("file.separator")) + 1;
            result = url.substring(start, url.length());
        }
        return result;
    }

    public static String getExtension(String url) {
        String result = null;
        if (url != null) {
            // No dot in the file name gives null and a trailing dot gives "". "a.PNG" gives "png".
            int index = url.lastIndexOf(".");
            // A dot inside a directory name, as in "/a.b/file", lies before the last slash and is
            // ignored; only "/" is treated as a separator here.
            if (index > url.lastIndexOf("/")) {
                result = url.substring(index + 1, url.length()).toLowerCase(Locale.ROOT);
            }
        }
        return result;
    }

    public static boolean fileExists(final String fileName) {
        File f = new File(fileName);
        // Returns false for a directory, not only for a missing path.
        return f.exists() && f.isFile();
    }

    public static String joinPaths(final String... filenames) {
        String result;
        if (filenames == null) {
            result = null;
        } else {
            result = "";
            final String separator = File.separator;
            for (String filename : filenames) {
                // Every piece, the last one included, gets a trailing separator. With "/", ("a",
                // "b/") gives "a/b/", and no arguments give "".
                if (!filename.endsWith(separator)) {
                    filename += separator;
                }
                result += filename;
            }
        }
        return result;
    }

    public static String getMimeType(String fileName) {
        // The match ignores case because getExtension lowercases the extension. Only zip, jpg,
        // jpe, png and gif are mapped; any other extension falls through to the generic type.
        String fileExt = getExtension(fileName);

        if (fileExt == null) {
            return "application/octet-stream";
        } else if ("zip".equals(fileExt)) {
            return "application/zip";
        } else if ("jpg".equals(fileExt) || "jpe".equals(fileExt)) {
            return "image/jpeg";
        } else if ("png".equals(fileExt)) {
            return "image/png";
        } else if ("gif".equals(fileExt)) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    public static boolean deleteFile(final String path) {
        File f = new File(path);
        // False when the path does not exist or cannot be removed; File.delete reports failure by
        // return value, not by exception.
        boolean result = f.delete();
        return result;
    }

 	public static String formatSize(long size) {
		// Thresholds are powers of 1024. For example, 1536 gives 1536 / 1024 = 1.5, which is
		// formatted as "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return formatDecimal(size / 1024., 2) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return formatDecimal(size / 1024. / 1024, 2) + "MB";
		} else {
			return formatDecimal(size / 1024. / 1024 / 1024, 2) + "GB";
		}
	}

	private static String formatDecimal(double value, int scale) {

		// Setting the minimum and maximum fraction digits to scale always prints exactly that many
		// decimals. Values from formatSize are at least 1, so the integer part is never empty. The
		// decimal mark follows the default locale.
		String pattern = "#.00";
		NumberFormat formatter = new DecimalFormat(pattern);
		formatter.setMaximumFractionDigits(scale);
		formatter.setMinimumFractionDigits(scale);

		return formatter.format(value);
	}
	
    public static String readFile(final String filePath) {
        File file = new File(filePath);
        Reader reader = null;
        BufferedReader br = null;
        StringBuilder sBuilder = new StringBuilder();
        try {
            // A missing file throws FileNotFoundException, which is caught below, so the method
            // returns "".
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                // Line terminators are dropped, so a file holding "a" and "b" on two lines reads
                // as "ab".
                sBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
           
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                   
                }
               
            }
            
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                   
                }
            }
            
        }
       
        return sBuilder.toString();
    }
    
    public static boolean writeLine(String file, String line, boolean append) {
        File f = new File(file);
        if (!f.exists()) {
            try {
                // A failure to create the file is only printed; the FileWriter attempt below
                // decides the result.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean result = false;
        BufferedWriter writer = null;
        try {
            // append true adds to the end of the file; false truncates it first.
            writer = new BufferedWriter(new FileWriter(f, append));
            writer.append(line);
            // The line ends with the platform line separator.
            writer.newLine();
            writer.flush();
            writer.close();
            result = true;
        } catch (IOException e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }
    /**
	 * Convert InputStream to String. 读取后自动关闭inputStream.
	 * 
	 * @param inputStream
	 * @return String
	 */
	public static String readStream(InputStream inputStream) {

		// Bytes are decoded with the platform default charset, and line breaks are dropped as in
		// readFile.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sBuilder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is closed here even after a read failure.
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return sBuilder.toString();
	}

	/**
	 * 将byte数组写入到指定文件中
	 * 
	 * @param buffer
	 * @param path
	 */
	public static void writeBytes(byte[] buffer, String path) {
		// Every failure, including a null buffer, is printed and swallowed, so the caller cannot
		// tell whether the write happened.
		try {
			FileOutputStream fileOutputStream;
			fileOutputStream = new FileOutputStream(path);
			try {
				int len = buffer.length;
				fileOutputStream.write(buffer, 0, len);
			} finally {
				fileOutputStream.close();
			}
		} catch (IOException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	
    public static String md5Hash(File file) throws FileNotFoundException {
        String md5 = null;
        // Opened outside the try, so a missing file raises FileNotFoundException to the caller
        // instead of returning null.
        FileInputStream fis = new FileInputStream(file);
        try {
            // Maps the whole file read-only and feeds the mapping to the digest in one update
            // call.
            MappedByteBuffer bb = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bb);
            // Signum 1 reads the digest bytes as a positive number, and toString(16) writes it as
            // lowercase hex.
            BigInteger bi = new BigInteger(1, digest.digest());
            md5 = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }
}
