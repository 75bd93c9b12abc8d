/*
 * Stand-in for com.radaee.view.PDFVPage of the Radaee PDF library, which no Maven registry serves.
 * Written from this app's calls only, not from the vendor's code: the app only receives it in
 * PDFReader.PDFReaderListener.OnAnnotClicked and calls none of its members.
 */
package com.radaee.view;

public class PDFVPage {
	PDFVPage() {
	}
}
