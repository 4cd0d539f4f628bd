/*
 * Converts an amount of one currency into another by scraping a quote web page. fetchRate requests
 * the page that buildRateUrl makes for the pair, reads the whole body into one string, and pulls
 * the number out of a span whose id comes from the lowercased pair. It then multiplies that number
 * by count. It returns -1 for bad arguments and when no rate can be found or parsed, and it throws
 * IOException on a non-200 reply or a network failure.
 */
package com.pelvavan.tools.supermoney.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExchangeRateFetcher {

	/**
	 * Needs at least two digits with an optional dot between them, such as "6.83" or "12".
	 */
	private static final String RATE_PATTERN = "([0-9]+)(\\.?)([0-9]+)";

	private static String buildRateUrl(String sourceCurrency, String descCurrency,
			int count) {
		StringBuilder sb = new StringBuilder();
		// The pair is joined and suffixed with "=X", so USD and CNY give the symbol USDCNY=X.
		sb.append("http://finance.yahoo.com/q?s=").append(sourceCurrency)
				.append(descCurrency).append("=X");
		return sb.toString();
	}

	public static double fetchRate(String sourceCurrency, String descCurrency,
			double count) throws IOException {

		// Bad input is rejected with -1 before any network work is done.
		if (count <= 0 || sourceCurrency == null || descCurrency == null)
			return -1;
		BufferedReader reader = null;
		try {
			URL url = new URL(buildRateUrl(sourceCurrency, descCurrency, 1));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.3) Gecko/20100401 Firefox/3.6.3");
			connection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				reader = new BufferedReader(new InputStreamReader(connection
						.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String str;
				while ((str = reader.readLine()) != null) {
					sb.append(str);
				}
				if (sb != null) {
					// For USD and CNY this builds the text <span id="yfs_l10_usdcny=x">, which is
					// used both as a regex group and as text to strip.
					String tagPattern = "(<span id=\"yfs_l10_"
							.concat(sourceCurrency.concat(descCurrency)
							.toLowerCase(Locale.ROOT))
							.concat("=x\">)");
					String pattern = String.format("%s%s%s", tagPattern,
							RATE_PATTERN, "(</span>)");
					Pattern rx = Pattern.compile(pattern);
					Matcher matcher = rx.matcher(sb.toString());
					if (matcher.find()) {
						String rate = matcher.group();

						// The match includes the opening and closing tags; removing both leaves
						// only the number.
						rate = rate.replaceAll(tagPattern, "").replaceAll(
								"(</span>)", "");
						try {
							// For example, a rate of "6.83" with count 100 gives 683.0.
							return Double.valueOf(rate) * count;
						} catch (NumberFormatException e) {
						}
					}
				}
			} else {
				// Any status other than 200 is reported as an IOException with no message.
				throw new IOException();
			}
		} finally {
			// The reader exists only on the 200 path, so other outcomes have nothing to close
			// here.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return -1;
	}
}
