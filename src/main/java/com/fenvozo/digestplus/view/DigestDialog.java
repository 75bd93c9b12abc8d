/*
 * A cancelable two-button dialog with its own layout, holding a title, a message, two button
 * labels and two callbacks. The Builder or the setters fill these fields before the dialog is
 * shown, and onCreate copies them into the views. Either button runs its callback, if one is set,
 * and then dismisses the dialog.
 */
package com.fenvozo.digestplus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.digestplus.R;

public class DigestDialog extends Dialog {
	private CharSequence mTitle;
    private CharSequence mPositiveButtonTitle;
    private CharSequence mNegativeButtonTitle;
    private CharSequence mDesc;
	private OnClickListener mPositiveOnClickListener;
	private OnClickListener mNegativeOnClickListener;
	
	/**
	 * Each builder call writes straight into one dialog made in the constructor, so create returns
	 * that same instance every time it is called.
	 */
	public static class Builder {
		final private DigestDialog dialog;
		
		public Builder(Context context) {
			dialog = new DigestDialog(context);
		}
		
		public DigestDialog create() {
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
		
		public Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}
		
		public Builder setMessage(int resid) {
			dialog.setMessage(resid);
			return this;
		}
		
		public Builder setPositiveButton(int resid, OnClickListener listener) {
			dialog.setPositiveButtonTitle(resid);
			dialog.setPositiveButton(listener);
			return this;
		}
		
		public Builder setPositiveButton(String title, OnClickListener listener) {
			dialog.setPositiveButtonTitle(title);
			dialog.setPositiveButton(listener);
			return this;
		}
		
		public Builder setNegativeButton(int resid, OnClickListener listener) {
			dialog.setNegativeButtonTitle(resid);
			dialog.setNegativeButton(listener);
			return this;
		}
		
		public Builder setNegativeButton(String title, OnClickListener listener) {
			dialog.setNegativeButtonTitle(title);
			dialog.setNegativeButton(listener);
			return this;
		}
	}
	
	/**
	 * A plain no-argument callback, separate from Android's DialogInterface listener, so callers
	 * get no dialog or button index.
	 */
	public static abstract class OnClickListener {
		public abstract void onClick();
	}
	
	public DigestDialog(Context context) {
		super(context, R.style.CustomDialog);
		
		// The no-title feature must be requested before setContentView, so it is set here in the
		// constructor, before onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCancelable(true);
        setContentView(R.layout.view_cache_dialog);
        
        TextView title = (TextView) findViewById(R.id.title);
		TextView desc = (TextView) findViewById(R.id.desc);
		final Button submit = (Button) findViewById(R.id.submit);
		Button cancel = (Button) findViewById(R.id.cancel);
		
		// The fields are read only here, when onCreate first builds the content, so setters called
		// after the first show do not change the views.
		title.setText(mTitle);
		desc.setText(mDesc);
		submit.setText(mPositiveButtonTitle);
		cancel.setText(mNegativeButtonTitle);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener is allowed; the dialog is still dismissed.
				if (mPositiveOnClickListener != null)
					mPositiveOnClickListener.onClick();
				
				dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mNegativeOnClickListener != null)
					mNegativeOnClickListener.onClick();
				
				dismiss();
			}
		});
	}
	
	/**
	 * Overridden to store the text only, because the window title bar is removed and the title is
	 * drawn by the layout's own TextView.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
	}
	
	@Override
	public void setTitle(int resid) {
		// The resource id is resolved to a string at once through the dialog's context, so later
		// reads of mTitle see plain text.
		mTitle = getContext().getString(resid);
	}
	
	
	public void setMessage(CharSequence message) {
		mDesc = message;
	}
	
	public void setMessage(int resid) {
		mDesc = getContext().getString(resid);
	}

	
	public void setPositiveButtonTitle(CharSequence title) {
		mPositiveButtonTitle = title;
	}
	
	public void setPositiveButtonTitle(int resid) {
		mPositiveButtonTitle = getContext().getString(resid);
	}
	
	public void setPositiveButton(OnClickListener listener) {
		mPositiveOnClickListener = listener;
	}
	
	
	public void setNegativeButtonTitle(CharSequence title) {
		mNegativeButtonTitle = title;
	}
	
	public void setNegativeButtonTitle(int resid) {
		mNegativeButtonTitle = getContext().getString(resid);
	}
	
	public void setNegativeButton(OnClickListener listener) {
		mNegativeOnClickListener = listener;
	}
}
