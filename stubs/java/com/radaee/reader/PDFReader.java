/*
 * Stand-in for com.radaee.reader.PDFReader of the Radaee PDF library, which no Maven registry
 * serves. Written from this app's calls only, not from the vendor's code. It is a plain View
 * that draws nothing: the stand-in library is never activated, so no Document opens and there is
 * no page to show.
 */
package com.radaee.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;

public class PDFReader extends View {
	/**
	 * Events of the reader, as the app's PDFReaderFragment implements them.
	 */
	public interface PDFReaderListener {
		void OnPageChanged(int pageno);

		void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot);

		void OnOpenURI(String uri);

		void OnOpenMovie(String path);

		void OnOpenSound(int[] paras, String path);

		void OnOpenAttachment(String path);

		void OnOpen3D(String path);

		void OnSelectEnd(String text);

		void OnPageModified(int pageno);
	}

	private Document mDoc;
	private PDFReaderListener mListener;

	public PDFReader(Context context) {
		super(context);
	}

	public PDFReader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the document in this view. A document that did not open has no pages, so the view
	 * stays blank. The flag is accepted as the app passes it; the stand-in has no use for it.
	 */
	public void PDFOpen(Document doc, boolean flag, PDFReaderListener listener) {
		mDoc = doc;
		mListener = listener;
		invalidate();
	}

	/**
	 * Lets go of the document and listener; the document itself is closed by its owner.
	 */
	public void PDFClose() {
		mDoc = null;
		mListener = null;
		invalidate();
	}
}
