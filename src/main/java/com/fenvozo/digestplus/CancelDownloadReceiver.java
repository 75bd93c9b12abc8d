/*
 * When a broadcast arrives, cancels the PDFDownloader held in the static DOWNLOAD_TO_CANCEL field,
 * if one is set, then clears that field.
 */
package com.fenvozo.digestplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CancelDownloadReceiver extends BroadcastReceiver {
	public static PDFDownloader DOWNLOAD_TO_CANCEL;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ( DOWNLOAD_TO_CANCEL != null ) {
			DOWNLOAD_TO_CANCEL.cancel( true );

			//clear handle to free memory here
			DOWNLOAD_TO_CANCEL = null;
		}
	}
}
