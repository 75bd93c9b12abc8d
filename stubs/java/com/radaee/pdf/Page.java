/*
 * Stand-in for com.radaee.pdf.Page of the Radaee PDF library, which no Maven registry serves.
 * Written from this app's calls only (an annotation's link target), not from the vendor's code.
 * Pages come only from an open Document, which the unactivated stand-in never has.
 */
package com.radaee.pdf;

public class Page {
	Page() {
	}

	/**
	 * An annotation on a page; the app reads only the URI of a link annotation.
	 */
	public static class Annotation {
		private final String mUri;

		Annotation(String uri) {
			mUri = uri;
		}

		/**
		 * The link target, or null when the annotation is not a URI link.
		 */
		public String GetURI() {
			return mUri;
		}
	}
}
