/*
 * Reads a whole text file from the app's assets into one string for the tab screen, returning null
 * if the file cannot be opened or read. Lines are joined without separators because readLine
 * strips line endings.
 */
package com.bridania.master.festtab;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetTextReader {

	public static String readAssetFile(Context context, String fileName) {
		BufferedReader reader = null;
		String content = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));

			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			try {
				content = builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the open or a read threw an IOException, since content is only set after the
		// loop finishes.
		return content;
	}

}
