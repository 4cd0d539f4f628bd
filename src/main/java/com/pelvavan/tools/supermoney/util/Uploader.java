/*
 * Uploads one file as a multipart/form-data POST on a background thread and reports progress and
 * outcome to an optional listener. upload builds an UploadTask and runs it on AsyncTask's thread
 * pool. The task calls onStart, then sends one part header, the file bytes and the closing
 * boundary, publishing percentages along the way, and returns the response body. An exception
 * during the upload is stored in the task and becomes onError in onPostExecute; otherwise
 * onSuccess receives the body.
 */
package com.pelvavan.tools.supermoney.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Uploader {

	/**
	 * Used both in the Content-Type header and in each delimiter written to the body, so the two
	 * must stay the same value.
	 */
	private static final String BOUNDARY = "---------------------------7d4a6d158c9";
        public static final String RESULT_SUCCESS = "success";

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	/** the buffer size */
	private static final int BUFFER_SIZE = 128;


    public static void upload(String url, String filePath, Map<String, String> headers, String field, UploadListener listener) {
		UploadTask task = new UploadTask(filePath, url, field, headers);
		task.setListener(listener);
        // The shared thread pool lets several uploads run at the same time instead of one after
        // another.
        task.executeOnExecutor(UploadTask.THREAD_POOL_EXECUTOR);
	}

	public static interface UploadListener {
		void onProgress(int i);

		void onStart();

		void onError(Exception result);

		void onSuccess(String result);
	}

	private static class UploadTask extends AsyncTask<Void, Integer, String> {
		private Map<String, String> headers;
		private UploadListener l;
		/**
		 * Holds the exception caught in doInBackground for onPostExecute. uploadFile clears it at
		 * the start, so a null value means success.
		 */
		private Exception e;
		private String filePath;
		private String url;
		private String field;

		UploadTask(String filePath, String url, String field, Map<String, String> headers) {
			this.filePath = filePath;
			this.url = url;
			this.headers = headers;
			this.field = field;
		}

		public void setListener(UploadListener l) {
			this.l = l;
		}

		/**
		 * Posts the file as multipart form data and returns the response body.
		 * */

		private String uploadFile() throws Exception {

			this.e = null;
			File file = new File(filePath);
			// The part's filename is cut at the platform separator, and its content type comes
			// from the extension through getMimeType.
			final String fileName = FileUtils2.getFileName(filePath);
			long length = file.length();
			InputStream inputStream = new FileInputStream(file);
			HttpURLConnection connection = null;
			try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url
					.openConnection();

			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			StringBuffer buffer = new StringBuffer();
			buffer.append("--");
			buffer.append(BOUNDARY).append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"" + field
					+ "\"; filename=\"" + fileName + "\"\r\n");
			buffer
					.append("Content-Type: " + FileUtils2.getMimeType(fileName) + "\r\n\r\n");
			// Caller headers are set before the multipart Content-Type below, so a caller-supplied
			// Content-Type is overwritten by it.
			if (headers != null) {
				for (Object key : headers.keySet().toArray()) {
					connection.setRequestProperty(key.toString(), headers
							.get(key));
				}
			}
			byte[] bufferBytes = buffer.toString().getBytes();
			byte[] finalBoundary = ("\r\n--" + BOUNDARY + "--\r\n")
					.getBytes();

			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			// All request properties must be set before this point.
			connection.connect();

			OutputStream outputStream = connection.getOutputStream();
			try {
			outputStream.write(bufferBytes);

			byte[] datas = new byte[BUFFER_SIZE];
			long fileSize = 0;
			int i;
			// read returns -1 at the end of the file. An empty file never enters the loop, so the
			// division below never runs with a length of zero.
			for (; (i = inputStream.read(datas, 0, BUFFER_SIZE)) > -1;) {
				outputStream.write(datas, 0, i);
				fileSize += i;
				// Scaled to at most 99 so that completion is signalled by onSuccess. For example,
				// 64 of 128 bytes gives 64 * 99 / 128 = 49.
				publishProgress((int) (fileSize * 99 / length));

			}

			// The closing delimiter, with its trailing "--", ends the multipart body.
			outputStream.write(finalBoundary);
			outputStream.flush();
			} finally {
				outputStream.close();
			}

			// For an error status HttpURLConnection throws IOException here, and that exception
			// reaches the listener through onError.
			InputStreamReader inputStreamReader = new InputStreamReader(connection
					.getInputStream());
			BufferedReader reader = new BufferedReader(inputStreamReader);
			try {
				StringBuilder buffer1 = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a "\n", so the returned body always ends with a newline when
					// it is not empty.
					buffer1.append(line + "\n");
				}
				return buffer1.toString();
			} finally {
				inputStreamReader.close();
			}
			} finally {
				// The connection is dropped and the file stream is closed whether the upload
				// succeeded or threw.
				if (connection != null) {
					connection.disconnect();
				}
				inputStream.close();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				result = uploadFile();
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is kept rather than rethrown, and the result stays null;
				// onPostExecute checks e first.
				this.e = e;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (l != null) {
				l.onStart();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// With no listener the outcome is discarded.
			if (l != null) {
				if (e != null) {
					l.onError(e);
				} else {
					l.onSuccess(result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (l != null) {
				// Each publish call passes one percentage, so only the first value is read.
				l.onProgress(values[0]);
			}
		}
	}
}
