/*
 * Shows a PDF from a local path inside a retained fragment, using the radaee reader. onAttach
 * initialises the library, onCreate reads the path from the FILE_NAME argument, inflateView builds
 * the view and opens the document on its first call only, and onDestroy closes the reader and then
 * the document. Tapping an annotation that carries a URI opens DocumentDetailActivity with a
 * Document built from that annotation.
 */
package com.fenvozo.digestplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branenia.library.BraneNiaFragment;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFReader;
import com.radaee.view.PDFVPage;

public class PDFReaderFragment extends BraneNiaFragment implements PDFReader.PDFReaderListener {
	public static final String FILE_NAME = "filename";
	protected String item;
	private View mRootView;
	private com.radaee.pdf.Document mDoc;
	private PDFReader mReader;
	
	public PDFReaderFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// retain this fragment
		setRetainInstance(true);
		
		// getArguments() must be non-null here; without the FILE_NAME key, item stays null.
		Bundle arguments = getArguments();
		if (arguments.containsKey(PDFReaderFragment.FILE_NAME)) {
			item = arguments.getString(PDFReaderFragment.FILE_NAME);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Initialize radaee
		Global.Init(activity); 
		Global.activeProfessional(activity, "ExampleCompany", "licensee@mail.example", "YOUR-RADAEE-LICENSE-KEY");
	}
	
	@Override
	public void onDestroy() {
		// The reader is closed before the document it displays.
		if( mReader != null ) mReader.PDFClose();
		if( mDoc != null ) mDoc.Close();
		super.onDestroy();
	}

	// functions for pdf reader listener
	@Override
	public void OnPageChanged(int pageno) {}
	@Override
	public void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot) {
		// Only annotations with a URI open anything; all other annotations are ignored.
		if (annot != null && annot.GetURI() != null) {
			Intent detailIntent = new Intent(getContext(), DocumentDetailActivity.class);
			detailIntent.putExtra("item", new Document(annot));
			startActivity(detailIntent);
		}
	}
	@Override
	public void OnOpenURI(String uri) {}
	@Override
	public void OnOpenMovie(String path) {}
	@Override
	public void OnOpenSound(int[] paras, String path) {}
	@Override
	public void OnOpenAttachment(String path) {}
	@Override
	public void OnOpen3D(String path) {}
	
	@Override
	public void OnSelectEnd(String text) {
		
	}
	
	@Override
	public void OnPageModified(int pageno) {
		
	}
	// End pdf reader listener functions

	@Override
	protected View inflateView(Bundle savedInstanceState) {
		// Because the instance is retained across configuration changes, the view, reader and
		// document survive and are reused. A reused view is first detached from its old parent,
		// since a view can belong to only one parent.
		if (mRootView == null) {
			mRootView = View.inflate(getContext(), R.layout.fragment_pdf_reader, null);
			mReader = (PDFReader) mRootView.findViewById(R.id.view);
			
			// Open a PDF document		
			mDoc = new com.radaee.pdf.Document();		 
			mDoc.Close();			
			// Open answers 0 once the file is open; a missing, unreadable or damaged file gives
			// an error code, and the reader then stays empty.
			if (mDoc.Open(item, null ) == 0) {
				mReader.PDFOpen(mDoc, false, this);
			} else {
				Toast.makeText(getContext(), "Couldn't open the document", Toast.LENGTH_SHORT).show();
			}
		}
		else if (mRootView.getParent() != null) {
			((ViewGroup)mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}
}
