/*
 * A cancelable dialog that previews one Document, with a single action button. The Builder or the
 * setters supply the document, the button label and the callback before the dialog is shown.
 * onCreate fills title, type, size, date and message views and hides any row whose value is null.
 * Analytics events are sent when the dialog is built, when the button is tapped and when the
 * dialog is cancelled.
 */
package com.fenvozo.digestplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.fenvozo.digestplus.Document;
import com.fenvozo.digestplus.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DigestDocumentDialog extends Dialog {
	private CharSequence mButtonTitle;
	private DigestDocumentDialog.OnClickListener mPositiveOnClickListener;
	/**
	 * Must be set before the dialog is shown, because onCreate and both listeners dereference it
	 * without a null check.
	 */
	private Document mDocument;
	
	public static class Builder {
		final private DigestDocumentDialog dialog;
		
		public Builder(Context context) {
			dialog = new DigestDocumentDialog(context);
		}
		
		public DigestDocumentDialog create() {
			return dialog;
		}
		
		public Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}
		
		public Builder setTitle(int resid) {
			dialog.setTitle(resid);
			return this;
		}
		
		public Builder setDocument(Document document) {
			dialog.setDocument(document);
			return this;
		}
		
		public Builder setPositiveButton(int resid, OnClickListener listener) {
			dialog.setButtonTitle(resid);
			dialog.setPositiveButton(listener);
			return this;
		}
		
		public Builder setPositiveButton(String title, OnClickListener listener) {
			dialog.setButtonTitle(title);
			dialog.setPositiveButton(listener);
			return this;
		}
	}
	
	public static abstract class OnClickListener {
		public abstract void onClick();
	}
	
	public DigestDocumentDialog(Context context) {
		super(context, R.style.CustomDialog);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Formats dates as two-digit month, two-digit day and four-digit year, separated by
		// slashes, using the default locale.
		Format formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        setCancelable(true);
        setContentView(R.layout.view_dialog);
        
        TextView title = (TextView) findViewById(R.id.title);
        TextView type = (TextView) findViewById(R.id.type);
        TextView size = (TextView) findViewById(R.id.size);
        TextView date = (TextView) findViewById(R.id.date);
		TextView desc = (TextView) findViewById(R.id.desc);
		final Button submit = (Button) findViewById(R.id.submit);
		
		TextView tType = (TextView) findViewById(R.id.type_desc);
        TextView tSize = (TextView) findViewById(R.id.size_desc);
        TextView tDate = (TextView) findViewById(R.id.date_desc);
		TextView tDesc = (TextView) findViewById(R.id.desc_desc);
		
		title.setText(mDocument.getTitle());
		// Each optional field hides both its value view and its label view, so a missing value
		// leaves no empty row.
		if (mDocument.getType() == null) {
			type.setVisibility(View.GONE);
			tType.setVisibility(View.GONE);
		} else {
			type.setText(mDocument.getType());
		}
		if (mDocument.getFileSize() == null) {
			size.setVisibility(View.GONE);
			tSize.setVisibility(View.GONE);
		} else {
			size.setText(mDocument.getFileSize());
		}
		if (mDocument.getPublishedDate() == null) {
			date.setVisibility(View.GONE);
			tDate.setVisibility(View.GONE);
		} else {
			date.setText(formatter.format(mDocument.getPublishedDate()));
		}
		if (mDocument.getMessage() == null) {
			desc.setVisibility(View.GONE);
			tDesc.setVisibility(View.GONE);
		} else {
			desc.setText(mDocument.getMessage());
		}
		// A null mButtonTitle, for example when no positive button was configured, leaves the
		// button with no text.
		submit.setText(mButtonTitle);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs before dismiss; the tap event is sent after both, using the
				// document title as its label.
				if (mPositiveOnClickListener != null)
					mPositiveOnClickListener.onClick();
				
				dismiss();
				
				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap",   // Category
	                    "previewTapped", 		 // Action
	                    mDocument.getTitle(),									// Label
	                    null)           // Value
	                    .build());
			}
		});
		
		// Called only when the dialog is cancelled, such as by the back key or an outside touch,
		// which setCancelable(true) allows. Dismissing through the button does not cancel, so it
		// logs no cancel event.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap",   // Category
	                    "previewCancelled", 		 // Action
	                    mDocument.getTitle(),									// Label
	                    null)           // Value
	                    .build());
			}
		});
		
		// Sent from onCreate, so it is logged when the dialog content is first built rather than
		// on every later show.
		EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("Tap",   // Category
                "popupTapped", 		 // Action
                mDocument.getTitle(),									// Label
                null)           // Value
                .build());
	}
	
	public void setButtonTitle(CharSequence buttonTitle) {
        mButtonTitle=buttonTitle;        
    }
 
    /**
     * The resource is resolved immediately, which needs the dialog's context, available since
     * construction.
     */
    public void setButtonTitle(int resid) {
       mButtonTitle=getContext().getString(resid);
    }

	public void setDocument(Document document) {
		mDocument = document;
	}

	public void setPositiveButton(OnClickListener listener) {
		mPositiveOnClickListener = listener;
	}
}
