/*
 * Reads a form definition file from the "forms" folder in the assets into a single string. Lines
 * are joined without separators, and the result is null when opening or reading throws an
 * IOException.
 */
package com.bridania.master.form;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

final class FormAssetReader {

    static String BASE_URL = "https://assets.festapp.example/festapp/";
	
	/**
	 * Prefix joined with the requested name, so "signup.json" opens "forms/signup.json" on a
	 * platform where File.separator is "/".
	 */
	private static String FORMS_DIR = "forms";

	static String readFormAsset(Context context, String fileName) {
		BufferedReader reader = null;
		String content = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FORMS_DIR + File.separator + fileName)));
			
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
		// Null unless the whole file was read, because content is only assigned after the read
		// loop ends.
		return content;
	}
}
