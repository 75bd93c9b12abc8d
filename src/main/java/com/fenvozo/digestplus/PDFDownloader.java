/*
 * Downloads a document's PDF in the background, tracks which copies are stored, and sends a tap on
 * a document to the right viewer. A PDFDownloader task shows a progress dialog and a notification,
 * streams the URL into a part file, renames it over the target, then stores the document's
 * published date as that file's timestamp. fileCached() compares that timestamp, and whether the
 * persistent file exists, to report DOESNT_EXIST, NEW_VERSION_EXISTS or UP_TO_DATE. The openPDF
 * overloads use that state to start a preview download into the cache directory, offer an update,
 * or open the stored file in an activity or a fragment.
 */
package com.fenvozo.digestplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.fenvozo.digestplus.view.DigestDialog;
import com.fenvozo.digestplus.view.DigestDocumentDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Create and start it from the UI thread, because the constructor builds a dialog and the
 * callbacks touch views; start it with executeAsync(), and results arrive on the UI thread in
 * onPostExecute or onCancelled.
 */
public class PDFDownloader extends AsyncTask<Void, Integer, Boolean> {
	/**
	 * A fixed id makes every progress update replace the same notification, and lets onPostExecute
	 * and onCancelled remove it.
	 */
	private static final int NOTIFICATION_ID = 10001;
	private final ProgressDialog dialog;
	private final Document doc;
	private final Runnable onFinish;
	private final File saveFile;
	private final File partFile;
	private final String file;
	private final Context context;
	private final NotificationManager mNotifyManager;
	private final NotificationCompat.Builder mBuilder;
	/**
	 * Countdown that throttles notification updates in onProgressUpdate: a notification is posted
	 * only when this is 0, after which it restarts at 100.
	 */
	int delay = 0;
	
	/**
	 * temp true targets the app cache directory (a preview); false targets the persistent
	 * DigestCache directory. The part file is the target path plus ".part".
	 */
	public PDFDownloader(final Context context, Document doc, Runnable onFinish, boolean temp)
	{
		this.context = context;
		this.dialog = new ProgressDialog(context);
		
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
		dialog.setCancelable(false);
		// setCancelable(false) keeps the back key from closing the dialog, so the Cancel button is
		// the only way out here; its dialog.cancel() reaches this listener, which cancels the task
		// and interrupts its thread.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				PDFDownloader.this.cancel(true);
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(doc.getTitle())
        .setContentText(doc.getMessage())
        .setSmallIcon(R.drawable.ic_launcher);
		
		// Stores this task in a static field of CancelDownloadReceiver, the receiver that the
		// Cancel Download action below broadcasts to; each new downloader overwrites the field.
		CancelDownloadReceiver.DOWNLOAD_TO_CANCEL = this;
		Intent intent = new Intent(context, CancelDownloadReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		mBuilder.addAction(R.drawable.menu_cancel, "Cancel Download", pIntent);
		
		this.doc = doc;
		// Example: for unique name "a b" on a PDF document, temp gives <cacheDir>/a%20b.pdf and
		// otherwise <filesDir>/DigestCache/a%20b.pdf.
		this.file = temp ? getCachedFileName(context, doc) : getFullFileName(context, doc);
		createDirIfNoneExists(getFileDirectory(context));
		this.saveFile = new File(file);
		this.partFile = new File(file + ".part");
		this.onFinish = onFinish;
	}
	
	/**
	 * Chooses a requested orientation that holds the screen's current one. From API 18,
	 * SCREEN_ORIENTATION_LOCKED does this directly. Below that, portrait stays PORTRAIT unless the
	 * display rotation is 90 or 180 on API 8+, which gives REVERSE_PORTRAIT. Landscape gives
	 * LANDSCAPE for rotation 0 or 90 and REVERSE_LANDSCAPE otherwise, so a landscape device at
	 * rotation 270 on API 10 gets REVERSE_LANDSCAPE. Below API 18, a context that is not an
	 * Activity gets PORTRAIT unless it is landscape on an API below 8.
	 */
	@SuppressLint("InlinedApi")
	private int getOrientationLock(Context context) {
		int orientationLock = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			orientationLock = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
		}
		else {
			switch(context.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					if (Activity.class.isAssignableFrom(context.getClass())) {
					    final int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
					    if (rotation == Surface.ROTATION_90
					    		|| rotation == Surface.ROTATION_180) {
							orientationLock = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;						
					    }
					}	
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					orientationLock = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
				else {
					if (Activity.class.isAssignableFrom(context.getClass())) {
					    final int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
						if (rotation == Surface.ROTATION_0
								|| rotation == Surface.ROTATION_90) {
					        orientationLock = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					    }
					    else {
							orientationLock = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;					    	
					    }
					}
				}
			}
		}
		return orientationLock;
	}

