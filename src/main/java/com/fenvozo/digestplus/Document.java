/*
 * Turns several content models (trip curves, product info, books, related content, tools and PDF
 * link annotations) into one serializable set of display and download fields. Each model
 * constructor copies the title, URL, date, description, type and size it has. It also builds a
 * unique file name from the model's class string, object id and title. Whether a document counts
 * as a PDF comes from an explicit link type when one is present; books are always PDFs; otherwise
 * it depends on a ".pdf" URL suffix.
 */
package com.fenvozo.digestplus;

import android.content.Context;

import com.branenia.sdk.digest.models.AdditionalProductInfo;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.RelatedContent;
import com.branenia.sdk.digest.models.Tool;
import com.branenia.sdk.digest.models.TripCurve;
import com.radaee.pdf.Page;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class Document implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String message;
	private String url;
	private Date publishedDate;
	private String uniqueFileName;
	private String type;
	private boolean isPDF;
	private String fileSize;

	/**
	 * Only the URL is set, so isPDF stays false and every other field stays null.
	 */
	public Document(String url) {
		setUrl(url);
	}

	public Document(Page.Annotation annot) {
		setUrl(annot.GetURI());

		setIsPDF(isPDF(getUrl()));
	}

	public Document(TripCurve item) {
		setPublishedDate(item.getPublishedOn());
		setTitle(item.getTitle());
		setUrl(item.getUrl());
		setMessage(item.getCircuitBreaker());
		// setTitle must come before this line because getTitle() is read here. Class.toString
		// gives "class " plus the full class name, so the name looks like "class ...TripCurve"
		// followed by the id string and then the title.
		setUniqueFileName(item.getClass().toString() + item.getObjectId().stringify() + getTitle());
		setType("Trip Curve");
		setFileSize(item.getDocumentSize());
		setIsPDF(isPDF(getUrl()));
	}

	public Document(AdditionalProductInfo item) {
		setPublishedDate(item.getPublishedOn());
		setTitle(item.getTitle());
		setUrl(item.getUrl());
		setMessage(item.getShortDesc());
		setUniqueFileName(item.getClass().toString() + item.getObjectId().stringify() + getTitle());
		setType(item.getDocumentType());
		setFileSize(item.getDocumentSize());

		// An explicit link type wins: "PDF" or "pdf" gives true, and any other value gives false
		// even if the URL ends in .pdf. Only a null link type falls back to the URL suffix.
		if(item.getLinkType() != null) {
			setIsPDF(item.getLinkType().toLowerCase(Locale.US).equals("pdf"));
		} else {
			setIsPDF(isPDF(getUrl()));
		}
	}

	public Document(Book item) {
		setPublishedDate(item.getPublishedOn());
		setTitle(item.getName());
		setUrl(item.getPdfUrl());
		setMessage(item.getShortDesc());
		setUniqueFileName(item.getClass().toString() + item.getObjectId().stringify() + getTitle());
		setType(item.getBookType());
		setFileSize(item.getDocumentSize());
		setIsPDF(true);
	}

	public Document(RelatedContent item) {
		setPublishedDate(item.getPublishedOn());
		setTitle(item.getTitle());
		setUrl(item.getUrl());
		setMessage(item.getShortDesc());
		setUniqueFileName(item.getClass().toString() + item.getObjectId().stringify() + getTitle());
		setType(item.getDocumentType());
		setFileSize(item.getDocumentSize());

		if(item.getLinkType() != null) {
			setIsPDF(item.getLinkType().toLowerCase(Locale.US).equals("pdf"));
		} else {
			setIsPDF(isPDF(getUrl()));
		}
	}

	public Document(Context context, Tool item) {
		// Tools set no published date, message or file size, so those getters return null.
		setTitle(item.getTitle());
		setUrl(item.getSmallUrl());
		setUniqueFileName(item.getClass().toString() + item.getObjectId().stringify() + getTitle());
		setType("Tool");
		setIsPDF(isPDF(getUrl()));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(Date publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getUniqueFileName() {
		return uniqueFileName;
	}

	public void setUniqueFileName(String uniqueFileName) {
		this.uniqueFileName = uniqueFileName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isPDF() {
		return isPDF;
	}

	public void setIsPDF(boolean isPDF) {
		this.isPDF = isPDF;
	}

	/**
	 * A null URL counts as non-PDF. The check ignores case, so "Guide.PDF" gives true, but
	 * "a.pdf?v=2" gives false because the suffix is not at the very end.
	 */
	private static boolean isPDF(String url) {
		return url == null ? false : url.toLowerCase(Locale.getDefault()).endsWith(".pdf");
	}
}
