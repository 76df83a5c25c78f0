/*
 * Shows a sponsor image built from a per-app remote URL, first from a stored copy and then from a
 * fresh download. onViewCreated sets the stored bitmap and starts ImageLoadTask. When a sponsor
 * URL is configured, it also wires a click that logs an analytics event and opens that URL in
 * WebActivity. The task downloads the image off the main thread, saves it under the same file name
 * and posts it to the view. A failed download with a connection present deletes the stored image
 * file.
 */
package com.bridania.master.fragmentmods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridania.master.R;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.BitmapStorage;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.FestImageView;
import com.bridania.master.web.WebActivity;

import java.io.InputStream;

public class SponsorImageFragment extends Fragment {

	protected FestImageView imageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sponsor_image_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);

		
		imageView = (FestImageView) view.findViewById(R.id.sponsor_fragment_image);
		
		// Show the locally stored image until the download finishes
		if(getImageBaseUrl() != null && !getImageBaseUrl().isEmpty()) {
			// Shows the stored copy right away, and ImageLoadTask replaces it if the download
			// succeeds.
			Bitmap bitmap = BitmapStorage.loadBitmap(getActivity(), getImageFileName());
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		
		final String url = ActiveAppSettings.getAppSettings().getSponsorUrl();
		// With no sponsor URL, the image gets no click handler.
		if(url != null && !url.equals("")) {
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.trackEvent(getActivity(), getString(R.string.analytics_category_ui_action), 
							getString(R.string.analytics_action_click), getString(R.string.analytics_label_sponsor_image_touched));
							
					
					Intent intent = WebActivity.createIntent(getActivity(), url, "");
					startActivity(intent);
				}
			});
		}
		
		// E.g. app id 42 gives a download URL ending in "/festapp/42/sponsor_image.png", saved
		// locally as "sponsor_image.png".
		ImageLoadTask task = new ImageLoadTask(getImageBaseUrl() + "/" + getImageFileName(), getImageFileName(), this.imageView);
		
		NetworkUtils.executeTask(task, new Object[0]);
	}
	
	private static String getImageBaseUrl(){
		final int appId = ActiveAppSettings.getDeviceSettings().getAppId();
		// When the device app id equals -999, the id comes from the GP_APP_ID integer resource
		// instead.
		if (appId == -999) {
			return "https://assets.festival.example/festapp/" + ActiveAppSettings.getDeviceSettings().getInteger(R.integer.GP_APP_ID);
		} else {
			return "https://assets.festival.example/festapp/" + appId;
		}
	}
	
	public static String getImageFileName(){
		return "sponsor_image.png";
	}
	
	public final class ImageLoadTask extends AsyncTask {

		private String imageUrl;
		private String fileName;
		private ImageView imageView;
		private Context context;
		
		public ImageLoadTask(String imageUrl, String fileName, ImageView imageView) {
			this.imageUrl  = imageUrl;
			this.fileName  = fileName;
			this.imageView = imageView;
			// Context comes from the image view, so the background work does not reach through the
			// fragment.
			this.context   = this.imageView.getContext();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			Bitmap bitmap = loadBitmap(imageUrl);
			
			if(bitmap != null) {
				// A successful download replaces the stored copy, which the next onViewCreated
				// shows before downloading again.
				BitmapStorage.saveBitmap(this.context, this.fileName, bitmap);
			} else {
				// A failure while offline keeps the stored image. Only a failure while connected
				// deletes it, so a removed remote image disappears.
				if(NetworkUtils.hasConnection(this.context)) {
					final String filePath = AppContextHolder.context.getFilesDir() + "/" + getImageFileName();
					BitmapStorage.deleteFile(filePath);
				}
			}
			
			return bitmap;
		}
		
		private Bitmap loadBitmap(String url) {
			if (url != null && !url.equalsIgnoreCase("")) {
				final InputStream stream = NetworkUtils.openStream(url);
				try {
					return NetworkUtils.decodeBitmap(stream);
				} finally {
					// The stream is closed in finally, even when decoding throws.
					NetworkUtils.closeQuietly(stream);
				}
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			super.onPostExecute(bitmap);
			// A null result leaves whatever image is already shown, such as the stored copy.
			if(bitmap != null) {
				this.imageView.setImageBitmap(bitmap);
			}
		}

	}

}