	/**
	 * From Honeycomb, plain execute() runs tasks one at a time on a serial executor, so the thread
	 * pool executor is named to let this download run beside other tasks; older versions already
	 * run execute() tasks in parallel.
	 */
	@SuppressLint("NewApi")
	public void executeAsync() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute();
		}
		else {
			super.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * The dialog is shown only when no persistent copy exists, so an update of an existing file
	 * (NEW_VERSION_EXISTS) shows its progress in the notification alone. The check uses the
	 * persistent path even for a temp download.
	 */
	@Override
	protected void onPreExecute() {
		if (fileCached(context, doc).equals(Cached.DOESNT_EXIST)) {
			dialog.show();
		}
		// Locking the rotation keeps a turn of the device from recreating the Activity that owns
		// the dialog; onPostExecute and onCancelled set it back to SCREEN_ORIENTATION_SENSOR.
		if (Activity.class.isAssignableFrom(context.getClass())) {
			((Activity)context).setRequestedOrientation(getOrientationLock(context));
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = true;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running if the screen turns off; the finally block
		// releases it on every path.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wl.acquire();
		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			// An UP_TO_DATE persistent copy skips the download entirely, yet the task still
			// reports success and writes the timestamp again. The state is read from the
			// persistent path, whichever target was chosen.
			if (fileCached(context, doc).equals(Cached.DOESNT_EXIST)
					|| fileCached(context, doc).equals(Cached.NEW_VERSION_EXISTS)) {
				// The download goes to a part file beside the target, which replaces the target
				// only once it is complete, so a failed or cancelled update keeps the saved copy.
				out = new FileOutputStream(partFile);
				URL url = new URL(doc.getUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                // The maximum is in kilobytes, to match onProgressUpdate: 2,500,000 bytes gives
                // 2441. A server that sends no length gives -1, and -1 / 1024 is 0 in integer
                // division.
                dialog.setMax(fileLength / 1024);
                in = connection.getInputStream();
                int progress = 0;
                byte[] buffer = new byte[1024];
                int len = 0;
                // read() returns -1 at end of stream, which ends the loop. progress is the running
                // byte count, published after each chunk; cancellation is noticed only after the
                // chunk in hand has been written.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    progress += len;
                    publishProgress(progress);
                    if (isCancelled()) {
                    	success = false;
                    	break;
                    }
            	}    
	            // Close file
	            out.close();				
	            if (success) {
	            	// renameTo replaces the target in one step; if it fails, success becomes false
	            	// and the part file is removed below.
	            	success = partFile.renameTo(saveFile);
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		finally {
			wl.release();
			// Closed on every path, also after a failure or cancel mid-download.
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
		// Failed or cancelled downloads leave no part file behind, and the target keeps what it
		// held, so fileCached() cannot report a partial file as present.
		if (!success) {
			if (partFile.exists()) {
				partFile.delete();
			}
		}
		else {
			// The published date is stored under the encoded file name, the same key fileCached()
			// reads, so a document later served with another date reads as NEW_VERSION_EXISTS.
			// This runs for temp downloads too.
			DigestSettings.setFileTimestamp(context, getFileName(doc), doc.getPublishedDate());
		}
		return success;
	}
	
	/**
	 * Runs on the UI thread after a download that was not cancelled. dismiss() is wrapped because
	 * it throws IllegalArgumentException once the dialog's window is no longer attached, for
	 * example after its Activity has gone. onFinish runs only on success; a failure shows a toast
	 * instead.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (Activity.class.isAssignableFrom(context.getClass())) {
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
        if (dialog.isShowing()) {
        	try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        }
        mNotifyManager.cancel(NOTIFICATION_ID);
        if (result) {
        	if (onFinish != null) {
            	onFinish.run();
            }        	
        }
        else {
        	Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }        
    }
	
	/**
	 * Called instead of onPostExecute once cancel() has been requested, so onFinish never runs for
	 * a cancelled download. It restores orientation, removes the notification and the dialog, and
	 * shows a toast.
	 */
	@Override
	protected void onCancelled(Boolean result) {
        super.onPostExecute(result);
        mNotifyManager.cancel(NOTIFICATION_ID);
        if (Activity.class.isAssignableFrom(context.getClass())) {
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
        if (dialog.isShowing()) {
        	try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        }
        Toast.makeText(context, "Download cancelled", Toast.LENGTH_SHORT).show();    	
    }
	
	/**
	 * Converts bytes to kilobytes for the dialog, so 5000 bytes shows as 4. The notification is
	 * posted on the first update and then on every 101st one, because delay counts 100 updates
	 * down in between; with 1024-byte reads that is roughly every 100 KB. The notification copies
	 * the dialog's max and progress, so it gets a max of 0 when the length was unknown.
	 */
	@Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        dialog.setProgress(progress[0] / 1024);
        if (delay == 0) {
	        mBuilder.setProgress(dialog.getMax(), dialog.getProgress(), false);
	        try {
		        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
	        delay = 100;
        } else {
        	delay--;
        }
    }
    
    /**
     * Returns true when the path already exists; otherwise returns whether mkdirs() created it,
     * together with any missing parents.
     */
    public static boolean createDirIfNoneExists(String path) {
    	boolean ret = true;
    	File file = new File(path);
    	if (!file.exists()) {
    		ret = file.mkdirs();
    	}
    	return ret;
    }
    
    /**
     * Uri.encode escapes everything but letters, digits and a few marks, so the unique name
     * becomes a single path segment: "a/b c" gives "a%2Fb%20c.pdf". This string is also the key
     * for stored timestamps.
     */
    private static String getFileName(Document doc) {
    	return Uri.encode(doc.getUniqueFileName()) + ".pdf";
	}
    
    /**
     * Non-PDF documents get a second suffix, as in "x.pdf.pdf", on top of the one getFileName()
     * adds. The DigestCache directory is created, if missing, before the path is returned.
     */
    public static String getFullFileName(Context context, Document doc) {
    	String file = getFileName(doc);
		if (!doc.isPDF()) {
			file += ".pdf";
		}
		createDirIfNoneExists(getFileDirectory(context));
		return getFileDirectory(context) + File.separator + file;
    }
    
    /**
     * Same name as getFullFileName(), but under the app's cache directory, where preview downloads
     * go; no directory is created here.
     */
    public static String getCachedFileName(Context context, Document doc) {
    	String file = getFileName(doc);
		if (!doc.isPDF()) {
			file += ".pdf";
		}
		return context.getCacheDir() + File.separator + file;
    }
    
    private static String getFileDirectory(Context context) {
    	return context.getFilesDir() + File.separator + "DigestCache";
    }

	/**
	 * State of the persistent copy as reported by fileCached(); the preview copy in the cache
	 * directory plays no part in it.
	 */
	public static enum Cached {
		DOESNT_EXIST, NEW_VERSION_EXISTS, UP_TO_DATE
	}
    
    /**
     * Only the persistent path is checked. An existing file whose stored timestamp equals the
     * document's published date is UP_TO_DATE. Any other existing file is NEW_VERSION_EXISTS,
     * including one whose document has a null published date: a file stored under date X for a
     * document now dated Y gives NEW_VERSION_EXISTS.
     */
    public static Cached fileCached(Context context, Document doc) {
		Cached value = Cached.DOESNT_EXIST;
		File file = new File(getFullFileName(context, doc));
		boolean fileExists = file.exists();
		boolean fileUpToDate = doc.getPublishedDate() != null &&
				doc.getPublishedDate().equals(DigestSettings.getFileTimestamp(context, getFileName(doc)));
		if (fileExists) {
			if (fileUpToDate) {
				value = Cached.UP_TO_DATE;
			}
			else {
				value = Cached.NEW_VERSION_EXISTS;
			}
		}
		return value;
	}

	/**
	 * Clears the timestamps and removes the persistent DigestCache directory with everything in
	 * it; preview files in the cache directory are left.
	 */
	public static void clearCache(Context context) {
		DigestSettings.clearTimestamps(context);
		deleteDirectory(new File(getFileDirectory(context)));
	}
	
	/**
	 * Depth first: children are removed before their directory, because File.delete() does not
	 * remove a directory that still has entries.
	 */
	private static void deleteDirectory(File dir) {
		if (dir.isDirectory()) {
		    for(File child : dir.listFiles())
		        deleteDirectory(child);
		}
		dir.delete();
	}

    /**
     * Removes only the persistent file; its timestamp stays stored, but fileCached() reports
     * DOESNT_EXIST once the file is gone.
     */
    public static void deletePDF(Context context, Document item) {
    	File file = new File(getFullFileName(context, item));
    	file.delete();
	}
	
	/**
	 * Writes no timestamp; the one recorded when the preview was downloaded makes the copy read as
	 * UP_TO_DATE. A failed copy leaves no partial file and is reported instead.
	 */
	public static void saveCachedFile(Context context, Document item) {
		// The persistent directory has to exist before FileOutputStream can create the copy inside
		// it.
		createDirIfNoneExists(getFileDirectory(context));
		File cache = new File(getCachedFileName(context, item));
		File persist = new File(getFullFileName(context, item));
		try {
			copy(cache, persist);
			Toast.makeText(context, "File saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			persist.delete();
			Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Overwrites dst in 1 KB chunks. Both streams are closed in finally before any IOException
	 * reaches the caller.
	 */
	private static void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = null;
	    try {
		    out = new FileOutputStream(dst);
		
		    // Transfer bytes from in to out
		    byte[] buf = new byte[1024];
		    int len;
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
	    } finally {
		    in.close();
		    if (out != null) out.close();
	    }
	}

    /**
     * Same as the overload below with popup true, so a missing file first shows the document
     * dialog.
     */
    public static void openPDF(final Context context, final Document item) {
        openPDF(context, item, true);
    }

    /**
     * Starts DocumentDetailActivity with the document under "item"; for PDFs, the LIB, FILE_NAME
     * and CACHED extras name the local file to show. A missing file is downloaded to the cache
     * path and opened with CACHED false, after a preview dialog when popup is true. An outdated
     * file brings up a dialog whose positive button downloads to the persistent path and whose
     * negative button opens the existing copy. An up-to-date file opens at once.
     */
    public static void openPDF(final Context context, final Document item, boolean popup) {
		// Set the necessary data
		final Intent detailIntent = new Intent(context, DocumentDetailActivity.class);
		detailIntent.putExtra("item", item);

		if (!item.isPDF()) {
			// Non-PDF, open the detail activity directly
			context.startActivity(detailIntent);
		}
		else {
			Cached cached = fileCached(context, item);
			if (cached.equals(Cached.DOESNT_EXIST)) {
                final Runnable onFinish = new Runnable() {
                    @Override
                    public void run() {
                        detailIntent.putExtra(DocumentDetailActivity.LIB, true);
                        detailIntent.putExtra(DocumentDetailActivity.FILE_NAME, getCachedFileName(context, item));
                        detailIntent.putExtra(DocumentDetailActivity.CACHED, false);
                        context.startActivity(detailIntent);
                    }
                };
                if (popup) {
                    DigestDocumentDialog.Builder builder = new DigestDocumentDialog.Builder(context);
                    builder.setDocument(item);
                    builder.setPositiveButton(R.string.sections_btn_preview, new DigestDocumentDialog.OnClickListener() {

                        @Override
                        public void onClick() {
                            new PDFDownloader(context, item, onFinish, true).executeAsync();
                        }
                    });
                    builder.create().show();
                }
                else {
                    new PDFDownloader(context, item, onFinish, true).executeAsync();
                }
			}
			else if (cached.equals(Cached.NEW_VERSION_EXISTS)) {
				DigestDialog.Builder builder = new DigestDialog.Builder(context);
				builder.setTitle(R.string.update_avail_title);
				builder.setMessage(R.string.update_avail_message);
				builder.setPositiveButton(R.string.update_avail_positive, new DigestDialog.OnClickListener() {
					@Override
					public void onClick() {
						new PDFDownloader(context, item, new Runnable() {
	
							@Override
							public void run() {
								detailIntent.putExtra(DocumentDetailActivity.LIB, true);
								detailIntent.putExtra(DocumentDetailActivity.FILE_NAME, getFullFileName(context, item));
								detailIntent.putExtra(DocumentDetailActivity.CACHED, true);
								context.startActivity(detailIntent);
							}
							
						}, false).executeAsync();
					}
				});
				builder.setNegativeButton(R.string.update_avail_negative, new DigestDialog.OnClickListener() {
					@Override
					public void onClick() {
						detailIntent.putExtra(DocumentDetailActivity.LIB, true);
						detailIntent.putExtra(DocumentDetailActivity.FILE_NAME, getFullFileName(context, item));
						detailIntent.putExtra(DocumentDetailActivity.CACHED, true);
						context.startActivity(detailIntent);
					}
				});
				builder.create().show();
			}
			else if (cached.equals(Cached.UP_TO_DATE)) {
				detailIntent.putExtra(DocumentDetailActivity.LIB, true);
				detailIntent.putExtra(DocumentDetailActivity.FILE_NAME, getFullFileName(context, item));
				detailIntent.putExtra(DocumentDetailActivity.CACHED, true);
				context.startActivity(detailIntent);
			}
		}
    }

	/**
	 * Passes the view on as the save button, with popup true.
	 */
	public static void openPDF(final Context context, final Document item, final FragmentManager fragmentManager, final SectionDetailFragment sectionDetailFragment, View view) {
		openPDF(context, item, fragmentManager, sectionDetailFragment, view, true);
	}

	/**
	 * Shows the document inside the detail container instead of starting an activity. The save
	 * button is hidden first and is shown again only by onFinish. For an outdated file, the
	 * preview button downloads straight to the persistent path, with no choice to keep the old
	 * copy; an up-to-date file is shown at once.
	 */
	public static void openPDF(final Context context, final Document item, final FragmentManager fragmentManager, final SectionDetailFragment sectionDetailFragment, final View cacheButton, boolean popup) {
		cacheButton.setVisibility(View.GONE);
		final Bundle arguments = new Bundle();
		arguments.putSerializable("item", item);

		if (!item.isPDF()) {
			// Non-PDF, show the document detail fragment
			DocumentDetailFragment fragment = new DocumentDetailFragment();
			fragment.setArguments(arguments);
			fragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
		}
		else {
			final Runnable onFinish = new Runnable() {	
				@Override
				public void run() {
					// The save button is offered only after a preview download has finished; tapping
					// it hides the button again and copies the preview to the persistent path. An
					// update is downloaded to the persistent path: that file is shown, with no save.
					boolean updated = fileCached(context, item).equals(Cached.UP_TO_DATE);
					cacheButton.setVisibility(updated ? View.GONE : View.VISIBLE);
					cacheButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							cacheButton.setVisibility(View.GONE);
							saveCachedFile(context, item);
							sectionDetailFragment.notifyDataChanged();	
						}
					});
					sectionDetailFragment.notifyDataChanged();
					arguments.putString(PDFReaderFragment.FILE_NAME, updated ? getFullFileName(context, item) : getCachedFileName(context, item));
					PDFReaderFragment fragment = new PDFReaderFragment();
					fragment.setArguments(arguments);
					try {
						// commit() throws IllegalStateException once the host has saved its state,
						// for example when the download ends while the app is in the background;
						// the reader is then not shown.
						fragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			};
			Cached cached = fileCached(context, item);
			if (cached.equals(Cached.DOESNT_EXIST)) {
				if (popup) {
					DigestDocumentDialog.Builder builder = new DigestDocumentDialog.Builder(context);
					builder.setDocument(item);
					builder.setPositiveButton(R.string.sections_btn_preview, new DigestDocumentDialog.OnClickListener() {

						@Override
						public void onClick() {
							new PDFDownloader(context, item, onFinish, true).executeAsync();
						}
					});
					builder.create().show();
				}
				else {
					new PDFDownloader(context, item, onFinish, true).executeAsync();
				}
			}
			else if (cached.equals(Cached.NEW_VERSION_EXISTS)) {
				DigestDocumentDialog.Builder builder = new DigestDocumentDialog.Builder(context);
				builder.setDocument(item);
				builder.setPositiveButton(R.string.sections_btn_preview, new DigestDocumentDialog.OnClickListener() {

					@Override
					public void onClick() {
						new PDFDownloader(context, item, onFinish, false).executeAsync();
					}
				});
				builder.create().show();
			}

			else if (cached.equals(Cached.UP_TO_DATE)) {
				sectionDetailFragment.notifyDataChanged();
				arguments.putString(PDFReaderFragment.FILE_NAME, getFullFileName(context, item));
				PDFReaderFragment fragment = new PDFReaderFragment();
				fragment.setArguments(arguments);
				fragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
			}
		}
	}
}
