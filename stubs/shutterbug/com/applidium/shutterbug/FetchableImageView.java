/*
 * Stand-in for Shutterbug's FetchableImageView, which no registry serves: an
 * ImageView that shows a placeholder, downloads its picture over HTTP off the
 * main thread and shows it when it arrives. A failed download keeps the placeholder.
 */
package com.applidium.shutterbug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FetchableImageView extends ImageView {
	private String url;

	public FetchableImageView(Context context) {
		super(context);
	}

	public FetchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(final String url, int placeholderDrawableId) {
		this.url = url;
		setImageResource(placeholderDrawableId);
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					post(new Runnable() {
						public void run() {
							// a later setImage wins over this one
							if (bitmap != null && url.equals(FetchableImageView.this.url)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// the placeholder stays
				}
			}
		}.start();
	}
}
