package com.valvafen.utils;

import com.pelvavan.tools.supermoney.util.FileUtils2;

import java.io.DataOutputStream;

public class RootFileCopier {

	// Copies the file through a root shell and returns the target path, or null on failure.
	public static String copyFileAsRoot(final String source,final String targetDir) {
		DataOutputStream os = null;
		Process process = null;
		String fileName = FileUtils2.getFileName(source);
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// No separator is added, so targetDir must end with "/".
			String target = targetDir + fileName;
			os.writeBytes("cat " + quoteForShell(source) + " > " + quoteForShell(target));
			os.writeBytes("\n");
			// exit closes the root shell so waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			if (process.waitFor() != 0) {
				return null;
			}
			return target;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return null;
	}

	// Wraps a path in single quotes so the shell takes it as one literal word.
	private static String quoteForShell(String path) {
		// a'b becomes 'a'\''b': close the quote, add an escaped quote, reopen.
		return "'" + String.valueOf(path).replace("'", "'\\''") + "'";
	}
}
