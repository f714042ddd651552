/*
 * Builds a dialog that lists metadata rows for one photo or video file. initViews finds the
 * button, the row container and the title, then loadExifInfo adds rows in a fixed order: name and
 * extension, size, EXIF tags (or MediaMetadataRetriever keys for videos), location, ISO and
 * finally the path. Each metadata value is read by an InfoItem, which marks itself loaded only
 * when it produced a title and value, and tryAddRow turns only loaded items into rows. Location
 * values pass through reverseGeocode to become an address line. applyLayoutMargins rescales the
 * title and, when ScreenScaler reports scaling, resets margins and padding.
 */
package com.cysavan.android.gpulumera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gjk.hjkir.R;
import com.insta.base.ui.CustomDialog;
import com.insta.base.ui.LetterSpacingTextView;
import com.insta.base.ui.RippleRelativeLayout;
import com.insta.base.util.log.Logger;
import com.cysavan.android.gpulumera.util.AppFonts;
import com.cysavan.android.gpulumera.util.LocationService;
import com.cysavan.android.gpulumera.util.ScreenScaler;
import com.cysavan.android.gpulumera.util.ScreenSize;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoDialog extends CustomDialog {

	private String filePath = null;
	private Resources resources;
	/**
	 * Found in initViews; until then addInfoRow inflates rows but drops them.
	 */
	private LinearLayout infoContainer;
	/**
	 * Chooses retriever or EXIF reads, the title text and the button ripple color.
	 */
	private boolean isVideo = false;
	private ScreenScaler scaler;

	public InfoDialog(final Context context, String path, boolean isVideo) {
		super(context);
		// Both buttons only dismiss, so the dialog has no other action.
		setCallback(new CustomDialog.OnButtonClickListener() {

			@Override
			public void onPositiveClick(CustomDialog dialog) {
				if (dialog != null)
					dialog.dismiss();
			}

			@Override
			public void onNegativeClick(CustomDialog dialog) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		this.filePath = path;
		this.isVideo = isVideo;
		this.resources = context.getResources();
		this.scaler = ScreenScaler.getInstance(context);
	}

	/**
	 * digitGroups is floor(log base 1024 of size). For 1536 bytes, log10(1536)/log10(1024) is
	 * about 1.06, giving 1, so the result is 1536/1024 = "1.5 kB". Sizes of zero or less return
	 * "0" before the logarithm, which needs a positive argument. The result is never empty.
	 */
	public String formatFileSize(long size) {
		if(size <= 0) return "0";
		
		final String[] units = new String[] { "Byte", "kB", "MB", "GB", "TB" };
		
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		
		return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.custom_dialog_info;
	}

	private String getString(@StringRes int resId) {
		return this.resources.getString(resId);
	}
	
	/**
	 * Returns true only when a row was added; the video location fallback depends on that. After
	 * the row is built, the item's strings are dropped.
	 */
	private boolean tryAddRow(InfoItem info) {
		if(info == null)return false;

		boolean result = false;
		if(info.isLoaded()){
			addInfoRow(info.getTitle(), info.getValue());
			info.clear();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Rows are appended in call order, so the order of calls in loadExifInfo is the on-screen
	 * order. Bottom padding is replaced only on scalable screens; otherwise the layout's own
	 * padding stays.
	 */
	private void addInfoRow(final String title, final String body) {

		View newView = getLayoutInflater().inflate(R.layout.custom_dialog_info_item, null, false);
		View infoItemLayout = newView.findViewById(R.id.ly_info);
		LetterSpacingTextView tvTitle = (LetterSpacingTextView) infoItemLayout.findViewById(R.id.tv_info_title);
		LetterSpacingTextView tvBody = (LetterSpacingTextView) infoItemLayout.findViewById(R.id.tv_info);
		tvTitle.setText(title);
		tvBody.setText(body);
		
		scaler.scaleTextViews(AppFonts.typeface, R.dimen.dialog_photo_info_name, new TextView[]{tvTitle, tvBody});

		if (scaler.isScalable()) {
			int bottomPadding = (int) scaler.getScaledDimension(R.dimen.custom_dialog_info_margin_bottom);
			infoItemLayout.setPadding(infoItemLayout.getPaddingLeft(), infoItemLayout.getPaddingTop(), infoItemLayout.getPaddingRight(), bottomPadding);
		}

		if (this.infoContainer != null) {
			this.infoContainer.addView(newView);
		}
	}

	@Override
	protected void initViews() {

		// A ripple button gets the ripple listener; any other view gets a plain click listener.
		positiveButton = findViewById(R.id.btn_posi);

		if (positiveButton != null) {
			if (positiveButton instanceof RippleRelativeLayout)
				((RippleRelativeLayout) positiveButton).setOnClickRippleListener(this);
			else
				positiveButton.setOnClickListener(this);
		}

		// Must be set before loadExifInfo, since every row is added into this container.
		this.infoContainer = (LinearLayout) dialogView.findViewById(R.id.ly_dialog_content_wrapper);
		titleView = (LetterSpacingTextView) this.infoContainer.findViewById(R.id.tv_title);
		updateTitle();

		// Rows, including reverse-geocoding lookups, are built here on the calling thread during
		// view setup.
		loadExifInfo();

		if (positiveButton != null && positiveButton instanceof RippleRelativeLayout) {
			((RippleRelativeLayout) positiveButton).setRippleColor(isVideo ? 0xffb892d0 : ScreenSize.RIPPLE_COLOR);
		}
	}

	private void updateTitle(){
		if(titleView != null){
			if(isVideo)titleView.setText("Video Info");
			else titleView.setText("Photo Info");
			titleView.setTextColor(Color.parseColor("#454545"));
		}
	}
	
	@Override
	protected void applyLayoutMargins() {

		// The title is always scaled. The margin casts below need the views' layout params to be
		// MarginLayoutParams.
		scaler.scaleTextViews(AppFonts.typeface, R.dimen.dialog_photo_info_title, new TextView[]{titleView});

		if (scaler.isScalable()) {

			ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) this.infoContainer.getLayoutParams();
			int margin = (int) scaler.getScaledDimension(com.facebook.R.dimen.tooltip_margin);
			scrollParams.rightMargin = margin;
			scrollParams.leftMargin = margin;
			scrollParams.topMargin = margin;
			this.infoContainer.setLayoutParams(scrollParams);

			ViewGroup.MarginLayoutParams tvTitleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
			tvTitleParams.bottomMargin = (int) scaler.getScaledDimension(com.facebook.R.dimen.tooltip_margin);
			titleView.setLayoutParams(tvTitleParams);

			int padding = (int) scaler.getScaledDimension(com.facebook.R.dimen.notification_right_side_padding_top);
			int sizePadding = (int) scaler.getScaledDimension(com.facebook.R.dimen.notification_right_icon_size);
			positiveButton.setPadding(sizePadding, padding, sizePadding, padding);

			ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
			btnParams.bottomMargin = (int) scaler.getScaledDimension(com.facebook.R.dimen.notification_media_narrow_margin);
			btnParams.rightMargin =  (int) scaler.getScaledDimension(com.facebook.R.dimen.notification_main_column_padding_top);
			positiveButton.setLayoutParams(btnParams);
		}

	}

	/**
	 * Opens the file once with ExifInterface and, for videos, once with MediaMetadataRetriever,
	 * then feeds both to the add helpers. A failed open leaves the reader null, and each read on a
	 * null reader fails inside its own try and adds nothing.
	 */
	private void loadExifInfo() {
		ExifInterface exif = null;
		MediaMetadataRetriever metaRetriever = null;

		try {
			exif = new ExifInterface(this.filePath);
		} catch (Exception e) {
		}
		
		// Row building continues after this dismiss.
		if (this.filePath == null || exif == null) { // 디바이스 오류 시 팝업을 닫는다
			dismiss();
		}

		// If the retriever cannot open the video, it is set to null and the branch below reads
		// width and orientation from EXIF instead.
		try {
			if(isVideo ) {
				metaRetriever = new MediaMetadataRetriever();
				metaRetriever.setDataSource(this.filePath);
			}
		} catch (Exception e2) {
			metaRetriever = null;
		}

		addFileName();
		addFileSize();
		addExifInfo(exif, ExifInterface.TAG_DATETIME);
		if (this.isVideo && metaRetriever != null) {
			addRetrieverInfo(metaRetriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
			addRetrieverInfo(metaRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			addRetrieverInfo(metaRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		}else{
			addExifInfo(exif, ExifInterface.TAG_IMAGE_WIDTH);
			addExifInfo(exif, ExifInterface.TAG_ORIENTATION);
		}
		addExifInfo(exif, ExifInterface.TAG_MAKE);
		addExifInfo(exif, ExifInterface.TAG_MODEL);
		addExifInfo(exif, ExifInterface.TAG_FOCAL_LENGTH);
		addExifInfo(exif, ExifInterface.TAG_WHITE_BALANCE);
		addExifInfo(exif, ExifInterface.TAG_F_NUMBER);
		addExifInfo(exif, ExifInterface.TAG_EXPOSURE_TIME);
		// With a null retriever, the location read throws inside readRetriever and returns false,
		// so the MediaStore query below also covers that case.
		if (this.isVideo) {
			// Without location metadata, fall back to the MediaStore location of the video
			if(!addRetrieverInfo(metaRetriever, MediaMetadataRetriever.METADATA_KEY_LOCATION)){
				String[] selectValue = {
						MediaStore.Video.Media.LATITUDE,
						MediaStore.Video.Media.LONGITUDE
				};

				// Looks up the video's MediaStore row by matching its file path, selecting only
				// latitude and longitude.
				Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						selectValue, "_data=?", new String[]{ this.filePath }, null);

				addCursorInfo(c, MediaStore.Video.Media.LATITUDE);
				// Closed here because readCursor reads from the cursor but does not close it.
				if(c != null) c.close();
			}
			// Released only after its last read, the location key above.
			if (metaRetriever != null) {
				try { metaRetriever.release(); } catch (Exception e) { }
			}
		}else{
			addExifInfo(exif, ExifInterface.TAG_GPS_LATITUDE);
		}
		addExifInfo(exif, ExifInterface.TAG_ISO_SPEED_RATINGS);
		// Added unconditionally, so the file path is always the last row.
		addInfoRow(getString(com.facebook.R.string.com_facebook_loginview_logged_in_as), this.filePath);
	}

	/**
	 * A missing file has length 0 and shows "0". A null path throws in the File constructor and is
	 * swallowed, adding no row.
	 */
	private void addFileSize(){
		try {
			File file = new File(filePath);
			String result = formatFileSize(file.length());
			if(!result.isEmpty()){
				addInfoRow(getString(com.facebook.R.string.com_facebook_share_button_text), result);
			}
		}catch(Exception e){};

	}

	/**
	 * For "/dir/IMG_01.jpg": the name part is "IMG_01.jpg", the name row shows "IMG_01" and the
	 * extension row "jpeg". With no dot, substring(0, -1) throws and neither row is added. A name
	 * like ".jpg" skips the name row but still adds the extension.
	 */
	private void addFileName(){
		try {
			String result = filePath.substring(filePath.lastIndexOf("/")+1);
			String nameOnly = result.substring(0,result.lastIndexOf("."));
			String ext = result.substring(result.lastIndexOf(".")+1).replace("jpg","jpeg");
			if(!nameOnly.isEmpty()){
				addInfoRow(getString(com.facebook.R.string.com_facebook_loginview_log_out_button), nameOnly);
			}
			if(ext != null && !ext.isEmpty()){
				addInfoRow(getString(com.facebook.R.string.com_facebook_loginview_log_in_button_long), ext);
			}
		}catch(Exception e){ }
	}

	/**
	 * All three helpers build an InfoItem for one key and add a row only if it loaded.
	 */
	private boolean addCursorInfo(Cursor c, String key) {
		return tryAddRow(new InfoItem(c, key));
	}
	private boolean addRetrieverInfo(MediaMetadataRetriever r, int key) {
		return tryAddRow(new InfoItem(r, key));
	}
	private boolean addExifInfo(ExifInterface e, String key) {
		return tryAddRow(new InfoItem(e, key));
	}

	/**
	 * Each constructor reads one key. loaded becomes true only when control reaches the end of the
	 * switch; an early return or any exception leaves it false. A key with no case also reaches
	 * that line, with title and value still null.
	 */
	private class InfoItem {
		private boolean loaded = false;
		private String title = null;
		private String value = null;

		public InfoItem(Cursor c, String key){
			readCursor(c, key);
		}

		public InfoItem(ExifInterface e, String key){
			readExif(e, key);
		}

		public InfoItem(MediaMetadataRetriever m, int key){
			readRetriever(m, key);
		}

		public boolean isLoaded(){
			return loaded;
		}

		public String getTitle(){return title;}
		public String getValue(){return  value;}

		/**
		 * Reads only the first row. A null cursor throws inside the try, so the item stays
		 * unloaded.
		 */
		private void readCursor(Cursor cursor, String key){
			try {
				switch (key) {
					case MediaStore.Video.Media.LATITUDE: {
						if (cursor.moveToNext()) {
							double lat = cursor.getDouble(cursor
									.getColumnIndexOrThrow("LATITUDE"));
							double lng = cursor.getDouble(cursor
									.getColumnIndexOrThrow("LONGITUDE"));
							String address = reverseGeocode(lat,lng);
							if(address != null && !address.isEmpty()) {
								value = address;
								title = getString(com.facebook.R.string.com_facebook_loginview_log_in_button);
							}else{
								return;
							}
						}else{
							// No MediaStore row for this video, so no location row.
							return;
						}
					}
					break;
				}
				loaded = true;
			}catch(Exception e){}
		}

		private void readRetriever(MediaMetadataRetriever r, int key) {
			try {
				switch (key) {
					// For a 1920 by 1080 video the value is "1920X1080"; either dimension missing
					// or empty gives no row.
					case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: {
						String width = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
						String height = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
						if (width != null && height != null && !width.isEmpty() && !height.isEmpty()) {
							title = getString(com.facebook.R.string.com_facebook_loginview_logged_in_using_facebook);
							value = width + "X" + height;
						}else{
							return;
						}
					}
					break;
					case MediaMetadataRetriever.METADATA_KEY_LOCATION: {
						String loc = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
						Logger.log("DEV", "address : " + loc);
						// Takes two signed decimal numbers that run together. For
						// "+12.5000-45.2500/" group 1 is 12.5 and group 2 is -45.25. A null
						// location string makes matcher throw, leaving the item unloaded.
						Pattern p  = Pattern.compile("([+-]{0,1}\\d+\\.{0,1}\\d+)([+-]{0,1}\\d+\\.{0,1}\\d+)");
						Matcher m = p.matcher(loc);
						String address = null;
						if(m.find()){
							address = reverseGeocode(Double.parseDouble(m.group(1)),Double.parseDouble(m.group(2)));
						}
						if(address != null) {
							value = address;
							title = getString(com.facebook.R.string.com_facebook_loginview_log_in_button);
						}else{
							return;
						}
					}
					break;
					case MediaMetadataRetriever.METADATA_KEY_DURATION: {
						String duration = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

						if (duration != null && !duration.isEmpty()) {
							title = getString(com.facebook.R.string.com_facebook_like_button_not_liked);
							// Example: "3725400" ms gives 3725.4 s, rounded to 3725, which is 1 h,
							// 2 min and 5 s, shown as "01:02:05". "65400" gives 65 s, shown as
							// "01:05" because the hour field is left out at zero. Non-numeric text
							// throws and is caught.
							long durationMillis = Long.parseLong(duration);
							long sec = Math.round(durationMillis / 1000.f);
							if (durationMillis > 0) {
								long hours = sec / 3600;
								long minutes = (sec - hours * 3600) / 60;
								long seconds = sec - (hours * 3600 + minutes * 60);

								if(hours == 0) {
									value = String.format("%02d:%02d", minutes, seconds);
								}else{
									value = String.format("%02d:%02d:%02d", hours, minutes, seconds);
								}
							}else{
								return;
							}
						}else{
							return;
						}
					}
					break;
					case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: {
						String rotation = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
						// The rotation text is shown as extracted, without conversion.
						if (rotation != null && !rotation.isEmpty()) {
							title = getString(com.facebook.R.string.com_facebook_send_button_text);
							value = rotation;
						}else{
							return;
						}
					}
					break;
				}
				loaded = true;
			}catch (Exception e){}
		}

		private void readExif(ExifInterface exif, String key) {
			try {
				switch (key) {
					case ExifInterface.TAG_DATETIME:
						value = exif.getAttribute(key);
						if(value != null) {
							title = getString(com.facebook.R.string.com_facebook_internet_permission_error_title);
						}else{
							return;
						}
						break;

					case ExifInterface.TAG_IMAGE_WIDTH:{
						// Both dimensions default to 0 when absent, and a 0 in either suppresses
						// the row.
						int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
						int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
						if(width != 0 && height != 0){
							title = getString(com.facebook.R.string.com_facebook_loginview_logged_in_using_facebook);
							value  = width + "X" + height;
						}else{
							return;
						}
					}
					break;
					case ExifInterface.TAG_ORIENTATION: {
						int degrees = 0;

						// Only the three rotation constants map to degrees. Normal, flipped or
						// missing orientations all show "0", so this case always loads.
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						switch(orientation) {
							case ExifInterface.ORIENTATION_ROTATE_180:
								degrees = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_90:
								degrees = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								degrees = 270;
								break;
							default:
								break;
						}
						title = getString(com.facebook.R.string.com_facebook_send_button_text);
						value = degrees + "";

					}
					break;
					case ExifInterface.TAG_MAKE:
						value = exif.getAttribute(key);
						if(value != null) {
							title = getString(com.facebook.R.string.com_facebook_internet_permission_error_message);
						}else{
							return;
						}
						break;

					case ExifInterface.TAG_MODEL:
						value = exif.getAttribute(key);
						if(value != null) {
							title = getString(com.facebook.R.string.com_facebook_loginview_log_out_action);
						}else{
							return;
						}
						break;

					case ExifInterface.TAG_FOCAL_LENGTH: {
						value = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
						// EXIF gives a rational such as "4200/1000", which becomes 4.2 and shows
						// "4.2mm". A value without a slash gives no row.
						if(value != null && value.contains("/")){
							String[] v = value.split("/");
							float focal = (float) Integer.parseInt(v[0]) / Integer.parseInt(v[1]);
							value =  focal + "mm";
							title = getString(com.facebook.R.string.com_facebook_loginview_cancel_action);
						}else{
							return;
						}

					}
					break;

					case ExifInterface.TAG_WHITE_BALANCE: {
						String balance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
						if (balance  != null) {
							// Only the exact text "1" (ignoring case) picks the first value
							// string; every other present value picks the second.
							if(balance.equalsIgnoreCase("1")){
								value = getString(com.facebook.R.string.com_facebook_smart_login_confirmation_cancel);

							}else {
								value = getString(com.facebook.R.string.com_facebook_smart_login_confirmation_continue_as);
							}
							title = getString(com.facebook.R.string.com_facebook_smart_device_instructions);
						}else{
							return;
						}
					}
					break;

					case ExifInterface.TAG_F_NUMBER:
						value = exif.getAttribute(key);
						if(value != null) {
							title = getString(com.facebook.R.string.com_facebook_like_button_liked);
						}else {
							return;
						}
						break;

					case ExifInterface.TAG_EXPOSURE_TIME:
						value = exif.getAttribute(key);
						if(value != null){
							title = getString(com.facebook.R.string.com_facebook_loading);
						}else{
							return;
						}
						break;

					case ExifInterface.TAG_GPS_LATITUDE: {
						String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
						String lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
						// Both coordinates are needed. They are converted to degrees by
						// LocationService and narrowed to float before the lookup.
						if (lat != null && lng != null) {
							String address = reverseGeocode(LocationService.convertToDegree(lat).floatValue(),
									LocationService.convertToDegree(lng).floatValue());
							if (address == null) {
								return;
							}

							value = address;
							title = getString(com.facebook.R.string.com_facebook_loginview_log_in_button);
						} else {
							return;
						}
					}
					break;

					case ExifInterface.TAG_ISO_SPEED_RATINGS:
						value = exif.getAttribute(key);
						if(value != null) {
							title = getString(com.facebook.R.string.com_facebook_loginview_log_in_button_continue);
						}else{
							return;
						}
						break;
				}

				loaded = true;

			}catch(Exception e){

			}
		}

		/**
		 * Asks Geocoder for at most one result and returns its first address line. An IOException
		 * returns null. An empty result list throws at get(0), and the caller's catch leaves the
		 * item unloaded.
		 */
		private String reverseGeocode(double lat, double lng){
			Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
			List<Address> addr = null;
			String address = null;

			try {
				addr = geocoder.getFromLocation(lat, lng, 1);
			} catch (IOException e1) {
				return address;
			}
			address = addr.get(0).getAddressLine(0);

			addr.get(0).getLocality();
			addr.get(0).getAdminArea();
			addr.get(0).getCountryName();
			addr.get(0).getPostalCode();
			addr.get(0).getFeatureName();
			return address;
		}
		/**
		 * Called by tryAddRow once the row exists; the item is not reused afterwards.
		 */
		public void clear(){
			title = value = null;
		};
	}
}
